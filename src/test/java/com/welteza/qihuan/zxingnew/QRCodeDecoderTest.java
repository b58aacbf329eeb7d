/*
 * Renders a QR code into a Bitmap, saves it as a PNG in the cache folder and checks that
 * QRCodeDecoder.syncDecodeQRCode reads the text back. A blank white image and a path with no file
 * both give null.
 */
package com.welteza.qihuan.zxingnew;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welteza.qihuan.zxingnew.qrcode.zxing.QRCodeDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** QRCodeDecoder reads the code of an image file; an image without one, or no file, gives null. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeDecoderTest {

    /**
     * NATIVE graphics mode makes the Bitmap hold real pixels and compress write a real PNG, which
     * decoding from a file needs.
     */
    @Test
    public void aCodeImageFileIsReadAndOthersGiveNothing() throws Exception {
        BitMatrix code = new QRCodeWriter().encode("https://example.com/bike?no=1000107", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap image = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            // Each encoder module maps to a black or white pixel, one to one, at 300 by 300.
            for (int x = 0; x < 300; x++) image.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        assertEquals("https://example.com/bike?no=1000107", QRCodeDecoder.syncDecodeQRCode(save(image, "code.png")));

        // The same bitmap is reused, made all white, so it carries no code.
        image.eraseColor(Color.WHITE);
        assertNull(QRCodeDecoder.syncDecodeQRCode(save(image, "blank.png")));
        // No file is ever written at this path, so the decoder gets a missing file.
        assertNull(QRCodeDecoder.syncDecodeQRCode(new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.png").getAbsolutePath()));
    }

    private static String save(Bitmap image, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is passed, though PNG output is lossless regardless.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
