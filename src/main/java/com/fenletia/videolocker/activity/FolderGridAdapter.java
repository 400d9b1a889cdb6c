package com.fenletia.videolocker.activity;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletia.videolocker.R;

import eightbitlab.com.blurview.BlurView;

import java.io.File;

/**
 * Grid adapter over folder.data; count, items and ids all come straight from that list, and the id
 * equals the position.
 */
public final class FolderGridAdapter extends BaseAdapter {
        public final VideoFolderClassNew folder;
        public FolderViewHolder holder;
        public final float blurRadius;

        public FolderGridAdapter(VideoFolderClassNew folder) {
            this.folder = folder;
            // A blur radius of 6 is passed to every blur algorithm this adapter builds.
            this.blurRadius = 6f;
        }

        @Override
        public int getCount() {
            return folder.data.size();
        }

        @Override
        public Object getItem(int i) {
            return folder.data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            VideoFolderClassNew folder = this.folder;
            if (view == null) {
                holder = new FolderViewHolder();
                view = folder.getLayoutInflater().inflate(R.layout.videopreivewgrid, viewGroup, false);
                holder.preview = (ImageView) view.findViewById(R.id.image_preview1);
                holder.fileName = (TextView) view.findViewById(R.id.file_name1);
                holder.addedSize = (TextView) view.findViewById(R.id.added_size1);
                holder.optionButton = (ImageButton) view.findViewById(R.id.folder_option);
                holder.contentLayout = (LinearLayout) view.findViewById(R.id.linearLayout1);
                holder.blurView = (BlurView) view.findViewById(R.id.blur_view);
                view.setTag(holder);
            } else {
                holder = (FolderViewHolder) view.getTag();
            }
            holder.fileName.setText(folder.data.get(position).name);
            String textDisplay = "";
            // videoCount is a string parsed on every bind, so a non-numeric value throws
            // NumberFormatException; 0 and 1 use the singular label and 2 or more the plural.
            if (Integer.parseInt(folder.data.get(position).videoCount) == 0 || Integer.parseInt(folder.data.get(position).videoCount) == 1) {
                textDisplay = folder.getResources().getString(R.string.video);
            } else {
                textDisplay = folder.getResources().getString(R.string.videos);
            }
            holder.addedSize.setText(folder.data.get(position).videoCount + " " + textDisplay);

            int folderSize = Integer.parseInt(folder.data.get(position).videoCount);
            String firstvideo = folder.data.get(position).firstVideoPath;
            //Set blur view
            final BlurView blurView = holder.blurView;
            final LinearLayout linearLayoutFilename = holder.contentLayout;
            // A fresh blur algorithm is created on each bind and the previous one destroyed first,
            // so a recycled cell does not keep its old algorithm alive.
            z5.a_2 blurAlgorithm = new z5.a_2(blurView.g, blurView, linearLayoutFilename);
            blurView.a.destroy();
            blurView.a = blurAlgorithm;
            blurAlgorithm.r = folder.windowBackground;
            blurAlgorithm.g = new c0.d_2(folder);
            blurAlgorithm.a = blurRadius;
            com.bumptech.glide.o o;
            o = com.bumptech.glide.b_2.b(folder).c(folder);
            ImageView imageView = holder.preview;
            com.bumptech.glide.m_2 listenableFutureTarget = new com.bumptech.glide.m_2(imageView);
            // Glide is handed a target wrapping the preview view before any new load, so a
            // recycled cell does not keep an earlier request's image.
            o.i(listenableFutureTarget);
            // The preview image is used only when the count is non-zero, the path is non-empty and
            // the file exists; every other case shows the placeholder.
            if (folderSize != 0 && (firstvideo != null && !firstvideo.isEmpty())) {
                // Use the first video of the folder as preview, otherwise the default placeholder
                File file = new File(folder.data.get(position).firstVideoPath);
                //Show default image if the file does not exist
                if(file.exists()) {
                    x3.a_2 requestOptions = new x3.e_2();
                    requestOptions.k(R.drawable.empty_folder_placeholder);
                    requestOptions.f(R.drawable.empty_folder_placeholder);
                    requestOptions.q();
                    // The cache signature joins folder name and file modification time, e.g.
                    // "Trips_1700000000000", so a replaced first video gets a new thumbnail.
                    requestOptions.p(new a4.d_2(folder.data.get(position).name + "_" + file.lastModified()));
                    holder.preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.preview.setBackground(null);
                    com.bumptech.glide.o root = com.bumptech.glide.b_2.b(folder).c(folder);
                    Uri fileUri = Uri.fromFile(file);
                    ImageView preview = holder.preview;
                    root.j(fileUri).a(requestOptions).A(preview);
                } else {
                    holder.preview.setImageDrawable(null);
                    holder.preview.setImageResource(R.drawable.empty_folder_placeholder);
                    holder.preview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    holder.preview.setBackground(null);
                }
            } else {
                holder.preview.setImageDrawable(null);
                holder.preview.setImageResource(R.drawable.empty_folder_placeholder);
                holder.preview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.preview.setBackground(null);
            }

            // New listeners are set on every bind so a recycled view always carries the current
            // position.
            holder.optionButton.setOnClickListener(new FolderItemClickListener(this, position, 1));
            holder.contentLayout.setOnClickListener(new FolderItemClickListener(this, position, 0));
            return view;
        }
    }
