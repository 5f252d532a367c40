/*
 * Requests image captchas through GetImageCaptchaModel and hands the resulting image address and
 * id to one of three activities. The constructor's integer selects the target class, so the
 * activity passed in must be an instance of the matching class.
 */
package com.qualatra.gwead.business.settings.presenter;

import android.app.Activity;

import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.business.login.view.InputPhoneNumActivity;
import com.qualatra.gwead.business.settings.view.user.ChangePhoneNumSubmitActivity;
import com.qualatra.gwead.business.vehicle.safetypassword.view.SettingSafetyPasswordActivity;
import com.qualatra.gwead.net.beans.user.code.GetImageCaptchaRequset;
import com.qualatra.gwead.net.beans.user.code.GetImageCaptchaResponse;
import com.qualatra.gwead.net.listener.user.code.GetImageCaptchaListener;
import com.qualatra.gwead.net.model.user.code.GetImageCaptchaModel;

public class GetImageCaptchaPresenter implements GetImageCaptchaListener {

    private GetImageCaptchaModel model;

    private Activity activity;

    /**
     * Page type code: 2029, 3032 and 7070 are matched in onImageCaptchaSecond, and any other value
     * drops the result.
     */
    private int captchaType;

    public GetImageCaptchaPresenter(Activity activity, int i) {
        this.activity = activity;
        model = new GetImageCaptchaModel(activity);
        captchaType = i;
    }

    public void setImagecaptchaRequest(GetImageCaptchaRequset request) {
        model.requestCaptcha(request, activity, this);
    }

    @Override
    public void onImageCaptcha(GetImageCaptchaResponse response) {


    }

    @Override
    public void onImageCaptchaSecond(GetImageCaptchaResponse response) {
        if (null != response) {
            String imgID = response.getImgId();
            String imgUrl = response.getImgUrl();
            // The full address is the HTTPS base from AppNetEnvironment, then "tsp", then the
            // response path, joined with no separator added.
            String httpsUrl = AppNetEnvironment.getHttpsNetUrl()
                    + "tsp" + imgUrl;

            // The casts are unchecked, so a mismatched activity throws ClassCastException.
            if (captchaType == 2029) {
                ((SettingSafetyPasswordActivity) activity).loadCaptcha(httpsUrl, imgID);
            } else if (captchaType == 3032) {
                ((ChangePhoneNumSubmitActivity) activity).loadCaptcha(httpsUrl, imgID);
            } else if (captchaType == 7070) {
                ((InputPhoneNumActivity) activity).loadCaptcha(httpsUrl, imgID);
            }
        }

    }

    public void refreshCaptcha() {
        // Cancels the model's pending requests.
        model.cancelRequests();
    }

}
