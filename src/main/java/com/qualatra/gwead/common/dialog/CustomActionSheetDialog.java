/*
 * Builds a bottom-anchored sheet of tappable text rows, with an optional title and a cancel row,
 * configured through chained calls. The required order is: constructor, build(), setters such as
 * setTitle or setCancelable, any number of addSheetItem calls, then show(). build creates the
 * Dialog and looks up the views that the setters use. addSheetItem only stores items; show turns
 * them into views, choosing each row's background, color, height and click handler. Tapping an
 * enabled row reports its 1-based position and dismisses the sheet.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qualatra.gwead.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义actionsheet
 */
public class CustomActionSheetDialog {
	private Context context;// 上下文
	private Dialog dialog;// 对话框
	private TextView cancelTv;// 取消
	private TextView titleTv;// 标题
	private ScrollView scrollView;// 内容滚动布局
	private LinearLayout contentLayout;// 内容布局
	private List<SheetItem> items;// sheet自定义参数类集合
	/**
	 * Read when row backgrounds are chosen, so setTitle must come before show to affect them.
	 */
	private boolean hasTitle = false;// 是否有标题
	private Display display;

	/**
	 * ActionSheetDialog配置属性类
	 */
	public class SheetItem {
		String text;
		SheetItemColor color;
		OnSheetItemClickListener listener;

		public SheetItem(String text, SheetItemColor color,
				OnSheetItemClickListener listener) {
			this.text = text;
			this.color = color;
			this.listener = listener;
		}
	}

	/**
	 * sheet点击事件接口
	 */
	public interface OnSheetItemClickListener {
		/**
		 * Receives the 1-based position of the tapped row, in the order the items were added.
		 */
		void onItemClick(int witch);
	}

