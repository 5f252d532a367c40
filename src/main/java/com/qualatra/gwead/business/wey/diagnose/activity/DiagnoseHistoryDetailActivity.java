/*
 * Shows the score, time range and result view of one diagnosis report. onCreate binds every view
 * and then sends a detail request using the "keyid" extra that the history list put into the
 * intent. checkAppVersion, which is public, renders whatever ManualDiagnoseResponse ServeCache
 * currently holds. It first makes the score, time and result sections visible, then passes the
 * numeric score to showScore.
 */
package com.qualatra.gwead.business.wey.diagnose.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.serve.ServeCache;
import com.qualatra.gwead.business.wey.diagnose.presenter.DiagnoseHistoryDetailPresenter;
import com.qualatra.gwead.business.wey.diagnose.widget.DiagnoseResultView;
import com.qualatra.gwead.business.wey.diagnose.widget.RoundProgressBar;
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportDetailRequest;
import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseResponse;
import com.qualatra.gwead.tools.TimeUtils;

public class DiagnoseHistoryDetailActivity extends BaseActivity implements View.OnClickListener{

	private DiagnoseHistoryDetailPresenter presenter;

	private ImageView background;
	private RoundProgressBar progressBar;
	private RelativeLayout scoreLayout;
	private TextView scoreText;
	private TextView scoreSubText;
	private LinearLayout timeLayout;
	private TextView collectTimeText;
	private TextView detectTimeText;
	private DiagnoseResultView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.diagnose_history_detail_alayout);
		// All views must be bound here before checkAppVersion or showScore touch them.
		handleForceQuit();
		getVersionCode();
	}



	private void getVersionCode(){
		presenter = new DiagnoseHistoryDetailPresenter(this);
		Intent intent = getIntent();
		DiagnoseReportDetailRequest request = new DiagnoseReportDetailRequest();
		// getStringExtra yields null when the intent carries no "keyid", and that null is passed
		// into the request.
		request.setKeyid(intent.getStringExtra("keyid"));
		presenter.requestDetail(request);
	}

	@Override
	protected int getLayoutId() {
		return R.id.ctv_title;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	private void handleForceQuit() {
		background = (ImageView) findViewById(R.id.iv_bg);
		progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		scoreLayout = (RelativeLayout) findViewById(R.id.rll_diagnose_score);
		scoreText = (TextView) findViewById(R.id.tv_score);
		scoreSubText = (TextView) findViewById(R.id.tv_score_sub);
		timeLayout = (LinearLayout) findViewById(R.id.lnl_diagnose_time);
		collectTimeText = (TextView) findViewById(R.id.tv_diagnose_time_1);
		detectTimeText = (TextView) findViewById(R.id.tv_diagnose_time_2);
		resultView = (DiagnoseResultView) findViewById(R.id.drv_result);
	}

	//显示缓存中的检测报告
	public void checkAppVersion(){
		ManualDiagnoseResponse manualDiagnoseResponse =  ServeCache.getInstance().getManualDiagnoseResponse();
		if(manualDiagnoseResponse != null){
			// These four sections are only made visible once a cached response exists, so without
			// one the screen keeps its layout defaults.
			scoreLayout.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.VISIBLE);
			resultView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			resultView.updateResult();
			// Both timestamps go through TimeUtils.formatTime. getDiagnosisReport is used without
			// a null check, so the cached response must include a report.
			collectTimeText.setText("本次检测依据 【" + TimeUtils.formatTime(manualDiagnoseResponse.getDiagnosisReport().getCollectTime()) + "】 的车况数据");
			detectTimeText.setText("检测时间 【" + TimeUtils.formatTime(manualDiagnoseResponse.getDiagnosisReport().getDiagTime())+ "】");
			// The score string must be a plain integer; a non-numeric score makes Integer.parseInt
			// throw NumberFormatException.
			showScore(Integer.parseInt(manualDiagnoseResponse.getDiagnosisReport().getScore()), false);
		}
		}



	/**
	 * The score sets the ring's progress, and the ring, score text and sub text all take the same
	 * rgb(193, 151, 112) colour over the gold background. isBeat does not change the output, and
	 * the score text gets a trailing space.
	 */
	public void showScore(int score, boolean isBeat){
		progressBar.setProgress(score);
		background.setImageResource(R.drawable.bk_gold);
		progressBar.setCricleProgressColor(Color.rgb(193, 151, 112));
		scoreText.setTextColor(Color.rgb(193, 151, 112));
		scoreSubText.setTextColor(Color.rgb(193, 151, 112));
		scoreText.setText(String.valueOf(score) + " ");
	}

}
