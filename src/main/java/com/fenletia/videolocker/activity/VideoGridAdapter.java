/*
 * Feeds VideoListNew's video list into a grid, reading the size and the items directly from the
 * activity's data list. getView reuses each cell's holder through the view tag and asks the
 * activity to load the duration and the thumbnail. It sends taps to ItemClickListener and sends
 * long presses on the container to the activity's item dialog.
 */
package com.fenletia.videolocker.activity;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.fenletia.videolocker.R;

import java.io.File;

public final class VideoGridAdapter extends BaseAdapter implements Filterable {
    public static final int ITEM_TYPE = 0;
    public AdapterFilter filter;
    public VideoGridHolder groupHolder;
    public final VideoListNew activity;

    public VideoGridAdapter(VideoListNew videoListNew) {
        this.activity = videoListNew;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.activity.data.size();
    }

    @Override // android.widget.Filterable
    public final Filter getFilter() {
        if (this.filter == null) {
            // The filter is created once on first use and reused after that, so every call returns
            // the same AdapterFilter, built with code 1.
            this.filter = new AdapterFilter(this, 1);
        }
        return this.filter;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.activity.data.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // The position also serves as the id, so an item's id shifts when entries before it are
        // added or removed.
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        VideoListNew videoListNew = this.activity;
        // A null view means there is no cell to recycle: a new one is inflated, its views are
        // looked up once, and the holder is stored in the tag. Recycled cells only read the tag
        // back.
        if (view == null) {
            this.groupHolder = new VideoGridHolder();
            view = videoListNew.getLayoutInflater().inflate(R.layout.video_grid_new, viewGroup, false);
            this.groupHolder.thumbnail = view.findViewById(R.id.image_preview1);
            this.groupHolder.duration = view.findViewById(R.id.duration1);
            this.groupHolder.container = view.findViewById(R.id.linearLayout1);
            this.groupHolder.playIcon = view.findViewById(R.id.play_icon_overlay);
            view.setTag(this.groupHolder);
        } else {
            this.groupHolder = (VideoGridHolder) view.getTag();
        }
        ImageView imageView = this.groupHolder.playIcon;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            this.groupHolder.playIcon.setOnClickListener(new ItemClickListener(this, position, 0));
            // Returning true consumes the long press on the play icon, so nothing further happens.
            this.groupHolder.playIcon.setOnLongClickListener(v -> true);
        }
        // Duration and thumbnail are loaded on every bind because a recycled cell still holds the
        // previous item's content.
        videoListNew.getDurationAsync(this.groupHolder.duration, videoListNew.data.get(position).videoPath);
        Uri fromFile = Uri.fromFile(new File(videoListNew.data.get(position).videoPath));
        videoListNew.loadImageWithGlide(this.groupHolder.thumbnail, fromFile);
        this.groupHolder.container.setOnClickListener(new ItemClickListener(this, position, 1));
        this.groupHolder.container.setOnLongClickListener(v -> {
            videoListNew.showMyDialogNew(position);
            return true;
        });
        this.groupHolder.container.setLongClickable(true);
        return view;
    }
}
