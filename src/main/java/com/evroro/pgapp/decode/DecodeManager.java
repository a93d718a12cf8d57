package com.evroro.pgapp.decode;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evroro.pgapp.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the QR code of a camera frame with zxing, and shows the scanner's dialogs: camera refused,
 * and code that could not be read.
 */
public class DecodeManager {

    /** Called when the user closes the could-not-read dialog, to scan again. */
    public interface OnRefreshCameraListener {
        void refresh();
    }

    /**
     * One reader serves every frame; the finally below resets it after each decode.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    public DecodeManager() {
        // Text inside codes is read as UTF-8 rather than guessed.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    /**
     * The QR code in a preview frame (NV21: the luminance plane comes first, width x height), or
     * null when a code is in the frame but could not be read (damaged or blurred).
     *
     * @throws NotFoundException when the frame holds no QR code
     */
    public Result decode(byte[] data, int width, int height) throws NotFoundException {
        // The crop is the whole frame, at offset 0,0, so only the first width x height bytes
        // (luminance) are read. For 640x480 that is 307200 bytes. false: the image is not
        // mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return reader.decode(bitmap, hints);
        } catch (ChecksumException | FormatException e) {
            return null;
        } finally {
            // Runs even when decode throws, so the next frame starts clean.
            reader.reset();
        }
    }

    public void showPermissionDeniedDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.qr_code_notification)
                .setMessage(R.string.qr_code_camera_permission_denied)
                .setPositiveButton(R.string.qr_code_positive_button_know, null)
                .show();
    }

    /**
     * Not cancelable, so the only way out is the close button. It calls refresh, or only closes
     * when listener is null.
     */
    public void showCouldNotReadQrCodeFromScanner(Context context, OnRefreshCameraListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.qr_code_notification)
                .setMessage(R.string.qr_code_could_not_read_qr_code_from_scanner)
                .setPositiveButton(R.string.qr_code_close, (dialog, which) -> {
                    if (listener != null) {
                        listener.refresh();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
