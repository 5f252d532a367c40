/*
 * Maintenance guide screen. onCreate binds every view and enters the animation state before it
 * creates NewMaintenanceGuidePresenter and requests data, so the public setters already have their
 * views. setViewVisible switches among three panels: animation, result and failure. A Handler loop
 * animates the dial until state 1 or 2, or onDestroy, removes it. setDiagnosisView,
 * setDiagnosisReportDetail and setMaintainGuide fill the result panel's mileage dial, abnormal
 * item list and check and change texts. The retry button and the mileage correction dialog both
 * return to the animation state before calling the presenter again.
 */
package com.qualatra.gwead.business.serve.maintenanceguide.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.data.VehicleTableMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.maintenanceguide.presenter.NewMaintenanceGuidePresenter;
import com.qualatra.gwead.business.serve.mapupdate.widget.NestListView;
import com.qualatra.gwead.business.serve.orderarrival.view.BesPeakMainActivity;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.dialog.UpdateMaintainMileageDialog;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportBean;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportDetailBean;
import com.qualatra.gwead.net.beans.maintain.MaintainGuideBean;
import com.qualatra.gwead.tools.StringUtils;

import java.util.List;

public class NewMaintenanceGuideActivity extends BaseActivity {

    private CustomTitleView titleView;

    private RelativeLayout animLayout; // 动画布局
    private PanelView animPanel; // 动画表盘

    private RelativeLayout failLayout;
    private PanelView failPanel;

    private RelativeLayout resultLayout;
    private PanelView resultPanel;

    private RelativeLayout resetLayout;

    private Button recordButton; // 我要预约

