/*
 * Exercises the app's shared dialogs on a HostActivity built in setUp, after
 * HostActivity.bindableKernelService has been called. Each test opens one dialog, either directly
 * or as the screen's reaction to an EventBus event. It then clicks the dialog's buttons and checks
 * the shown text, the listener callback, and whether the dialog closed. The dialogs covered are
 * the confirm dialog for a lapsed vehicle share, the safety password choice dialog, the password
 * keypad popup, the customer phone dialog, and the forced update dialog after a failed download.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.eventbus.VehicleQuitEvent;
import com.qualatra.gwead.base.service.thread.UpdateAppThread;
import com.qualatra.gwead.base.view.HostActivity;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;
import com.qualatra.gwead.common.widget.utils.SafetyPasswordUtil;
import com.qualatra.gwead.tools.SecurityUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The common dialogs that the screens open show and hand the user's answer back.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

    /**
     * Shared by the tests and rebuilt before each one by setUp.
     */
    private Application app;
    private HostActivity screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostActivity.bindableKernelService();
        screen = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @Test
    public void theConfirmDialogOpensWhatTheUserConfirms() {
        // Posting on the default EventBus reaches the screen built in setUp, which answers with
        // the confirm dialog checked below.
        VehicleQuitEvent event = new VehicleQuitEvent();
        event.setOwnerShip(1);
        EventBus.getDefault().post(event);

        CommonCustomDialog dialog = (CommonCustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("温馨提示：\n当前车辆分享已失效!",
                ((TextView) dialog.findViewById(R.id.common_custom_dialog_content_tv)).getText().toString());
        // The right button closes the dialog and starts VehicleInfoActivity, and that start is
        // read from the application's shadow.
        dialog.findViewById(R.id.common_custom_dialog_right_rll).performClick();

        assertFalse(dialog.isShowing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VehicleInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theSafetyPasswordDialogHandsBackTheChoice() {
        // A one-element array, so the anonymous listener can record which callback ran.
        final String[] chosen = {null};
        ScyPwdDialog dialog = new ScyPwdDialog(screen, R.style.ActionSheetDialogStyle, 1);
        dialog.setOnScyPwdClickListener(new ScyPwdDialog.OnScyPwdClickListener() {
            @Override
            public void onGoSetting() {
                chosen[0] = "setting";
            }

            @Override
            public void onQuit() {
                chosen[0] = "quit";
            }
        });
        dialog.show();
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.scypwd_dialog_cancel)).getText().toString());

        // The go-setting button calls onGoSetting and dismisses the dialog.
        dialog.findViewById(R.id.scypwd_dialog_gosetting_rll).performClick();

        assertEquals("setting", chosen[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSafetyPasswordPadHandsOnTheEncryptedPassword() {
        // Slot 0 receives the password and slot 1 the flag as text.
        final String[] given = {null, null};
        SafetyPasswordUtil util = new SafetyPasswordUtil(screen);
        util.setSafetyPasswordUtilListener(new SafetyPasswordUtil.SafetyPasswordUtilListener() {
            @Override
            public void onPasswordConfirmed(String password, int flag) {
                given[0] = password;
                given[1] = String.valueOf(flag);
            }
        });
        // Shows the keypad over the content view; the pad is a PopupWindow, found through the
        // application's shadow.
        util.show(android.R.id.content);

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View pad = popup.getContentView();
        // Types 1, 2, 3 and 4, deletes the 4, then types 4, 5 and 6, so the digits left are
        // 123456, which also checks that delete removes exactly one digit.
        int[] keys = {R.id.password_popup_key_1, R.id.password_popup_key_2, R.id.password_popup_key_3,
                R.id.password_popup_key_4, R.id.password_popup_key_del, R.id.password_popup_key_4,
                R.id.password_popup_key_5, R.id.password_popup_key_6};
        for (int key : keys) {
            // The listener has not fired before any key, so it fires only on the last key, once
            // six digits are in.
            assertEquals(null, given[0]);
            pad.findViewById(key).performClick();
        }

        // The listener receives SecurityUtils.encrypt of the six digits with flag 0, and the pad
        // closes.
        assertEquals(SecurityUtils.encrypt("123456"), given[0]);
        assertEquals("0", given[1]);
        assertFalse(popup.isShowing());
    }

    @Test
    public void theCustomerPhoneDialogShowsATextWithOneNumberMarker() {
        // The tel marker before the number is dropped from the shown text.
        CustomerPhoneDialog dialog = new CustomerPhoneDialog(screen, R.style.ActionSheetDialogStyle,
                "请致电客服tel4008886666");
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("请致电客服4008886666",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aForcedUpdateWhoseDownloadFailedCanBeStartedAgain() {
        // Counts onUpdateClick calls in an array cell that the listener can change.
        final int[] starts = {0};
        ForceUpdateDialog dialog = new ForceUpdateDialog(screen, R.style.ActionSheetDialogStyle, "发现新版本");
        dialog.setOnVersionForceClickListener(new ForceUpdateDialog.OnForceUpdateClickListener() {
            @Override
            public void onUpdateClick() {
                starts[0]++;
            }
        });
        dialog.show();
        View update = dialog.findViewById(R.id.version_update_dialog_force_rll);
        update.performClick();
        assertEquals(1, starts[0]);

        // Reporting MSG_UPDATE_FAILED to the dialog shows the content text again and lets the
        // update button fire a second time.
        dialog.onDownloadProgress(UpdateAppThread.MSG_UPDATE_FAILED, 0, 0);

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_content).getVisibility());
        update.performClick();
        assertEquals(2, starts[0]);
    }
}
