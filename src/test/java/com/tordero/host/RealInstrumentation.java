package com.tordero.host;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: on a device, what an activity a tab hosts starts for a result is recorded with that
 * activity's id, and the result goes back to it through its tab activity. Robolectric records no id
 * for it; this records it as the device does (robolectric.properties registers it).
 */
@Implements(Instrumentation.class)
public class RealInstrumentation extends ShadowInstrumentation {

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options) {
        // When a tab's activity starts something, who is the hosting activity and target that
        // child. Passing the child's embedded id sends the result back through the host to the
        // child.
        if (target != null && target != who) {
            return super.execStartActivity(who, contextThread, token, (String) ReflectionHelpers.getField(target, "mEmbeddedID"),
                    intent, requestCode, options);
        }
        // An ordinary activity starting another is passed on unchanged.
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }
}
