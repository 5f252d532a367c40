/*
 * Message center screen that shows one CustomMessageLayout row per message category, each holding
 * the latest message of its type. On every resume, and when event 272 arrives, refreshMessages
 * loads the last messages through KernelDataMgr, hides all rows, then shows and fills only the
 * rows that have data. A tap opens MessageInfoActivity with a title and a numeric type, or
 * EvaluateListActivity for evaluations. A long press opens a confirm dialog whose OK deletes that
 * category's messages and some related table records, then refreshes. The type codes must stay
 * consistent across onClick, refreshMessages, the delete dialog and CustomMessageLayout.setData.
 */
package com.qualatra.gwead.business.message.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.qualatra.util.LogUtils;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.EvaluateCccBo;
import com.qualatra.gwead.base.database.bo.MessageInfoBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.DetectionReportTableMgr;
import com.qualatra.gwead.base.service.data.EServiceStatusTableMgr;
import com.qualatra.gwead.base.service.data.EvaluateCccTableMgr;
import com.qualatra.gwead.base.service.data.MassTableMgr;
import com.qualatra.gwead.base.service.data.TServiceStatusTableMgr;
import com.qualatra.gwead.base.service.data.VehicleManagerTableMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.message.evaluate.EvaluateListActivity;
import com.qualatra.gwead.common.widget.DelDialogView;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：消息中心主页上面部分对应的Activity
 */
public class MessageActivity extends BaseActivity implements View.OnLongClickListener {
	/**
	 * refreshMessages switches these rows between GONE and VISIBLE. Each field is bound to its
	 * view by id in initViews.
	 */
	private CustomMessageLayout massLayout, // 系统通知
			railLayout, // 电子围栏
			maintainLayout, // 保养信息
			chargingLayout, // 充电信息
			airLayout, // 空调信息
			exceptionLayout, // 异常信息
			evaluateLayout, // 服务评价
			tServiceLayout, // T服务
			eServiceLayout, // 基础服务进度提醒
			accountConflictLayout, // 账号异常提醒
			vehicleManageLayout, // 车辆管理通知信息
			detectionReportLayout; // 检测报告信息

	/**
	 * Made visible only when getLastMessage returns an empty list.
	 */
	private LinearLayout noMoreLayout; // 无新消息时显示

	/**
	 * Used by the delete dialog. refreshMessages creates its own local instance, which shadows
	 * this field.
	 */
	private KernelDataMgr kernelDataMgr;

	/**
	 * Created on the first long press and reused afterwards. Its listeners are set again on every
	 * showDeleteDialog call.
	 */
	private DelDialogView deleteDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, because every findViewById there resolves against this
		// layout.
		setContentView(R.layout.message_alayout);

		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		accountConflictLayout = (CustomMessageLayout) findViewById(R.id.message_account_conflict);
		vehicleManageLayout = (CustomMessageLayout) findViewById(R.id.message_vehicle_manage);
		railLayout = (CustomMessageLayout) findViewById(R.id.message_rail);
		maintainLayout = (CustomMessageLayout) findViewById(R.id.message_maintain);
		chargingLayout = (CustomMessageLayout) findViewById(R.id.message_charging);
		airLayout = (CustomMessageLayout) findViewById(R.id.message_air);
		exceptionLayout = (CustomMessageLayout) findViewById(R.id.message_exception);
		evaluateLayout = (CustomMessageLayout) findViewById(R.id.message_evaluate);
		tServiceLayout = (CustomMessageLayout) findViewById(R.id.message_t_service);
		eServiceLayout = (CustomMessageLayout) findViewById(R.id.message_e_service);
		massLayout = (CustomMessageLayout) findViewById(R.id.message_mass);
		detectionReportLayout = (CustomMessageLayout) findViewById(R.id.message_detection_report);

		noMoreLayout = (LinearLayout) findViewById(R.id.no_more_message_lnl);

		// The activity handles the clicks itself, and onClick dispatches on the view id.
		accountConflictLayout.setOnClickListener(this);
		vehicleManageLayout.setOnClickListener(this);
		railLayout.setOnClickListener(this);
		maintainLayout.setOnClickListener(this);
		chargingLayout.setOnClickListener(this);
		evaluateLayout.setOnClickListener(this);
		tServiceLayout.setOnClickListener(this);
		eServiceLayout.setOnClickListener(this);
		massLayout.setOnClickListener(this);
		detectionReportLayout.setOnClickListener(this);
		airLayout.setOnClickListener(this);
		exceptionLayout.setOnClickListener(this);


