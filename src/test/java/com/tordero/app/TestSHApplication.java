package com.tordero.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.tordero.util.Preferences;

import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric, which picks this class for SHApplication by its name: native
 * libraries can't load on the JVM, so SoLoader runs in test mode and Fresco decodes in Java; and
 * each start is a fresh process, with no preferences object left from the one before. Then the
 * real SHApplication starts.
 */
public class TestSHApplication extends SHApplication {

    @Override
    public void onCreate() {
        // Set before super.onCreate, so anything the app loads at startup runs in test mode.
        SoLoader.setInTestMode();
        // A new process on a device: no preferences object is left from the app started before.
        ReflectionHelpers.setStaticField(Preferences.class, "instance", null);
        super.onCreate();
        // Any pipeline set up earlier is dropped, so the images decode with native code disabled.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true)
                .experiment().setNativeCodeDisabled(true).build());
    }
}
