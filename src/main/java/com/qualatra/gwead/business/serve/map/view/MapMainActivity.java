/*
 * Shows a full-screen map with a draggable bottom panel that swaps between a nearby-search view, a
 * search-result list and a POI detail view, and it reacts to map events posted on an event bus.
 * onCreate turns on dealer mode when the launching intent has a "DealerCode" extra, builds the
 * presenter, then binds views. If the native map environment is not authenticated and reports a
 * nonzero code, it shows a no-data panel; otherwise it wires the listeners and either requests
 * dealer-station detail or builds the search views. The presenter calls back through the
 * MapMainImp methods to fill the views, while setBottomPanel keeps the pop-up bubble, the drag
 * layout's bottom height and the map's bottom margin in step.
 */
package com.qualatra.gwead.business.serve.map.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.database.bo.PoiFavoritesBo;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.main.view.CommonWebActivity;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.map.event.BaseMapEvent;
import com.qualatra.gwead.business.serve.map.event.JumToPoiDetailEvent;
import com.qualatra.gwead.business.serve.map.event.PoiNameChangeEvent;
import com.qualatra.gwead.business.serve.map.event.PoiSearchResultEvent;
import com.qualatra.gwead.business.serve.map.event.SlideViewRightBtnClickEvent;
import com.qualatra.gwead.business.serve.map.imp.MapMainImp;
import com.qualatra.gwead.business.serve.map.presenter.MapMainPresenter;
import com.qualatra.gwead.business.serve.map.widget.MyFrameLayout;
import com.qualatra.gwead.business.serve.orderarrival.widget.DragLayout;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.dialog.WifiSpikeDialog;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailResponse;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nimapsdk.env.MapContext;
import com.qualatra.nimapsdk.env.NativeEnvManager;
import com.qualatra.nimapsdk.bean.NIPoiInfo;
import com.qualatra.nimapsdk.view.MainMapView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 地图主界面
 */
public class MapMainActivity extends BaseActivity implements MapMainImp
{

    /** 主界面动画响应 **/
    private DragLayout dragLayout;
    /** 地图主界面 **/
    private MainMapView mapView;
    /** 返回键 **/
    private ImageView backBtn;
    /** 定位界面 **/
    private RelativeLayout cdpLayout;
    /** 定位 **/
    private ImageView cdpImage;
    /** 爱车界面 **/
    private RelativeLayout lppLayout;
    /**上层界面**/
    private MyFrameLayout slideLayout;
    /**气泡弹出界面**/
    private MapPopView popView;
    /**附近搜索主界面**/
    private PoiSearchView poiSearchView;
    /**附近搜索结果列表**/
    private PoiSearchResultView poiSearchResultView;
    /**附近兴趣点详情**/
    private PoiDetailView poiDetailView;
    /** 滑动状态 **/
    private int dragState;
    /**
     * Service-status dialog; showPoiTitle builds a new one on every call and stores it here.
     */
    private CommonCustomDialog authDialog;
    /**
     * Set in onCreate before the presenter is built. In dealer mode poiSearchView and
     * poiSearchResultView are not constructed and stay null, and poiDetailView is created by
     * showStation4S instead.
     */
    private Boolean dealerMode = false;
    /**
     * Map context received in onMapManagerReady and forwarded to the search and result views.
     */
    private MapContext mapManager;
    //获取授权时的等待框
    private NetProgressDialog progressDialog2;
    /**
     * Shown after a successful re-authorization; its right button finishes this activity.
     */
    private WifiSpikeDialog wifiSpikeDialog;
    /*** 地图主界面 presenter ***/
    private MapMainPresenter presenter;
    /** 无数据界面 **/
    private RelativeLayout noDataLayout;
    private TextView noDataText;

    /**
     * Dial button on the no-data panel.
     */
    private Button callButton;
    /**
     * Built lazily on the first error and reused afterwards; its click listener is replaced on
     * every showErrorMessage call.
     */
    private CommonCustomDialog retryDialog;

    /**
     * Read by both the on-screen back button and the hardware back key; it stays false until
     * backTimer finishes.
     */
    private Boolean backEnabled = false;
    
    // 进入页面1秒后才允许返回
    private CountDownTimer backTimer = new CountDownTimer(1*1000, 1*1000) {
        @Override
        public void onTick(long millisUntilFinished)
        {
        }
        
        @Override
        public void onFinish()
        {
            // The countdown's interval equals its total length, so only this callback does real
            // work. onDestroy cancels the timer, so this does not run after the activity is
            // destroyed.
            backEnabled = true;
        }
    };
    
