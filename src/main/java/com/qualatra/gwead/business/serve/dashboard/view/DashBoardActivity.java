/*
 * Screen that shows dashboard images in a four-column grid and opens a detail screen for the
 * tapped item. On creation it builds a DashBoardPresenter and asks it to load. The presenter calls
 * back either showDashBoard with the list or applyTspFramework with an error text. In the error
 * dialog, the left button finishes the screen and the right button asks the presenter to load
 * again.
 */
package com.qualatra.gwead.business.serve.dashboard.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.serve.dashboard.presenter.DashBoardPresenter;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.net.beans.wuyouaide.dashboard.DashBoardBean;

import java.util.List;

/**
 * 仪表盘logo列表界面
 */
public class DashBoardActivity extends BaseActivity {
    private DashBoardPresenter presenter;

    /**
     * Created on the first error and reused on later ones, so each retry failure shows the same
     * dialog instance.
     */
    private CommonCustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_alayout);
        presenter = new DashBoardPresenter(this);
        presenter.loadDashBoard();
    }

    @Override
    protected int getLayoutId() {
        return R.id.dashboard_title_line;
    }

    public void showDashBoard(final List<DashBoardBean> dashBoardList) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dashboard_recyclerview);
        // Each call sets a new layout manager and adapter, so a load after a retry rebuilds the
        // grid from the new list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        DashBoardAdapter dashBoardAdapter = new DashBoardAdapter(this, dashBoardList, recyclerView);
        dashBoardAdapter.setOnItemClickListener(new DashBoardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Name, url and intro are copied from the captured list under the keys that
                // DashBoardDetailActivity reads back.
                bundle.putString("name", dashBoardList.get(position).getName());
                bundle.putString("url", dashBoardList.get(position).getUrl());
                bundle.putString("intro", dashBoardList.get(position).getIntro());
                intent.putExtras(bundle);
                intent.setClass(DashBoardActivity.this, DashBoardDetailActivity.class);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(dashBoardAdapter);
    }

    public void applyTspFramework(String content) {
        if (dialog == null) {
            this.dialog = new CommonCustomDialog(DashBoardActivity.this, R.style.ActionSheetDialogStyle);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Cancelling by outside touch and by the back key is turned off, so the dialog's two
        // buttons are the user's way out.
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                presenter.loadDashBoard();
            }
        });
        dialog.setContentTv(content);
        dialog.setRightBtnTv("重试");
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }
}
