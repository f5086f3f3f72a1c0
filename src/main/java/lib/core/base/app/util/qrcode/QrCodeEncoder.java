/*
 * Encodes text with ZXing's QRCodeWriter into a bit matrix of the requested size. It then copies
 * the matrix pixel by pixel into an ARGB bitmap, with set bits black and the rest white.
 */
package lib.core.base.app.util.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Draws text as a QR code of width x height pixels. */
public final class QrCodeEncoder {
    private QrCodeEncoder() {
    }

    /**
     * Encoding failures reach the caller as WriterException.
     */
    public static Bitmap encode(String text, int width, int height) throws WriterException {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // One setPixel call per pixel, so a 200 x 200 code makes 40,000 calls.
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }
}
