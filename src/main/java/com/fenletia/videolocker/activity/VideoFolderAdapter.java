/*
 * Binds the folder list in VideoFolderClassNew's data field to list rows, reading the activity's
 * list directly rather than a copy. Each row shows the folder name, its video count with a
 * singular or plural word, and either a thumbnail loaded through Glide or a placeholder.
 */
package com.fenletia.videolocker.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.fenletia.videolocker.R;

import java.io.File;

public final class VideoFolderAdapter extends BaseAdapter {
    public final VideoFolderClassNew activity;

    public VideoFolderAdapter(VideoFolderClassNew activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.data.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.data.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    /**
     * Holds the holder of the row most recently bound; getView reassigns it on every call.
     */
    public FolderRowHolder holder;

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        VideoFolderClassNew activity = this.activity;
        // New rows inflate list_row1 and cache their three views in a FolderRowHolder tag.
        // Recycled rows reuse that tag instead of looking the views up again.
        if (convertView == null) {
            holder = new FolderRowHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.list_row1, parent, false);

            holder.icon =
                    convertView.findViewById(R.id.folder_image);
            holder.label =

                    convertView.findViewById(R.id.folder_name);
            holder.detail =

                    convertView.findViewById(R.id.folder_image_count);

            convertView.setTag(holder);

        } else {
            holder = (FolderRowHolder) convertView.getTag();
        }

        holder.label.setText(activity.data.get(position).name);
        // count is a decimal string parsed here, and a non-numeric value throws
        // NumberFormatException. A count of 0 or 1 uses the video string and anything else uses
        // videos. For example, "5" shows "5" followed by the videos string.
        String countLabel = (Integer.parseInt(activity.data.get(position).count) == 0 ||
                Integer.parseInt(activity.data.get(position).count) == 1) ?
                activity.getResources().getString(R.string.video) :
                activity.getResources().getString(R.string.videos);

        holder.detail.setText(activity.data.get(position).count +
                " " + countLabel);

        int intElements = Integer.parseInt(activity.data.get(position).count);
        final String thumbnailPath = activity.data.get(position).thumbnail;


        // Clearing first cancels any Glide load still pending for a recycled view, so an old
        // folder's thumbnail cannot land on this row.
        Glide.with(activity).clear(holder.icon);

        // The thumbnail loads only when the count is non-zero and the path names an existing file.
        // Every other case shows the placeholder, centered inside.
        if (intElements != 0 && thumbnailPath != null && !thumbnailPath.isEmpty()) {
            File file = new File(thumbnailPath);


            if (file.exists()) {

                ImageView imageView = holder.icon;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackground(null);

                RequestOptions options = new RequestOptions();
                options.centerCrop();

                // The cache signature combines the folder name and the file's modification time,
                // such as "Clips_12345", so a rewritten thumbnail file gets a new cache key and is
                // reloaded.
                options.signature(
                        new ObjectKey(
                                activity.data.get(position).name + "_" + file.lastModified()
                        )
                );

                RequestBuilder<Drawable>
                        builder =
                        Glide.with(activity)
                                .load(Uri.fromFile(file))
                                .apply(options);

                builder.into(holder.icon);


            } else {

                // Thumbnail file is missing: show the placeholder
                holder.icon.setImageDrawable(null);
                holder.icon.setImageResource(R.drawable.empty_folder_placeholder);
                holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.icon.setBackground(null);
            }

        } else {
            holder.icon.setImageDrawable(null);
            holder.icon.setImageResource(R.drawable.empty_folder_placeholder);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.icon.setBackground(null);
        }

        return convertView;
    }

}
