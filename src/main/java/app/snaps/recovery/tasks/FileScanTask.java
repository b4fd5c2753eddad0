/*
 * Runs on a background thread. It picks a root from the first parameter (the restore folder for
 * "restored", external storage for anything else) and walks it depth first, collecting picture
 * files as FileItems. Each match posts message 3000 with the count so far, and the end posts 1000
 * with the whole list, both delivered on the handler's looper.
 */
package app.snaps.recovery.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import app.snaps.recovery.models.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Finds picture files: "all" walks the whole external storage, hidden folders included, and
 * "restored" only the restore folder. Each find posts 3000 with the running count, the end 1000
 * with the list.
 */
public class FileScanTask extends AsyncTask<String, Void, Void> {
    private final Handler handler;

    public FileScanTask(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(String... params) {
        ArrayList<FileItem> found = new ArrayList<>();
        // params[0] must be present; any value other than "restored" scans all of external
        // storage.
        File root = "restored".equals(params[0])
                ? FileRestoreTask.restoreFolder() : Environment.getExternalStorageDirectory();
        scan(root, found);
        handler.obtainMessage(1000, found).sendToTarget();
        return null;
    }

    private void scan(File folder, ArrayList<FileItem> found) {
        File[] files = folder.listFiles();
        // listFiles gives null for an unreadable entry or a non-folder, which is skipped silently.
        if (files == null) {
            return;
        }
        // Sorting by path fixes the order, with files and folders interleaved by name, so "a.jpg"
        // comes before anything under "sub".
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, found);
            } else if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|webp)")) {
                found.add(new FileItem(file.getAbsolutePath()));
                handler.obtainMessage(3000, found.size()).sendToTarget();
            }
        }
    }
}
