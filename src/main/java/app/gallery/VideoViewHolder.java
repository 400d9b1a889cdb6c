/*
 * Holds the thumbnail, duration text, check icon and overlay of one video row. Taps on the row go
 * to the click listener with the row's adapter position; positions below zero are logged and
 * dropped. Long-click events that arrive through onItemLongClick are passed to the second
 * listener.
 */
package app.gallery;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenletia.videolocker.R;
import com.fenletia.videolocker.activity.FolderSelectListener;
import com.yanzhenjie.album.impl.OnItemClickListener;

public final class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    public final ImageView contentImage;
    public final TextView durationText;
    public final ImageView checkedImage;
    public final ImageView selectBackground;
    /**
     * Declared with the album library's OnItemClickListener type, while the constructor takes a
     * FolderSelectListener.
     */
    public final OnItemClickListener itemClickListener;
    public final AdapterView.OnItemLongClickListener itemLongClickListener;

    public VideoViewHolder(View convertView, FolderSelectListener itemClickListener, AdapterView.OnItemLongClickListener itemLongClickListener) {
        super(convertView);
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.contentImage = convertView.findViewById(R.id.iv_album_content_image);
        this.durationText = convertView.findViewById(R.id.tv_duration);
        this.checkedImage = convertView.findViewById(R.id.checked_img);
        this.selectBackground = convertView.findViewById(R.id.select_image_back);
        // Only a click listener is registered on the view.
        convertView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        if (this.itemClickListener != null) {
            int position = getBindingAdapterPosition();
            // A value of -1 means the holder has no bound position, and such a tap is logged
            // instead of passed on.
            if (position >= 0) {
                this.itemClickListener.onItemClick(v, position);
            } else {
                Log.w("Adapter", "VideoViewHolder.onClick: Invalid position (" + position + "), view holder may be detached");
            }
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.itemLongClickListener != null) {
            this.itemLongClickListener.onItemLongClick(parent, view, position, id);
        }
        // Returns false whether or not a listener exists, so the event is never reported as
        // consumed.
        return false;
    }
}
