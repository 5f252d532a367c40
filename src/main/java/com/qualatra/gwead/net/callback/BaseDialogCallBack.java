/*
 * Wraps the HTTP SDK's string callback so that a request made from a BaseActivity shows that
 * activity's network progress dialog from construction until onResponse or onError, and writes
 * each outcome to logcat and to a log file. After logging, each response body is checked for a
 * JSON header with code -201. When the app-wide conflict flag in AppConfigParam is not yet set,
 * that body sets the flag and, if a user is signed in, posts a ConflictAccountEvent on EventBus.
 */
package com.qualatra.gwead.net.callback;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.data.UserTableMgr;
import com.qualatra.gwead.base.service.eventbus.ConflictAccountEvent;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nihttpsdk.callback.StringCallback;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDialogCallBack extends StringCallback {

    private Context mContext;
    /**
     * Set only when the constructor showed the dialog; it stays null when showDlg is false or the
     * context is not a BaseActivity.
     */
    protected NetProgressDialog progressDialog;


    public BaseDialogCallBack(Context context) {
        this(context, true);
    }

    /**
     * showDlg is unboxed in the test, so it must not be null; the one-argument constructor passes
     * true.
     */
    public BaseDialogCallBack(Context context, Boolean showDlg) {
        super(context);
        mContext = context;
        if (showDlg && context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).showNetProgress();
            progressDialog = ((BaseActivity) context).getNetProgressDialog();
        }
    }

    /**
     * Runs whenever the context is a BaseActivity, even if this callback never showed the dialog.
     */
    private void hideProgress() {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissNetProgressDelayed();
        }
    }

    @Override
    public void onFailure(boolean isFromCache, @Nullable String s, Call call, Response response, @Nullable HttpException e) {
        super.onFailure(isFromCache, s, call, response, e);
    }

    @Override
    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
        hideProgress();
        if (StringUtils.isEmpty(s)) {
            if (response != null) {
                LogUtils.logError("NIJsonSyncTask","onResponse:response==" + response.toString());
                FileUtils.writeLog("onResponse:response==" + response.toString());
            } else {
                LogUtils.logError("NIJsonSyncTask","onResponse:response==NULL");
                FileUtils.writeLog("onResponse:response==NULL");
            }
        } else {
            LogUtils.logError("NIJsonSyncTask","requesponse:s==" + s);
            FileUtils.writeLog("requesponse:s==" + s);
        }

        // Runs for every response, empty bodies included; a body that is not a JSON object whose
        // header holds an integer c throws JSONException, which is printed and ignored.
        handleConflictAccount(s);
    }

    /**
     * 重复登录处理
     */
    private void handleConflictAccount(String str) {
        try {
            JSONObject object = new JSONObject(str);
            JSONObject header = object.getJSONObject("header");
            int code = header.getInt("c");

            // The shared flag makes the event one-shot: a second -201 response, e.g. from a
            // parallel request, is skipped while the flag stays true.
            if (code == -201 && !AppConfigParam.getInstance().isConflictAccount()) {
                AppConfigParam.getInstance().setConflictAccount(true);
                final ConflictAccountEvent conflictEvent = new ConflictAccountEvent();
                conflictEvent.setContent(header.getString("m"));
                // The flag is already set here, so with no current user no event is posted, yet
                // later -201 responses are still skipped.
                UserBo bo = new UserTableMgr(mContext).getCurrentUser();

                if (bo != null) {
                    conflictEvent.setAccount(bo.getAccount());
                    // new Handler() posts to the calling thread's Looper, so this must run on a
                    // thread that has one; the event reaches EventBus 1100 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            org.greenrobot.eventbus.EventBus.getDefault().post(conflictEvent);
                        }
                    }, 1100);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable HttpException e) {
        // The superclass runs before the dialog is dismissed; with no response, the exception's
        // detail message (or null) is logged instead.
        super.onError(isFromCache, call, response, e);
        hideProgress();

        if (response != null) {
            LogUtils.logError("NIJsonSyncTask","onError:response==" + response.toString());
            FileUtils.writeLog("onError:response==" + response.toString());
        } else {
            LogUtils.logError("NIJsonSyncTask","onError:requesponse==NULL" + (e != null ? e.getDetailMessage() : null));
            FileUtils.writeLog("onError:requesponse==NULL" + (e != null ? e.getDetailMessage() : null));
        }
    }

}