    private Handler handler = new Handler();
    /**
     * Direction of the dial animation; it flips at each end of the 0 to 1 range.
     */
    private Boolean increasing = true;
    // 简单的百分比显示作为演示效果
    Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            // The dial sweeps between 0 and 1 in steps of 0.01 every 20 ms, which is about 100
            // ticks, or roughly two seconds, each way. The >= and <= tests reverse the direction
            // once a step reaches or passes an end.
            if (animPanel.getmPercent() >= 1) {
                increasing = false;
            } else if (animPanel.getmPercent() <= 0) {
                increasing = true;
            }
            if (increasing) {
                animPanel.setPercent(animPanel.getmPercent() + 0.01f);
            } else {
                animPanel.setPercent(animPanel.getmPercent() - 0.01f);
            }
            // The runnable reposts itself, so the loop runs until removeCallbacks in
            // setViewVisible or onDestroy.
            handler.postDelayed(this, 20);
        }
    };

    private ScrollView scrollView;

    private TextView mileageOlderText; // 上次保养
    private RelativeLayout mileageUpdateLayout; // 修改上次保养
    private TextView maintainNextText;// 距离保养

    private RelativeLayout abnormalLayout; // 异常项目布局
    private NestListView abnormalList; // 异常项目列表
    private MaintenainceAbnormalListAdapter abnormalAdapter;

    private RelativeLayout checkLayout; // 检查项目布局
    private TextView checkItemText; // 检查项目内容

    private RelativeLayout changeItemLayout; // 更换项目布局
    private TextView changeItemText; // 更换项目内容


    private UpdateMaintainMileageDialog mileageDialog;
    private CommonCustomDialog customDialog;

    private NewMaintenanceGuidePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenanceguide_new_alayout);
        checkAppVersion();
        getVersionCode();
        presenter = new NewMaintenanceGuidePresenter(this);
        presenter.getMainGuideInfo();
    }


    private void checkAppVersion() {
        titleView = (CustomTitleView) findViewById(R.id.maintenance_title);

    }

    @Override
    protected int getLayoutId() {
        return R.id.maintenance_title_line;
    }

    private void getVersionCode() {
        // 找到controls
        animLayout = (RelativeLayout) findViewById(R.id.rll_maintenance_anim);
        animPanel = (PanelView) findViewById(R.id.cirp_maintenance_anim);
        int[] colors = new int[] { getResources().getColor(R.color.common_color_1C1A18), getResources().getColor(R.color.common_color_896C52)};
        // 设置初值百分比为0
        animPanel.setPercent(0);


        failLayout = (RelativeLayout) findViewById(R.id.rl_maintenance_fail);
        failPanel = (PanelView) findViewById(R.id.cirp_maintenance_fail);
        failPanel.setPercent(0);

        resultLayout = (RelativeLayout) findViewById(R.id.rll_maintenance_result);
        resultPanel = (PanelView) findViewById(R.id.cirp_maintenance_result);
        resultPanel.setPercent(0);

        resetLayout = (RelativeLayout) findViewById(R.id.lly_maintenance_reset);
        // Clicks on this layout, the record button and the mileage layout are handled in onClick
        // below.
        resetLayout.setOnClickListener(this);

        recordButton = (Button) findViewById(R.id.btn_maintenance_record);
        recordButton.setOnClickListener(this);


        scrollView = (ScrollView) findViewById(R.id.scr_maintenance);

        mileageOlderText = (TextView) findViewById(R.id.tv_maintenance_mileage_older);
        mileageUpdateLayout = (RelativeLayout) findViewById(R.id.rll_maintenance_mileage_older_update);
        mileageUpdateLayout.setOnClickListener(this);
        maintainNextText = (TextView) findViewById(R.id.tv_maintenance_maintain_next);

        abnormalLayout = (RelativeLayout) findViewById(R.id.rll_maintenance_maintain_abnormal);
        abnormalList = (NestListView) findViewById(R.id.lv_maintenance_maintain_abnormal);

        checkLayout = (RelativeLayout) findViewById(R.id.rll_maintenance_maintain_check);
        checkItemText = (TextView) findViewById(R.id.tv_maintenance_checkitem_content);

        changeItemLayout = (RelativeLayout) findViewById(R.id.rll_maintenance_maintain_changeitem);
        changeItemText = (TextView) findViewById(R.id.tv_maintenance_changeitem_content);

        // The screen starts in the animation state, which also posts the first animation tick.
        setViewVisible(0);

    }


    // 0: 动画, 1: 结果, 2: 失败
    public void setViewVisible(int flag) {
        // 1 shows the result panel, 2 the failure panel, and any other value the animation. States
        // 1 and 2 stop the animation loop first.
        if (flag == 1) {
            handler.removeCallbacks(animRunnable);
            resultLayout.setVisibility(View.VISIBLE);
            animLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            // Posting delays the scroll to the top until the newly shown result layout has been
            // laid out.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        } else if (flag == 2) {
            handler.removeCallbacks(animRunnable);
            resultLayout.setVisibility(View.GONE);
            animLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            failPanel.setPercent(0);
        } else {
            resultLayout.setVisibility(View.GONE);
            animLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            animPanel.setPercent(0);
            // The first tick runs 20 ms after the dial is reset to 0.
            handler.postDelayed(animRunnable, 20);
        }

    }


    public void setDiagnosisView(DiagnosisReportBean bean) {
        String older = bean.getMileageOlder();
        // An empty or "0" last-maintenance mileage is shown as "--".
        if (StringUtils.isEmpty(older) || "0".equals(older)) {
            mileageOlderText.setText("--");
        } else {
            mileageOlderText.setText(bean.getMileageOlder());
        }
        maintainNextText.setText(bean.getMaintainNext());

        // This is the used-up fraction of the current interval: 1 - maintainNext / (mileageNext -
        // older), with an empty older counted as 0. For example, mileageNext 10000, older 5000 and
        // maintainNext 2000 give 1 - 2000/5000 = 0.6. maintainNext and mileageNext must parse as
        // floats, or Float.valueOf throws.
        float percent = 1.0f
                - (Float.valueOf(bean.getMaintainNext()) / (Float.valueOf(bean.getMileageNext()) - Float.valueOf(StringUtils.isEmpty(older) ? "0" : older)));
        if (percent >= 1) {
            percent = 1;
        } else if (!(percent >= 0)) {
            percent = 0;
        }

        resultPanel.setPercent(percent);
    }

    public void setDiagnosisReportDetail(List<DiagnosisReportDetailBean> list) {
        // A null or empty list hides the abnormal section.
        if (null != list && list.size() > 0) {
            abnormalLayout.setVisibility(View.VISIBLE);
            // The adapter and its click listener are created only for the first non-empty list.
            // Later lists replace the adapter's data and refresh the rows.
            if (null == abnormalAdapter) {
                abnormalAdapter = new MaintenainceAbnormalListAdapter(list);
                abnormalList.setAdapter(abnormalAdapter);
                abnormalAdapter
                        .setOnMaintenainceAbnormalItemClickListener(new MaintenainceAbnormalListAdapter.OnMaintenainceAbnormalItemClickListener() {
                            @Override
                            public void onItemClick(int position, DiagnosisReportDetailBean bean) {
                                if (!StringUtils.isEmpty(bean.getAddingMode())) {
                                    // addingMode is passed as the "addingmode" extra, which
                                    // MaintainAbnorDetailActivity puts into its page URL.
                                    Intent intent = new Intent(NewMaintenanceGuideActivity.this,
                                            MaintainAbnorDetailActivity.class);
                                    intent.putExtra("addingmode",
                                            bean.getAddingMode());
                                    startActivity(intent);
                                }
                            }
                        });
            } else {
                abnormalAdapter.setDataList(list);
                abnormalAdapter.notifyDataSetChanged();
            }
        } else {
            abnormalLayout.setVisibility(View.GONE);
        }

    }

    public void setMaintainGuide(MaintainGuideBean guideBean) {
        if (null == guideBean) {
            checkLayout.setVisibility(View.GONE);
            changeItemLayout.setVisibility(View.GONE);
        } else {
            // Each section is shown only when its text is non-empty, and a null bean hides both
            // sections.
            if (StringUtils.isEmpty(guideBean.getCheckItems())) {
                checkLayout.setVisibility(View.GONE);
            } else {
                checkLayout.setVisibility(View.VISIBLE);
                checkItemText.setText(guideBean.getCheckItems());
            }

            if (StringUtils.isEmpty(guideBean.getChangeItems())) {
                changeItemLayout.setVisibility(View.GONE);
            } else {
                changeItemLayout.setVisibility(View.VISIBLE);
                changeItemText.setText(guideBean.getChangeItems());
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        Intent intent = null;
        switch (v.getId()) {
            // Shows the animation again and asks the presenter to retry loading.
            case R.id.lly_maintenance_reset:
                setViewVisible(0);
                presenter.retry();
                break;
            case R.id.btn_maintenance_record:
                // context here is a field that BaseActivity provides.
                intent = new Intent(context, BesPeakMainActivity.class);
                startActivity(intent);
                break;
            case R.id.rll_maintenance_mileage_older_update:
                // Opens the dialog for correcting the last-maintenance mileage.
                handleForceQuit();
                break;
            default:
                break;
        }
    }

    private void handleForceQuit() {
        // The dialog is built once and reused. Each time it opens, its input is cleared and its
        // listener is replaced.
        if (null == mileageDialog) {
            mileageDialog = new UpdateMaintainMileageDialog(this, R.style.ActionSheetDialogStyle);
        }
        // 显示对话框
        mileageDialog.show();
        mileageDialog.setMileage("");
        mileageDialog.setOnUpdateMaintainMileageClickListener(new UpdateMaintainMileageDialog.OnUpdateMaintainMileageClickListener() {
            @Override
            public void onMileageConfirmed(String mileage) {
                // Returns to the animation state while the presenter handles the corrected
                // mileage.
                setViewVisible(0);
                presenter.correctMileage(mileage);
            }
        });
        mileageDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    @Override
    protected void onDestroy() {
        // Stops the animation loop so that no tick touches the views after the activity is
        // destroyed.
        handler.removeCallbacks(animRunnable);
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        VehicleTableMgr vehicleTableMgr = new VehicleTableMgr(context);
        // Each time the screen comes to the front, calls updateMaintainAbnormal with false for the
        // current vehicle's VIN.
        vehicleTableMgr.updateMaintainAbnormal(AppConfigParam.getInstance().getVin(this), false);
    }
}
