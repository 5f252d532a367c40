package com.qualatra.gwead.business.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.service.KernelService;
import com.qualatra.gwead.base.view.HostActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInRule;
import standin.State;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A user logged in on the login screen, with one car and the state it reported last. */
public final class MainScreens {

    /**
     * The one car signIn gives its owner; MainActivityTest changes the state of this car.
     */
    public static final String VIN = "LGWEF6A66HB000066";

    private MainScreens() {
    }

    /**
     * Static, so services bound in setUp and in signIn are kept until done() ends them.
     */
    private static final List<KernelService> services = new ArrayList<KernelService>();

    /** Forgets what an earlier test left in the app's statics: the open database and the session. */
    public static void fresh() {
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).close();
        // opened again at once on this test's files: an earlier test's kernel threads, still ticking,
        // would otherwise reopen it on their own files, with that test's logged-in user
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        // The session also lives in statics and outlasts a test.
        AppContext.clearUserInfo();
    }

    /** Ends the test's kernel services, whose car-state thread would go on reading the database. */
    public static void done() {
        for (KernelService service : services) {
            // Stops each service's car-state thread before the next test reopens the database.
            service.onDestroy();
        }
        // Emptied so the next test does not end the same services again.
        services.clear();
    }

    /** The kernel service that the screens bind to, ended by done(). */
    public static KernelService kernelService() {
        KernelService service = HostActivity.bindableKernelService();
        services.add(service);
        return service;
    }

    /**
     * Logs the owner of one car in on the login screen (CarOwner), the car's last reported state
     * kept by the stand-in; the service is bound.
     */
    public static KernelService signIn(StandInRule backend) {
        return signIn(backend, CarOwner.of(backend, VIN));
    }

    /** Gives the car the state it reported last, logs its owner in; the service is ended by done(). */
    public static KernelService signIn(StandInRule backend, CarOwner owner) {
        State.Car car = backend.state().car(VIN);
        // MainActivityTest reads these back: mileage "12345" shown as "12,345", tire pressures 2.4
        // and 1.6.
        car.status.put("vehTotDistance", "12345");
        car.status.put("vehTotDistanceSts", 1);
        car.status.put("remainFuel", "40");
        car.status.put("remainFuelSts", 1);
        car.status.put("drvTirePress", "2.4");
        car.status.put("drvTirePressState", "0");
        car.status.put("rrTirePress", "1.6");
        car.status.put("rrTirePressState", "1");
        // Epoch milliseconds.
        car.status.put("uploadTime", 1514764800000L);
        // logIn returns the owner whose service is returned below; it is kept so done() ends it.
        services.add(owner.logIn().service);
        return owner.service;
    }

    public static void await(String what, BooleanSupplier done) {
        // A real-time limit of 20 seconds, a little more than the login screen's own await.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no " + what + " in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen starts the activity, and returns the intent it started it with. */
    public static Intent awaitStarted(Activity from, Class<? extends Activity> next) {
        final Intent[] started = new Intent[1];
        final List<String> others = new ArrayList<String>();
        await(next.getSimpleName() + " (started instead: " + others + ")", () -> {
            Intent intent;
            // The whole queue is drained: the last match is kept and every other screen is noted.
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && next.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                } else {
                    others.add(String.valueOf(intent.getComponent()));
                }
            }
            return started[0] != null;
        });
        // Never null here, since await fails the test when no match comes.
        return started[0];
    }
}
