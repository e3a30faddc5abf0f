package com.tordero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.ComponentCaller;
import android.app.Service;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.view.MixtureTextView;
import com.umeng.message.PushAgent;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Runs the app inside Robolectric as a device would: starts the manifest's launcher activity, lets
 * the main looper and its delayed messages advance, and creates each activity the app starts.
 * Used by the launcher (AppLauncher) and the job tests.
 */
public class AppDriver {

    /**
     * Activities started and not yet finished, with the shown one at the head.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The request code each activity started for a result was started with, and the id of the tab's activity that asked (or null). */
    private final Map<Activity, Object> requestCodes = new IdentityHashMap<>();
    /** How many of the toasts shown so far newToasts has told. */
    private int toastsSeen;
    /** The thread the shown page's script calls the bridge on (started at the first call). */
    private HandlerThread javaBridge;

    public Activity launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity that answers the launcher intent. This throws when the manifest
        // names none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // Services are bound and pictures put in place before the launcher activity is created, so
        // its onCreate already finds them.
        bindServices();
        putPictures();
        main.setComponent(new ComponentName(app, info.activityInfo.name));
        start(main);
        return current();
    }

    /** Starts a screen from the app's context, as the app starts it, and follows it. */
    public Activity open(Intent intent) throws Exception {
        bindServices();
        // A start from the application context rather than an activity needs NEW_TASK. follow()
        // picks the intent up at the first step.
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return waitFor(100);
    }

    /** Starts the app from the launcher and opens the tab of the bottom bar item with this id (home_container, …). */
    public void openTab(String barItem) throws Exception {
        launch();
        // Waits until the tab host has created its shown tab's activity, so the bar items exist
        // before the tap.
        waitUntil(() -> current() instanceof TabActivity && ((TabActivity) current()).getLocalActivityManager().getCurrentActivity() != null);
        waitFor(1000);
        tap(barItem);
        waitFor(1000);
    }

    /** The device's pictures: two small generated ones in its camera folder, which its media store lists. */
    private static void putPictures() throws Exception {
        File camera = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        camera.mkdirs();
        int[] colors = {Color.rgb(230, 120, 150), Color.rgb(90, 160, 220)};
        for (int i = 0; i < colors.length; i++) {
            Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(new File(camera, "IMG_" + (i + 1) + ".jpg"))) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Registered under the platform's media authority, so the app's media queries reach this
        // provider.
        Robolectric.buildContentProvider(MediaStore.class).create(android.provider.MediaStore.AUTHORITY);
    }

    /** The device's media store: lists the pictures of its camera folder, the newest first. */
    public static class MediaStore extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA});
            File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
            // Reverse name order puts IMG_2.jpg before IMG_1.jpg. Projection, selection and sort
            // are ignored.
            Arrays.sort(pictures, Collections.reverseOrder());
            for (File picture : pictures) {
                cursor.addRow(new Object[]{picture.getAbsolutePath()});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** As on a device, binding to the app's own service hands over that service's binder. */
    @SuppressWarnings("unchecked")
    private void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            // A fresh instance of each manifest service is created on every call, and binding
            // hands over the binder of the newest instance.
            Service created = Robolectric.buildService((Class<? extends Service>) Class.forName(service.name)).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service.name), created.onBind(new Intent()));
        }
    }

    /**
     * Advances time by ms, following every activity the app starts and every one it finishes; each
     * step also lets real time pass, so replies from the app's background threads arrive.
     */
    public Activity waitFor(long ms) throws Exception {
        // Runs ms/100 + 1 steps of 100 ms each. For example, waitFor(300) runs steps at t = 0,
        // 100, 200 and 300, which is 400 ms of app time. Any ms below 100 still runs one step.
        for (long t = 0; t <= ms; t += 100) {
            // A short real sleep lets the app's background threads post their replies to the main
            // looper before it runs.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Follows after every step, so an activity started or finished during the step is
            // created or destroyed before the next step's messages run.
            follow();
        }
        return current();
    }

    /** Lets the app run until the condition holds (at most 10 s of app time); a check that throws does not hold yet. */
    public void waitUntil(Callable<Boolean> condition) throws Exception {
        if (!runsUntil(condition)) {
            throw new AssertionError("the app never reached the expected state; it shows " + visibleTexts());
        }
    }

    /** Whether the screen comes to show this text. */
    public boolean shows(String text) throws Exception {
        return runsUntil(() -> visibleTexts().contains(text));
    }

    private boolean runsUntil(Callable<Boolean> condition) throws Exception {
        // Each try is waitFor(100), which runs two 100 ms steps, so one try advances 200 ms of app
        // time. The condition is checked before every try.
        for (int i = 0; i < 100 && !holds(condition); i++) {
            waitFor(100);
        }
        // Checked once more after the last try, so a state reached during the final step still
        // counts.
        return holds(condition);
    }

    private static boolean holds(Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public Activity current() {
        // null once every activity has finished. Callers that use current() directly then throw.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Taps the shown view with that id name, or else the one that reads exactly that text, in the topmost window that holds one,
     * as a finger does: the first clickable view under it, or the row of a list or grid (its own click listener, else the
     * list's item click). A disabled view ignores the tap: then it answers false.
     */
    public boolean tap(String idOrText) throws Exception {
        // An unmatched id or text throws from find, so tap answers false only for a disabled view.
        View view = touched(idOrText, View::isClickable);
        if (!view.isEnabled()) {
            return false;
        }
        runOn(view.getHandler(), () -> {
            // A row with its own click listener takes the click itself. Only a row without one
            // goes to the list's item click.
            if (view.getParent() instanceof AdapterView && !view.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        });
        waitFor(300);
        return true;
    }

    /**
     * Runs the work on the handler's thread (here where there is none, or it is this thread) and waits until it is done. Input
     * goes to the thread of the view's window, as a device delivers it there: a popup that a page's bridge method showed
     * belongs to the JavaBridge thread.
     */
    private static void runOn(Handler thread, Runnable work) throws InterruptedException {
        // A detached view has no handler. On the handler's own looper the work runs here, because
        // posting it and waiting would block the very thread that has to run it.
        if (thread == null || thread.getLooper() == Looper.myLooper()) {
            work.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        thread.post(() -> {
            try {
                work.run();
            } finally {
                done.countDown();
            }
        });
        done.await();
    }

    /** Presses the view with that id name or text long, as tap finds it: the first long-clickable view under it, or the list row. */
    public boolean longTap(String idOrText) throws Exception {
        View view = touched(idOrText, View::isLongClickable);
        if (!view.isEnabled()) {
            return false;
        }
        AdapterView<?> list = view.getParent() instanceof AdapterView ? (AdapterView<?>) view.getParent() : null;
        // A row that is not long-clickable itself goes to the list's long click listener when the
        // list has one.
        if (!view.isLongClickable() && list != null && list.getOnItemLongClickListener() != null) {
            int position = list.getPositionForView(view);
            list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
        } else {
            view.performLongClick();
        }
        waitFor(300);
        return true;
    }

    /** The view a finger on the view with that id name or text touches: the first one under it that takes the touch, or its list row. */
    private View touched(String idOrText, Predicate<View> takesTouch) {
        View view = find(idOrText);
        // Climbs until a view takes the touch. It stops at a list row (a direct child of an
        // AdapterView), so the row is the target rather than the list. It also stops at the root,
        // whose parent is not a View, and answers the root even when the root does not take the
        // touch.
        while (!takesTouch.test(view) && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * A finger drags the view with that id name or text (found as tap finds it) by dy pixels down (up where negative): it
     * touches the view's middle, moves in steps and lifts, as touch events through the view's window, so the app's
     * pull-to-refresh and the lists' scrolling run.
     */
    public void drag(String idOrText, int dy) throws Exception {
        View view = find(idOrText);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Every event of one gesture carries the same down time.
        long down = SystemClock.uptimeMillis();
        touch(view.getRootView(), down, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves, each after 16 ms of looper time. For dy = 200, y advances by 20, 40, … up to
        // 200. The float division keeps small steps: dy = 15 gives 1.5 for the first move.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(view.getRootView(), down, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f);
        }
        touch(view.getRootView(), down, MotionEvent.ACTION_UP, x, y + dy);
        waitFor(300);
    }

    private static void touch(View window, long down, int action, float x, float y) {
        // The event comes from a pool and is recycled after dispatch, so it must not be kept.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Types into the text field with that id name, or else the one with that hint, as a finger that taps it first. */
    public void type(String idOrHint, String text) throws Exception {
        TextView field = find(idOrHint);
        // Focus comes first, so focus listeners run and key() reaches this field.
        field.requestFocus();
        field.setText(text);
        waitFor(100);
    }

    /** Sends a key (enter, del, back, …: the KeyEvent name without KEYCODE_) to the focused view of the topmost window, pressed and released. */
    public void key(String name) throws Exception {
        // The name is upper-cased, so "enter" becomes KEYCODE_ENTER.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name.toUpperCase());
        View window = keyWindow();
        runOn(window.getHandler(), () -> {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        });
        waitFor(300);
    }

    /**
     * Opens or closes the soft keyboard as on a device with a resizing window: the screen's content is laid out at a height
     * smaller by the keyboard's, or back at its own, so the app's size listeners run.
     */
    public void keyboard(boolean shown) throws Exception {
        View content = current().getWindow().getDecorView().findViewById(android.R.id.content);
        // Bottom padding of 2/5 of the root height, so a 1920 px root gives 768 px. Closing the
        // keyboard sets the padding to 0.
        content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(),
                shown ? content.getRootView().getHeight() * 2 / 5 : 0);
        waitFor(300);
    }

    /**
     * The shown web page's script calls the bridge method with this name on the object that the shown WebView registered,
     * with the argument (none: null), on a thread of its own with a running Looper as a device's JavaBridge thread, so the
     * method may show a toast or a popup there; answers what the method returns.
     */
    public Object js(String method, String argument) throws Exception {
        for (Object bridge : ((Map<?, ?>) ReflectionHelpers.getField(shadowOf((WebView) find(WebView.class)), "javascriptInterfaces")).values()) {
            for (Method candidate : bridge.getClass().getMethods()) {
                // Only public methods marked JavascriptInterface count. The first match by name,
                // across all bridges, is the one called.
                if (candidate.getName().equals(method) && candidate.isAnnotationPresent(JavascriptInterface.class)) {
                    // The method is public but its class may not be, and then invoke would be
                    // refused without this.
                    candidate.setAccessible(true);
                    AtomicReference<Object> answer = new AtomicReference<>();
                    AtomicReference<Throwable> failure = new AtomicReference<>();
                    // Started once and kept for the driver's lifetime. As a daemon thread it does
                    // not keep the JVM alive.
                    if (javaBridge == null) {
                        javaBridge = new HandlerThread("JavaBridge");
                        javaBridge.setDaemon(true);
                        javaBridge.start();
                    }
                    runOn(new Handler(javaBridge.getLooper()), () -> {
                        try {
                            // A method with parameters gets the single argument. A method that
                            // takes more than one fails, and that failure is recorded.
                            answer.set(candidate.invoke(bridge, candidate.getParameterCount() == 0 ? new Object[0] : new Object[]{argument}));
                        } catch (InvocationTargetException e) {
                            // Unwraps to the exception of the bridge method itself.
                            failure.set(e.getCause());
                        } catch (Exception e) {
                            failure.set(e);
                        }
                    });
                    // The failure is rethrown on the calling thread once runOn has returned.
                    if (failure.get() != null) {
                        throw new RuntimeException("the bridge method " + method + " failed", failure.get());
                    }
                    waitFor(300);
                    return answer.get();
                }
            }
        }
        throw new IllegalArgumentException("the shown web view has no bridge method " + method);
    }

    /** A link of the shown web page is tapped: the web view's own client gets it, and the page loads it where the client lets it. */
    public void link(String url) throws Exception {
        WebView webView = find(WebView.class);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A client that answers true has handled the link itself, and the page stays as it is.
        if (client == null || !client.shouldOverrideUrlLoading(webView, url)) {
            webView.loadUrl(url);
        }
        waitFor(300);
    }

    /**
     * A push message arrives and the user taps its notification: the handler that the app registered with the push service gets
     * it. The text names the screen and its values as SCREEN?key=value&amp;key=value (for example
     * LogisticsActivity?orderNumber=1).
     */
    public void push(String text) throws Exception {
        com.umeng.message.a.a message = new com.umeng.message.a.a();
        // Splits at the first '?' only. "LogisticsActivity?orderNumber=1" becomes
        // "LogisticsActivity" and "orderNumber=1".
        String[] screenValues = text.split("\\?", 2);
        message.s = screenValues[0];
        // Pairs are split at '&' and each pair at its first '='. "a&b=x=y" gives a = "" and b =
        // "x=y".
        for (String pair : screenValues.length > 1 ? screenValues[1].split("&") : new String[0]) {
            String[] keyValue = pair.split("=", 2);
            message.u.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).notificationClicked(RuntimeEnvironment.getApplication(), message);
        waitFor(300);
    }

    /** The texts of each toast shown since the last call. */
    public List<String> newToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<String> texts = new ArrayList<>();
        // The min keeps the start inside the list. When the list is shorter than toastsSeen, no
        // texts are returned.
        for (Toast toast : shown.subList(Math.min(toastsSeen, shown.size()), shown.size())) {
            // The text the shadow recorded for a text toast. A toast made with its own view has
            // none, so that view's texts are collected instead, by visibility only because the
            // view may be detached.
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            if (text == null && toast.getView() != null) {
                List<String> viewTexts = new ArrayList<>();
                collect(toast.getView(), viewTexts, false);
                text = String.join(" ", viewTexts);
            }
            // A toast with neither text nor view adds null.
            texts.add(text);
        }
        toastsSeen = shown.size();
        return texts;
    }

    /** The texts of each open dialog, popup or window the app added above the current screen, the topmost first. */
    public List<List<String>> dialogTexts() {
        List<List<String>> dialogs = new ArrayList<>();
        List<View> windows = windows();
        // Leaves out exactly the last entry, the activity's own window.
        for (View window : windows.subList(0, windows.size() - 1)) {
            List<String> texts = new ArrayList<>();
            collect(window, texts, true);
            dialogs.add(texts);
        }
        return dialogs;
    }

    /** Presses the back key: the topmost window that takes keys gets it (a focusable popup or a dialog closes), else the screen, whose own key handling runs. */
    public void back() throws Exception {
        key("back");
    }

    /** The shown view with that id name, or else that shows that text (a text field or an empty view: that hint), in the topmost window that holds one. */
    @SuppressWarnings("unchecked")
    public <V extends View> V find(String idOrText) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idOrText, "id", activity.getPackageName());
        // The id is tried first through all windows. A view with that id in a lower window
        // therefore wins over a view showing that text in the topmost one. getIdentifier answers 0
        // when no id has that name, and then only the text is tried.
        for (Object wanted : id == 0 ? new Object[]{idOrText} : new Object[]{id, idOrText}) {
            View view = inWindows(wanted);
            if (view != null) {
                return (V) view;
            }
        }
        throw new IllegalArgumentException("no shown view with id or text " + idOrText + " in " + activity.getClass().getName()
                + ": " + visibleTexts());
    }

    /** The first shown view of that type, in the topmost window that holds one. */
    @SuppressWarnings("unchecked")
    public <V extends View> V find(Class<V> type) {
        View view = inWindows(type);
        if (view == null) {
            throw new IllegalArgumentException("no shown " + type.getSimpleName() + " in " + current().getClass().getName());
        }
        return (V) view;
    }

    /** The shown view with that id, text or hint, or of that type, in the topmost window that holds one (null: none). */
    private View inWindows(Object wanted) {
        for (View window : windows()) {
            View view = find(window, wanted);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * The windows a user sees, the topmost first: the dialogs, popups and views that the app added through the window manager
     * above the current activity, then the activity's own (which holds the windows of the activities a tab hosts).
     */
    private List<View> windows() {
        View screen = current().getWindow().getDecorView();
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> windows = new ArrayList<>();
        // mViews lists the root views in the order they were added, newest last. Only the views
        // added after the current activity's decor view are walked, and hidden ones are skipped.
        for (int i = all.size() - 1; i >= 0 && all.get(i) != screen; i--) {
            if (all.get(i).isShown()) {
                windows.add(all.get(i));
            }
        }
        // The screen is always last, so the list is never empty and its last entry is always the
        // activity's own window.
        windows.add(screen);
        return windows;
    }

    /** The topmost window that takes keys (not one that the app made not focusable). */
    private View keyWindow() {
        for (View window : windows()) {
            // A window flagged not focusable, such as a non-focusable popup, gets no keys.
            if ((params(window).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return window;
            }
        }
        return current().getWindow().getDecorView();
    }

    /** The layout the window manager gives a window. */
    private static WindowManager.LayoutParams params(View window) {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<WindowManager.LayoutParams> params = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mParams");
        // mViews and mParams are parallel lists, so the window must be one the window manager
        // holds.
        return params.get(views.indexOf(window));
    }

    /** The shown view with that id (or showing that text or hint, or of that type), also inside the windows of the activities a tab hosts. */
    private View find(View view, Object wanted) {
        // A view that is not shown (hidden itself, under a hidden ancestor, or detached) is
        // skipped together with all its children.
        if (!view.isShown()) {
            return null;
        }
        // The wanted object is an Integer for an id, a String for a text or hint, or a Class. A
        // String never equals an Integer, so a text never matches an id. A hint counts for every
        // EditText, but for other TextViews only while they are empty. The walk is depth-first, so
        // a matching parent wins over its children.
        if (wanted.equals(view.getId()) || wanted instanceof Class && ((Class<?>) wanted).isInstance(view)
                || text(view) != null && wanted.equals(text(view).toString())
                || view instanceof TextView && (view instanceof EditText || ((TextView) view).getText().length() == 0)
                && ((TextView) view).getHint() != null && wanted.equals(((TextView) view).getHint().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts a user sees on the current screen, top to bottom. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts, true);
        return texts;
    }

    /** A picture of the screen: the activity's window and each window above it where the window manager places it. */
    public File screenshot(File dir, String name) throws Exception {
        View root = current().getWindow().getDecorView();
        // At least 1x1, because createBitmap refuses a width or height of 0, as with a decor view
        // that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<View> windows = windows();
        // Skips the screen, which is last, and draws from the lowest added window to the topmost,
        // so the topmost ends on top.
        for (int i = windows.size() - 2; i >= 0; i--) {
            View window = windows.get(i);
            WindowManager.LayoutParams params = params(window);
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // For example, a dimAmount of 0.6 gives alpha 153. Black at that alpha covers
                // everything drawn so far, below this window.
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect place = new Rect();
            // For example, a centered 600x400 window on a 1080x1920 screen gets left 240 and top
            // 760, before the x and y offsets are added.
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, root.getWidth(), root.getHeight()),
                    params.x, params.y, place);
            canvas.save();
            canvas.translate(place.left, place.top);
            window.draw(canvas);
            canvas.restore();
        }
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void collect(View view, List<String> texts, boolean shownOnly) {
        // With shownOnly, isShown requires the whole ancestor chain to be visible and attached.
        // Otherwise only the view's own visibility counts, as for a detached toast view.
        if (shownOnly ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = text(view);
        if (text != null && text.length() > 0) {
            texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, shownOnly);
            }
        }
    }

    /** What a view reads: a TextView's text, or the text that a MixtureTextView (a layout) draws itself; null for other views. */
    private static CharSequence text(View view) {
        return view instanceof TextView ? ((TextView) view).getText() : view instanceof MixtureTextView ? ((MixtureTextView) view).getText() : null;
    }

    private void follow() throws Exception {
        // Pops finished activities only while they are on top. One that finishes below the top
        // stays until it reaches the top.
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            // The window token is read before the activity is destroyed.
            IBinder panels = stack.peek().get().getWindow().getDecorView().getWindowToken();
            Activity finished = stack.pop().pause().stop().destroy().get();
            // As a device's window manager does: the dialogs and popups of a destroyed activity (and of the activities its
            // tabs host) close with it.
            if (panels != null) {
                WindowManagerGlobal.getInstance().closeAll(panels, null, null);
            }
            WindowManagerGlobal.getInstance().closeAll(finished.getActivityToken(), null, null);
            Object startedFor = requestCodes.remove(finished);
            // -1 means the activity was not started for a result. Otherwise the code is read from
            // the record that was kept when the activity was started.
            int requestCode = startedFor == null ? -1 : ReflectionHelpers.getField(startedFor, "requestCode");
            if (!stack.isEmpty()) {
                // restart, then the result, then resume. This is the order in which a device
                // delivers onActivityResult before onResume.
                stack.peek().restart();
                // As the system does: the result goes back to the activity that started this one for it (a tab's activity
                // gets it through the activity hosting the tabs).
                if (requestCode >= 0) {
                    ReflectionHelpers.callInstanceMethod(current(), "dispatchActivityResult",
                            ClassParameter.from(String.class, ReflectionHelpers.getField(startedFor, "target")), ClassParameter.from(int.class, requestCode),
                            ClassParameter.from(int.class, shadowOf(finished).getResultCode()), ClassParameter.from(Intent.class, shadowOf(finished).getResultIntent()),
                            ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
                }
                stack.peek().resume();
            }
        }
        Intent next;
        Application app = RuntimeEnvironment.getApplication();
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
            // An intent that no activity of the device resolves is dropped.
            if (info != null) {
                // Read before the activity is created: the target and request code recorded for
                // this intent, or null for a plain start.
                Object startedFor = ReflectionHelpers.callInstanceMethod(Shadow.extract(
                        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
                        "getTargetAndRequestCodeForIntent", ClassParameter.from(Intent.class, next));
                next.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                // An activity that finished in onCreate was never pushed, so no request code is
                // kept for it.
                if (start(next)) {
                    requestCodes.put(current(), startedFor);
                }
            }
        }
    }

    /**
     * Answers whether the activity was pushed as the new top. The intent must name a component.
     */
    @SuppressWarnings("unchecked")
    private boolean start(Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            // The shown activity is paused and stopped before the new one is created, as on a
            // device.
            stack.peek().pause().stop();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> created = Robolectric.buildActivity(type, intent).create();
        // As on a device: an activity that finishes in onCreate is destroyed without being started or shown.
        if (created.get().isFinishing()) {
            created.destroy();
            if (!stack.isEmpty()) {
                // Brings the previous activity back as if the new one had never shown.
                stack.peek().restart().resume();
            }
            return false;
        }
        // visible() attaches the window, so its views report isShown. Window focus is given so
        // that focus-dependent code runs.
        stack.push(created.start().postCreate(null).resume().visible().windowFocusChanged(true));
        return true;
    }
}
