package app.snaps.recovery.adapters;

import android.content.Context;

import app.snaps.recovery.models.FileItem;

import java.util.ArrayList;

/** The restored files screen's grid: the same cells and selection as ScannedFilesAdapter. */
public class RestoredFilesAdapter extends ScannedFilesAdapter {
    public RestoredFilesAdapter(Context context, ArrayList<FileItem> files) {
        // Keeps the caller's list, so taps mark those very items.
        super(context, files);
    }
}
