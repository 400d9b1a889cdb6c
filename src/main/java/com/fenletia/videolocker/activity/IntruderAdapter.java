/*
 * Feeds the intruder list from IntruderActivity's static path and detail lists, one row per index
 * up to the count given at construction. A row is inflated once and then reused through the holder
 * kept in its tag. Each bind rewrites the checkbox id and its checked state from the activity's
 * state array, the date text and the photo, which Glide loads from the path.
 */
package com.fenletia.videolocker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.fenletia.videolocker.R;

/**
 * Rows of the intruder list: the photo, its date and a checkbox. The checkbox id is the row
 * position; ActionClickListener 2 toggles the matching entry of the activity's checkbox states.
 */
public final class IntruderAdapter extends BaseAdapter {
    public final IntruderActivity activity;
    /**
     * Taken once at construction rather than read from the lists' current size.
     */
    public final int count;
    public int position;

    public IntruderAdapter(IntruderActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return IntruderActivity.intruder_image_paths.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        SelectableItemHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.intruder_list_item, parent, false);
            holder = new SelectableItemHolder();
            holder.image = convertView.findViewById(R.id.intruder_image);
            holder.label = convertView.findViewById(R.id.intruder_date);
            holder.checkBox = convertView.findViewById(R.id.intruder_checkbox);
            // Attached only when the view is first inflated; a reused view keeps this listener, so
            // the listener finds its row through the checkbox id.
            holder.checkBox.setOnClickListener(new ActionClickListener(this, 2));
            convertView.setTag(holder);
        } else {
            holder = (SelectableItemHolder) convertView.getTag();
        }
        // Reset on every bind, because a recycled view would otherwise keep the id, and so the
        // row, that it showed before.
        holder.checkBox.setId(i);
        holder.checkBox.setChecked(IntruderActivity.getCheckedStates(activity)[i]);
        holder.label.setText(IntruderActivity.intruder_image_details.get(i));
        Glide.with(activity).load(IntruderActivity.intruder_image_paths.get(i)).into(holder.image);
        return convertView;
    }
}
