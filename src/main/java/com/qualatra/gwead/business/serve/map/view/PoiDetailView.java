/*
 * Inflates and fills the map's POI detail panel inside a DragLayout, in three modes: a saved
 * favorite (showFavoritesInfo, poiInfoType 0), a map search POI (showPoiInfo, poiInfoType 1), and
 * a service station with a pageable list of evaluations (showBasicInfo then showStationInfo). Each
 * constructor builds a PoiDetailPresenter that is given this view, and the view hands it codes and
 * POI ids and asks it for charging details and more evaluations. Public methods such as
 * setChargingDesc, addEvaluates and clearStations take results back in. inflateView must run
 * before any show or set method, because every widget field stays null until it does. User actions
 * (close, rename, dial) are handled in onClick, and the close and rename results go out as
 * EventBus events.
 */
package com.qualatra.gwead.business.serve.map.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.PoiFavoritesBo;
import com.qualatra.gwead.business.serve.map.event.PoiChargingDetailResponseEvent;
import com.qualatra.gwead.business.serve.map.event.PoiNameChangeEvent;
import com.qualatra.gwead.business.serve.map.event.SlideViewRightBtnClickEvent;
import com.qualatra.gwead.business.serve.map.presenter.PoiDetailPresenter;
import com.qualatra.gwead.business.serve.orderarrival.widget.DragLayout;
import com.qualatra.gwead.common.dialog.UpdatePoiNameDialog;
import com.qualatra.gwead.common.ptlRecyclerview.OnLoadListener;
import com.qualatra.gwead.common.ptlRecyclerview.PullToLoadRecyclerView;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerEvaluteBean;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailResponse;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nimapsdk.bean.NIPoiInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：
 * 地图poi【点详情】详情页
 */
public class PoiDetailView extends View implements View.OnClickListener {
    /**
     * Context
     */
    private Context context;
    /**
     * presenter
     */
    private PoiDetailPresenter presenter;
    /**
     * 滑动时根布局
     */
    private DragLayout dragLayout;
    /**
     * 顶部标签
     */
    private RelativeLayout labelLayout;
    /**
     * Shows the 1-based result number for search POIs, or is blanked by setLabel("0").
     */
    private TextView labelText;
    /**
     * Holds the POI name, made scrollable in inflateView; its current text also prefills the
     * rename dialog.
     */
    private TextView titleText;
    /**
     * 取消按钮
     */
    private RelativeLayout slideTopCancelLayout;
    /**
     * Hidden by showBasicInfo, so station details show no close icon.
     */
    private ImageView slideTopCancelImage;
    /**
     * 标记点名称编辑按钮
     */
    private Button titleEditorButton;
    /**
     * 普通POI布局
     */
    private LinearLayout commonLayout;
    /**
     * 地址
     */
    private TextView addressText;
    /**
     * Holds the phone number; a click on telImage dials exactly this text.
     */
    private TextView telText;
    /**
     * Shown only when updateContactInfo gets a non-empty number, otherwise GONE.
     */
    private RelativeLayout telLayout;
    private ImageView telImage;
    /**
     * 充电
     */
    private LinearLayout chargingLayout;
    /**
     * Gets its base text in updateContactInfo; setChargingDesc then appends a fee line to whatever
     * text it already holds.
     */
    private TextView chargingText;

    /**
     * 根布局
     */
    private View rootView;

    /**
     * 服务站布局
     */
    private FrameLayout stationLayout;
    /**
     * 控制顶部栏状态
     */
    private RelativeLayout slideTopLayout;
    /**
     * 滑块距离顶部Y轴坐标
     */
    private int slideTopMinHeight = 0;

    /**
     * 执行编辑POI名称的dialog
     */
    private UpdatePoiNameDialog updatePoiNameDialog;


    /**
     * Lists service-station evaluations; pull-to-refresh is off and load-more is switched on by
     * showStationInfo and updateLoadState.
     */
    private PullToLoadRecyclerView stationRecyclerView;

    /**
     * Replaced by a new adapter on every showStationInfo call; addEvaluates writes into the
     * current one.
     */
    private PoiDetailStationAdapter stationAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * 0 after showFavoritesInfo, 1 after showPoiInfo, and 0 by default. setTitle only changes the
     * title while it is 0.
     */
    private int poiInfoType;

    /**
     * Each constructor creates the presenter with this view. The DragLayout given here is replaced
     * anyway by the one passed to inflateView.
     */
    public PoiDetailView(Context context) {
        super(context);
        this.context = context;
        presenter = new PoiDetailPresenter(context, this);
    }

