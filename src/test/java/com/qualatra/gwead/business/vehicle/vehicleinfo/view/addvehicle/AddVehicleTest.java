/*
 * Walks the add-a-car flows under Robolectric. Each test logs in a user who owns OWN_VIN, seeds
 * NEW_VIN with addCar and varies what the backend holds for it: nothing more, an owner ID number,
 * or an engine number. The test plays the activity stack itself: it builds each screen from the
 * intent the previous one started and hands results back with receiveResult. The checks cover
 * which buttons are enabled, the requests the backend recorded, the car's state there, and the
 * vehicles KernelDataMgr keeps for the user.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.addvehicle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.conflict.view.ConflictAccountIdcardActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.qualatra.gwead.business.vehicle.changevehicle.CustomChangeVehicleWindow;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;
import com.qualatra.gwead.common.widget.MaxLengthEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInRule;
import standin.State;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static com.qualatra.gwead.business.vehicle.CarOwner.findText;
import static com.qualatra.gwead.business.vehicle.CarOwner.progressText;
import static com.qualatra.gwead.business.vehicle.CarOwner.started;
import static com.qualatra.gwead.business.vehicle.CarOwner.titleRight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a car: by VIN from the car's page, through the ID-card check when the back
 * end knows the car's purchase and with the purchase papers when it knows none, and by engine number.
 */
@RunWith(RobolectricTestRunner.class)
public class AddVehicleTest {

    /**
     * NEW_VIN differs from OWN_VIN only in its last digit. The switcher is later searched for
     * "*0009", a star followed by NEW_VIN's last four characters.
     */
    private static final String OWN_VIN = "LGWEF6A50JH000001";
    private static final String NEW_VIN = "LGWEF6A50JH000009";

    @Rule
    public final StandInRule backend = new StandInRule();

