package com.tordero.module.darenshuo.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tordero.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers of the personal pages: the avatar download and the blurred header behind it.
 */
public class BitmapHelper {

    /**
     * Blocking download; call it off the main thread. Null when the URL can't be read or decoded.
     */
    public static Bitmap downloadBitmap(String url) {
        // Kept outside the try so finally can disconnect it.
        HttpURLConnection connection = null;
        try {
            // A malformed URL throws here. The catch turns that and any read failure into null.
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            // decodeStream returns null for data it can't decode, and that null is passed on.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on success and on failure, so the connection is always released.
                connection.disconnect();
            }
        }
    }

    /**
     * A blurred copy: a horizontal then a vertical box blur of the given radius in pixels.
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, int radius) {
        int w = source.getWidth(), h = source.getHeight();
        // Two int arrays of w*h. A 1000x1000 source needs about 8 MB for them on top of both
        // bitmaps.
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        // First pass runs along rows: pixels are 1 apart and rows are w apart.
        boxBlur(pixels, pass, w, h, 1, w, radius);
        // Second pass reads the first pass's output and runs down columns: each column is h long,
        // there are w columns, pixels are w apart, and columns are 1 apart.
        boxBlur(pass, pixels, h, w, w, 1, radius);
        // Always ARGB_8888, whatever the source's config.
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /**
     * One direction of the blur: each of the lines (len pixels, step apart) is averaged over
     * radius pixels either side.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                // The window is clipped to the line, so edge pixels average fewer neighbours. With
                // radius 2, i 0 takes pixels 0..2, so n is 3. Radius 0 copies the image. The
                // radius must not be negative, or n drops to 0 or below.
                int from = Math.max(0, i - radius), to = Math.min(len - 1, i + radius);
                for (int j = from; j <= to; j++) {
                    int c = in[base + j * step];
                    // >>> keeps alpha non-negative; >> would sign-extend any alpha above 127.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                // Integer division truncates each channel. Each sum is at most 255 * n, so it fits
                // an int for any line length.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
