/*
 * Shows every row at once: it always measures its height AT_MOST Integer.MAX_VALUE >> 2, the
 * largest size a MeasureSpec's 30 size bits can hold, whatever height the parent offers. The
 * ListView then measures each child and reports their total height.
 */
package com.qualatra.gwead.business.serve.mapupdate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * [高度随内容完全展开的ListView]
 */
public class NestListView extends ListView {

	public NestListView(Context context) {
		super(context);
	}

	public NestListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NestListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
