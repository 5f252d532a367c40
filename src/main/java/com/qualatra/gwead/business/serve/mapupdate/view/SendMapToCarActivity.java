/*
 * Lists the downloaded map cities and sends them to the car through a SendMapToCarPresenter built
 * in onCreate, which calls back showCities, showVehicleShareDialog and the update methods. The
 * shared state is canFinish. showVehicleShareDialog clears it when sending begins, and the send
 * dialog's acknowledge button sets it again. checkAppVersion reads it to either finish at once or
 * ask first and call presenter.pauseSend. Progress, status, city and time updates are dropped
 * unless the send dialog is showing, and onDestroy closes that dialog and calls
 * presenter.stopProgressCheck.
 */
package com.qualatra.gwead.business.serve.mapupdate.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.mapupdate.bean.MapBarRegionDetailInfo;
import com.qualatra.gwead.business.serve.mapupdate.presenter.SendMapToCarPresenter;
import com.qualatra.gwead.business.serve.mapupdate.widget.DownFinishedCityListAdapter;
import com.qualatra.gwead.common.dialog.SendMapToCarDialog;
import com.qualatra.gwead.common.dialog.WifiSpikeDialog;

import java.util.List;

public class SendMapToCarActivity extends BaseActivity {
    /** 地图发送presenter */
    private SendMapToCarPresenter presenter;
    private RelativeLayout hasDataLayout;
    private LinearLayout noDataLayout;
    private ListView cityListView;
    /** 发送列表适配器 */
    private DownFinishedCityListAdapter cityAdapter;
    /** 发送车机显示框 */
    private SendMapToCarDialog sendDialog;


    /** 立即发送按钮 */
    private Button sendButton;
    /**
     * True while no send is running, so leaving needs no confirmation.
     */
    private Boolean canFinish = true;

    @Override
    protected int getLayoutId() {
        return R.id.serve_mapupdate_sendtocar_title_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serve_mapupdate_sendtocar_alayout);
        // The presenter is created before the views are bound but started only after them, so
        // callbacks from startSending find the list and layouts ready.
        presenter = new SendMapToCarPresenter(this);
        getVersionCode();
        handleForceQuit();
        presenter.startSending();
    }

    private void getVersionCode() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.serve_mapupdate_sendtocar_title_layout);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's back arrow finishes directly, without the canFinish check that
                // checkAppVersion makes.
                finish();
            }
        });
    }
    private void handleForceQuit() {
        hasDataLayout = (RelativeLayout) findViewById(R.id.serve_mapupdate_sendtocar_hasdata_rll);
        noDataLayout = (LinearLayout) findViewById(R.id.serve_mapupdate_sendtocar_nodata_lly);
        // The no-data layout starts hidden, and nothing in this class shows it again.
        noDataLayout.setVisibility(View.GONE);
        sendButton = (Button) findViewById(R.id.serve_mapupdate_sendtocar_cityList_send_btn);
        sendButton.setOnClickListener(this);
        cityListView = (ListView) findViewById(R.id.serve_mapupdate_sendtocar_cityList_lv);
    }

    /**
     * 将已下载成功的地图城市展示给用户
     * @param cityDetailInfos 已下载的城市列表
     */
    public void showCities(List<MapBarRegionDetailInfo> cityDetailInfos) {
        // Passing false makes the list layout visible before the adapter is attached.
        setHasDataVisible(false);
        // A new adapter is built on every call. Row actions pass the row's item and action name to
        // presenter.showSendOptions.
        cityAdapter = new DownFinishedCityListAdapter(cityDetailInfos);
        cityAdapter.setOnSendToCarListItemClickListener(new DownFinishedCityListAdapter.OnSendToCarListItemClickListener() {
            @Override
            public void onSendToCarItemClick(int position, String actionName) {
                presenter.showSendOptions((MapBarRegionDetailInfo) cityAdapter.getItem(position), actionName);
            }
        });
        cityListView.setAdapter(cityAdapter);
    }

    /** 设置列表是否空白 */
    public void setHasDataVisible(Boolean b) {
        // True hides the list layout; false shows it.
        if (b) {
            hasDataLayout.setVisibility(View.GONE);
        } else {
            hasDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void dismissSendDialog(){
        if(sendDialog != null && sendDialog.isShowing()){
            sendDialog.dismiss();
        }
    }

    /**
     * Marks a send as running, then reuses a dialog built once and resets it for total items: the
     * sending view is shown and the bottom area is turned off. Only the dialog's acknowledge
     * button sets canFinish back to true and closes the dialog.
     */
    public void showVehicleShareDialog(int total){
        canFinish = false;
        if(sendDialog == null){
            sendDialog = new SendMapToCarDialog(this,R.style.ActionSheetDialogStyle);
            sendDialog.setOnSendMapToCarRogerClickListener(new SendMapToCarDialog.OnSendMapToCarRogerClickListener() {
                @Override
                public void onRogerClick() {
                    canFinish = true;
                    dismissSendDialog();
                }
            });
        }
        sendDialog.setCancelable(false);
        sendDialog.setCanceledOnTouchOutside(false);
        sendDialog.setSendTotal(total);
        sendDialog.show();
        sendDialog.updateSendingView();
        sendDialog.setBottomStatus(false);
    }

    /**
     * Ignored when the dialog was never shown or has already been dismissed.
     */
    public void updateSendProgress(int totalSent, int total, int currentProgress){
        if(sendDialog != null && sendDialog.isShowing()){
            sendDialog.updateProgress(totalSent, total, currentProgress);
        }
    }

    /**
     * Switches the dialog to its result view: the result counts are shown, the bottom area is
     * turned on and the single-line text is made invisible.
     */
    public void updateSendStatus(int currentSend, int total){
        if(sendDialog != null && sendDialog.isShowing()){
            sendDialog.showSendResult(currentSend, total);
            sendDialog.setBottomStatus(true);
            sendDialog.setSingleTvStatus(View.INVISIBLE);
        }
    }

    public void updateSendingCity(MapBarRegionDetailInfo info, String result){
        if(sendDialog != null && sendDialog.isShowing()){
            sendDialog.onRegionSent(info, result);
        }
    }

    public void setSendingTime(String time){
        if(sendDialog != null && sendDialog.isShowing()){
            sendDialog.setSendingTime(time);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.serve_mapupdate_sendtocar_cityList_send_btn:
                // Only the send button is handled here, and true is passed straight through to
                // startSendToCar2.
                presenter.startSendToCar2(true);
                break;
        }
    }

    /**
     * Finishes right away when no send is running. Otherwise it asks first, and only the right
     * button pauses sending and finishes. A new dialog is built on every call and is not kept in a
     * field.
     */
    public void checkAppVersion(){
        if(canFinish){
            finish();
        }else{
            final WifiSpikeDialog wifiSpikeDialog = new WifiSpikeDialog(this, R.style.ActionSheetDialogStyle);
            wifiSpikeDialog.setCancelable(false);
            wifiSpikeDialog.setCanceledOnTouchOutside(false);
            wifiSpikeDialog.setOnWifiSpikeClickListener(new WifiSpikeDialog.OnWifiSpikeClickListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    presenter.pauseSend();
                    finish();
                }
            });
            wifiSpikeDialog.show();
            wifiSpikeDialog.setContentStr("数据发送中，是否停止发送");
            wifiSpikeDialog.setLeftBtnStr("取消");
            wifiSpikeDialog.setRightBtnStr("确定");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissSendDialog();
        // Runs after super.onDestroy and relies on presenter having been set in onCreate.
        presenter.stopProgressCheck();
    }
}
