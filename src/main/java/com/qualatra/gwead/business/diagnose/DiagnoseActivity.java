/*
 * Runs a vehicle diagnosis screen: it sends a diagnosis request for the stored VIN, plays a
 * step-by-step list animation of the latest report's check items, then shows that report's score
 * and grouped faults. A tap on start or re-diagnose sets the shared diagnosing flag in
 * AppConfigParam and starts a short wait thread, whose message makes requestHandler send the
 * request on the main thread. An accepted response starts ThreadAnimDiagnose, which sleeps per
 * check-item group and posts group numbers and then the 99999 end marker to resultHandler; the
 * handler grows the animated list, and on the marker it clears the flag and calls
 * showReportResult. Reports and item rows come from NanoHttpServer in tourist mode and from the
 * local report tables otherwise, and the handler, the animation thread and showDiagnoseItems each
 * group rows by check item name in the same way. While the flag is set, the back key and both
 * title buttons are refused with a toast.
 */
package com.qualatra.gwead.business.diagnose;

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
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.DiagnoseReportBo;
import com.qualatra.gwead.base.database.bo.DiagnoseReportItemBo;
import com.qualatra.gwead.base.service.data.DiagnoseReportItemTableMgr;
import com.qualatra.gwead.base.service.data.DiagnoseReportTableMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.diagnose.data.DiagnoseDataStorage;
import com.qualatra.gwead.business.diagnose.data.DiagnoseDetailData;
import com.qualatra.gwead.business.diagnose.widget.DiagnoseAnimAdapter;
import com.qualatra.gwead.business.diagnose.widget.DiagnoseDetailAdapter;
import com.qualatra.gwead.business.diagnose.widget.DiagnoseSubData;
import com.qualatra.gwead.business.diagnose.widget.HomeListener;
import com.qualatra.gwead.business.diagnose.widget.RoundProgressBar;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.orderarrival.view.BesPeakMainActivity;
import com.qualatra.gwead.business.tourist.NanoHttpServer;
import com.qualatra.gwead.net.beans.vehicle.diagnose.SendDiagnoseRequest;
import com.qualatra.gwead.net.beans.vehicle.diagnose.SendDiagnoseResponse;
import com.qualatra.gwead.net.listener.vehicle.diagnose.SendDiagnoseListener;
import com.qualatra.gwead.net.model.vehicle.diagnose.SendDiagnoseModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆诊断界面
 */
