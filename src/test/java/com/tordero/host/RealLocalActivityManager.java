/*
 * Stands in for LocalActivityManager so that the tabs of a TabActivity get real child activities
 * under Robolectric. startActivity builds each tab's activity once, keyed by the tab id, and
 * returns its window. dispatchResume and dispatchPause pass the hosting activity's resume and
 * pause on to whichever tab is current. The started map, current and resumed are the state these
 * methods share.
 */
package com.tordero.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: a device's ActivityThread creates the activities a tab hosts; Robolectric has none, so
 * this creates them with Robolectric's controller, children of the hosting activity under their
 * tab's id, and hands their windows to the TabHost (robolectric.properties registers it).
 */
@Implements(LocalActivityManager.class)
public class RealLocalActivityManager {

    @RealObject
    private LocalActivityManager real;

    /**
     * Controllers by tab id; an id is built once and reused on every later switch back to it.
     */
    private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
    private String current;
    /**
     * Whether the hosting activity is resumed; a tab switch resumes the new tab only while this is
     * true.
     */
    private boolean resumed;

    @Implementation
    @SuppressWarnings("unchecked")
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = started.get(id);
        if (controller == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            // An explicit component wins; otherwise the class comes from the activity the manifest
            // resolves the intent to.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : info.activityInfo.name;
            controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent);
            Activity parent = ReflectionHelpers.getField(real, "mParent");
            controller.create();
            // Written after create(): from then on the child reports the hosting activity as its
            // parent and the tab id as mEmbeddedID, which RealInstrumentation reads when the child
            // starts an activity.
            ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
            ReflectionHelpers.setField(Activity.class, controller.get(), "mEmbeddedID", id);
            controller.start().postCreate(null);
            started.put(id, controller);
        }
        // Example: the host is resumed showing tab A and tab B is requested, so A pauses and B
        // resumes. With the host paused only current changes, and the next dispatchResume resumes
        // B.
        if (resumed && !id.equals(current)) {
            dispatchPause(false);
            current = id;
            dispatchResume();
        }
        current = id;
        return controller.get().getWindow();
    }

    /** The hosting activity resumed: so does the tab it shows, as on a device. */
    @Implementation
    protected void dispatchResume() {
        resumed = true;
        if (current != null) {
            started.get(current).resume();
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        resumed = false;
        if (current != null) {
            started.get(current).pause();
        }
    }

    @Implementation
    protected Activity getActivity(String id) {
        return started.containsKey(id) ? started.get(id).get() : null;
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return getActivity(current);
    }
}
