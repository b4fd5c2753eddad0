/*
 * Backs a grid with a list of FileItem objects. Each cell shows a downscaled picture decoded from
 * the item's path, plus a mark when the item is selected. A tap flips the item's selected flag in
 * place and redraws the grid, so selection lives in the list itself. getSelectedItems reads the
 * selection back by walking that list in order.
 */
package app.snaps.recovery.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldalor.recoversnapss.R;

import app.snaps.recovery.models.FileItem;

import java.util.ArrayList;

/** Shows each file as a grid cell with its picture and, when selected, a mark; a tap toggles it. */
public class ScannedFilesAdapter extends BaseAdapter {
    /**
     * The caller's list is stored rather than copied, so the caller and the adapter share the same
     * items and selected flags.
     */
    public ArrayList<FileItem> files;
    private final Context context;

    public ScannedFilesAdapter(Context context, ArrayList<FileItem> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public FileItem getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when the grid offers one. Otherwise a new cell is inflated
        // unattached, because the grid adds it itself.
        View cell = convertView != null
                ? convertView : LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        FileItem item = files.get(position);
        ImageView picture = cell.findViewById(R.id.ivPicture);
        // Decode at about the cell's height, not at the picture's full size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the picture's width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        // The shorter side is divided by the cell height. For example, 4000x3000 with a 300 px
        // cell gives 3000 / 300 = 10, which BitmapFactory rounds down to a power of two, 8. An
        // unreadable file reports -1 sizes, and max keeps the sample at 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / picture.getLayoutParams().height);
        options.inJustDecodeBounds = false;
        picture.setImageBitmap(BitmapFactory.decodeFile(item.path, options));
        // The mark is set on every bind because a recycled cell may still show the previous item's
        // state.
        cell.findViewById(R.id.ivSelected).setVisibility(item.selected ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind so it captures this position's item rather than a
        // recycled cell's old one.
        cell.setOnClickListener(view -> {
            item.selected = !item.selected;
            notifyDataSetChanged();
        });
        return cell;
    }

    /**
     * Returns the selected items in list order, or an empty list when none are selected.
     */
    public ArrayList<FileItem> getSelectedItems() {
        ArrayList<FileItem> selected = new ArrayList<>();
        for (FileItem item : files) {
            if (item.selected) {
                selected.add(item);
            }
        }
        return selected;
    }
}
