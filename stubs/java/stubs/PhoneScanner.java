/*
 * Stands in for the parts of the phone a QR scan needs, which Robolectric lacks: a back camera the
 * app may open (the camera feature), the surface a SurfaceView gets once it is on screen, camera
 * preview frames (a QR code of a given text, made with zxing's encoder, as an NV21 frame handed to
 * the preview callback the app registered) and a media player that plays any sound (the beep).
 * Phone's `scan` command uses it.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.evroro.pgapp.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class PhoneScanner {
    /** The surfaces the phone has already created (a SurfaceView's surface is created once). */
    private static final Set<SurfaceHolder> created = Collections.newSetFromMap(new WeakHashMap<>());

    private PhoneScanner() {}

    /** The phone has a back camera, and its media player plays any sound it is given. */
    static void install() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // The back camera's sensor is fixed at 90 degrees here, where a real device reports its
        // own mounting.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // Every sound is given 150 ms and no preparation delay, whatever its source, where a real
        // player takes the length of the sound itself.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(150, 0));
    }

    /**
     * The camera sees a QR code of this text: the surfaces of the activity's preview views are
     * created (which opens the camera where the app waits for them), then one preview frame goes to
     * the app's preview callback and the app's decoding thread is let finish with it.
     */
    static void scan(Activity activity, String text) {
        createSurfaces(activity.getWindow().getDecorView());
        CameraManager manager = CameraManager.get();
        Camera camera = manager == null ? null : manager.getCamera();
        if (camera == null) {
            throw new IllegalStateException("the camera is not open");
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        ShadowCamera shadow = Shadow.extract(camera);
        shadow.invokePreviewCallback(frame(text, size.width, size.height));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                try {
                    shadowOf(looper).idle();
                } catch (RuntimeException e) {
                    // a looper that is quitting has nothing left to run
                }
            }
        }
    }

    private static void createSurfaces(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            if (created.add(holder)) {
                for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                createSurfaces(group.getChildAt(i));
            }
        }
    }

    /** An NV21 frame (grey, with neutral colour) showing the QR code of text in its middle. */
    static byte[] frame(String text, int width, int height) {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
                    Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.MARGIN, 1));
        } catch (WriterException e) {
            throw new IllegalArgumentException("no QR code for " + text, e);
        }
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 200);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                frame[(top + y) * width + left + x] = (byte) (matrix.get(x, y) ? 20 : 235);
            }
        }
        return frame;
    }
}
