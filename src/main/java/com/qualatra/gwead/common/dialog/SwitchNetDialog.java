/*
 * Lets the user pick one of four backend environments, saves the choice, and then asks the server
 * for a fresh certificate. onCreate copies the current code from AppContext.netEnv into netType
 * and checks the matching radio button. For code 7 only, it also shows the address and port
 * fields, filled from AppConfigParam. The radio listener keeps netType and those fields in step
 * with later picks. Submit runs applySettings, which publishes and stores netType (plus the typed
 * address and ports for code 7) and then calls requestCertUpdate. The dialog closes itself only
 * when that request returns error code 0.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.net.beans.user.base.UpdatePubCertRequest;
import com.qualatra.gwead.net.beans.user.base.UpdatePubCertResponse;
import com.qualatra.gwead.net.listener.user.base.UpdatePubCertListener;
import com.qualatra.gwead.net.model.user.base.UpdatePubCertModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;
import com.qualatra.nihttpsdk.HttpSdkConfig;
import com.qualatra.util.LogUtils;

/**
 * <p>Title:切换网络</p>
 */
public class SwitchNetDialog extends Dialog implements View.OnClickListener {
    private TextView submitButton;
    private TextView cancelButton;
    /**
     * Kept for the preference helpers, the certificate model and the toasts, all created after
     * construction.
     */
    private Context context;
    /**
     * Set inside requestCertUpdate and read again in its response callback, so the callback works
     * on the "GWEAD_CER_NAME" store.
     */
    private PreferenceHelper preferenceHelper;

    public SwitchNetDialog(Context context, int defStyle) {
        super(context, defStyle);
        this.context = context;
    }


    private RadioGroup radioGroup;
    private RadioButton radioSyWrite;
    private RadioButton radioCloudSc;
    private RadioButton radioCloudYfb;
    private RadioButton radioCloudTest;

    private EditText addressEdit;
    private EditText httpPortEdit;
    private EditText tcpPortEdit;
    private LinearLayout addressLayout;

