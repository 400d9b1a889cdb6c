/*
 * Flips one row's entry in ManageVideoNew.checkedState when its checkbox is clicked, then asks the
 * adapters to redraw. Kinds 0 and 1 run the same steps: they reach the screen through a
 * VideoGridAdapter and refresh both the list and the grid adapters. Any other kind reaches it
 * through a ManageVideoAdapter and refreshes only the list adapter. checkedState must hold an
 * entry at position, or get throws.
 */
package com.fenletia.videolocker.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.fenletia.videolocker.activity.ManageVideoNew.VideoGridAdapter;

public final class CheckboxClickListener implements View.OnClickListener {
        public final int kind;
        public final BaseAdapter adapter;
        /**
         * Row index fixed when the listener is made; ManageVideoAdapter.getView attaches a new
         * listener on each bind, so there it always matches the row on screen.
         */
        public final int position;

        public CheckboxClickListener(BaseAdapter adapter, int position, int kind) {
            this.kind = kind;
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (kind) {
                case 0:
                    // Toggle the checked state and refresh both the list and the grid
                    System.out.println("click value position" + ((VideoGridAdapter) adapter).activity.checkedState.get(position));
                    ManageVideoNew activity = ((VideoGridAdapter) adapter).activity;
                    if (activity.checkedState.get(position)){
                        activity.checkedState.set(position, false);
                    }else {
                        activity.checkedState.set(position, true);
                    }
                    // Neither adapter is notified unless both exist; if either is null, the flip
                    // stays in checkedState but no redraw is asked for here.
                    if(activity.adapter!= null && activity.adaptergrid!= null){
                        activity.adapter.notifyDataSetChanged();
                        activity.adaptergrid.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    System.out.println("click value position" + ((VideoGridAdapter) adapter).activity.checkedState.get(position));
                    activity = ((VideoGridAdapter) adapter).activity;
                    if (activity.checkedState.get(position)){
                        activity.checkedState.set(position, false);
                    }else {
                        activity.checkedState.set(position, true);
                    }
                    if(activity.adapter!= null && activity.adaptergrid!= null){
                        activity.adapter.notifyDataSetChanged();
                        activity.adaptergrid.notifyDataSetChanged();
                    }
                    break;
                default:
                    //select & deselect the checkBox in the listView
                    final ManageVideoNew manager = ((ManageVideoAdapter) adapter).manager;
                    if (manager.checkedState.get(position)){
                        manager.checkedState.set(position, false);
                    }else {
                        manager.checkedState.set(position, true);
                    }
                    // Only the list adapter is refreshed on this path, and only when it is not
                    // null.
                    if(manager.adapter!= null){
                        manager.adapter.notifyDataSetChanged();
                    }
                break;
            }
        }
    }
