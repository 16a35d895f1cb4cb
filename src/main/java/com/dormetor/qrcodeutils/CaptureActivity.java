/*
 * Scans a code from the camera. Creating the preview surface opens the camera and starts the
 * preview, then a one-shot callback hands a single frame to a pool thread where zxing decodes it.
 * Success returns the text under "result" with RESULT_OK and finishes. Failure asks for the next
 * frame, so frames are decoded one after another rather than continuously. Destroying the surface
 * releases the camera and nulls it, which ends the frame loop.
 */
package com.dormetor.qrcodeutils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.dormetor.qrcodeutils.camera.PreviewFrameShotListener;
import com.dormetor.qrcodeutils.camera.Size;
import com.dormetor.qrcodeutils.decode.DecodeListener;
import com.dormetor.qrcodeutils.decode.LuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import com.ixnoza.utils.ThreadPoolManager;

import java.util.Collections;

/**
 * 扫码界面：相机预览帧交给 zxing 解码，解出后返回 RESULT_OK，内容在 "result" 中；
 * 解不出则取下一帧继续
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
        PreviewFrameShotListener, DecodeListener {

    private Camera mCamera;
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
        // Passes this activity as the result point callback, and foundPossibleResultPoint ignores
        // the points.
        mReader.setHints(Collections.singletonMap(DecodeHintType.NEED_RESULT_POINT_CALLBACK, this));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            // Rotates only the on-screen preview by 90 degrees; the frames handed to the decoder
            // keep the camera's own orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            shotFrame();
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            // Any failure while opening or starting the camera ends the screen without setResult,
            // so the caller gets RESULT_CANCELED.
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void shotFrame() {
        // A one-shot callback delivers just the next frame, so no new frame arrives while one is
        // still being decoded.
        mCamera.setOneShotPreviewCallback((data, camera) -> {
            Camera.Size size = camera.getParameters().getPreviewSize();
            onPreviewFrame(data, new Size(size.width, size.height));
        });
    }

    @Override
    public void onPreviewFrame(byte[] data, Size size) {
        // 一次只解一帧：解不出时才取下一帧
        ThreadPoolManager.getInstance().execute(() -> {
            LuminanceSource source = new LuminanceSource(data, size);
            try {
                Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                // Both outcomes go back through runOnUiThread, so onDecodeSuccess and
                // onDecodeFailed run on the UI thread, where the camera is used.
                runOnUiThread(() -> onDecodeSuccess(result, source, null));
            } catch (ReaderException e) {
                runOnUiThread(() -> onDecodeFailed(source));
            } finally {
                // Clears the reader's state after each attempt, success or failure, before the
                // next frame uses it.
                mReader.reset();
            }
        });
    }

    @Override
    public void onDecodeSuccess(Result rawResult, LuminanceSource source, Bitmap barcode) {
        setResult(RESULT_OK, new Intent().putExtra("result", rawResult.getText()));
        finish();
    }

    @Override
    public void onDecodeFailed(LuminanceSource source) {
        // A null camera means the surface is gone, so no new frame is requested and the loop ends.
        if (mCamera != null) {
            shotFrame();
        }
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    }
}
