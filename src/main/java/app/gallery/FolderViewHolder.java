/*
 * Holds the preview image, title and radio button of one folder row, and passes taps on the row to
 * a listener along with the row's adapter position.
 */
package app.gallery;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.album.R;
import com.yanzhenjie.album.impl.OnItemClickListener;

public final class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView previewImage;
    public final TextView titleText;

    public final AppCompatRadioButton radioButton;
    public final OnItemClickListener listener;

    public FolderViewHolder(View convertView, ColorStateList tintList, OnItemClickListener listener) {
        super(convertView);
        this.listener = listener;
        this.previewImage = convertView.findViewById(R.id.iv_gallery_preview_image);
        this.titleText = convertView.findViewById(R.id.tv_gallery_preview_title);
        this.radioButton = convertView.findViewById(R.id.rb_gallery_preview_check);
        // Taps anywhere on the row reach onClick.
        convertView.setOnClickListener(this);
        // setSupportButtonTintList comes from AppCompatRadioButton and colours the button with the
        // adapter's tint list.
        this.radioButton.setSupportButtonTintList(tintList);
    }

    @Override
    public final void onClick(View v) {
        if (this.listener != null) {
            // The position is passed on unchecked, so it can be -1 when the holder has no bound
            // position.
            this.listener.onItemClick(v, getBindingAdapterPosition());
        }
    }
}
