/*
 * Shows one car-sharing record and passes the user's actions on it to ShareCarInfoDetailPresenter.
 * onCreate binds the views, reads the optional "shareBean" extra and hands it to the presenter
 * through showShare. The public setters below fill the screen one part at a time. Relieve and
 * delete go through showConfirmDialog before the presenter acts. Modify opens ShareCarInfoActivity
 * for a result, and a result code of 2017 is passed back to the presenter to reload. The back key
 * and the title's left view both leave the screen through the presenter's finishWithResult.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.vehicle.vehicleinfo.presenter.ShareCarInfoDetailPresenter;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.net.model.vehicle.sharemanager.ShareBean;
import com.qualatra.gwead.tools.StringUtils;

public class ShareCarInfoDetailActivity extends BaseActivity {

	/**
	 * 标题栏
	 */
	private CustomTitleView titleView;

	/**
	 * 解除授权按钮
	 */
	private Button relieveButton;

	/**
	 * 修改服务时间
	 */
	private Button modifyButton;

	/**
	 * 删除记录Button
	 */
	private Button deleteButton;

	/**
	 * 车俩图片
	 */
	private ImageView carImage;

	/**
	 * 状态显示
	 */
	private TextView statusText;

	private TextView userText;

	/**
	 * Car line of the record; setUserAndCar hides it when the car string is empty.
	 */
	private TextView carText;

	/**
	 * 服务类型LinearLayout
	 */
	private LinearLayout serviceTypeLayout;

	/**
	 * 服务类型
	 */
	private TextView serviceTypeText;

	/**
	 * 服务起始时间
	 */
	private TextView validStartTimeText;

	/**
	 * 服务结束时间
	 */
	private TextView validEndTimeText;

	/**
	 * 授权时间
	 */
	private TextView shareTimeText;

	/**
	 * 修改授权时间
	 */
	private LinearLayout modifyTimeLayout;

	/**
	 * Text of the modify time; setModifyTime also makes its row, modifyTimeLayout, visible.
	 */
	private TextView modifyTimeText;

	/**
	 * 解除时间
	 */
	private LinearLayout relieveTimeLayout;

	private TextView relieveTimeText;

	/**
	 * Created in onCreate after the views are bound; the title and button listeners use it only
	 * when clicked, and by then it is set.
	 */
	private ShareCarInfoDetailPresenter presenter;

	/**
	 * Record passed in by the caller under the "shareBean" extra. It stays null when the extra is
	 * absent, and it is forwarded as it is to the presenter and to the modify screen.
	 */
	private ShareBean shareBean = null;
	/**
	 * 二次提示对话框
	 */
	private CommonCustomDialog confirmDialog;

	@Override
	protected int getLayoutId() {
		return R.id.custom_title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_share_detail_alayout);
		// Binds every view and click listener, and runs before the presenter is created, so the
		// setters already have their views when the presenter starts with showShare.
		checkAppVersion();

		if (getIntent().hasExtra("shareBean")) {
			shareBean = (ShareBean) getIntent().getSerializableExtra("shareBean");
		}

		presenter = new ShareCarInfoDetailPresenter(this);
		presenter.showShare(shareBean);
	}

	private void checkAppVersion() {

		titleView = (CustomTitleView) findViewById(R.id.custom_title);
		titleView.setLeftViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.finishWithResult();
			}
		});

		relieveButton = (Button) findViewById(R.id.btn_share_car_relieve);
		modifyButton = (Button) findViewById(R.id.btn_share_car_modify);
		deleteButton = (Button) findViewById(R.id.btn_share_car_delete);

		// The activity itself listens to all three buttons, so their clicks arrive in onClick
		// below, which first passes them to BaseActivity.
		relieveButton.setOnClickListener(this);
		modifyButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		carImage = (ImageView) findViewById(R.id.iv_share_car_detail_img_car);
		statusText = (TextView) findViewById(R.id.tv_share_car_detail_status);
		userText = (TextView) findViewById(R.id.tv_share_car_detail_content_user);
		carText = (TextView) findViewById(R.id.tv_share_car_detail_content_car);
		serviceTypeLayout = (LinearLayout) findViewById(R.id.ll_share_car_detail_servicetype);
		serviceTypeText = (TextView) findViewById(R.id.tv_share_car_detail_servicetype);
		validStartTimeText = (TextView) findViewById(R.id.tv_share_car_validitedtime_starttime);
		validEndTimeText = (TextView) findViewById(R.id.tv_share_car_validitedtime_endtime);
		shareTimeText = (TextView) findViewById(R.id.tv_share_car_detail_sharetime);
		modifyTimeLayout = (LinearLayout) findViewById(R.id.ll_share_car_detail_modifytime);
		modifyTimeText = (TextView) findViewById(R.id.tv_share_car_detail_modifytime);
		relieveTimeLayout = (LinearLayout) findViewById(R.id.ll_share_car_detail_relievetime);
		relieveTimeText = (TextView) findViewById(R.id.tv_share_car_detail_relievetime);
	}

	public void showVehicleShareDialog(int id) {
		// The drawable id is resolved against the context field inherited from BaseActivity.
		carImage.setImageDrawable(ContextCompat.getDrawable(context, id));
	}

	/**
	 * Sets only the status label's text; its background is set separately by setShareStatusViewBg.
	 */
	public void applyTspFramework(String status) {
		statusText.setText(status);
	}

	public void setShareStatusViewBg(int color) {
		statusText.setBackgroundColor(color);
	}

	/**
	 * The user line is always set. The car line is hidden for an empty car string, as
	 * StringUtils.isEmpty judges it, and is shown with the text otherwise.
	 */
	public void setUserAndCar(String user, String car) {
		userText.setText(user);
		if (StringUtils.isEmpty(car)) {
			carText.setVisibility(View.GONE);
		} else {
			carText.setVisibility(View.VISIBLE);
			carText.setText(car);
		}
	}

	/**
	 * Same show-or-hide rule as the car line, but the whole service type row is hidden, not only
	 * its text.
	 */
	public void setServiceType(String serviceType) {
		if (StringUtils.isEmpty(serviceType)) {
			serviceTypeLayout.setVisibility(View.GONE);
		} else {
			serviceTypeLayout.setVisibility(View.VISIBLE);
			serviceTypeText.setText(serviceType);
		}
	}

	public void setValidTime(String tvStartTime, String tvEndTime) {
		validStartTimeText.setText(tvStartTime);
		validEndTimeText.setText(tvEndTime);
	}

	public void setShareTime(String time) {
		shareTimeText.setText(time);
	}

	public void setUpdateShareTimeVisible(int visible) {
		modifyTimeLayout.setVisibility(visible);
	}

	/**
	 * Always makes the modify-time row visible, even for an empty time, unlike setRelieveTime,
	 * which hides its row when the text is empty.
	 */
	public void setModifyTime(String time) {
		setUpdateShareTimeVisible(View.VISIBLE);
		modifyTimeText.setText(time);
	}

	public void setRelieveTime(String time) {
		if (StringUtils.isEmpty(time)) {
			relieveTimeLayout.setVisibility(View.GONE);
		} else {
			relieveTimeLayout.setVisibility(View.VISIBLE);
			relieveTimeText.setText(time);
		}
	}

	/**
	 * These three take a View visibility constant such as View.VISIBLE or View.GONE for one action
	 * button each.
	 */
	public void setBtnDeletVisibility(int Visibility) {
		deleteButton.setVisibility(Visibility);
	}

	public void setBtnRelieveVisibility(int Visibility) {
		relieveButton.setVisibility(Visibility);
	}

	public void setBtnModifyVisibility(int Visibility) {
		modifyButton.setVisibility(Visibility);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_share_car_relieve:
			presenter.confirmRelieve();
			break;

		case R.id.btn_share_car_modify:
			// The current record goes to the edit screen under the same "shareBean" key. Request
			// code 0 is never checked on return; only the result code is.
			Intent intent = new Intent(ShareCarInfoDetailActivity.this, ShareCarInfoActivity.class);
			intent.putExtra("shareBean", shareBean);
			startActivityForResult(intent, 0);
			break;
		case R.id.btn_share_car_delete:
			presenter.confirmDelete();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 解除、删除的二次提示框（type 3：解除，4：删除）
	 */
	public void showConfirmDialog(String tipMsg, final int type) {
		// The dialog is built once and reused. Each call sets its listener, text and buttons
		// again, so the latest type decides what the right button does.
		if (null == confirmDialog) {
			confirmDialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
		}
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setCancelable(false);
		confirmDialog.show();
		confirmDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {

			@Override
			public void onRightClick() {
				// Type 3 relieves and type 4 deletes; for any other type the right button has no
				// action.
				if (type == 3) {
					presenter.performRelieve();
				} else if (type == 4) {
					presenter.performDelete();
				}
			}

			@Override
			public void onLeftClick() {

			}
		});
		confirmDialog.setContentTv(tipMsg);
		confirmDialog.setLeftBtnVisible(true);
		confirmDialog.setLeftBtnTv("取消");
		// The right button caption follows the same type codes. For other types it keeps whatever
		// caption the reused dialog had before.
		if (type == 3) {
			confirmDialog.setRightBtnTv("解除");
		} else if (type == 4) {
			confirmDialog.setRightBtnTv("确定");
		}
		confirmDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handed to the presenter, and super is not called for it, so the base class's own
		// key handling does not run for back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			presenter.finishWithResult();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only result code 2017 makes the presenter reload from the returned intent; other result
		// codes are ignored.
		if (resultCode == 2017) {
			presenter.loadFromIntent(intent);
		}
	}
}
