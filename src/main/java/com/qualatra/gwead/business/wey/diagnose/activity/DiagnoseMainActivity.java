/*
 * Runs a vehicle diagnosis screen that switches among an empty state, an in-progress state and a
 * score or result state, choosing the layout from the shared diagnosing flag in AppConfigParam.
 * Starting a detection sets the flag, shows progress, and after a 10 ms background delay posts to
 * presenterHandler, which asks the presenter for a diagnosis. checkAppVersion starts a worker
 * thread that posts, about every 1.8 s, the running count of distinct systems in the cached
 * report, and animHandler appends the matching system with its sub-items to the animated list. A
 * final 99999 message clears the flag and shows the stored report through getVersionCode.
 */
package com.qualatra.gwead.business.wey.diagnose.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.DiagnoseReportBo;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.ServeCache;
import com.qualatra.gwead.business.tourist.NanoHttpServer;
import com.qualatra.gwead.business.wey.diagnose.data.DiagnoseDetailData;
import com.qualatra.gwead.business.wey.diagnose.presenter.DiagnoseMainPresenter;
import com.qualatra.gwead.business.wey.diagnose.widget.DiagnoseAnimAdapter;
import com.qualatra.gwead.business.wey.diagnose.widget.DiagnoseResultView;
import com.qualatra.gwead.business.wey.diagnose.widget.DiagnoseSubData;
import com.qualatra.gwead.business.wey.diagnose.widget.RoundProgressBar;
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportListBean;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportDetailBean;
import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseResponse;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * While the diagnosing flag is set, the back key and both title buttons only show a toast, so the
 * screen cannot be left mid-detection.
 */
public class DiagnoseMainActivity extends BaseActivity implements OnClickListener {

