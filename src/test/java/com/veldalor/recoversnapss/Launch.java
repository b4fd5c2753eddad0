/*
 * Used as a manual launcher rather than a check. It copies the directory named by the files
 * property onto emulated external storage and starts the chosen activity. It then steps the main
 * looper while the scan runs, printing the toolbar title, every change to the count line, and
 * finally each path in the grid. ScannerActivitiesTest also reuses idleUntil to wait for
 * background work.
 */
package com.veldalor.recoversnapss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.snaps.recovery.adapters.ScannedFilesAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Starts the app on Robolectric: mvn test -Dtest=Launch -Dfiles=DIR [-Dactivity=RestoredScannerActivity].
 * Copies DIR onto the emulated external storage and prints what the screen shows once the scan ends.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        // The files property is required; the launch stops here without it.
        Path from = Paths.get(System.getProperty("files"));
        List<Path> files;
        try (Stream<Path> walk = Files.walk(from)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path file : files) {
            // Relativizing keeps subfolders, so DIR/sub/a.jpg lands at storage/sub/a.jpg.
            Path copy = Environment.getExternalStorageDirectory().toPath().resolve(from.relativize(file).toString());
            Files.createDirectories(copy.getParent());
            // Copying without REPLACE_EXISTING fails if the target already exists.
            Files.copy(file, copy);
        }
        // The activity defaults to ScannerActivity and is named by its simple class name inside
        // the Activities package.
        Class<? extends Activity> type = Class.forName("com.veldalor.recoversnapss.Activities."
                + System.getProperty("activity", "ScannerActivity")).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume before the scan is awaited.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        TextView count = activity.findViewById(R.id.tvItems);
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        StringBuilder shown = new StringBuilder();
        // A count line is printed only when its text changes. The wait ends once the count view is
        // gone, which marks the end of the scan.
        idleUntil(() -> {
            if (count.getVisibility() == View.VISIBLE && !shown.toString().equals(count.getText().toString())) {
                shown.replace(0, shown.length(), count.getText().toString());
                System.out.println("Count line: " + shown);
            }
            return count.getVisibility() == View.GONE;
        });
        GridView grid = activity.findViewById(R.id.gvGallery);
        System.out.println("Grid cells: " + grid.getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("  " + ((ScannedFilesAdapter) grid.getAdapter()).getItem(i).path);
        }
    }

    /** Runs the main looper, as the app's threads report to it, until done holds or 10 s pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 1000 rounds of 10 ms, about 10 s, and returns quietly on timeout.
        // Sleeping gives background threads real time, while idleFor advances the looper clock and
        // runs the messages that have come due.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
