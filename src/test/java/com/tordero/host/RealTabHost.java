package com.tordero.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: Robolectric's own TabHost shadow keeps tabs in a list and never shows their content;
 * this one lets the platform's TabHost run as on a device (robolectric.properties registers it).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Robolectric's TabSpec shadow drops the indicator and content: the platform's keeps them. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
