/*
 * Uploads a new avatar for the account identified by the stored app token and reports the result
 * to a HeadPortraitListener. uploadAvatar wraps the token and avatar string in a
 * HeadPortraitRequest, serializes it with fastjson and posts it through RetrofitAPIManager to the
 * sso/change-avatar address. AvatarResponseCallback parses the body into a HeadPortraitResponse.
 * An empty body, a read or parse failure, or a failed request goes through notifyAvatarError
 * instead, which builds a response holding only an error code and message.
 */
package com.qualatra.gwead.net.model.user.headportrait;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.exception.BaseConstant;
import com.qualatra.gwead.net.beans.user.headportrait.HeadPortraitResponse;
import com.qualatra.gwead.net.listener.user.headportrait.HeadPortraitListener;
import com.qualatra.gwead.net.model.BaseModel;
import com.qualatra.gwead.net.model.retrofiturlconn.RetrofitAPIManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HeadPortraitModel extends BaseModel {
    // context
    private Context modelContext;
    //头像监听器
    private HeadPortraitListener avatarListener;
    //头像响应结果
    private HeadPortraitResponse avatarResponse;

    public HeadPortraitModel(Context context) {
        super(context);
        this.modelContext = context;
    }

    /***
     * 上传头像
     * **/
    public void uploadAvatar(String avatar,HeadPortraitListener avatarListener) {
        this.avatarListener = avatarListener;
        HeadPortraitRequest headPortraitRequest = new HeadPortraitRequest();
        // The token is read from AppConfigParam for the model's context at call time, not cached
        // in the model.
        headPortraitRequest.setPtToken(AppConfigParam.getInstance().getPtToken(modelContext));
        headPortraitRequest.setAvatar(avatar);
        String uri=AppNetEnvironment.buildWeyUrl("sso/change-avatar");
        // WriteMapNullValue makes fastjson emit null fields, so a missing token or avatar is sent
        // as an explicit null instead of being left out.
        String json= JSON.toJSONString(headPortraitRequest, new SerializerFeature[]{SerializerFeature.WriteMapNullValue});
        // Passing false means no progress dialog is shown, so the callback's progressDialog stays
        // null for this upload.
        RetrofitAPIManager.post(uri, json,  new AvatarResponseCallback(this.context, false));
    }

    /***
     * 错误返回方法
     * **/
    private void notifyAvatarError(int errcode, String errmsg,NetProgressDialog progressDialog) {
        avatarResponse = new HeadPortraitResponse();
        avatarResponse.setErrcode(errcode);
        avatarResponse.setErrmsg(errmsg);
        avatarListener.onHeadPortrait(avatarResponse);
    }

    /***
     * 响应类
     * **/
    private class AvatarResponseCallback implements Callback<ResponseBody> {
        private Context context;
        protected NetProgressDialog progressDialog;

        public AvatarResponseCallback(Context context) {
            this(context, Boolean.valueOf(true));
        }

        public AvatarResponseCallback(Context context, Boolean isshow) {
            this.context = context;
            // The dialog is shown only when requested and the context is a BaseActivity; any other
            // context leaves progressDialog null.
            if (isshow && context!=null && context instanceof BaseActivity)
            {
                ((BaseActivity)context).showNetProgress();
                progressDialog=((BaseActivity)context).getNetProgressDialog();
            }

        }

        public void dismissProgress()
        {
            // Called on every reply whether or not a dialog was shown; the dismissal is left to
            // the activity's delayed dismiss.
            if (this.context!=null && this.context instanceof BaseActivity)
                ((BaseActivity)this.context).dismissNetProgressDelayed();
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            avatarResponse=new HeadPortraitResponse();
            dismissProgress();
            try {
                if (response.body() != null){
                    // string() reads the whole body; a read failure throws IOException, handled
                    // below with code -1.
                    String result = response.body().string();
                    avatarResponse= JSONObject.parseObject(result, HeadPortraitResponse.class);
                    if(avatarListener != null){
                        avatarListener.onHeadPortrait(avatarResponse);
                    }
                }else{
                    notifyAvatarError(-1, "网络连接错误！",progressDialog);
                }
            } catch (IOException | JSONException e) {
                // Read errors and JSON errors both use code -1 and pass the exception's own
                // message as errmsg.
                notifyAvatarError(-1, e.getMessage(),progressDialog);
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable throwable) {
            dismissProgress();
            // A failed request maps to code 501 and BaseConstant's message for it.
            notifyAvatarError(501, BaseConstant.getErrorMessage(501),progressDialog);

        }
    }


}
