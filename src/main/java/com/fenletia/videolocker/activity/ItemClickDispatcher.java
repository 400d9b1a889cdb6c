/*
 * Sends an AdapterView item click to a static handler on the owning activity, chosen by kind: 0
 * for ChoosePathForBackup, 1 for FileBrowserActivity, and any other kind for IntruderActivity. The
 * parent, view, position and id are passed through unchanged. The owner must be the activity type
 * its kind expects, or the cast throws.
 */
package com.fenletia.videolocker.activity;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
        public final int kind;
        public final androidx.appcompat.app.AppCompatActivity owner;

        public ItemClickDispatcher(androidx.appcompat.app.AppCompatActivity owner, int kind) {
            this.kind = kind;
            this.owner = owner;
        }

        @Override
        public void onItemClick(AdapterView parent, View itemView, int position, long id) {
            switch (kind) {
                case 0:
                    ChoosePathForBackup.onListItemClick((ChoosePathForBackup) owner, parent, itemView, position, id);
                    break;
                case 1:
                    FileBrowserActivity.onListItemClick((FileBrowserActivity) owner, parent, itemView, position, id);
                    break;
                default:
                    IntruderActivity.onItemClick((IntruderActivity) owner, parent, itemView, position, id);
                    break;
            }
        }
    }
