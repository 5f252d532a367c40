/*
 * Lets the user rate a service with star bars and optional text, then submits the rating to a
 * server and stores it locally. It works in one of two modes, chosen in onCreate: a
 * maintenance-record mode driven by intent extras (siteCode, wtsNo, fc and others), or a message
 * mode that loads an EvaluateCccBo by message id and picks one of four star groups by its call
 * type "1", "2", "3" or any other value. Every rating change re-checks whether all bars in the
 * active group are non-zero and enables the submit button only then. Submitting packs the ratings
 * into an int and a text form and sends them through one of three network models. On success the
 * content is swapped for a success panel and the local record is marked as evaluated.
 */
package com.qualatra.gwead.business.message.evaluate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.EvaluateCccBo;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.EvaluateCccTableMgr;
import com.qualatra.gwead.base.service.data.MessageInfoTableMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.net.model.ecall.ECallListener;
import com.qualatra.gwead.net.model.ecall.ECallModel;
import com.qualatra.gwead.net.model.ecall.ECallRequest;
import com.qualatra.gwead.net.model.ecall.ECallResponse;
import com.qualatra.gwead.net.model.evaluate.EvaluateListener;
import com.qualatra.gwead.net.model.evaluate.EvaluateModel;
import com.qualatra.gwead.net.model.evaluate.EvaluateRequest;
import com.qualatra.gwead.net.model.evaluate.EvaluateResponse;
import com.qualatra.gwead.net.model.evaluate.maintain.MaintainEvaluateListener;
import com.qualatra.gwead.net.model.evaluate.maintain.MaintainEvaluateModel;
import com.qualatra.gwead.net.model.evaluate.maintain.MaintainEvaluateResponse;
import com.qualatra.gwead.tools.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 评价详情
 * 
 */
