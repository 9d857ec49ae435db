package com.cytabex.ppc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.prinorio.standin.GameCenterServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The README's start command: starts the app under Robolectric, its host, with the game-center
 * server stand-in, from the manifest's launcher entry as Android would. It does only the host's
 * part: runs the main looper and the clock, starts the activities the app asks for (pausing,
 * stopping and destroying the others, and bringing back the one beneath a closed one) and taps
 * nothing unless -Dtap names button texts (comma-separated, each tapped once it shows, e.g.
 * -Dtap=Agree,Cancel; "launcher" starts the app again from its icon; "hint=text" types the text
 * into the edit field with that hint). It prints the texts on
 * screen after each step (and the app's log with -Dlog); with -Drobolectric.graphicsMode=NATIVE (Robolectric's
 * native graphics, which has no Linux Arm build) it also saves the last screen as target/start.png.
 * <pre>mvn -q -B test -Dtest=StartApp -DfailIfNoTests=false [-Dtap=...]</pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        if (System.getProperty("log") != null) {
            ShadowLog.stream = System.out;
        }
        GameCenterServer server = new GameCenterServer();
        server.start();
        Host host = new Host();
        try {
            host.launch();
            System.out.println(host.screen());
            for (String text : System.getProperty("tap", "").split(",")) {
                if (text.trim().equals("launcher")) {
                    host.relaunch();
                    System.out.println("[start again]\n" + host.screen());
                } else if (text.contains("=") && !host.ended) {
                    host.type(text.substring(0, text.indexOf('=')).trim(), text.substring(text.indexOf('=') + 1));
                    System.out.println("[type " + text.trim() + "]\n" + host.screen());
                } else if (!text.trim().isEmpty() && !host.ended) {
                    int toasts = ShadowToast.shownToastCount();
                    host.tap(text.trim());
                    System.out.println("[tap " + text.trim() + "]\n" + host.screen());
                    if (ShadowToast.shownToastCount() > toasts) {
                        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                    }
                }
            }
            if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                host.screenshot(new File("target/start.png"));
            }
        } finally {
            host.close();
            server.stop();
        }
    }

    /** Thrown where the app calls System.exit. */
    static class AppExit extends SecurityException {
    }

    /** What Android does around the app: activity starts and lifecycles, looper, clock, windows. */
    public static class Host {
        public final Application app = RuntimeEnvironment.getApplication();
        private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
        /** The activities started in the app, and the intents it sent outside (e.g. the installer). */
        public final List<String> started = new ArrayList<>();
        public final List<Intent> outside = new ArrayList<>();
        /** The app called System.exit. */
        public boolean ended;
        private Bitmap frame;

        public Host() {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new AppExit();
                }
            });
        }

        public void close() {
            System.setSecurityManager(null);
        }

        public void launch() {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
            start(main.setClassName(app, launcher.activityInfo.name));
            settle();
        }

        /** The user leaves the app and starts it again from its icon; the app's data stays. */
        public void relaunch() {
            for (ActivityController<? extends Activity> c : activities) {
                end(c, Lifecycle.State.DESTROYED);
            }
            launch();
        }

        /**
         * Runs the app until its screen stays the same for a while with nothing scheduled on the
         * main looper, or for long (at most a minute of app time).
         */
        public void settle() {
            String last = null;
            for (int i = 0, same = 0; i < 600 && same < 100 && !ended; i++) {
                step();
                String now = screen();
                same = now.equals(last) ? same + 1 : 0;
                last = now;
                if (same >= 40 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                    break;
                }
            }
        }

        /** Taps the view showing this text once it shows, then lets the app run. */
        public boolean tap(String text) {
            for (int i = 0; i < 600 && !ended; i++) {
                View view = find(text);
                if (view != null) {
                    try {
                        if (view.getParent() instanceof AdapterView) {
                            AdapterView<?> list = (AdapterView<?>) view.getParent();
                            int position = list.getPositionForView(view);
                            list.performItemClick(view, position, list.getItemIdAtPosition(position));
                        } else {
                            view.performClick();
                        }
                    } catch (AppExit e) {
                        exited();
                    }
                    settle();
                    return true;
                }
                step();
            }
            System.out.println("[host] nothing shows \"" + text + "\"");
            return false;
        }

        private void step() {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                follow();
                for (View window : windows()) {
                    if (window.isDirty() && window.getWidth() > 0) {
                        window.draw(frame(window));
                    }
                }
                Thread.sleep(10);
            } catch (AppExit e) {
                exited();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }

        /** A canvas to draw a frame of the window on, as the screen would: animations go on. */
        private Canvas frame(View window) {
            if (frame == null || frame.getWidth() < window.getWidth() || frame.getHeight() < window.getHeight()) {
                frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            }
            return new Canvas(frame);
        }

        private void exited() {
            ended = true;
            System.out.println("[host] the app ended its process");
        }

        private void follow() {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                ResolveInfo target = next.getComponent() == null ? app.getPackageManager().resolveActivity(next, 0) : null;
                if (target != null) {
                    next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                }
                ComponentName cn = next.getComponent();
                if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
                    System.out.println("[host] started outside the app: " + next);
                    outside.add(next);
                    continue;
                }
                start(next);
            }
            for (ActivityController<? extends Activity> c : activities) {
                if (c.get().isFinishing()) {
                    end(c, Lifecycle.State.DESTROYED);
                }
            }
            ActivityController<? extends Activity> top = foreground();
            Lifecycle.State state = top == null ? null : ((LifecycleOwner) top.get()).getLifecycle().getCurrentState();
            if (state == Lifecycle.State.CREATED) {
                top.restart();
            }
            if (state == Lifecycle.State.CREATED || state == Lifecycle.State.STARTED) {
                top.resume().postResume().windowFocusChanged(true);
            }
        }

        @SuppressWarnings("unchecked")
        private void start(Intent intent) {
            ActivityController<? extends Activity> previous = foreground();
            if (previous != null) {
                end(previous, Lifecycle.State.STARTED);
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                started.add(cls.getSimpleName());
                activities.add(Robolectric.buildActivity(cls, intent).setup());
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            if (previous != null) {
                end(previous, Lifecycle.State.CREATED);
            }
        }

        /** Takes the activity down to the state below this one: paused, stopped or destroyed. */
        private static void end(ActivityController<? extends Activity> c, Lifecycle.State to) {
            Lifecycle.State now = ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
            if (now == Lifecycle.State.RESUMED && to.compareTo(Lifecycle.State.RESUMED) < 0) c.pause();
            if (now.isAtLeast(Lifecycle.State.STARTED) && to.compareTo(Lifecycle.State.STARTED) < 0) c.stop();
            if (now != Lifecycle.State.DESTROYED && to == Lifecycle.State.DESTROYED) c.destroy();
        }

        private ActivityController<? extends Activity> foreground() {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i).get();
                if (!a.isFinishing() && !a.isDestroyed()) return activities.get(i);
            }
            return null;
        }

        public Activity foregroundActivity() {
            ActivityController<? extends Activity> c = foreground();
            return c == null ? null : c.get();
        }

        /** The visible windows, the foreground activity's first, then the dialogs over it. */
        public List<View> windows() {
            List<View> windows = new ArrayList<>();
            Activity top = foregroundActivity();
            if (top != null) windows.add(top.getWindow().getDecorView());
            try {
                Class<?> wmg = Class.forName("android.view.WindowManagerGlobal");
                Object global = wmg.getMethod("getInstance").invoke(null);
                for (String name : (String[]) wmg.getMethod("getViewRootNames").invoke(global)) {
                    View root = (View) wmg.getMethod("getRootView", String.class).invoke(global, name);
                    if (root != null && root.isShown() && !isActivityWindow(root)) windows.add(root);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return windows;
        }

        private boolean isActivityWindow(View root) {
            for (ActivityController<? extends Activity> c : activities) {
                if (c.get().getWindow().peekDecorView() == root) return true;
            }
            return false;
        }

        /** The foreground activity's name and the texts each visible window shows. */
        public String screen() {
            Activity top = foregroundActivity();
            StringBuilder sb = new StringBuilder("== ").append(top == null ? "(no activity)" : top.getClass().getSimpleName());
            for (View window : windows()) {
                List<String> texts = new ArrayList<>();
                texts(window, texts);
                sb.append(top != null && window == top.getWindow().getDecorView() ? "\n  screen: " : "\n  dialog: ")
                        .append(String.join(" | ", texts));
            }
            return sb.toString();
        }

        private static void texts(View v, List<String> out) {
            if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())
                    && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString().replace('\n', ' '));
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    texts(((ViewGroup) v).getChildAt(i), out);
                }
            }
        }

        /**
         * The clickable view showing this text, topmost window first: a view that is clickable
         * itself (a button) before a label, which stands for the view it labels (labelFor) or else
         * for its clickable parent (or list row).
         */
        public View find(String text) {
            List<View> windows = windows();
            for (int i = windows.size() - 1; i >= 0; i--) {
                List<View> found = new ArrayList<>();
                find(windows.get(i), text, found);
                for (View v : found) {
                    if (v.isClickable()) return v;
                }
                if (!found.isEmpty()) {
                    View v = found.get(0);
                    View labelled = v.getLabelFor() == View.NO_ID ? null : ((View) v.getParent()).findViewById(v.getLabelFor());
                    if (labelled != null) return labelled;
                    while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                        v = (View) v.getParent();
                    }
                    return v;
                }
            }
            return null;
        }

        private static void find(View v, String text, List<View> found) {
            if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect())
                    && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)) {
                found.add(v);
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    find(((ViewGroup) v).getChildAt(i), text, found);
                }
            }
        }

        /**
         * Types the text into the shown edit field with this hint (an empty hint: a field that has
         * none), topmost window first, once it shows, as a keyboard would.
         */
        public boolean type(String hint, String text) {
            for (int i = 0; i < 600 && !ended; i++) {
                List<View> windows = windows();
                EditText field = null;
                for (int w = windows.size() - 1; w >= 0 && field == null; w--) {
                    field = field(windows.get(w), hint);
                }
                if (field != null) {
                    field.requestFocus();
                    field.append(text);
                    settle();
                    return true;
                }
                step();
            }
            System.out.println("[host] no field shows \"" + hint + "\"");
            return false;
        }

        private static EditText field(View v, String hint) {
            if (v instanceof EditText && v.isShown()
                    && Objects.toString(((EditText) v).getHint(), "").trim().equalsIgnoreCase(hint)) {
                return (EditText) v;
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = field(((ViewGroup) v).getChildAt(i), hint);
                if (found != null) return found;
            }
            return null;
        }

        /** Draws the windows as Android would compose them, dialogs centred over a dimmed screen. */
        public void screenshot(File file) throws Exception {
            List<View> windows = windows();
            if (foregroundActivity() == null) {
                System.out.println("[host] no screen to save");
                return;
            }
            View decor = windows.get(0);
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            for (View dialog : windows.subList(1, windows.size())) {
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
                canvas.restore();
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[host] screenshot: " + file.getPath());
        }
    }
}
