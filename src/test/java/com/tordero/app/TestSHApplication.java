package com.tordero.app;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric, which picks this class for SHApplication by its name: native
 * libraries can't load on the JVM, so SoLoader runs in test mode and Fresco decodes in Java. Then
 * the real SHApplication starts.
 */
public class TestSHApplication extends SHApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true)
                .experiment().setNativeCodeDisabled(true).build());
    }
}