    public PoiDetailView(Context context, DragLayout dragLayout) {
        super(context);
        this.context = context;
        this.dragLayout = dragLayout;
        presenter = new PoiDetailPresenter(context, this);
    }

    public PoiDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        presenter = new PoiDetailPresenter(context, this);
    }

    /**
     * Inflates the panel with no parent, looks up every widget, applies any min height stored
     * earlier, sets the drag layout's slide type and binds the click listeners, then returns the
     * root view for the caller to attach.
     */
    public View inflateView(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
        rootView = LayoutInflater.from(context).inflate(R.layout.serve_map_poidetail_vlyout, null);
        slideTopLayout = (RelativeLayout) rootView.findViewById(R.id.serve_map_poidetail_slide_top_layout);
        // Zero means setSlideTopLayout has not been called yet, so the layout's own min height is
        // kept.
        if (slideTopMinHeight != 0) {
            slideTopLayout.setMinimumHeight(slideTopMinHeight);
        }
        slideTopCancelLayout = (RelativeLayout) rootView.findViewById(R.id.serve_map_poidetail_slide_top_cansel_rll);
        slideTopCancelImage = (ImageView) rootView.findViewById(R.id.serve_map_poidetail_slide_top_cansel_iv);

        titleEditorButton = (Button) rootView.findViewById(R.id.serve_map_poidetail_title_editor_btn);
        labelLayout = (RelativeLayout) rootView.findViewById(R.id.serve_map_poidetail_label_rly);
        labelText = (TextView) rootView.findViewById(R.id.serve_map_poidetail_label_tv);
        titleText = (TextView) rootView.findViewById(R.id.serve_map_poidetail_title_tv);
        commonLayout = (LinearLayout) rootView.findViewById(R.id.serve_map_poidetail_common_lly);
        addressText = (TextView) rootView.findViewById(R.id.serve_map_poidetail_address_tv);
        telText = (TextView) rootView.findViewById(R.id.serve_map_poidetail_tel_tv);
        telImage = (ImageView) rootView.findViewById(R.id.serve_map_poidetail_tel_iv);
        telLayout = (RelativeLayout) rootView.findViewById(R.id.serve_map_poidetail_tel_rly);
        chargingLayout = (LinearLayout) rootView.findViewById(R.id.serve_map_poidetail_charging_lly);
        chargingText = (TextView) rootView.findViewById(R.id.serve_map_poidetail_charging_tv);
        titleText.setMovementMethod(new ScrollingMovementMethod());
        dragLayout.setSlideType(2);
        stationLayout = (FrameLayout) rootView.findViewById(R.id.serve_map_poidetail_station_fl);
        stationRecyclerView = (PullToLoadRecyclerView) rootView.findViewById(R.id.serve_map_poidetail_station_recyclerView);
        bindClickListeners();
        return rootView;
    }

    /**
     * Returns null until inflateView has run.
     */
    public View getContentView() {
        return rootView;
    }

    /**
     * 设置地址
     *
     * @param address
     */
    public void setAddress(String address) {
        // A null or empty address is replaced by a fixed placeholder text, so the row is never
        // blank.
        String str = StringUtils.isEmpty(address) ? "无法获取地址信息" : address;
        addressText.setText(str);
    }

    /**
     * 点名称
     *
     * @param name
     */
    public void setTitle(String name) {
        // Titles for map search POIs (type 1) are left unchanged; only favorites accept a new name
        // here.
        if (poiInfoType == 0) {
            titleText.setText(name);
        }
    }

    /**
     * 显示车主订阅poi
     *
     * @param poiBo
     */
    public void showFavoritesInfo(PoiFavoritesBo poiBo) {
        // Switching to favorite mode first lets later setTitle calls take effect.
        poiInfoType = 0;
        labelLayout.setBackgroundResource(R.drawable.map_icon_pin_list);
        titleEditorButton.setVisibility(View.VISIBLE);
        titleText.setText(poiBo.getName());
        String address = poiBo.getAddress();
        String str = StringUtils.isEmpty(address) ? "无法获取地址信息" : address;
        addressText.setText(str);
        updateContactInfo(poiBo.getPhone(), poiBo.getExplain(), poiBo.getPoiId());
        // For 4S dealer entries the presenter gets the dealer code, or the explain text when the
        // code is empty. updateContactInfo hides the charging row for these ids, so the explain
        // text is used only as the fallback code.
        if ("SEARCH4S_ID".equals(poiBo.getPoiId())) {
            if (StringUtils.isEmpty(poiBo.getDealerCode())) {
                presenter.setCode(poiBo.getExplain());
            } else {
                presenter.setCode(poiBo.getDealerCode());
            }
        }
    }

    /**
     * Shows the phone row only for a non-empty number. The charging row is shown only for entries
     * that are not 4S dealers and have charging text, and a charging-detail request goes to the
     * presenter only when poiId is also non-empty. Example: tel "", chargingStr "DC 60kW", poiId
     * "123" hides the phone row, shows "DC 60kW" and requests details for "123".
     */
    private void updateContactInfo(String tel, String chargingStr, String poiId) {
        if (!StringUtils.isEmpty(tel)) {
            telText.setText(tel);
            telLayout.setVisibility(VISIBLE);
        } else {
            telLayout.setVisibility(GONE);
        }
        if (!"SEARCH4S_ID".equals(poiId) && !StringUtils.isEmpty(chargingStr)) {
            chargingLayout.setVisibility(VISIBLE);
            chargingText.setText(chargingStr);
            if (!StringUtils.isEmpty(poiId)) {
                presenter.requestChargingDetail(poiId);
            }
        } else {
            chargingLayout.setVisibility(GONE);
        }
    }

    private void bindClickListeners() {
        slideTopCancelLayout.setOnClickListener(this);
        titleEditorButton.setOnClickListener(this);
        telImage.setOnClickListener(this);
    }

    //sliding 设置顶部标签距离顶部的距离（动态计算）
    public void setSlideTopLayout(int slideTopLayoutMinHeight) {
        slideTopMinHeight = slideTopLayoutMinHeight;//先记录值，再初始化时设置
        // Before inflateView the widget is null; the stored value is then applied during inflation
        // instead.
        if (null != slideTopLayout) {
            slideTopLayout.setMinimumHeight(slideTopLayoutMinHeight);
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.serve_map_poidetail_slide_top_cansel_rll:
                // Close tap: tells the presenter to load the charging detail, then posts a
                // SlideViewRightBtnClickEvent with right button 2 for listeners elsewhere.
                presenter.loadChargingDetail();
                final SlideViewRightBtnClickEvent event = new SlideViewRightBtnClickEvent();
                event.setRightBtnView(2);
                EventBus.getDefault().post(event);
                break;
            case R.id.serve_map_poidetail_title_editor_btn:
                showEditNameDialog();
                break;
            case R.id.serve_map_poidetail_tel_iv:
                dialPhone(telText.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is built once and reused, but its listener is set again on each call. Disabling
     * cancel means neither back nor an outside touch dismisses it.
     */
    private void showEditNameDialog() {
        if (updatePoiNameDialog == null) {
            updatePoiNameDialog = new UpdatePoiNameDialog(context, R.style.ActionSheetDialogStyle);
        }
        updatePoiNameDialog.setCanceledOnTouchOutside(false);
        updatePoiNameDialog.setCancelable(false);
        updatePoiNameDialog.setOnUpdatePoiNameClickListener(new UpdatePoiNameDialog.OnUpdatePoiNameClickListener() {
            @Override
            public void onNameConfirmed(String name) {
                // A confirmed name updates the title here and posts a PoiNameChangeEvent with
                // change type 1, so other parts can persist or mirror the new name.
                titleText.setText(name);
                PoiNameChangeEvent event = new PoiNameChangeEvent();
                event.setPoiName(name);
                event.setPoiNameChangeType(1);
                EventBus.getDefault().post(event);
            }
        });
        updatePoiNameDialog.show();
        // The current title is passed after show(), so the dialog opens prefilled with the
        // displayed name.
        updatePoiNameDialog.setPoiName(titleText.getText().toString());
    }

    /**
     * 唤起拨打电话，调用系统拨号界面。
     *
     * @param tel destination phone number
     */
    private void dialPhone(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // NEW_TASK lets startActivity work even when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 设置顶部标签方法即图像
     *
     * @param id
     */
    public void setLabel(String id) {
        // "0" means an unnumbered POI: generic pin icon, no text, rename allowed. Any other id is
        // drawn as round badge text with rename hidden, e.g. "3" shows a badge reading 3.
        if ("0".equals(id)) {
            labelLayout.setBackgroundResource(R.drawable.map_icon_15);
            labelText.setText("");
            titleEditorButton.setVisibility(View.VISIBLE);
        } else {
            labelLayout.setBackgroundResource(R.drawable.map_icon_round);
            labelText.setText(id);
            titleEditorButton.setVisibility(View.GONE);
        }
    }

    public void showPoiInfo(NIPoiInfo poiBean) {
        poiInfoType = 1;
        // Type 5 entries get a 1-based badge: index 0 gives "1", index 4 gives "5". A negative
        // index leaves the previous label untouched. Every other type gets the plain "0" label.
        if (poiBean.getType() == 5) {
            int index = poiBean.getIndex();
            if (index >= 0) {
                setLabel(index + 1 + "");
            }
        } else {
            setLabel("0");
        }
        updateContactInfo(poiBean.getNote(), poiBean.getPhone(), poiBean.getName());
    }

    public void setChargingDesc(String result) {
        // Appends a new line with the charging fee per kWh, e.g. result "1.2" adds a line ending
        // in "1.2元/度". The whole combined text is then posted in a PoiChargingDetailResponseEvent.
        // Calling this twice appends two fee lines.
        chargingText.setText(chargingText.getText().toString() + "\n收费标准：" + result + "元/度");
        PoiChargingDetailResponseEvent event = new PoiChargingDetailResponseEvent();
        event.setPoiDetailChargingDesc(chargingText.getText().toString());
        EventBus.getDefault().post(event);
    }

    /**
     * Sets up the station header: hides the close icon and the rename button, shows the name,
     * gives the station code to the presenter and resets the slide type.
     */
    public void showBasicInfo(String stationCode, String name) {
        slideTopCancelImage.setVisibility(GONE);
        titleEditorButton.setVisibility(View.GONE);
        labelLayout.setBackgroundResource(R.drawable.map_icon_pin_list);
        titleText.setText(name);
        presenter.setCode(stationCode);
        dragLayout.setSlideType(2);
    }

    /**
     * Swaps the common POI rows for the station list and rebuilds the adapter and layout manager
     * on each call. Load-more is enabled only for more than 10 evaluations: 11 enables it, while
     * exactly 10 completes loading with 10 and disables it.
     */
    public void showStationInfo(ServerStationDetailResponse response) {
        commonLayout.setVisibility(GONE);
        stationLayout.setVisibility(View.VISIBLE);
        presenter.applyServiceEvaluate(response);
        stationAdapter = new PoiDetailStationAdapter(response, context);
        layoutManager = new LinearLayoutManager(context);
        stationRecyclerView.setLayoutManager(layoutManager);
        stationRecyclerView.setAdapter(stationAdapter);
        stationRecyclerView.setItemAnimator(new DefaultItemAnimator());
        stationRecyclerView.setRefreshEnable(false);
        if (null != response.getServiceEvaluate() && response.getServiceEvaluate().size() > 10) {
            stationRecyclerView.setLoadEnable(true);
            updateLoadState(response);
        } else {
            // A null evaluation list is reported as 0 loaded items.
            stationRecyclerView.completeLoad(null == response.getServiceEvaluate() ? 0 : response.getServiceEvaluate().size());
            stationRecyclerView.setLoadEnable(false);
        }

        // Reaching the end asks the presenter for the next page; addEvaluates is the entry point
        // for appending that page.
        stationRecyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoad(int totalItemCount) {
                presenter.loadMoreEvaluates();
            }
        });
        stationAdapter.setOnTelPhoneClickListener(new PoiDetailStationAdapter.OnTelPhoneClickListener() {
            @Override
            public void onTelPhoneClick(String phoneNumber) {
                dialPhone(phoneNumber);
            }
        });
    }

    /**
     * Updates the load state before passing both the response's full evaluation list and the new
     * items to the adapter. The response's evaluation list must not be null here.
     */
    public void addEvaluates(ServerStationDetailResponse response, List<ServerEvaluteBean> evaluteItems) {
        updateLoadState(response);
        stationAdapter.updateEvaluates(response.getServiceEvaluate(), evaluteItems);
    }

    /**
     * The station id is not used; the list is just marked as finished with zero items.
     */
    public void clearStations(String stationId) {
        stationRecyclerView.completeLoad(0);
    }

    /**
     * Fewer than 10 evaluations marks the end of data; 10 or more leaves loading open. Example:
     * size 7 completes with 7 and sets noMore true. Needs a non-null evaluation list.
     */
    private void updateLoadState(ServerStationDetailResponse response) {
        stationRecyclerView.completeLoad(response.getServiceEvaluate().size());
        if (response.getServiceEvaluate().size() >= 10) {
            stationRecyclerView.setNoMore(false);
        } else {
            stationRecyclerView.setNoMore(true);
        }
    }
}
