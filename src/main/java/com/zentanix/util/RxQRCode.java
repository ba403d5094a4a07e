/*
 * Encodes a text as a 400 by 400 QR bitmap and sets it on an ImageView. builder() starts a Builder
 * that holds the text and two colours, white background and black code unless changed. The colour
 * setters chain, and into() renders the bitmap and assigns it in one call on the calling thread.
 */
package com.zentanix.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a QR code of a text into an ImageView:
 * {@code RxQRCode.builder(text).backColor(white).codeColor(black).into(imageView)}.
 */
public class RxQRCode {

    public static Builder builder(String content) {
        return new Builder(content);
    }

    /**
     * Used as the width and height of both the encoded matrix and the bitmap, so each pixel reads
     * exactly one matrix cell.
     */
    private static final int SIDE = 400;

    public static class Builder {
        private final String content;
        private int backColor = Color.WHITE;
        private int codeColor = Color.BLACK;

        Builder(String content) {
            this.content = content;
        }

        public Builder backColor(int color) {
            backColor = color;
            return this;
        }

        public Builder codeColor(int color) {
            codeColor = color;
            return this;
        }

        public void into(ImageView imageView) {
            imageView.setImageBitmap(create());
        }

        private Bitmap create() {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text encode. A margin of 1 module leaves a thin quiet zone
            // instead of ZXing's wider default.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix;
            try {
                matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIDE, SIDE, hints);
            } catch (WriterException e) {
                // A text that cannot be encoded, such as one too long for a QR code, leaves into()
                // as an unchecked exception.
                throw new IllegalArgumentException(e);
            }
            int[] pixels = new int[SIDE * SIDE];
            for (int y = 0; y < SIDE; y++) {
                for (int x = 0; x < SIDE; x++) {
                    // The array is row-major, so pixel (x, y) sits at y * SIDE + x; for example,
                    // (3, 2) is index 803. Set cells take codeColor and the rest take backColor.
                    pixels[y * SIDE + x] = matrix.get(x, y) ? codeColor : backColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(SIDE, SIDE, Bitmap.Config.ARGB_8888);
            // The stride is SIDE because each row of the array is SIDE pixels long.
            bitmap.setPixels(pixels, 0, SIDE, 0, 0, SIDE, SIDE);
            return bitmap;
        }
    }
}
