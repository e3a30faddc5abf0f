/*
 * Crops a centred square out of the first image it is given and saves it as a new JPEG. onCreate
 * decodes that image once, sampled down to about the screen width. saveCrop cuts the square from
 * that same decoded bitmap, so the saved square has the sampled size, not the full size of the
 * file.
 */
package com.dravovo.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravovo.camerasdk.model.CameraSdkParameterInfo;
import com.dravovo.camerasdk.util.FileStorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the first image of the parameter's image_list; the done button crops its centred square,
 * saves it as a new jpg and returns that file's path in image_list, with result code 200 (the code
 * the callers read as "cropped"). Back returns nothing.
 */
public class CropperImageActivity extends Activity {

    private CameraSdkParameterInfo parameterInfo;
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.camerasdk_crop_image);
        parameterInfo = (CameraSdkParameterInfo) getIntent().getSerializableExtra(CameraSdkParameterInfo.EXTRA_PARAMETER);
        // image_list must hold at least one path. Example: a 4000x3000 photo on a 1080-pixel-wide
        // screen gives sample 3000/1080 = 2, so the bitmap is 2000x1500.
        source = PhotoPickActivity.decodeSampled(parameterInfo.getImage_list().get(0), getResources().getDisplayMetrics().widthPixels);
        ((ImageView) findViewById(ResourceIds.ViewIds.cropimage)).setImageBitmap(source);
        findViewById(ResourceIds.ViewIds.button_complate).setOnClickListener(v -> saveCrop());
        findViewById(ResourceIds.ViewIds.camerasdk_btn_back).setOnClickListener(v -> finish());
    }

    private void saveCrop() {
        // decodeFile returns null when the file cannot be decoded; the screen then closes without
        // setting a result.
        if (source == null) { finish(); return; }
        int side = Math.min(source.getWidth(), source.getHeight());
        // Example: 2000x1500 gives side 1500, left 250 and top 0.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        File file = FileStorageUtil.createImageFile(this);
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // On a write error the screen stays open with no result set, so done can be pressed
            // again.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<String> list = new ArrayList<String>();
        list.add(file.getPath());
        // The returned list holds only the new file, replacing the input path.
        parameterInfo.setImage_list(list);
        setResult(200, new Intent().putExtra(CameraSdkParameterInfo.EXTRA_PARAMETER, parameterInfo));
        finish();
    }
}
