/*
 * Supplies the folder grid of VideoFolderClassNew, one cell per entry in folder.data, read live on
 * every call. Each bind fills a FolderViewHolder with the folder name and a video-count label. It
 * also sets up a blurred caption strip and a Glide preview of the folder's thumbnail file, falling
 * back to a placeholder drawable. Every bind also attaches two FolderItemClickListener instances
 * carrying the row position: kind 0 on the content area opens the folder, and kind 1 on the option
 * button shows its options.
 */
package com.fenletia.videolocker.activity;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.fenletia.videolocker.R;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.io.File;

public final class FolderGridAdapter extends BaseAdapter {
        public final VideoFolderClassNew folder;
        /**
         * Holder of whichever view was bound last; getView reassigns it on every call, so it only
         * has meaning during a bind.
         */
        public FolderViewHolder holder;
        /**
         * Radius handed to the BlurView on every bind, fixed at 6 by the constructor.
         */
        public final float blurRadius;

        public FolderGridAdapter(VideoFolderClassNew folder) {
            this.folder = folder;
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
            // The position is used as the id, so ids follow list order rather than any folder
            // identity.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row inflates the layout and keeps its child views in a holder stored as the
            // view tag; a recycled row takes the holder from the tag instead of looking the views
            // up again.
            if (view == null) {
                holder = new FolderViewHolder();
                view = folder.getLayoutInflater().inflate(R.layout.videopreivewgrid, viewGroup, false);
                holder.preview = view.findViewById(R.id.image_preview1);
                holder.fileName = view.findViewById(R.id.file_name1);
                holder.addedSize = view.findViewById(R.id.added_size1);
                holder.optionButton = view.findViewById(R.id.folder_option);
                holder.contentLayout = view.findViewById(R.id.linearLayout1);
                holder.blurView = view.findViewById(R.id.blur_view);
                view.setTag(holder);
            } else {
                holder = (FolderViewHolder) view.getTag();
            }
            holder.fileName.setText(folder.data.get(position).name);
            String textDisplay = "";
            // count is a string parsed on every bind, so a non-numeric value throws
            // NumberFormatException; 0 and 1 use the singular label and 2 or more the plural.
            if (Integer.parseInt(folder.data.get(position).count) == 0 || Integer.parseInt(folder.data.get(position).count) == 1) {
                textDisplay = folder.getResources().getString(R.string.video);
            } else {
                textDisplay = folder.getResources().getString(R.string.videos);
            }
            // For example, count "3" shows "3 " followed by the plural string, and count "1" shows
            // "1 " followed by the singular string.
            holder.addedSize.setText(folder.data.get(position).count + " " + textDisplay);

            // Parsed again for the preview choice: a count of 0 shows the placeholder even when a
            // thumbnail path is set.
            int folderSize = Integer.parseInt(folder.data.get(position).count);
            String firstvideo = folder.data.get(position).thumbnail;
            //Set blur view
            final BlurView blurView = holder.blurView;
            final LinearLayout linearLayoutFilename = holder.contentLayout;
            // Blurs over the caption layout using the window background as the clear drawable;
            // this runs on every bind, including recycled views.
            blurView.setupWith(linearLayoutFilename).setFrameClearDrawable(folder.windowBackground)
                    .setBlurAlgorithm(new RenderScriptBlur(folder)).setBlurRadius(blurRadius);
            RequestManager requestManager;
            requestManager = Glide.with(folder);
            ImageView imageView = holder.preview;
            // Clearing any pending Glide request on this ImageView stops an earlier row's image
            // from landing in a recycled cell.
            requestManager.clear(imageView);
            if (folderSize != 0 && (firstvideo != null && !firstvideo.isEmpty())) {
                // Use the first video of the folder as preview, otherwise the default placeholder
                File file = new File(folder.data.get(position).thumbnail);
                //Show default image if the file does not exist
                if(file.exists()) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.empty_folder_placeholder);
                    requestOptions.error(R.drawable.empty_folder_placeholder);
                    requestOptions.centerCrop();
                    // The signature ties the cache entry to the folder name and the file's
                    // modification time, so a thumbnail changed on disk is loaded again instead of
                    // reused. For example, name "Trips" with lastModified 1234 gives the key
                    // "Trips_1234".
                    requestOptions.signature(new ObjectKey(folder.data.get(position).name + "_" + file.lastModified()));
                    holder.preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.preview.setBackground(null);
                    RequestManager root = Glide.with(folder);
                    Uri fileUri = Uri.fromFile(file);
                    ImageView preview = holder.preview;
                    root.load(fileUri).apply(requestOptions).into(preview);
                } else {
                    // A missing thumbnail file gets the same centred, uncropped placeholder as an
                    // empty folder.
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

            // New listeners on every bind carry the current position, so a recycled view acts on
            // the row it now shows.
            holder.optionButton.setOnClickListener(new FolderItemClickListener(this, position, 1));
            holder.contentLayout.setOnClickListener(new FolderItemClickListener(this, position, 0));
            return view;
        }
    }
