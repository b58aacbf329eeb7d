/*
 * processData wraps the whole NV21 frame as a luminance source, binarizes it and runs one shared
 * MultiFormatReader, which the constructor's hints limit to QR codes. A hit returns the text; a
 * miss returns null.
 */
package com.welteza.qihuan.zxingnew.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welteza.qihuan.zxingnew.qrcode.core.QRCodeView;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QRCodeView that reads QR codes from the camera's NV21 preview frames with zxing.
 */
public class ZXingView extends QRCodeView {

    /**
     * One reader is reused for every frame. decodeWithState keeps the hints set once in the
     * constructor.
     */
    private final MultiFormatReader mMultiFormatReader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are tried, and their bytes are read as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        mMultiFormatReader.setHints(hints);
    }

    /**
     * The Y plane of an NV21 frame is its luminance: the whole frame is searched for a code.
     */
    @Override
    protected String processData(byte[] data, int width, int height) {
        // The crop rectangle covers the full frame, and false means the image is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
                width, height, false);
        try {
            Result result = mMultiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            // A frame with no code gives null, and scanning carries on with later frames.
            return null;
        } finally {
            // Clears the reader's per-frame state after every frame, whether or not a code was
            // found.
            mMultiFormatReader.reset();
        }
    }
}