    /*
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        backEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serve_map_main_alayout);
        //带有经销商代码时进入4S店模式
        if(getIntent().hasExtra("DealerCode"))
        {
            dealerMode = true;
        }
        // The presenter must exist before handleForceQuit, which calls setMapViewListener and
        // possibly requestStationDetail on it.
        presenter = new MapMainPresenter(this, this, dealerMode);
        presenter.requestLastPoint(false);
        presenter.initLocation();
        // Depends on setContentView above, because it looks up every view by id.
        handleForceQuit();
        // After one second the timer sets backEnabled to true, so earlier back presses are
        // ignored.
        backTimer.start();
    }

    /**
     * GPS未开启时提示去设置
     **/
    private void getVersionCode()
    {
        // Nothing is shown while GPS is on. When GPS is off, the dialog's right button opens the
        // system location settings and the left handler does nothing.
        if (!CommonUtils.isGpsEnabled(this))
        {
            CommonCustomDialog dialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
            dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener()
            {

                @Override
                public void onRightClick()
                {
                    Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void onLeftClick()
                {
                }

            });
            // Replaces the "@appName@" placeholder in the message with the app_name string.
            dialog.setContentTv(getResources().getString(R.string.common_dialog_setting_GPS_string).replace("@appName@", getResources().getString(R.string.app_name)));
            dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
        }
    }

    /**
     * Binds the views and chooses between the failed-authorization panel and the live map setup.
     * Listeners for the map buttons, the drag layout and the search views are set only in the
     * second branch.
     */
    private void handleForceQuit()
    {
        callButton = (Button) findViewById(R.id.btn_nativeEnv_map_activity);
        noDataLayout = (RelativeLayout) findViewById(R.id.rll_layout_map_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata_content);
        // Set before the authentication check, so the dial button on the no-data panel responds
        // even when the map cannot be used.
        callButton.setOnClickListener(this);

        dragLayout = (DragLayout) findViewById(R.id.serve_map_main_drag_layout);
        mapView = (MainMapView) findViewById(R.id.serve_map_main_mapv);
        backBtn = (ImageView) findViewById(R.id.serve_map_main_back_btn);
        cdpLayout = (RelativeLayout) findViewById(R.id.serve_map_main_cdp_rly);
        cdpImage = (ImageView) findViewById(R.id.serve_map_main_cdp_iv);
        lppLayout = (RelativeLayout) findViewById(R.id.serve_map_main_lpp_rly);
        slideLayout = (MyFrameLayout) findViewById(R.id.serve_map_main_slide_layout);
        popView = (MapPopView) findViewById(R.id.serve_map_main_pop_layout);

        // Keeps the back button drawn above the map and the sliding panels.
        backBtn.bringToFront();

        backBtn.setOnClickListener(this);

        // Both conditions are needed: an unauthenticated state with auth code 0 falls through to
        // the normal map setup.
        if (!NativeEnvManager.isAuthenticated() && (NativeEnvManager.getAuthCode() != 0))
        {
            noDataLayout.setVisibility(View.VISIBLE);
            String authMsg = NativeEnvManager.getAuthMessage();
            if(StringUtils.isEmpty(authMsg))
            {
                authMsg = "地图授权失败";
            }
            // Example: an empty message with code 7 gives "地图授权失败 (错误代码: 7)".
            authMsg =authMsg + " (错误代码: " + NativeEnvManager.getAuthCode() + ")";
            noDataText.setText(authMsg);
        }
        else
        {
            noDataLayout.setVisibility(View.GONE);
            if(mapView != null)
            {
                // Starts with dimen_common_80, the same bottom height setBottomPanel uses when the
                // bubble is hidden.
                mapView.setLayoutMarginBottom(getResources().getDimensionPixelSize(R.dimen.dimen_common_80));
            }
            presenter.setMapViewListener(mapView);

            cdpLayout.setOnClickListener(this);
            lppLayout.setOnClickListener(this);
            // 4S店模式：直接请求4S店详情
            if(dealerMode)
            {
                // Uses the same arguments as the retry button in showErrorMessage.
                presenter.requestStationDetail(getIntent().getStringExtra("DealerCode"), true);
            }
            //正常的地图模式
            else {
                // The three views share dragLayout, but only the search view is attached here. The
                // result list and detail view are added later by showSearchResultView and
                // showFavoritePoi.
                popView.setStationStatus(false);
                poiSearchView = new PoiSearchView(this, dragLayout, mapView);
                poiSearchResultView = new PoiSearchResultView(this, dragLayout);
                poiDetailView = new PoiDetailView(this, dragLayout);
                slideLayout.addView(poiSearchView.initView(dragLayout));
            }

            dragLayout.setOnViewChangeListener(new DragLayout.OnViewChangeListener()
            {

                @Override
                @TargetApi(19)
                public void onPositionChanged(float fractionAnchor, int newPosition)
                {
                    // This is an exact float comparison, so it only fires when the anchor fraction
                    // lands on exactly 0.5 or 1.0. Intermediate positions leave the location mode
                    // unchanged.
                    if (fractionAnchor == 0.5f || fractionAnchor == 1.0f)
                    {
                        presenter.setLocationMode(0);
                    }
                    // poiSearchView is null in dealer mode, hence the check.
                    if (fractionAnchor == 0.5f && poiSearchView != null)
                    {
                        poiSearchView.setTypeVisible(false);
                    }

                }
            });
        
            // The GPS prompt is reached only in the authenticated branch.
            getVersionCode();
        }
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        switch (v.getId())
        {
        case R.id.serve_map_main_lpp_rly:
            trackEvent("vehiclePosation");
            // Runs the vehicle checks; the map is only changed if every check passes.
            checkVehicleAndLocate();
            break;
        case R.id.serve_map_main_cdp_rly:
            // Turns POI layers off and closes the map overlay before starting a location search,
            // the same pair of calls used before showing the vehicle.
            presenter.setPoiLayers(false, false);
            presenter.closeMap();
            presenter.startLocationSearch();
            break;
        case R.id.btn_nativeEnv_map_activity:
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            intent.setData(Uri.parse("tel:4000000000"));
            startActivity(intent);
            break;
        case R.id.serve_map_main_back_btn:
        	// Presses during the first second after creation are ignored.
        	if(backEnabled)
        	{
        	    finish();
        	}
            break;
        default:
            break;
        }

    }

