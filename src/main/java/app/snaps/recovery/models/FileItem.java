package app.snaps.recovery.models;

/** One picture file found by a scan, and whether the user has selected it in the grid. */
public class FileItem {
    public String path;
    /**
     * Starts false; a tap on its grid cell flips it.
     */
    public boolean selected;

    public FileItem(String path) {
        this.path = path;
    }
}
