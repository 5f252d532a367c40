/*
 * A screen that lists vehicle shares and works through ShareManagerPresenter. onCreate finds the
 * views, then creates the presenter with this activity and asks it to load the vehicle. Its public
 * methods, such as showShareList, showConfirmDialog, applyTspFramework, setOnLoadEnable and
 * getVersionCode, update the screen from outside. Pull to refresh, load more, the status filter
 * wheel, the title's right button and the row taps from ShareListAdapter become presenter calls.
 * Rows open detail or edit screens for a result; result codes 2016 and 2017 reload the list with
 * the presenter's current status filter.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.vehicle.vehicleinfo.presenter.ShareManagerPresenter;
import com.qualatra.gwead.business.wey.telecontrol.battery.widget.WheelDialog;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.widget.pulltorefreshandloadview.XListView;
import com.qualatra.gwead.net.model.vehicle.sharemanager.ShareBean;

import java.util.List;

/**
 * 功能描述 : 车辆分享管理界面
 *
 */

public class ShareManagerActivity extends BaseActivity implements XListView.IXListViewListener {

    private CustomTitleView titleView;
    private RelativeLayout filterLayout;
    private TextView filterStatusText;
    private XListView listView;
    private LinearLayout noDataLayout;

    private ShareListAdapter adapter;
    private CommonCustomDialog dialog;

