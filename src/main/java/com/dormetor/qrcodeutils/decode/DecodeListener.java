/*
 * Reports how a decode ended: the zxing Result, source and bitmap on success, or only the source
 * on failure; through ResultPointCallback it also gets possible result points.
 */
package com.dormetor.qrcodeutils.decode;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;

public interface DecodeListener extends ResultPointCallback {

    void onDecodeSuccess(Result rawResult, LuminanceSource source, Bitmap barcode);

    void onDecodeFailed(LuminanceSource source);
}
