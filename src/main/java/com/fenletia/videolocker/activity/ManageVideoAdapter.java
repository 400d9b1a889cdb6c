/*
 * Supplies the list rows of ManageVideoNew, one per entry in manager.data. Each row shows the
 * video's name, formatted size with file extension, duration, thumbnail and a selection checkbox.
 * Duration and thumbnail come from ManageVideoNew helpers. The checkbox shows manager.checkedState
 * and flips it through a CheckboxClickListener of kind 2. checkedState must hold an entry for
 * every position in data, or binding throws.
 */
package com.fenletia.videolocker.activity;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenletia.videolocker.R;

import java.io.File;

public final class ManageVideoAdapter extends BaseAdapter {
        public final ManageVideoNew manager;
        /**
         * Holder of the last bound row, reassigned on each getView call.
         */
        public VideoViewHolder holder;

        public ManageVideoAdapter(ManageVideoNew manager) {
            this.manager = manager;
        }

        @Override
        public int getCount() {
            return manager.data.size();
        }

        @Override
        public Object getItem(int position) {
            return manager.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ManageVideoNew manager = this.manager;
            if (view == null) {
                holder = new VideoViewHolder();
                view = manager.getLayoutInflater().inflate(R.layout.video_preview_without_checkbox, parent, false);
                holder.preview = view.findViewById(R.id.image_preview1);
                holder.fileName = view.findViewById(R.id.file_name1);
                holder.addedSize = view.findViewById(R.id.added_size1);
                holder.duration = view.findViewById(R.id.duration1);
                holder.checkBox = view.findViewById(R.id.checkBox_video);
                view.setTag(holder);
            } else {
                holder = (VideoViewHolder) view.getTag();
            }

            holder.fileName.setText(manager.data.get(position).videoName);
            //Format size of the file and compute the file type
            final String formattedFileSize = ManageVideoNew.formatSize(manager.data.get(position).videoSize);
            // The text after the last dot is shown as the type: "clip.final.mp4" gives "mp4", and
            // a name with no dot gives the whole name.
            final String[] fileType = manager.data.get(position).videoName.split("\\.");
            String text = manager.getResources().getString(R.string.size_type) + " " + formattedFileSize + " | " + fileType[fileType.length - 1];
            holder.addedSize.setText(text);

            //Set duration of the selected video
            ManageVideoNew.requestDuration(holder.duration, manager, manager.data.get(position).videoPath);
            //Load the thumbnail of the video
            File constructPath = new File(manager.data.get(position).videoPath);
            Uri finalPath = Uri.fromFile(constructPath);
            ManageVideoNew.loadThumbnail(manager, holder.preview, finalPath);
            // The checked state is set on every bind, so a recycled row shows this row's selection
            // rather than the one it showed before.
            holder.checkBox.setChecked(manager.checkedState.get(position));
            // Kind 2 makes the listener reach the screen through this adapter's manager and
            // refresh only the list adapter.
            holder.checkBox.setOnClickListener(new CheckboxClickListener(this, position, 2));
			return view;
        }
    }
