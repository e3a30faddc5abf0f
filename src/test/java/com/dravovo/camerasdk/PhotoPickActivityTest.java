/*
 * Drives the photo picker against a fake media store listing three paths, covering single-choice,
 * multi-choice and done-with-nothing. Each test starts the activity with a parameter object, taps
 * grid rows and then Done. It then reads the image list back from the result intent.
 */
package com.dravovo.camerasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.dravovo.camerasdk.model.CameraSdkParameterInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickActivityTest {

    static final String[] IMAGES = {"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg"};

    /** The device's media store, holding three images. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Selection, projection and sort order are ignored: every query returns all three paths,
         * in array order, under the DATA column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String image : IMAGES) {
                cursor.addRow(new Object[]{image});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUpMediaStore() {
        // Runs before each test; registering under the media store's authority routes the
        // activity's queries to this provider.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
    }

    private PhotoPickActivity start(boolean singleMode) {
        CameraSdkParameterInfo params = new CameraSdkParameterInfo();
        params.setSingle_mode(singleMode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickActivity.class)
                .putExtra(CameraSdkParameterInfo.EXTRA_PARAMETER, params);
        // setup brings the activity to resumed, so the grid is filled before any tap.
        return Robolectric.buildActivity(PhotoPickActivity.class, intent).setup().get();
    }

    private static void tap(PhotoPickActivity activity, int... positions) {
        GridView grid = (GridView) activity.findViewById(ResourceIds.ViewIds.gv_list);
        for (int position : positions) {
            // Passing the position as the id means a row's id equals its position.
            grid.performItemClick(null, position, position);
        }
        // Done is always pressed, even when no positions are given.
        activity.findViewById(ResourceIds.ViewIds.button_complate).performClick();
    }

    private static Object chosen(ShadowActivity result) {
        CameraSdkParameterInfo params = (CameraSdkParameterInfo) result.getResultIntent()
                .getSerializableExtra(CameraSdkParameterInfo.EXTRA_PARAMETER);
        // Typed as Object so assertEquals compares it against a plain List.
        return params.getImage_list();
    }

    @Test
    public void singleModeReturnsTheLastImageTappedFromTheListedOnes() {
        PhotoPickActivity activity = start(true);
        GridView grid = (GridView) activity.findViewById(ResourceIds.ViewIds.gv_list);
        // The grid lists the provider's rows in the same order.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(IMAGES[1], grid.getAdapter().getItem(1));

        // In single mode the second tap replaces the first, so only c.jpg remains.
        tap(activity, 0, 2);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(IMAGES[2]), chosen(shadowOf(activity)));
    }

    @Test
    public void multiModeKeepsEachChoiceAndATappedAgainImageIsUnchosen() {
        PhotoPickActivity activity = start(false);

        // Tapping position 1 a second time unchooses it, which leaves a.jpg and c.jpg in the order
        // they were first tapped.
        tap(activity, 0, 1, 2, 1);

        assertEquals(Arrays.asList(IMAGES[0], IMAGES[2]), chosen(shadowOf(activity)));
    }

    @Test
    public void doneWithNothingChosenReturnsNoData() {
        PhotoPickActivity activity = start(true);

        // No rows are tapped; only Done is pressed.
        tap(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // With nothing chosen the activity finishes without any result intent at all.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
