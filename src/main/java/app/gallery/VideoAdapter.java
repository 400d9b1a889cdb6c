/*
 * Shows the videos in files as thumbnail rows, each with its duration and a checked overlay.
 * Binding reads each AlbumFile's checked flag to choose the overlay colour and the check icon. It
 * gets the thumbnail's MediaStore content URI from getFileUri, which may insert a new MediaStore
 * row. The click and long-click listeners given to the constructor go to every VideoViewHolder,
 * which reports taps back by position. Only one view type, 2, is produced and accepted.
 */
package app.gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.activity.GalleryActivity;
import com.fenletia.videolocker.activity.FolderSelectListener;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.util.AlbumUtils;

import java.io.File;
import java.util.List;

public final class VideoAdapter extends RecyclerView.Adapter {


    /**
     * Not set by the constructor and not final; until it is assigned, the adapter reports zero
     * items.
     */
    public List files;
    public final LayoutInflater inflater;
    public final FolderSelectListener itemClickListener;
    public final AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * The activity this adapter's Glide and MediaStore lookups use.
     */
    public final GalleryActivity activity;

    public VideoAdapter(GalleryActivity activity, FolderSelectListener itemClickListener, AdapterView.OnItemLongClickListener itemLongClickListener) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public final int getItemCount() {
        return this.files == null ? 0 : this.files.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position uses the same type; onCreateViewHolder accepts only this value.
        return 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder realHolder = (VideoViewHolder) holder;
        AlbumFile albumFile = (AlbumFile) this.files.get(position);
        ImageView checkedImage = realHolder.checkedImage;
        View selectBackground = realHolder.selectBackground;
        // Both branches set the background and the icon, so a recycled holder never keeps the
        // state of the item it showed before.
        if (albumFile.isChecked()) {
            // Checked items get a translucent black overlay (alpha 0x50 of 0xFF) and a visible
            // check icon; unchecked items get a fully transparent overlay with the icon gone.
            selectBackground.setBackgroundColor(Color.parseColor("#50000000"));
            checkedImage.setVisibility(View.VISIBLE);
        } else {
            selectBackground.setBackgroundColor(Color.parseColor("#00000000"));
            checkedImage.setVisibility(View.GONE);
        }
        // Glide is tied to the activity here, and the URI comes from a MediaStore lookup on every
        // bind.
        Glide.with((Context) activity).load(getFileUri(activity, new File(albumFile.getPath()))).apply(new RequestOptions().placeholder(R.drawable.video_default).error(R.drawable.video_default)).into(realHolder.contentImage);
        // The text is the file's stored duration, formatted by the album library's
        // convertDuration.
        realHolder.durationText.setText(AlbumUtils.convertDuration(albumFile.getDuration()));

    }

    // Looks up the video's MediaStore content URI, registering the file when it is not indexed yet.
    private static Uri getFileUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The match is on the _data column against the file's absolute path.
        Cursor cursorQuery = context.getContentResolver().query(contentUri, new String[]{"_id"}, "_data=? ", new String[]{path}, null);
        if (cursorQuery != null && cursorQuery.moveToFirst()) {
            int id = cursorQuery.getInt(cursorQuery.getColumnIndex("_id"));
            cursorQuery.close();
            // For example, a row with _id 42 gives the video content URI with 42 appended as its
            // last path segment.
            return Uri.withAppendedPath(contentUri, "" + id);
        }
        if (cursorQuery != null) {
            // The cursor is also closed here when it is non-null but has no rows.
            cursorQuery.close();
        }
        if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", path);
            // Registers the path as a new video row and returns whatever URI the resolver gives
            // back for it.
            return context.getContentResolver().insert(contentUri, contentValues);
        }
        // A file that is neither indexed nor present on disk gives null.
        return null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new VideoViewHolder(this.inflater.inflate(R.layout.item_content_video, parent, false), this.itemClickListener, this.itemLongClickListener);
        } else {
            // Reached only for a view type other than 2.
            throw new AssertionError("This should not be the case.");
        }
    }
}