    private ShareManagerPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.id.custom_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_share_manager_list_alayout);

        // Views are found before the presenter exists, so any callback into showShareList or
        // applyTspFramework finds them already set.
        initViews();
        presenter = new ShareManagerPresenter(this);
        presenter.loadVehicle();
    }

    /**
     * 初始化控件及监听
     */
    private void initViews() {
        titleView = (CustomTitleView) findViewById(R.id.custom_title);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManagerActivity.this.finish();
            }
        });
        // The right title button shows text only after applyTspFramework received "0".
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestShareCondition();
            }
        });

        listView = (XListView) findViewById(R.id.xlv_share_data);
        noDataLayout = (LinearLayout) findViewById(R.id.lly_share_nodata);

        filterLayout = (RelativeLayout) findViewById(R.id.dropdownlist_share_view_ll);
        // The activity itself handles the click, and onClick routes it by view id.
        filterLayout.setOnClickListener(this);
        filterStatusText = (TextView) findViewById(R.id.dropdownlist_share_view_status_tv);

        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // Load more happens only by pulling, and the footer stays hidden until
        // setOnLoadEnable(true) is called.
        listView.setAutoLoadEnable(false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setHintText("下拉加载上一页", "上拉加载下一页");

        setOnLoadEnable(false);
    }

    /**
     * "0" shows the status filter and the right title text. Any other value, including null, hides
     * the filter and clears the text.
     */
    public void applyTspFramework(String isInstalled) {
        if ("0".equals(isInstalled)) {
            filterLayout.setVisibility(View.VISIBLE);
            titleView.setTvRight("分享");
        } else {
            filterLayout.setVisibility(View.GONE);
            titleView.setTvRight("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These two result codes reload the list whatever the request code was, and return before
        // the request-code switch.
        if (resultCode == 2016 || resultCode == 2017) {
            presenter.loadShareList(presenter.getStatus());
            return;
        }

        switch (requestCode) {
            // Request 1 is the detail screen opened from onItemClick, and its returned intent goes
            // to the presenter. Request 0 (modify) reacts only to the two reload codes above.
            case 1:
                if (resultCode == RESULT_OK) {
                    presenter.handleShareIntent(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 弹出提示框
     */
    public void showConfirmDialog(String text, final int type) {
        // One dialog is created lazily and reused. Its listener and texts are set again on each
        // call, so the latest call's type decides what the buttons do.
        if (dialog == null) {
            dialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // Type 2 has no right-button action here, and the left button does nothing for any
                // type.
                if (type == 1) {
                    presenter.reloadShareList();
                } else if (type == 3) {
                    // 解除分享
                    presenter.relieveShare();
                } else if (type == 4) {
                    // 删除分享
                    presenter.deleteShare();
                }

            }
        });

        dialog.setContentTv(text);
        dialog.setLeftBtnVisible(true);
        dialog.setLeftBtnTv("取消");

        // Type 1 offers retry, type 2 a single acknowledge button, type 3 relieve and type 4
        // delete confirmation. Any other type keeps the right-button text from the dialog's
        // previous use.
        if (type == 1) {
            dialog.setRightBtnTv("重试");
        } else if (type == 2) {
            dialog.setLeftBtnVisible(false);
            dialog.setRightBtnTv("知道了");
        } else if (type == 3) {
            dialog.setRightBtnTv("解除");
        } else if (type == 4) {
            dialog.setRightBtnTv("确定");
        }
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    /**
     * 刷新列表
     */
    public void showShareList(List<ShareBean> shareList) {
        // A null or empty list shows the no-data layout and hides the list, and the existing
        // adapter is kept.
        if (shareList != null && shareList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // The first non-empty list creates the adapter and wires the row callbacks once. Later
            // lists go through setData, which also reads the current vehicle again.
            if (adapter == null) {
                adapter = new ShareListAdapter(this, shareList);
                adapter.setOnShareListItemClickListener(new ShareListAdapter.OnShareListItemClickListener() {
                    @Override
                    public void onItemClick(int position, ShareBean bean) {
                        Intent intent = new Intent(ShareManagerActivity.this, ShareCarInfoDetailActivity.class);
                        intent.putExtra("shareBean", bean);
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onRelieveClick(int position, ShareBean bean) {
                        presenter.confirmRelieveShare(bean);
                    }

                    @Override
                    public void onModifyClick(int position, ShareBean bean) {
                        Intent intent = new Intent(ShareManagerActivity.this, ShareCarInfoActivity.class);
                        intent.putExtra("shareBean", bean);
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onDeleteClick(int position, ShareBean bean) {
                        presenter.confirmDeleteShare(bean);
                    }
                });
                listView.setAdapter(adapter);
            } else {
                adapter.setData(shareList);
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh keeps the active filter by reusing the presenter's current status.
        presenter.loadShareList(presenter.getStatus());
    }

    /**
     * 向后翻页
     */
    @Override
    public void onLoadMore() {
        presenter.loadOlderShares();
    }

    public void setOnLoadEnable(boolean enable) {
        if (enable) {
            listView.showFooter();
            listView.setPullLoadEnable(true);
        } else {
            listView.hideFooter();
            listView.setPullLoadEnable(false);
        }
    }

    public void getVersionCode() {
        // Ends both the refresh and the load-more indicators of the list.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dropdownlist_share_view_ll:
                showStatusWheel();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出滚轮dialog,选择分享状态
     */
    private void showStatusWheel() {
        WheelDialog statusWheelDialog = new WheelDialog(this, R.style.ActionSheetDialogStyle);
        statusWheelDialog.setLoopViewExtra("");
        String[] items = {"全部", "已分享", "已解除", "已过期", "未生效"};
        // The current filter text is passed along so the wheel can start on the item now selected.
        statusWheelDialog.setItems(items, filterStatusText.getText().toString());
        statusWheelDialog.setOnWheelDialogSelectListener(new WheelDialog.OnWheelDialogSelectListener() {
            @Override
            public void onSelect(String text, int index) {
                filterStatusText.setText(text);

                // Index 0 sends "4"; index n above 0 sends n minus 1. For example, the third item
                // (index 2) sends "1".
                if (index == 0) {
                    // 全部
                    presenter.loadShareList("4");
                } else if (index > 0) {
                    presenter.loadShareList(index - 1 + "");
                }
            }
        });
        statusWheelDialog.show();
    }

    public void handleForceQuit() {
        // The login-info request is made only when the kernel service is available, and the screen
        // closes either way.
        if (kernelService != null) {
            kernelService.getAppLoginInfo();
        }
        finish();
    }

}
