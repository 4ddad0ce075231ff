// Stand-in for the image-edit library's native photo filters (com.xinlan.imageeditlibrary, not
// served by any registry): skin smoothing and whitening in plain Java.
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

public class PhotoProcessing {

    private PhotoProcessing() {
    }

    /**
     * Smooths and whitens a mutable bitmap in place; alpha is kept. Both amounts come from the
     * beauty bars (0..10): smooth is a box blur of that radius (rounded, at least 1); white (at
     * most 10) lifts each colour channel toward 255 by white/20 of the remaining distance. Zero or
     * less leaves that step out.
     */
    public static void handleSmoothAndWhiteSkin(Bitmap bitmap, float smooth, float white) {
        if (bitmap == null || bitmap.isRecycled() || (smooth <= 0 && white <= 0)) {
            return;
        }
        if (!bitmap.isMutable()) {
            throw new IllegalArgumentException("bitmap must be mutable");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        if (smooth > 0) {
            int radius = Math.max(1, Math.round(smooth));
            int[] temp = new int[pixels.length];
            boxBlur(pixels, temp, width, height, radius, true);
            boxBlur(temp, pixels, width, height, radius, false);
        }
        if (white > 0) {
            float amount = Math.min(white, 10f) / 20f;
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                int r = lift((p >> 16) & 0xff, amount);
                int g = lift((p >> 8) & 0xff, amount);
                int b = lift(p & 0xff, amount);
                pixels[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private static int lift(int channel, float amount) {
        return Math.min(255, Math.round(channel + (255 - channel) * amount));
    }

    /**
     * One pass of a box blur along rows (horizontal) or columns, edges clamped. Colour channels
     * are averaged; each pixel keeps its own alpha.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int sumR = 0, sumG = 0, sumB = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = src[start + clamp(k, length) * step];
                sumR += (p >> 16) & 0xff;
                sumG += (p >> 8) & 0xff;
                sumB += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                int index = start + i * step;
                dst[index] = (src[index] & 0xff000000) | ((sumR / window) << 16)
                        | ((sumG / window) << 8) | (sumB / window);
                int out = src[start + clamp(i - radius, length) * step];
                int in = src[start + clamp(i + radius + 1, length) * step];
                sumR += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sumG += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sumB += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
