/*
 * Activity for the car connection step of map update. Its next button asks MXWifiManager for the
 * Wi-Fi status: when true it hands off to ConnectCarPresenter.checkConnection(), otherwise it
 * shows a WifiSpikeDialog whose left button closes the screen and whose right button has the
 * presenter open Wi-Fi settings. The presenter gets the intent extras at creation, and a
 * ConnectCarEvent received on the main thread shows a failure message.
 */
package com.qualatra.gwead.business.serve.mapupdate.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.priratia.cdt.MXWifiManager;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.serve.mapupdate.eventbus.ConnectCarEvent;
import com.qualatra.gwead.business.serve.mapupdate.presenter.ConnectCarPresenter;
import com.qualatra.gwead.common.dialog.WifiSpikeDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 连接车机
 */
public class ConnectCarActivity extends BaseActivity {

    private ConnectCarPresenter connectCarPresenter; //打开车机热点presenter
    private Button nextButton;//开启热点按钮
    private MXWifiManager wifiHotUtil; //是否开启热点判断
    /**
     * Replaced on each showing and kept so it can be dismissed before a new one is built and when
     * the activity is destroyed.
     */
    private WifiSpikeDialog wifiSpikeDialog;

    @Override protected int getLayoutId() {
        return R.id.serve_mapupdate_connectcar_title_layout;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serve_mapupdate_connectcar_alayout);
        // Created before checkAppVersion wires the button, so getWifiStatus() has an instance by
        // the first click.
        wifiHotUtil = new MXWifiManager(this);
        connectCarPresenter = new ConnectCarPresenter(this, this);
        // The extras are passed on as the intent holds them, which is null if it carried none.
        connectCarPresenter.setBundle(this.getIntent().getExtras());
        checkAppVersion();
    }

    /**
     * 初始化控件
     */
    private void checkAppVersion() {
        nextButton = (Button) findViewById(R.id.serve_mapupdate_connectcar_next_btn);
        nextButton.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.serve_mapupdate_connectcar_next_btn: {
                getVersionCode();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获取车机信息开始
     */
    private void getVersionCode() {
        // getWifiStatus() is the only check: true goes to the presenter, false to the dialog.
        if (wifiHotUtil.getWifiStatus()) {
            connectCarPresenter.checkConnection();
        } else {
            showWifiSpikeDialog();
        }
    }

    /**
     * 创建wifi热点弹出框
     */
    private void handleForceQuit() {
        // Any dialog still showing is closed first, so two are never stacked.
        dismissWifiSpikeDialog();
        wifiSpikeDialog = new WifiSpikeDialog(this, R.style.ActionSheetDialogStyle);
        // Neither back nor an outside tap closes it, so the user has to pick one of its two
        // buttons.
        wifiSpikeDialog.setCancelable(false);
        wifiSpikeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 关闭wifi热点显示弹出框
     */
    private void dismissWifiSpikeDialog() {
        if (wifiSpikeDialog != null && wifiSpikeDialog.isShowing()) {
            wifiSpikeDialog.dismiss();
        }
    }

    /**
     * 显示wifi热点弹出框
     */
    private void showWifiSpikeDialog() {
        handleForceQuit();
        wifiSpikeDialog.setOnWifiSpikeClickListener(new WifiSpikeDialog.OnWifiSpikeClickListener() {
            @Override public void onLeftClick() {
                // Cancel ends the activity rather than only closing the dialog.
                finish();
            }

            @Override public void onRightClick() {
                connectCarPresenter.openWifiSettings();
            }
        });
        wifiSpikeDialog.show();
        wifiSpikeDialog.setContentStr("确保手机热点已开启，车已连接到手机");
        wifiSpikeDialog.setLeftBtnStr("取消");
        wifiSpikeDialog.setRightBtnStr("去设置");
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing so it does not outlive the activity.
        dismissWifiSpikeDialog();
    }

    /**
     * Every ConnectCarEvent, whatever it carries, is treated as a failure and shows the same
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(ConnectCarEvent event) {
        // The event is delivered on the main thread, so the result toast runs there.
        showNetProgressResult("获取车机信息失败，请确认是否连接热点成功", false);
    }
}
