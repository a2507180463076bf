package com.TorleNex.rss;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.Splash.SplashActivity;
import com.TorleNex.rss.registration.LoginActivity;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import stub.AttendanceService;

/*
 * Shared by the tests: the stand-in service on a free port saved as the server address, the
 * screens' AsyncTasks run to the end on a background thread, and a login through the app's own
 * LoginActivity.
 */
@RunWith(AppTestSupport.Runner.class)
public abstract class AppTestSupport {
    /* Leaves org.apache.http to httpclient 4.5.14: android-all's stale copies of it break httpclient. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Keeps the default configuration for this test method and only adds the
            // org.apache.http. prefix to the packages Robolectric's instrumenting class loader
            // does not acquire, so those classes load from the test classpath.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.").build();
        }
    }

    /**
     * Counts AsyncTask bodies that are queued or running. It is static because the executor
     * override is global to Robolectric and settle() is static.
     */
    private static final AtomicInteger working = new AtomicInteger();
    protected AttendanceService service;
    protected Application app;

    @Before
    public void startService() throws Exception {
        // background work runs on the device's serial worker thread; settle() counts it to wait for it
        ShadowPausedAsyncTask.overrideExecutor(work -> {
            // Incremented on the submitting thread before the hand-off, so a task that is queued
            // but not yet running already counts and settle() cannot see zero too early.
            working.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    work.run();
                } finally {
                    // In finally so a task that throws still releases its count. Otherwise every
                    // later settle() would wait out its full 20-second limit.
                    working.decrementAndGet();
                }
            });
        });
        service = AttendanceService.start(0);
        app = RuntimeEnvironment.getApplication();
        CommonMethod.setPrefsData(app, Constants.PREF_USER_IP, "127.0.0.1:" + service.port());
        // Fixes the value the app reads as the device id; the employee board later shows it after
        // "IMEI = ".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Granted up front so screens that need location do not stop to ask. launch() takes fine
        // location away again to see the request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopService() {
        service.stop();
        // Clears the shadow's static state, including the executor override installed in
        // startService().
        ShadowPausedAsyncTask.reset();
    }

    /* Runs the main looper and waits for the background work, until both are idle. */
    protected static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // A finished task usually posts its result back to the main looper, so the loop repeats
        // until a pass ends with the looper idle.
        do {
            main.idle();
            // The 20-second limit keeps a hung task from blocking forever. When it runs out, the
            // loop goes on without an error and later assertions see the unfinished state.
            long end = System.nanoTime() + 20_000_000_000L;
            while (working.get() > 0 && System.nanoTime() < end) {
                // Polls the counter every millisecond.
                LockSupport.parkNanos(1_000_000);
            }
        } while (!main.isIdle());
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Empties the record of earlier starts first, so started() and next() afterwards report
        // only screens opened by this activity or later steps.
        started();
        // setup() takes the activity through create, start and resume. The settle() after it lets
        // tasks launched there finish.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    /* The last screen started since the last start(), or null. */
    protected static Intent started() {
        settle();
        Intent last = null;
        // Pops each recorded start in order and keeps the last one that names a component. Intents
        // without a component, such as implicit actions, are skipped but still removed from the
        // queue.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i.getComponent() == null ? last : i;
        }
        return last;
    }

    protected static Class<?> nextScreen() throws ClassNotFoundException {
        Intent intent = started();
        // Null when nothing with a component was started since the last call.
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }

    /* Opens the last screen started, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity next() throws ClassNotFoundException {
        Intent intent = started();
        // Needs a started screen: with none, intent is null and this call fails. The same intent
        // is passed on, so its extras reach the new activity.
        return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /* Starts the app as the launcher does; the user allows location when the splash asks for it. */
    protected Activity launch() throws ClassNotFoundException {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Denies fine location so the splash has to ask for it; the assertion checks that it asked
        // for exactly that one permission.
        shadowOf(app).denyPermissions(location);
        SplashActivity splash = start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertArrayEquals(location, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(location);
        // Delivers the grant straight to the splash with request code 78. next() then opens
        // whatever screen the splash started in response.
        splash.onRequestPermissionsResult(78, location, new int[]{PackageManager.PERMISSION_GRANTED});
        return next();
    }

    protected Activity login(String loginName, String userName, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_name, loginName);
        type(login, R.id.et_user_name, userName);
        type(login, R.id.et_password, password);
        // click() settles, so the login call to the service has answered before next() looks for
        // the screen it opened.
        click(login, R.id.btn_login);
        return next();
    }

    protected Activity loginAdmin() throws Exception {
        // Logs in with the service's admin account; the tests treat the screen it opens as the
        // admin board.
        return login("5550100100", "admin", "admin123");
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // performClick() runs the listener synchronously; settle() then waits for any work it
        // started.
        activity.findViewById(id).performClick();
        settle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /* The texts of a list's rows, each row's TextViews joined by spaces. */
    protected static java.util.List<String> rows(ListView list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        // Reads the adapter again on each pass and gives an empty list when no adapter is set.
        // getView() with a null convert view builds a fresh row each time.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // trim() drops the trailing space that texts() leaves after the last TextView.
            rows.add(texts(list.getAdapter().getView(i, null, list)).trim());
        }
        return rows;
    }

    protected static String texts(View view) {
        if (view instanceof TextView) {
            // Each TextView adds its text and one space, so a row holding "A" and "B" gives "A B "
            // before trimming. EditTexts and Buttons count too, being TextViews.
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only visible children count. Invisible or gone ones are skipped, and a view that
                // is neither a TextView nor a ViewGroup adds "".
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    texts.append(texts(group.getChildAt(i)));
                }
            }
        }
        return texts.toString();
    }
}