public class EvaluateInfoActivity extends BaseActivity implements
		RatingBar.OnRatingBarChangeListener {

	private CustomTitleView titleView;
	private RelativeLayout submitLayout, contentLayout, successLayout,
			evaluateLayout;
	private LinearLayout iCallStarsLayout, bCallStarsLayout, eCallStarsLayout,
			maintainStarsLayout, infoLayout;
	private ResizeView resizeView;
	private MaxLengthEditText evaluateEdit;
	private TextView evaluateText, callTypeText, callTimeText, callModelText,
			expModelText;
	private Button submitButton;
	private RatingBar bCallRatingBar1, bCallRatingBar2, bCallRatingBar3,
			bCallRatingBar4, iCallRatingBar1, iCallRatingBar2,
			iCallRatingBar3, iCallRatingBar4, eCallRatingBar1, eCallRatingBar2,
			eCallRatingBar3, maintainRatingBar1, maintainRatingBar2,
			maintainRatingBar3, maintainRatingBar4;
	/**
	 * Packed rating: each star value takes one byte, with the first bar in the highest byte.
	 * handleForceQuit resets it to 0 on every submit.
	 */
	private int score = 0; // 评分数
	/**
	 * Filled only from intent extras when no messageId is given; a non-empty siteCode is what
	 * selects maintenance mode everywhere in this class.
	 */
	private String siteCode, wtsNo, fc, consumeType, vtype;
	/**
	 * Intent extra shown as the call time in maintenance mode; getTimeStr returns it unchanged.
	 */
	private String createService;
	// 评价数据
	private EvaluateCccBo evaluateCcc;

	/**
	 * Sent back as the "result" extra. It stays -1 unless the maintenance-mode submit succeeds,
	 * which sets it to 0.
	 */
	private int resultCode = -1;
	/**
	 * Only the maintenance-mode success callback sets this, so only that path makes leaving the
	 * screen return RESULT_OK with data.
	 */
	private boolean isSubmittedOk = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before getVersionCode looks up views by id.
		setContentView(R.layout.message_evaluate_info);

		Intent intent = this.getIntent();

		// Opening the screen marks stored messages read for the two codes passed below, before any
		// evaluation data is read.
		MessageInfoTableMgr mgr = new MessageInfoTableMgr(context);
		// 获取详情，标记为已读
		mgr.markMessagesRead(22);
		mgr.markMessagesRead(26);

		// A non-empty messageId selects message mode and leaves siteCode null, so the maintenance
		// branches elsewhere are skipped.
		String messageId = intent.getStringExtra("messageId");
		// 更新界面数据
		if (!StringUtils.isEmpty(messageId)) {
			// 获取评价数据实体
			evaluateCcc = new EvaluateCccTableMgr(context)
					.findByMessageId(AppConfigParam.getInstance().getUserId(
							context), messageId);
		} else {
			// With no messageId, all context for a maintenance evaluation comes from these extras
			// and is later sent as request parameters.
			siteCode = intent.getStringExtra("siteCode");
			wtsNo = intent.getStringExtra("wtsNo");
			fc = intent.getStringExtra("fc");
			consumeType = intent.getStringExtra("consumeType");
			vtype = intent.getStringExtra("vtype");
			createService = intent
					.getStringExtra("createService");
		}
		// Binds views and applies the initial mode layout. It has to run after the fields above
		// are set, because it branches on siteCode and evaluateCcc. It also has to run before the
		// layout listener is added, because that listener uses the view fields it assigns.
		getVersionCode();

		// 键盘的显示隐藏监听
		evaluateLayout = (RelativeLayout) findViewById(R.id.rll_evaluate);
		// Runs on every layout pass of the root. It treats a large gap between the root view
		// height and the visible frame bottom as an open soft keyboard.
		evaluateLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						// The visible display frame excludes the area covered by the keyboard, so
						// r.bottom shrinks while the keyboard is up.
						evaluateLayout.getWindowVisibleDisplayFrame(r);
						// 屏幕高度
						int screenHeight = evaluateLayout.getRootView()
								.getHeight();
						// 键盘高度超过200即认为是显示
						int keypadHeight = screenHeight - r.bottom;

						if (keypadHeight > 200) { // 键盘显示
							// While the keyboard is up, the info block and every star group are
							// hidden to give the text box room.
							infoLayout.setVisibility(View.GONE);
							iCallStarsLayout.setVisibility(View.GONE);
							bCallStarsLayout.setVisibility(View.GONE);
							eCallStarsLayout.setVisibility(View.GONE);
							maintainStarsLayout.setVisibility(View.GONE);
						} else {
							// When the keyboard closes, the mode chosen at start-up is restored
							// using the same rules as getVersionCode. If neither mode applies, the
							// star groups stay hidden.
							infoLayout.setVisibility(View.VISIBLE);
							// Maintenance mode wins over message mode whenever siteCode is
							// non-empty.
							if (!StringUtils.isEmpty(siteCode)) {
								maintainStarsLayout.setVisibility(View.VISIBLE);
								bCallStarsLayout.setVisibility(View.GONE);
								iCallStarsLayout.setVisibility(View.GONE);
								eCallStarsLayout.setVisibility(View.GONE);
							} else if (evaluateCcc != null) {
								// 根据呼叫类型显示
								if ("1".equals(evaluateCcc.getCallType())) {
									bCallStarsLayout.setVisibility(View.VISIBLE);
									iCallStarsLayout.setVisibility(View.GONE);
									eCallStarsLayout.setVisibility(View.GONE);
									maintainStarsLayout
											.setVisibility(View.GONE);
								} else if ("2".equals(evaluateCcc.getCallType())) {
									bCallStarsLayout.setVisibility(View.GONE);
									iCallStarsLayout.setVisibility(View.GONE);
									eCallStarsLayout.setVisibility(View.VISIBLE);
									maintainStarsLayout
											.setVisibility(View.GONE);
								} else if ("3".equals(evaluateCcc.getCallType())) {
									bCallStarsLayout.setVisibility(View.GONE);
									iCallStarsLayout.setVisibility(View.GONE);
									eCallStarsLayout.setVisibility(View.GONE);
									maintainStarsLayout
											.setVisibility(View.VISIBLE);
								} else {
									// Any call type other than "1", "2" or "3" falls back to the
									// i-call star group.
									bCallStarsLayout.setVisibility(View.GONE);
									iCallStarsLayout.setVisibility(View.VISIBLE);
									eCallStarsLayout.setVisibility(View.GONE);
									maintainStarsLayout
											.setVisibility(View.GONE);
								}
							}
						}
					}
				});
	}

	@Override
	protected int getLayoutId() {
		// Returns a view id from R.id rather than a layout resource; the base class decides what
		// it does with this value.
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

	/**
	 * Despite its name, this only prepares the activity result. When a maintenance evaluation
	 * succeeded it returns siteCode, wtsNo, fc and resultCode so the caller can mark that record.
	 * Otherwise no result is set here.
	 */
	private void checkAppVersion() {
		// 已评价，提交给前一个页面，做标识
		if (isSubmittedOk) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("siteCode", siteCode);
			resultIntent.putExtra("wtsNo", wtsNo);
			resultIntent.putExtra("fc", fc);
			resultIntent.putExtra("result", resultCode);
			setResult(Activity.RESULT_OK, resultIntent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the result is set before finish; the title bar's left button
		// follows the same order.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			checkAppVersion();
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Despite its name, this looks up all views, wires listeners and shows the star group for the
	 * current mode. For an already evaluated message it also switches every control to read-only
	 * and fills in the stored scores.
	 */
	private void getVersionCode() {

		titleView = (CustomTitleView) findViewById(R.id.ctv_title);
		titleView.setLeftViewClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkAppVersion();
				finish();
			}
		});
		submitLayout = (RelativeLayout) findViewById(R.id.rll_submit);
		resizeView = (ResizeView) findViewById(R.id.message_evaluate_alayout);
		infoLayout = (LinearLayout) findViewById(R.id.lnl_info);
		evaluateEdit = (MaxLengthEditText) findViewById(R.id.et_evaluate);
		evaluateText = (TextView) findViewById(R.id.tv_evaluate);
		// Lets the read-only text of a past evaluation scroll when it is longer than the view.
		evaluateText.setMovementMethod(new ScrollingMovementMethod());
		submitButton = (Button) findViewById(R.id.btn_submit);

		callTypeText = (TextView) findViewById(R.id.tv_call_type);
		callTimeText = (TextView) findViewById(R.id.tv_call_time);
		callModelText = (TextView) findViewById(R.id.tv_call_model);

		bCallRatingBar1 = (RatingBar) findViewById(R.id.rb_bcall_1);
		bCallRatingBar2 = (RatingBar) findViewById(R.id.rb_bcall_2);
		bCallRatingBar3 = (RatingBar) findViewById(R.id.rb_bcall_3);
		bCallRatingBar4 = (RatingBar) findViewById(R.id.rb_bcall_4);

		iCallRatingBar1 = (RatingBar) findViewById(R.id.rb_icall_1);
		iCallRatingBar2 = (RatingBar) findViewById(R.id.rb_icall_2);
		iCallRatingBar3 = (RatingBar) findViewById(R.id.rb_icall_3);
		iCallRatingBar4 = (RatingBar) findViewById(R.id.rb_icall_4);

		eCallRatingBar1 = (RatingBar) findViewById(R.id.rb_ecall_1);
		eCallRatingBar2 = (RatingBar) findViewById(R.id.rb_ecall_2);
		eCallRatingBar3 = (RatingBar) findViewById(R.id.rb_ecall_3);

		iCallStarsLayout = (LinearLayout) findViewById(R.id.lnl_star_i);
		bCallStarsLayout = (LinearLayout) findViewById(R.id.lnl_star_b);
		eCallStarsLayout = (LinearLayout) findViewById(R.id.lnl_star_e);

		contentLayout = (RelativeLayout) findViewById(R.id.rll_content);
		successLayout = (RelativeLayout) findViewById(R.id.rll_success);

		maintainStarsLayout = (LinearLayout) findViewById(R.id.lnl_star_maintain);
		maintainRatingBar1 = (RatingBar) findViewById(R.id.rb_maintain_1);
		maintainRatingBar2 = (RatingBar) findViewById(R.id.rb_maintain_2);
		maintainRatingBar3 = (RatingBar) findViewById(R.id.rb_maintain_3);
		maintainRatingBar4 = (RatingBar) findViewById(R.id.rb_maintain_4);
		expModelText = (TextView) findViewById(R.id.tv_exp_model);

		// Every bar reports to onRatingChanged, which re-checks only the bars of the active group.
		maintainRatingBar1.setOnRatingBarChangeListener(this);
		maintainRatingBar2.setOnRatingBarChangeListener(this);
		maintainRatingBar3.setOnRatingBarChangeListener(this);
		maintainRatingBar4.setOnRatingBarChangeListener(this);

		iCallRatingBar1.setOnRatingBarChangeListener(this);
		iCallRatingBar2.setOnRatingBarChangeListener(this);
		iCallRatingBar3.setOnRatingBarChangeListener(this);
		iCallRatingBar4.setOnRatingBarChangeListener(this);

		bCallRatingBar1.setOnRatingBarChangeListener(this);
		bCallRatingBar2.setOnRatingBarChangeListener(this);
		bCallRatingBar3.setOnRatingBarChangeListener(this);
		bCallRatingBar4.setOnRatingBarChangeListener(this);

		eCallRatingBar1.setOnRatingBarChangeListener(this);
		eCallRatingBar2.setOnRatingBarChangeListener(this);
		eCallRatingBar3.setOnRatingBarChangeListener(this);

		// Starts disabled; updateSubmitStatus enables it once every bar in the active group has at
		// least one star.
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Despite its name, this handler submits the evaluation.
				handleForceQuit();
			}
		});

		// 根据呼叫类型显示
		if (!StringUtils.isEmpty(siteCode)) {
			maintainStarsLayout.setVisibility(View.VISIBLE);
			bCallStarsLayout.setVisibility(View.GONE);
			iCallStarsLayout.setVisibility(View.GONE);
			eCallStarsLayout.setVisibility(View.GONE);
			expModelText.setVisibility(View.GONE);
			callModelText.setVisibility(View.GONE);
			callTimeText.setText(getTimeStr());
			callTypeText.setText(consumeType);
			evaluateEdit.setHint("还有其他想说的(会匿名提交)");
		} else if (evaluateCcc != null) {

			// Message mode fills the info lines from the stored record before choosing the star
			// group.
			callTypeText.setText(evaluateCcc.getCallTypeStr());
			callTimeText.setText(evaluateCcc.getCallTimeStr());
			callModelText.setText(evaluateCcc.getCallModelStr());
			// 根据呼叫类型显示
			if ("1".equals(evaluateCcc.getCallType())) {
				bCallStarsLayout.setVisibility(View.VISIBLE);
				iCallStarsLayout.setVisibility(View.GONE);
				eCallStarsLayout.setVisibility(View.GONE);
				maintainStarsLayout.setVisibility(View.GONE);
			} else if ("2".equals(evaluateCcc.getCallType())) {
				bCallStarsLayout.setVisibility(View.GONE);
				iCallStarsLayout.setVisibility(View.GONE);
				eCallStarsLayout.setVisibility(View.VISIBLE);
				maintainStarsLayout.setVisibility(View.GONE);
			} else if ("3".equals(evaluateCcc.getCallType())) {
				maintainStarsLayout.setVisibility(View.VISIBLE);
				bCallStarsLayout.setVisibility(View.GONE);
				iCallStarsLayout.setVisibility(View.GONE);
				eCallStarsLayout.setVisibility(View.GONE);
				expModelText.setVisibility(View.GONE);
				callModelText.setVisibility(View.GONE);
				evaluateEdit.setHint("还有其他想说的(会匿名提交)");
			} else {
				bCallStarsLayout.setVisibility(View.GONE);
				iCallStarsLayout.setVisibility(View.VISIBLE);
				eCallStarsLayout.setVisibility(View.GONE);
				maintainStarsLayout.setVisibility(View.GONE);
			}

			// 此消息已评价过
			if ("1".equals(evaluateCcc.getEvaluate())) {

				maintainRatingBar1.setIsIndicator(true);
				maintainRatingBar2.setIsIndicator(true);
				maintainRatingBar3.setIsIndicator(true);
				maintainRatingBar4.setIsIndicator(true);

				iCallRatingBar1.setIsIndicator(true);
				iCallRatingBar2.setIsIndicator(true);
				iCallRatingBar3.setIsIndicator(true);
				iCallRatingBar4.setIsIndicator(true);

				bCallRatingBar1.setIsIndicator(true);
				bCallRatingBar2.setIsIndicator(true);
				bCallRatingBar3.setIsIndicator(true);
				bCallRatingBar4.setIsIndicator(true);

				eCallRatingBar1.setIsIndicator(true);
				eCallRatingBar2.setIsIndicator(true);
				eCallRatingBar3.setIsIndicator(true);

				evaluateEdit.setEnabled(false);
				evaluateEdit.setVisibility(View.INVISIBLE);
				evaluateText.setVisibility(View.VISIBLE);
				evaluateText.setText(evaluateCcc.getContent());
				submitLayout.setVisibility(View.INVISIBLE);

				// 每个字节存一项评分，最高字节为第一项
				if ("1".equals(evaluateCcc.getCallType())) {
					// The stored article is the packed int written on submit. Each byte is
					// unpacked into one bar, for example 84148994 gives 5, 4, 3 and 2 for bars 1
					// to 4.
					try {
						int points = Integer.parseInt(evaluateCcc.getArticle());
						// setNumStars uses the stored value, so each bar draws exactly as many
						// stars as were given and all of them are filled.
						bCallRatingBar4.setNumStars(0x000000ff & points);
						bCallRatingBar3.setNumStars(0x000000ff & (points >> 8));
						bCallRatingBar2.setNumStars(0x000000ff & (points >> 16));
						bCallRatingBar1.setNumStars(0x000000ff & (points >> 24));

						bCallRatingBar4.setRating(0x000000ff & points);
						bCallRatingBar3.setRating(0x000000ff & (points >> 8));
						bCallRatingBar2.setRating(0x000000ff & (points >> 16));
						bCallRatingBar1.setRating(0x000000ff & (points >> 24));
					} catch (NumberFormatException e) {
					}
				} else if ("2".equals(evaluateCcc.getCallType())) {
					try {
						int points = Integer.parseInt(evaluateCcc.getArticle());
						// The e-call group has three bars packed into the top three bytes, so the
						// lowest byte is not read.
						eCallRatingBar3.setNumStars(0x000000ff & (points >> 8));
						eCallRatingBar2.setNumStars(0x000000ff & (points >> 16));
						eCallRatingBar1.setNumStars(0x000000ff & (points >> 24));

						eCallRatingBar3.setRating(0x000000ff & (points >> 8));
						eCallRatingBar2.setRating(0x000000ff & (points >> 16));
						eCallRatingBar1.setRating(0x000000ff & (points >> 24));
					} catch (NumberFormatException e) {
					}
				} else if ("3".equals(evaluateCcc.getCallType())) {
					try {
						int points = Integer.parseInt(evaluateCcc.getArticle());
						maintainRatingBar4.setNumStars(0x000000ff & points);
						maintainRatingBar3
								.setNumStars(0x000000ff & (points >> 8));
						maintainRatingBar2
								.setNumStars(0x000000ff & (points >> 16));
						maintainRatingBar1
								.setNumStars(0x000000ff & (points >> 24));

						maintainRatingBar4.setRating(0x000000ff & points);
						maintainRatingBar3
								.setRating(0x000000ff & (points >> 8));
						maintainRatingBar2
								.setRating(0x000000ff & (points >> 16));
						maintainRatingBar1
								.setRating(0x000000ff & (points >> 24));
					} catch (NumberFormatException e) {
					}
				} else {
					// The fallback i-call group decodes the same way as the b-call group.
					try {
						int points = Integer.parseInt(evaluateCcc.getArticle());
						iCallRatingBar4.setNumStars(0x000000ff & points);
						iCallRatingBar3.setNumStars(0x000000ff & (points >> 8));
						iCallRatingBar2
								.setNumStars(0x000000ff & (points >> 16));
						iCallRatingBar1
								.setNumStars(0x000000ff & (points >> 24));

						iCallRatingBar4.setRating(0x000000ff & points);
						iCallRatingBar3.setRating(0x000000ff & (points >> 8));
						iCallRatingBar2.setRating(0x000000ff & (points >> 16));
						iCallRatingBar1.setRating(0x000000ff & (points >> 24));
					} catch (NumberFormatException e) {
					}
				}

			}

		}
	}

	/**
	 * 提交评价结果
	 */
	private void handleForceQuit() {
		// Reset so a value from an earlier attempt never leaks into this submit.
		score = 0;
		// 评价维修记录
		if (!StringUtils.isEmpty(siteCode)) {
			this.trackEvent("evaluateMaintainRecord");

			// Example: ratings 5, 4, 3, 2 give (5<<24)|(4<<16)|(3<<8)|2 = 83886080+262144+768+2 =
			// 84148994.
			score = (((int) maintainRatingBar1.getRating() << 24)
					| ((int) maintainRatingBar2.getRating() << 16)
					| ((int) maintainRatingBar3.getRating() << 8) | ((int) maintainRatingBar4
					.getRating()));
			String artice = String.valueOf((int) maintainRatingBar1.getRating()) +
					"," + String.valueOf((int) maintainRatingBar2.getRating()) +
					"," + String.valueOf((int) maintainRatingBar3.getRating()) +
					"," + String.valueOf((int) maintainRatingBar4.getRating());
			// The current user's account is sent as the phone parameter.
			UserBo user = new KernelDataMgr(context).getCurrentUser();

			Map<String, String> params = new HashMap<String, String>();
			params.put("phone", user.getAccount());
			params.put("evaluateScore", artice);
			params.put("evaluateContent", evaluateEdit.getText().toString());
			params.put("serviceType", consumeType);
			params.put("vType", vtype);
			params.put("siteCode", siteCode);
			params.put("wtsNo", wtsNo);
			params.put("fc", fc);
			MaintainEvaluateModel evaluateModel = new MaintainEvaluateModel(
					context);
			// The listener receives the progress dialog, so every branch either dismisses it or
			// shows an error in it.
			evaluateModel.submit(params, new MaintainEvaluateListener() {

				@Override
				public void onResult(MaintainEvaluateResponse response,
						NetProgressDialog progressDialog) {
					// A null response is reported as a network connection failure.
					if (response == null) {
						progressDialog.setErrorInfo("网络连接失败，请稍后再试");
					} else {
						int errorCode = response.getErrcode();
						String errorMsg = response.getErrmsg();

						// Error code 0 is success, -500 is a generic failure, 501 shows the common
						// network error string, and -101 dismisses the dialog and posts a
						// ForceQuitEvent on the default EventBus. Any other code shows the server
						// message, or the generic failure text when that message is empty.
						if (errorCode == 0) {
							// Only this path sets the result flag read by checkAppVersion on back
							// or title-bar exit.
							isSubmittedOk = true;
							progressDialog.dismiss();
							resultCode = 0;
							// 提交成功
							successLayout.setVisibility(View.VISIBLE);
							contentLayout.setVisibility(View.GONE);
							// 更新本地数据
							EvaluateCccTableMgr mgr = new EvaluateCccTableMgr(
									context);
							String userId = AppConfigParam.getInstance()
									.getUserId(context);
							// The local row is found by user, site, work order and fc, because
							// maintenance mode has no message id. If no row matches, nothing is
							// saved locally.
							evaluateCcc = mgr.findBySiteWtsFc(userId, siteCode,
									wtsNo, fc);
							if (evaluateCcc != null) {
								evaluateCcc.setEvaluate("1");
								evaluateCcc.setArticle(String.valueOf(score));
								evaluateCcc.setContent(evaluateEdit.getText()
										.toString());
								mgr.save(evaluateCcc);
							}
						} else if (errorCode == -500) {
							progressDialog.setErrorInfo("评价失败");
						} else if (errorCode == 501) {
							progressDialog
									.setErrorInfo(getResources().getString(
											R.string.prompt_common_net_error_string));
						} else if (errorCode == -101) {
							progressDialog.dismiss();

							ForceQuitEvent event = new ForceQuitEvent();
							EventBus.getDefault().post(event);
						} else {
							if (!StringUtils.isEmpty(errorMsg)) {
								progressDialog.setErrorInfo(errorMsg);
							} else {
								progressDialog.setErrorInfo("评价失败");
							}
						}
					}
				}
			});
		} else {
			// Outside maintenance mode this dereferences evaluateCcc, so message mode needs a
			// loaded record before submit.
			if ("1".equals(evaluateCcc.getCallType())) {
				score = (((int) bCallRatingBar1.getRating() << 24)
						| ((int) bCallRatingBar2.getRating() << 16)
						| ((int) bCallRatingBar3.getRating() << 8) | ((int) bCallRatingBar4
						.getRating()));
			} else if ("2".equals(evaluateCcc.getCallType())) {
				// E-call packs three bars into the top three bytes, for example 4, 5, 3 give
				// 67108864+327680+768 = 67437312.
				score = (((int) eCallRatingBar1.getRating() << 24)
						| ((int) eCallRatingBar2.getRating() << 16) | ((int) eCallRatingBar3
						.getRating() << 8));
			} else if ("3".equals(evaluateCcc.getCallType())) {
				score = (((int) maintainRatingBar1.getRating() << 24)
						| ((int) maintainRatingBar2.getRating() << 16)
						| ((int) maintainRatingBar3.getRating() << 8) | ((int) maintainRatingBar4
						.getRating()));
			} else {
				score = (((int) iCallRatingBar1.getRating() << 24)
						| ((int) iCallRatingBar2.getRating() << 16)
						| ((int) iCallRatingBar3.getRating() << 8) | ((int) iCallRatingBar4
						.getRating()));
			}
			// The in-memory record gets the new score and text before the request, but it is only
			// persisted in a success callback.
			evaluateCcc.setArticle(String.valueOf(score));
			evaluateCcc.setContent(evaluateEdit.getText().toString());

			// The server text differs by type. B-call, e-call and i-call concatenate digits with
			// no separator, for example "5432", while type "3" joins them with commas, for example
			// "5,4,3,2".
			String artice = "";
			// 记录评价详情
			if ("1".equals(evaluateCcc.getCallType())) {
				this.trackEvent("evaluateBCall");
				artice = String.valueOf((int) bCallRatingBar1.getRating())
						+ String.valueOf((int) bCallRatingBar2.getRating())
						+ String.valueOf((int) bCallRatingBar3.getRating())
						+ String.valueOf((int) bCallRatingBar4.getRating());
			} else if ("2".equals(evaluateCcc.getCallType())) {
				this.trackEvent("evaluateECall");
				artice = String.valueOf((int) eCallRatingBar1.getRating())
						+ String.valueOf((int) eCallRatingBar2.getRating())
						+ String.valueOf((int) eCallRatingBar3.getRating());
			} else if ("3".equals(evaluateCcc.getCallType())) {
				artice = String.valueOf((int) maintainRatingBar1.getRating())
						+ "," + String.valueOf((int) maintainRatingBar2
						.getRating())
						+ "," + String.valueOf((int) maintainRatingBar3
						.getRating())
						+ "," + String.valueOf((int) maintainRatingBar4
						.getRating());
			} else {
				this.trackEvent("evaluateICall");
				artice = String.valueOf((int) iCallRatingBar1.getRating())
						+ String.valueOf((int) iCallRatingBar2.getRating())
						+ String.valueOf((int) iCallRatingBar3.getRating())
						+ String.valueOf((int) iCallRatingBar4.getRating());
			}

			// Type "3" messages go through the maintenance endpoint, taking service type, vehicle
			// type, site, work order and fc from the stored record instead of intent extras.
			if ("3".equals(evaluateCcc.getCallType())) {
				this.trackEvent("evaluateMaintainRecord");
				UserBo user = new KernelDataMgr(context).getCurrentUser();

				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", user.getAccount());
				params.put("evaluateScore", artice);
				params.put("evaluateContent", evaluateEdit.getText().toString());
				params.put("serviceType", evaluateCcc.getCallModel());
				params.put("vType", evaluateCcc.getvType());
				params.put("siteCode", evaluateCcc.getSiteCode());
				params.put("wtsNo", evaluateCcc.getWtsNo());
				params.put("fc", evaluateCcc.getFc());
				MaintainEvaluateModel evaluateModel = new MaintainEvaluateModel(
						context);
				evaluateModel.submit(params, new MaintainEvaluateListener() {

					@Override
					public void onResult(MaintainEvaluateResponse response,
							NetProgressDialog progressDialog) {
						if (response == null) {
							progressDialog.setErrorInfo("网络连接失败，请稍后再试");
						} else {
							int errorCode = response.getErrorCode();
							String errorMsg = response.getErrorMsg();

							// Unlike the maintenance-mode branch, success here does not set
							// isSubmittedOk or resultCode, so leaving the screen returns no
							// result.
							if (errorCode == 0) {
								progressDialog.dismiss();
								// 提交成功
								successLayout.setVisibility(View.VISIBLE);
								contentLayout.setVisibility(View.GONE);
								// 更新本地数据
								evaluateCcc.setEvaluate("1");
								EvaluateCccTableMgr mgr = new EvaluateCccTableMgr(
										context);
								mgr.save(evaluateCcc);
							} else if (errorCode == -500) {
								progressDialog.setErrorInfo("评价失败");
							} else if (errorCode == 501) {
								progressDialog.setErrorInfo(getResources()
										.getString(
												R.string.prompt_common_net_error_string));
							} else if (errorCode == -101) {
								progressDialog.dismiss();

								ForceQuitEvent event = new ForceQuitEvent();
								EventBus.getDefault().post(event);
							} else {
								if (!StringUtils.isEmpty(errorMsg)) {
									progressDialog.setErrorInfo(errorMsg);
								} else {
									progressDialog.setErrorInfo("评价失败");
								}
							}
						}
					}
				});
			} else if ("2".equals(evaluateCcc.getCallType())) {

				// E-call evaluations use their own request, with the digit string as the
				// sub-comment and the free text as the comment.
				ECallRequest request = new ECallRequest();

				request.setEcallId(evaluateCcc.getCallId());
				request.setSubComment(artice);
				request.setComment(evaluateEdit.getText().toString());

				ECallModel model = new ECallModel(context);
				model.submitECallEvaluation(request, new ECallListener() {

					@Override
					public void onECallResult(ECallResponse response,
							NetProgressDialog progressDialog) {
						if (response == null) {
							progressDialog.setErrorInfo("网络连接失败，请稍后再试");
						} else {
							int errorCode = response.getErrorCode();
							String errorMsg = response.getErrorMsg();

							if (errorCode == 0) {
								progressDialog.dismiss();
								// 提交成功
								successLayout.setVisibility(View.VISIBLE);
								contentLayout.setVisibility(View.GONE);
								// 更新本地数据
								evaluateCcc.setEvaluate("1");
								EvaluateCccTableMgr mgr = new EvaluateCccTableMgr(
										context);
								mgr.save(evaluateCcc);
							} else if (errorCode == -500) {
								progressDialog.setErrorInfo("评价失败");
							} else if (errorCode == 501) {
								progressDialog.setErrorInfo(getResources()
										.getString(
												R.string.prompt_common_net_error_string));
							} else if (errorCode == -101) {
								progressDialog.dismiss();

								ForceQuitEvent event = new ForceQuitEvent();
								EventBus.getDefault().post(event);
							} else {
								if (!StringUtils.isEmpty(errorMsg)) {
									progressDialog.setErrorInfo(errorMsg);
								} else {
									progressDialog.setErrorInfo("评价失败");
								}
							}
						}
					}
				});

			} else {

				// 提交评价结果
				EvaluateRequest request = new EvaluateRequest();

				request.setCallId(evaluateCcc.getCallId());
				request.setArticle(artice);
				request.setContent(evaluateEdit.getText().toString());

				EvaluateModel model = new EvaluateModel(context);
				model.evaluate(request, new EvaluateListener() {

					@Override
					public void onResult(EvaluateResponse response,
							NetProgressDialog progressDialog) {
						if (response == null) {
							progressDialog.setErrorInfo("网络连接失败，请稍后再试");
						} else {
							int errorCode = response.getErrorCode();
							String errorMsg = response.getErrorMsg();

							if (errorCode == 0) {
								progressDialog.dismiss();
								// 提交成功
								successLayout.setVisibility(View.VISIBLE);
								contentLayout.setVisibility(View.GONE);
								// 更新本地数据
								evaluateCcc.setEvaluate("1");
								EvaluateCccTableMgr mgr = new EvaluateCccTableMgr(
										context);
								mgr.save(evaluateCcc);
							} else if (errorCode == -500) {
								progressDialog.setErrorInfo("评价失败");
							} else if (errorCode == 501) {
								progressDialog.setErrorInfo(getResources()
										.getString(
												R.string.prompt_common_net_error_string));
							} else if (errorCode == -101) {
								progressDialog.dismiss();

								ForceQuitEvent event = new ForceQuitEvent();
								EventBus.getDefault().post(event);
							} else {
								if (!StringUtils.isEmpty(errorMsg)) {
									progressDialog.setErrorInfo(errorMsg);
								} else {
									progressDialog.setErrorInfo("评价失败");
								}
							}
						}
					}
				});
			}
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Any change, by the user or in code, re-evaluates the submit button state.
		updateSubmitStatus();
	}

	/**
	 * 判断评价按钮是否可用
	 */
	private void updateSubmitStatus() {

		// The active group is chosen with the same precedence as the layout code. Maintenance mode
		// comes first, then the record's call type, with i-call as the fallback.
		if (!StringUtils.isEmpty(siteCode)) {
			int maintainStarValue1 = (int) maintainRatingBar1.getRating();
			int maintainStarValue2 = (int) maintainRatingBar2.getRating();
			int maintainStarValue3 = (int) maintainRatingBar3.getRating();
			int maintainStarValue4 = (int) maintainRatingBar4.getRating();
			// Each bar is truncated to an int, so a rating below one star counts as 0 and keeps
			// the button disabled.
			if (maintainStarValue1 != 0 && maintainStarValue2 != 0
					&& maintainStarValue3 != 0 && maintainStarValue4 != 0) {
				setSubmitBtnStatus(true);
			} else {
				setSubmitBtnStatus(false);
			}
		} else if ("1".equals(evaluateCcc.getCallType())) {
			int starValue1 = (int) bCallRatingBar1.getRating();
			int starValue2 = (int) bCallRatingBar2.getRating();
			int starValue3 = (int) bCallRatingBar3.getRating();
			int starValue4 = (int) bCallRatingBar4.getRating();

			if (starValue1 != 0 && starValue2 != 0 && starValue3 != 0
					&& starValue4 != 0) {
				setSubmitBtnStatus(true);
			} else {
				setSubmitBtnStatus(false);
			}
		} else if ("2".equals(evaluateCcc.getCallType())) {
			int starValue1 = (int) eCallRatingBar1.getRating();
			int starValue2 = (int) eCallRatingBar2.getRating();
			int starValue3 = (int) eCallRatingBar3.getRating();
			if (starValue1 != 0 && starValue2 != 0 && starValue3 != 0) {
				setSubmitBtnStatus(true);
			} else {
				setSubmitBtnStatus(false);
			}
		} else if ("3".equals(evaluateCcc.getCallType())) {
			int maintainStarValue1 = (int) maintainRatingBar1.getRating();
			int maintainStarValue2 = (int) maintainRatingBar2.getRating();
			int maintainStarValue3 = (int) maintainRatingBar3.getRating();
			int maintainStarValue4 = (int) maintainRatingBar4.getRating();
			if (maintainStarValue1 != 0 && maintainStarValue2 != 0
					&& maintainStarValue3 != 0 && maintainStarValue4 != 0) {
				setSubmitBtnStatus(true);
			} else {
				setSubmitBtnStatus(false);
			}
		} else {
			int starValue1 = (int) iCallRatingBar1.getRating();
			int starValue2 = (int) iCallRatingBar2.getRating();
			int starValue3 = (int) iCallRatingBar3.getRating();
			int starValue4 = (int) iCallRatingBar4.getRating();
			if (starValue1 != 0 && starValue2 != 0 && starValue3 != 0
					&& starValue4 != 0) {
				setSubmitBtnStatus(true);
			} else {
				setSubmitBtnStatus(false);
			}
		}
	}

	/**
	 * 根据评价按钮是否可用，设置提交按钮状态
	 */
	public void setSubmitBtnStatus(Boolean enable) {
		// Enabled state and background colour are always set together, so the look matches whether
		// the button can be clicked.
		submitButton.setEnabled(enable);
		if (enable) {
			submitButton.setBackgroundColor(getResources().getColor(
					R.color.common_color_665647));
		} else {
			submitButton.setBackgroundColor(getResources().getColor(
					R.color.common_color_272727));
		}
	}

	/**
	 * 获取时间字符串
	 */
	public String getTimeStr() {
		// Returns the raw createService extra, which is null in message mode.
		return createService;
	}
}
