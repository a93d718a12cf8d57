/*
 * Runs a camera QR scanner inside the main activity and turns a scanned or hand-typed code into a
 * gift-exchange order lookup. onResume checks camera hardware and permission, then opens the
 * camera at once if the preview surface exists or waits for surfaceCreated; initCamera then
 * creates the capture handler, which is given this fragment and whose results arrive in
 * handleDecode. A good scan beeps, vibrates and goes to loadMooziOrder, which sends a GET built
 * from the code, the active user and the customer and shift codes from newInstance. On success the
 * fragment pops itself and passes the order detail to the ScanQRCodeInterface. A server-side
 * failure shows a warning whose action restarts scanning.
 */
package com.evroro.pgapp.ux.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.camera.CameraManager;
import com.evroro.pgapp.decode.CaptureActivityHandlerExchangeGift;
import com.evroro.pgapp.decode.DecodeManager;
import com.evroro.pgapp.decode.InactivityTimer;
import com.evroro.pgapp.entities.ExchangeGiftOrderDetailResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.interfaces.ScanQRCodeInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.dialog.AddQRCodeDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.evroro.pgapp.view.QrCodeFinderView;
import com.android.volley.Request;
import com.google.zxing.Result;

import java.io.IOException;

/**
 * Implements SurfaceHolder.Callback so that the preview surface's lifecycle decides when the
 * camera opens, and OnClickListener for the back and flash icons; the add-code button is wired
 * through its view binding instead.
 */
public class QrCodeExchangeGiftFragment extends Fragment implements SurfaceHolder.Callback, View.OnClickListener {
    @BindView(R.id.btn_AddQRCode)
    public Button btnAddQR;
    private QrCodeFinderView mQrCodeFinderView;
    private SurfaceView mSurfaceView;
    private InactivityTimer mInactivityTimer;
    private CaptureActivityHandlerExchangeGift mCaptureActivityHandler;
    private MediaPlayer mMediaPlayer;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the callback, and surfaceCreated uses it so the camera is
     * not opened twice.
     */
    private boolean mHasSurface;
    private boolean mVibrate;
    private boolean mPlayBeep;
    /**
     * Recomputed by checkPermission on every resume; when it is false, onResume shows the denied
     * dialog and returns before any camera or beep setup.
     */
    private boolean mPermissionOk;
    private final DecodeManager mDecodeManager = new DecodeManager();
    private ImageView mIvFlashLight;
    private static final int REQUEST_PICTURE = 1;
    private static final long VIBRATE_DURATION = 200L;
    private static final float BEEP_VOLUME = 0.10F;
    /**
     * True means the next tap on the flash icon turns the light on; the on and off methods flip it
     * together with the icon, so taps alternate.
     */
    private boolean mNeedFlashLightOpen = true;
    private ImageView imBack;
    private User user;
    private ProgressDialog progressDialog;
    /**
     * Set only by newInstance and placed into the order request URL after the scanned code and the
     * user code.
     */
    private String custCode;
    private String shiftCode;
    /**
     * Receives the order detail after a successful lookup.
     */
    private ScanQRCodeInterface scanQRCodeInterface;

    /**
     * 播放提示音结束后将播放位置移到起始位置以准备下次播放
     */
    private final MediaPlayer.OnCompletionListener mBeepListener = player -> player.seekTo(0);

    public QrCodeExchangeGiftFragment() {
    }

