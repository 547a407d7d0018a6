// Stand-in for the unserved BGAQRCode library: the camera is a device, so this view opens it with
// android.hardware.Camera, decodes each preview frame it is handed while spotting and tells the delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

@SuppressWarnings("deprecation")
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback {
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final ScanBoxView mScanBoxView;
    protected Delegate mDelegate;
    protected Camera mCamera;
    protected boolean mSpotAble;
    private boolean mDark;

    private final Runnable mResumeSpot = new Runnable() {
        @Override
        public void run() {
            mSpotAble = true;
        }
    };

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** Opens the back camera and starts its preview; spotting starts with startSpot*. */
    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            mCamera = null;
        }
        if (mCamera == null && mDelegate != null) {
            mDelegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        mSpotAble = false;
        mHandler.removeCallbacks(mResumeSpot);
        mScanBoxView.setVisibility(GONE);
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /** The only box style here is the QR code one: shows the box. */
    public void changeToScanQRCodeStyle() {
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void startSpotAndShowRect() {
        mHandler.removeCallbacks(mResumeSpot);
        mSpotAble = true;
        mScanBoxView.setVisibility(VISIBLE);
    }

    /** Spots again once delay ms have passed. */
    public void startSpotDelay(int delay) {
        mSpotAble = false;
        mHandler.removeCallbacks(mResumeSpot);
        mHandler.postDelayed(mResumeSpot, delay);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        onPreviewFrame(data, size.width, size.height);
    }

    /** Takes one NV21 preview frame; while spotting, a decoded code pauses spotting and goes to the delegate. */
    public void onPreviewFrame(byte[] data, int width, int height) {
        if (data == null || data.length < width * height || mDelegate == null) {
            return;
        }
        checkBrightness(data, width * height);
        if (!mSpotAble) {
            return;
        }
        final String result = processData(data, width, height);
        if (result == null) {
            return;
        }
        mSpotAble = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mDelegate.onScanQRCodeSuccess(result);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDelegate != null) {
                        mDelegate.onScanQRCodeSuccess(result);
                    }
                }
            });
        }
    }

    /** Tells the delegate when the mean luminance of the frame crosses the dark line. */
    private void checkBrightness(byte[] data, int pixels) {
        long sum = 0;
        int n = 0;
        for (int i = 0; i < pixels; i += 16) {
            sum += data[i] & 0xff;
            n++;
        }
        boolean dark = sum < 60L * n;
        if (dark != mDark) {
            mDark = dark;
            mDelegate.onCameraAmbientBrightnessChanged(dark);
        }
    }

    /** Returns the text of the code in the frame, or null. */
    protected abstract String processData(byte[] data, int width, int height);
}
