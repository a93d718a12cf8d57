/*
 * Runs a camera preview that decodes QR codes, or takes a code typed into AddQRCodeDialog, and
 * sends each code down one path: checkQRCode refuses a code already in the shared lot list or else
 * asks the server, and loadLot then reads the lot and adds it to GlobaDataHolder's list. A refusal
 * shows warn, whose dialog restarts decoding when closed; a taken lot or a network error restarts
 * decoding after NEXT_SCAN_DELAY_MS through scanNext. The camera opens in onResume, or in
 * surfaceCreated once the surface exists, and closes in onPause, which also drops any pending
 * delayed restart. The lot list is state shared with other screens.
 */
package com.evroro.pgapp.ux.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.camera.CameraManager;
import com.evroro.pgapp.decode.CaptureActivityHandler;
import com.evroro.pgapp.decode.DecodeManager;
import com.evroro.pgapp.decode.InactivityTimer;
import com.evroro.pgapp.entities.Product;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.dialog.AddQRCodeDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.evroro.pgapp.view.QrCodeFinderView;
import com.google.gson.Gson;
import com.google.zxing.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans the QR codes on the cans of an order: a read or typed code is checked with the server
 * (not sold yet and of this distributor, API_CHECK_EXIST_QRCODE), its lot is read (product, lot,
 * expiry, quantity; API_CHECK_QR_BRAVO), and a lot of a product of the order goes to
 * GlobaDataHolder's lot list, where the order screen reads it. The last lot and the count of
 * scanned lots are shown; the count opens the list of scanned lots.
 */
