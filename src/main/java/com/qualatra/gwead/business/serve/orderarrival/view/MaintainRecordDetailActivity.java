/*
 * Shows the detail of one maintenance record: mileage, service items and time, service station,
 * price and the parts used. MaintainRecordDetailPresenter pushes these into the public setters
 * after onCreate calls showRecordInfo. A bottom bar holds a view-report button and an evaluate
 * button. The presenter sets their visibility through trackActivityPage and updateNetworkState,
 * and showing either button also shows the bar; within this class, only onActivityResult hides the
 * bar again. Clicks on the buttons and on the station row go to onClick, which hands them to the
 * presenter. After a successful evaluation the page remembers it and returns RESULT_OK when it is
 * closed by the title back arrow or the back key.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.orderarrival.presenter.MaintainRecordDetailPresenter;
import com.qualatra.gwead.business.serve.orderarrival.widget.MaintainRecordDetailRecyclerViewAdapter;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.widget.RecyclerView.MDLinearRvDividerDecoration;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordPartBean;
import com.qualatra.gwead.tools.ClickUtil;

import java.util.List;

/**
 * 保养记录详情页面
 *
 */
public class MaintainRecordDetailActivity extends BaseActivity {
    private RelativeLayout bottomLayout;//底部layout
    private Button viewReportsBtn;//查看报告按钮
    private Button evaluateBtn;//评价按钮
    private TextView mileageTv;//行驶里程
    private TextView serviceContentTv;//服务项目
    private TextView serviceTimeTv;//服务时间
    private LinearLayout serviceStationLayout;//服务站layout
    private TextView serviceStationTv;//服务站
    private TextView priceTv;//保养价格
    private LinearLayout partLayout;//配件layout
    private RecyclerView partRecyclerView;//配件列表
    private MaintainRecordDetailRecyclerViewAdapter adapter;//配件列表adapter
    private MaintainRecordDetailPresenter presenter;//presenter
    private CommonCustomDialog dialog;//弹窗

    private RecyclerView.LayoutManager layoutManager;

    //评分页面标示
    private int evaluateRequestCode = 11111;
    /**
     * Set once an evaluation comes back successfully. getVersionCode reads it to decide whether to
     * return a result to the caller.
     */
    private boolean isEvaluate = false;

    @Override
    protected int getLayoutId() {
        return R.id.maintain_record_detail_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_record_detail_alayout);

        //设置界面元素显示
        checkAppVersion();

