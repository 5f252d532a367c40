/*
 * Drives the map-download screen: a DownLoadNewMapPresenter, created in onCreate, receives the
 * user's actions and calls the public setters here to show finished cities, unfinished cities, the
 * city being downloaded and its progress. The shared state is the downloadPaused flag.
 * checkAppVersion and getVersionCode switch it together with the pause button's icon, and it is
 * handed to the presenter on resume, on exit and on network changes. Exit, clear, retry and
 * mobile-data confirmations all reuse one WifiSpikeDialog field, which is rebuilt for each dialog.
 * A connectivity receiver is registered in onResume and unregistered in onPause, so those two
 * calls must stay paired.
 */
package com.qualatra.gwead.business.serve.mapupdate.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.mapupdate.bean.MapBarRegionDetailInfo;
import com.qualatra.gwead.business.serve.mapupdate.presenter.DownLoadNewMapPresenter;
import com.qualatra.gwead.business.serve.mapupdate.utils.MapUpdateUtils;
import com.qualatra.gwead.business.serve.mapupdate.widget.DownFinishedCityListAdapter;
import com.qualatra.gwead.business.serve.mapupdate.widget.DownloadUnFinishCityListAdapter;
import com.qualatra.gwead.business.serve.mapupdate.widget.NestListView;
import com.qualatra.gwead.business.serve.mapupdate.widget.progresbar.NumberProgressBar;
import com.qualatra.gwead.common.dialog.WifiSpikeDialog;
import com.qualatra.gwead.tools.CommonUtils;

import java.util.List;

/**
 * 车机地图下载界面。
 */
public class DownLoadNewMapActivity extends BaseActivity{
    /** 标题 */
    private CustomTitleView titleView;
    /**
     * Looked up again on each isNetworkAvailable call and used only there.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Starts true, so until a running download is reported, Back or the title's left button leaves
     * at once without asking. Only getVersionCode sets it false; checkAppVersion and hiding the
     * downloading section set it true.
     */
    private Boolean downloadPaused = true;

    /** 主视图 */
    private ScrollView scrollView;
    /** 已下载城市列表视图 */
    private NestListView finishListView;
    /** 连接车机按钮 */
    private Button connectCarBtn;
    /** 已下载城市视图 */
    private LinearLayout finishLayout;
    /** 正在下载视图 */
    private LinearLayout downloadingLayout;
    /** 全部城市视图 */
    private LinearLayout allCityLayout;
    /** 全部城市列表视图 */
    private NestListView allCityListView;
    /** 正在下载城市名称 */
    private TextView cityNameText;
    /** 正在下载城市数据大小 */
    private TextView citySizeText;
    /** 下载状态 */
    private TextView statusText;
    /** 暂停/继续按钮 */
    private ImageButton pauseButton;
    /** 进度条 */
    private NumberProgressBar progressBar;
    /** 列表无数据视图 */
    private LinearLayout noDataLayout;

    /** 正在暂停等待框 */
    private NetProgressDialog netProgressDialog2;
    /** 已下载城市列表适配器 */
    private DownFinishedCityListAdapter finishedAdapter;
    /** 未下载完成城市列表适配器 */
    private DownloadUnFinishCityListAdapter unFinishedAdapter;
    /** 提示对话框 */
    private WifiSpikeDialog wifiSpikeDialog;
    /**
     * Created in onCreate after the views are bound; the click handlers and the receiver
     * dereference it without a null check.
     */
    private DownLoadNewMapPresenter presenter;

