/*
 * Gives HttpUrlConnCallback users the same progress-dialog lifecycle as the SDK callback:
 * construction from a BaseActivity shows its network progress dialog, and onSuccess or onFailure
 * dismisses it after a delay. Both then log the text, or a null marker when it is empty, to logcat
 * and a log file. onStart and onResponseReceived do nothing here, so subclasses override them to
 * react to those stages.
 */
package com.qualatra.gwead.net.httpconnection;

import android.content.Context;

import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;

public class BaseDlgHttpUrlConnCallBack implements HttpUrlConnCallback {

    private Context mContext;
    /**
     * Null unless the constructor showed the dialog.
     */
    protected NetProgressDialog progressDialog;
    private String tag = "NIJsonSyncTask";

    /**
     * showDlg must not be null because it is unboxed; the one-argument constructor passes true.
     */
    public BaseDlgHttpUrlConnCallBack(Context context, Boolean showDlg) {
        mContext = context;
        if (showDlg && context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).showNetProgress();
            progressDialog = ((BaseActivity) context).getNetProgressDialog();
        }
    }


    public BaseDlgHttpUrlConnCallBack(Context context) {
        this(context, true);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponseReceived() {

    }

    private void hideProgress() {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).dismissNetProgressDelayed();
        }
    }

    @Override
    public void onSuccess(String s) {
        hideProgress();

        if (StringUtils.isEmpty(s)) {
            LogUtils.logError(tag,"requesponse==NULL");
            FileUtils.writeLog("requesponse==NULL");
        } else {
            LogUtils.logError(tag,"requesponse==" + s);
            FileUtils.writeLog("requesponse==" + s);
        }
    }

    @Override
    public void onFailure(String s) {
        hideProgress();

        if (StringUtils.isEmpty(s)) {
            LogUtils.logError(tag,"requesponse==NULL");
            FileUtils.writeLog("requesponse==NULL");
        } else {
            LogUtils.logError(tag,"requesponse==" + s);
            FileUtils.writeLog("requesponse==" + s);
        }
    }
}
