/*
 * Bottom popup bar shown for a selected map point, offering send-to-car, nearby search, navigation
 * and favorite actions. The constructor inflates the layout into this view and creates a
 * MapPopPresenter that receives this view as its MapPopImp. It routes all four button clicks
 * through onClick. Point data (name, address, id, favorite record, charging or station detail) is
 * only forwarded to the presenter, which holds it; the view keeps its widgets and two reusable
 * dialogs. Send-to-car runs a chain of checks (network, vehicle list, vehicle type, service
 * status) before either a confirmation dialog or a service-status notice appears.
 */
package com.qualatra.gwead.business.serve.map.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.database.bo.PoiFavoritesBo;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.main.view.CommonWebActivity;
import com.qualatra.gwead.business.serve.map.event.BaseMapEvent;
import com.qualatra.gwead.business.serve.map.imp.MapPopImp;
import com.qualatra.gwead.business.serve.map.presenter.MapPopPresenter;
import com.qualatra.gwead.business.serve.map.tools.APPUtil;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.dialog.CustomActionSheetDialog;
import com.qualatra.gwead.common.dialog.SendToCarDialog;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailResponse;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 类概述: 下侧popup布局提供者
 */
public class MapPopView extends LinearLayout implements View.OnClickListener,
        MapPopImp {

    private Context context;
    private View rootView;
    private MapPopPresenter presenter;

    private LinearLayout sendToCarLayout;
    private LinearLayout searchRoundLayout;
    private LinearLayout guidanceLayout;
    private LinearLayout favoriteLayout;

    private ImageView favoriteIcon;
    private TextView favoriteText;
    /**
     * Both dialogs are created on first use and reused afterward; hidePopup dismisses only
     * sendToCarDialog.
     */
    private SendToCarDialog sendToCarDialog;
    private CommonCustomDialog renewDialog;

    public MapPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The presenter is given this view as its MapPopImp, so it can call back into methods such
        // as setCollectState.
        presenter = new MapPopPresenter(this.context, this);
        // attachToRoot is true, so the inflated layout is added as this LinearLayout's child and
        // the returned rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.serve_map_pop_vlayout, this, true);

        sendToCarLayout = (LinearLayout) rootView
                .findViewById(R.id.serve_map_pop_sendtocar_lly);
        searchRoundLayout = (LinearLayout) rootView
                .findViewById(R.id.serve_map_pop_searchround_lly);
        guidanceLayout = (LinearLayout) rootView
                .findViewById(R.id.serve_map_pop_guidance_lly);
        favoriteLayout = (LinearLayout) rootView
                .findViewById(R.id.serve_map_pop_favorite_lly);

        favoriteIcon = (ImageView) rootView
                .findViewById(R.id.serve_map_pop_favorite_iv);
        favoriteText = (TextView) rootView
                .findViewById(R.id.serve_map_pop_favorite_tv);

        // All four action areas share one listener, and onClick dispatches on the clicked view's
        // id.
        sendToCarLayout.setOnClickListener(this);
        searchRoundLayout.setOnClickListener(this);
        guidanceLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Drops a click that ClickUtil judges too soon after the previous one, so a double tap
        // does not fire the action twice.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.serve_map_pop_sendtocar_lly:
                checkAndSendToCar();
                break;
            case R.id.serve_map_pop_searchround_lly:
                presenter.jumpToPoiSearch();
                break;
            case R.id.serve_map_pop_guidance_lly:
                // Logs the "navigate" analytics event through setPoiAddressText before the map
                // chooser opens.
                setPoiAddressText("navigate");
                showNavigationSheet();
                break;
            case R.id.serve_map_pop_favorite_lly:
                presenter.toggleFavorite();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure: no network outside demo mode, no
     * vehicles, then an unsupported vehicle type. After that, the presenter's service status picks
     * which dialog appears.
     */
    private void checkAndSendToCar() {
        // Demo mode skips the network check, so a demo session reaches the vehicle checks even
        // offline.
        if (!AppConfigParam.getInstance().isHasNetwork()
                && !AppConfigParam.getInstance().isDemoMode(context)) {
            presenter.notifyNoNet();
            return;
        }

        String userId = AppConfigParam.getInstance().getUserId(context);
        KernelDataMgr db = new KernelDataMgr(context);
        List<VehicleBo> vehicleBos = db.getVehicles(userId);
        // A null or empty vehicle list for the current user shows the add-vehicle prompt, type
        // "1".
        if (vehicleBos == null
                || (vehicleBos != null && vehicleBos.size() <= 0)) { // 没有车辆
            showVehicleTipDialog("1");
        } else { // 有车辆信息 判断车辆类型

            // The current vehicle is read separately from the list checked above.
            VehicleBo vehicleBo = db.getCurrentVehicle();
            // Only vehicle types "1" and "2" may continue; an empty type or any other value shows
            // the unsupported-vehicle notice, type "2".
            if (StringUtils.isEmpty(vehicleBo.getType())
                    || (!"1".equals(vehicleBo.getType())
                            && !"2".equals(vehicleBo.getType()))) {
                showVehicleTipDialog("2");
            } else {
                // Status "2" is the only one that opens the send confirmation. For example, "4",
                // "6" or any other value goes to setPoiNameAndId, which shows the matching service
                // notice instead.
                if (!StringUtils.isEmpty(presenter.getTserviceHasOverTime())
                        && "2".equals(presenter.getTserviceHasOverTime())) {
                    // The dialog is reused across clicks, and its OK listener is set again each
                    // time so that OK calls presenter.sendToVehicle.
                    if (sendToCarDialog == null) {
                        sendToCarDialog = new SendToCarDialog(context);
                    }
                    sendToCarDialog
                            .setOnSendToCarDialogOkListener(new SendToCarDialog.OnSendToCarDialogOkListener() {
                                @Override
                                public void onOk() {
                                    presenter.sendToVehicle();
                                }
                            });
                    sendToCarDialog.show();
                } else {
                    setPoiNameAndId(presenter.getTserviceHasOverTime(),
                            vehicleBo.getOwnership());
                }
            }
        }
    }

    /**
     * With type "1", the dialog is the no-vehicle prompt with two buttons, and its right button
     * starts VehicleInfoActivity. With type "2", it is a one-button unsupported notice whose right
     * button runs no code here. Any other type shows a dialog with no content set. A new dialog is
     * built on every call. Back presses and outside touches do not cancel it.
     */
    public void showVehicleTipDialog(final String type) {
        CommonCustomDialog dialog = new CommonCustomDialog(context,
                R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                if ("1".equals(type)) {
                    context.startActivity(new Intent(context,
                            VehicleInfoActivity.class));
                }
            }
        });
        if ("1".equals(type)) {
            dialog.setContentTv("您的账号下尚无车辆，请先到车辆管理中添加车辆");
            dialog.setLeftBtnVisible(true);
            dialog.setLeftBtnTv("稍后处理");
            dialog.setRightBtnTv("立即添加");
        } else if ("2".equals(type)) {
            dialog.setContentTv("温馨提示：\n当前车辆不支持该功能");
            dialog.setLeftBtnVisible(false);
            dialog.setRightBtnTv("知道了");
        }
        dialog.setDialogSize(R.dimen.dimen_common_270,
                R.dimen.dimen_common_153);
    }

    /**
     * Each of the two map apps is checked by package name. If it is installed, it gets a blue
     * item: the first item calls presenter.navigateTo and the second calls presenter.planRoute. If
     * it is not installed, the item is gray, has the "(未安装)" suffix and has no click listener.
     */
    private void showNavigationSheet() {
        CustomActionSheetDialog dialog = new CustomActionSheetDialog(context)
                .build();
        dialog.setTitle("请选择地图");
        // 高德(autonavi)
        if (APPUtil.isAppInstalled(context, "com.autonavi.minimap")) {
            dialog.addSheetItem(
                    context.getResources().getString(
                            R.string.map_poi_pop_navigation_gaode_string),
                    CustomActionSheetDialog.SheetItemColor.Blue,
                    new CustomActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onItemClick(int which) {
                            presenter.navigateTo();
                        }
                    });
        } else {
            dialog.addSheetItem(
                    context.getResources().getString(
                            R.string.map_poi_pop_navigation_gaode_string)
                            + "(未安装)",
                    CustomActionSheetDialog.SheetItemColor.Gray, null);
        }

        // 百度
        if (APPUtil.isAppInstalled(context, "com.baidu.BaiduMap")) {
            dialog.addSheetItem(
                    context.getResources().getString(
                            R.string.map_poi_pop_navigation_baidu_string),
                    CustomActionSheetDialog.SheetItemColor.Blue,
                    new CustomActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onItemClick(int which) {
                            presenter.planRoute();
                        }
                    });
        } else {
            dialog.addSheetItem(
                    context.getResources().getString(
                            R.string.map_poi_pop_navigation_baidu_string)
                            + "(未安装)",
                    CustomActionSheetDialog.SheetItemColor.Gray, null);
        }
        dialog.show();
    }

    @Override
    public void setCollectState(Boolean isCollect) {
        // isCollect is unboxed, so it must not be null. True shows the collected icon and text;
        // false shows the uncollected ones.
        if (isCollect) {
            favoriteIcon
                    .setBackgroundResource(R.drawable.map_icon_20);
            favoriteText.setText(getResources().getString(
                    R.string.serve_map_pop_favorite_tv_true_string));
        } else {
            favoriteIcon
                    .setBackgroundResource(R.drawable.map_icon_19);
            favoriteText.setText(getResources().getString(
                    R.string.serve_map_pop_favorite_tv_false_string));
        }
    }

    /**
     * Hands the favorite record and the navigate flag to the presenter, which holds the point
     * state.
     */
    @Override
    public void showPopup(PoiFavoritesBo favoritesBo, boolean isNavigate ) {
        presenter.applyPoiFavorite(favoritesBo, isNavigate);
    }

    @Override
    public void setAddress(String address) {
        presenter.setAddress(address);
    }

    @Override
    public void setPoiName(String poiName) {
        presenter.setName(poiName);
    }

    public void setPoiId(String poiId) {
        presenter.setPoiId(poiId);
    }

    @Override
    public String getPoiId() {
        return presenter.getPoiId();
    }

    @Override
    public void setPoiChargingDetail(BaseMapEvent poiNearbySearchEvent) {
        presenter.setPoiChargingDetail(poiNearbySearchEvent);
    }

    /**
     * Only the send-to-car dialog is dismissed; the service-status dialog and any tip dialogs are
     * left as they are.
     */
    @Override
    public void hidePopup() {
        if (sendToCarDialog != null) {
            sendToCarDialog.dismiss();
        }
    }

    /**
     * Only records a MobclickAgent event named by the argument, prefixed in demo mode; for
     * example, "navigate" becomes "demo_navigate".
     */
    @Override
    public void setPoiAddressText(String name) {
        if (AppConfigParam.getInstance().isDemoMode(context)) {
            MobclickAgent.onEvent(context, "demo_" + name);
        } else {
            MobclickAgent.onEvent(context, name);
        }
    }

    /**
     * Shows the service-status notice for the given status code and the vehicle's ownership. Code
     * "4" with ownership "1" gets a one-button notice. Code "4" with empty or any other ownership
     * gets a "去续费" button that opens the mall page. Code "6" and every other code get one-button
     * notices.
     */
    @Override
    public void setPoiNameAndId(final String code, final String ownership) {
        // One dialog is kept and reused. Its listener is replaced on every call, so the captured
        // code and ownership always match the texts set below.
        if (null == renewDialog) {
            renewDialog = new CommonCustomDialog(context,
                    R.style.ActionSheetDialogStyle);
        }
        renewDialog.setCanceledOnTouchOutside(false);
        renewDialog.setCancelable(false);
        renewDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // Same condition as the renew branch below: code "4" and ownership empty or not
                // "1". For example, code "4" with ownership "2" logs clickRenewButton and opens
                // the mall; with ownership "1" the button does nothing here.
                if (("4".equals(code) && (StringUtils.isEmpty(ownership)
                        || (!StringUtils.isEmpty(ownership) && !"1"
                                .equals(ownership))))) {
                    // 已过期，可去续费
                    setPoiAddressText("clickRenewButton");
                    openMallWeb();

                }
            }
        });
        renewDialog.show();

        if ("4".equals(code)) { // 已过期

            if (!StringUtils.isEmpty(ownership) && "1".equals(ownership)) {
                renewDialog.setContentTv("车辆尊享服务已过期，车主续费后才可继续使用");
                renewDialog.setRightBtnTv("知道了");
                renewDialog.setLeftBtnVisible(false);
            } else {
                renewDialog.setContentTv("车辆尊享服务已过期，请到Nova商城续费");
                renewDialog.setRightBtnTv("去续费");
                renewDialog.setLeftBtnVisible(true);
                renewDialog.setLeftBtnTv("稍后处理");
            }

        } else if ("6".equals(code)) { // 续费中

            renewDialog.setContentTv("车辆尊享服务续费中，请耐心等待");
            renewDialog.setRightBtnTv("知道了");
            renewDialog.setLeftBtnVisible(false);

        } else { // 服务不可用

            renewDialog.setContentTv("车辆尊享服务暂不可用，请耐心等待");
            renewDialog.setRightBtnTv("知道了");
            renewDialog.setLeftBtnVisible(false);
        }
        renewDialog.setDialogSize(R.dimen.dimen_common_270,
                R.dimen.dimen_common_153);
    }

    /**
     * Builds a signed mall URL and opens it in CommonWebActivity. The sign is
     * SecurityUtils.encrypt over the token id, the account, the current time in milliseconds and a
     * fixed suffix. The same time value is also sent as the time parameter. Nothing opens when
     * there is no current user or its account is empty, though the useWEYStore event is still
     * logged first.
     */
    private void openMallWeb() {
        setPoiAddressText("useWEYStore");
        String vin = AppConfigParam.getInstance().getVin(context);
        String tokenId = AppContext.getValue("token_id");
        KernelDataMgr db = new KernelDataMgr(context);
        UserBo userBo = db.getCurrentUser();
        if (null != userBo && !StringUtils.isEmpty(userBo.getAccount())) {
            String account = userBo.getAccount();
            String time = String.valueOf(System.currentTimeMillis());
            String sign = SecurityUtils.encrypt(tokenId + account + time
                    + "SIGN_SALT_PLACEHOLDER");
            String url = AppNetEnvironment.getHttpNetUrl()
                    + "tsp/pages/tsp/mall_wey.html?CLWCHannel=WEYConnectApp&Vin="
                    + vin + "&TokenId=" + tokenId + "&Account=" + account
                    + "&sign=" + sign + "&time=" + time;
            Intent intent = new Intent(context, CommonWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "商城");
            context.startActivity(intent);
        }
    }

    
    /**
     * 设置展示样式
     * @param b true表示隐藏周边搜索和收藏 false表示展示
     */
    public void setStationStatus(boolean b){
        if(b){
            searchRoundLayout.setVisibility(View.GONE);
            favoriteLayout.setVisibility(View.GONE);
        }else{
            searchRoundLayout.setVisibility(View.VISIBLE);
            favoriteLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 设置服务站数据
     */
    public void setStationDetail(ServerStationDetailResponse stationDetail){
        presenter.setStationDetail(stationDetail);
    }

   
}
