package com.evroro.pgapp.ux.dialog;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.Image;
import com.evroro.pgapp.interfaces.ImageInterface;
import com.evroro.pgapp.utils.ImageUtils;

import java.io.File;

/**
 * One photo of a visit over the whole screen. Chụp lại calls ImageInterface.onImageSelected (the
 * caller drops the photo and opens the camera again), Xóa calls onImageDelete, Đóng only closes.
 */
public class FullImageDialog extends DialogFragment {
    private Image image;
    private ImageInterface imageInterface;

    public static FullImageDialog newInstance(Image image, ImageInterface imageInterface) {
        FullImageDialog dialog = new FullImageDialog();
        dialog.image = image;
        dialog.imageInterface = imageInterface;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A black full-screen theme with no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_full_image, container, false);
        loadPhoto(view.findViewById(R.id.img_full));
        view.findViewById(R.id.btn_close_image).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_delete_image).setOnClickListener(v -> {
            // Both delete and retake close the dialog first and only then call back with the same
            // image.
            dismiss();
            imageInterface.onImageDelete(image);
        });
        view.findViewById(R.id.btn_retake_image).setOnClickListener(v -> {
            dismiss();
            imageInterface.onImageSelected(image);
        });
        return view;
    }

    /**
     * Found by name as the thumbnails are: in the media store from Android Q on, else in the photo
     * folder; the display photos are plain files under DMS/Images.
     */
    private void loadPhoto(ImageView imageView) {
        // Before Android Q there is no media store lookup. Any null from the lookup also falls
        // through to the files below.
        Object source = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? ImageUtils.getUriFromFile(image.getImageName(), requireContext()) : null;
        if (source == null) {
            File file = new File(ImageUtils.getFolderImages(), image.getImageName());
            // The photo folder is tried first, then DMS/Images under external storage.
            source = file.exists() ? file : new File(Environment.getExternalStorageDirectory() + "/DMS/Images", image.getImageName());
        }
        // placeholder_error shows while the photo loads.
        Glide.with(this).load(source).placeholder(R.drawable.placeholder_error).into(imageView);
    }
}
