package com.evroro.pgapp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.evroro.pgapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes one photo with the phone's camera app for a fragment. Built with Camera.Builder;
 * MainActivity.setCamera calls takePicture, the camera app writes the picture into a file of the
 * app's (handed over through the FileProvider of the manifest), and the result comes back to the
 * fragment's onActivityResult with the builder's request code, where getCameraBitmapPath gives
 * the picture.
 */
public class Camera {

    private final Fragment fragment;
    private final int requestCode;
    private final String directory;
    private final String name;
    private final String imageFormat;
    private final int imageHeight;
    private final boolean resetToCorrectOrientation;
    /**
     * Set by takePicture. Until then it is null, so getCameraBitmapPath returns null.
     */
    private File file;

    private Camera(Builder builder, Fragment fragment) {
        this.fragment = fragment;
        this.requestCode = builder.requestCode;
        this.directory = builder.directory;
        this.name = builder.name;
        this.imageFormat = builder.imageFormat;
        this.imageHeight = builder.imageHeight;
        this.resetToCorrectOrientation = builder.resetToCorrectOrientation;
    }

    /**
     * Opens the camera app; its answer goes to the fragment that built this camera. The picture
     * is written to directory/name.format under the app's files.
     */
    public void takePicture() {
        // requireContext throws IllegalStateException when the fragment is not attached.
        Context context = fragment.requireContext();
        File root = context.getExternalFilesDir(null);
        // Falls back to internal files when external storage is unavailable. The FileProvider must
        // cover both places, or getUriForFile throws IllegalArgumentException.
        File dir = new File(root != null ? root : context.getFilesDir(), directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // With the default name every photo goes to pics/photo.jpg and overwrites the last one,
        // unless the builder sets another name.
        file = new File(dir, name + "." + imageFormat);
        // The authority must match the provider declared in the manifest: the package name plus
        // ".fileprovider".
        Uri output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // The fragment, not its activity, starts the intent, so the result arrives in the
            // fragment's onActivityResult with this request code.
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            MsgUtils.showToast(context, 2, context.getString(R.string.visit_no_camera), MsgUtils.ToastLength.SHORT);
        }
    }

    /**
     * The path of the picture the camera app saved, turned upright (from its EXIF orientation)
     * and scaled down to the asked height when one was set; null when there is no picture.
     */
    public String getCameraBitmapPath() {
        // A capture that wrote nothing leaves the file missing or empty.
        if (file == null || !file.exists() || file.length() == 0) {
            return null;
        }
        // Decoded at full size, 4 bytes per pixel: a 4000x3000 photo takes about 48 MB.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        if (resetToCorrectOrientation) {
            matrix.postRotate(rotation(file));
        }
        if (imageHeight > 0 && bitmap.getHeight() > imageHeight) {
            // The scale uses the height before the turn. A 4000x3000 picture with limit 1000 gives
            // 0.333 and becomes 1333x1000; turned 90 degrees, the same picture is saved 1000 wide
            // and 1333 high.
            float scale = (float) imageHeight / bitmap.getHeight();
            matrix.postScale(scale, scale);
        }
        // Rewritten only for a non-identity matrix. Otherwise createBitmap could hand back the
        // source itself, and recycling changed would recycle bitmap too. An untouched file keeps
        // the camera's EXIF.
        if (!matrix.isIdentity()) {
            Bitmap changed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // Overwrites the camera's file. The new file has no EXIF, so its orientation later
            // reads as normal; this is why the pixels are turned first.
            try (OutputStream out = new FileOutputStream(file)) {
                // Any format other than "png" is written as JPEG, whatever the extension. Quality
                // 90 applies to JPEG only.
                changed.compress("png".equalsIgnoreCase(imageFormat) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return null;
            } finally {
                changed.recycle();
            }
        }
        bitmap.recycle();
        return file.getAbsolutePath();
    }

    /**
     * Degrees clockwise read from the EXIF orientation. Mirrored orientations and unreadable files
     * give 0.
     */
    private static int rotation(File file) {
        try {
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Defaults: request code 0, pics/photo.jpg, no height limit, no turning.
     */
    public static class Builder {
        private int requestCode;
        private String directory = "pics";
        private String name = "photo";
        private String imageFormat = "jpg";
        private int imageHeight;
        private boolean resetToCorrectOrientation;

        public Builder resetToCorrectOrientation(boolean reset) {
            this.resetToCorrectOrientation = reset;
            return this;
        }

        public Builder setTakePhotoRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        /** The largest height of the picture getCameraBitmapPath gives, in pixels. */
        public Builder setImageHeight(int imageHeight) {
            // 0 or less means no limit. Pictures are only ever scaled down, never up.
            this.imageHeight = imageHeight;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /** "jpg" or "png". */
        public Builder setImageFormat(String imageFormat) {
            this.imageFormat = imageFormat;
            return this;
        }

        public Camera build(Fragment fragment) {
            if (fragment == null) {
                throw new IllegalArgumentException("Camera needs the fragment that takes the photo");
            }
            return new Camera(this, fragment);
        }
    }
}
