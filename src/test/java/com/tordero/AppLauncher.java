package com.tordero;

import android.app.Activity;

import com.tordero.stub.backend.BackendServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, the way a device would, and prints each screen it shows:
 * the activity, its visible texts, the toasts and dialogs since the step before, and a PNG of its
 * window under target/screens. Not a test.
 *
 *   mvn -q test-compile exec:exec@start -Dsteps="wait:3000 tap:personal_container tap:btn_login back"
 *
 * Steps (a text with spaces in quotes: tap:"特润修护精华露 30ml"): tap:X and longtap:X (X the id name
 * or the shown text of a view), type:X=TEXT (X the id name or hint of a text field), key:enter,
 * keyboard, keyboard:hide, js:NAME=ARG (the shown page's script calls its bridge), link:URL (a link
 * of the shown page is tapped), push:SCREEN?key=value (a push notification is tapped), drag:X=DY (a
 * finger drags X by DY pixels), ship:ORDERNUMBER (the warehouse ships that order), back, wait:MS.
 * -Dlatest=VERSION publishes a newer version of the app on the backend stand-in before the app starts.
 * With -Dsteps=- the steps are read from standard input, one a line, each screen printed before the
 * next is read.
 */
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        // Robolectric runs Run in a class loader of its own: the steps travel as a property, one a line (the shell and Maven
        // have parted them, keeping a quoted text with spaces as one).
        System.setProperty("app.steps", String.join("\n", args));
        // Run carries Robolectric's runner, so JUnitCore starts the app in Robolectric's host; its
        // one test method is the whole session.
        Result result = new JUnitCore().run(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit status is 0 only when the session ended without a failure; the traces are
        // printed first so they are not lost.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        /**
         * Numbers the pictures. It counts up from 1 and only screens with an activity take a
         * number, so the files sort in the order shown.
         */
        private int shown;

        /** The backend stand-in, started in the app's class loader, so that a step playing the server's other side reaches it. */
        private static BackendServer backend;

        /** As on a device, the server is up before the app starts: Robolectric runs this before it creates the Application. */
        @BeforeClass
        public static void startBackend() throws Exception {
            backend = BackendServer.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
            // A release published on the server before the app starts (-Dlatest=3.0.0): the app's version check finds it.
            if (!System.getProperty("latest", "").isEmpty()) {
                backend.setLatestVersion(System.getProperty("latest"));
            }
        }

        @Test
        public void run() throws Exception {
            AppDriver driver = new AppDriver();
            driver.launch();
            show(driver, "start");
            BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            Iterator<String> given = Arrays.asList(System.getProperty("app.steps").split("\n")).iterator();
            // A lone "-" switches to standard input; readLine returns null at end of input, which
            // ends the loop.
            boolean fromInput = System.getProperty("app.steps").equals("-");
            String step;
            // The session also ends once no screen is left, for example after back on the last
            // one.
            while (driver.current() != null && (step = fromInput ? input.readLine() : given.hasNext() ? given.next() : null) != null) {
                // Drops the quotes around a whole value: tap:"a b" becomes tap:a b, and
                // type:name="a b" becomes type:name=a b. A quote only at one end stays.
                step = step.trim().replaceAll("^(\\w+:(?:[^=\"]*=)?)\"(.*)\"$", "$1$2");
                if (step.isEmpty()) {
                    continue;
                }
                // NumberFormatException is an IllegalArgumentException, so wait:abc is reported
                // like an unknown step. The screen is still shown after a step that was not taken.
                try {
                    take(driver, step);
                } catch (IllegalArgumentException e) {
                    System.out.println("   step not taken: " + e.getMessage());
                }
                show(driver, step);
            }
            backend.stop();
        }

        private static void take(AppDriver driver, String step) throws Exception {
            String[] kindWhat = step.split(":", 2);
            String what = kindWhat.length > 1 ? kindWhat[1] : "";
            // Only the first "=" splits: type:q=a=b types "a=b".
            String[] nameValue = what.split("=", 2);
            switch (kindWhat[0]) {
                case "back": driver.back(); break;
                case "wait": driver.waitFor(Long.parseLong(what)); break;
                case "tap":
                    if (!driver.tap(what)) {
                        System.out.println("   not tapped: " + what + " is disabled");
                    }
                    break;
                case "longtap":
                    if (!driver.longTap(what)) {
                        System.out.println("   not pressed: " + what + " is disabled");
                    }
                    break;
                case "type": driver.type(nameValue[0], nameValue[1]); break;
                case "key": driver.key(what); break;
                // Any keyboard step except keyboard:hide shows the keyboard.
                case "keyboard": driver.keyboard(!what.equals("hide")); break;
                // A js step without "=" passes null as its argument.
                case "js": System.out.println("   js answered: " + driver.js(nameValue[0], nameValue.length > 1 ? nameValue[1] : null)); break;
                case "link": driver.link(what); break;
                case "push": driver.push(what); break;
                case "drag": driver.drag(nameValue[0], Integer.parseInt(nameValue[1])); break;
                case "ship":
                    backend.markOrderShipped(what);
                    System.out.println("   warehouse: order " + what + " handed to the carrier");
                    break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
        }

        private void show(AppDriver driver, String step) throws Exception {
            // Gives the screen 500 ms to settle; null means no activity is left.
            Activity activity = driver.waitFor(500);
            System.out.println("== after " + step + ": " + (activity == null ? "no screen" : activity.getClass().getName()));
            for (String toast : driver.newToasts()) {
                System.out.println("   toast: " + toast);
            }
            if (activity != null) {
                System.out.println("   texts: " + driver.visibleTexts());
                for (List<String> dialog : driver.dialogTexts()) {
                    System.out.println("   dialog: " + dialog);
                }
                File png = driver.screenshot(new File("target/screens"), (++shown) + "-" + activity.getClass().getSimpleName());
                System.out.println("   picture: " + png.getPath());
            }
            // Flushed so that, with steps from input, the screen is out before the next line is
            // read.
            System.out.flush();
        }
    }
}
