package com.qualatra.gwead.business.wey.telecontrol;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.beans.FloatItemBean;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.main.widget.CustomTabEnum;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.business.wey.WeyFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.function.Consumer;

import standin.StandInRule;
import standin.State;

import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test fixture for the remote control: an owner logged in with one car whose safety
 * password the back-end stand-in knows, the main screen with its vehicle tabs, and the password pad.
 */
public final class ControlFixture {

    public static final String VIN = "LGWEF6A50JH000071";
    /**
     * Digits only: enterPassword maps each character to KEYS[c - '0']. Commands send it as its
     * SHA-256 hex, never as plain text.
     */
    public static final String PASSWORD = "123456";

    /**
     * Indexed by digit value, so KEYS[7] is key 7. The entries must stay in the order 0 to 9.
     */
    private static final int[] KEYS = {R.id.password_popup_key_0, R.id.password_popup_key_1,
            R.id.password_popup_key_2, R.id.password_popup_key_3, R.id.password_popup_key_4,
            R.id.password_popup_key_5, R.id.password_popup_key_6, R.id.password_popup_key_7,
            R.id.password_popup_key_8, R.id.password_popup_key_9};

    private ControlFixture() {
    }

    /** The owner, logged in, with the car unlocked. */
    public static CarOwner owner(StandInRule backend) {
        return owner(backend, car -> { });
    }

    /** The owner, logged in, with the car unlocked and as the test sets it in the stand-in's State first. */
    public static CarOwner owner(StandInRule backend, Consumer<State.Car> car) {
        CarOwner owner = CarOwner.of(backend, VIN);
        // This is set before the test's consumer runs, so a test can still override it.
        backend.state().car(VIN).status.put("drvDoorLockSts", 1);
        car.accept(backend.state().car(VIN));
        // Login comes last, so the app reads the car state set above.
        return owner.logIn();
    }

    /** Whether a float of this type shows this status for this command. */
    public static boolean floatShows(int type, int status, int commandType) {
        // Any one matching float is enough. Order and duplicates do not matter, and an empty list
        // gives false.
        for (FloatItemBean item : FloatDataMgr.getInstance().getLstData()) {
            if (item.getFloatType() == type && item.getFloatStatus() == status && item.getCommandType() == commandType) {
                return true;
            }
        }
        return false;
    }

    /** The main screen, as the launcher reaches it for a logged-in user. */
    public static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A page of the vehicle tabs (control, air conditioning, charging). */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        WeyFragment wey = (WeyFragment) main.getSupportFragmentManager().findFragmentByTag(CustomTabEnum.WEY.toString());
        for (Fragment f : wey.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Types the password on the pad that the last command opened. */
    public static void enterPassword(String digits) {
        // Only the newest popup is used, so call this right after the click that opens the pad.
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View root = pad.getContentView();
        for (char c : digits.toCharArray()) {
            // A non-digit character gives an index outside 0 to 9 and throws
            // ArrayIndexOutOfBoundsException.
            click(root.findViewById(KEYS[c - '0']));
        }
    }

    /** Opens the row's wheel, turns it to the value and confirms. */
    public static void pick(View row, String value) {
        click(row);
        Dialog wheel = ShadowDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) wheel.findViewById(R.id.wheel_dialog_picker);
        String[] shown = picker.getDisplayedValues();
        // There is no break, so the last entry starting with the value wins. If none match, the
        // wheel keeps its value and OK still confirms it.
        for (int i = 0; i < shown.length; i++) {
            if (shown[i].startsWith(value)) {
                picker.setValue(i);
            }
        }
        click(wheel.findViewById(R.id.wheel_dialog_ok));
    }

    /** A command sent to the stand-in as the app sends it, with the right password. */
    public static void command(StandInRule backend, State.User user, String cmdCode) throws Exception {
        // Same envelope as the app: the user's token in tk, and the hashed password in scyPwd.
        String p = "{\"header\":{\"fn\":\"GW.M.SEND_COMMON_COMMAND\",\"tk\":\"" + user.tokenId
                + "\"},\"body\":{\"vin\":\"" + VIN + "\",\"cmdCode\":\"" + cmdCode + "\",\"flag\":0,\"scyPwd\":\""
                + sha256(PASSWORD) + "\"}}";
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:"
                + backend.standIn().httpPort() + "/tsp/ead").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Form-encoded body: p= followed by the URL-encoded JSON.
            out.write(("p=" + URLEncoder.encode(p, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
        // the car reports before it takes the next command
        for (long end = System.currentTimeMillis() + 5000;
             backend.state().car(VIN).status.get("pendingTransaction") != null && System.currentTimeMillis() < end; ) {
            // Polls every 20 ms for up to 5 s. On timeout it returns without failing.
            Thread.sleep(20);
        }
    }

    /**
     * Lower-case hex, two digits per byte (0x0a gives "0a"), so 64 characters.
     */
    public static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // SHA-256 is a required JDK algorithm, so this is not expected. It fails the test
            // rather than returning a value.
            throw new AssertionError(e);
        }
    }
}
