/*
 * keepOffExternalAddresses runs first so no screen reaches an outside host. The launcher is
 * resolved from the manifest and shown; then runUntilHandOver drives the main looper until the
 * activity in front starts one of this app's activities, and show builds that one. The first wait
 * is HAND_OVER_STEPS and every later one is SETTLE_STEPS; the loop ends at the first screen that
 * hands over to nothing, or after MAX_SCREENS.
 */
package gosu.litebrowser.proxybrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here: `mvn -B test -Dtest=AppStart`.
 *
 * Finds the launcher activity through the manifest (PackageManager), launches it, runs the main
 * looper until it hands over to another activity, follows each hand-over, prints the class of the
 * activity in front and saves a PNG of each screen shown under target/start/. Not part of the
 * normal `mvn test` run (surefire excludes it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Virtual time per looper step; 240 steps of 500 ms give 120 s for the first hand-over, and 10
     * steps give 5 s later.
     */
    private static final Duration STEP = Duration.ofMillis(500);
    // Virtual time a screen gets to hand over (covers the ad SDKs' 60 s load timeout).
    private static final int HAND_OVER_STEPS = 240;
    // Virtual time the screen in front runs before it is drawn and checked for a further hand-over.
    private static final int SETTLE_STEPS = 10;
    /**
     * Screens 1 to 6: the launcher and at most five hand-overs.
     */
    private static final int MAX_SCREENS = 6;

    private final File outDir = new File("target/start");

    @Test
    public void start() throws Exception {
        // Set before any activity is built, so even the launcher's first calls are caught.
        keepOffExternalAddresses();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            fail("AppStart: the manifest names no MAIN/LAUNCHER activity");
        }
        String launcher = launchers.get(0).activityInfo.name;
        System.out.println("AppStart: launcher activity " + launcher);
        outDir.mkdirs();

        launch.setComponent(new ComponentName(app.getPackageName(), launcher));
        Activity front = show(launch, 1);
        boolean handedOver = false;
        for (int screen = 2; screen <= MAX_SCREENS; screen++) {
            // Only the first screen gets the long wait; a later screen that starts nothing within
            // 5 s of virtual time is taken as the last.
            Intent next = runUntilHandOver(app, front, screen == 2 ? HAND_OVER_STEPS : SETTLE_STEPS);
            if (next == null) {
                break;
            }
            handedOver = true;
            front = show(next, screen);
        }
        // At least one hand-over is required; a launcher that stays in front fails here.
        if (!handedOver) {
            fail("AppStart: " + launcher + " did not hand over to another activity");
        }
        // A front screen that finished itself without starting another of this app's activities
        // fails here.
        assertFalse("AppStart: the activity in front finished", front.isFinishing());
        System.out.println("AppStart: activity in front: " + front.getClass().getName());
    }

    // Launches the activity the intent names, lets it draw and saves its screen.
    private Activity show(Intent intent, int index) throws Exception {
        // Every intent here names a component: the launch intent has it set, and ownActivity
        // always fills it in.
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // A fresh instance, built apart from whatever the app's own start call would create; the
        // previous activity's controller is left as it was, and nothing pauses it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Half a second of virtual time runs posted tasks so the first content is in place before
        // the snapshot.
        shadowOf(Looper.getMainLooper()).idleFor(STEP);
        Activity activity = controller.get();
        File png = new File(outDir, index + "-" + type.getSimpleName() + ".png");
        savePng(activity.getWindow().getDecorView(), png);
        System.out.println("AppStart: screen " + index + ": " + name + " -> " + png.getPath());
        return activity;
    }

    // Runs the main looper (and lets background threads post back) until the activity starts one of
    // this app's activities; returns that intent, or null if none is started in time.
    private Intent runUntilHandOver(Application app, Activity activity, int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Intent started;
            // Drains this step's started intents: outside ones are logged and skipped, the first
            // one of this app is returned, and any after it stay queued.
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                Intent explicit = ownActivity(app, started);
                if (explicit != null) {
                    return explicit;
                }
                System.out.println("AppStart: " + activity.getClass().getSimpleName()
                        + " started an outside activity: " + started);
            }
            // Real time for background threads to post back; virtual time stands still meanwhile,
            // so a full long wait costs at least 240 × 20 ms of real time.
            Thread.sleep(20);
        }
        return null;
    }

    private static Intent ownActivity(Application app, Intent started) {
        ComponentName component = started.getComponent();
        if (component == null) {
            // An implicit intent is resolved through the package manager; one that nothing
            // resolves counts as outside.
            ResolveInfo info = app.getPackageManager().resolveActivity(started, 0);
            if (info == null || info.activityInfo == null) {
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (!app.getPackageName().equals(component.getPackageName())) {
            return null;
        }
        // A copy with the component filled in, keeping the started intent's action, data and
        // extras.
        return new Intent(started).setComponent(component);
    }

    private static void savePng(View view, File file) throws IOException {
        // The decor view may not be laid out yet; it is then measured and laid out at the full
        // display size, so the bitmap is not 0×0, which createBitmap rejects.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int width = view.getResources().getDisplayMetrics().widthPixels;
            int height = view.getResources().getDisplayMetrics().heightPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // The run calls no outside address: Java-level HTTP without its own proxy that is not for
    // 127.0.0.1 is sent to a closed local port and fails there.
    private static void keepOffExternalAddresses() {
        final Proxy dead = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                boolean local = "127.0.0.1".equals(host) || "localhost".equals(host);
                return Collections.singletonList(local ? Proxy.NO_PROXY : dead);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }
}