    /**
     * Pending environment code; it reaches AppContext.netEnv only on submit, so cancelling
     * discards any radio change.
     */
    private int netType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_switch_net);//加载dialog布局文件
        submitButton = (TextView) findViewById(R.id.tv_submit);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioSyWrite = (RadioButton) findViewById(R.id.radio_sy_write);
        radioCloudSc = (RadioButton) findViewById(R.id.radio_cloud_sc);
        radioCloudYfb = (RadioButton) findViewById(R.id.radio_cloud_yfb);
        radioCloudTest = (RadioButton) findViewById(R.id.radio_cloud_test);

        addressEdit = (EditText) findViewById(R.id.et_address);
        httpPortEdit = (EditText) findViewById(R.id.et_port_http);
        tcpPortEdit = (EditText) findViewById(R.id.et_port_tcp);
        addressLayout = (LinearLayout) findViewById(R.id.lnl_address);

        // Seeded from the global value, so submitting without touching the radios re-applies the
        // current environment.
        netType = AppContext.netEnv;

        // All input views start hidden and only code 7 reveals them; an unknown code checks no
        // radio and shows no fields.
        httpPortEdit.setVisibility(View.GONE);
        tcpPortEdit.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        switch (netType) {
            case 21:
                radioCloudSc.setChecked(true);
                break;
            case 7:
                radioSyWrite.setChecked(true);
                httpPortEdit.setVisibility(View.VISIBLE);
                tcpPortEdit.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.VISIBLE);
                // Fields come from AppConfigParam; an empty stored port falls back to "8080" for
                // HTTP and "8992" for TCP.
                addressEdit.setText(AppConfigParam.getInstance().getWrite_address());
                if (StringUtils.isEmpty(AppConfigParam.getInstance().getWrite_http_port())) {
                    httpPortEdit.setText("8080");
                } else {
                    httpPortEdit.setText(AppConfigParam.getInstance().getWrite_http_port());
                }
                if (StringUtils.isEmpty(AppConfigParam.getInstance().getWrite_tcp_port())) {
                    tcpPortEdit.setText("8992");
                } else {
                    tcpPortEdit.setText(AppConfigParam.getInstance().getWrite_tcp_port());
                }
                break;
            case 33:
                radioCloudTest.setChecked(true);
                break;
            case 35:
                radioCloudYfb.setChecked(true);
                break;
            default:

                break;
        }


        // The radio listener is attached after the initial setChecked above, so that programmatic
        // check does not fire it.
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Mirrors the onCreate switch on every change. Hiding the fields first means moving away
        // from code 7 hides them again. Re-selecting code 7 reloads the address and ports from
        // AppConfigParam, replacing whatever was typed before.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                httpPortEdit.setVisibility(View.GONE);
                tcpPortEdit.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                switch (radioButtonId) {
                    case R.id.radio_cloud_sc:
                        netType = 21;
                        break;
                    case R.id.radio_sy_write:
                        netType = 7;
                        httpPortEdit.setVisibility(View.VISIBLE);
                        tcpPortEdit.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.VISIBLE);
                        addressEdit.setText(AppConfigParam.getInstance().getWrite_address());
                        if (StringUtils.isEmpty(AppConfigParam.getInstance().getWrite_http_port())) {
                            httpPortEdit.setText("8080");
                        } else {
                            httpPortEdit.setText(AppConfigParam.getInstance().getWrite_http_port());
                        }
                        if (StringUtils.isEmpty(AppConfigParam.getInstance().getWrite_tcp_port())) {
                            tcpPortEdit.setText("8992");
                        } else {
                            tcpPortEdit.setText(AppConfigParam.getInstance().getWrite_tcp_port());
                        }
                        break;
                    case R.id.radio_cloud_test:
                        netType = 33;
                        break;
                    case R.id.radio_cloud_yfb:
                        netType = 35;
                        break;
                    default:
                        break;
                }
            }

        });

    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; only the two buttons registered in onCreate are
        // handled.
        if (null != v) {
            switch (v.getId()) {
                case R.id.tv_submit:
                    applySettings();
                    break;
                case R.id.tv_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    private void applySettings() {
        // The global environment changes at once, before the certificate request runs, so it stays
        // switched even if that request later fails.
        AppContext.netEnv = netType;

        // Only code 7 stores the custom address and ports, each in its own preference file; other
        // codes leave earlier saved values as they were.
        if (netType == 7) {
            PreferenceHelper preferenceHelper2 = new PreferenceHelper(context, "wey_net_wr_address_KEY");
            preferenceHelper2.putString("wey_net_wr_address", addressEdit.getText().toString());
            preferenceHelper2 = new PreferenceHelper(context, "wey_net_wr_http_KEY");
            preferenceHelper2.putString("wey_net_wr_http", httpPortEdit.getText().toString());
            preferenceHelper2 = new PreferenceHelper(context, "wey_net_wr_tcp_KEY");
            preferenceHelper2.putString("wey_net_wr_tcp", tcpPortEdit.getText().toString());
        }

        // The environment code is stored as an int so it can be restored later.
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, "wey_net_KEY");
        preferenceHelper.putInt("wey_net", AppContext.netEnv);

        // Stores the current certificate time and string before the request; requestCertUpdate
        // reads the time back as the request's lastUpdate.
        preferenceHelper = new PreferenceHelper(context, "GWEAD_CER_NAME");//保存证书
        preferenceHelper.putString("GWEAD_CER_TIME", AppContext.certTime);
        preferenceHelper.putString("GWEAD_CER_STR", AppNetEnvironment.getCerStr());
        requestCertUpdate();
    }

    /**
     * Sends the stored certificate time to the server through UpdatePubCertModel; the listener
     * below handles the answer.
     */
    private void requestCertUpdate() {//请求证书
        UpdatePubCertModel updatePubCertModel = new UpdatePubCertModel(context);
        UpdatePubCertRequest updatePubCertRequest = new UpdatePubCertRequest();
        preferenceHelper = new PreferenceHelper(context, "GWEAD_CER_NAME");
        String updatePubCertLastUpdate = preferenceHelper.getString("GWEAD_CER_TIME");
        updatePubCertRequest.setLastUpdate(updatePubCertLastUpdate);
        updatePubCertModel.updatePubCert(updatePubCertRequest, context, true, new UpdatePubCertListener() {
            @Override
            public void onUpdatePubCert(UpdatePubCertResponse updatePubCertResponse) {
                if (updatePubCertResponse != null) {
                    if (updatePubCertResponse.getErrorCode() == 0) {
                        if (null != updatePubCertResponse && updatePubCertResponse.getErrorCode() == 0) {
                            // A timestamp of 0 becomes null, and a null timestamp never replaces
                            // the stored certificate.
                            String lastUpdate = updatePubCertResponse.getLastUpdate() == 0 ? null : updatePubCertResponse.getLastUpdate() + "";
                            String certStr = updatePubCertResponse.getCertStr();
                            String lastUpdateSave = preferenceHelper.getString("GWEAD_CER_TIME");
                            if (!StringUtils.isEmpty(certStr)) {
                                // The server sends the certificate Base64-encoded; it is decoded
                                // to bytes and turned into text with the platform default charset.
                                byte[] cerdata = Base64.decode(certStr, Base64.DEFAULT);
                                certStr = new String(cerdata);
                                LogUtils.logError("onUpdatePubCertResponse", "certStr==" + certStr);
                                // The times are compared as strings, character by character, so
                                // they behave like numbers only at equal length. For example,
                                // "200" against saved "150" gives a positive result and is stored,
                                // but "99" against "150" is also positive.
                                if (!StringUtils.isEmpty(lastUpdate) && lastUpdate.compareTo(lastUpdateSave) > 0) {
                                    preferenceHelper.putString("GWEAD_CER_TIME", lastUpdate);
                                    preferenceHelper.putString("GWEAD_CER_STR", certStr);
                                    // Besides persisting it, the newer certificate is handed to
                                    // the HTTP SDK so later requests use it without a restart.
                                    HttpSdkConfig.setCertStr(certStr);
                                }
                            }
                        }
                        // Success is reported for any error code 0, whether or not a newer
                        // certificate was actually stored.
                        ToastUtil.showToast(context, "切换环境成功");
                        dismiss();
                    } else {
                        // On failure the dialog stays open for a retry or cancel, though the new
                        // environment is already stored. A null response shows nothing and also
                        // leaves the dialog open.
                        ToastUtil.showToast(context, "切换环境失败");
                    }
                }
            }
        });
    }
}
