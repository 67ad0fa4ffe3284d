/*
 * Drives the app under Robolectric with a hand-kept back stack. It builds the first intent from
 * system properties, launches it, then for each step acts on the top screen and settles before
 * reporting what is shown and writing a PNG. The stack list is the shared state: launch pushes
 * onto it and clears it by intent flags, follow pops finishing screens and hands their results
 * down, and topDialog, topRoot and report read its last entry. With the main looper paused,
 * nothing queued runs until settle or a wait step idles it, so every launch and step is followed
 * by settle. app must be set before any helper that resolves classes, ids or intents.
 */
package com.norsalix.art;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.norsalix.art.utils.FirebaseRemoteConfigManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: runs the app under Robolectric the way a phone would, then prints
 * what is on the screen and writes a screenshot. Not a test (its name matches no surefire pattern):
 * <pre>mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false \
 *     -Dactivity=Name -Dextras='k=v;n=int:5' [-Dremote='k=bool:true'] -Dsteps='id,wait:500,back' [-Dshot=target/screen.png]</pre>
 * activity: a simple name in com.norsalix.art.activity, or a full class name; default the launcher.
 * extras: {@code key=value} (String), {@code key=int:5}, {@code key=long:5}, {@code key=bool:true}, split by ';'.
 * remote: the remote config service's values, put into FirebaseRemoteConfigManager's remoteValues before the app starts, same syntax.
 * steps, split by ',', on the top screen (a showing dialog, else the top activity):
 * {@code id} / {@code id#N} click (N-th visible view with that id, or the clickable view holding it;
 * a view not shown or disabled is reported and left, for long clicks and typing too),
 * {@code long:id[#N]} long click, {@code id=text} set text, {@code ime:id} IME search action,
 * {@code swipe:id} swipe a list one width to the left, {@code back}, {@code wait:MS}.
 * Prints SCREEN, DIALOG, TEXT/HINT/CHECK/IMAGE, TOAST, INTENT, NOTIFICATION and PNG lines.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * Prefix for simple activity names given through the activity property or used as the fallback
     * launcher.
     */
    private static final String PKG = "com.norsalix.art.activity.";

    /** An activity on the back stack, with the intent and request code it was started with. */
    private static final class Screen {
        final ActivityController<? extends Activity> c;
        final Intent intent;
        /**
         * -1 for a screen not started for a result; follow hands results back only when this is 0
         * or more.
         */
        final int requestCode;
        Screen(ActivityController<? extends Activity> c, Intent intent, int requestCode) {
            this.c = c; this.intent = intent; this.requestCode = requestCode;
        }
        Activity a() { return c.get(); }
    }

    /**
     * Index 0 is the bottom and the last entry is the top screen.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Every INTENT line as printed, kept so the report repeats them all at the end.
     */
    private final List<String> intents = new ArrayList<>();
    private Application app;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        try {
            // Looked up by reflection so the run goes on without a content server. start's return
            // value is printed, and null prints "started".
            Class<?> server = Class.forName("com.norsalix.art.stubs.ContentServer");
            Object r = server.getMethod("start").invoke(null);
            System.out.println("SERVER " + (r == null ? "started" : r));
        } catch (ClassNotFoundException | NoSuchMethodException absent) {
            // no stub server in this build
        }
        // The Intent serves only as a parser that turns the extras syntax into a Bundle.
        Intent remote = new Intent(); // the remote config service's values, in the extras' syntax
        putExtras(remote, prop("remote"));
        Bundle values = remote.getExtras();
        // Copied before the first activity is built, so its creation already sees these values.
        if (values != null) for (String k : values.keySet()) FirebaseRemoteConfigManager.getInstance().getRemoteValues().put(k, values.get(k));
        Intent intent = new Intent(app, activityClass(prop("activity")));
        // With no activity named, the intent also carries MAIN and LAUNCHER, as a launcher start
        // would.
        if (prop("activity") == null) intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        putExtras(intent, prop("extras"));
        // first is true, so a crash in the first activity fails the run unless that activity was
        // already finishing.
        launch(intent, -1, true);
        settle();
        String steps = prop("steps");
        if (steps != null) {
            for (String step : steps.split(",")) {
                if (step.isBlank()) continue;
                System.out.println("STEP " + step.trim());
                try {
                    // A failing step is printed and the run goes on; settle still runs after it.
                    step(step.trim());
                } catch (Throwable t) {
                    t.printStackTrace(System.out);
                }
                settle();
            }
        }
        // Five more rounds of 100 ms real time plus settle give late background work a chance to
        // land before the report.
        for (int i = 0; i < 5; i++) { Thread.sleep(100); settle(); }
        report();
    }

    /**
     * Missing, blank, or an unexpanded ${...} placeholder all count as unset (null); any other
     * value is trimmed.
     */
    private static String prop(String name) {
        String v = System.getProperty(name);
        return v == null || v.isBlank() || v.startsWith("${") ? null : v.trim();
    }

    private Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        // With no name, uses the first activity the package manager resolves for MAIN/LAUNCHER in
        // this package, else PaintingTaskListActivity.
        if (name == null) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            name = found.isEmpty() ? PKG + "PaintingTaskListActivity" : found.get(0).activityInfo.name;
        }
        try {
            // A dotted name is tried as a full class name first. If that fails it is retried under
            // PKG, so "sub.Name" can mean com.norsalix.art.activity.sub.Name.
            return Class.forName(name.contains(".") ? name : PKG + name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return Class.forName(PKG + name).asSubclass(Activity.class);
        }
    }

    private static void putExtras(Intent intent, String extras) {
        if (extras == null) return;
        for (String e : extras.split(";")) {
            // Each entry splits at its first '=', so a value may contain '='; entries without '='
            // are skipped. The key is trimmed, the value is not. A bad number such as "n=int:x"
            // throws from the parse.
            int eq = e.indexOf('=');
            if (eq < 0) continue;
            String k = e.substring(0, eq).trim(), v = e.substring(eq + 1);
            if (v.startsWith("int:")) intent.putExtra(k, Integer.parseInt(v.substring(4)));
            else if (v.startsWith("long:")) intent.putExtra(k, Long.parseLong(v.substring(5)));
            else if (v.startsWith("bool:")) intent.putExtra(k, Boolean.parseBoolean(v.substring(5)));
            else intent.putExtra(k, v);
        }
    }

    /** Creates, starts and resumes the activity of {@code intent} on top of the stack. */
    private void launch(Intent intent, int requestCode, boolean first) throws Exception {
        // The intent must already name a component; follow resolves implicit intents before
        // calling here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        int flags = intent.getFlags();
        Screen top = top();
        // CLEAR_TASK destroys the whole stack, top first, before the new screen is pushed.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            int at = -1;
            // Keeps the highest index of a screen of the same class.
            for (int i = 0; i < stack.size(); i++) if (stack.get(i).a().getClass() == cls) at = i;
            // SINGLE_TOP without CLEAR_TOP reuses a screen only when it is the current top.
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 && at != stack.size() - 1) at = -1;
            // Example with stack [A, B, C] and A started with CLEAR_TOP|SINGLE_TOP: C and B are
            // destroyed, and A is restarted, given the intent and resumed. Without SINGLE_TOP, A
            // is destroyed as well and a fresh A is pushed below.
            if (at >= 0) {
                while (stack.size() > at + 1) destroy(stack.remove(stack.size() - 1));
                if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    Screen s = stack.get(at);
                    // Only a screen that was below the top has been stopped, so only it needs
                    // restart before resume.
                    if (s != top) s.c.restart();
                    s.c.newIntent(intent).resume();
                    return;
                }
                destroy(stack.remove(at));
            }
        }
        // Re-read because the clearing above may have removed the old top.
        top = top();
        // Order as on a device: pause the old top, create and show the new screen, then stop the
        // old top. A finishing screen is left alone.
        if (top != null && !top.a().isFinishing()) top.c.pause();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(new Screen(c, intent, requestCode));
        try {
            // As on a phone, an activity that finishes in onCreate is not started or resumed.
            if (!c.create().get().isFinishing()) c.start().postCreate(null).resume().visible();
        } catch (Throwable t) {
            // A failure in a later screen is printed, and that screen stays on the stack.
            if (!c.get().isFinishing() && first) throw t;
            t.printStackTrace(System.out);
        }
        if (top != null && !top.a().isFinishing()) top.c.stop();
    }

    private static void destroy(Screen s) {
        try {
            // Failures are printed and not thrown, so clearing several screens continues past one
            // that fails.
            s.c.pause().stop().destroy();
        } catch (Throwable t) {
            System.out.println("(destroy " + s.a().getClass().getSimpleName() + ": " + t + ")");
        }
    }

    private Screen top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

    /** Lets the main looper and the app's background threads run, then follows what was started. */
    private void settle() {
        try {
            // Runs queued main-looper work, sleeps 200 ms of real time for background threads,
            // runs what they posted, and advances about 20 ms of looper time for layout. Then it
            // handles whatever was started. Any throwable is printed and not thrown.
            ShadowLooper.idleMainLooper();
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); // a frame or so: layout passes
            follow();
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }

    /** Starts the app's activities that were started, and drops finished ones like a phone would. */
    private void follow() throws Exception {
        // Started services are only recorded, never run.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) record(s);
        ShadowActivity.IntentForResult started;
        // At most 20 activity starts per call, so a chain of activities starting each other cannot
        // loop forever here; any left over are picked up on the next settle.
        for (int n = 0; n < 20 && (started = shadowOf(app).getNextStartedActivityForResult()) != null; n++) {
            shadowOf(app).getNextStartedActivity(); // the same intent in the other queue
            Intent intent = started.intent;
            record(intent);
            ComponentName cn = intent.getComponent();
            // An implicit intent is turned into an explicit one only when it resolves to an
            // activity of this package; otherwise it is just recorded.
            if (cn == null) {
                ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
                if (ri != null && app.getPackageName().equals(ri.activityInfo.packageName)) {
                    cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                    intent = new Intent(intent).setComponent(cn);
                }
            }
            // Only this package's activities are launched; others, such as system or share
            // screens, stay INTENT lines.
            if (cn != null && app.getPackageName().equals(cn.getPackageName())) {
                launch(intent, started.requestCode, false);
                // the result goes back under the intent as it was started (before it was resolved)
                if (intent != started.intent && top() != null && top().intent == intent) stack.set(stack.size() - 1, new Screen(top().c, started.intent, started.requestCode));
            }
            // Idled between starts so a new screen's posted work can start the next one in the
            // same call.
            ShadowLooper.idleMainLooper();
        }
        // Walks from the top down and always keeps at least one screen. Example with [A, B] where
        // B finishes with request code 5: B is removed and destroyed, A receives B's result code
        // and data under B's intent, and A is restarted and resumed.
        for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
            Screen s = stack.get(i);
            if (!s.a().isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            destroy(s);
            // After the removal, index i - 1 is the screen that sat directly below the finished
            // one.
            if (s.requestCode >= 0 && i > 0) { // deliver the result to the activity that asked for it
                ShadowActivity child = shadowOf(s.a());
                try {
                    shadowOf(stack.get(i - 1).a()).receiveResult(s.intent, child.getResultCode(), child.getResultIntent());
                } catch (Throwable t) {
                    System.out.println("(result not delivered: " + t + ")");
                }
            }
            // Only a removed top hands the top role to the screen beneath, which then needs
            // restart and resume unless it is finishing too.
            if (wasTop && !stack.get(stack.size() - 1).a().isFinishing()) top().c.restart().resume();
        }
    }

    private void record(Intent i) {
        StringBuilder b = new StringBuilder("INTENT ");
        // Line shape: INTENT followed by the class or action=..., then data=... when present, then
        // extras {k=v,...} in the Bundle's key order.
        b.append(i.getComponent() != null ? i.getComponent().getClassName() : "action=" + i.getAction());
        if (i.getData() != null) b.append(" data=").append(i.getData());
        b.append(" extras {");
        Bundle e = i.getExtras();
        if (e != null) {
            List<String> kv = new ArrayList<>();
            for (String k : e.keySet()) kv.add(k + "=" + e.get(k));
            b.append(String.join(",", kv));
        }
        String line = b.append('}').toString();
        System.out.println(line);
        intents.add(line);
    }

    // ---- the top screen: a showing dialog over the top activity, else that activity ----

    private Dialog topDialog() {
        Activity a = top().a();
        if (a instanceof FragmentActivity) {
            DialogFragment df = dialogFragment(((FragmentActivity) a).getSupportFragmentManager());
            // A showing DialogFragment takes precedence over a plain dialog.
            if (df != null) return df.getDialog();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest plain dialog counts only if it is showing and is owned by this activity or
        // has no owner.
        return d != null && d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == a) ? d : null;
    }

    private static DialogFragment dialogFragment(FragmentManager fm) {
        DialogFragment found = null;
        for (Fragment f : fm.getFragments()) {
            // Keeps the last showing DialogFragment in list order, and a showing one found in an
            // added fragment's child manager replaces it. Example: an activity dialog D that holds
            // a showing child dialog E returns E.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) found = (DialogFragment) f;
            if (f.isAdded()) {
                DialogFragment inner = dialogFragment(f.getChildFragmentManager());
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    private View topRoot() {
        Dialog d = topDialog();
        // Steps and the report look only inside this root, so a showing dialog hides the
        // activity's views from find.
        return d != null ? d.getWindow().getDecorView() : top().a().getWindow().getDecorView();
    }

    private void step(String step) throws Exception {
        // back goes to the dialog first and to the activity only when no dialog is showing.
        if (step.equals("back")) {
            Dialog d = topDialog();
            if (d != null) d.onBackPressed(); else top().a().onBackPressed();
        } else if (step.startsWith("wait:")) {
            // Advances looper time and real time in slices of at most 100 ms, so wait:250 runs
            // 100, 100 and 50.
            for (long left = Long.parseLong(step.substring(5)); left > 0; left -= 100) {
                ShadowLooper.idleMainLooper(Math.min(100, left), TimeUnit.MILLISECONDS);
                Thread.sleep(Math.min(100, left)); // real time too, so network answers arrive
            }
        } else if (step.startsWith("long:")) {
            View v = find(step.substring(5));
            if (reachable(step, v)) v.performLongClick();
        } else if (step.startsWith("swipe:")) {
            // swipe skips the reachable check and scrolls by one full width of the view.
            View list = find(step.substring(6));
            list.scrollBy(list.getWidth(), 0);
            ShadowLooper.idleMainLooper();
        } else if (step.startsWith("ime:")) {
            View v = find(step.substring(4));
            // A view that is not a TextView fails the cast, and start prints the exception.
            if (reachable(step, v)) ((TextView) v).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else if (step.contains("=")) {
            int eq = step.indexOf('=');
            View v = find(step.substring(0, eq));
            if (reachable(step, v)) ((TextView) v).setText(step.substring(eq + 1));
        } else {
            View v = find(step);
            while (v.isShown() && !v.isClickable() && v.getParent() instanceof View parent) v = parent;
            if (reachable(step, v)) v.performClick();
        }
    }

    /** False, reported, when no user could reach {@code v}: it is not shown (or a parent is hidden) or disabled. */
    private static boolean reachable(String step, View v) {
        // Shown is checked before enabled, so a hidden disabled view is reported as NOT SHOWN.
        String why = !v.isShown() ? "NOT SHOWN " : !v.isEnabled() ? "DISABLED " : null;
        if (why != null) System.out.println(why + step + ": not done");
        return why == null;
    }

    /** The view {@code name} or the N-th visible one for {@code name#N}, in the top root. */
    private View find(String name) {
        int hash = name.indexOf('#');
        // "ok#1" gives id "ok" and n = 1, the second shown match. A non-numeric suffix makes
        // parseInt throw.
        int n = hash < 0 ? 0 : Integer.parseInt(name.substring(hash + 1));
        String id = hash < 0 ? name : name.substring(0, hash);
        // getIdentifier returns 0 for an unknown name, which is turned into an error naming the
        // id.
        int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
        if (res == 0) throw new IllegalArgumentException("no id named " + id);
        List<View> views = new ArrayList<>();
        collect(topRoot(), res, views);
        if (n < views.size()) return views.get(n);
        // With no suffix and no shown match, falls back to findViewById, which may return a hidden
        // view that reachable then reports. With a suffix, too few matches throw with the number
        // found.
        View any = hash < 0 ? topRoot().findViewById(res) : null;
        if (any == null) throw new IllegalArgumentException("no visible view " + name + " (" + views.size() + " found)");
        return any;
    }

    private static void collect(View v, int id, List<View> out) {
        // Pre-order and depth-first; a hidden view's whole subtree is skipped.
        if (!v.isShown()) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
    }

    // ---- the report ----

    private void report() throws Exception {
        Activity a = top().a();
        System.out.println("SCREEN " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : ""));
        Dialog d = topDialog();
        // A dialog is listed first, then the activity beneath it with the "under: " prefix.
        if (d != null) {
            DialogFragment df = a instanceof FragmentActivity ? dialogFragment(((FragmentActivity) a).getSupportFragmentManager()) : null;
            System.out.println("DIALOG " + (df != null ? df.getClass().getName() : d.getClass().getName()));
            texts(d.getWindow().getDecorView(), "");
            texts(a.getWindow().getDecorView(), "under: ");
        } else {
            texts(a.getWindow().getDecorView(), "");
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        // The count comes from ShadowToast, while the TOAST lines come from the application's
        // shown-toast list.
        System.out.println("TOASTS " + ShadowToast.shownToastCount());
        for (Toast t : toasts) System.out.println("TOAST " + toastText(t));
        for (String i : intents) System.out.println(i);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (StatusBarNotification n : shadowOf(nm).getActiveNotifications()) {
            Bundle x = n.getNotification().extras;
            System.out.println("NOTIFICATION " + n.getId() + " " + x.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + " / " + x.getCharSequence(android.app.Notification.EXTRA_TEXT));
        }
        // The screenshot is of the same root that steps act on: the dialog's decor view when one
        // is showing.
        shot(topRoot());
    }

    private void texts(View v, String prefix) {
        if (!v.isShown()) return;
        String id = "-";
        if (v.getId() != View.NO_ID) {
            // A view whose id has no resource entry is shown as # plus the id in hex.
            try { id = app.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = "#" + Integer.toHexString(v.getId()); }
        }
        if (v instanceof TextView t) {
            // Text wins over hint, so a hint is printed only for an empty field. A CompoundButton
            // also gets a CHECK line.
            if (t.getText() != null && t.getText().length() > 0) System.out.println(prefix + "TEXT " + id + " : " + t.getText());
            else if (t.getHint() != null && t.getHint().length() > 0) System.out.println(prefix + "HINT " + id + " : " + t.getHint());
            if (v instanceof CompoundButton c) System.out.println(prefix + "CHECK " + id + " : " + c.isChecked());
        } else if (v instanceof ImageView && v.getContentDescription() != null && v.getContentDescription().length() > 0) {
            System.out.println(prefix + "IMAGE " + id + " : " + v.getContentDescription());
        }
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), prefix);
    }

    private static String toastText(Toast t) {
        try {
            // Reads ShadowToast's private text field by reflection. When that field is absent or
            // null, falls back to the toast's view, and "null" is printed when there is no view
            // either.
            java.lang.reflect.Field f = ShadowToast.class.getDeclaredField("text");
            f.setAccessible(true);
            Object text = f.get(shadowOf(t));
            if (text != null) return text.toString();
        } catch (ReflectiveOperationException ignored) {
            // fall through to the toast's view
        }
        View v = t.getView();
        return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(v);
    }

    private void shot(View root) throws Exception {
        // A root never laid out is measured up to the display size and laid out. With the
        // configured w360dp-h640dp-xhdpi that is at most 720x1280 px.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // At least 1x1, because Bitmap.createBitmap rejects a zero width or height.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // Path from the shot property, default target/screen.png, with missing parent directories
        // created.
        File file = new File(System.getProperty("shot", "target/screen.png"));
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG " + file.getPath() + " " + b.getWidth() + "x" + b.getHeight());
    }
}