    @Override
	protected int getLayoutId() {
		// Returns the title view's id rather than a layout resource.
		return R.id.serve_mapupdate_downcarinfo_title_layout;
	}
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serve_mapupdate_downcarinfo_alayout);
		// Views are bound before the presenter is built and started, because its callbacks use
		// these fields directly and most of them have no null check.
		initTitleView();
		initViews();
		presenter = new DownLoadNewMapPresenter(this);
		presenter.start();
	}

	private void initTitleView(){
        titleView = (CustomTitleView) findViewById(R.id.serve_mapupdate_downcarinfo_title_layout);
        // connectCarBtn is still null at this point, so setRightTrashEnable applies the change
        // unconditionally and the trash button starts disabled.
        setRightTrashEnable(false);
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 shows the clear confirmation; its right button calls
                // presenter.clearAllData.
                showConfirmDialog(3, "清空之后，将会删掉已下载地图数据包。");
            }
        });
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 exits straight away while the download is paused and otherwise asks
                // before stopping it.
                showConfirmDialog(0, "数据下载中，是否停止下载");
            }
        });
    }

    /**
     * Sets the title's trash button and swaps its icon. Disabling is always applied. Enabling is
     * applied only while connectCarBtn is null or enabled, so the trash button cannot come on
     * while the connect button is off. Example: enable true with the connect button disabled
     * leaves the trash button as it was.
     */
    public void setRightTrashEnable(Boolean enable){
        if(connectCarBtn == null || connectCarBtn.isEnabled() || !enable){
            titleView.setRightIbEnable(enable);
            if(enable){
                titleView.setRightIbSrc(R.drawable.map_update_download_trash);
            }else{
                titleView.setRightIbSrc(R.drawable.map_update_download_trash_dis);
            }
        }
    }
    
    private void initViews(){
		scrollView = (ScrollView) findViewById(R.id.serve_mapupdate_downcarinfo_scrollView);
		connectCarBtn = (Button) findViewById(R.id.serve_mapupdate_downcarinfo_connectcar_btn);
        // Stays off until setFinishLayoutState or setConnectCarBtnEnable turns it on.
        connectCarBtn.setEnabled(false);
		// The activity itself handles the clicks, in onClick below.
		connectCarBtn.setOnClickListener(this);
		finishLayout = (LinearLayout) findViewById(R.id.serve_mapupdate_downcarinfo_finish_lly);
		downloadingLayout = (LinearLayout) findViewById(R.id.serve_mapupdate_downcarinfo_downloding_lly);
		allCityLayout = (LinearLayout) findViewById(R.id.serve_mapupdate_downcarinfo_allcity_lly);
		finishListView = (NestListView) findViewById(R.id.serve_mapupdate_downcarinfo_finish_lv);
		allCityListView = (NestListView) findViewById(R.id.serve_mapupdate_downcarinfo_allcity_lv);
		cityNameText = (TextView) findViewById(R.id.serve_mapupdate_downcarinfo_downloding_cityname_tv);
		citySizeText = (TextView) findViewById(R.id.serve_mapupdate_downcarinfo_downloding_citysize_tv);
		statusText = (TextView) findViewById(R.id.serve_mapupdate_downcarinfo_downloding_status_tv);
		pauseButton = (ImageButton) findViewById(R.id.serve_mapupdate_downcarinfo_downloding_pause_ib);
		progressBar = (NumberProgressBar) findViewById(R.id.serve_mapupdate_downcarinfo_downloding_pb);
		pauseButton.setOnClickListener(this);
		noDataLayout = (LinearLayout) findViewById(R.id.serve_mapupdate_downcarinfo_nodata_lly);
	}

    /**
     * A true argument shows the no-data layout and hides the scroll view; false does the reverse.
     */
    public void setEmptView(boolean hasData){
        if(hasData){
            noDataLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }else{
            noDataLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a View visibility constant and does nothing before the layout is bound.
     */
    public void setUnFinishListViewVisible(int visible){
        if(allCityLayout != null){
            allCityLayout.setVisibility(visible);
        }
    }

    /**
     * Sets the finished section's visibility and both buttons together. They turn on only when
     * visible is 0 (View.VISIBLE) and hasDown is false; every other combination turns them off.
     * The connect button is enabled first because setRightTrashEnable(true) only takes effect
     * while it is enabled. Example: visible 0 with hasDown true disables the connect button, uses
     * the common_color_272727 background and turns the trash button off.
     */
    public void setFinishLayoutState(int visible, boolean hasDown){
        if(finishLayout != null){
            finishLayout.setVisibility(visible);
            if(!hasDown && visible == 0){
                connectCarBtn.setEnabled(true);
                connectCarBtn.setBackgroundResource(R.color.common_color_665647);
                setRightTrashEnable(true);
            }else{
                connectCarBtn.setEnabled(false);
                connectCarBtn.setBackgroundResource(R.color.common_color_272727);
                setRightTrashEnable(false);
            }

        }
    }

    /**
     * Enabling also requires the finished section to be visible; otherwise the button is disabled
     * whatever the argument says.
     */
    public void setConnectCarBtnEnable(boolean enable){
        if(enable && finishLayout.getVisibility() == View.VISIBLE){
            connectCarBtn.setEnabled(true);
            connectCarBtn.setBackgroundResource(R.color.common_color_665647);
        }else{
            connectCarBtn.setEnabled(false);
            connectCarBtn.setBackgroundResource(R.color.common_color_272727);
        }
    }

    /**
     * Any visibility other than 0 (View.VISIBLE) counts as no active download: downloadPaused
     * becomes true and the trash button is offered, subject to the connect-button rule in
     * setRightTrashEnable. Showing the section disables the trash button.
     */
    public void setDownLoadingViewVisible(int visible){
        if(downloadingLayout != null){
            downloadingLayout.setVisibility(visible);
        }
        if(visible != 0){
            downloadPaused = true;
            setRightTrashEnable(true);
        }else{
            setRightTrashEnable(false);
        }
    }

    /**
     * Does nothing when the adapter has not been built yet or holds no rows; otherwise it sets
     * every row's button and redraws the list.
     */
    public void setUnFinishListIbEnable(Boolean enable){
        if(unFinishedAdapter != null && unFinishedAdapter.getCount() > 0){
            unFinishedAdapter.setIbEnable(enable);
            unFinishedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Puts the screen in the paused state: the flag is true, the play icon is shown and the row
     * download buttons are enabled again.
     */
    public void checkAppVersion(){
        downloadPaused = true;
        statusText.setText("暂停");
        pauseButton.setBackgroundResource(R.drawable.mapupdate_play_round_selector);
        setUnFinishListIbEnable(true);
    }

    /**
     * Counterpart of checkAppVersion for a running download: the flag is false, the pause icon is
     * shown and the row buttons are disabled.
     */
    public void getVersionCode(){
        downloadPaused = false;
        statusText.setText("下载中");
        pauseButton.setBackgroundResource(R.drawable.mapupdate_pause_round_selector);
        setUnFinishListIbEnable(false);
    }

    /**
     * Exposes the flag that checkAppVersion, getVersionCode and setDownLoadingViewVisible
     * maintain.
     */
    public Boolean getDownloadingPause(){
        return this.downloadPaused;
    }

	/**
	 * Only the first argument is used, and the call is skipped while the bar is unbound.
	 */
	public void setDownloadProgress(int currentProgress, boolean pauseProgress){
	    if(progressBar != null){
	        progressBar.setProgress(currentProgress);
        }
    }

	public void handleForceQuit(){
		scrollView.smoothScrollTo(0, 0);
	}

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.serve_mapupdate_downcarinfo_connectcar_btn:
                presenter.resumeDownload(downloadPaused);
                break;
            case R.id.serve_mapupdate_downcarinfo_downloding_pause_ib:
                // This click does not change downloadPaused or the icon itself; in this class only
                // checkAppVersion, getVersionCode and setDownLoadingViewVisible change them.
                presenter.toggleDownloadPause();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog on every call and overwrites the field. Back presses and outside taps
     * cannot close it, so only its buttons can.
     */
    private void createWifiDialog(){
        wifiSpikeDialog = new WifiSpikeDialog(this, R.style.ActionSheetDialogStyle);
        wifiSpikeDialog.setCancelable(false);
        wifiSpikeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The reference is cleared only if the dialog was showing at the time.
     */
    private void dismissWifiDialog(){
        if(wifiSpikeDialog != null && wifiSpikeDialog.isShowing()){
            wifiSpikeDialog.dismiss();
            wifiSpikeDialog = null;
        }
    }

    /**
     * Shows the confirmation for the given type. Type 0 while paused skips the dialog and exits.
     * Otherwise the right button acts by type: 0 calls presenter.onPagePause and exits, 2 opens
     * the connection guide, 3 clears all data, 5 exits and 6 reloads the city list. Types 1 and 4
     * have no right-button action, and the left button never has one.
     */
    public void showConfirmDialog(final int type, String message){
        if(type == 0 && downloadPaused){
            finishAndShowFloat();
        }else{
            createWifiDialog();
            wifiSpikeDialog.setOnWifiSpikeClickListener(new WifiSpikeDialog.OnWifiSpikeClickListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    switch (type){
                        case 0: //下载退出确认框
                            presenter.onPagePause(downloadPaused);
                            finishAndShowFloat();
                            break;
                        case 2: //查看连接向导
                            startConnectCarActivity();
                            break;
                        case 3: //清空
                            presenter.clearAllData();
                            break;
                        case 5:
                            finishAndShowFloat();
                            break;
                        case 6:
                            presenter.getDownCityList();
                            break;
                        default:
                            break;
                    }
                }
            });
           wifiSpikeDialog.show();
            wifiSpikeDialog.setContentStr(message);
            // Sets the left button and the captions by type; types 1, 4 and 5 show only the right
            // button.
            switch(type){
                case 0:
                    wifiSpikeDialog.setLeftBtnVisible(View.VISIBLE);
                    wifiSpikeDialog.setLeftBtnStr("取消");
                    wifiSpikeDialog.setRightBtnStr("停止");
                    break;
                case 1:
                    wifiSpikeDialog.setLeftBtnVisible(View.GONE);
                    wifiSpikeDialog.setRightBtnStr("确定");
                    break;
                case 2:
                    wifiSpikeDialog.setLeftBtnVisible(View.VISIBLE);
                    wifiSpikeDialog.setLeftBtnStr("取消");
                    wifiSpikeDialog.setRightBtnStr("查看连接向导");
                    break;
                case 3:
                    wifiSpikeDialog.setLeftBtnVisible(View.VISIBLE);
                    wifiSpikeDialog.setLeftBtnStr("取消");
                    wifiSpikeDialog.setRightBtnStr("清空");
                    break;
                case 4:
                    wifiSpikeDialog.setLeftBtnVisible(View.GONE);
                    wifiSpikeDialog.setRightBtnStr("知道了");
                    break;
                case 5:
                    wifiSpikeDialog.setLeftBtnVisible(View.GONE);
                    wifiSpikeDialog.setRightBtnStr("知道了");
                    break;
                case 6:
                    wifiSpikeDialog.setLeftBtnVisible(View.VISIBLE);
                    wifiSpikeDialog.setLeftBtnStr("取消");
                    wifiSpikeDialog.setRightBtnStr("重试");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver can fire right after it is
        // registered here as well as on later changes. The downloaded list is reloaded every time
        // the screen returns.
        super.onResume();
        // 注册监听网络状态的广播接收器
        registerNetworkReceiver();
        presenter.refreshDownloadedList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must match the registration made in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still open so it does not outlive the activity's window.
        dismissWifiDialog();
    }

    /**
     * Finishes first and then removes the floating entry through setFloatState.
     */
    private void finishAndShowFloat(){
        finish();
        setFloatState(FloatDataMgr.getInstance());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        // Back and Home never reach super.onKeyDown, so the default back handling is skipped in
        // favour of the exit confirmation, or a direct exit while paused. The method still returns
        // false for these keys.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            showConfirmDialog(0, "数据下载中，是否停止下载");
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;

    }

    private void registerNetworkReceiver(){
        // 注册监听网络状态的广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is the only action in the filter.
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Calls presenter.onPageHidden with the paused flag only when a network is active and
     * CommonUtils.isNetworkDisconnected also returns true; every other connectivity change is
     * ignored.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkAvailable() && CommonUtils.isNetworkDisconnected(getBaseContext())) {
                presenter.onPageHidden(downloadPaused);
            }
        }
    };

    /**
     * Sleeps 600 ms on the calling thread, which is the main thread when the receiver calls it,
     * then reports whether an active network exists and is available. Any exception, including an
     * interrupted sleep, gives false.
     */
    private boolean isNetworkAvailable() {
        NetworkInfo info;
        boolean available = false;
        try {
            Thread.sleep(600);
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                info = connectivityManager.getActiveNetworkInfo();
                available = (info != null && info.isAvailable());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    public void showDownloadFailure(boolean showRestart, String message) {
        final FloatDataMgr floatDataMgr = FloatDataMgr.getInstance();
        // The update-list failure is recognised by its exact text: it removes the floating entry
        // and offers a retry dialog (type 6). Any other message is written into the floating view,
        // and when showRestart is false the entry is removed 5000 ms later. The Handler uses the
        // calling thread's looper.
        if ("获取更新列表失败".equals(message)) {
            setFloatState(floatDataMgr);
            showConfirmDialog(6, message);

        } else {
            floatDataMgr.updateMapContent(message);
            if(!showRestart){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFloatState(floatDataMgr);
                    }
                }, 5000);
            }
        }
    }

    /**
     * The exit path and both failure paths remove the floating entry through this single method.
     */
    public void setFloatState(FloatDataMgr floatDataMgr){
        floatDataMgr.removeFloatByType(8);
    }

    public void startConnectCarActivity(){
        Intent mainIntent = new Intent();
        Bundle bundle = new Bundle();
        // The src extra tells ConnectCarActivity which screen opened it; MapUpdateActivity puts
        // its own name under the same key.
        bundle.putString("src", "DownLoadNewMapActivity");
        mainIntent.putExtras(bundle);
        mainIntent.setClass(this, ConnectCarActivity.class);
        startActivity(mainIntent);
    }

    /**
     * info must not be null; its name, formatted size and progress are all read from it.
     */
    public void updateDownloadingInfo(MapBarRegionDetailInfo info){
        setDownLoadingInfo(info);
        setDownloadProgress(info.getProgress(), false);
    }

    public void setDownLoadingInfo(MapBarRegionDetailInfo info){
        cityNameText.setText(info.getCityName());
        citySizeText.setText(MapUpdateUtils.formatCitySize(info));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void showUnFinishedCities(List<MapBarRegionDetailInfo> infoList){
        // The adapter and its row listener are built once and reused, and later calls only replace
        // the data. Row taps go to onUnFinishCityClick.
        if(unFinishedAdapter == null){
            unFinishedAdapter = new DownloadUnFinishCityListAdapter(this);
            unFinishedAdapter.setDownUnFinishListener(new DownloadUnFinishCityListAdapter.DownUnFinishListener() {
                @Override
                public void onDownloadClick(MapBarRegionDetailInfo info) {
                    onUnFinishCityClick(info);
                }
            });
        }
        unFinishedAdapter.setData(infoList);
        unFinishedAdapter.notifyDataSetChanged();
        allCityListView.setAdapter(unFinishedAdapter);
    }

    public void onUnFinishCityClick(MapBarRegionDetailInfo info) {
        // When CommonUtils.isNetworkDisconnected returns true, the non-Wi-Fi confirmation comes
        // first and its right button starts the same download; otherwise the download starts at
        // once.
        if (CommonUtils.isNetworkDisconnected(getBaseContext())) {
            showNonWifiDialog(info);
        } else {
            presenter.startDownload(info);
        }
    }

    public void showFinishedCities(List<MapBarRegionDetailInfo> infoList){
        // Unlike the unfinished list, a new adapter is built on every call. Row actions pass the
        // row's item and action name to presenter.showDeleteDialog.
        finishedAdapter = new DownFinishedCityListAdapter(infoList);
        finishedAdapter.setOnSendToCarListItemClickListener(new DownFinishedCityListAdapter.OnSendToCarListItemClickListener() {
            @Override
            public void onSendToCarItemClick(int position, String actionName) {
                presenter.showDeleteDialog((MapBarRegionDetailInfo) finishedAdapter.getItem(position), actionName);
            }
        });
        finishListView.setAdapter(finishedAdapter);
    }

    public void showNonWifiDialog(final MapBarRegionDetailInfo info) {
        // Shares the wifiSpikeDialog field, so this dialog replaces whichever confirmation was
        // created last; its left button does nothing.
        createWifiDialog();
        wifiSpikeDialog.setOnWifiSpikeClickListener(new WifiSpikeDialog.OnWifiSpikeClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                presenter.startDownload(info);
            }
        });
        wifiSpikeDialog.show();
        wifiSpikeDialog.setContentStr("您当前处于在非WIFI环境下，下载地图会消耗数据流量，是否继续？");
        wifiSpikeDialog.setLeftBtnVisible(View.VISIBLE);
        wifiSpikeDialog.setLeftBtnStr("否，以后再说");
        wifiSpikeDialog.setRightBtnStr("是，继续下载");
    }

    public void showPausingDialog(){
        // Created once and then reused. show is skipped if the dialog is already visible, so
        // repeated calls only refresh the loading view and text.
        if(netProgressDialog2 == null){
            netProgressDialog2 = new NetProgressDialog(this, R.style.NetProgressDialogStyle);
        }
        if(!netProgressDialog2.isShowing()){
            netProgressDialog2.show();
        }
        netProgressDialog2.showLoading();
        netProgressDialog2.setWaitingTv("正在暂停，请稍等");
    }

    public void dismissPausingDialog(){
        if(netProgressDialog2 != null && netProgressDialog2.isShowing()){
            // The instance is kept so that showPausingDialog can reuse it.
            netProgressDialog2.dismiss();
        }
    }
}
