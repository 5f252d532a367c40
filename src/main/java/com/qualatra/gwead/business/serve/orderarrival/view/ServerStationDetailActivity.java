/*
 * Shows one service station's details: short and full names, four star scores and a paged list of
 * customer evaluations in an XListView with pull-to-load. The views are bound before
 * ServerStationDetailPresenter is created and asked to load, and the presenter calls back into
 * setStationName, showDetail or applyTspFramework. Loading more pages is forwarded to the
 * presenter, and its request is cancelled on destroy.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.serve.orderarrival.presenter.ServerStationDetailPresenter;
import com.qualatra.gwead.business.serve.orderarrival.widget.ServerStationDetailEvaluationAdapter;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.widget.pulltorefreshandloadview.XListView;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerEvaluteBean;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailResponse;
import com.qualatra.gwead.tools.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @描述： 预约服务站服务详情Activity
 */
public class ServerStationDetailActivity extends BaseActivity implements XListView.IXListViewListener{
    private ServerStationDetailPresenter presenter;
    private LinearLayout noDataLayout;
    private LinearLayout evaluationLayout;
    private TextView stationShortNameView;
    private TextView stationNameView;
    private TextView attitudeScoreView;
    private TextView efficiencyScoreView;
    private TextView specialityScoreView;
    private TextView trustScoreView;
    private CommonCustomDialog dialog;
    private XListView listView;
    private ServerStationDetailEvaluationAdapter evaluationAdapter;
    @Override
    protected int getLayoutId() {
        return R.id.serverstation_detail_title_line;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.serverstation_detail_alayout);
        getVersionCode();
        presenter = new ServerStationDetailPresenter(this);
        presenter.loadDetail();
    }

    private void getVersionCode(){
        noDataLayout = (LinearLayout) findViewById(R.id.servicestation_detail_evaluation_nodata_lly);
        evaluationLayout =(LinearLayout) findViewById(R.id.servicestation_detail_evaluation_lly);
        stationNameView =(TextView) findViewById(R.id.serverstation_detail_stationname_tv);
        stationShortNameView =(TextView) findViewById(R.id.serverstation_detail_stationshortname_tv);
        attitudeScoreView =(TextView) findViewById(R.id.serverstation_detail_score_attitude_tv);
        efficiencyScoreView =(TextView) findViewById(R.id.serverstation_detail_score_efficiency_tv);
        specialityScoreView =(TextView) findViewById(R.id.serverstation_detail_score_speciality_tv);
        trustScoreView =(TextView) findViewById(R.id.serverstation_detail_score_trustdegree_tv);
        listView = (XListView) findViewById(R.id.serverstation_detail_serverEvalute_list_lv);
        // Only loading more at the bottom is offered; pulling down to refresh is turned off, which
        // is why onRefresh is empty.
        listView.setPullRefreshEnable(false);// 设置下拉刷新
        listView.setPullLoadEnable(true);// 设置上拉加载
        listView.setXListViewListener(this);// 设置刷新和加载的listener
        listView.setAutoLoadEnable(false);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(true);
        listView.setDividerHeight(0);
    }
    /**
     * true shows the no-data layout and hides the evaluation list; false does the reverse.
     * showDetail passes false, the error dialog passes true.
     */
    public void updateNetworkState(boolean hasData){
        if(hasData){
            noDataLayout.setVisibility(View.VISIBLE);
            evaluationLayout.setVisibility(View.GONE);
        }else{
            noDataLayout.setVisibility(View.GONE);
            evaluationLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setStationName(String stationShortName,String stationName){
        stationShortNameView.setText(stationShortName);
        if(StringUtils.isEmpty(stationName)){
            stationNameView.setVisibility(View.GONE);
        }else{
            stationNameView.setVisibility(View.VISIBLE);
            stationNameView.setText(stationName);
        }
    }

    public void showDetail(ServerStationDetailResponse serverDetailInfo,List<ServerEvaluteBean> dataList){
        updateNetworkState(false);
        // The score string must hold at least four comma-separated numbers in the order attitude,
        // efficiency, speciality, trust; for example "4.26,3,5,4.5" shows 4.3, 3.0, 5.0 and 4.5
        // stars.
        String temp[] = serverDetailInfo.getScore().split(",");
        attitudeScoreView.setText(formatScore(temp[0])+"星");
        efficiencyScoreView.setText(formatScore(temp[1])+"星");
        specialityScoreView.setText(formatScore(temp[2])+"星");
        trustScoreView.setText(formatScore(temp[3])+"星");
        // The adapter is created on the first result; later results replace its list and redraw
        // it.
        if(evaluationAdapter==null) {
            evaluationAdapter = new ServerStationDetailEvaluationAdapter(dataList);
            listView.setAdapter(evaluationAdapter);
        }else{
            evaluationAdapter.setDataList(dataList);
            evaluationAdapter.notifyDataSetChanged();
        }
        // A page of exactly 20 evaluations keeps loading enabled; any other count, such as 13, is
        // treated as the last page and shows the no-more-data footer.
        if(serverDetailInfo.getServiceEvaluate().size()==20){
            listView.stopLoadMore();
            listView.setPullLoadEnable(true);
        }else{
            listView.showNoMoreData();
            listView.setPullLoadEnable(false);
        }

    }
    
    /**
     * Parses the text as a double and formats it with one digit after the point and at least one
     * before it, so "5" becomes "5.0"; text that is not a number throws NumberFormatException.
     */
    private String formatScore(String score){
        DecimalFormat decimalFormat=new DecimalFormat("0.0");//保留1位小数
        double score3f = Double.valueOf(score);
        return decimalFormat.format(score3f);//format 返回的是字符串
    }
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        presenter.loadMore();
    }

    /**
     * Shows the no-data layout, then a modal dialog with message s and both buttons: "cancel"
     * closes the screen and "retry" loads the detail again. The dialog is created once and reused.
     */
    public  void applyTspFramework(String s){
        updateNetworkState(true);
        if (dialog == null) {
            dialog = new CommonCustomDialog(ServerStationDetailActivity.this, R.style.ActionSheetDialogStyle);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                ServerStationDetailActivity.this.finish();
            }
            @Override
            public void onRightClick() {
                presenter.loadDetail();
            }
        });
        dialog.setContentTv(s);
        dialog.setLeftBtnVisible(true);
        dialog.setLeftBtnTv("取消");
        dialog.setRightBtnTv("重试");
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending presenter request so no callback reaches this destroyed screen.
        presenter.cancelRequest();
    }
}