	private ImageView bgImage;
	private ImageView startImage;
	private ProgressBar progressBar;
	private TextView diagnosingText;
	private RoundProgressBar roundProgressBar;
	private RelativeLayout scoreLayout;
	private TextView scoreText;
	private TextView scoreSubText;
	private RelativeLayout reDiagnoseLayout;
	private TextView reDiagnoseText;
	private ImageView nullDiagnoseImage;
	private LinearLayout diagnoseTimeLayout;
	private TextView reportTimeText;
	private TextView checkTimeText;
	private RelativeLayout animLayout;
	private RecyclerView animRecyclerView;
	private DiagnoseResultView resultView;
	/**
	 * Used by refreshState, getVersionCode and presenterHandler, so it must be created in onCreate
	 * before onResume first runs.
	 */
	private DiagnoseMainPresenter presenter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagnose_main_alayout);
		handleForceQuit();
		initViews();
		// Created after initViews, so every view field is bound before the presenter can call back
		// into the public display methods.
		presenter = new DiagnoseMainPresenter(this);
	}

	@Override
	protected int getLayoutId() {

		return R.id.ctv_title;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// refreshState does nothing while a detection runs, so coming back mid-detection keeps the
		// in-progress layout.
		refreshState();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void handleForceQuit() {
		CustomTitleView titleView = (CustomTitleView) findViewById(R.id.ctv_title);
		// The history screen opens only when no detection is running; otherwise the same wait
		// toast as the back key is shown.
		titleView.setRightViewClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(AppConfigParam.getInstance().isDiagnosing()){
					String text = "正在进行深度检测，请稍后";
					ToastUtil.showToast(context, text);
				}else {
					trackEvent("detectionHistory");
					startActivity(new Intent(DiagnoseMainActivity.this,DiagnoseHistoryActivity.class));
				}
			}
		});
		titleView.setLeftViewClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(AppConfigParam.getInstance().isDiagnosing()){
					String text = "正在进行深度检测，请稍后";
					ToastUtil.showToast(context, text);
				}else {
					finish();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// For back while diagnosing, super.onKeyDown is skipped, so the default back handling does
		// not run and the activity stays open; every other key falls through to super.
		if(event.KEYCODE_BACK == keyCode){
			if(AppConfigParam.getInstance().isDiagnosing()){
				String text = "正在进行深度检测，请稍后";
				ToastUtil.showToast(context, text);
				b = false;
			}else {
				b = super.onKeyDown(keyCode, event); 
			}
		}else {
			b = super.onKeyDown(keyCode, event); 
		}
		return b;
	}
	
	private void initViews() {
		bgImage = (ImageView) findViewById(R.id.iv_bg);
		startImage = (ImageView) findViewById(R.id.iv_start_diagnose);
		progressBar = (ProgressBar) findViewById(R.id.progress_pb);
		diagnosingText = (TextView) findViewById(R.id.tv_diagnose_ing);
		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
		scoreLayout = (RelativeLayout) findViewById(R.id.rll_diagnose_score);
		scoreText = (TextView) findViewById(R.id.tv_score);
		scoreSubText = (TextView) findViewById(R.id.tv_score_sub);
		reDiagnoseLayout = (RelativeLayout) findViewById(R.id.rll_re_diagnose);
		nullDiagnoseImage = (ImageView) findViewById(R.id.iv_null_diagnose);
		diagnoseTimeLayout = (LinearLayout) findViewById(R.id.lnl_diagnose_time);
		reportTimeText = (TextView) findViewById(R.id.tv_diagnose_time_1);
		checkTimeText = (TextView) findViewById(R.id.tv_diagnose_time_2);
		animLayout = (RelativeLayout) findViewById(R.id.rll_anim);
		animRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_anim);
		resultView = (DiagnoseResultView) findViewById(R.id.drv_result);
		reDiagnoseText = (TextView) findViewById(R.id.tv_re_diagnose);
		
		startImage.setOnClickListener(this);
		reDiagnoseLayout.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Rapid repeat taps and null views are ignored; both the start image and the re-diagnose
		// layout lead to the same startDetection.
		if (ClickUtil.isFastDoubleClick() || v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_start_diagnose:
			startDetection();
			break;
		case R.id.rll_re_diagnose:
			startDetection();
			break;
		default:
			break;
		}
	}

	private void startDetection(){
		// The start image is visible only in the empty state, so a visible image marks a first
		// detection and anything else a repeat one.
		if(startImage.getVisibility() == View.VISIBLE){
			//第一次开始检测事件统计
			trackEvent("startDetection");
		}else {
			//重新检测事件统计
			trackEvent("restartDetection");
		}
		// The flag guard keeps a second tap from starting another request while one is running;
		// the flag is cleared only by applyTspFramework or the 99999 message.
		if(!AppConfigParam.getInstance().isDiagnosing()){
			AppConfigParam.getInstance().setDiagnosing(true);
			bgImage.setImageResource(R.drawable.bk_gold);
			// 点击开始检测
			nullDiagnoseImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			diagnosingText.setVisibility(View.VISIBLE);
			animLayout.setVisibility(View.GONE);
			startImage.setVisibility(View.GONE);
			scoreLayout.setVisibility(View.GONE);
			diagnoseTimeLayout.setVisibility(View.GONE);
			resultView.setVisibility(View.GONE);
			roundProgressBar.setVisibility(View.GONE);
			reDiagnoseLayout.setVisibility(View.GONE);
			roundProgressBar.setVisibility(View.GONE);
			animLayout.setVisibility(View.VISIBLE);
			// 设置匀速旋转
			RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			rotate.setInterpolator(new LinearInterpolator());
			rotate.setDuration(300);
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setFillAfter(true);
			// The request goes through a short-lived thread and presenterHandler, so
			// presenter.requestDiagnose runs on the main thread about 10 ms after the in-progress
			// layout is set.
			ThreadWait tw = new ThreadWait(presenterHandler);
			new Thread(tw).start();
		}
	}
	
	// 启动逐项显示检测结果的线程
	public void checkAppVersion(){
		// ServeCache must already hold a ManualDiagnoseResponse, because the worker reads its
		// detail list without a null check.
		ThreadAnimDiagnose td = new ThreadAnimDiagnose(animHandler);
		new Thread(td).start();
	}
	
	/**
	 * Ends a detection with a message: it clears the flag, shows the latest stored report or the
	 * empty state, then toasts the given text.
	 */
	public void applyTspFramework(String str) {
		AppConfigParam.getInstance().setDiagnosing(false);
		getVersionCode();
		ToastUtil.showToast(context, str);
	}
	
	/**
	 * 显示检测结果
	 */
	public void getVersionCode() {
		// With a stored report, the full result view is shown. The two time lines come from the
		// cached response when one exists: collect time and create time. Otherwise both come from
		// the report's check time.
		DiagnoseReportBo bo = presenter.getLastReport();
		if(bo == null){
			//没有检测记录
			showEmptyState();
		}else {
			//有历史检测记录
			scoreLayout.setVisibility(View.VISIBLE);
			nullDiagnoseImage.setVisibility(View.GONE);
			diagnoseTimeLayout.setVisibility(View.VISIBLE);
			resultView.setVisibility(View.VISIBLE);
			startImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			diagnosingText.setVisibility(View.GONE);
			animLayout.setVisibility(View.GONE);
			roundProgressBar.setVisibility(View.VISIBLE);
			resultView.updateResult();
			ManualDiagnoseResponse mdr = ServeCache.getInstance().getManualDiagnoseResponse();
			if(mdr != null){
				reportTimeText.setText("本次检测依据 【" + TimeUtils.formatTime(mdr.getDiagnosisReport().getCollectTime()) + "】 的车况数据" );
				checkTimeText.setText("检测时间 【" + TimeUtils.formatTime(StringUtils.parseLong(mdr.getDiagnosisReport().getCreateTime())) + "】");
			}else {
				reportTimeText.setText("本次检测依据 【" + TimeUtils.formatTime(StringUtils.parseLong(bo.getCheckTime())) + "】 的车况数据" );
				checkTimeText.setText("检测时间 【" + TimeUtils.formatTime(StringUtils.parseLong(bo.getCheckTime())) + "】");
			}
			// Passing false means the re-diagnose layout appears only for a score of 100 or more,
			// and then it is not clickable.
			setScore(bo.getScoreByShow(),false);
		}
	}
	
	/**
	 * Fallback order: the last stored report, then the list bean kept in AppConfigParam, then the
	 * empty state. Unlike getVersionCode, the detailed result view stays hidden and the
	 * re-diagnose button is offered.
	 */
	private void refreshState(){
		if(!AppConfigParam.getInstance().isDiagnosing()){
			DiagnoseReportBo bo = presenter.getLastReport();
			if(bo != null){
				scoreLayout.setVisibility(View.VISIBLE);
				diagnoseTimeLayout.setVisibility(View.VISIBLE);
				resultView.setVisibility(View.GONE);
				roundProgressBar.setVisibility(View.VISIBLE);
				reDiagnoseLayout.setVisibility(View.VISIBLE);
				nullDiagnoseImage.setVisibility(View.GONE);
				startImage.setVisibility(View.GONE);
				animLayout.setVisibility(View.GONE);
				setScore(bo.getScoreByShow(),true);
				reportTimeText.setText("上次诊断时间 【" + TimeUtils.formatTime(StringUtils.parseLong(bo.getCheckTime())) + "】");
				checkTimeText.setText("建议每周定期诊断，及时发现问题，确保出行安全");
			}else {
				DiagnoseReportListBean bean = AppConfigParam.getInstance().getListBean();
				if(bean != null){
					scoreLayout.setVisibility(View.VISIBLE);
					diagnoseTimeLayout.setVisibility(View.VISIBLE);
					resultView.setVisibility(View.GONE);
					roundProgressBar.setVisibility(View.VISIBLE);
					reDiagnoseLayout.setVisibility(View.VISIBLE);
					nullDiagnoseImage.setVisibility(View.GONE);
					startImage.setVisibility(View.GONE);
					animLayout.setVisibility(View.GONE);
					setScore(bean.getScoreByShow(),true);
					reportTimeText.setText("上次诊断时间 【" + TimeUtils.formatTime(bean.getCreateTime()) + "】");
					checkTimeText.setText("建议每周定期诊断，及时发现问题，确保出行安全");
				}else {
					//没有检测记录
					showEmptyState();
				}
			}
			
		}
	}
	
	/**
	 * Resets every section to the first-run layout, with only the empty image and the start image
	 * visible.
	 */
	private void showEmptyState(){
		nullDiagnoseImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		diagnosingText.setVisibility(View.GONE);
		startImage.setVisibility(View.VISIBLE);
		resultView.setVisibility(View.GONE);
		scoreLayout.setVisibility(View.GONE);
		diagnoseTimeLayout.setVisibility(View.GONE);
		roundProgressBar.setVisibility(View.GONE);
		reDiagnoseLayout.setVisibility(View.GONE);
		animLayout.setVisibility(View.GONE);
	}
	
	/**
	 * The handler is built in a field initializer on the main thread, so handleMessage, and with
	 * it requestDiagnose, runs there; the message content is ignored.
	 */
	Handler presenterHandler = new Handler() {  

		@Override  
		public void handleMessage(Message msg) {  
			presenter.requestDiagnose();
		}  
	};
	
	public class ThreadWait implements Runnable {
		private Handler handler = null;
		private int delayMillis=0;

		public ThreadWait(Handler _handler) {
			handler = _handler;
			// The delay is fixed at 10 ms whatever handler is passed.
			delayMillis = 10;
		}		
		
		public void run() {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
			Message m = new Message();    
			handler.sendMessage(m);  
		}
	}
	/**
	 * 动态显示检测结果
	 */
	ArrayList<DiagnoseDetailData> diagnoseDetails = new ArrayList<DiagnoseDetailData>();

	
	Handler animHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 根据命令字判断
			// 接收到全部发送完成的命令
			if (msg.arg1 == 99999) {
				//关闭正在检测页面显示结果页面
				AppConfigParam.getInstance().setDiagnosing(false);
				getVersionCode();
				diagnoseDetails.clear();
			}else {
				List<DiagnosisReportDetailBean> diagnosisReportDetail;
				if (AppConfigParam.getInstance().isDemoUser(context)) {
					diagnosisReportDetail = NanoHttpServer.getInstance()
							.getDiagnoseReportItems();
				} else {
					diagnosisReportDetail = ServeCache.getInstance()
							.getManualDiagnoseResponse()
							.getDiagnosisReportDetail();
				}
				List<DiagnosisReportDetailBean> viewList = new ArrayList<DiagnosisReportDetailBean>();
				// 先将数据整理为每次显示一个分类
				int startIndex = 0;
				// Rows are grouped by system name in first-seen order and numbered as they appear.
				// For rows A/x, A/y, B (null item), C/z, the systems are A=1, B=2, C=3, so arg1 2
				// appends B with no sub-items.
				for (int index = 0; index < diagnosisReportDetail.size(); index++) {
					String sysN = diagnosisReportDetail.get(index).getSysN();
					// containsSystem returns false for a null or empty name, so each such row
					// counts as a new system and shifts the numbering.
					if (!containsSystem(viewList, sysN)) {
						viewList.add(diagnosisReportDetail.get(index));
						
						// 小标题异常没有子项
						if (diagnosisReportDetail.get(index).getItemN() == null) {
							DiagnoseDetailData data = new DiagnoseDetailData(sysN, null);
							startIndex++;
							if (startIndex == msg.arg1) {
								diagnoseDetails.add(data);
								DiagnoseAnimAdapter adapter = new DiagnoseAnimAdapter(context);
								adapter.setDiagnoseDatas(diagnoseDetails);
								animRecyclerView.setLayoutManager(new SafeLayoutManager(context, LinearLayoutManager.VERTICAL, false));
								animRecyclerView.setItemAnimator(new DefaultItemAnimator());
								animRecyclerView.setAdapter(adapter);
								// Only the matching system is appended, and the loop stops there;
								// unlike the sub-item branch, no scroll follows.
								break;
							}
						}else {
							List<DiagnoseSubData> subItems = new ArrayList<DiagnoseSubData>();
							// The first row's item is kept only if its name is non-empty. Later
							// rows of the same system add theirs by the same rule, and rows with a
							// null system name are never matched.
							if (!diagnosisReportDetail.get(index).getItemN().isEmpty()) {
								DiagnoseSubData subData = new DiagnoseSubData();
								subData.setSubItemName(diagnosisReportDetail.get(index).getItemN());
								subData.setSubItemContent(diagnosisReportDetail.get(index).getStatus());
								subItems.add(subData);
							}
							// 寻找相同的分类
							for (int j = index + 1; j < diagnosisReportDetail.size(); j++) {
								if (diagnosisReportDetail.get(j).getSysN() != null
										&& diagnosisReportDetail.get(j).getSysN().equals(sysN)) {
									// 如果有相同分类，将子项加上
									if (!diagnosisReportDetail.get(j).getItemN()
											.isEmpty()) {
										DiagnoseSubData data = new DiagnoseSubData();
										data.setSubItemName(diagnosisReportDetail.get(j).getItemN());
										data.setSubItemContent(diagnosisReportDetail.get(j).getStatus());
										subItems.add(data);
									}
								}
							}
							DiagnoseDetailData data = new DiagnoseDetailData(
									sysN, subItems);
							startIndex++;
							if (startIndex == msg.arg1) {
								diagnoseDetails.add(data);
								DiagnoseAnimAdapter adapter = new DiagnoseAnimAdapter(context);
								adapter.setDiagnoseDatas(diagnoseDetails);
								animRecyclerView.setLayoutManager(new SafeLayoutManager(context, LinearLayoutManager.VERTICAL, false));
								animRecyclerView.setItemAnimator(new DefaultItemAnimator());
								animRecyclerView.setAdapter(adapter);
								// Scrolls to the row just appended so the newest system stays in
								// view.
								animRecyclerView.smoothScrollToPosition(animRecyclerView.getAdapter().getItemCount() - 1);
	 							break;
							}
						}
					}
				}
			}
		};
	};
	
	
	public class ThreadAnimDiagnose implements Runnable {
		private Handler handler = null;

		public ThreadAnimDiagnose(Handler _handler) {
			handler = _handler;
		}

		public void run() {
			try {
				// Waits 300 ms before the first item. Three systems then post 1, 2 and 3 at about
				// 2.1, 3.9 and 5.7 s, and 99999 follows at about 8.2 s.
				Thread.sleep(300);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			List<DiagnosisReportDetailBean> diagnosisReportDetail;
			if (AppConfigParam.getInstance().isDemoUser(context)) {
				diagnosisReportDetail = ServeCache.getInstance()
						.getManualDiagnoseResponse()
						.getDiagnosisReportDetail();
			} else {
				diagnosisReportDetail = ServeCache.getInstance()
						.getManualDiagnoseResponse()
						.getDiagnosisReportDetail();
			}
			List<DiagnosisReportDetailBean> viewList = new ArrayList<DiagnosisReportDetailBean>();
			// 先将数据整理为每次显示一个分类
			int startIndex = 0;
			// Runs the same distinct-system numbering as animHandler, so each posted count names
			// exactly one system there; the sub-item lists built here only mirror the grouping and
			// are not sent.
			for (int index = 0; index < diagnosisReportDetail.size(); index++) {
				String sysN = diagnosisReportDetail.get(index).getSysN();
				if (!containsSystem(viewList, sysN)) {
					// 小标题异常没有子项
					if (diagnosisReportDetail.get(index).getItemN() == null) {
						startIndex++;
					} else {
						List<String> subItems = new ArrayList<String>();
						if (!diagnosisReportDetail.get(index).getItemN()
								.isEmpty()) {
							subItems.add(diagnosisReportDetail.get(index)
									.getItemN());
						}
						// 寻找相同的分类
						for (int j = index + 1; j < diagnosisReportDetail
								.size(); j++) {
							if (diagnosisReportDetail.get(j).getSysN() != null
									&& diagnosisReportDetail.get(j).getSysN().equals(sysN)) {
								// 如果有相同分类，将子项加上
								if (!diagnosisReportDetail.get(j).getItemN()
										.isEmpty()) {
									subItems.add(diagnosisReportDetail.get(j)
											.getItemN());
								}
							}
						}
						startIndex++;

					}
					viewList.add(diagnosisReportDetail.get(index));

					try {
						// The 1.8 s sleep comes before each post, so every system shows up one
						// interval after the one before it.
						Thread.sleep(1800);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message m = new Message();
					m.arg1 = startIndex;
					handler.sendMessage(m);
				}
			}
			try {
				// The 2.5 s pause leaves the last appended system on screen before the 99999
				// marker switches to the result layout.
				Thread.sleep(2500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Message m = new Message();
			m.arg1 = 99999;
			handler.sendMessage(m);
		}
	}

	

	/**
	 * Both score branches set the same gold background and colours; they differ only in the
	 * re-diagnose layout. For example, 85 with isShow false hides it, while 100 with isShow false
	 * shows "继续保持哦!" and makes it unclickable.
	 */
	public void setScore(int score,boolean isShow){
		roundProgressBar.setProgress(score);
		reDiagnoseLayout.setVisibility(View.GONE);
		reDiagnoseLayout.setClickable(true);
		if(score < 100){
			bgImage.setImageResource(R.drawable.bk_gold);
			roundProgressBar.setCricleProgressColor(Color.rgb(193, 151, 112));
			scoreText.setTextColor(Color.rgb(193, 151, 112));
			scoreSubText.setTextColor(Color.rgb(193, 151, 112));
		}else {
			//满分为金
			reDiagnoseLayout.setVisibility(View.VISIBLE);
			reDiagnoseLayout.setClickable(false);
			reDiagnoseText.setText("继续保持哦!");
			bgImage.setImageResource(R.drawable.bk_gold);
			roundProgressBar.setCricleProgressColor(Color.rgb(193, 151, 112));
			scoreText.setTextColor(Color.rgb(193, 151, 112));
			scoreSubText.setTextColor(Color.rgb(193, 151, 112));
		}
		// isShow overrides the score branch and always offers a clickable "重新检测" button.
		if(isShow){
			reDiagnoseLayout.setVisibility(View.VISIBLE);
			reDiagnoseLayout.setClickable(true);
			reDiagnoseText.setText("重新检测");
		}
		// A space is appended after the number in the score text.
		scoreText.setText(String.valueOf(score) + " ");
	}
	
	private boolean containsSystem(List<DiagnosisReportDetailBean> data,
			String system) {
		boolean containsType = false;
		// Returns false at once for a null or empty list or an empty system name; otherwise it is
		// true on the first row whose non-empty system name equals the given one.
		if (data != null && data.size() != 0 && !StringUtils.isEmpty(system)) {
			for (int i = 0; i < data.size(); i++) {
				DiagnosisReportDetailBean reportTestResultInfo=data.get(i);
				if(reportTestResultInfo!=null && !StringUtils.isEmpty(reportTestResultInfo.getSysN())&& reportTestResultInfo.getSysN().equals(system)){
					return true;
				}
			}
		}
		return containsType;
	}
	
	/**
	 * Used for the animated list because each message swaps in a new adapter.
	 */
	private class SafeLayoutManager extends LinearLayoutManager{
		
		public SafeLayoutManager(Context context, int orientation,
                boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }
		@Override
		public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
	        // An IndexOutOfBoundsException thrown while laying out children is caught and only
	        // printed, so that layout pass is dropped and the app does not crash.
	        try {
	            super.onLayoutChildren(recycler, state);
	        } catch (IndexOutOfBoundsException e) {
	            e.printStackTrace();
	        }
	    }
	}
}