public class DiagnoseActivity extends BaseActivity
		implements OnClickListener {
	/** 标题栏 */
	private CustomTitleView titleView;
	/** 分数环形背景 */
	private ImageView bgImage;
	/** 分数相关布局 */
	private RelativeLayout scoreLayout;
	/** 开始诊断UI */
	private ImageView startButton;
	/** 进度条 */
	private ProgressBar progressBar;
	/** 诊断中提示 */
	private TextView diagnosingText;
	/** 分数内容 */
	private TextView scoreText;
	/** 分数单位 */
	private TextView scoreSubText;
	/** 诊断界面布局 */
	private RelativeLayout diagnoseLayout;
	/** 圆环 */
	private RoundProgressBar scoreRing;
	/** 中心背景 */
	private ImageView nullDiagnoseImage;
	/** 再次诊断 */
	private RelativeLayout reDiagnoseLayout;
	/** 上次诊断布局 */
	private LinearLayout lastDiagnoseLayout;
	/** 上次诊断时间 */
	private TextView lastTimeText;
	/** 诊断结果布局 */
	private RelativeLayout resultLayout;
	/** 检测项数量 */
	private TextView countText;
	/** 诊断时间 */
	private TextView timeText;
	/** 保养提醒 */
	private TextView hintText;
	/** 保养提醒默认内容 */
	private CharSequence hintDefault;
	/** 立即预约 */
	private TextView orderText;
	/** 数据列表 */
	private RecyclerView detailRecycler;
	/** 动画布局 */
	private RelativeLayout animLayout;
	/** 动画列表 */
	private RecyclerView animRecycler;
	/**
	 * Created in onResume through registerHomeListener, then stopped and set to null in onPause,
	 * so each resume builds a fresh watcher.
	 */
	private HomeListener homeListener;
	/**
	 * Read by the animation thread after each group. When true, it stops stepping through groups
	 * and posts the 99999 end marker at once instead of after the final 1500 ms pause.
	 * registerHomeListener resets it to false on every resume.
	 */
	private boolean cancelled = false;
	
	/**
	 * Built with the no-argument Handler constructor while the activity is constructed, so it is
	 * bound to the main thread's Looper. ThreadWait's empty message therefore runs
	 * sendDiagnoseRequest on the main thread, and the message content is ignored.
	 */
	Handler requestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			sendDiagnoseRequest();
		}
	};
	/**
	 * Holds one entry per animation tick, so the animated list grows by one group each time. It is
	 * cleared when the 99999 end marker arrives, ready for the next run, and is a different list
	 * from the local one in showDiagnoseItems.
	 */
	ArrayList<DiagnoseDetailData> detailList = new ArrayList<>();
	
	/**
	 * Receives ThreadAnimDiagnose's messages on the main thread. arg1 is either the 1-based number
	 * of the check-item group just reached or 99999 for the end of the run; any other value is
	 * treated as a group number.
	 */
	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// End marker. Clearing the diagnosing flag before showReportResult re-enables the back
			// key, the title buttons and new runs.
			if (msg.arg1 == 99999) {
				// 设置为非诊断状态
				AppConfigParam.getInstance().setDiagnosing(false);
				// 显示结果
				showReportResult();
				detailList.clear();
			} else {
				// 读取用户ID
				String userId = AppContext.getValue("user_id");

				// Without a logged-in user nothing is shown step by step, and the else branch
				// takes the same finish path as the end marker.
				if (!StringUtils.isEmpty(userId)){
					// 隐藏检测项计数
					countText.setVisibility(View.GONE);
					
					// Reloads the latest report and its rows on every tick instead of taking them
					// from the animation thread. The grouping below must therefore match
					// ThreadAnimDiagnose's exactly, or the group numbers will not line up.
					DiagnoseReportBo reportBo = getLastReport2();
					List<DiagnoseReportItemBo> itemList = null;
					
					if (AppConfigParam.getInstance().isTouristMode(mContext)) {
						itemList = NanoHttpServer.getDiagnoseItems();
					} else {
						itemList = new DiagnoseReportItemTableMgr(mContext).findByReportId(reportBo.getReportId());
					}
						
					// Counts groups in the same order as the animation thread. Only the group
					// whose number equals msg.arg1 is added, so each tick appends the one group it
					// names.
					int index = 0;

					// merged[j] marks rows already folded into an earlier group with the same
					// check item name, so they never start a group of their own. For rows A:f1,
					// B:null, A:f2 the groups are 1 = A with f1 and f2, and 2 = B with no faults;
					// the third row is skipped.
					boolean[] merged = new boolean[itemList.size()];
					// 逐个取出检测项目与故障项
					for (int i = 0; i < itemList.size(); i++) {
						if (merged[i])
							continue;
						// 检测项目名称
						String itemName = itemList.get(i).getCheckItemTypeName();
						// 如果无故障项目
						if (itemList.get(i).getFaultItemName() == null) {
							// 构造单项检测项目数据
							DiagnoseDetailData detailData = new DiagnoseDetailData(itemName, null);
							// A row whose fault name is null forms a group by itself; later rows
							// with the same name are not merged into it.
							index++;
							// 准备更新UI必要数据
							if (index == msg.arg1) {
								// A new adapter over the whole accumulated list is set on each
								// tick instead of updating the old one. SafeLinearLayoutManager
								// catches index errors during layout while the list is swapped.
								detailList.add(detailData);
								DiagnoseAnimAdapter mDiagnoseDetailAdapter = new DiagnoseAnimAdapter(mContext);
								mDiagnoseDetailAdapter.setDiagnoseDatas(detailList);
								animRecycler.setLayoutManager(new SafeLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
								animRecycler.setItemAnimator(new DefaultItemAnimator());
								animRecycler.setAdapter(mDiagnoseDetailAdapter);
								// Stops scanning once the requested group is found; the groups
								// after it are built on later ticks.
								break;
							} else
								continue;
						}
						//如果有故障项
						// 构造故障子项目
						List<DiagnoseSubData> subDatas = new ArrayList<DiagnoseSubData>();
						// 如果子项目名称不为空
						if (!itemList.get(i).getFaultItemName().isEmpty() ){
							DiagnoseSubData subData = new DiagnoseSubData();
							subData.setSubItemName(itemList.get(i).getFaultItemName());
							subData.setSubItemContent(itemList.get(i).getFaultItemDesc());
							// 添加进入列表
							subDatas.add(subData);
						}
							

						// 拼接多个故障子项目
						for (int j = (i + 1); j < itemList.size(); j++) {

							// 如果检测项目名称相同则获取故障子项目
							if (itemList.get(j).getCheckItemTypeName().equals(itemName)) {
								// Only same-name rows with a fault name add sub-items. Every
								// same-name row is still marked merged, so a row without a fault
								// does not become a separate group.
								if (!StringUtils.isEmpty(itemList.get(j).getFaultItemName()) ) {
									// 构造故障子项目
									DiagnoseSubData subData = new DiagnoseSubData();
									subData.setSubItemName(itemList.get(j).getFaultItemName());
									subData.setSubItemContent(itemList.get(j).getFaultItemDesc());
									// 添加进入列表
									subDatas.add(subData);
								}
								// Marks the row as merged into this group, so the outer loop skips it.
								merged[j] = true;
							}
						}
						// The sub-item list can be empty when the first row's fault name is empty
						// and no later row adds one.
						DiagnoseDetailData detailData = new DiagnoseDetailData(itemName, subDatas);
						index++;
						// 准备更新UI必要数据
						if (index == msg.arg1) {
							detailList.add(detailData);
							DiagnoseAnimAdapter mDiagnoseDetailAdapter = new DiagnoseAnimAdapter(mContext);
							mDiagnoseDetailAdapter.setDiagnoseDatas(detailList);
							animRecycler.setLayoutManager(new SafeLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
							animRecycler.setItemAnimator( new DefaultItemAnimator());
							animRecycler.setAdapter(mDiagnoseDetailAdapter);
							// Scrolls so the newest entry stays in view; only groups built through
							// this fault path do this.
							animRecycler.scrollToPosition(animRecycler.getAdapter().getItemCount() - 1);
							break;
						} else
							continue;
					}
				} else {
					// 设置为非诊断状态
					AppConfigParam.getInstance().setDiagnosing(false);
					// 显示结果
					showReportResult();
					detailList.clear();
				}
			}
		}
	};
	
	/**
	 * 显示诊断条目
	 */
	private void showDiagnoseItems(DiagnoseReportBo reportBo){
		// 设置为可见
		detailRecycler.setVisibility(View.VISIBLE);
		
		// Reads rows from NanoHttpServer in tourist mode, otherwise by the report's id from the
		// local item table. reportBo is used only in the second case.
		List<DiagnoseReportItemBo> itemList = null;
		if (AppConfigParam.getInstance().isTouristMode(mContext)) {
			itemList = NanoHttpServer.getDiagnoseItems();
		} else {
			itemList = new DiagnoseReportItemTableMgr(mContext).findByReportId(reportBo.getReportId());
		}
		// A local list, separate from the detailList field used by the animation, so the final
		// result is built fresh from the stored report.
		ArrayList<DiagnoseDetailData> detailList = new ArrayList<>();
		// Counts groups whose first row has a non-empty fault name, not the number of fault
		// sub-items. For rows A:f1, B:null, A:f2 the list has 2 entries and count is 1.
		int count = 0;
		
		// Groups rows by check item name in list order; each group sits at the position of its
		// first row.
		boolean[] merged = new boolean[itemList.size()];
		// 逐个取出检测项目与故障项
		for (int i = 0; i < itemList.size(); i++) {
			if (merged[i])
				continue;
			// 检测项目名称
			String itemName = itemList.get(i).getCheckItemTypeName();
			
			// 如果无故障项目
			if (StringUtils.isEmpty(itemList.get(i).getFaultItemName())) {
				// 构造单项检测项目数据
				DiagnoseDetailData detailData = new DiagnoseDetailData(itemName, null);
				
				// 添加进入列表
				detailList.add(detailData);
			}
			// 如果有故障项
			else {
				// 构造故障子项目
				List<DiagnoseSubData> subDatas = new ArrayList<DiagnoseSubData>();
				if (!itemList.get(i).getFaultItemName().isEmpty() ){
					// 构造故障子项目
					DiagnoseSubData subData = new DiagnoseSubData();
					subData.setSubItemName(itemList.get(i).getFaultItemName());
					subData.setSubItemContent(itemList.get(i).getFaultItemDesc());
					// 添加进入列表
					subDatas.add(subData);
					count++;
				}
				
				// 拼接多个故障子项目
				for (int j = (i + 1); j < itemList.size(); j++) {

					// 如果检测项目名称相同则获取故障子项目
					if (itemList.get(j).getCheckItemTypeName().equals(itemName)) {
						if (!StringUtils.isEmpty(itemList.get(j).getFaultItemName()) ) {
							// 构造故障子项目
							DiagnoseSubData subData = new DiagnoseSubData();
							subData.setSubItemName(itemList.get(j).getFaultItemName());
							subData.setSubItemContent(itemList.get(j).getFaultItemDesc());
							// 添加进入列表
							subDatas.add(subData);
						}
							
						// Marks the row as merged into this group, so the outer loop skips it.
						merged[j] = true;
					}
				}
				DiagnoseDetailData detailData = new DiagnoseDetailData(itemName, subDatas);
				
				// 添加进入列表
				detailList.add(detailData);
			}
		}
		if(detailList != null){
			// 替换结果显示内容
			countText.setVisibility(View.VISIBLE);
			// With the example above the text reads 共扫描了2项，以下1项有问题:. With no counted fault group
			// it reports the total and that no problem was found.
			if (count == 0) {
				countText.setText("共扫描了" + detailList.size() + "项" + "，" + "未发现问题" + ":");
			} else {
				countText.setText("共扫描了" + detailList.size() + "项" + "，" + "以下" + count + "项" + "有问题" + ":");
			}
			// The full result uses DiagnoseDetailAdapter on detailRecycler, while the animation
			// uses DiagnoseAnimAdapter on animRecycler.
			DiagnoseDetailAdapter mDiagnoseDetailAdapter = new DiagnoseDetailAdapter();
			mDiagnoseDetailAdapter.setData(detailList);
			detailRecycler.setLayoutManager(new SafeLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
			detailRecycler.setItemAnimator(new DefaultItemAnimator());
			detailRecycler.setAdapter(mDiagnoseDetailAdapter);
		}
	}
	
	/**
	 * 诊断完成
	 *
	 * @param result
	 *            结果
	 */
	private void onDiagnoseFinished(int result) {
		// 0 means the request succeeded with an accepted check result. sendDiagnoseRequest passes
		// -500 or the server error code for every other outcome, and those take the failure path
		// below.
		if (result == 0) {
			// 线程动画显示
			ThreadAnimDiagnose threadAnimDiagnose = new ThreadAnimDiagnose(resultHandler);
			Thread thread = new Thread(threadAnimDiagnose);
			thread.start();
			return;
		}
		// 诊断失败,则设置为非诊断状态
		AppConfigParam.getInstance().setDiagnosing(false);
		// 显示结果
		showReportResult();
		// Toast
		ToastUtil.showToast(mContext, "诊断失败");
	}
	
	/**
	 * 分数显示
	 */
	private void showScore(int score) {
		// Sets the ring first, then picks a color band: below 80 is red, 80 to 99 is orange, and
		// 100 or more is gold. A score of 85 gives the orange background, ring and text.
		scoreRing.setProgress(score);
		// The booking link and default hint are restored here each time, so an earlier gold score
		// does not leave them changed for a lower one.
		orderText.setVisibility(View.VISIBLE);
		hintText.setText(hintDefault);
		if (score < 80) {
			bgImage.setImageResource(R.drawable.bk_red);
			scoreRing.setCricleProgressColor(Color.rgb(255, 51, 51));
			scoreText.setTextColor(Color.rgb(255, 51, 51));
			scoreSubText.setTextColor(Color.rgb(255, 52, 52));
		} else if (score < 100) {
			bgImage.setImageResource(R.drawable.bk_orange);
			scoreRing.setCricleProgressColor(Color.rgb(252, 157, 88));
			scoreText.setTextColor(Color.rgb(252, 157, 88));
			scoreSubText.setTextColor(Color.rgb(252, 157, 88));
		} else {
			bgImage.setImageResource(R.drawable.bk_gold);
			// The gold band replaces the default hint and booking link set above.
			orderText.setVisibility(View.GONE);
			hintText.setText(("车辆状态良好，请继续保持"));
			scoreRing.setCricleProgressColor(Color.rgb(193, 151, 112));
			scoreText.setTextColor(Color.rgb(193, 151, 112));
			scoreSubText.setTextColor(Color.rgb(193, 151, 112));
		}
		scoreText.setText(String.valueOf(score) + " ");
	}

	/**
	 * 短暂延时后向handler发送一条空消息
	 */
	public class ThreadWait implements Runnable {
		private Handler handler = null;
		private int delay = 0;

		public ThreadWait(Handler handler) {
			this.handler = handler;
			// The delay is fixed at 10 ms. The thread only hands control back to the handler's
			// thread a moment later.
			this.delay = 10;
		}

		@Override
		public void run() {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Sent even if the sleep was interrupted, so an interruption does not stop the
			// request.
			Message msg = new Message();
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 按检测项逐个发送计数消息以驱动诊断动画，结束时发送99999
	 */
	public class ThreadAnimDiagnose implements Runnable {
		private Handler handler = null;

		public ThreadAnimDiagnose(Handler handler) {
			this.handler = handler;
		}

		// 等待0.3秒显示计数数字
		@Override
		public void run() {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Runs on the worker thread. Both early exits below send only the end marker, so the
			// screen goes straight to the result view.
			String userId = AppContext.getValue("user_id");
			// 如果未登录状态
			if (StringUtils.isEmpty(userId)){
				Message message = new Message();
				message.arg1 = 99999;
				handler.sendMessage(message);
				return;
			}
			
			DiagnoseReportBo reportBo = getLastReport2();
			
			if(reportBo == null){
				Message message = new Message();
				message.arg1 = 99999;
				handler.sendMessage(message);
				return;
			}
			
			// 从数据库中读取一份数据
			List<DiagnoseReportItemBo> itemList = null;
			if (AppConfigParam.getInstance().isTouristMode(mContext)) {
				itemList = NanoHttpServer.getDiagnoseItems();
			} else {
				itemList = new DiagnoseReportItemTableMgr(mContext).findByReportId(reportBo.getReportId());
			}
			
			// Numbers groups from 1 in the same order in which resultHandler rebuilds them, so a
			// message with arg1 = 3 asks the handler for the third group.
			int index = 0;
			List<String> subDatas = null;

			boolean[] merged = new boolean[itemList.size()];
			// 逐个取出检测项目与故障项
			for (int i = 0; i < itemList.size(); i++) {
				if (merged[i])
					continue;
				// 检测项目名称
				String itemName = itemList.get(i).getCheckItemTypeName();
				// 如果无故障项目
				if (itemList.get(i).getFaultItemName() == null) {
					// A null fault name makes a one-row group.
					index++;
				}
				// 如果有故障项
				else {
					// 构造故障子项目
					subDatas = new ArrayList<String>();
					if (!itemList.get(i).getFaultItemName().isEmpty() )
						subDatas.add(itemList.get(i).getFaultItemName());

					// 拼接多个故障子项目
					for (int j = (i + 1); j < itemList.size(); j++) {

						// 如果检测项目名称相同则获取故障子项目
						if (itemList.get(j).getCheckItemTypeName().equals(itemName)) {
							if (!StringUtils.isEmpty(itemList.get(j).getFaultItemName()) )
								subDatas.add(itemList.get(j).getFaultItemName());
							// Marks the row as merged into this group, so the outer loop skips it.
							merged[j] = true;
						}
					}
					// A group counts once, however many same-name rows it absorbed.
					index++;
				}
				// Checked before the per-group pause, so a cancelled run stops without posting the
				// current group.
				if (cancelled)
					break;
				try {
					// Each group stays on screen about 1.8 s before the next number is posted.
					// With three groups, messages 1, 2 and 3 arrive roughly 2.1, 3.9 and 5.7 s
					// after the thread starts, and 99999 about 1.5 s later, at 7.2 s.
					Thread.sleep(1800);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				Message message = new Message();
				message.arg1 = index;
				handler.sendMessage(message);
			}
			// 如果是取消
			if (cancelled) {
				Message message = new Message();
				message.arg1 = 99999;
				handler.sendMessage(message);
			} else {
				// Leaves the last group on screen for another 1.5 s before the end marker switches
				// to the result view.
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				Message message = new Message();
				message.arg1 = 99999;
				handler.sendMessage(message);
			}

		}
	}
	
	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		// The right title button opens the diagnosis record screen and the left one closes this
		// screen. Both are refused with a toast while a run is in progress.
		titleView = (CustomTitleView) findViewById(R.id.ctv_title);
		titleView.setRightViewClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppConfigParam.getInstance().isDiagnosing()){
					ToastUtil.showToast(mContext, "正在进行深度检测，请稍后");
					return;
				}
				
				recordEvent("detectionHistory");
				startActivity(new Intent(DiagnoseActivity.this,DiagnoseRecordActivity.class));
			}
		});
		titleView.setLeftViewClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppConfigParam.getInstance().isDiagnosing()){
					ToastUtil.showToast(mContext, "正在进行深度检测，请稍后");
					return;
				}
				finish();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		
		bgImage = (ImageView)findViewById(R.id.iv_bg);
		// 初始化空闲UI
		mFloatView = (CustomFloatView)findViewById(R.id.custom_float_view);
		startButton = (ImageView)findViewById(R.id.iv_start_diagnose);
		progressBar = (ProgressBar)findViewById(R.id.progress_pb);
		diagnosingText = (TextView)findViewById(R.id.tv_diagnose_ing);
		// 诊断模块
		diagnoseLayout = (RelativeLayout)findViewById(R.id.rll_diagnose);
		scoreRing = (RoundProgressBar)findViewById(R.id.roundProgressBar);
		scoreLayout = (RelativeLayout)findViewById(R.id.rll_diagnose_score);
		scoreText = (TextView)findViewById(R.id.tv_score);
		scoreSubText = (TextView)findViewById(R.id.tv_score_sub);
		nullDiagnoseImage = (ImageView)findViewById(R.id.iv_null_diagnose);
		// 上次诊断时间展示
		lastDiagnoseLayout = (LinearLayout)findViewById(R.id.lnl_last_diagnose);
		lastTimeText = (TextView)findViewById(R.id.tv_last_time);
		// 结果展示
		resultLayout = (RelativeLayout)findViewById(R.id.rll_result);
		countText = (TextView)findViewById(R.id.tv_diagnose_count);
		detailRecycler = (RecyclerView)findViewById(R.id.recyclerView_diagnose);
		
		timeText = (TextView)findViewById(R.id.tv_time);
		// 再次诊断模块
		reDiagnoseLayout = (RelativeLayout)findViewById(R.id.rll_re_diagnose);
		hintText = (TextView)findViewById(R.id.tv_hint);
		// Saved before anything changes it, so showScore can put the layout's hint text back after
		// the gold band has replaced it.
		hintDefault = hintText.getText();
		orderText = (TextView)findViewById(R.id.tv_order);
		// 动画模块
		animLayout = (RelativeLayout)findViewById(R.id.rll_anim);
		animRecycler = (RecyclerView)findViewById(R.id.recyclerView_anim);
		
		// The start button and the re-diagnose area both route to onClick, which starts the same
		// diagnosis.
		startButton.setOnClickListener(this);
		reDiagnoseLayout.setOnClickListener(this);
		orderText.setOnClickListener(new OnClickListener() {
			 @Override
			public void onClick(View v) {
				 // The booking link is shown only when showScore sees a score below 100.
				 startActivity(new Intent(DiagnoseActivity.this,BesPeakMainActivity.class));
			}
		 });
	}
	
	
	@Override
	protected int getTitleViewId() {
		// Gives the base class the same title view id that initTitleBar looks up.
		return R.id.ctv_title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound here, before onResume shows the last report through them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diagnose_alayout);
		initTitleBar();
		initViews();
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			// Only the two diagnosis triggers act; other ids are ignored.
			switch (v.getId()) {
			case R.id.iv_start_diagnose:
			case R.id.rll_re_diagnose:
				startDiagnosis();
				break;
			}
		}
	}
	
	private void startDiagnosis(){
		
		// The start button is visible only in the initial no-report state, so its visibility tells
		// a first run from a repeat run for the event name.
		if(startButton.getVisibility() == View.VISIBLE)
			recordEvent("startDetection");
		else
			recordEvent("restartDetection");
		
		// Returns while a run is active, so repeated taps do not start a second request.
		if(AppConfigParam.getInstance().isDiagnosing())
			return;
		
		// 设置诊断中的状态
		AppConfigParam.getInstance().setDiagnosing(true);
		// 背景设为金色
		bgImage.setImageResource(R.drawable.bk_gold);
		//动画初始状态
		nullDiagnoseImage.setVisibility(View.VISIBLE);
		// Switches to the in-progress view: the spinner and its text are shown; the score, result,
		// last-time and re-diagnose parts are hidden; then the animation list area is shown.
		progressBar.setVisibility(View.VISIBLE);
		diagnosingText.setVisibility(View.VISIBLE);
		animLayout.setVisibility(View.GONE);
		// 隐藏开始按钮
		startButton.setVisibility(View.GONE);
		// 设置为不可见
		scoreLayout.setVisibility(View.GONE);
		lastDiagnoseLayout.setVisibility(View.GONE);
		// 结果隐藏
		resultLayout.setVisibility(View.GONE);
		scoreRing.setVisibility(View.GONE);
		// 再次诊断属性隐藏
		reDiagnoseLayout.setVisibility(View.GONE);
		
		scoreRing.setVisibility(View.GONE);
		
		
		animLayout.setVisibility(View.VISIBLE);
		// Pivot type 1 is relative to the view itself, so the turn is about its center. A repeat
		// count of -1 repeats without end, one full turn per 300 ms.
		RotateAnimation animation = new RotateAnimation(0, 360, 1, 0.5f, 1, 0.5f);
		animation.setInterpolator(new LinearInterpolator());// 停止前不减速
		animation.setDuration(300);// 设置动画持续时间
		animation.setRepeatCount(-1);
		animation.setFillAfter(true);// 保持动画完成状态
		
		// 延时后发送诊断请求
		ThreadWait run = new ThreadWait(requestHandler);
		Thread thread = new Thread(run);
		thread.start();
	}
	
	/**
	 * 初始化HomeListener
	 */
	private void registerHomeListener() {
		// Resets the cancel flag on every resume, even when a watcher already exists.
		cancelled=false;
		// onPause clears the field, so a new watcher is normally built on each resume.
		if (homeListener != null)
			return;
		homeListener = new HomeListener(mContext);
		// 注册home键监听
		homeListener.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
			// Both callbacks are empty, so Home presses are watched but cause no action here.
			@Override
			public void onHomePressed() {

			}

			@Override
			public void onHomeLongPressed() {

			}
		});
		homeListener.startWatch();
	}
	
	/**
	 * 发送车辆诊断请求
	 */
	private void sendDiagnoseRequest() {
		// 获取车辆VIN
		String carVin = AppContext.getValue("vin");
		
		// Only the VIN stored under the vin key is put in the request.
		SendDiagnoseRequest request = new SendDiagnoseRequest();
		request.setVin(carVin);
		
		SendDiagnoseModel model = new SendDiagnoseModel(mContext);
		model.sendRequest(request, new SendDiagnoseListener() {
			@Override
			public void onResponse(SendDiagnoseResponse response, NetProgressDialog dialog) {
				// A missing response is handled like a failed check, with code -500.
				if(response == null){
					onDiagnoseFinished(-500);
					return;
				}
				int errorCode = response.getErrorCode();
				
				if (errorCode == 0) {
					
					// The response is stored before its result is checked, and only outside
					// tourist mode, where reports come from the local tables.
					if (!AppConfigParam.getInstance().isTouristMode(mContext))
						DiagnoseDataStorage.saveDiagnoseData(mContext, response);
						
					// 检测结果
					String result = response.getCheckResult();
					if(StringUtils.isEmpty(result)){
						onDiagnoseFinished(-500);
						return;
					}
					
					// The check result must be a decimal integer string; Integer.parseInt throws
					// NumberFormatException otherwise.
					int checkResult = Integer.parseInt(result);
					
					// Only results 0 and 1 start the animation. Any other value, such as 2, ends
					// as failure -500.
					if(checkResult == 0 || checkResult == 1){
						//跳转动画
						onDiagnoseFinished(0);
						return;
					}
					onDiagnoseFinished(-500);
					return;
					
				} else if (errorCode == -101) {
					// Error -101 posts a ForceQuitEvent on the default EventBus and returns
					// without calling onDiagnoseFinished.
					ForceQuitEvent event = new ForceQuitEvent();
					org.greenrobot.eventbus.EventBus.getDefault().post(event);
					return;
				}
				// Any other error code, such as -1, is passed on as the failure result and shows
				// the failure toast.
				onDiagnoseFinished(errorCode);
			}
		});
	}
	
	private void showReportResult() {
		// Shows the final result view for the latest report, or the initial state when there is
		// none.
		DiagnoseReportBo reportBo = getLastReport2();
		
		if(reportBo == null){
			showInitialState();
			return;
		}
		
		scoreLayout.setVisibility(View.VISIBLE);
		// 隐藏空闲状态UI
		nullDiagnoseImage.setVisibility(View.GONE);
		// 隐藏空闲状态下诊断时间与信息UI
		lastDiagnoseLayout.setVisibility(View.GONE);
		// 隐藏动画
		startButton.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		diagnosingText.setVisibility(View.GONE);
		// 隐藏时间
		timeText.setVisibility(View.GONE);
		// 展示结果
		resultLayout.setVisibility(View.VISIBLE);
		animLayout.setVisibility(View.GONE);
		
		scoreRing.setVisibility(View.VISIBLE);
		
		// The right title text 记录 marks the record link; showInitialState empties it.
		titleView.setTvRight("记录");
		
		//显示时间
		timeText.setText("【" + TimeUtils.formatDateTime(reportBo.getCheckTime()) + "】");
		// 显示分数
		showScore(reportBo.getScoreByShow());
		// 显示报告结果
		showDiagnoseItems(reportBo);

	}
	
	
	/**
	 * 获取最近的报告
	 */
	private DiagnoseReportBo getLastReport2() {
		DiagnoseReportBo reportBo = null;
		
		// In tourist mode the last element of the NanoHttpServer list counts as the latest, and a
		// null or empty list gives null. Otherwise the report table manager supplies it. Called
		// from both the main thread and the animation thread.
		if (AppConfigParam.getInstance().isTouristMode(this)) {
			List<DiagnoseReportBo> list = NanoHttpServer.getDiagnoseList();
			if(list == null || list.size() ==0){
				reportBo = null;
			}
			else{
				reportBo = list.get(list.size() - 1);
			}
			
		} else {
			reportBo = new DiagnoseReportTableMgr(mContext).getLastReport();
		}
		
		return reportBo;
	}
	
	/**
	 * 显示上次诊断时间与布局
	 */
	private void showLastDiagnoseTime() {
		
		// Skipped while a run is active, so resuming mid-run keeps the in-progress or animation
		// view instead of jumping to the last result.
		if(AppConfigParam.getInstance().isDiagnosing())
			return;
		
		DiagnoseReportBo reportBo = getLastReport2();
		
		if(reportBo == null){
			showInitialState();
			return;
		}
		
		// Summary view: the score ring, the last check time and the re-diagnose area, without the
		// item list.
		scoreLayout.setVisibility(View.VISIBLE);
		// 展示诊断时间与信息UI
		lastDiagnoseLayout.setVisibility(View.VISIBLE);
		// 展示再次诊断属性
		scoreRing.setVisibility(View.VISIBLE);
		reDiagnoseLayout.setVisibility(View.VISIBLE);
		// 隐藏空闲状态UI
		nullDiagnoseImage.setVisibility(View.GONE);
		// 隐藏结果
		resultLayout.setVisibility(View.GONE);
		// 隐藏开始动画
		startButton.setVisibility(View.GONE);
		timeText.setVisibility(View.GONE);
		// 隐藏动画
		animLayout.setVisibility(View.GONE);
		titleView.setTvRight("记录");
		// 显示分数
		showScore(reportBo.getScoreByShow());
		// The check time is parsed with StringUtils.toLong before formatting.
		lastTimeText.setText("上次诊断时间" + " 【"
				+ TimeUtils.formatTime(StringUtils.toLong(reportBo.getCheckTime())) + "】");
	}

	/**
	 * 显示空闲状态UI
	 */
	private void showInitialState() {
		
		// 展示空闲状态UI
		nullDiagnoseImage.setVisibility(View.VISIBLE);
		// Idle view: only the placeholder image and the start button stay visible.
		progressBar.setVisibility(View.GONE);
		diagnosingText.setVisibility(View.GONE);

		// 显示可诊断按钮
		startButton.setVisibility(View.VISIBLE);
		// 隐藏分数
		scoreLayout.setVisibility(View.GONE);
		// 隐藏空闲状态下诊断时间与信息UI
		lastDiagnoseLayout.setVisibility(View.GONE);
		// 隐藏结果
		resultLayout.setVisibility(View.GONE);
		// 隐藏圆环
		scoreRing.setVisibility(View.GONE);
		// No report exists in this state, so the record text is emptied.
		titleView.setTvRight("");
		// 隐藏时间
		timeText.setVisibility(View.GONE);
		// 隐藏再次诊断属性
		reDiagnoseLayout.setVisibility(View.GONE);
		// 隐藏动画
		animLayout.setVisibility(View.GONE);
	}

	@Override
	/**
	 * 屏蔽返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back during a run shows a toast and returns false without passing the key to
		// super.onKeyDown. Other keys, and back when idle, go through the normal handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && AppConfigParam.getInstance().isDiagnosing()){
			// 深度检测中，返回无效
			ToastUtil.showToast(mContext, "正在进行深度检测，请稍后");
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 注册home监听
		registerHomeListener();
		// 显示上次诊断信息
		showLastDiagnoseTime();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The watcher is stopped and dropped on every pause; registerHomeListener recreates it on
		// resume.
		homeListener.stopWatch();
		homeListener = null;
	}

	/**
	 * 忽略布局时的IndexOutOfBoundsException
	 */
	private class SafeLinearLayoutManager extends LinearLayoutManager {

		public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
			super(context, orientation, reverseLayout);
		}

		@Override
		public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
			try {
				// An IndexOutOfBoundsException here is printed and swallowed, so that layout pass
				// ends without rethrowing. Both lists use this manager, and both get new adapters
				// on each update.
				super.onLayoutChildren(recycler, state);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}
}
