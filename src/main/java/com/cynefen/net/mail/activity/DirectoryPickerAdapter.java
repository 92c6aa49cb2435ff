/*
 * List adapter that shows the picker's current folder contents, with one row per FolderInfo in
 * picker.mFolderInfoList. When the picker is not at its root directory, an extra up row sits at
 * position 0 and every entry moves down by one, so getCount, getView and the picker's item click
 * listener must all apply the same offset. Each row comes from the directorypicker_listitem
 * layout. Its icon is either the folder bitmap or one chosen from the file name's ending, and
 * every bitmap is decoded once in the constructor.
 */
package com.cynefen.net.mail.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.net.mail.Debug;
import com.cynefen.net.mail.R;

final class DirectoryPickerAdapter extends BaseAdapter {
    /**
     * The bitmaps are shared by every row; binding a row only sets one of them on its ImageView
     * and never decodes.
     */
    private Bitmap audioIcon;
    private Bitmap defaultIcon;
    private Bitmap docIcon;
    private Bitmap folderIcon;
    private Bitmap imageIcon;
    private LayoutInflater inflater;
    final DirectoryPicker picker;
    private Bitmap pdfIcon;
    private Bitmap pptIcon;
    private Bitmap txtIcon;
    private Bitmap upIcon;
    private Bitmap videoIcon;
    private Bitmap xlsIcon;
    private Bitmap zipIcon;

    /**
     * Decodes all twelve icons up front from the context's resources, so creating the adapter
     * costs twelve decodes and scrolling costs none.
     */
    public DirectoryPickerAdapter(DirectoryPicker picker, Context context) {
        this.picker = picker;
        this.inflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        this.folderIcon = BitmapFactory.decodeResource(res, R.drawable.folder);
        this.upIcon = BitmapFactory.decodeResource(res, R.drawable.up);
        this.defaultIcon = BitmapFactory.decodeResource(res, R.drawable.file_blank);
        this.pdfIcon = BitmapFactory.decodeResource(res, R.drawable.file_pdf);
        this.txtIcon = BitmapFactory.decodeResource(res, R.drawable.file_txt);
        this.docIcon = BitmapFactory.decodeResource(res, R.drawable.file_word);
        this.xlsIcon = BitmapFactory.decodeResource(res, R.drawable.file_excel);
        this.pptIcon = BitmapFactory.decodeResource(res, R.drawable.file_powerpoint);
        this.audioIcon = BitmapFactory.decodeResource(res, R.drawable.file_music);
        this.videoIcon = BitmapFactory.decodeResource(res, R.drawable.file_video);
        this.imageIcon = BitmapFactory.decodeResource(res, R.drawable.file_image);
        this.zipIcon = BitmapFactory.decodeResource(res, R.drawable.file_package);
    }

    /**
     * Tests the name's final characters against the groups in a fixed order, and the first group
     * that matches wins; unmatched names get the blank file icon. The check is case-sensitive and
     * does not look for a dot. So "song.mp3" passes every earlier group and gets the audio icon,
     * "a.docx" matches the doc group through "docx", and "A.PDF" gets the blank icon.
     */
    private Bitmap getIconForFileName(String fileName) {
        if (fileName.endsWith("pdf")) {
            return this.pdfIcon;
        }
        if (fileName.endsWith("txt")) {
            return this.txtIcon;
        }
        if (fileName.endsWith("doc") || fileName.endsWith("docx")) {
            return this.docIcon;
        }
        if (fileName.endsWith("xls") || fileName.endsWith("xlsx")) {
            return this.xlsIcon;
        }
        if (fileName.endsWith("ppt") || fileName.endsWith("pptx")) {
            return this.pptIcon;
        }
        if (fileName.endsWith("zip") || fileName.endsWith("rar") || fileName.endsWith("apk")) {
            return this.zipIcon;
        }
        if (fileName.endsWith("png") || fileName.endsWith("jpg") || fileName.endsWith("bmp") || fileName.endsWith("jpeg") || fileName.endsWith("gif")) {
            return this.imageIcon;
        }
        if (fileName.endsWith("mp3") || fileName.endsWith("wma") || fileName.endsWith("wav") || fileName.endsWith("midi") || fileName.endsWith("mid") || fileName.endsWith("amr") || fileName.endsWith("aif") || fileName.endsWith("m4a") || fileName.endsWith("xmf") || fileName.endsWith("ogg")) {
            return this.audioIcon;
        }
        if (fileName.endsWith("avi") || fileName.endsWith("rm") || fileName.endsWith("mpeg") || fileName.endsWith("mpg") || fileName.endsWith("dat") || fileName.endsWith("ra") || fileName.endsWith("rmvb") || fileName.endsWith("mov") || fileName.endsWith("qt") || fileName.endsWith("mp4") || fileName.endsWith("3gp")) {
            return this.videoIcon;
        }
        return this.defaultIcon;
    }

    /**
     * Adds one row for the up entry when below root. Five entries in a subfolder give 6 rows and
     * five at root give 5, so an empty subfolder still shows one up row.
     */
    public final int getCount() {
        int count = this.picker.mFolderInfoList.size();
        if (!this.picker.isRootDir()) {
            return count + 1;
        }
        return count;
    }

    /**
     * Returns the position itself rather than a FolderInfo; the entry is looked up in
     * mFolderInfoList using the root offset.
     */
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when one is given, taking the holder from the tag set when that view was
     * first inflated; otherwise it inflates a new row and tags it with a fresh holder. Any
     * exception while binding is logged under the DirectoryPicker tag, and the view is still
     * returned.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        DirectoryItemHolder holder;
        try {
            if (v != null) {
                holder = (DirectoryItemHolder) v.getTag();
            } else {
                // Inflated with no parent; the ListView attaches the returned view itself.
                v = this.inflater.inflate(R.layout.directorypicker_listitem, null);
                holder = new DirectoryItemHolder(this, (byte) 0);
                holder.icon = (ImageView) v.findViewById(R.id.directorypicker_iv_icon);
                holder.label = (TextView) v.findViewById(R.id.directorypicker_tv_name);
                v.setTag(holder);
            }
            FolderInfo info;
            // At root, list positions map straight onto mFolderInfoList indices.
            if (this.picker.isRootDir()) {
                info = (FolderInfo) this.picker.mFolderInfoList.get(position);
                // A null entry leaves the row's icon and label as they were.
                if (info != null) {
                    if (info.directory) {
                        holder.icon.setImageBitmap(this.folderIcon);
                    } else {
                        holder.icon.setImageBitmap(getIconForFileName(info.name));
                    }
                    holder.label.setText(info.name);
                }
            } else {
                // Below root, position 0 is always the up row, with a fixed icon and string
                // resource.
                if (position == 0) {
                    holder.icon.setImageBitmap(this.upIcon);
                    holder.label.setText(R.string.directorypicker_listview_up);
                } else {
                    // Later rows move back by one, so position 3 shows mFolderInfoList entry 2.
                    info = (FolderInfo) this.picker.mFolderInfoList.get(position - 1);
                    if (info != null) {
                        if (info.directory) {
                            holder.icon.setImageBitmap(this.folderIcon);
                        } else {
                            holder.icon.setImageBitmap(getIconForFileName(info.name));
                        }
                        holder.label.setText(info.name);
                    }
                }
            }
        } catch (Exception e) {
            Debug.e("DirectoryPicker", e.getMessage());
        }
        return v;
    }
}
