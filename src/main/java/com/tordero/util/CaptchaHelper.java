/*
 * A lazily created singleton draws a 120×48 bitmap with four random characters from CHARS and
 * stores them as code. getCode therefore matches the most recently drawn image. getBitmap also
 * draws a new code, which replaces the previous one.
 */
package com.tordero.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码: each bitmap drawn holds a new random code, which getCode returns until the next one.
 * The screens compare the typed code with it exactly.
 */
public class CaptchaHelper {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int WIDTH = 120, HEIGHT = 48, LENGTH = 4;

    private static CaptchaHelper instance;
    private final Random random = new Random();
    private String code;

    public static synchronized CaptchaHelper getInstance() {
        if (instance == null) {
            instance = new CaptchaHelper();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        for (int i = 0; i < LENGTH; i++) {
            // Each channel is below 160, so every character is drawn fairly dark on the white
            // ground.
            paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            // Characters start at x = 10, 36, 62 and 88. Their baseline is 33.6 plus 0 to 7
            // pixels, so the glyphs jitter vertically.
            canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 26, HEIGHT * 0.7f + random.nextInt(8), paint);
        }
        // Three straight lines in random colours are drawn across the text, each from one random
        // point to another.
        for (int i = 0; i < 3; i++) {
            paint.setColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public Bitmap getBitmap() {
        return createBitmap();
    }

    public String getCode() {
        return code;
    }
}
