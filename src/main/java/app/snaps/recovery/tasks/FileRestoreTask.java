package app.snaps.recovery.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import app.snaps.recovery.models.FileItem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * Copies the given files, under their own names, into the restore folder and posts 2000 when done.
 * A file that can't be read is skipped; one already in the folder is a copy onto itself, which
 * Files.copy leaves as it is.
 */
public class FileRestoreTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final ArrayList<FileItem> files;
    private final Handler handler;

    public FileRestoreTask(Context context, ArrayList<FileItem> files, Handler handler) {
        this.context = context;
        this.files = files;
        this.handler = handler;
    }

    public static File restoreFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Restored");
    }

    @Override
    protected Void doInBackground(Void... params) {
        File folder = restoreFolder();
        // Result unchecked: if the folder can't be made, every copy fails and is skipped.
        folder.mkdirs();
        for (FileItem item : files) {
            File source = new File(item.path);
            // Same names replace earlier ones: DCIM/a.jpg then Pictures/a.jpg leave the second as
            // Restored/a.jpg.
            File copy = new File(folder, source.getName());
            try {
                Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                continue;
            }
            // Only copies that succeeded are announced to the media scanner, one broadcast each,
            // in list order.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copy)));
        }
        // Posted even when every copy failed.
        handler.sendEmptyMessage(2000);
        return null;
    }
}