    @Test
    public void aWrongLengthVinIsRefusedAndPapersAreUploadedForAnUnknownPurchase() throws Exception {
        CarOwner.logIn(backend, OWN_VIN);
        // The car is registered with null as the second argument and, unlike the next test, with
        // no ownerIdNo in its status.
        backend.state().addCar(NEW_VIN, null);
        VehicleInfoActivity page = Robolectric.buildActivity(VehicleInfoActivity.class).setup().get();
        // The right-hand title button on the car's page starts the add-by-VIN screen.
        click(titleRight(page, R.id.ctv_title));
        CarAddByVinNoActivity add = Robolectric.buildActivity(CarAddByVinNoActivity.class, started(page)).setup().get();
        MaxLengthEditText vin = (MaxLengthEditText) add.findViewById(R.id.et_activity_modify_addcar_byvin);

        // 16 characters is one short of the 17 in NEW_VIN, and the send button stays disabled
        // until the full length is typed.
        vin.setText(NEW_VIN.substring(1));
        assertFalse(titleRight(add, R.id.custom_title).isEnabled());
        vin.setText(NEW_VIN);
        assertTrue(titleRight(add, R.id.custom_title).isEnabled());
        click(titleRight(add, R.id.custom_title));

        // no purchase known for this car: the screen offers to upload the papers
        await("the upload offer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.common_custom_dialog_right_rll) != null);
        // The right-hand button accepts the offer, and the add screen then starts the upload
        // screen with the VIN as the "vin" extra.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.common_custom_dialog_right_rll));
        Intent uploadIntent = started(add);
        assertEquals(NEW_VIN, uploadIntent.getStringExtra("vin"));
        UploadMaterialActivity upload = Robolectric.buildActivity(UploadMaterialActivity.class, uploadIntent).setup().get();

        // Sending needs both photos, so after the ID photo alone the send button is still
        // disabled.
        pickPhoto(upload, R.id.img_id);
        assertFalse(titleRight(upload, R.id.custom_title).isEnabled());
        pickPhoto(upload, R.id.img_driving_licence);
        assertTrue(titleRight(upload, R.id.custom_title).isEnabled());
        click(titleRight(upload, R.id.custom_title));

        await("the papers sent", upload::isFinishing);
        // The papers go as a JSON body whose img array holds one entry per photo, two here.
        assertEquals(NEW_VIN, backend.state().lastCall("sso/car-bind-certify").jsonBody().getString("vin"));
        assertEquals(2, backend.state().lastCall("sso/car-bind-certify").jsonBody().getJSONArray("img").size());
        // The backend records a "material" entry in the car's status once the papers arrive.
        assertNotNull(backend.state().car(NEW_VIN).status.get("material"));
    }

    @Test
    public void addsACarWithAKnownPurchaseThroughTheIdCardCheck() {
        CarOwner owner = CarOwner.logIn(backend, OWN_VIN);
        // The car gets an owner ID number, which the check screen compares with what the user
        // types.
        backend.state().addCar(NEW_VIN, null).status.put("ownerIdNo", "110101198001011234");
        VehicleInfoActivity page = Robolectric.buildActivity(VehicleInfoActivity.class).setup().get();
        click(titleRight(page, R.id.ctv_title));
        CarAddByVinNoActivity add = Robolectric.buildActivity(CarAddByVinNoActivity.class, started(page)).setup().get();
        ((MaxLengthEditText) add.findViewById(R.id.et_activity_modify_addcar_byvin)).setText(NEW_VIN);
        click(titleRight(add, R.id.custom_title));

        // the car's page started the add screen for a result too: wait for the check screen itself
        await("the ID-card check", () -> shadowOf(add).peekNextStartedActivityForResult() != null
                && ConflictAccountIdcardActivity.class.getName().equals(shadowOf(add).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        // get rather than peek consumes the intent, so a later read does not see it again.
        Intent checkIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        ConflictAccountIdcardActivity check = Robolectric.buildActivity(ConflictAccountIdcardActivity.class, checkIntent).setup().get();
        MaxLengthEditText idNo = (MaxLengthEditText) check.findViewById(R.id.vehicle_setting_safety_password_id_et);
        // The first attempt uses CarOwner.ID_NO, which is not the number stored on the car, so the
        // backend refuses it before the matching number is typed.
        idNo.setText(CarOwner.ID_NO);
        click(titleRight(check, R.id.vehicle_setting_safety_password_title));
        await("the refusal shown", () -> progressText(check).startsWith("身份证号与购车信息不符"));
        idNo.setText("110101198001011234");
        click(titleRight(check, R.id.vehicle_setting_safety_password_title));

        await("the car added", check::isFinishing);
        // Robolectric does not pass results back by itself. The check's result code and intent go
        // to the add screen, which then finishes.
        shadowOf(add).receiveResult(checkIntent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        assertTrue(add.isFinishing());
        // the app lists the user's cars again from the back end's answer
        await("the cars listed again", () -> new KernelDataMgr(page).getVehicles(owner.user.userId).size() == 2);
        // Opening the switcher again shows whether the new car is listed in it.
        click(page.findViewById(R.id.vehicle_info_change_vehicles));
        CustomChangeVehicleWindow window = (CustomChangeVehicleWindow) page.getSupportFragmentManager().findFragmentByTag("chaneVehicle");
        await("the car switcher", () -> window.getDialog() != null
                && findText(window.getDialog().getWindow().getDecorView(), "*0009") != null);
    }

    @Test
    public void addsACarByEngineNumber() {
        CarOwner owner = CarOwner.logIn(backend, OWN_VIN);
        // For the engine-number path the car's status holds an engineNo, and the screen is opened
        // directly with only the vin extra.
        State.Car car = backend.state().addCar(NEW_VIN, null);
        car.status.put("engineNo", "E4G15B123");
        Intent intent = new Intent().putExtra("vin", NEW_VIN);
        CarAddByEngineNoActivity add = Robolectric.buildActivity(CarAddByEngineNoActivity.class, intent).setup().get();
        ((MaxLengthEditText) add.findViewById(R.id.et_activity_modify_addcar_byengin)).setText("E4G15B123");
        click(titleRight(add, R.id.custom_title));

        await("the car added", add::isFinishing);
        // The test pins result code 3, which the screen sets when the car is added.
        assertEquals(3, shadowOf(add).getResultCode());
        // The backend now names the user as the car's owner, and the local list for that user
        // holds both cars.
        assertEquals(owner.user.userId, car.ownerUserId);
        assertEquals(2, new KernelDataMgr(add).getVehicles(owner.user.userId).size());
    }

    /** Picks a photo from the album for a slot and crops it, as the system's picker and cropper would. */
    private static void pickPhoto(UploadMaterialActivity upload, int slot) throws Exception {
        // Clicking the slot opens a chooser dialog, whose album entry is found by its text.
        click(upload.findViewById(slot));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择"));
        // The album intent exists only after the chooser click, and the crop intent only after the
        // album result, so the steps must keep this order.
        Intent album = shadowOf(upload).getNextStartedActivityForResult().intent;
        // Any content URI will do as the picked image, because the next step writes the cropped
        // file itself.
        shadowOf(upload).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The crop intent names its output file in EXTRA_OUTPUT, and the screen later reads the
        // photo from that path.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 100 by 100 bitmap saved as JPEG at quality 90 stands for the cropped photo. Writing
        // fails if the output path's directory does not exist.
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // try-with-resources closes the stream first, so the file is complete when the screen gets
        // the crop result.
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }
}
