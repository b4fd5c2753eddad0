/*
 * Robolectric tests for the scan and restored screens, run against files written to emulated
 * external storage before the activity starts. put stores each file's relative path as its
 * content, so copies can be checked by reading them. start waits for the scan to end and the cells
 * to lay out, and tap, marked and choose act as a user would. The tests cover which files are
 * listed, restoring into Restored with media-scan broadcasts, and the delete dialog's yes and no
 * buttons.
 */
package com.veldalor.recoversnapss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.snaps.recovery.models.FileItem;

import com.veldalor.recoversnapss.Activities.RestoredScannerActivity;
import com.veldalor.recoversnapss.Activities.ScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivitiesTest {
    /**
     * restored must match the folder name FileRestoreTask uses under the same storage root.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    private final File restored = new File(storage, "Restored");

    /**
     * Creates any parent folders. The content is the path itself, so put("DCIM/a.jpg") holds the
     * bytes "DCIM/a.jpg".
     */
    private File put(String path) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), path.getBytes());
        return file;
    }

    /**
     * Uses the default charset, matching the getBytes call in put.
     */
    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    private static <T extends AppCompatActivity> T start(Class<T> type) throws InterruptedException {
        T activity = Robolectric.setupActivity(type);
        View count = activity.findViewById(R.id.tvItems);
        GridView grid = activity.findViewById(R.id.gvGallery);
        // Both conditions are needed: the scan must end, and every item must have a child view,
        // because tap and marked read child views.
        Launch.idleUntil(() -> count.getVisibility() == View.GONE && grid.getChildCount() == grid.getCount());
        return activity;
    }

    private static List<String> shown(GridView grid) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            paths.add(((FileItem) grid.getItemAtPosition(i)).path);
        }
        return paths;
    }

    private static int marked(GridView grid) {
        int marked = 0;
        // Only laid-out child cells are counted, not the items in the list.
        for (int i = 0; i < grid.getChildCount(); i++) {
            marked += grid.getChildAt(i).findViewById(R.id.ivSelected).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return marked;
    }

    /**
     * Positions are child indexes, which equal item positions while the grid shows from the top.
     * The wait expects distinct positions and no marks beforehand.
     */
    private static void tap(GridView grid, int... positions) throws InterruptedException {
        for (int position : positions) {
            grid.getChildAt(position).performClick();
        }
        Launch.idleUntil(() -> marked(grid) == positions.length);
    }

    /**
     * Triggers the toolbar menu item by id, as choosing it from the menu would.
     */
    private static void choose(AppCompatActivity activity, int action) {
        ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar))
                .getMenu().performIdentifierAction(action, 0);
    }

    @Test
    public void scanListsEveryPictureHiddenFoldersIncludedAndNothingElse() throws Exception {
        File picture = put("a.jpg");
        File hidden = put("sub/.hidden/b.PNG");
        put("notes.txt");
        ScannerActivity activity = start(ScannerActivity.class);
        assertEquals(Arrays.asList(picture.getPath(), hidden.getPath()), shown(activity.galleryView));
    }

    @Test
    public void restoreCopiesTheTappedPicturesAndClearsTheMarks() throws Exception {
        File first = put("DCIM/a.jpg");
        put("DCIM/b.jpg");
        File third = put("DCIM/c.webp");
        ScannerActivity activity = start(ScannerActivity.class);
        // After sorting, positions 0 and 2 are a.jpg and c.webp.
        tap(activity.galleryView, 0, 2);
        assertEquals(2, marked(activity.galleryView));

        choose(activity, R.id.action_restore);
        // Marks clearing signals that the restore has finished.
        Launch.idleUntil(() -> marked(activity.galleryView) == 0);

        assertEquals(0, marked(activity.galleryView));
        String[] copies = restored.list();
        Arrays.sort(copies);
        assertEquals(Arrays.asList("a.jpg", "c.webp"), Arrays.asList(copies));
        assertEquals("DCIM/a.jpg", read(new File(restored, "a.jpg")));
        assertEquals("DCIM/c.webp", read(new File(restored, "c.webp")));
        assertTrue(first.exists() && third.exists());
        List<Intent> scans = shadowOf(activity.getApplication()).getBroadcastIntents();
        Uri copy = Uri.fromFile(new File(restored, "c.webp"));
        // Broadcasts follow copy order, so the second one is for c.webp.
        assertTrue(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copy).filterEquals(scans.get(1)));
        assertEquals(2, scans.size());
    }

    @Test
    public void restoreLeavesAPictureAlreadyRestoredAsItIsAndSkipsOneThatCannotBeRead() throws Exception {
        // Sorting is case-sensitive, so "Restored" comes before "gone.jpg" and "z.jpg", and
        // positions 0, 1, 2 are r.jpg, gone.jpg, z.jpg.
        File already = put("Restored/r.jpg");
        File gone = put("gone.jpg");
        put("z.jpg");
        ScannerActivity activity = start(ScannerActivity.class);
        tap(activity.galleryView, 0, 1, 2);
        // Deleting after selection makes the read fail during the restore, so that file is
        // skipped.
        gone.delete();

        choose(activity, R.id.action_restore);
        Launch.idleUntil(() -> marked(activity.galleryView) == 0);

        // Copying r.jpg onto itself leaves its content unchanged.
        assertEquals("Restored/r.jpg", read(already));
        assertEquals("z.jpg", read(new File(restored, "z.jpg")));
        assertFalse(new File(restored, "gone.jpg").exists());
    }

    /**
     * Selects the first two of the restored pictures, opens delete, checks the prompt text, and
     * returns the dialog unanswered.
     */
    private AlertDialog deleteTwoOfThreeRestored(RestoredScannerActivity activity) throws Exception {
        tap(activity.galleryView, 0, 1);
        choose(activity, R.id.action_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete selected items?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void deleteYesRemovesTheSelectedRestoredPicturesAndRestarts() throws Exception {
        File x = put("Restored/x.jpg");
        File y = put("Restored/y.png");
        File z = put("Restored/z.gif");
        File outside = put("w.jpg");
        RestoredScannerActivity activity = start(RestoredScannerActivity.class);
        assertEquals(Arrays.asList(x.getPath(), y.getPath(), z.getPath()), shown(activity.galleryView));

        deleteTwoOfThreeRestored(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button before the files are checked.
        shadowOf(activity.getMainLooper()).idle();

        assertFalse(x.exists() || y.exists());
        assertTrue(z.exists() && outside.exists());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The restart must reuse the activity's own intent.
        assertTrue(restart.filterEquals(activity.getIntent()));
    }

    @Test
    public void deleteNoDeletesNothing() throws Exception {
        File x = put("Restored/x.jpg");
        File y = put("Restored/y.png");
        RestoredScannerActivity activity = start(RestoredScannerActivity.class);

        AlertDialog dialog = deleteTwoOfThreeRestored(activity);
        // The negative button closes the dialog without deleting anything or finishing the
        // activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(x.exists() && y.exists());
        assertFalse(activity.isFinishing());
    }
}
