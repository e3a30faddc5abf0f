package com.tordero;

import android.app.Activity;

import com.tordero.stub.backend.BackendServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, the way a device would, and prints each screen it shows:
 * the activity, its visible texts and a PNG of its window under target/screens. Not a test.
 *
 *   mvn -q test-compile exec:exec@start -Dsteps="wait:3000 tap:login type:account=13800000000 back"
 *
 * Steps: tap:ID (click the view with that id name), type:ID=TEXT, back, wait:MS.
 */
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        // Robolectric runs Run in a class loader of its own: the steps travel as a property.
        System.setProperty("app.steps", String.join(" ", args));
        BackendServer backend = BackendServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        Result result = new JUnitCore().run(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        private int shown;

        @Test
        public void run() throws Exception {
            AppDriver driver = new AppDriver();
            driver.launch();
            show(driver, "start");
            for (String step : System.getProperty("app.steps").split("\\s+")) {
                if (step.isEmpty()) {
                    continue;
                }
                if (step.equals("back")) {
                    driver.back();
                } else if (step.startsWith("wait:")) {
                    driver.waitFor(Long.parseLong(step.substring(5)));
                } else if (step.startsWith("tap:")) {
                    driver.tap(step.substring(4));
                } else if (step.startsWith("type:")) {
                    String[] idText = step.substring(5).split("=", 2);
                    driver.type(idText[0], idText[1]);
                }
                show(driver, step);
            }
        }

        private void show(AppDriver driver, String step) throws Exception {
            Activity activity = driver.waitFor(500);
            System.out.println("== after " + step + ": " + (activity == null ? "no screen" : activity.getClass().getName()));
            if (activity != null) {
                System.out.println("   texts: " + driver.visibleTexts());
                File png = driver.screenshot(new File("target/screens"), (++shown) + "-" + activity.getClass().getSimpleName());
                System.out.println("   picture: " + png.getPath());
            }
        }
    }
}
