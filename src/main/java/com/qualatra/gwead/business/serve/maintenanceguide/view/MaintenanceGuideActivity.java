/*
 * Screen that shows one maintenance-guide entry for the current vehicle: its brand, a project row
 * with mileage and name, and the check and change item texts. onCreate binds the views, builds the
 * presenter and calls getMainGuideInfo; the presenter then calls back into showGuide,
 * setVehicleType and showError. Tapping the project row opens the presenter's wheel picker, and
 * the chosen entry comes back through showGuide. A failure hides the content and shows a blocking
 * dialog whose buttons either close the screen or repeat the load.
 */
package com.qualatra.gwead.business.serve.maintenanceguide.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.maintenanceguide.presenter.MaintenanceGuidePresenter;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.widget.CustomLayoutItem;
import com.qualatra.gwead.net.beans.wuyouaide.maintenanceguide.MaintenanceGuideBean;
import com.qualatra.gwead.tools.StringUtils;

public class MaintenanceGuideActivity extends BaseActivity {

    private MaintenanceGuidePresenter presenter;

    private CustomTitleView titleView;

    private CustomLayoutItem vehicleTypeItem;

    private CustomLayoutItem projectItem;

    private LinearLayout contentLayout;

    private TextView checkItemsText;

    private TextView changeItemsText;

    private CommonCustomDialog dialog;

    private ScrollView scrollLayout;

    private void initTitle() {
        titleView = (CustomTitleView) findViewById(R.id.maintenance_title);

    }

    private void initViews() {
        vehicleTypeItem = (CustomLayoutItem) findViewById(R.id.maintenance_vehicletype);
        projectItem = (CustomLayoutItem)findViewById(R.id.maintenance_project);
        projectItem.setContentEllipSize(TextUtils.TruncateAt.MIDDLE);
        scrollLayout = (ScrollView) findViewById(R.id.maintenance_content_scroll_layout);
        contentLayout = (LinearLayout) findViewById(R.id.maintenance_content_layout);
        checkItemsText = (TextView) findViewById(R.id.maintenance_checkitem_content_tv);
        changeItemsText = (TextView) findViewById(R.id.maintenance_changeitem_content_tv);
        // The picker opens only once a guide has filled the row, because the row's text is used as
        // the preselected item.
        projectItem.setOnLayoutItemClick(new CustomLayoutItem.OnLayoutItemClickListener() {
            @Override
            public void onLayoutItemClick() {
                if (!StringUtils.isEmpty(projectItem.getContent())) {
                    presenter.showItemPicker(projectItem.getContent());
                }
            }
        });
    }

    /**
     * Writes the project text in the same mile-km-name form the picker titles use, so the picker
     * can find it again.
     */
    public void showGuide(MaintenanceGuideBean guideBean) {
        projectItem.setContent(guideBean.getMile() + "km" + " " + guideBean.getName());
        contentLayout.setVisibility(View.VISIBLE);
        checkItemsText.setText(guideBean.getCheckItems());
        changeItemsText.setText(guideBean.getChangeItems());
        // The scroll is posted so it runs after the new texts are laid out, which brings a long
        // previous entry back to the top.
        scrollLayout.post(new Runnable() {
            @Override
            public void run() {
                scrollLayout.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    public void setVehicleType(String vehicleType) {
        vehicleTypeItem.setContent(vehicleType);
    }

    /**
     * Hides the content so stale guide text is not left visible behind the error.
     */
    public void showError(String errorMsg) {
        contentLayout.setVisibility(View.INVISIBLE);
        // The dialog is created once and reused on later errors; its listener and texts are set
        // again on every call.
        if(null == dialog){
            dialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
        }
        // The dialog cannot be dismissed, so the only ways out are exit, which finishes the
        // activity, and retry, which reloads through the presenter.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {

            @Override
            public void onDialogExit() {
                finish();
            }

            @Override
            public void onDialogRetry() {
                presenter.getMainGuideInfo();
            }
        });
        dialog.setContentTv(errorMsg);
        dialog.setRightBtnTv("重试");
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    @Override
    protected int getTitleLineId() {
        return R.id.maintenance_title_line;
    }

    @Override
    public void onClick(View arg0) {
        super.onClick(arg0);
    }

    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);

        setContentView(R.layout.maintenanceguide_alayout);

        floatView =(CustomFloatView) findViewById(R.id.custom_float_view);
        initTitle();
        initViews();
        // Views are bound before the presenter starts, because getMainGuideInfo can call showGuide
        // synchronously when the cache holds a matching list.
        presenter = new MaintenanceGuidePresenter(this);
        presenter.getMainGuideInfo();
    }

}
