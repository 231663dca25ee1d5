/*
 * Builds QR code bitmaps with ZXing. encode turns text into a square black-and-white ARGB bitmap.
 * The logo variant encodes at a fixed size with the highest error correction, then paints the logo
 * over the centre of the same bitmap.
 */
package com.galmera.tv.yd.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * The logo's square below is computed from this side length.
     */
    private static final int LOGO_QR_SIZE = 400;

    /**
     * 黑白二维码，边长 size 像素；内容为空或无法编码时为 null
     */
    public static Bitmap createQRCode(String content, int size) {
        return encode(content, size, ErrorCorrectionLevel.M);
    }

    /**
     * 中间带 logo 的二维码，logo 占边长的五分之一，用高容错级别以便遮住后仍能识别
     */
    public static Bitmap createQRCodeWithLogo(String content, Bitmap logo) {
        Bitmap qr = encode(content, LOGO_QR_SIZE, ErrorCorrectionLevel.H);
        if (qr == null || logo == null) {
            return qr;
        }
        // The logo square is 400 / 5 = 80 pixels and starts at (400 - 80) / 2 = 160, so it covers
        // 160 to 240 on both axes.
        int side = LOGO_QR_SIZE / 5;
        int start = (LOGO_QR_SIZE - side) / 2;
        // A null source rect draws the whole logo, scaled into the 80-pixel square whatever the
        // logo's own size.
        new Canvas(qr).drawBitmap(logo, null, new Rect(start, start, start + side, start + side), null);
        return qr;
    }

    private static Bitmap encode(String content, int size, ErrorCorrectionLevel level) {
        if (content == null || content.isEmpty() || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text such as Chinese encode correctly. A margin of 1 keeps a
        // one-module quiet zone, narrower than ZXing's default border.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The writer scales the code to the requested size, so the matrix is size by size and
            // maps pixel for pixel.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Pixels are stored row by row at index y * size + x, matching the stride passed to
            // setPixels.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
