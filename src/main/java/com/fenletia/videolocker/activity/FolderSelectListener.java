package com.fenletia.videolocker.activity;

import android.view.View;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumFolder;
import com.yanzhenjie.album.impl.OnItemClickListener;

/**
 * Gallery clicks by kind: 0 a source folder picked in the folder dialog, which the grid then
 * shows; 1 a grid cell, whose video is ticked or unticked for import.
 */
public final class FolderSelectListener implements OnItemClickListener {
        public final int kind;
        public final GalleryActivity activity;

        public FolderSelectListener(GalleryActivity activity, int kind) {
            this.kind = kind;
            this.activity = activity;
        }

        @Override
        public void onItemClick(View view, int position) {
            switch (kind) {
                case 0:
                    AlbumFolder albumFolder = (AlbumFolder) GalleryActivity.getAlbumFolders(activity).get(position);
                    activity.selectedFolderPos = position;
                    activity.btn_switch_dir.setText(albumFolder.getName());
                    activity.mAdapter.files = albumFolder.getAlbumFiles();
                    activity.mAdapter.notifyDataSetChanged();
                    break;
                default:
                    AlbumFile albumFile = (AlbumFile) activity.mAdapter.files.get(position);
                    albumFile.setChecked(!albumFile.isChecked());
                    activity.mAdapter.notifyItemChanged(position);
                    break;
            }
        }
    }
