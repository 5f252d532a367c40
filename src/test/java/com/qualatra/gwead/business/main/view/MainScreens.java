package com.qualatra.gwead.business.main.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.KernelService;
import com.qualatra.gwead.base.service.notify.LoginNotify;
import com.qualatra.gwead.base.view.HostActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInRule;
import standin.State;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: a user logged in as the login screen leaves one, with one car and its stored state. */
public final class MainScreens {

    public static final String VIN = "LGWEF6A66HB000066";

    private MainScreens() {
    }

    private static final List<KernelService> services = new ArrayList<KernelService>();

    /** Forgets what an earlier test left in the app's statics: the open database and the session. */
    public static void fresh() {
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).close();
        AppContext.clearUserInfo();
    }

    /** Ends the test's kernel services, whose car-state thread would go on reading the database. */
    public static void done() {
        for (KernelService service : services) {
            service.onDestroy();
        }
        services.clear();
    }

    /** The kernel service that the screens bind to, ended by done(). */
    public static KernelService kernelService() {
        KernelService service = HostActivity.bindableKernelService();
        services.add(service);
        return service;
    }

    /** Logs a user with one car in, at the stand-in and on the phone; the service is bound. */
    public static KernelService signIn(StandInRule backend) {
        State.User user = backend.state().logIn(backend.state().addUser("13800000066", "abc12345"));
        backend.state().addCar(VIN, user).plateNo = "冀A66666";
        Application app = RuntimeEnvironment.getApplication();
        KernelDataMgr data = new KernelDataMgr(app);
        UserBo bo = new UserBo();
        bo.setUserId(user.userId);
        bo.setSuserId(user.userId);
        bo.setAccount(user.account);
        bo.setTokenId(user.tokenId);
        bo.setPtToken(user.ptToken);
        bo.setSelectedVin(VIN);
        data.saveUser(bo);
        VehicleBo car = new VehicleBo();
        car.setUserId(user.userId);
        car.setVin(VIN);
        car.setLicenseNumber("冀A66666");
        car.setType("1");
        car.settServiceStatus("2");
        data.saveVehicle(car);
        VehicleStatusBo status = new VehicleStatusBo();
        status.setUserId(user.userId);
        status.setVin(VIN);
        status.setHasVehicleState(1);
        status.setVehTotDisSts(1);
        status.setVehTotDis("12345");
        status.setRemainFuelSts(1);
        status.setRemainFuel("40");
        status.setDrvTirePress("2.4");
        status.setDrvTirePressState("0");
        status.setRrTirePress("1.6");
        status.setRrTirePressState("1");
        status.setDrvDoorLock(0);
        status.setUploadTime(1514764800000L);
        data.saveVehicleStatus(status);
        KernelService service = kernelService();
        LoginNotify login = new LoginNotify(2561);
        login.setLogin(true);
        service.handleNotify(login);
        // a returning user: the first-entry prompts (licence number, head portrait) are behind them
        AppConfigParam.getInstance().setIsFirstGotoApp(false);
        AppConfigParam.getInstance().setHasHeadPortrait(true);
        return service;
    }

    public static void await(String what, BooleanSupplier done) {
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
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && next.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                } else {
                    others.add(String.valueOf(intent.getComponent()));
                }
            }
            return started[0] != null;
        });
        return started[0];
    }
}
