/*
 * Narrows the activity's video list to entries whose videoName contains the query, ignoring case,
 * for either the list adapter or the grid adapter. performFiltering reads the unfiltered list from
 * activity.datatemp and builds the result. publishResults then replaces activity.data, which the
 * adapter's getCount and getItem read, and calls notifyDataSetChanged. Under Android's Filter
 * contract the first runs on a worker thread and the second on the UI thread. mode decides which
 * adapter type the stored BaseAdapter is cast to, so it must match the adapter passed in.
 */
package com.fenletia.videolocker.activity;

import android.widget.BaseAdapter;
import android.widget.Filter;

import com.fenletia.videolocker.dataprovider.VideoDataProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Filters the video list by a case-insensitive substring match on path. Mode 0 drives
 * VideoListAdapter; any other mode drives VideoGridAdapter.
 */
public final class AdapterFilter extends Filter {
    /**
     * Held as BaseAdapter and cast on each call. Mode 0 with anything but a VideoListAdapter
     * throws ClassCastException, and so does any other mode with anything but a VideoGridAdapter.
     */
    public final BaseAdapter adapter;
    public final int mode;

    public AdapterFilter(BaseAdapter baseAdapter, int mode) {
        this.mode = mode;
        this.adapter = baseAdapter;
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        switch (mode) {
            case 0:
                VideoListAdapter videoListAdapter = (VideoListAdapter) adapter;
                System.out.println("called query text :" + charSequence);
                FilterResults filterResults = new FilterResults();
                // A null or empty query returns datatemp itself, not a copy, so the full
                // unfiltered list comes back.
                if (charSequence == null || charSequence.length() <= 0) {
                    filterResults.count = videoListAdapter.activity.datatemp.size();
                    filterResults.values = videoListAdapter.activity.datatemp;
                } else {
                    ArrayList arrayList = new ArrayList();
                    Iterator<VideoDataProvider> it = videoListAdapter.activity.datatemp.iterator();
                    while (it.hasNext()) {
                        VideoDataProvider next = it.next();
                        // Both sides are lowercased, so the query "Cat" keeps a video named
                        // "my_cat.mp4". Matching looks at videoName only.
                        if (next.videoName.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            arrayList.add(next);
                        }
                    }
                    filterResults.count = arrayList.size();
                    filterResults.values = arrayList;
                }
                return filterResults;
            default:
                VideoGridAdapter videoGridAdapter = (VideoGridAdapter) adapter;
                System.out.println("called query text :" + charSequence);
                FilterResults filterResults2 = new FilterResults();
                if (charSequence == null || charSequence.length() <= 0) {
                    filterResults2.count = videoGridAdapter.activity.datatemp.size();
                    filterResults2.values = videoGridAdapter.activity.datatemp;
                } else {
                    ArrayList arrayList2 = new ArrayList();
                    Iterator<VideoDataProvider> it2 = videoGridAdapter.activity.datatemp.iterator();
                    while (it2.hasNext()) {
                        VideoDataProvider next2 = it2.next();
                        if (next2.videoName.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            arrayList2.add(next2);
                        }
                    }
                    filterResults2.count = arrayList2.size();
                    filterResults2.values = arrayList2;
                }
                return filterResults2;
        }
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        switch (mode) {
            case 0:
                VideoListAdapter videoListAdapter = (VideoListAdapter) adapter;
                Object obj = filterResults.values;
                // An ArrayList result is used as is, so after an empty query data becomes the same
                // object as datatemp. Any other List is copied, and a null values field yields an
                // empty list.
                if (obj instanceof ArrayList) {
                    videoListAdapter.activity.data = (ArrayList) obj;
                } else if (obj instanceof List) {
                    videoListAdapter.activity.data = new ArrayList<>((List) filterResults.values);
                } else {
                    videoListAdapter.activity.data = new ArrayList<>();
                }
                // Needed so the view re-reads getCount and getItem against the replaced data.
                videoListAdapter.notifyDataSetChanged();
                return;
            default:
                VideoGridAdapter videoGridAdapter = (VideoGridAdapter) adapter;
                Object obj2 = filterResults.values;
                if (obj2 instanceof ArrayList) {
                    videoGridAdapter.activity.data = (ArrayList) obj2;
                } else if (obj2 instanceof List) {
                    videoGridAdapter.activity.data = new ArrayList<>((List) filterResults.values);
                } else {
                    videoGridAdapter.activity.data = new ArrayList<>();
                }
                videoGridAdapter.notifyDataSetChanged();
                return;
        }
    }
}
