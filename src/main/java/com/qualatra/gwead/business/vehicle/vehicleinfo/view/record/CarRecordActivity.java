/*
 * Shows a list of vehicle operation records with pull-to-refresh, paging to older entries, an
 * optional filter by who performed them, and a retry dialog on errors. onCreate binds the views in
 * handleForceQuit, then creates CarRecordPresenter and asks it to loadVehicle. The public methods
 * let the screen be updated from outside: showing or hiding the filter, feeding records, toggling
 * paging and ending the list's loading state. List gestures and filter choices are passed back to
 * the presenter as loadRecords, loadOlder and refresh calls.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.record;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.vehicle.vehicleinfo.presenter.CarRecordPresenter;
import com.qualatra.gwead.business.wey.telecontrol.battery.widget.WheelDialog;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.widget.pulltorefreshandloadview.XListView;
import com.qualatra.gwead.net.model.vehicle.carrecord.RecordBean;

import java.util.List;

/**
 * processing car record display function
 */
public class CarRecordActivity extends BaseActivity implements XListView.IXListViewListener {

    private CustomTitleView mTitleView;

    private RelativeLayout relayDropDown;

    private TextView tvDropDownStatus;

    private XListView mListView;

    private CarRecordAdapter mAdapter;

    private LinearLayout llyNoData;

    /**
     * Created on the first error and reused after that; each showErrorDialog call configures it
     * again.
     */
    private CommonCustomDialog errorDialog;

    private CarRecordPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_record_alayout);
        // Views are bound before the presenter exists, so the public update methods find their
        // fields already set.
        handleForceQuit();
        mPresenter = new CarRecordPresenter(this);
        mPresenter.loadVehicle();
    }

    @Override
    protected int getLayoutId() {
        return R.id.custom_title;
    }

    /**
     * Binds every view the screen uses and sets up the list: pull-down refresh on, automatic
     * loading off, no dividers, and hint texts for pulling down and pulling up.
     */
    private void handleForceQuit() {
        mTitleView = (CustomTitleView) findViewById(R.id.custom_title);
        mTitleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        relayDropDown = (RelativeLayout) findViewById(R.id.dropdownlist_record_view_ll);
        // The activity itself is the click listener; onClick sends this view's id to the filter
        // dialog.
        relayDropDown.setOnClickListener(this);
        tvDropDownStatus = (TextView) findViewById(R.id.dropdownlist_record_view_status_tv);
        mListView = (XListView) findViewById(R.id.xlv_car_record_data);
        llyNoData = (LinearLayout) findViewById(R.id.lly_car_record_nodata);

        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setAutoLoadEnable(false);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setDividerHeight(0);
        mListView.setHintText("下拉加载上一页", "上拉加载下一页");

        mAdapter = new CarRecordAdapter(this);
        mListView.setAdapter(mAdapter);

        // Pull-up loading starts off; setOnLoadEnable(true) shows the footer and turns it on.
        setOnLoadEnable(false);

    }

    /**
     * 根据类型显示或隐藏下拉列表
     */
    public void applyTspFramework(String framework) {
        // Only framework "0" offers the filter row; any other value, null included, hides it.
        if ("0".equals(framework)) {
            relayDropDown.setVisibility(View.VISIBLE);

        } else {
            relayDropDown.setVisibility(View.GONE);

        }
    }

    public void setOnLoadEnable(boolean visible) {
        if (visible) {
            mListView.showFooter();
            mListView.setPullLoadEnable(true);
        } else {
            mListView.hideFooter();
            mListView.setPullLoadEnable(false);
        }
    }

    /**
     * Ends both the refresh and the load-more animations of the list, so it belongs after a
     * request started by onRefresh or onLoadMore has finished.
     */
    public void getVersionCode() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    public void showRecords(List<RecordBean> records) {
        // A null or empty list shows the no-data view and hides the list; the adapter keeps its
        // earlier rows, which are simply not visible.
        if (records != null && records.size() > 0) {
            llyNoData.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAdapter.setData(records);
        } else {
            llyNoData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void showErrorDialog(String errorMsg) {
        if (null == errorDialog) {
            this.errorDialog = new CommonCustomDialog(CarRecordActivity.this, R.style.ActionSheetDialogStyle);
        }
        // Back and outside taps do not cancel it, and because the dialog is reused, the listener
        // and texts are applied again on every call.
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();
        errorDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                // Retry asks the presenter to refresh; the left (cancel) handler does nothing
                // here.
                mPresenter.refresh();
            }
        });
        errorDialog.setContentTv(errorMsg);
        errorDialog.setLeftBtnVisible(true);
        errorDialog.setLeftBtnTv("取消");
        errorDialog.setRightBtnTv("重试");
        errorDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    @Override
    public void onRefresh() {
        // Pull-down reloads records for the type the presenter currently holds, so a chosen filter
        // stays in effect across refreshes.
        mPresenter.loadRecords(mPresenter.getType());
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadOlder();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dropdownlist_record_view_ll:
                showDropDownDialog();
                break;
        }
    }

    /**
     * 显示类型列表
     */
    private void showDropDownDialog() {

        // A new wheel dialog is built on each tap, and the label currently shown is passed along
        // with the three entries.
        WheelDialog mDialog = new WheelDialog(this, R.style.ActionSheetDialogStyle);
        mDialog.setLoopViewExtra("");
        String[] menus = {"全部","自己","他人"};
        mDialog.setItems(menus, tvDropDownStatus.getText().toString());

        mDialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener() {
            @Override
            public void onSelect(String text, int position) {
                tvDropDownStatus.setText(text);
                // Positions map to record types: 0 loads "2", while 1 and 2 load position - 1,
                // giving "0" and "1"; for example, choosing the third entry sends "1".
                if (0 == position) {//显示全部
                    mPresenter.loadRecords("2");
                } else if (0 < position) {
                    mPresenter.loadRecords("" + (position - 1));
                }
            }
        });
        mDialog.show();
    }
}
