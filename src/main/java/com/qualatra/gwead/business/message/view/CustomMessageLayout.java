/*
 * One row of the message center: the constructor inflates a layout into this view and caches its
 * children, and setData fills in the texts and chooses an icon. The icon is picked by matching a
 * text label against a fixed set of cases. Each case asks MessageInfoTableMgr whether any unread
 * message of one numeric type exists and uses the red drawable when one does.
 * MessageActivity.refreshMessages passes labels that match these cases, so a label and its type
 * code must stay paired across both files.
 */
package com.qualatra.gwead.business.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.data.MessageInfoTableMgr;
import com.qualatra.gwead.tools.StringUtils;

/**
 * 自定义消息中心控件
 */
public class CustomMessageLayout extends RelativeLayout {
	/**
	 * Its background is replaced on every setData call whose label matches a case, and kept as it
	 * was otherwise.
	 */
	private ImageView briefIcon; // 消息图标
	private TextView detailsView; // 消息内容
	private TextView titleView; // 消息标题
	private TextView timeView; // 消息时间
	private ImageView redBulletIcon; // 未读消息小红点
	private LinearLayout contentLayout; // 内容布局

	/**
	 * Kept so that setData can build a MessageInfoTableMgr on each call.
	 */
	private Context context;

	public CustomMessageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater flater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout's children directly under this view,
		// which is why initViews has to run after this line and can find them by id.
		flater.inflate(R.layout.custom_message_vlayout, this);

		initViews();

	}

	/**
	 * 初始化
	 */
	private void initViews() {
		// Each id must exist in custom_message_vlayout. A missing id leaves the field null, and
		// setData would then throw when it touches that view.
		briefIcon = (ImageView) findViewById(R.id.custom_message_brief);
		detailsView = (TextView) findViewById(R.id.custom_message_details);
		titleView = (TextView) findViewById(R.id.custom_message_title);
		timeView = (TextView) findViewById(R.id.custom_message_time);
		contentLayout = (LinearLayout) findViewById(R.id.custom_message_vlayout);
		redBulletIcon = (ImageView) findViewById(R.id.is_read_bullet_red_iv);

	}

	/**
	 * 赋值
	 * 
	 * @param type
	 *            类型，决定图标
	 * @param details
	 *            详情
	 * @param title
	 *            标题
	 * @param time
	 *            时间
	 */
	public void setData(String type, String details, String title, String time) {
		// A null or empty label skips icon selection entirely, while the three texts below are
		// still set. For example, setData(null, "d", "t", "x") updates only the texts.
		if (!StringUtils.isEmpty(type)) {
			// A new manager is created on each call, and each case makes exactly one unread query
			// against it.
			MessageInfoTableMgr mgr = new MessageInfoTableMgr(context);
			// A string switch compares with equals, so labels must match exactly, e.g. "围栏" goes
			// with type 11. Any other label falls to default.
			switch (type) {
			case "围栏":
				if (mgr.hasUnreadByType(11)) {
					// The red variant means at least one unread message of that type exists. For
					// example, "保养" with an unread type-18 message gives icon_maintain_red, and
					// otherwise icon_maintain.
					briefIcon.setBackground(getResources().getDrawable(R.drawable.icon_electronics_red));
				} else {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.icon_electronics));
				}
				break;
			case "保养":
				if (mgr.hasUnreadByType(18)) {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.icon_maintain_red));
				} else {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.icon_maintain));
				}
				break;
			case "充电":
				if (mgr.hasUnreadByType(13)) {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.icon_electricity_red));
				} else {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.icon_electricity));
				}
				break;
			case "空调":
				if (mgr.hasUnreadByType(14)) {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.list_icon_airconditioning_red));
				} else {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.list_icon_airconditioning));
				}
				break;
			case "异常":
				if (mgr.hasUnreadByType(15)) {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.icon_abnormal_red));
				} else {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.icon_abnormal));
				}
				break;
			case "服务评价":
				// The unread and read drawables for this type do not follow the _red naming, but
				// the same unread rule picks between them.
				if (mgr.hasUnreadByType(22)) {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.service_news));
				} else {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.shape_269));
				}
				break;
			case "服务提醒":
				if (mgr.hasUnreadByType(23)) {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.message_icon_23_red));
				}else{
					briefIcon.setBackground(getResources().getDrawable(R.drawable.message_icon_23));
				}
				break;
			case "基础服务进度提醒":
				if (mgr.hasUnreadByType(24)) {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.message_icon_24_red));
				}else{
					briefIcon.setBackground(getResources().getDrawable(R.drawable.message_icon_24));
				}
				break;
			case "系统通知":
				if (mgr.hasUnreadByType(10)) {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.message_icon_10_red));
				}else{
					briefIcon.setBackground(getResources().getDrawable(R.drawable.message_icon_10));
				}
				break;
			case "保养报告":
				if (mgr.hasUnreadByType(27)) {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.report_news));
				}else{
					briefIcon.setBackground(getResources().getDrawable(R.drawable.report_nor));
				}
				break;
			case "车辆管理通知":
				if (mgr.hasUnreadByType(28)) {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.notice_ic_car_news));
				}else{
					briefIcon.setBackground(getResources().getDrawable(R.drawable.notice_ic_car_nor));
				}
				break;
			case "账号异常提醒":
				if (mgr.hasUnreadByType(36)) {
					briefIcon.setBackground(getResources().getDrawable(R.drawable.notice_ic_account_news));
				}else{
					briefIcon.setBackground(getResources().getDrawable(R.drawable.notice_ic_account_nor));
				}
				break;
			// An unmatched label leaves whatever background the icon already had.
			default:
				break;
			}

		}
		// Texts are set whatever the label was. A null argument shows as empty text in a TextView.
		detailsView.setText(details);
		titleView.setText(title);
		timeView.setText(time);
	}

}