    public static QrCodeExchangeGiftFragment newInstance(String custCode, String shiftCode, ScanQRCodeInterface scanQRCodeInterface) {
        QrCodeExchangeGiftFragment fragment = new QrCodeExchangeGiftFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.custCode = custCode;
        fragment.shiftCode = shiftCode;
        fragment.scanQRCodeInterface = scanQRCodeInterface;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The active user is read once here; loadMooziOrder needs its user code and access token
        // for every lookup.
        this.user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(),false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_gift_qr_code, container, false);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
        initView(view);
        // initData runs CameraManager.init here, before onResume calls CameraManager.get() through
        // turnFlashLightOff and initCamera.
        initData();
        return view;
    }

    /**
     * No camera feature: the flag goes false and the screen is left. Camera present without a
     * granted permission: the finder view is hidden and the flag goes false. The permission is
     * only checked here, not requested.
     */
    private void checkPermission() {
        if (checkCameraHardWare(getActivity())) {
            if (!hasCameraPermission()) {
                mQrCodeFinderView.setVisibility(View.GONE);
                mPermissionOk = false;
            } else {
                mPermissionOk = true;
            }
        } else {
            // no camera
            mPermissionOk = false;
            // onResume still sees the false flag after this returns, so the denied dialog is shown
            // as well.
            getActivity().onBackPressed();
        }
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        imBack = view.findViewById(R.id.im_back);
        mIvFlashLight = view.findViewById(R.id.qr_code_iv_flash_light);
        mQrCodeFinderView = view.findViewById(R.id.qr_code_view_finder);
        mSurfaceView = view.findViewById(R.id.qr_code_preview_view);
        // Reset for each new view so that onResume waits for surfaceCreated of the fresh
        // SurfaceView.
        mHasSurface = false;
        imBack.setOnClickListener(this);
        mIvFlashLight.setOnClickListener(this);
    }

    private void initData() {
        CameraManager.init(getActivity());
        mInactivityTimer = new InactivityTimer(getActivity());
    }

    private boolean hasCameraPermission() {
        // Asks PackageManager whether CAMERA is granted to this package; this only reads the state
        // and never prompts the user.
        return (getActivity().getPackageManager().checkPermission(Manifest.permission.CAMERA,
                getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkPermission();
        if (!mPermissionOk) {
            mDecodeManager.showPermissionDeniedDialog(getActivity());
            return;
        }

        SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
        // Resets the icon and the flag to the light-off state on every resume, so the first tap
        // always turns the light on.
        turnFlashLightOff();
        if (mHasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // The beep plays only in normal ringer mode; silent and vibrate modes mute it, while
        // vibration stays on because mVibrate is set true on every resume.
        mPlayBeep = true;
        AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            mPlayBeep = false;
        }
        // Creates the player only if none exists, so later resumes reuse the prepared one.
        initBeepSound();
        mVibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("odayne", "onPause");
        // Stopping and dropping the handler makes initCamera build a new one after the camera is
        // reopened on the next resume.
        if (mCaptureActivityHandler != null) {
            mCaptureActivityHandler.quitSynchronously();
            mCaptureActivityHandler = null;
        }
        // The camera is released on every pause; onResume reopens it through initCamera, either
        // directly or through surfaceCreated.
        CameraManager.get().closeDriver();

    }

    @Override
    public void onDestroy() {
        // The timer and the player live until destroy; nulling the player keeps initBeepSound's
        // null check consistent if the instance were reused.
        if (mInactivityTimer != null) {
            mInactivityTimer.shutdown();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 处理扫描结果
     *
     * @param result
     */
    public void handleDecode(Result result) {
        mInactivityTimer.onActivity();
        if (result == null) {
            mDecodeManager.showCouldNotReadQrCodeFromScanner(getActivity(), this::restartPreview);
        } else {
            playBeepSoundAndVibrate();
            handleResult(result.getText());
        }
    }

    /**
     * An IOException toasts and leaves the screen, and a RuntimeException shows the
     * permission-denied dialog; in both cases no handler is created. On success the finder and
     * preview are made visible.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            Toast.makeText(getActivity(), getString(R.string.qr_code_camera_not_found), Toast.LENGTH_SHORT).show();
            getActivity().onBackPressed();
            return;
        } catch (RuntimeException e) {
            e.printStackTrace();
            mDecodeManager.showPermissionDeniedDialog(getActivity());
            return;
        }
        mQrCodeFinderView.setVisibility(View.VISIBLE);
        mSurfaceView.setVisibility(View.VISIBLE);

        if (mCaptureActivityHandler == null) {
            // Built only after the driver opened; the null check keeps a single handler across
            // repeated calls.
            mCaptureActivityHandler = new CaptureActivityHandlerExchangeGift(QrCodeExchangeGiftFragment.this);
        }
    }

    /**
     * Does nothing while the handler is null, for example after onPause.
     */
    private void restartPreview() {
        if (mCaptureActivityHandler != null) {
            mCaptureActivityHandler.restartPreviewAndDecode();
        }
    }

    private boolean checkCameraHardWare(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second camera open if the callback fires while a surface is already
        // recorded.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next resume waits for a new surface instead of opening the camera on
        // a dead one.
        mHasSurface = false;
    }

    /**
     * Returns null while paused or before the camera has opened.
     */
    public Handler getCaptureActivityHandler() {
        return mCaptureActivityHandler;
    }

    /**
     * 初始化播放声音
     */
    private void initBeepSound() {
        // If the ringer was not normal on the first resume, no player is made then; a later resume
        // in normal mode creates it.
        if (mPlayBeep && mMediaPlayer == null) {
            // Set on the host activity, so the volume keys keep controlling the music stream there
            // after this fragment leaves.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(mBeepListener);

            // The raw resource is read through a descriptor with a start offset and length because
            // it lies inside the packaged file rather than standing alone.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mMediaPlayer.prepare();
            } catch (IOException e) {
                // Nulling on failure makes playBeepSoundAndVibrate skip the sound and lets the
                // next resume try to build the player again.
                mMediaPlayer = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qr_code_iv_flash_light) {
            if (mNeedFlashLightOpen) {
                turnFlashlightOn();
            } else {
                turnFlashLightOff();
            }
        } else if (v.getId() == R.id.im_back) {
            getActivity().onBackPressed();
        }
    }

    @OnClick({R.id.btn_AddQRCode})
    void onBtnAddQRCodeClick() {
        // Manual entry: the dialog hands the typed code straight to loadMooziOrder, so
        // handleResult's empty check is not applied on this path.
        AddQRCodeDialog.newInstance(true, this::loadMooziOrder).show(getFragmentManager(), "AddQRCodeDialog");
    }

    /**
     * To Turn On Flash Light
     */
    private void turnFlashlightOn() {
        // The flag goes false so the next tap turns the light off, and the icon shows the off
        // image as the next action.
        mNeedFlashLightOpen = false;
        mIvFlashLight.setBackgroundResource(R.drawable.ic_flash_off);
        CameraManager.get().setFlashLight(true);

    }

    /**
     * To Turn Off Flash Light
     */

    private void turnFlashLightOff() {
        mNeedFlashLightOpen = true;
        mIvFlashLight.setBackgroundResource(R.drawable.ic_flash_on);
        CameraManager.get().setFlashLight(false);
    }

    /**
     * 处理扫描结果
     *
     * @param result
     */
    private void handleResult(String result) {
        // Empty or null text is treated like a failed decode: a dialog whose action restarts the
        // preview.
        if (TextUtils.isEmpty(result)) {
            mDecodeManager.showCouldNotReadQrCodeFromScanner(getActivity(), () -> restartPreview());
        } else {
            loadMooziOrder(result);
        }
    }

    /**
     * 播放声音和震动提示
     */
    private void playBeepSoundAndVibrate() {
        // The sound needs both the ringer check and a prepared player; the vibration lasts
        // VIBRATE_DURATION, 200 ms.
        if (mPlayBeep && null != mMediaPlayer) {
            mMediaPlayer.start();
        }
        if (mVibrate) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * The argument is the timer's total length in milliseconds, with ticks every second that do
     * nothing; the caller passes 0, so onFinish restarts the preview without a wait.
     */
    private void repeatScan(int seconds) {
        new CountDownTimer(seconds, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                restartPreview();
            }
        }.start();
    }

    /**
     * Shows the progress dialog, then formats the endpoint with the code, user code, custCode and
     * shiftCode in that order. The GET is uncached, uses the default retry policy and is queued
     * under the tag shared with the report fragment. An exception thrown while building it is
     * shown as a long toast.
     */
    private void loadMooziOrder(String code) {
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
            String api = String.format(EndPoints.GET_MOOZI_ORDER, code, user.getUserCode(), custCode, shiftCode);
            GsonRequest<ExchangeGiftOrderDetailResponse> gsonRequest = new GsonRequest<>(
                    Request.Method.GET, api, null,
                    ExchangeGiftOrderDetailResponse.class,
                    response -> {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        if (response.isSuccess()) {
                            // The fragment is popped first and then the detail is delivered, so
                            // the receiver runs after this screen has been left.
                            getActivity().onBackPressed();
                            scanQRCodeInterface.onScanCompleted(response.getOrderDetail());
                        } else {
                            // The server's message is shown; of the four callbacks only warnDialog
                            // acts, restarting the scan.
                            WarnDialog.newInstance("Thông báo", response.getMessage(), new PopupInterface() {
                                @Override
                                public void yesOption() {

                                }

                                @Override
                                public void noOption() {

                                }

                                @Override
                                public void warnDialog() {
                                    repeatScan(0);
                                }

                                @Override
                                public void successDialog() {

                                }
                            }).show(getFragmentManager(), "WarnDialog");
                        }
                    },
                    error -> {
                        // On a network error the dialog closes and the error is shown, but
                        // decoding is not restarted here.
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        MsgUtils.logAndShowErrorMessage(getActivity(), error);
                    },
                    getFragmentManager(),
                    user.getAccessToken());
            gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            gsonRequest.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1,
                    e.getMessage(),
                    MsgUtils.ToastLength.LONG);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to REQUEST_PICTURE leaves the screen; anything else is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICTURE) {
            getActivity().onBackPressed();
        }
    }
}
