package com.raldera.offshore.ftp.client.pro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app as a person would: starts it from the launcher, opens each screen it starts, waits
 * for its background work, and runs a real FTP server (Debian's pyftpdlib) on the loopback.
 */
public abstract class AppDriver {
    protected static final String USER = "user", PASS = "secret";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected File root;
    protected int port;
    private Process server;
    protected final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    protected void startServer() throws Exception {
        root = tmp.newFolder("ftp");
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder("/usr/bin/python3", "-m", "pyftpdlib", "-i", "127.0.0.1", "-p", String.valueOf(port),
                "-u", USER, "-P", PASS, "-d", root.getPath(), "-w")
                .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "ftp.log")).start();
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                assertTrue("FTP server did not start", i < 100);
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.destroy();
        }
    }

    /** Starts the app from its launcher activity and returns the first screen it hands on to. */
    protected Activity launch() {
        // A device always has an ANDROID_ID; the Robolectric host starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "host");
        // The user has granted what the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.USE_FINGERPRINT);
        open(Robolectric.buildActivity(SplashActivity.class));
        return handOn();
    }

    /** Lets the splash's clock run out and follows it through InitiatorClass to the first screen. */
    protected Activity handOn() {
        ShadowLooper.idleMainLooper(SplashActivity.time, java.util.concurrent.TimeUnit.MILLISECONDS);
        next(); // InitiatorClass
        return next();
    }

    /** Opens the new-connection form from Home and fills it in for the test's server. */
    protected FTP_Connection form(Home home, String name, String server, int port, String path) {
        click(home.findViewById(R.id.actionbaricon_add));
        FTP_Connection form = next();
        ((EditText) form.findViewById(R.id.et_display_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_server)).setText(server);
        ((EditText) form.findViewById(R.id.et_username)).setText(USER);
        ((EditText) form.findViewById(R.id.et_password)).setText(PASS);
        ((EditText) form.findViewById(R.id.et_port)).setText(String.valueOf(port));
        ((EditText) form.findViewById(R.id.et_path)).setText(path);
        return form;
    }

    /** Starts the app, signs in with "connect" and returns the browser on the server's root. */
    protected File_List browse() {
        click(form((Home) launch(), "", "127.0.0.1", port, "/").findViewById(R.id.btn_connect));
        until("File_List opens", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        File_List list = next();
        listed(list);
        return list;
    }

    protected void listed(File_List list) {
        until("the listing shows", () -> list.popup_loader != null && !list.popup_loader.isShowing());
    }

    /** Opens the activity the app started last, pausing the one in front. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            return (T) open(Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Activity open(ActivityController<? extends Activity> controller) {
        for (Map.Entry<Activity, ActivityController<? extends Activity>> entry : controllers.entrySet()) {
            if (!entry.getKey().isFinishing()) {
                entry.getValue().pause();
            }
        }
        controller.setup();
        controllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Brings an earlier screen to the front again. */
    protected void resume(Activity activity) {
        controllers.get(activity).resume();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's background tasks run until the condition holds. */
    protected void until(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting until " + what, System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view and lets the main looper run. */
    protected void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /** Each button shows its word on a plate (a picture wider than tall), not a bare colour square. */
    protected void assertWorded(View... buttons) {
        for (View button : buttons) {
            Drawable picture = ((ImageView) button).getDrawable();
            assertTrue(picture instanceof BitmapDrawable && picture.getIntrinsicWidth() > picture.getIntrinsicHeight());
        }
    }

    /** The text shows whole beside the buttons, nothing cut off (needs native graphics to measure text). */
    protected void assertWhole(TextView text) {
        assertTrue(text.getLayout() != null && text.getLayout().getEllipsisCount(0) == 0);
    }

    /** The content of the popup window shown last. */
    protected View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
