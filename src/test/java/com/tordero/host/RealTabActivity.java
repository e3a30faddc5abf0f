package com.tordero.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Host part: Robolectric's own TabActivity shadow hands out a detached TabHost; this one lets the
 * platform's TabActivity run as on a device (robolectric.properties registers it).
 */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
