/*
 * Lets the user pick images from the device's media store. onCreate loads every image path once,
 * newest first, into images. The grid adapter draws each path with a checkmark when it is in
 * chosen, and taps edit chosen and then redraw the grid. The done button hands chosen itself back
 * as image_list. decodeSampled is shared with CropperImageActivity.
 */
package com.dravovo.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dravovo.camerasdk.model.CameraSdkParameterInfo;

import java.util.ArrayList;

/**
 * Lists the device's images in a grid. A tap chooses or unchooses one (in single mode a new choice
 * replaces the old); the done button returns the chosen paths in the parameter's image_list, with
 * RESULT_OK. Done with nothing chosen, or back, returns no data.
 */
public class PhotoPickActivity extends Activity {

    private final ArrayList<String> images = new ArrayList<String>();
    /**
     * Chosen paths in tap order; a path never appears twice, because a second tap removes it.
     */
    private final ArrayList<String> chosen = new ArrayList<String>();
    private CameraSdkParameterInfo parameterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.camerasdk_activity_main);
        parameterInfo = (CameraSdkParameterInfo) getIntent().getSerializableExtra(CameraSdkParameterInfo.EXTRA_PARAMETER);
        // Without the extra the default options apply, so single_mode is false and several images
        // can be chosen.
        if (parameterInfo == null) {
            parameterInfo = new CameraSdkParameterInfo();
        }
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }

        final int thumbSize = getResources().getDimensionPixelSize(ResourceIds.DimenIds.image_size);
        final BaseAdapter adapter = new BaseAdapter() {
            public int getCount() {
                return images.size();
            }

            public Object getItem(int position) {
                return images.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(ResourceIds.LayoutIds.camerasdk_list_item_image, parent, false);
                }
                String path = images.get(position);
                ((ImageView) convertView.findViewById(ResourceIds.ViewIds.image)).setImageBitmap(decodeSampled(path, thumbSize));
                convertView.findViewById(ResourceIds.ViewIds.checkmark).setVisibility(chosen.contains(path) ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        GridView grid = (GridView) findViewById(ResourceIds.ViewIds.gv_list);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = images.get(position);
            // remove returns true when the path was already chosen, so a tap on a chosen image
            // unchooses it. Otherwise the path is added, after earlier choices are cleared in
            // single mode.
            if (!chosen.remove(path)) {
                if (parameterInfo.isSingle_mode()) {
                    chosen.clear();
                }
                chosen.add(path);
            }
            // Redraws all rows so every checkmark matches chosen.
            adapter.notifyDataSetChanged();
        });
        findViewById(ResourceIds.ViewIds.button_complate).setOnClickListener(v -> {
            if (!chosen.isEmpty()) {
                // The list passed is chosen itself, not a copy.
                parameterInfo.setImage_list(chosen);
                setResult(RESULT_OK, new Intent().putExtra(CameraSdkParameterInfo.EXTRA_PARAMETER, parameterInfo));
            }
            finish();
        });
        findViewById(ResourceIds.ViewIds.camerasdk_btn_back).setOnClickListener(v -> finish());
    }

    /**
     * Decodes the image at path scaled down by a power of two to about size pixels on its short side.
     */
    static Bitmap decodeSampled(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        // BitmapFactory rounds inSampleSize down to a power of two. Example: a short side of 3000
        // with size 200 gives 15, used as 8, so the short side becomes 375. A size of 0 is treated
        // as 1. A file that cannot be read leaves the bounds at -1, which gives sample 1, and the
        // second decode then returns null.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(1, size));
        return BitmapFactory.decodeFile(path, options);
    }
}
