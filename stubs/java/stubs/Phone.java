/*
 * Stands in for the phone: runs the app in Robolectric (the host) and drives it with lines such as
 * `type <view-id> <text>`, `click <view-id>`, `back`, `screen`, `shot <file.png>` and `quit`, read
 * from standard input by `main` (a file of lines piped in is a scripted run), or called directly by
 * the tests. Between commands it runs the main looper until the app is idle and no request of the
 * app's Volley queue is pending. Started activities are created as the system would create them.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.evroro.pgapp.LoginPageActivity;
import com.evroro.pgapp.MyApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Phone {
    private static final long IDLE_TIMEOUT_MS = 30000;
    public static final String DEVICE_ID = "5f2b8c1d9e3a7046";
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final AtomicInteger pendingRequests = new AtomicInteger();
    private RequestQueue trackedQueue;
    private String lastToast;
    public PrintStream out = System.out;

    /** Starts the app as the launcher does: its launcher activity. */
    public Phone start() {
        return start(LoginPageActivity.class, new Intent());
    }

    public Phone start(Class<? extends Activity> activity, Intent intent) {
        // The phone's settings that Robolectric leaves unset: the clock is set automatically, and the
        // device has an id (the app read it when it was created, so it is handed on too).
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        MyApplication.ANDROID_ID = DEVICE_ID;
        grantPermissions();
        goOnline();
        PhoneScanner.install();
        // Before the activity is created: the requests its onCreate queues are counted too.
        trackQueue();
        activities.push(Robolectric.buildActivity(activity, intent).setup());
        idle();
        return this;
    }

    /** The phone is on Wi-Fi with internet (Robolectric's default network has no capabilities). */
    private void goOnline() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities wifi = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
    }

    /** The user allows what the app asks for, as on the first start. */
    private void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the manifest requests is granted at once without a dialog, where the
        // system would ask the user for the dangerous ones.
        try {
            String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(requested);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        return activities.peek().get();
    }

    /** The system kills the app in the background and brings the top activity back from its saved state. */
    public void recreate() {
        activities.peek().recreate();
        idle();
    }

    /** Runs the main looper, starts the activities the app started, until nothing is pending. */
    public void idle() {
        trackQueue();
        // A person's pace: a second passes on the phone's clock between two steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long end = System.currentTimeMillis() + IDLE_TIMEOUT_MS;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean busy = pendingRequests.get() > 0 | startNextActivity() | dropFinished();
            quiet = busy ? 0 : quiet + 1;
            if (busy) {
                sleep(20);
            }
        }
    }

    private void trackQueue() {
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        if (queue != trackedQueue) {
            trackedQueue = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    pendingRequests.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    pendingRequests.decrementAndGet();
                }
            });
        }
    }

    private boolean startNextActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // An intent without a component is taken off the queue and dropped, though it still counts
        // as activity; the system would instead resolve it to a matching activity.
        if (intent == null || intent.getComponent() == null) {
            return intent != null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Of the launch flags, only FLAG_ACTIVITY_CLEAR_TASK is honoured. Others the system
            // acts on, such as FLAG_ACTIVITY_CLEAR_TOP, leave the stack as it is, and the new
            // activity is pushed on top.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!activities.isEmpty()) {
                    activities.pop().pause().stop().destroy();
                }
            } else if (!activities.isEmpty()) {
                activities.peek().pause().stop();
            }
            activities.push(Robolectric.buildActivity(cls, intent).setup());
            out.println("started " + cls.getSimpleName());
        } catch (ClassNotFoundException e) {
            out.println("not started: " + intent);
        }
        return true;
    }

    private boolean dropFinished() {
        // The last activity is never dropped, even while it is finishing, so it stays on screen;
        // on a phone it would be destroyed.
        if (activities.size() > 1 && top().isFinishing()) {
            activities.pop().pause().stop().destroy();
            activities.peek().restart().resume();
            return true;
        }
        return false;
    }

    /** The windows on screen: the top activity's first, then its dialogs, the top one last. */
    public List<View> windows() {
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> shown = new ArrayList<>();
        shown.add(top().getWindow().getDecorView());
        for (View view : ReflectionHelpers.<List<View>>getField(global, "mViews")) {
            if (view.isShown() && !isActivityWindow(view)) {
                shown.add(view);
            }
        }
        return shown;
    }

    private boolean isActivityWindow(View view) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get().getWindow().getDecorView() == view) {
                return true;
            }
        }
        return false;
    }

    /** The shown view with this id name, looked for in the top window first. */
    public View find(String idName) {
        int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = findShown(windows.get(i), id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view shown with id " + idName);
    }

    private static View findShown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void type(String idName, String text) {
        View view = find(idName);
        EditText editText = view instanceof EditText ? (EditText) view
                : ReflectionHelpers.callInstanceMethod(view, "getEditText");
        editText.requestFocus();
        editText.setText(text);
        idle();
    }

    public void click(String idName) {
        View view = find(idName);
        if (!view.performClick() && view.getParent() instanceof View) {
            ((View) view.getParent()).performClick();
        }
        idle();
    }

    /** Clicks the shown view whose text is this (a list row, a menu item...), or its clickable parent. */
    public void tap(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = findText(windows.get(i), text);
            while (view != null && !view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view != null) {
                if (view.getParent() instanceof AdapterView && !view.isClickable()) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                idle();
                return;
            }
        }
        throw new IllegalArgumentException("no view shown with text " + text);
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks the item of a spinner whose label is this text. */
    public void select(String idName, String text) {
        AdapterView<?> spinner = (AdapterView<?>) find(idName);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).trim().equals(text)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new IllegalArgumentException("no item " + text + " in " + idName);
    }

    /** Back: closes the top dialog if one is open, else the activity's back. */
    public void back() {
        List<View> windows = windows();
        View topWindow = windows.get(windows.size() - 1);
        if (windows.size() > 1) {
            topWindow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            topWindow.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            top().onBackPressed();
        }
        idle();
    }

    /** The visible texts of the top activity and of each open dialog, with their view ids. */
    public String screen() {
        StringBuilder text = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            if (i > 0) {
                text.append("-- dialog\n");
            }
            describe(windows.get(i), text);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            text.append("-- toast: ").append(toast).append('\n');
        }
        lastToast = toast;
        return text.toString();
    }

    private void describe(View view, StringBuilder text) {
        if (!view.isShown() || view instanceof ViewPager && !describePage((ViewPager) view, text)) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String value = textView.getText().toString();
            if (value.isEmpty() && textView.getHint() != null) {
                value = "[" + textView.getHint() + "]";
            }
            if (textView.getError() != null) {
                value += " (! " + textView.getError() + ")";
            }
            if (view instanceof CompoundButton) {
                value = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + value;
            }
            if (!value.isEmpty()) {
                text.append(idName(view)).append(": ").append(value.replace('\n', ' ')).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), text);
            }
        }
    }

    /**
     * Only the current page of a pager is on screen: the one laid out at the current item's place
     * (the pager scrolls there once it is drawn).
     */
    private boolean describePage(ViewPager pager, StringBuilder text) {
        int pageWidth = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight() + pager.getPageMargin();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getPaddingLeft() + pager.getCurrentItem() * pageWidth) {
                describe(page, text);
            }
        }
        return false;
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + view.getId();
        }
    }

    /** Draws the screen, with any open dialog over it, into a PNG file. */
    public void shot(String file) throws IOException {
        View decor = top().getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            View window = windows.get(i);
            if (i > 0) {
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            } else {
                window.draw(canvas);
            }
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    /** The phone's camera app answers the app's pending photo request with a picture (PhoneCamera). */
    public void photo() throws IOException {
        PhoneCamera.takePhoto(top());
        idle();
    }

    /** A second on, the camera sees a QR code of this text on the scan screen's preview (PhoneScanner). */
    public void scan(String text) {
        idle();
        PhoneScanner.scan(top(), text);
        idle();
    }

    /**
     * Firebase delivers a pushed message (a notification payload, as the FCM server sends it) to the
     * app's messaging service, which the system creates for it; the notification posted is printed.
     */
    public void push(String title, String text) {
        android.os.Bundle message = new android.os.Bundle();
        message.putString("from", "pgapp-push");
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", title);
        message.putString("gcm.n.body", text);
        org.robolectric.android.controller.ServiceController<com.evroro.pgapp.fcm.MyFirebaseMessagingService> service =
                Robolectric.buildService(com.evroro.pgapp.fcm.MyFirebaseMessagingService.class).create();
        service.get().onMessageReceived(new com.google.firebase.messaging.RemoteMessage(message));
        service.destroy();
        idle();
        android.app.NotificationManager manager = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(manager).getAllNotifications()) {
            out.println("notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " - " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
    }

    /** Runs one command line; false once the line is `quit`. */
    public boolean run(String line) throws IOException {
        String[] words = line.trim().split("\\s+", 3);
        switch (words[0]) {
            case "":
            case "#":
                return true;
            case "type":
                type(words[1], words.length > 2 ? words[2] : "");
                return true;
            case "click":
                click(words[1]);
                return true;
            case "tap":
                tap(line.trim().substring(3).trim());
                return true;
            case "select":
                select(words[1], words.length > 2 ? words[2] : "");
                return true;
            case "back":
                back();
                return true;
            case "screen":
                out.print(screen());
                return true;
            case "shot":
                shot(words[1]);
                out.println("saved " + words[1]);
                return true;
            case "photo":
                photo();
                return true;
            case "scan":
                scan(line.trim().substring(4).trim());
                return true;
            case "push":
                push(words.length > 1 ? words[1] : "", words.length > 2 ? words[2] : "");
                return true;
            case "quit":
                return false;
            default:
                out.println("unknown command: " + line);
                return true;
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The session JUnit runs in Robolectric's sandbox for `main`, on a common phone's screen size. */
    @RunWith(RobolectricTestRunner.class)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @LooperMode(LooperMode.Mode.PAUSED)
    public static class Session {
        @Test
        public void run() throws IOException {
            Phone phone = new Phone().start();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                phone.out.println("> " + line);
                try {
                    if (!phone.run(line)) {
                        break;
                    }
                } catch (RuntimeException e) {
                    phone.out.println("error: " + e);
                }
            }
        }
    }

    public static void main(String[] args) {
        BackendServer.start(Integer.getInteger("http.proxyPort", 18089));
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
