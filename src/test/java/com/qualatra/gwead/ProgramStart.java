package com.qualatra.gwead;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatra.gwead.base.view.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PointApp;
import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README: mvn test -Pstart): starts the back-end stand-in, points the app at
 * it, launches the launcher activity that the manifest declares, lets the main looper run so the
 * splash routes onward, and prints each screen reached with its visible text. Not a test: the
 * normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart
{
    /** How long the program may stay on one screen before the start ends. */
    private static final long QUIET_MS = Long.getLong("start.quietMs", 12000);

    @Test
    public void start() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        StandIn backend = StandIn.start();
        PointApp.at(app, backend);
        System.out.println("== back-end stand-in on " + StandIn.HOST + ": http " + backend.httpPort()
                + ", push " + backend.tcpPort());
        // the screens bind KernelService, which Android would create for them
        HostActivity.bindableKernelService();
        // Grants every permission the manifest requests, so no prompt stops the start.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS)
                .requestedPermissions);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first launcher activity the manifest declares for this package.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);

        Intent next = launch;
        while (next != null)
        {
            // The started intent is passed in, so the next screen sees its extras.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            String shown = null;
            next = null;
            // Set once per screen and not reset on text changes, so each screen gets at most
            // QUIET_MS in all.
            long quietSince = System.currentTimeMillis();
            while (next == null && System.currentTimeMillis() - quietSince < QUIET_MS)
            {
                // Runs what is due on the main looper, so posted routing such as the splash's can
                // start the next screen.
                shadowOf(Looper.getMainLooper()).idle();
                String text = visibleText(screen.getWindow().getDecorView());
                // Prints only when the visible text changes, not on every poll.
                if (!text.equals(shown))
                {
                    shown = text;
                    System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finishing)" : ""));
                    System.out.println(text);
                }
                next = shadowOf(app).getNextStartedActivity();
                // An intent without a component is outside the app; it ends the start instead of
                // being built.
                if (next != null && next.getComponent() == null)
                {
                    System.out.println("-> leaves the app: " + next);
                    next = null;
                }
                Thread.sleep(100);
            }
        }
        System.out.println("== the start ends here");
        backend.stop();
    }

    private static String visibleText(View view)
    {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out)
    {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            // Text views print in depth-first order, one per line with two spaces before.
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
