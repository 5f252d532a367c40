/*
 * Shows the detection report for one maintenance record. onCreate binds the list and the no-data
 * image, then asks DetectionReportPresenter to load the report. On success the presenter calls
 * showReport, which fills a vertical RecyclerView and hides the no-data image. On failure it calls
 * applyTspFramework, which shows that image and a retry dialog whose right button asks the
 * presenter again. Tapping a report row that has a non-empty criteria string opens a small popup
 * under that row with the criteria text.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.serve.orderarrival.presenter.DetectionReportPresenter;
import com.qualatra.gwead.business.serve.orderarrival.widget.DetectionReportRecyclerViewAdapter;
import com.qualatra.gwead.business.serve.orderarrival.widget.DetectionReportResultAdapter;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.DetectionReportBean;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.DetectionReportResponse;
import com.qualatra.gwead.tools.StringUtils;

public class DetectionReportActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DetectionReportRecyclerViewAdapter adapter;
    private DetectionReportPresenter presenter;
    private RecyclerView.LayoutManager layoutManager;
    private CommonCustomDialog dialog;
    private ImageView noDataImage;

    @Override
    protected int getLayoutId() {
        return R.id.maintain_record_detection_report_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_record_detection_report_alyout);


        noDataImage = (ImageView) findViewById(R.id.maintain_record_detection_report_nodata_iv);
        recyclerView = (RecyclerView) findViewById(R.id.maintain_record_detection_report_rcy);

        // The presenter is created only after both views are bound, because its callbacks
        // showReport and applyTspFramework use them.
        presenter = new DetectionReportPresenter(this);
        presenter.getDetectionInfo();

    }


    public void showReport(DetectionReportResponse data) {

        // A new adapter is built on every successful load, so a reload after a retry replaces the
        // list wholesale. The "time" extra is the service time put in by the launching screen;
        // MaintainRecordMainActivity passes the record's getCreateService value.
        adapter = new DetectionReportRecyclerViewAdapter(data,  this, getIntent().getStringExtra("time"));
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter.setOnReportItemClick(new DetectionReportResultAdapter.OnReportItemClickListener() {
            @Override
            public void onItemClick(View view, DetectionReportBean detectionReportBean) {
                // Rows with an empty criteria string are ignored: no tracking event is sent and no
                // popup opens.
                if (!StringUtils.isEmpty(detectionReportBean.getCriteria())) {
                    trackEvent("seeCriteria");
                    showCriteriaPopup(view,detectionReportBean.getCriteria());
                }
            }

        });

        // A successful load always clears a no-data image left by an earlier failure.
        updateNetworkState(false);
    }

    private void updateNetworkState(boolean isError ) {
        if (isError ) {
            noDataImage.setVisibility(View.VISIBLE);
        } else {
            noDataImage.setVisibility(View.GONE);
        }
    }

    private void showCriteriaPopup(View view, String mCriteria ) {

        View mView = getLayoutInflater().inflate(R.layout.detection_report_popupwindow, null);
        TextView criteriaTV = (TextView) mView.findViewById(R.id.maintain_record_detection_report_pop_tv);
        criteriaTV.setText(mCriteria);
        // The last argument makes the popup focusable, so it takes focus while it is shown.
        PopupWindow popupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int measuredWidth = criteriaTV.getMeasuredWidth();
        int[] des = new int[2];
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        view.getLocationOnScreen(des);
        // The popup is anchored under the tapped row, shifted 10 pixels down, with no horizontal
        // offset.
        popupWindow.showAsDropDown(view, 0, 10);

    }


    public void applyTspFramework(String errorMsg) {

        // The no-data image is shown first so the page behind the dialog is not left blank.
        updateNetworkState(true);
        // The dialog is created once and reused; its listener and texts are set again on every
        // failure.
        if (dialog == null) {
            dialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
        }
        // Neither back nor an outside touch can close the dialog, so the user must answer through
        // its buttons. The left button's listener does nothing here, and the right one reloads the
        // report.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                presenter.getDetectionInfo();
            }
        });
        dialog.setContentTv(errorMsg);
        dialog.setLeftBtnVisible(true);
        dialog.setLeftBtnTv("取消");
        dialog.setRightBtnTv("重试");
        dialog.setDialogSize(R.dimen.dimen_common_270,R.dimen.dimen_common_153);
    }


}