        //presenter
        presenter = new MaintainRecordDetailPresenter(this);
        // This runs after checkAppVersion, so every view and the parts adapter exist before the
        // presenter fills them.
        presenter.showRecordInfo();
    }

    //设置界面元素显示
    private void checkAppVersion() {
        //标题栏
        CustomTitleView titleLayout = (CustomTitleView) findViewById(R.id.maintain_record_detail_title);
        titleLayout.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result must be set before finish so that the caller receives it.
                getVersionCode();
                finish();
            }
        });

        //底部按钮：查看报告、评分；设置点击监听
        bottomLayout = (RelativeLayout) findViewById(R.id.rll_maintain_record_detail_bottom);
        viewReportsBtn = (Button) findViewById(R.id.btn_maintain_record_detail_view_reports);
        evaluateBtn = (Button) findViewById(R.id.btn_maintain_record_detail_evaluate);
        // Both buttons and the station row are routed to this activity's onClick.
        viewReportsBtn.setOnClickListener(this);
        evaluateBtn.setOnClickListener(this);

        //里程
        mileageTv = (TextView) findViewById(R.id.tv_maintain_record_detail_mile);

        //服务项目
        serviceContentTv = (TextView) findViewById(R.id.tv_maintain_record_detail_servicecontent);

        //服务时间
        serviceTimeTv = (TextView) findViewById(R.id.tv_maintain_record_detail_servicetime);

        //服务站
        serviceStationLayout = (LinearLayout) findViewById(R.id.lly_maintain_record_detail_servicestation);
        serviceStationLayout.setOnClickListener(this);
        serviceStationTv = (TextView) findViewById(R.id.tv_maintain_record_detail_servicestation);

        //保养价格
        priceTv = (TextView) findViewById(R.id.tv_maintain_record_detail_price);

        //配件列表
        partLayout = (LinearLayout) findViewById(R.id.lly_maintain_record_detail_part);
        partRecyclerView = (RecyclerView) findViewById(R.id.rcv_maintain_record_detail_part);

        adapter = new MaintainRecordDetailRecyclerViewAdapter(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        partRecyclerView.setLayoutManager(layoutManager);
        partRecyclerView.setAdapter(adapter);
        partRecyclerView.setItemAnimator(new DefaultItemAnimator());
        partRecyclerView.addItemDecoration(new MDLinearRvDividerDecoration(MaintainRecordDetailActivity.this,
                LinearLayoutManager.VERTICAL));
    }

    /**
     * 显示所用配件
     *
     * @param partList 配件列表
     */
    public void showParts(List<MaintainRecordPartBean> partList) {
        // An empty list hides the whole parts section and leaves the adapter's old data in place.
        // A null list would throw here, so the presenter must pass at least an empty list.
        if (partList.size() > 0) {
            partLayout.setVisibility(View.VISIBLE);
            adapter.setData(partList);
        } else {
            partLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件处理
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Taps that ClickUtil judges to be a fast double click are dropped, so a quick second tap
        // does not start a second action.
        if (!ClickUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.btn_maintain_record_detail_view_reports:
                    //查看报告
                    trackEvent("seeDetectionReport");
                    presenter.openDetectionReport();
                    break;

                // The request code lets onActivityResult recognise the answer from the evaluation
                // screen.
                case R.id.btn_maintain_record_detail_evaluate:
                    //评分
                    presenter.openEvaluate(evaluateRequestCode);
                    break;

                case R.id.lly_maintain_record_detail_servicestation:
                    //查看服务站详情
                    trackEvent("seePoiInMaintain");
                    presenter.openDealerMap();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 控制评价按钮显示
     *
     * @param isError true：显示评价按钮及底部layout；false：隐藏评价按钮
     */
    public void updateNetworkState(boolean isError) {
        // Hiding the button leaves the bar as it is, because the report button may still need it;
        // onActivityResult decides separately whether to hide the bar.
        if (isError) {
            logoutAndGoToLogin(true);
            evaluateBtn.setVisibility(View.VISIBLE);
        } else {
            evaluateBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 控制查看报告按钮显示
     *
     * @param isOnline true：显示查看报告按钮及底部layout；false：隐藏查看报告按钮
     */
    public void trackActivityPage(boolean isOnline) {
        // Same rule as updateNetworkState, applied to the view-report button: showing it also
        // shows the bar, while hiding it leaves the bar alone.
        if (isOnline) {
            logoutAndGoToLogin(true);
            viewReportsBtn.setVisibility(View.VISIBLE);
        } else {
            viewReportsBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 控制底部layout显示
     * @param isError true：显示；false：隐藏
     */
    public void logoutAndGoToLogin(boolean isError) {
        if (isError) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示行驶里程
     *
     * @param mileage 行驶里程
     */
    public void applyTspFramework(String mileage) {
        // The unit is appended as text, so "12000" is shown as "12000 km"; a null value would show
        // as "null km".
        String str = mileage + " km";
        mileageTv.setText(str);
    }

    /**
     * 显示服务项目
     *
     * @param serviceContent 服务项目
     */
    public void setServiceContent(String serviceContent) {
        serviceContentTv.setText(serviceContent);
    }

    /**
     * 显示服务时间
     *
     * @param serviceTime 服务时间
     */
    public void setServiceTime(String serviceTime) {
        serviceTimeTv.setText(serviceTime);
    }

    /**
     * 显示服务站
     *
     * @param serviceStation 服务站
     */
    public void setServiceStation(String serviceStation) {
        serviceStationTv.setText(serviceStation);
    }

    /**
     * 显示保养价格
     *
     * @param totalPrice 保养价格
     */
    public void setPrice(String totalPrice) {
        // The currency sign is prepended, so "350.00" is shown as "¥ 350.00".
        String str = "¥ " + totalPrice;
        priceTv.setText(str);
    }

    /**
     * 处理其他Activity返回的结果
     *
     * @param requestCode 请求标识
     * @param resultCode  结果标识
     * @param data        返回data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return that carries data counts as an evaluation; a cancelled or
        // data-less return changes nothing.
        if (requestCode == evaluateRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            isEvaluate = true;
            //隐藏评分按钮
            updateNetworkState(false);
            //查看报告按钮也隐藏时隐藏底部layout
            if (viewReportsBtn.getVisibility() == View.GONE) {
                logoutAndGoToLogin(false);
            }
        }
    }

    /**
     * 判断键盘点击事件处理
     *
     * @return （按返回键）退出当前页面 为true，否则为父类处理结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isQuitCurrentPage = false;
        //点击返回键（左）
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before finishing, the same as with the title back arrow.
            getVersionCode();
            // The back key is always consumed here, so the base class never handles it.
            isQuitCurrentPage = true;
            //退出当前页面
            finish();
        } else {
            isQuitCurrentPage = super.onKeyDown(keyCode, event);
        }
        return isQuitCurrentPage;
    }

    /**
     * 已评价时设置返回结果
     */
    private void getVersionCode() {
        // Without an evaluation no result is set, so the caller gets RESULT_CANCELED with no data.
        // MaintainRecordMainActivity ignores that for its detail request.
        if (isEvaluate) {
            Intent intent = new Intent();
            // The flag goes out as the string "true". MaintainRecordMainActivity only checks for
            // RESULT_OK and that data is present.
            intent.putExtra("result", isEvaluate + "");
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * 弹出重试弹窗
     */
    public void showRetryDialog(String errorMsg) {
        // The dialog is created once and reused; its listener and texts are set on every call.
        if (dialog == null) {
            dialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside touches cannot close the dialog. Its right button reloads the detail
        // through getMaintainRecordDetailData, and the left button's listener does nothing.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                presenter.getMaintainRecordDetailData();
            }
        });
        dialog.setContentTv(errorMsg);
        dialog.setLeftBtnVisible(true);
        dialog.setLeftBtnTv("取消");
        dialog.setRightBtnTv("重试");
        dialog.setDialogSize(R.dimen.dimen_common_270,R.dimen.dimen_common_153);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消网络请求
        presenter.cancelRequest();
    }
}
