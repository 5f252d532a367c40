/*
 * Runs the booking form for a service appointment as the view half of BesPeakMainPresenter. The
 * presenter is built with this activity and drives the screen through the public setters,
 * showOrderHistory, showErrorDialog and showStationTip. onCreate binds views and listeners before
 * creating the presenter, shows the form pane and asks the presenter for default values. The form
 * pane and the order-history pane share the screen, and each switch shows one while hiding the
 * other. Rows that open editing screens start them for a result, and every result goes to the
 * presenter; onResume refreshes the plate number and onPause saves the form state.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.orderarrival.presenter.BesPeakMainPresenter;
import com.qualatra.gwead.business.serve.orderarrival.widget.OrderHistoryRecyclerViewAdapter;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.SettingVehicleNumActivity;
import com.qualatra.gwead.business.wey.telecontrol.battery.widget.WheelDialog;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.widget.CustomLayoutItem;
import com.qualatra.gwead.common.widget.RecyclerView.MDLinearRvDividerDecoration;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListBean;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.List;

public class BesPeakMainActivity extends BaseActivity {

    /**
     * Form pane; visible exactly when orderHistoryLayout is hidden, as every switch in this class
     * sets both together.
     */
    private RelativeLayout commitInfoLayout;

    private TextView vehicleInfoText;

    private RelativeLayout vehicleNumLayout;
    private TextView vehicleNumText;

    private RelativeLayout mileageLayout;
    private TextView mileageText;

    private CustomLayoutItem userItem;
    private CustomLayoutItem phoneItem;

    private CustomLayoutItem serviceItem;

    private CustomLayoutItem timeItem;

    private CustomLayoutItem serviceAboutItem;

    private Button commitButton;

    /**
     * Latest station tip popup; showPopup replaces it on each call and getVersionCode dismisses
     * it.
     */
    private PopupWindow dealerPopup;

    private RelativeLayout orderHistoryLayout;
    private RecyclerView orderHistoryList;
    private Button orderHistoryAgainButton;
    private OrderHistoryRecyclerViewAdapter orderHistoryAdapter;
    private RecyclerView.LayoutManager listLayoutManager;

    private BesPeakMainPresenter presenter;

    /**
     * Created on the first showErrorDialog call and reused afterwards.
     */
    private CommonCustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bespeak_main_alayout);
        // Wires the title's right view to open the reservation record screen; the listener reads
        // presenter only when clicked, so it can be set before presenter exists.
        handleForceQuit();
        initViews();
        initListeners();
        // Created after the listeners, which read this field only when clicked; it must exist
        // before loadDefaultInfo runs below.
        presenter = new BesPeakMainPresenter(this);
        // Starts with the form pane visible and the history pane hidden.
        checkAppVersion();
        presenter.loadDefaultInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.id.bespeak_main_title_line;
    }

    private void handleForceQuit() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.bespeak_main_title);
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent("reservationHistory");
                presenter.openRecordActivity();
            }
        });
    }

    /**
     * Binds view fields; initListeners must run afterwards because it dereferences commitButton,
     * the CustomLayoutItems and orderHistoryList set here.
     */
    private void initViews() {
        commitInfoLayout = (RelativeLayout) findViewById(R.id.bespeak_commit_info_rll);

        vehicleInfoText = (TextView) findViewById(R.id.bespeak_vehicleinfo);

        vehicleNumLayout = (RelativeLayout) findViewById(R.id.bespeak_vehiclenum_rll);
        vehicleNumLayout.setOnClickListener(this);
        vehicleNumText = (TextView) findViewById(R.id.bespeak_vehiclenum);

        mileageLayout = (RelativeLayout) findViewById(R.id.bespeak_cur_mileage_rll);
        mileageText = (TextView) findViewById(R.id.bespeak_mileage);
        mileageLayout.setOnClickListener(this);

        userItem = (CustomLayoutItem) findViewById(R.id.bespeak_user);
        phoneItem = (CustomLayoutItem) findViewById(R.id.bespeak_phone);
        serviceItem = (CustomLayoutItem) findViewById(R.id.bespeak_service);
        // Long station names are ellipsized in the middle, so both ends stay visible.
        serviceItem.setContentEllipSize(TextUtils.TruncateAt.MIDDLE);
        timeItem = (CustomLayoutItem) findViewById(R.id.bespeak_time);
        serviceAboutItem = (CustomLayoutItem) findViewById(R.id.bespeak_service_about);
        commitButton = (Button) findViewById(R.id.bespeak_commit);

        orderHistoryLayout = (RelativeLayout) findViewById(R.id.bespeak_orderHistory_rll);
        orderHistoryList = (RecyclerView) findViewById(R.id.bespeak_orderHistory_rlv);
        orderHistoryAgainButton = (Button) findViewById(R.id.bespeak_orderHistory_again_commit_btn);
        orderHistoryAgainButton.setOnClickListener(this);
    }

    private void initListeners() {
        commitButton.setOnClickListener(this);
        // The user, phone and station rows each pass the row's current content to their editing
        // screen and all use request code 1. onActivityResult ignores the request code, so the
        // presenter has only the result code and returned Intent to tell the results apart.
        userItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {
            @Override
            public void onLayoutItemClick() {
                Intent intent = new Intent();
                intent.setClass(BesPeakMainActivity.this, OrderServiceUserActivity.class);
                intent.putExtra("userName", userItem.getContent());
                startActivityForResult(intent, 1);
            }
        });
        phoneItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {
            @Override
            public void onLayoutItemClick() {
                Intent intent = new Intent();
                intent.setClass(BesPeakMainActivity.this, OrderServiceUserActivity.class);
                intent.putExtra("userPhone", phoneItem.getContent());
                startActivityForResult(intent, 1);
            }
        });
        serviceItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {
            @Override
            public void onLayoutItemClick() {
                Intent intent = new Intent();
                intent.setClass(BesPeakMainActivity.this, ServerStationActivity.class);
                intent.putExtra("serviceStation", serviceItem.getContent());
                startActivityForResult(intent, 1);
            }
        });
        timeItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {
            @Override
            public void onLayoutItemClick() {
                // A time can only be chosen after a station is set; an empty station row shows a
                // toast instead.
                if (StringUtils.isEmpty(serviceItem.getContent())) {
                    ToastUtil.showToast(BesPeakMainActivity.this, "请先选择服务商");
                } else {
                    presenter.startTimeSelection();
                }
            }
        });
        serviceAboutItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {
            @Override
            public void onLayoutItemClick() {
                // Opens the service-type picker defined in showWheelDialog.
                showWheelDialog();
            }
        });
        orderHistoryAgainButton.setOnClickListener(this);
        // Vertical history list with default item animations and a vertical divider decoration
        // between rows.
        orderHistoryAdapter = new OrderHistoryRecyclerViewAdapter(this);
        listLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        orderHistoryList.setLayoutManager(listLayoutManager);
        orderHistoryList.setAdapter(orderHistoryAdapter);
        orderHistoryList.setItemAnimator(new DefaultItemAnimator());
        orderHistoryList.addItemDecoration(new MDLinearRvDividerDecoration(this, LinearLayoutManager.VERTICAL));
    }

    private void showWheelDialog() {
        // A fresh WheelDialog is built on each tap. It offers the two service types, maintenance
        // and repair, and passes the row's current content as the existing choice; the pick is
        // written both to the row and to the presenter.
        WheelDialog wheelDialog = new WheelDialog(this, R.style.ActionSheetDialogStyle);
        wheelDialog.setItems(new String[]{"保养", "维修"}, serviceAboutItem.getContent());
        wheelDialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener() {
            @Override
            public void onSelect(String result, int diff) {
                serviceAboutItem.setContent(result);
                presenter.setAppointCondition(result);
            }
        });
        wheelDialog.show();
    }

    /**
     * Switches to the history pane and hands the list to the adapter; the form stays hidden until
     * the again button is pressed.
     */
    public void showOrderHistory(List<OrderHistoryListBean> list) {
        orderHistoryLayout.setVisibility(View.VISIBLE);
        commitInfoLayout.setVisibility(View.GONE);
        orderHistoryAdapter.setData(list);
    }

    public void checkAppVersion() {
        // Shows the form pane and hides history, the same switch the again button performs.
        orderHistoryLayout.setVisibility(View.GONE);
        commitInfoLayout.setVisibility(View.VISIBLE);
    }

    public void applyTspFramework(String result) {
        vehicleInfoText.setText(result);
    }

    public void setVehicleNum(String vehicleNum) {
        vehicleNumText.setText(vehicleNum);
    }

    public void setMileage(String mileage) {
        // Appends the unit only to non-empty values, so "12000" becomes "12000 km", while null or
        // empty text is set unchanged.
        if (!StringUtils.isEmpty(mileage)) {
            mileage += " km";
        }
        mileageText.setText(mileage);
    }

    public void setUserName(String user) {
        userItem.setContent(user);
    }

    public void setUserPhone(String phone) {
        phoneItem.setContent(phone);
    }

    public void setServiceStation(String station) {
        serviceItem.setContent(station);
    }

    public void setReservationTime(String time) {
        timeItem.setContent(time);
    }

    public void setServiceAbout(String about) {
        serviceAboutItem.setContent(about);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        Intent intent;
        switch (view.getId()) {
            case R.id.bespeak_commit:
                trackEvent("submitReservation");
                presenter.submitAppointment();
                break;
            case R.id.bespeak_vehiclenum_rll:
                // Demo users get a toast instead of the plate editor. Otherwise the current plate
                // is passed only when it is not empty, and the editor is started without a result;
                // onResume calls refreshPlateNumber when this activity returns to the front.
                if (AppConfigParam.getInstance().isDemoUser(this)) {
                    ToastUtil.showToast(this,getResources().getString(R.string.prompt_common_demo_string));
                } else {
                    intent = new Intent(this, SettingVehicleNumActivity.class);
                    if (!StringUtils.isEmpty(vehicleNumText.getText().toString())) {
                        intent.putExtra("vehiclenum", vehicleNumText.getText().toString());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.bespeak_cur_mileage_rll:
                if (AppConfigParam.getInstance().isDemoUser(this)) {
                    ToastUtil.showToast(this,getResources().getString(R.string.prompt_common_demo_string));
                } else {
                    intent = new Intent(this, SettingVehicleMileageActivity.class);
                    // Reads back the text set by setMileage.
                    String mileage = mileageText.getText().toString();
                    if (!StringUtils.isEmpty(mileage)) {
                        // Strips the unit added by setMileage, so "12000 km" is sent as "12000".
                        // replaceAll takes a regex, and " km" matches literally.
                        intent.putExtra("vehicleMileage", mileage.replaceAll(" km", ""));
                    }
                    // Uses request code 0, unlike the rows above, but it still reaches the
                    // presenter through the same onActivityResult path.
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.bespeak_orderHistory_again_commit_btn:
                // Switches back to the form and reloads default values for a new booking.
                orderHistoryLayout.setVisibility(View.GONE);
                commitInfoLayout.setVisibility(View.VISIBLE);
                presenter.loadDefaultInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after the plate editor closes.
        presenter.refreshPlateNumber();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the form state whenever the activity leaves the foreground.
        presenter.saveAppointState();
    }

    /**
     * Shows a non-cancellable retry dialog with the given message. With finishOnClick true, the
     * left button closes this activity and the right button reloads order history. With false, the
     * left button does nothing here and the right button resubmits the appointment. The click
     * listener is replaced on every call, so the latest flag applies to the reused dialog.
     */
    public void showErrorDialog(String result, final boolean finishOnClick) {
        if (dialog == null) {
            dialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                if (finishOnClick) {
                    finish();
                }
            }

            @Override
            public void onRightClick() {
                if (finishOnClick) {
                    presenter.getOrderHistoryData();
                } else {
                    presenter.submitAppointment();
                }
            }
        });
        dialog.setContentTv(result);
        dialog.setRightBtnTv("重试");
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    /**
     * Puts the station name in the row and shows a tip above it. Tags "1", "2" and "3" select last
     * visit, nearest and purchase dealership; any other tag, including null, still shows the
     * popup, with empty text.
     */
    public void showStationTip(String result, String tag) {
        setServiceStation(result);
        String tipMsg = "";
        if (!StringUtils.isEmpty(tag) && "1".equals(tag)) {
            tipMsg = "上次到店";
        } else if (!StringUtils.isEmpty(tag) && "2".equals(tag)) {
            tipMsg = "距离最近";
        } else if (!StringUtils.isEmpty(tag) && "3".equals(tag)) {
            tipMsg = "购车店";
        }
        showPopup(serviceItem.getContentView(), tipMsg);
    }

    /**
     * Builds a non-focusable, non-outside-touchable popup sized by measuring its content with
     * unspecified limits, since the inflated view has no parent to size it. Each call creates a
     * new PopupWindow that replaces dealerPopup.
     */
    private void showPopup(View view, String tag) {
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.best_dealer_popupwindow, null);
        TextView textView = (TextView) v.findViewById(R.id.maintain_bestdealer_pop_tv);
        textView.setText(tag);

        v.measure(0, 0);
        int[] location = new int[2];
        dealerPopup = new PopupWindow(v, v.getMeasuredWidth(), v.getMeasuredHeight(), false);
        dealerPopup.setBackgroundDrawable(new BitmapDrawable());
        dealerPopup.setOutsideTouchable(false);
        dealerPopup.setFocusable(false);

        // Gets the anchor's screen position. For example, an anchor at x 100 with measured width
        // 300 and a popup 80 wide gives x = 100 + 220 = 320, so both right edges end at 400, and y
        // is the anchor's top minus the popup height. Gravity 0 makes these absolute screen
        // coordinates.
        view.getLocationOnScreen(location);

        // Right-align the popup with the anchor view and place it just above it
        dealerPopup.showAtLocation(view, 0,
                location[0] + (view.getMeasuredWidth() - dealerPopup.getWidth()),
                location[1] - dealerPopup.getHeight());

    }

    /**
     * Dismisses the current station tip; does nothing when no popup was created or it is already
     * hidden.
     */
    public void getVersionCode() {
        if (dealerPopup != null && dealerPopup.isShowing()) {
            dealerPopup.dismiss();
        }
    }

}
