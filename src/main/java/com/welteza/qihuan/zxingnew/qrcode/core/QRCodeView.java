package com.welteza.qihuan.zxingnew.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera preview with a scan frame on top. While spotting, each preview frame (NV21) is decoded
 * by processData on a background thread; a hit stops spotting and is handed to the delegate on
 * the main thread. Call startSpot again to scan for the next code; spotting begins SPOT_DELAY_MS
 * later, so a code still in front of the camera is not read again at once.
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback,
        SurfaceHolder.Callback {

    private static final String TAG = QRCodeView.class.getSimpleName();
    public static final long SPOT_DELAY_MS = 1000;

    private final SurfaceView mSurfaceView;
    private final View mScanRect;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService mDecodeExecutor = Executors.newSingleThreadExecutor();

    private Camera mCamera;
    private Delegate mDelegate;
    private boolean mSurfaceReady;
    private volatile boolean mSpotAble;
    private volatile boolean mDecoding;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mScanRect = new ScanRectView(context);
        addView(mScanRect, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanRect.setVisibility(View.INVISIBLE);
    }

    /**
     * Decodes one NV21 frame of the given size; returns the text of the code or null.
     */
    protected abstract String processData(byte[] data, int width, int height);

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Opens the back camera and starts its preview. An open failure is reported to the delegate.
     */
    public void startCamera() {
        if (mCamera != null) return;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mDelegate != null) mDelegate.onScanQRCodeOpenCameraError();
            return;
        }
        mCamera.setDisplayOrientation(90);
        mCamera.setPreviewCallback(this);
        if (mSurfaceReady) startPreview();
    }

    public void stopCamera() {
        stopSpot();
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void startSpot() {
        mMainHandler.removeCallbacks(mSpotOn);
        mMainHandler.postDelayed(mSpotOn, SPOT_DELAY_MS);
    }

    private void stopSpot() {
        mMainHandler.removeCallbacks(mSpotOn);
        mSpotAble = false;
    }

    private final Runnable mSpotOn = new Runnable() {
        @Override
        public void run() {
            mSpotAble = true;
        }
    };

    public void showScanRect() {
        mScanRect.setVisibility(View.VISIBLE);
    }

    public void startSpotAndShowRect() {
        startSpot();
        showScanRect();
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) return;
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            Log.e(TAG, "flash mode " + mode + ": " + e.getMessage());
        }
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
        mDecodeExecutor.shutdownNow();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * Decodes one preview frame in the background unless a decode is running or spotting is off.
     * A code found is delivered to the delegate on the main thread.
     */
    private void decodeFrame(final byte[] data, final int width, final int height) {
        if (!mSpotAble || mDecoding || mDecodeExecutor.isShutdown()) return;
        mDecoding = true;
        mDecodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = processData(data, width, height);
                mDecoding = false;
                if (result == null) return;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mSpotAble && mDelegate != null) {
                            mSpotAble = false;
                            mDelegate.onScanQRCodeSuccess(result);
                        }
                    }
                });
            }
        });
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) mCamera.stopPreview();
    }

    public interface Delegate {
        /**
         * A code was read; spotting stops until startSpot is called again.
         */
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    /**
     * The square frame the user aims at the code, centred on the view.
     */
    private static class ScanRectView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScanRectView(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, mPaint);
        }
    }
}