    /**
     * Re-runs native environment setup: it shows the progress dialog, cleans up the shared
     * instance and initializes a new manager with this activity. Result code 0 leads to the
     * success dialog. Any other code puts an error on the progress dialog and dismisses it 1.8
     * seconds later.
     */
    private void authorize()
    {
        showAuthProgress();
        NativeEnvManager.getInstance().cleanup();
        NativeEnvManager nativeEnvManager = new NativeEnvManager();
        nativeEnvManager.init(this);
        nativeEnvManager.setOnNINaviteEnvListener(new NativeEnvManager.EnvListener()
        {

            @Override
            public void onEnvResult(int resultCode, String msg)
            {
                if (resultCode == 0)
                {
                    dismissAuthProgress();
                    showAuthSuccessDialog();
                }
                else
                {
                    if (!StringUtils.isEmpty(msg))
                    {
                        // progressDialog2 is non-null here because showAuthProgress, called at the
                        // start of authorize, creates it.
                        progressDialog2.setErrorInfo(msg);
                    }
                    else
                    {
                        progressDialog2.setErrorInfo("授权失败 code=" + resultCode);
                    }
                    // The delay keeps the error text readable for 1800 ms before the dialog
                    // closes.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dismissAuthProgress();
                        }
                    }, 1800L);
                }
            }
        });
    }

    private void showAuthProgress()
    {
        // Creates the dialog once and reuses it. It is shown only if not already visible, but it
        // is put back into the loading state with the waiting text on every call.
        if (progressDialog2 == null)
        {
            progressDialog2 = new NetProgressDialog(this, R.style.NetProgressDialogStyle);
        }
        if (!progressDialog2.isShowing())
        {
            progressDialog2.show();
        }
        progressDialog2.showLoading();
        progressDialog2.setWaitingTv("正在获取授权");
    }

    private void dismissAuthProgress()
    {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog2 != null && progressDialog2.isShowing())
        {
            progressDialog2.dismiss();
        }
    }

    private void showAuthSuccessDialog()
    {
        // The dialog is not cancelable, so its right button, which finishes the activity, is the
        // only way out; the left button is hidden below.
        wifiSpikeDialog = new WifiSpikeDialog(this, R.style.ActionSheetDialogStyle);
        wifiSpikeDialog.setCanceledOnTouchOutside(false);
        wifiSpikeDialog.setCancelable(false);
        wifiSpikeDialog.setOnWifiSpikeClickListener(new WifiSpikeDialog.OnWifiSpikeClickListener()
        {

            @Override
            public void onRightClick()
            {
                finish();
            }

            @Override
            public void onLeftClick()
            {

            }
        });

        wifiSpikeDialog.show();

        wifiSpikeDialog.setContentStr("授权成功，请返回上级页面，重新进入");
        wifiSpikeDialog.setRightBtnStr("知道了");
        wifiSpikeDialog.setLeftBtnVisible(View.GONE);

    }

    /**
     * 车辆鉴权并做定位处理
     */
    private void checkVehicleAndLocate()
    {
        // 先判断是否有车辆
        KernelDataMgr kernelDataMgr = new KernelDataMgr(this);
        // Loads the vehicles of the user whose id is stored in AppConfigParam.
        List<VehicleBo> vehicleList =  kernelDataMgr.getVehicles(AppConfigParam.getInstance().getUserId(this));
        // Continues only when the list is non-null and non-empty; otherwise the no-vehicle dialog
        // (type "1") is shown.
        if (vehicleList != null && (vehicleList == null || vehicleList.size() > 0))
        {
            VehicleBo vbo = kernelDataMgr.getCurrentVehicle();
            // The current vehicle's type must be "1" or "2". An empty type or any other value, for
            // example "3", leads to the unsupported-vehicle dialog (type "2").
            if (StringUtils.isEmpty(vbo.getType())
                        || (!StringUtils.isEmpty(vbo.getType()) && !("1".equals(vbo.getType())
                              || "2".equals(vbo.getType()))))
            {
                showVehicleRequirementDialog("2");
            }
            else
            {
                // Requires either a network connection or a demo user; otherwise showNetStopDialog
                // is called.
                if (AppConfigParam.getInstance().isHasNetwork()
                        || AppConfigParam.getInstance().isDemoUser(this))
                {

                    setLocationgBg(R.drawable.map_btn_4_1);
                    // Only a service status of exactly "2" shows the vehicle on the map. Any other
                    // value, including null or empty, goes to showPoiTitle with the vehicle's
                    // ownership used as the renew flag.
                    if(!StringUtils.isEmpty(presenter.getTserviceHasOverTime()) && "2".equals(presenter.getTserviceHasOverTime()))
                    {
                        presenter.setPoiLayers(false, false);
                        presenter.closeMap();
                        presenter.showVehicle();
                        presenter.requestLastPoint(true);
                    }
                    else
                    {
                        showPoiTitle(presenter.getTserviceHasOverTime(), vbo.getOwnership());
                    }

                }
                else
                {
                    showNetStopDialog();
                }
            }

        }
        else {
            showVehicleRequirementDialog("1");
        }
    }

    /**
     *  event handle
     **/
    @Override
    public void onEventMainThread(BaseEvent event)
    {
        // Only forwards to the base class; map events go through the BaseMapEvent overload below.
        super.onEventMainThread(event);
    }

    /**
     * map event handle
     */
    @Subscribe
    public void onEventMainThread(BaseMapEvent event)
    {
        // The @Subscribe annotation uses the default thread mode, so this runs on whichever thread
        // posts the event. Codes 513, 514, 515 and 518 are cast to specific event classes, so an
        // event whose class does not match its code throws ClassCastException.
        switch (event.getEventType())
        {
        case 513:
        	updatePoiName((PoiNameChangeEvent)event);
        	break;
        case 514:
            handlePoiSearchResult(event);
            break;
        case 515:
        	handleSlideRightBtn(event);
            break;
        case 516:
            handleSearchStart(event);
            break;
        case 517:
            // Codes 517, 519 and 520 need no cast: they stop load-more, pass the event to the
            // bubble, or show the network-stop dialog. Unknown codes are ignored.
            poiSearchResultView.stopLoadMore();
            break;
        case 518:
        	jumpToPoiDetail(event);
            break;
        case 519:
            popView.setPoiChargingDetail(event);
            break;
        case 520:
            showNetStopDialog();
            break;
        default:
            break;
        }
    }

    private void jumpToPoiDetail(BaseMapEvent event)
    {
    	JumToPoiDetailEvent eve = (JumToPoiDetailEvent)event;
        presenter.onJumpToPoiDetail(eve);
    }

    private void handleSlideRightBtn(BaseMapEvent event)
    {
		SlideViewRightBtnClickEvent eve = (SlideViewRightBtnClickEvent)event;
		// Values 0 and 1 are handled the same way: return to the search view with a collapse
		// animation and clear its results. Value 2 closes the detail view. Any other value does
		// nothing.
		if(eve.getRightBtnView() == 1)
		{
            restoreMainPanel(true, true);
            poiSearchView.clearResults();
		}
		else if(eve.getRightBtnView() == 0)
        {
            restoreMainPanel(true, true);
            poiSearchView.clearResults();
        }
		else if(eve.getRightBtnView() == 2)
		{
            slideLayout.removeView(poiDetailView.getContentView());
            setBottomPanel(true, false);
            // dragState was saved by showFavoritePoi when the detail view opened, so closing it
            // returns the panel to that state. If it was never saved, the field still holds the
            // int default 0.
            dragLayout.setDragStates(dragState);
            presenter.hidePoiMarker();
            presenter.setPoiLayers(false, false);
            presenter.closeMap();
            if(poiSearchResultView!=null)
            {
                poiSearchResultView.refreshAdapter();
            }
		}
    }
    
    private void handlePoiSearchResult(BaseMapEvent event)
    {
    	PoiSearchResultEvent eve = (PoiSearchResultEvent) event;
        Bundle bun = eve.getBundle();
        int type = eve.getSearchResultType();

        // Type 0 zooms to the POI in the bundle and returns to the search view. Types 1, 2 and 3
        // re-attach the result list and then pass the bundle to restoreState, saveState or
        // saveInstanceState. Other types are ignored.
        if (type == 0)
        {
            presenter.zoomToPoi(bun);
            restoreMainPanel(true, true);
        }
        else if (type == 1)
        {
            //附近搜索结果界面的
            showSearchResultView();
            poiSearchResultView.restoreState(bun);
        }
        else if (type == 2)
        {
            showSearchResultView();
            poiSearchResultView.saveState(bun);
        }
        else if (type == 3)
        {
            showSearchResultView();
            poiSearchResultView.saveInstanceState(bun);
        }
    }
    
    private void handleSearchStart(BaseMapEvent event)
    {
        // Hides the car marker and detaches the detail and result views, without re-adding the
        // search view and without collapsing, before the search view handles the event.
        presenter.hideCarMarker();
    	restoreMainPanel(false, false);
    	poiSearchView.showSearchEvent(event);
    }
    
    private void restoreMainPanel(Boolean animate, Boolean needSearchView)
    {
    	// ViewGroup.removeView ignores views that are not children, so this can run whichever
    	// panels are currently attached.
    	slideLayout.removeView(poiDetailView.getContentView());
    	slideLayout.removeView(poiSearchResultView.getView());
    	poiSearchResultView.dismissDialog();
    	if(needSearchView)
    	{
    		showPoiSearchView();
    	}
    	// Hides the bubble and uses the shorter bottom height; animate decides whether the drag
    	// layout collapses.
    	setBottomPanel(true, animate);
    }
    
    private void showPoiSearchView()
    {
        // The view is removed before being re-added because adding a view that already has a
        // parent throws IllegalStateException.
        slideLayout.removeView(poiSearchView.getView());
        slideLayout.addView(poiSearchView.initView(dragLayout));
        poiSearchView.getView().bringToFront();
    }
    
    private void updatePoiName(PoiNameChangeEvent event)
    {
  	    // Type 0 only renames the detail view. Any other value renames the bubble and stops
  	    // load-more on the result list.
  	    if(event.getPoiNameChangeType() == 0)
        {
  	    	poiDetailView.setTitle(event.getPoiName());
        }
        else
        {
        	popView.setPoiName(event.getPoiName());
        	poiSearchResultView.stopLoadMore();
        }
    }
    
    private void showSearchResultView()
    {
        poiSearchView.setSearchLoading(false);
        // Uses the same remove-then-add pattern as showPoiSearchView, so the result list is never
        // attached twice.
        slideLayout.removeView(poiSearchResultView.getView());
        setBottomPanel(true, false);
        slideLayout.addView(poiSearchResultView.initView(dragLayout));
        poiSearchResultView.getView().bringToFront();
    }
    
    /**
     * 
     * @param poi
     */
    @Override
    public void showFavoritePoi(PoiFavoritesBo poi)
    {
    	// Saves the drag state before the panel changes, so that right-button event 2 can restore
    	// it when the detail view closes.
    	dragState = dragLayout.getDragStates();
    	poiSearchView.setSearchLoading(false);
    	slideLayout.removeView(poiDetailView.getContentView());
	    // Shows the bubble and enlarges the bottom height. That height is read right after, so the
	    // detail view's top depends on this call running first.
	    setBottomPanel(false, true);
	    poiDetailView.setSlideTopLayout(dragLayout.getBottomHeight());
	    slideLayout.addView(poiDetailView.inflateView(dragLayout));
	    poiDetailView.getContentView().bringToFront();
        saveFavoritePoi(poi);
    }
    
    /**
     * 
     * @param poi
     */
    @Override
    public void saveFavoritePoi(PoiFavoritesBo poi)
    {
    	poiDetailView.showFavoritesInfo(poi);
        popView.showPopup(poi, true);
        // "SEARCH4S_ID" marks a dealer station, the same id showStation4S gives the bubble. For
        // such a POI, the station details are fetched with false as the second argument.
        if("SEARCH4S_ID".equals(poi.getPoiId()))
        {
            presenter.requestStationDetail(poi.getDealerCode(), false);
        }
    }
    
    @Override
    public void checkAppVersion()
    {
    	// The result list is null in dealer mode; otherwise its refresh indicator is stopped.
    	if(poiSearchResultView!=null)
        {
            poiSearchResultView.stopRefresh();
        }
    }
    
    /**
     * 
     * @param code
     * @param renewFlag
     */
    @Override
    public void showPoiTitle(final String code, final String renewFlag)
    {
        // The content is chosen from code and renewFlag. Code "4" with renewFlag "1" gives the
        // expired notice with one button. Code "4" with any other flag offers renewal with two
        // buttons. Code "6" reports a renewal in progress. Every other code, including null,
        // reports the service as unavailable.
        authDialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
        authDialog.setCanceledOnTouchOutside(false);
        authDialog.setCancelable(false);
        authDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener()
        {
            @Override
            public void onRightClick()
            {
                // This recomputes the case that shows the "去续费" button. Example: code "4" with a
                // null renewFlag gives true and opens the store; code "4" with "1" gives false.
                boolean xx = "4".equals(code) && (StringUtils.isEmpty(renewFlag) || (!StringUtils.isEmpty(renewFlag) && !"1".equals(renewFlag)));
                if (xx)
                {
                    trackEvent("clickRenewButton");
                    openStore();
                }
            }
            @Override
            public void onLeftClick()
            {
            }
        });
        authDialog.show();
        authDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
        if("4".equals(code))
        {
            if(!StringUtils.isEmpty(renewFlag) && "1".equals(renewFlag))
            {
                authDialog.setContentTv("车辆尊享服务已过期，车主续费后才可继续使用");
                authDialog.setRightBtnTv("知道了");
                authDialog.setLeftBtnVisible(false);
            }
            else
            {
                authDialog.setContentTv("车辆尊享服务已过期，请到Acme商城续费");
                authDialog.setRightBtnTv("去续费");
                authDialog.setLeftBtnVisible(true);
                authDialog.setLeftBtnTv("稍后处理");

            }
        } else if ("6".equals(code)) {
            authDialog.setContentTv("车辆尊享服务续费中，请耐心等待");
            authDialog.setRightBtnTv("知道了");
            authDialog.setLeftBtnVisible(false);
        }
        else
        {
            authDialog.setContentTv("车辆尊享服务暂不可用，请耐心等待");
            authDialog.setRightBtnTv("知道了");
            authDialog.setLeftBtnVisible(false);
        }
    }

    private void openStore()
    {
        trackEvent("useWEYStore");
        // The VIN comes from the saved config, and the token comes from the app cache under
        // "token_id".
        String vin = AppConfigParam.getInstance().getVin(context);
        String tokenId = AppContext.getCache("token_id");

        UserBo ubo = new KernelDataMgr(context).getCurrentUser();
        // Without a current user or account name, the method returns and no page opens.
        if (ubo == null || StringUtils.isEmpty(ubo.getAccount()))
        {
            return;
        }
        String loginName = ubo.getAccount();

        String sign = "";
        // sign is the digest of the token, account and millisecond time followed by a fixed
        // suffix. The same time string is sent as the time parameter.
        String time = String.valueOf(System.currentTimeMillis());
        StringBuffer signsb = new StringBuffer().append(tokenId).append(loginName).append(time).append("SIGN_SECRET_PLACEHOLDER");
        sign = SecurityUtils.digest(signsb.toString());

        StringBuffer sb = new StringBuffer().append(AppNetEnvironment.getHttpNetUrl());
        sb.append("tsp/pages/tsp/mall_acme.html?");
        sb.append("CLWCHannel=AcmeConnectApp&");
        sb.append("Vin=" + vin).append("&TokenId=" + tokenId);
        sb.append("&Account=" + loginName).append("&sign=" + sign).append("&time=" + time);

        // CommonWebActivity receives the full URL in the "url" extra and the page title in
        // "title".
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("url", sb.toString());
        intent.putExtra("title", "商城");
        startActivity(intent);
    }
    
    /**
     * With hideLp false, the bubble is shown on top, the bottom height becomes dimen_common_60
     * plus dimen_common_130 and half-slide is disabled. With hideLp true, the bubble is hidden,
     * the height becomes dimen_common_80 and half-slide is enabled. In both cases the map's bottom
     * margin follows the new height.
     */
    private void setBottomPanel(Boolean hideLp, Boolean animate)
    {
        if(!hideLp)
        {
            popView.setVisibility(View.VISIBLE);
            popView.bringToFront();
            dragLayout.setBottomHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_common_60)+getResources().getDimensionPixelOffset(R.dimen.dimen_common_130));            
            dragLayout.setCanHalfSlide(hideLp);            
        }
        else {
            popView.setVisibility(View.GONE);
            dragLayout.setBottomHeight(getResources().getDimensionPixelOffset(R.dimen.dimen_common_80));
            dragLayout.setCanHalfSlide(hideLp);
        }
        if(mapView != null)
        {
            mapView.setLayoutMarginBottom(dragLayout.getBottomHeight());
        }
        if(animate)
        {
            // Collapse runs only after the bottom height is set, so it collapses to the new
            // height.
            dragLayout.collapse();
        }        
    }

    @Override
    public void onMapManagerReady(MapContext env)
    {
        // Stores the context and passes it to the search and result views.
        this.mapManager = env;
        poiSearchView.setMapManager(mapManager);
        poiSearchResultView.setMapManager(mapManager);
    }

    @Override
    public void applyTspFramework(String val)
    {
        // Passes the value straight to the detail view's label.
        poiDetailView.setLabel(val);
    }

    @Override
    public void setLocationgBg(int resourceId)
    {
        // Does nothing while cdpImage is not bound.
        if(cdpImage != null)
        {
            cdpImage.setBackgroundResource(resourceId);
        }
    }

    @Override
    public void setPoiSearchResultViewList(NIPoiInfo poiInfo)
    {
        poiSearchResultView.showResultPoi(poiInfo);

    }

    @Override
    public void showPoiDetail(NIPoiInfo poiInfo)
    {
        poiDetailView.showPoiInfo(poiInfo);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with onPause: resume calls releaseLocation and then shows the map, and pause
        // calls saveLocation and then hides it.
        presenter.releaseLocation();
        mapView.onShow();
    }
    
    private void checkVehicles()
    {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(this);
        List<VehicleBo> vehicleList =  kernelDataMgr.getVehicles(AppConfigParam.getInstance().getUserId(this));
        if (vehicleList != null && vehicleList != null && vehicleList.size() <= 0)
        {
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        presenter.saveLocation();
        mapView.onHide();
    }

    @Override
    protected int getLayoutId()
    {
        return R.id.serve_map_main_back_btn;
    }

    @Override
    protected void onDestroy()
    {
        // Teardown order: the presenter pauses the map, the map view is destroyed, and the sliding
        // panels are detached. Cancelling the timer keeps backEnabled from changing after
        // destruction.
        super.onDestroy();
        presenter.pauseMap();
        mapView.onDestroy();
        slideLayout.removeAllViews();
        dragLayout.collapse();
        backTimer.cancel();
    }

    @Override
    public void showPoiAtIndex(NIPoiInfo poiInfo,int pos)
    {
    	// pos 2 uses the POI's own address, and pos 3 or 0 use the "no address" string. Any other
    	// value, for example 1, keeps the loading text.
    	String address = getResources().getString(R.string.map_poi_address_loading_string);
    	if(pos == 2)
    	{
    	    address = poiInfo.getAddress();
    	}
    	else if(pos == 3 || pos == 0)
    	{
    		address = getResources().getString(R.string.map_poi_address_null_string);
    	}
    	
    	// The address is applied to both the detail view and the bubble, but only while the bubble
    	// is visible.
    	if(popView.getVisibility()==View.VISIBLE)
    	{
	        poiDetailView.setAddress(address);
	        popView.setAddress(address);
    	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		boolean result = false;
		
        // The back key is handled here without calling super and returns false either way, so
        // during the first second it has no effect. All other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	if(backEnabled)
        	{
        		finish();
        	}
        }
        else
        {
        	result = super.onKeyDown(keyCode, event);
        }
        
        return result;
    }
    
	/**
	 * Builds the dealer-station panel: the bubble is shown without animation and marked as a
	 * station. A new detail view is created and attached at the bubble's bottom height, then
	 * filled with the code and name. The bubble gets the "SEARCH4S_ID" id that saveFavoritePoi
	 * checks for.
	 */
	public void showStation4S(String dealerCode, String dealerName)
	{
        setBottomPanel(false, false);
		popView.setStationStatus(true);
		poiDetailView = new PoiDetailView(this, dragLayout);
		poiDetailView.setSlideTopLayout(dragLayout.getBottomHeight());
		slideLayout.addView(poiDetailView.inflateView(dragLayout));
		poiDetailView.getContentView().bringToFront();

		poiDetailView.showBasicInfo(dealerCode, dealerName);

		popView.setPoiId("SEARCH4S_ID");
		popView.setPoiName(dealerName);
	}
    
    /**
     * 
     * @param info
     */
    @Override
    public void showStationDetail(ServerStationDetailResponse info)
    {
        // In dealer mode the station panel is built first. The short name is preferred; for
        // example, an empty short name falls back to the full name. The detail view and bubble are
        // then filled in both modes.
        if(dealerMode)
        {
            String showname = info.getShortName();
            if(StringUtils.isEmpty(showname))
            {
                showname = info.getName();
            }
            showStation4S(info.getCode(), showname);
        }
    	poiDetailView.showStationInfo(info);
    	popView.setStationDetail(info);
    }

	@Override
	public void showErrorMessage(String msg)
	{
        // The dialog cannot be dismissed by touch or back. Retry repeats the station request with
        // the intent's DealerCode, and cancel finishes the activity.
        if(retryDialog == null)
            retryDialog = new CommonCustomDialog(MapMainActivity.this, R.style.ActionSheetDialogStyle);
        retryDialog.setCanceledOnTouchOutside(false);
        retryDialog.setCancelable(false);
        retryDialog.show();
        retryDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener()
        {
            @Override
            public void onRightClick()
            {
                presenter.requestStationDetail(getIntent().getStringExtra("DealerCode"), true);
            }

            @Override
            public void onLeftClick()
            {
                finish();
            }
        });
        retryDialog.setContentTv(msg);
        retryDialog.setLeftBtnVisible(true);
        retryDialog.setLeftBtnTv("取消");
        retryDialog.setRightBtnTv("重试");
        retryDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
	}

    /**
     * Type "1" (no vehicle) shows two buttons, and its right button opens VehicleInfoActivity.
     * Type "2" (unsupported vehicle) shows a single acknowledge button. Any other type sets no
     * content.
     */
    public void showVehicleRequirementDialog(final String type)
    {
        CommonCustomDialog dialog = new CommonCustomDialog(MapMainActivity.this, R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener()
        {
            @Override
            public void onRightClick()
            {
                if ("1".equals(type))
                {
                    MapMainActivity.this.context.startActivity(new Intent(MapMainActivity.this.context, VehicleInfoActivity.class));
                }
            }

            @Override
            public void onLeftClick()
            {
            }
        });

        if ("1".equals(type))
        {
            dialog.setContentTv("您的账号下尚无车辆，请先到车辆管理中添加车辆");
            dialog.setLeftBtnVisible(true);
            dialog.setLeftBtnTv("稍后处理");
            dialog.setRightBtnTv("立即添加");
        } else if ("2".equals(type))
        {
            dialog.setContentTv("温馨提示：\n当前车辆不支持该功能");
            dialog.setLeftBtnVisible(false);
            dialog.setRightBtnTv("知道了");
        }
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);

    }

}
