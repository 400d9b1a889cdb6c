package app.dispatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.activity.result.IntentSenderRequest;
import androidx.core.content.res.ResourcesCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenletia.videolocker.activity.FileOperationContext;
import com.fenletia.videolocker.activity.GalleryActivity;
import com.fenletia.videolocker.activity.ManageVideoNew;
import com.fenletia.videolocker.activity.PassWordEntry;
import com.fenletia.videolocker.activity.PhotoTakenCallback;
import com.fenletia.videolocker.activity.VideoGalleryIntent;
import com.fenletia.videolocker.settings.BackupTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Runs one of several posted actions, chosen by opcode. firstArg is the receiver and secondArg the
 * payload. Their runtime types must match the casts in that opcode's case, or run() throws
 * ClassCastException.
 */
public final class ActionRunnable implements Runnable {
    public final int opcode;
    public final Object firstArg;
    public final Object secondArg;

    public ActionRunnable(final int opcode, final Object firstArg, final Object secondArg) {
        this.opcode = opcode;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 9: {
                ((ResourcesCompat.FontCallback)this.firstArg).onFontRetrieved((Typeface)this.secondArg);
                break;
            }
            case 8: {
                final BackupTask backupTask = (BackupTask)this.firstArg;
                final Exception ex = (Exception)this.secondArg;
                if (ex.getMessage() != null) {
                    // Nothing is shown when the exception has no message.
                    final Toast toast = Toast.makeText(backupTask.owner.getActivity(), ex.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                break;
            }
            case 7: {
                VideoGalleryIntent.handleFile((VideoGalleryIntent)this.firstArg, (File)this.secondArg);
                break;
            }
            case 6: {
                final PhotoTakenCallback photoTakenCallback = (PhotoTakenCallback)this.firstArg;
                final byte[] data = (byte[])this.secondArg;
                final PassWordEntry passWordEntry = photoTakenCallback.passwordEntry;
                try {
                    final long currentTimeMillis = System.currentTimeMillis();
                    // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves the
                    // memory for a full camera frame.
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    final Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    // Camera data that cannot be decoded is logged and dropped, and no file is
                    // written.
                    if (decoded == null) {
                        Log.e(PassWordEntry.getTag(passWordEntry), "Failed to decode bitmap from camera data");
                        return;
                    }
                    // Landscape frames are turned upright before saving
                    float rotation;
                    if (decoded.getHeight() < decoded.getWidth()) {
                        rotation = -90.0f;
                    }
                    else {
                        rotation = 0.0f;
                    }
                    Bitmap bitmap;
                    if (rotation != 0.0f) {
                        final Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        // The rotated copy replaces the decoded bitmap, so the original is
                        // recycled at once to free its pixels.
                        bitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                        decoded.recycle();
                    }
                    else {
                        bitmap = decoded;
                    }
                    File intruderDir;
                    // From API 30 the folder is "Intruder". On older versions it is ".Intruder", a
                    // dot-prefixed name that Unix-style listings treat as hidden.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        intruderDir = new File(PassWordEntry.getMainDirectory(passWordEntry).getAbsolutePath() + "/Intruder");
                    }
                    else {
                        intruderDir = new File(PassWordEntry.getMainDirectory(passWordEntry).getAbsolutePath() + "/.Intruder");
                    }
                    // If the directory neither exists nor can be created, the bitmap is freed
                    // before returning rather than left for garbage collection.
                    if (!intruderDir.exists() && !intruderDir.mkdirs()) {
                        Log.e(PassWordEntry.getTag(passWordEntry), "Failed to create intruder directory");
                        bitmap.recycle();
                        return;
                    }
                    File photoFile;
                    // This uses the same folder choice as above. The millisecond timestamp
                    // prefixes the name: 123456 gives "123456intruder.jpg". Photos taken in
                    // different milliseconds therefore get distinct files.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        photoFile = new File(PassWordEntry.getMainDirectory(passWordEntry).getAbsolutePath() + "/Intruder/" + currentTimeMillis + "intruder.jpg");
                    }
                    else {
                        photoFile = new File(PassWordEntry.getMainDirectory(passWordEntry).getAbsolutePath() + "/.Intruder/" + currentTimeMillis + "intruder.jpg");
                    }
                    try {
                        try (final FileOutputStream fileOutputStream = new FileOutputStream(photoFile)) {
                            // The bitmap is saved as JPEG at quality 85. try-with-resources closes
                            // the stream even if writing fails.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fileOutputStream);
                        }
                    }
                    catch (IOException e) {
                        Log.e(PassWordEntry.getTag(passWordEntry), "Error saving intruder photo: " + e.getMessage());
                    }
                    finally {
                        // The bitmap is recycled whether or not the write succeeded. It is not
                        // used again in this case.
                        bitmap.recycle();
                    }
                }
                catch (Exception e) {
                    // Exceptions from decoding, rotating or building paths are logged here instead
                    // of escaping run().
                    Log.e(PassWordEntry.getTag(passWordEntry), "Error processing intruder photo: " + e.getMessage(), e);
                }
                break;
            }
            case 5: {
                ManageVideoNew.moveFilesLegacy((ManageVideoNew)this.firstArg, (List)this.secondArg);
                break;
            }
            case 4: {
                final FileOperationContext fileOperationContext = (FileOperationContext)this.firstArg;
                final Integer[] progress = (Integer[])this.secondArg;
                final MaterialDialog dialog = fileOperationContext.dialog;
                // Progress that arrives while no dialog is set is dropped. Only progress[0] is
                // read.
                if (dialog != null) {
                    dialog.setProgress(progress[0]);
                }
                break;
            }
            case 3: {
                final FileOperationContext fileOperationContext = (FileOperationContext)this.firstArg;
                final IntentSenderRequest request = (IntentSenderRequest)this.secondArg;
                GalleryActivity.getDeleteRequestLauncher(fileOperationContext.activity).launch(request);
                break;
            }
        }
    }
}
