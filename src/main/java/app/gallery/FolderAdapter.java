/*
 * Binds a list of album folders to rows of a chooser list, each row showing a count-prefixed
 * title, a radio button and a preview of the folder's first file. Rows come from FolderViewHolder,
 * which reports taps back to checkFolder. That method checks the folder at the tapped position,
 * unchecks every other one, rebinds all rows and closes the dialog in the dialog field when one
 * has been assigned. The list is kept by reference, so the checked flags set here are seen by
 * whoever else holds it.
 */
package app.gallery;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenletia.videolocker.R;
import com.fenletia.videolocker.activity.GalleryActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumFolder;

import java.io.File;
import java.util.List;

public final class FolderAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final Context context;
    public final ColorStateList tintList;

    /**
     * Assigned from outside after construction; checkFolder dismisses it only when it is non-null.
     */
    public BottomSheetDialog dialog;
    public final List folders;

    public FolderAdapter(GalleryActivity activity, List folders, ColorStateList tintList) {
        this.inflater = LayoutInflater.from(activity);
        // Glide requests made with the application context follow the application's lifecycle
        // rather than the activity's.
        this.context = activity.getApplicationContext();
        this.tintList = tintList;
        this.folders = folders;
    }

    @Override
    public final int getItemCount() {
        // A null list is treated as empty, giving no rows.
        return this.folders == null?0:this.folders.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder realHolder = (FolderViewHolder)holder;
        // The bind position is used: while updates are pending the holder's own position is -1.
        AlbumFolder albumFolder = (AlbumFolder)this.folders.get(position);
        List albumFiles = albumFolder.getAlbumFiles();
        if (albumFiles != null && !albumFiles.isEmpty()) {
            // For example, a folder named Camera holding 5 files gets the title "(5) Camera".
            StringBuilder titleBuilder = new StringBuilder();
            titleBuilder.append("(");
            titleBuilder.append(albumFiles.size());
            titleBuilder.append(") ");
            titleBuilder.append(albumFolder.getName());
            realHolder.titleText.setText(titleBuilder.toString());
            realHolder.radioButton.setChecked(albumFolder.isChecked());
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.video_default).error(R.drawable.video_default);
            try {
                // The preview is the folder's first file, loaded by path; the placeholder shows
                // while loading and also when the load fails.
                Glide.with(this.context).load(Uri.fromFile(new File(((AlbumFile)albumFiles.get(0)).getPath()))).apply(requestOptions).into(realHolder.previewImage);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        } else {
            // An empty folder gets a toast on each bind; its row shows its own title, check and
            // the default preview.
            realHolder.titleText.setText("(0) " + albumFolder.getName());
            realHolder.radioButton.setChecked(albumFolder.isChecked());
            // Clearing first cancels any load a recycled holder still has pending, so that load
            // cannot later replace the default image.
            Glide.with(this.context).clear(realHolder.previewImage);
            realHolder.previewImage.setImageResource(R.drawable.video_default);
            Toast.makeText(this.context, this.context.getResources().getString(R.string.No_Video_Found), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the album library's folder layout; the tint list colours each row's radio
        // button, and checkFolder is the tap callback.
        return new FolderViewHolder(this.inflater.inflate(com.yanzhenjie.album.R.layout.album_item_dialog_folder, parent, false), this.tintList, this::checkFolder);
    }

    // The picked folder becomes the only checked one, and the dialog holding the list closes.
    private void checkFolder(View view, int position) {
        // Each folder's flag is rewritten, so a position outside the list, such as -1, leaves no
        // folder checked.
        for (int i = 0; i < getItemCount(); i++) {
            ((AlbumFolder) this.folders.get(i)).setChecked(i == position);
        }
        // All rows are rebound because at least two of them change: the old choice and the new
        // one.
        notifyDataSetChanged();
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
