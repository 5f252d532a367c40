/*
 * A composite view that inflates the diagnosis result layout into itself and lists abnormal items
 * through a DiagnoseResultAdapter. It wires two buttons: one starts BesPeakMainActivity, and the
 * other opens the detail screen unless the user is a demo user, who gets a toast instead.
 * updateResult pulls the cached manual diagnosis response from ServeCache and hands it to the
 * adapter. It then writes the scan summary and switches between a healthy message and the fault
 * list with its controls.
 */
package com.qualatra.gwead.business.wey.diagnose.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.business.serve.ServeCache;
import com.qualatra.gwead.business.serve.orderarrival.view.BesPeakMainActivity;
import com.qualatra.gwead.business.wey.diagnose.activity.DiagnoseDetailActivity;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportBean;
import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseResponse;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

public class DiagnoseResultView extends RelativeLayout {
    private Context context;
    private DiagnoseResultAdapter adapter;
    private TextView resultText,orderText,detailText,diagnoseCountText;
    private RelativeLayout resultLayout;
    private LinearLayout bottomLayout,bottomCenterLayout;
    private RecyclerView recyclerView;
	
    public DiagnoseResultView(Context context) {
        this(context, null);
    }

    public DiagnoseResultView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Order matters here: inflating with attach set to true makes the layout's views children of
     * this view. initViews must then look them up, and only after that can the recycler get its
     * layout manager and adapter.
     */
    public DiagnoseResultView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        adapter=new DiagnoseResultAdapter(this.context);
        View resultView= LayoutInflater.from(context).inflate(R.layout.diagnose_result_vlayout,this,true);
        initViews(resultView);

        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this.context,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
    }
    
    /**
     * Because the layout is attached to this view, this view's own findViewById and the inflated
     * view's lookup reach the same children.
     */
    private void initViews(View view){
    	resultText=(TextView)view.findViewById(R.id.tv_result);
		resultLayout=(RelativeLayout)view.findViewById(R.id.rll_result);
		orderText=(TextView)findViewById(R.id.tv_order);
		detailText=(TextView)findViewById(R.id.tv_detail);
		bottomLayout=(LinearLayout)findViewById(R.id.lnl_bottom);
		bottomCenterLayout=(LinearLayout)findViewById(R.id.lnl_bottom_center);
		diagnoseCountText=(TextView)findViewById(R.id.tv_diagnose_count);
		recyclerView=(RecyclerView)findViewById(R.id.recyclerView_diagnose);
		
		orderText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, BesPeakMainActivity.class));
			}
		});
		
		detailText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppConfigParam.getInstance().isDemoUser(context)){
					ToastUtil.showToast(context,"您当前为体验模式，请使用正式帐号登录");
				}else{
					context.startActivity(new Intent(context, DiagnoseDetailActivity.class));
				}
			}
		});
    }
    /**更新诊断结果*/
	public void updateResult(){
		// Returns early, without touching the adapter or the texts, when there is no cached
		// response, no report or an empty score, so the previous state stays on screen.
		ManualDiagnoseResponse response = ServeCache.getInstance().getManualDiagnoseResponse();
		if (response != null) {
			DiagnosisReportBean report=response.getDiagnosisReport();
			if(report!=null){
				String scoreStr=report.getScore();
				if(StringUtils.isEmpty(scoreStr)){
					return;
				}
				int score=0;
				score = Integer.parseInt(scoreStr);//分数
				adapter.setData(response);
				String faultNum=report.getFaultNum();
				diagnoseCountText.setText("共扫描了" + report.getDiagnosisNum() + "项，发现" + faultNum + "项需优化");
				// A score below 100 still counts as healthy when the fault count is empty or not
				// positive. Score 90 with faultNum "0" is healthy, score 90 with "2" shows the
				// list, and 100 or more is always healthy.
				if (score < 100) {
					if (StringUtils.isEmpty(faultNum) || Integer.valueOf(faultNum) <= 0) {
						setHealthyState(true);
					} else {
						setHealthyState(false);
					}
				} else {
					setHealthyState(true);
				}
			}
		}
	}
	
	private void updateByScore(final int score) {
		boolean isHealthy=true;
		if (score < 100) {
			isHealthy=false;
		} else {
			isHealthy=true;
		}
		setHealthyState(isHealthy);
	}
	
	/**
	 * The healthy state shows only the message text and hides the result layout, the order button
	 * and the bottom-center layout. The other state reverses each of these, and bottomLayout and
	 * detailText stay unchanged either way.
	 */
	private void setHealthyState(boolean isBealthy){
		if(isBealthy){
			resultText.setVisibility(View.VISIBLE);
			resultText.setText("您的爱车非常健康，继续保持哦");
			resultLayout.setVisibility(View.GONE);
			orderText.setVisibility(View.GONE);
			bottomCenterLayout.setVisibility(View.GONE);
		}else{
			resultText.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			orderText.setVisibility(View.VISIBLE);
			bottomCenterLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Catches an IndexOutOfBoundsException thrown during a layout pass and prints it. That failure
	 * in onLayoutChildren therefore does not propagate out of the layout manager.
	 */
	private class SafeLinearLayoutManager extends LinearLayoutManager {
		
			public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
				super(context, orientation, reverseLayout);
			}
			
			@Override
			public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
				try {
					super.onLayoutChildren(recycler, state);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		}
}