		// Long presses go to onLongClick, which opens the delete dialog for that row's id.
		accountConflictLayout.setOnLongClickListener(this);
		vehicleManageLayout.setOnLongClickListener(this);
		railLayout.setOnLongClickListener(this);
		maintainLayout.setOnLongClickListener(this);
		chargingLayout.setOnLongClickListener(this);
		evaluateLayout.setOnLongClickListener(this);
		tServiceLayout.setOnLongClickListener(this);
		eServiceLayout.setOnLongClickListener(this);
		massLayout.setOnLongClickListener(this);
		airLayout.setOnLongClickListener(this);
		exceptionLayout.setOnLongClickListener(this);

		// Created here so it is ready before any delete can be confirmed.
		kernelDataMgr = new KernelDataMgr(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// The intent is built before the switch. The evaluation case ignores it and starts
		// EvaluateListActivity, and an id that matches no case starts nothing.
		Intent intent = new Intent(MessageActivity.this, MessageInfoActivity.class);
		switch (id) {

		case R.id.message_rail:// 电子围栏
			intent.putExtra("title", "电子围栏");
			// The type extra is the same code used in refreshMessages and deleteMessage, e.g. rail
			// maps to 11.
			intent.putExtra("type", 11);
			startActivity(intent);
			break;
		case R.id.message_maintain:// 保养信息
			intent.putExtra("title", "保养提醒");
			intent.putExtra("type", 18);
			startActivity(intent);
			break;
		case R.id.message_charging:// 充电信息
			intent.putExtra("title", "充电信息");
			intent.putExtra("type", 13);
			startActivity(intent);
			break;
		case R.id.message_air:// 空调信息
			intent.putExtra("title", "空调信息");
			intent.putExtra("type", 14);
			startActivity(intent);
			break;
		case R.id.message_exception:// 异常信息
			intent.putExtra("title", "异常提醒");
			intent.putExtra("type", 15);
			startActivity(intent);
			break;
		case R.id.message_evaluate:// 服务评价
			// The evaluation list opens with no title or type extras.
			trackEvent("evaluateList");
			startActivity(new Intent(this, EvaluateListActivity.class));
			break;
		case R.id.message_t_service:// T服务
			trackEvent("tserviceHistory");
			intent.putExtra("title", "服务提醒");
			intent.putExtra("type", 23);
			startActivity(intent);
			break;
		case R.id.message_e_service:// 基础服务进度
			trackEvent("eserviceHistory");
			intent.putExtra("title", "基础服务进度提醒");
			intent.putExtra("type", 24);
			startActivity(intent);
			break;
		case R.id.message_mass:// 系统通知
			trackEvent("useSystemNotififcation");
			intent.putExtra("title", "系统通知");
			intent.putExtra("type", 10);
			startActivity(intent);
			break;
		case R.id.message_detection_report:
			// 保养报告
			intent.putExtra("title", "保养报告");
			intent.putExtra("type", 27);
			startActivity(intent);
			break;
		case R.id.message_vehicle_manage:
			// 车辆管理通知
			trackEvent("tserviceHistory");
			intent.putExtra("title", "车辆管理通知");
			intent.putExtra("type", 28);
			startActivity(intent);
			break;
		case R.id.message_account_conflict:
			// 账号异常提醒
			trackEvent("tserviceHistory");
			intent.putExtra("title", "账号异常提醒");
			intent.putExtra("type", 36);
			startActivity(intent);
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// 是否要删除这一条
		showDeleteDialog(v.getId());
		// Returning true consumes the long press, so a normal click is not also delivered to
		// onClick.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on each resume means rows, red icons and deletions are current after coming
		// back from a detail screen.
		refreshMessages();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected int getLayoutId() {
		return R.id.ctv_title;
	}

	/**
	 * 取得最新一条消息并显示
	 */
	private void refreshMessages() {
		// This local instance shadows the field, so the field is only used for deletes.
		KernelDataMgr kernelDataMgr = new KernelDataMgr(this);
		List<MessageInfoBo> messageInfoBo = kernelDataMgr.getLastMessage();

		// When no messages exist, every row is hidden below and only the empty-message view shows.
		if (messageInfoBo.size() == 0) {
			noMoreLayout.setVisibility(View.VISIBLE);
		} else {
			noMoreLayout.setVisibility(View.GONE);
		}

		// All rows are hidden first so that a row whose type no longer has a message does not stay
		// visible from an earlier refresh.
		accountConflictLayout.setVisibility(View.GONE);
		vehicleManageLayout.setVisibility(View.GONE);
		railLayout.setVisibility(View.GONE);
		maintainLayout.setVisibility(View.GONE);
		chargingLayout.setVisibility(View.GONE);
		airLayout.setVisibility(View.GONE);
		exceptionLayout.setVisibility(View.GONE);
		evaluateLayout.setVisibility(View.GONE);
		tServiceLayout.setVisibility(View.GONE);
		eServiceLayout.setVisibility(View.GONE);
		massLayout.setVisibility(View.GONE);
		detectionReportLayout.setVisibility(View.GONE);

		// Each entry reveals one row. If two entries share a type, the later one overwrites the
		// earlier. A type with no case, such as 26, is only logged.
		for (MessageInfoBo bo : messageInfoBo) {
			int type = bo.getType();
			LogUtils.logInfo("type", type + "");
			String details = bo.getContent();
			String time = TimeUtils.formatTime(bo.getCreateTime());
			switch (type) {
			case 10:
				massLayout.setVisibility(View.VISIBLE);
				// The first argument is the icon label that CustomMessageLayout.setData matches,
				// and the third is the displayed title. For example, type 11 uses label "围栏" with
				// title "电子围栏报警".
				massLayout.setData("系统通知", details, "系统通知", time);
				break;
			case 23:
				tServiceLayout.setVisibility(View.VISIBLE);
				tServiceLayout.setData("服务提醒", details, "服务提醒", time);
				break;
			case 24:
				eServiceLayout.setVisibility(View.VISIBLE);
				eServiceLayout.setData("基础服务进度提醒", details, "基础服务进度提醒", time);
				break;
			case 11:
				railLayout.setVisibility(View.VISIBLE);
				railLayout.setData("围栏", details, "电子围栏报警", time);
				break;
			case 15:
				exceptionLayout.setVisibility(View.VISIBLE);
				exceptionLayout.setData("异常", details, "异常", time);
				break;
			case 18:
				maintainLayout.setVisibility(View.VISIBLE);
				maintainLayout.setData("保养", details, "保养提醒", time);
				break;
			case 13:
				chargingLayout.setVisibility(View.VISIBLE);
				chargingLayout.setData("充电", details, "充电", time);
				break;
			case 14:
				airLayout.setVisibility(View.VISIBLE);
				airLayout.setData("空调", details, "空调", time);
				break;
			case 22:
				evaluateLayout.setVisibility(View.VISIBLE);
				// The evaluation row shows fixed text from getEvaluateText rather than the message
				// content.
				evaluateLayout.setData("服务评价", getEvaluateText(MessageActivity.this, bo.getUserId(), bo.getId()),
						"服务评价", time);
				break;
			case 27:
				// 保养报告
				detectionReportLayout.setVisibility(View.VISIBLE);
				detectionReportLayout.setData("保养报告", details, "保养报告", time);
				break;
			case 28:
				vehicleManageLayout.setVisibility(View.VISIBLE);
				vehicleManageLayout.setData("车辆管理通知", details, "车辆管理通知", time);
				break;
			case 36:
				accountConflictLayout.setVisibility(View.VISIBLE);
				accountConflictLayout.setData("账号异常提醒", details, "账号异常提醒", time);
				break;
			}

		}
	}

	/**
	 * 取得评价空间显示的数据
	 * 
	 * @param context
	 * @param userId
	 * @param id
	 */
	private String getEvaluateText(Context context, String userId, String id) {
		EvaluateCccTableMgr evaluateCccTableMgr = new EvaluateCccTableMgr(context);
		// The evaluation record is looked up by user id and message id.
		EvaluateCccBo evaluateCccBo = evaluateCccTableMgr.findByMessageId(userId, id);
		String text = "您有一条服务需要评价,您的满意是我们不懈的追求！";
		// Only an evaluate value of exactly "1" counts as already rated. A missing record or any
		// other value keeps the prompt text.
		if (evaluateCccBo != null && "1".equals(evaluateCccBo.getEvaluate())) {
			// 已评价
			text = "感谢您的评价，我们会更加努力改善我们的服务！";
		}
		return text;
	}

	@Override
	@Subscribe
	public void onEventMainThread(BaseEvent event) {
		super.onEventMainThread(event);
		// Only event type 272 is acted on here; other types get only the base-class handling
		// above.
		switch (event.getEventType()) {

		case 272:
			refreshMessages();
			break;
		}
	}

	/**
	 * viewId is the id of the long-pressed row. The OK listener captures it to decide what to
	 * delete.
	 */
	protected void showDeleteDialog(final int viewId) {
		if (deleteDialog == null) {
			deleteDialog = new DelDialogView(this);
		}
		// The listener is replaced on each call, so OK always acts on the most recently
		// long-pressed row.
		deleteDialog.setOnClickOkListener(new DelDialogView.OnClickOkListener() {
			@Override
			public void onClickOk() {
				// Rapid repeat taps are ignored and the dialog stays open.
				if (!ClickUtil.isFastDoubleClick()) {
					switch (viewId) {
					case R.id.message_rail:// 电子围栏
						// Each case hides its row at once and deletes that type's messages. Some
						// cases also clear a related table.
						railLayout.setVisibility(View.GONE);
						kernelDataMgr.deleteMessage(11);
						break;
					case R.id.message_maintain:// 保养信息
						maintainLayout.setVisibility(View.GONE);
						kernelDataMgr.deleteMessage(18);
						break;
					case R.id.message_charging:// 充电信息
						chargingLayout.setVisibility(View.GONE);
						kernelDataMgr.deleteMessage(13);
						break;
					case R.id.message_air:// 空调信息
						airLayout.setVisibility(View.GONE);
						kernelDataMgr.deleteMessage(14);
						break;
					case R.id.message_exception:// 异常信息
						exceptionLayout.setVisibility(View.GONE);
						kernelDataMgr.deleteMessage(15);
						break;
					case R.id.message_evaluate:// 服务评价
						evaluateLayout.setVisibility(View.GONE);
						// The evaluation case removes type 22 and also type 26 messages, then
						// clears every evaluation record.
						kernelDataMgr.deleteMessage(22);
						kernelDataMgr.deleteMessage(26);

						EvaluateCccTableMgr evaluateCccTableMgr = new EvaluateCccTableMgr(context);
						evaluateCccTableMgr.deleteAll();
						break;
					case R.id.message_t_service:// T服务
						tServiceLayout.setVisibility(View.GONE);
						kernelDataMgr.deleteMessage(23);
						TServiceStatusTableMgr tServiceStatusTableMgr = new TServiceStatusTableMgr(context);
						tServiceStatusTableMgr.deleteByUserId();
						break;
					case R.id.message_e_service:// 基础服务进度
						eServiceLayout.setVisibility(View.GONE);
						kernelDataMgr.deleteMessage(24);
						// 删除进度信息
						EServiceStatusTableMgr eServiceStatusTableMgr = new EServiceStatusTableMgr(context);
						eServiceStatusTableMgr.deleteCurrentUserStatuses();
						break;
					// 系统通知
					case R.id.message_mass:
						massLayout.setVisibility(View.GONE);
						kernelDataMgr.deleteMessage(10);
						// 删除系统通知表中的记录
						new MassTableMgr(context).deleteByCurrentUser();
						break;
					case R.id.message_detection_report:
						// 保养报告
						detectionReportLayout.setVisibility(View.GONE);
						kernelDataMgr.deleteMessage(27);
						new DetectionReportTableMgr(context).deleteAll();
						break;
					case R.id.message_vehicle_manage:
						// 车辆管理
						vehicleManageLayout.setVisibility(View.GONE);
						kernelDataMgr.deleteMessage(28);
						new VehicleManagerTableMgr(context).deleteByUserId();
						break;
					case R.id.message_account_conflict:
						// 账号异常提醒
						accountConflictLayout.setVisibility(View.GONE);
						kernelDataMgr.deleteMessage(36);
						break;
					}
					// The data is re-read so the screen matches storage. If this was the last
					// category, noMoreLayout now appears.
					refreshMessages();

					// The dialog closes only after the delete and the refresh have run.
					deleteDialog.dismiss();
				}
			}
		});
		deleteDialog.setOnClickCancelListener(new DelDialogView.OnClickCancelListener() {
			@Override
			public void onClickCancel() {
				if (!ClickUtil.isFastDoubleClick()) {
					// Cancel only closes the dialog and leaves all data untouched.
					deleteDialog.dismiss();
				}
			}
		});

		deleteDialog.show();
	}
}