public class QrCodeFragment extends Fragment implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * ButterKnife.bind fills these fields from their view ids in onCreateView; the binding needs
     * them non-private to set them.
     */
    @BindView(R.id.tv_code)
    public TextView tvCode;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_qty)
    public TextView tvQty;
    @BindView(R.id.tv_expired_date)
    public TextView tvExpireDate;
    @BindView(R.id.view_product_scan)
    public View viewProductScan;
    @BindView(R.id.tv_qty_product)
    public TextView tvQtyProduct;
    @BindView(R.id.btn_AddQRCode)
    public Button btnAddQR;

    /**
     * Vibration length in milliseconds for each read code.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Left and right volume of the beep, on MediaPlayer's scale of 0 to 1.
     */
    private static final float BEEP_VOLUME = 0.10F;
    /** The pause after a read lot before the next can is scanned. */
    private static final long NEXT_SCAN_DELAY_MS = 1000L;

    private QrCodeFinderView mQrCodeFinderView;
    private SurfaceView mSurfaceView;
    private ImageView mIvFlashLight;
    private InactivityTimer mInactivityTimer;
    private CaptureActivityHandler mCaptureActivityHandler;
    private MediaPlayer mMediaPlayer;
    private final DecodeManager mDecodeManager = new DecodeManager();
    /**
     * Runs the delayed restart of decoding on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True while the preview surface exists; surfaceCreated and surfaceDestroyed keep it, and
     * onResume uses it to choose between opening the camera at once or waiting for the callback.
     */
    private boolean mHasSurface;
    private boolean mPermissionOk;
    private boolean mPlayBeep;
    /**
     * The flash state the next tap switches to; turnFlashLight keeps it as the opposite of the
     * state it just set.
     */
    private boolean mNeedFlashLightOpen = true;

    private boolean isFromExchange;
    /**
     * Starts empty, so when newInstance gets null, findProduct finds nothing and every lot is
     * refused.
     */
    private List<Product> products = new ArrayList<>();
    private User user;
    private ProgressDialog progressDialog;

    /**
     * Public no-argument constructor, which the framework needs in order to recreate the fragment.
     */
    public QrCodeFragment() {
    }

    /**
     * products are the order's products: only their lots are taken. Kept on the instance, like the
     * other screens' arguments.
     */
    public static QrCodeFragment newInstance(boolean isFromExchange, List<Product> products) {
        QrCodeFragment fragment = new QrCodeFragment();
        fragment.setArguments(new Bundle());
        fragment.isFromExchange = isFromExchange;
        // A null list keeps the empty default.
        if (products != null) {
            fragment.products = products;
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        // CameraManager.init runs here, before CameraManager.get() is used in the later lifecycle
        // callbacks.
        CameraManager.init(getActivity());
        mInactivityTimer = new InactivityTimer(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_code, container, false);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ButterKnife.bind(this, view);
        mQrCodeFinderView = view.findViewById(R.id.qr_code_view_finder);
        mSurfaceView = view.findViewById(R.id.qr_code_preview_view);
        mIvFlashLight = view.findViewById(R.id.qr_code_iv_flash_light);
        mIvFlashLight.setOnClickListener(this);
        view.findViewById(R.id.im_back).setOnClickListener(this);
        viewProductScan.setOnClickListener(v -> onViewProductScanClick());
        // A new view has no surface yet; surfaceCreated sets the flag.
        mHasSurface = false;
        // The shared list may already hold lots, so the count is shown before any scan.
        showCount();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is used only if the device has one and the app holds the CAMERA permission;
        // both are checked again on each resume because the permission can change while the screen
        // is paused.
        mPermissionOk = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                && getActivity().getPackageManager().checkPermission(Manifest.permission.CAMERA,
                getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!mPermissionOk) {
            // The code can still be typed.
            mQrCodeFinderView.setVisibility(View.GONE);
            mDecodeManager.showPermissionDeniedDialog(getActivity());
            return;
        }
        // Each resume starts with the flash off, so the next tap turns it on.
        turnFlashLight(false);
        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        // If the surface survived the pause, the camera opens now; otherwise surfaceCreated opens
        // it when the surface is ready.
        if (mHasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
        AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Beep only in normal ringer mode; silent and vibrate modes get the vibration alone.
        mPlayBeep = audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        initBeepSound();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending scanNext so that restartPreview does not run after the decode handler
        // has quit.
        mainHandler.removeCallbacksAndMessages(null);
        if (mCaptureActivityHandler != null) {
            // Decoding stops before the camera driver is closed.
            mCaptureActivityHandler.quitSynchronously();
            mCaptureActivityHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        // The timer and the media player are released here, once, because they outlive each pause
        // and resume.
        mInactivityTimer.shutdown();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(getActivity(), getString(R.string.qr_code_camera_not_found), Toast.LENGTH_SHORT).show();
            return;
        } catch (RuntimeException e) {
            mDecodeManager.showPermissionDeniedDialog(getActivity());
            return;
        }
        mQrCodeFinderView.setVisibility(View.VISIBLE);
        // A handler that already exists is kept, so a second initCamera does not start a second
        // decoder; decoded results come back through handleDecode.
        if (mCaptureActivityHandler == null) {
            mCaptureActivityHandler = new CaptureActivityHandler(this::handleDecode);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback for the same surface from opening the camera twice.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    /** A code read by the camera, or null when one was seen but could not be read. */
    public void handleDecode(Result result) {
        // Every result, readable or not, counts as activity for the inactivity timer.
        mInactivityTimer.onActivity();
        // An unreadable code shows a dialog whose callback restarts decoding; a readable code is
        // trimmed and checked.
        if (result == null || TextUtils.isEmpty(result.getText())) {
            mDecodeManager.showCouldNotReadQrCodeFromScanner(getActivity(), this::restartPreview);
        } else {
            playBeepSoundAndVibrate();
            checkQRCode(result.getText().trim());
        }
    }

    private void restartPreview() {
        if (mCaptureActivityHandler != null) {
            mCaptureActivityHandler.restartPreviewAndDecode();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qr_code_iv_flash_light) {
            // The flag holds the state to switch to, so each tap toggles the flash.
            turnFlashLight(mNeedFlashLightOpen);
        } else if (v.getId() == R.id.im_back) {
            getActivity().onBackPressed();
        }
    }

    @OnClick(R.id.btn_AddQRCode)
    void onBtnAddQRCodeClick() {
        // A typed code is trimmed and goes through the same check as a scanned one.
        AddQRCodeDialog.newInstance(isFromExchange, code -> checkQRCode(code.trim())).show(getFragmentManager(), "AddQRCodeDialog");
    }

    /** The list of scanned lots, over this screen on the back stack. */
    private void onViewProductScanClick() {
        ViewProductScanFragment fragment = ViewProductScanFragment.newInstance();
        // Replaces this screen in R.id.container and keeps it on the back stack, so going back
        // returns here; the view is rebuilt then, and showCount reads the list again.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    private void turnFlashLight(boolean on) {
        // Example: turnFlashLight(true) sets the flag to false, shows the flash-off icon and
        // lights the flash, so the next tap passes false.
        mNeedFlashLightOpen = !on;
        mIvFlashLight.setBackgroundResource(on ? R.drawable.ic_flash_off : R.drawable.ic_flash_on);
        CameraManager.get().setFlashLight(on);
    }

    private void initBeepSound() {
        // The player is made only once, and only when beeping is allowed; after a resume in silent
        // mode an existing player stays, but playBeepSoundAndVibrate will not start it.
        if (mPlayBeep && mMediaPlayer == null) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Rewinds after each play so the next start plays the whole beep.
            mMediaPlayer.setOnCompletionListener(player -> player.seekTo(0));
            // try-with-resources closes the descriptor after setDataSource; if loading fails,
            // mMediaPlayer is null and scans go on without sound.
            try (AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep)) {
                mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                mMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mMediaPlayer.prepare();
            } catch (IOException e) {
                mMediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (mPlayBeep && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        // Vibrates in every ringer mode.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }

    /** Scans the next can after a pause, so the same can is not read twice at once. */
    private void scanNext() {
        mainHandler.postDelayed(this::restartPreview, NEXT_SCAN_DELAY_MS);
    }

    /**
     * A code already in the list is refused at once; else the server says whether it can be sold
     * (ErrorCode > 0), with its message when not.
     */
    private void checkQRCode(String code) {
        // A local check comes first, with no request: a code that matches a live lot in the list,
        // ignoring case, is refused.
        if (findLot(code) != null) {
            warn("Mã QR " + code + " đã được quét");
            return;
        }
        // The code is URL-encoded before it goes into the query; the user code and company code
        // fill the pattern before it.
        String url = String.format(EndPoints.API_CHECK_EXIST_QRCODE, user.getUserCode(), user.getCpnyCode(), Uri.encode(code));
        get(url, response -> {
            JSONObject results = response.optJSONObject("results");
            // Only an ErrorCode above zero lets the code through. Example: ErrorCode 1 goes to
            // loadLot; 0, a negative value or a missing key (optInt then gives 0) shows Msg; a
            // missing results object shows the fixed message.
            if (results != null && results.optInt("ErrorCode") > 0) {
                loadLot(code);
            } else {
                warn(results != null ? results.optString("Msg") : "Mã QR không hợp lệ");
            }
        });
    }

    /** Reads the code's lot; only a lot of a product of this order is taken. */
    private void loadLot(String code) {
        get(String.format(EndPoints.API_CHECK_QR_BRAVO, Uri.encode(code)), response -> {
            // Only the first entry of results is used.
            JSONArray results = response.optJSONArray("results");
            if (results == null || results.length() == 0) {
                warn("Không tìm thấy thông tin lô của mã QR " + code);
                return;
            }
            StockProduct.Lot lot;
            try {
                // Gson maps the first entry's JSON onto a Lot; an entry that is not a JSON object
                // raises JSONException and is handled as no lot found.
                lot = new Gson().fromJson(results.getJSONObject(0).toString(), StockProduct.Lot.class);
            } catch (JSONException e) {
                warn("Không tìm thấy thông tin lô của mã QR " + code);
                return;
            }
            // The lot's product code is matched against the order's products, ignoring case.
            Product product = findProduct(lot.getProductCode());
            if (product == null) {
                warn("Sản phẩm " + lot.getProductCode() + " không có trong danh sách đặt hàng");
                return;
            }
            // The lot gets its code and the product's name, unit and box flag; the new flag is set
            // true and the delete flag false, so findLot and showCount count the lot.
            lot.setQrCode(code);
            lot.setProductName(product.getName());
            lot.setUnit(product.getUnit());
            lot.setOnlyQRBox(product.isOnlyQRBox());
            lot.setNew(true);
            lot.setIsDelete(false);
            // The lot is appended to the shared list that the order screen reads, then shown, and
            // decoding restarts after the pause.
            GlobaDataHolder.getGlobaDataHolder().getProductLotList().add(lot);
            showLot(lot);
            scanNext();
        });
    }

    /**
     * Shared GET helper: it shows the progress dialog, runs onResponse only while the fragment is
     * attached, and on a network error shows the error and schedules the next scan. A response
     * that arrives after detach is dropped and does not restart decoding.
     */
    private void get(String url, com.android.volley.Response.Listener<JSONObject> onResponse) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        JsonRequest request = new JsonRequest(Request.Method.GET, url, null,
                response -> {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    if (isAdded()) {
                        onResponse.onResponse(response);
                    }
                },
                error -> {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    MsgUtils.logAndShowErrorMessage(getActivity(), error);
                    scanNext();
                }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /** A scanned lot with this code that was not removed, or null. */
    private static StockProduct.Lot findLot(String code) {
        // Removed lots are skipped, so the code of a removed lot can be scanned again.
        for (StockProduct.Lot lot : GlobaDataHolder.getGlobaDataHolder().getProductLotList()) {
            if (!lot.getIsDelete() && lot.getQrCode().equalsIgnoreCase(code)) {
                return lot;
            }
        }
        return null;
    }

    private Product findProduct(String code) {
        for (Product product : products) {
            // Products without a code never match.
            if (product.getCode() != null && product.getCode().equalsIgnoreCase(code)) {
                return product;
            }
        }
        return null;
    }

    private void showLot(StockProduct.Lot lot) {
        tvCode.setText(lot.getProductCode());
        tvName.setText(lot.getProductName());
        tvQty.setText(lot.getQty() + " " + lot.getUnit());
        tvExpireDate.setText(lot.getExpireDate());
        showCount();
    }

    /** The number of scanned lots, as the list of scanned lots shows them. */
    private void showCount() {
        int count = 0;
        for (StockProduct.Lot lot : GlobaDataHolder.getGlobaDataHolder().getProductLotList()) {
            // Counts live lots whose QR code is neither empty nor the NoQR marker, so lots without
            // a code are left out. Example: lots with codes A, NoQR and B, with B removed, give 1.
            if (!lot.getQrCode().isEmpty() && !lot.getQrCode().equalsIgnoreCase("NoQR") && !lot.getIsDelete()) {
                count++;
            }
        }
        tvQtyProduct.setText(String.valueOf(count));
    }

    /** Shows why a code was not taken; closing the message scans again. */
    private void warn(String message) {
        WarnDialog.newInstance("Thông báo", message, new PopupInterface() {
            @Override
            public void yesOption() {
            }

            @Override
            public void noOption() {
            }

            @Override
            public void successDialog() {
            }

            @Override
            public void warnDialog() {
                // Closing the warning restarts decoding; the other callbacks do nothing.
                restartPreview();
            }
        }).show(getFragmentManager(), "WarnDialog");
    }
}
