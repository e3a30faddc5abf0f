/*
 * Drives a WheelView with ten string items and five visible, and records every old and new pair
 * its changing listener reports. itemHeight is measured from one adapter view, so drag distances
 * follow whatever height the item layout gives. layOut sizes the wheel to exactly five items and
 * draws it before the drag test sends touch events.
 */
package com.tordero.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tordero.view.wheel.adapters.ArrayWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {
    private WheelView wheel;
    private final List<int[]> changes = new ArrayList<int[]>();
    private int itemHeight;

    @Before
    public void setUp() {
        String[] items = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j"};
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(RuntimeEnvironment.getApplication(), items);
        wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
        wheel.setViewAdapter(adapter);
        wheel.setVisibleItems(5);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(new int[]{oldValue, newValue});
            }
        });
        View item = adapter.getItem(0, null, null);
        // UNSPECIFIED in both directions lets the item take its natural height.
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        itemHeight = item.getMeasuredHeight();
    }

    @Test
    public void setCurrentItemReportsTheChangeAndIgnoresIndexesOutsideTheItems() {
        wheel.setCurrentItem(3);
        // Index 10 is one past the last item and -1 is before the first. Both are ignored without
        // an event, so only the 0 to 3 change is recorded.
        wheel.setCurrentItem(10);
        wheel.setCurrentItem(-1);

        assertEquals(3, wheel.getCurrentItem());
        assertEquals(1, changes.size());
        assertEquals(0, changes.get(0)[0]);
        assertEquals(3, changes.get(0)[1]);
    }

    @Test
    public void draggingUpMovesOnOneItemPerItemHeightAndStopsAtTheLastItem() {
        wheel.setCurrentItem(3);
        layOut();

        // Dragging two item heights from item 3 ends on 5. The last change starts from 4, so the
        // wheel reports 3 to 4 and then 4 to 5 rather than a single jump.
        drag(2 * itemHeight);
        assertEquals(5, wheel.getCurrentItem());
        assertEquals(4, changes.get(changes.size() - 1)[0]);

        // Twenty items from 5 would reach 25, but the wheel stops at 9, the last index.
        drag(20 * itemHeight);
        assertEquals(9, wheel.getCurrentItem());
    }

    private void layOut() {
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5 * itemHeight, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 300, 5 * itemHeight);
        // Draws once into an off-screen bitmap of the same 300 by five-item size.
        wheel.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(300, 5 * itemHeight, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** Drags the finger up by distance in item-sized steps, then rests it before lifting. */
    private void drag(int distance) {
        long t = SystemClock.uptimeMillis();
        // The finger starts four item heights down, inside the bottom item of the five-item-high
        // wheel. Long drags move it above the top edge into negative y.
        float y = 4 * itemHeight;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
        // Moves in steps of at most one item height, with the last step shortened to land exactly
        // on distance. For 2 * itemHeight, that gives MOVE events at y - h and y - 2h.
        for (int moved = 0; moved < distance; ) {
            moved = Math.min(distance, moved + itemHeight);
            // Java evaluates arguments left to right, so downTime stays at the DOWN time while the
            // event time advances by 100 ms per step.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t += 100, MotionEvent.ACTION_MOVE, 150, y - moved, 0));
        }
        // The UP comes 1000 ms after the last MOVE, at the final position.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 150, y - distance, 0));
        // Runs whatever the wheel posted to the main looper after the UP before the test reads the
        // current item.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
