/*
 * Draws a 200 by 200 QR code for a URL holding non-ASCII text and reads it back with the ZXing
 * reader, so the test fails if the size, the white top-left pixel or the encoded text is off.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeUtilsTest {

    @Test
    public void drawsACodeThatReadsBackAsTheContent() throws Exception {
        Bitmap bitmap = QrCodeUtils.createQrCode("http://127.0.0.1/share?code=短剧", 200);
        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        assertEquals(0xffffffff, bitmap.getPixel(0, 0));

        // The ARGB pixels feed RGBLuminanceSource, which HybridBinarizer turns into black and
        // white for the reader.
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
        assertEquals("http://127.0.0.1/share?code=短剧", new QRCodeReader().decode(image).getText());
    }
}