	public CustomActionSheetDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * 创建对话配置
	 */
	public CustomActionSheetDialog build() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_action_sheet_vlayout, null);
		// A minimum width equal to the display width, together with left-bottom gravity and zero
		// offsets, pins the sheet to the bottom edge.
		view.setMinimumWidth(display.getWidth());
		scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
		contentLayout = (LinearLayout) view.findViewById(R.id.content_lnl);
		titleTv = (TextView) view.findViewById(R.id.title_tv);
		cancelTv = (TextView) view.findViewById(R.id.cancel_tv);
		cancelTv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	/**
	 * 设置标题
	 */
	public CustomActionSheetDialog setTitle(String title) {
		hasTitle = true;
		titleTv.setVisibility(View.VISIBLE);
		titleTv.setText(title);
		return this;
	}
	
	/**
	 * 设置取消文字颜色
	 */
	public void setCancelTextColor(int sytleRedId) {
		// The argument goes straight to setTextColor, so it must be a color value, not a resource
		// id.
		cancelTv.setTextColor(sytleRedId);
	}

	/**
	 * 设置对话框是否可取消
	 */
	public CustomActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public CustomActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * 添加sheet子项
	 */
	public CustomActionSheetDialog addSheetItem(String strItem,
			SheetItemColor color, OnSheetItemClickListener listener) {
		if (items == null) {
			items = new ArrayList<SheetItem>();
		}
		items.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/**
	 * 添加布局
	 */
	private void addItemViews() {
		if (items == null || items.size() <= 0) {
			return;
		}
		int size = items.size();
		// 添加条目过多的时候控制高度
		if (size >= 7) {
			// With 7 or more rows, the scroll area is capped at half the display height so that
			// longer lists scroll; a 1920 px tall display gives 960.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
			params.height = display.getHeight() / 2;
			scrollView.setLayoutParams(params);
		}
		// 循环添加条目
		for (int i = 1; i <= size; i++) {
			// i runs from 1 so that it can be handed to the listener as the 1-based position.
			final int itemIndex = i;
			final SheetItem item = items.get(i - 1);
			String strItem = item.text;
			SheetItemColor color = item.color;
			final OnSheetItemClickListener listener = item.listener;
			TextView textView = new TextView(context);
			textView.setText(strItem);
			textView.setTextSize(20);
			textView.setGravity(Gravity.CENTER);
			// 背景图片
			if (size == 1) {
				// The row backgrounds form one rounded group. A single row gets the single shape,
				// or the bottom shape when there is a title. With a title, every row but the last
				// is a middle piece because the title sits on top. Without a title, the first row
				// is top, the last is bottom and the rest are middle. Rows without a listener get
				// a static pressed-style drawable instead of a selector.
				if (hasTitle) {
					if (listener != null) {// 点击需要处理用
						textView.setBackgroundResource(R.drawable.custom_action_sheet_bottom_selector);
					} else {
						textView.setBackgroundResource(R.drawable.actionsheet_bottom_pressed);
					}
				} else {
					if (listener != null) {// 点击需要处理用
						textView.setBackgroundResource(R.drawable.custom_action_sheet_single_selector);
					} else {
						textView.setBackgroundResource(R.drawable.actionsheet_single_pressed);
					}
				}
			} else {
				if (hasTitle) {
					if (i >= 1 && i < size) {
						if (listener != null) {// 点击需要处理用
							textView.setBackgroundResource(R.drawable.custom_action_sheet_middle_selector);
						} else {
							textView.setBackgroundResource(R.drawable.actionsheet_middle_pressed);
						}
					} else {
						if (listener != null) {// 点击需要处理用
							textView.setBackgroundResource(R.drawable.custom_action_sheet_bottom_selector);
						} else {
							textView.setBackgroundResource(R.drawable.actionsheet_bottom_pressed);
						}
					}
				} else {
					if (i == 1) {
						if (listener != null) {// 点击需要处理用
							textView.setBackgroundResource(R.drawable.custom_action_sheet_top_selector);
						} else {
							textView.setBackgroundResource(R.drawable.actionsheet_top_pressed);
						}
					} else if (i < size) {
						if (listener != null) {// 点击需要处理用
							textView.setBackgroundResource(R.drawable.custom_action_sheet_middle_selector);
						} else {
							textView.setBackgroundResource(R.drawable.actionsheet_middle_pressed);
						}
					} else {
						if (listener != null) {// 点击需要处理用
							textView.setBackgroundResource(R.drawable.custom_action_sheet_bottom_selector);
						} else {
							textView.setBackgroundResource(R.drawable.actionsheet_bottom_pressed);
						}
					}
				}
			}
			// 字体颜色
			if (color == null) {
				// A null color falls back to blue.
				textView.setTextColor(Color.parseColor(SheetItemColor.Blue
						.getName()));
			} else {
				textView.setTextColor(Color.parseColor(color.getName()));
			}
			// 高度
			float scale = context.getResources().getDisplayMetrics().density;
			// Converts 45dp to pixels with rounding; at density 3.0 this is 135.5, truncated to
			// 135.
			int height = (int) (45 * scale + 0.5f);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					height));
			// 点击事件
			if (listener == null) {
				// Rows with no listener are disabled, so they are shown but ignore taps.
				textView.setEnabled(false);
			} else {
				textView.setEnabled(true);
				textView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						listener.onItemClick(itemIndex);
						// The listener runs before the sheet is dismissed.
						dialog.dismiss();
					}
				});
			}
			contentLayout.addView(textView);
		}
	}

	/**
	 * 添加条目后显示对话框
	 */
	public void show() {
		addItemViews();
		dialog.show();
	}

	public boolean isShowing() {
		// Returns false before build, when no dialog exists yet.
		return dialog != null ? dialog.isShowing() : false;
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * 隐藏取消按钮
	 */
	public void hideCancel() {
		cancelTv.setVisibility(View.GONE);
	}

	/**
	 * 隐藏标题
	 */
	public void hideTitle() {
		titleTv.setVisibility(View.GONE);
	}

	/*
	 * 字体颜色枚举
	 */
	public static enum SheetItemColor {
		/**
		 * Each value holds a hex color string that is passed to Color.parseColor when rows are
		 * colored.
		 */
		Blue("#007aff"), Red("#FD4A2E"), Black("#000000"), Gray("#8f8f8f");
		private String name;

		private SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

}
