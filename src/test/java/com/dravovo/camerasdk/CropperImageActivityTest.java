/*
 * Checks that the cropper, given one photo path and then tapped Done, finishes with result code
 * 200. The returned file must hold the centred square of the image, sized to the image's shorter
 * side. The photo is generated and saved as PNG, so the expected pixels are known exactly.
 */
package com.dravovo.camerasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.dravovo.camerasdk.model.CameraSdkParameterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropperImageActivityTest {

    @Test
    public void returnsAFileHoldingTheCentredSquareOfTheImage() throws Exception {
        // 40 x 20: blue 10 px bands at both ends around a green 20 x 20 centre.
        int[] pixels = new int[40 * 20];
        for (int i = 0; i < pixels.length; i++) {
            // The column is i % 40: i = 45 is column 5, so blue; i = 55 is column 15, so green.
            pixels[i] = i % 40 >= 10 && i % 40 < 30 ? Color.GREEN : Color.BLUE;
        }
        Bitmap photo = Bitmap.createBitmap(pixels, 40, 20, Bitmap.Config.ARGB_8888);
        File photoFile = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CameraSdkParameterInfo params = new CameraSdkParameterInfo();
        ArrayList<String> list = new ArrayList<String>();
        list.add(photoFile.getPath());
        params.setImage_list(list);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropperImageActivity.class)
                .putExtra(CameraSdkParameterInfo.EXTRA_PARAMETER, params);
        // setup takes the activity through create, start and resume, so its views exist before the
        // tap.
        CropperImageActivity activity = Robolectric.buildActivity(CropperImageActivity.class, intent).setup().get();

        activity.findViewById(ResourceIds.ViewIds.button_complate).performClick();

        assertTrue(activity.isFinishing());
        // The code is 200 here, not Activity.RESULT_OK.
        assertEquals(200, shadowOf(activity).getResultCode());
        CameraSdkParameterInfo result = (CameraSdkParameterInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra(CameraSdkParameterInfo.EXTRA_PARAMETER);
        Bitmap cropped = BitmapFactory.decodeFile(result.getImage_list().get(0));
        // A 40 x 20 image gives a 20 x 20 square, taken from columns 10 to 29, which are exactly
        // the green band.
        assertEquals(20, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
        // Checks the four corners and the centre; the loose bounds accept near-green rather than
        // exact Color.GREEN.
        for (int[] p : new int[][]{{0, 0}, {19, 0}, {10, 10}, {0, 19}, {19, 19}}) {
            int pixel = cropped.getPixel(p[0], p[1]);
            assertTrue("green at " + p[0] + "," + p[1], Color.green(pixel) > 200 && Color.blue(pixel) < 60);
        }
    }
}
