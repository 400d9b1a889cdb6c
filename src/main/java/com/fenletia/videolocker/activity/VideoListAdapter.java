/*
 * Binds the filtered video list of a VideoListNew activity to list rows. Count and items are read
 * live from activity.data, which the AdapterFilter from getFilter replaces on each search, so
 * after notifyDataSetChanged the rows follow the latest filter result. Each row shows the name,
 * the formatted size with the extension, a duration loaded asynchronously and a Glide thumbnail.
 * Every tap target opens the activity's item dialog for that position.
 */
package com.fenletia.videolocker.activity;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.fenletia.videolocker.R;

import java.io.File;

public final class VideoListAdapter extends BaseAdapter implements Filterable {
    public static final int DEFAULT_VALUE = 0;
    public final VideoListNew activity;
    public AdapterFilter filter;
    /**
     * Points at the holder of the row bound most recently, and is used only within getView.
     */
    public ItemViewHolder holder;

    public VideoListAdapter(VideoListNew videoListNew) {
        this.activity = videoListNew;
    }

    @Override
    public final int getCount() {
        return this.activity.data.size();
    }

    @Override
    public final Filter getFilter() {
        // Created once and reused, so every search goes through the same AdapterFilter in mode 0.
        if (this.filter == null) {
            this.filter = new AdapterFilter(this, 0);
        }
        return this.filter;
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.data.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when filtering shifts it.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ItemViewHolder itemViewHolder;
        VideoListNew videoListNew = this.activity;
        // A null view means a fresh row: it is inflated and its children are cached in a holder
        // set as the tag. A recycled row reuses that holder.
        if (view == null) {
            itemViewHolder = new ItemViewHolder();
            view = videoListNew.getLayoutInflater().inflate(R.layout.video_preview_without_checkbox, viewGroup, false);
            itemViewHolder.imagePreview = view.findViewById(R.id.image_preview1);
            itemViewHolder.fileName = view.findViewById(R.id.file_name1);
            itemViewHolder.addedSize = view.findViewById(R.id.added_size1);
            itemViewHolder.duration = view.findViewById(R.id.duration1);
            itemViewHolder.checkBox = view.findViewById(R.id.checkBox_video);
            itemViewHolder.layout = view.findViewById(R.id.linearLayout1);
            itemViewHolder.playIcon = view.findViewById(R.id.play_icon_overlay);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) view.getTag();
        }
        this.holder = itemViewHolder;
        itemViewHolder.checkBox.setVisibility(View.GONE);
        if (this.holder.playIcon != null) {
            this.holder.playIcon.setVisibility(View.VISIBLE);
            // Listeners are set on every bind, not only at inflation, so a recycled row replaces
            // the previous position's handlers. The long press here returns true, which consumes
            // the event without opening anything.
            this.holder.playIcon.setOnClickListener(v -> videoListNew.showMyDialogNew(position));
            this.holder.playIcon.setOnLongClickListener(v -> true);
        }
        this.holder.fileName.setText(this.activity.data.get(position).videoName);
        String formatBytes = VideoListNew.formatFileSize(this.activity.data.get(position).videoSize);
        // split takes a regex, so the dot is escaped. Any dot in the path counts, so with
        // "/a/b.c/movie" the last piece is "c/movie".
        String[] split = this.activity.data.get(position).videoPath.split("\\.");
        // Shows the text after the last dot of the path. A path with no dot shows the whole path,
        // and a path ending in a dot shows an empty string.
        String str = split[split.length - 1];
        this.holder.addedSize.setText(this.activity.getResources().getString(R.string.size_type) + " " + formatBytes + " | " + str);
        videoListNew.getDurationAsync(this.holder.duration, this.activity.data.get(position).videoPath);
        Uri fromFile = Uri.fromFile(new File(this.activity.data.get(position).videoPath));
        videoListNew.loadImageWithGlide(this.holder.imagePreview, fromFile);
        this.holder.imagePreview.setOnClickListener(v -> videoListNew.showMyDialogNew(position));
        this.holder.layout.setOnClickListener(v -> videoListNew.showMyDialogNew(position));
        this.holder.layout.setOnLongClickListener(v -> {
            videoListNew.showMyDialogNew(position);
            return true;
        });
        this.holder.layout.setLongClickable(true);
        return view;
    }
}
