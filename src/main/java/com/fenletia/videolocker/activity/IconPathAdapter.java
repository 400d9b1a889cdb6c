package com.fenletia.videolocker.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Rows of FileBrowserActivity: the name in text1 with the item's icon on its left (none for -1),
 * in white on the dark theme and black on the light one.
 */
public class IconPathAdapter extends ArrayAdapter<FileBrowserItem> {
    final FileBrowserActivity activity;

    public IconPathAdapter(FileBrowserActivity activity, Context context, List<FileBrowserItem> items, int kind) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, items);
        this.activity = activity;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(android.R.id.text1);
        textView.setTextSize(16);
        int icon = getItem(position).icon;
        textView.setCompoundDrawablesWithIntrinsicBounds(icon != -1 ? icon : 0, 0, 0, 0);
        textView.setEllipsize(null);
        textView.setCompoundDrawablePadding((int) (5 * getContext().getResources().getDisplayMetrics().density + 0.5f));
        textView.setTextColor(activity.iddark ? Color.WHITE : Color.BLACK);
        return view;
    }
}
