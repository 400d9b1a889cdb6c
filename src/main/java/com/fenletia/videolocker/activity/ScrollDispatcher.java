/*
 * Implements a list scroll listener whose two callbacks do nothing for any kind; the stored kind
 * changes no behaviour. Setting it on an AbsListView takes the single scroll-listener slot,
 * replacing any listener set there before.
 */
package com.fenletia.videolocker.activity;

import android.widget.AbsListView;

public final class ScrollDispatcher implements AbsListView.OnScrollListener {
        public final int kind;

        public ScrollDispatcher(int kind) {
            this.kind = kind;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Scroll state changes are ignored
            switch (kind) {
                case 0:
                    break;
                default:
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Scroll events are ignored
            switch (kind) {
                case 0:
                break;
                default:
                break;
            }
        }
    }
