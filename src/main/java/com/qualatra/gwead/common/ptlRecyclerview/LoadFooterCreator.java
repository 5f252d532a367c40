/*
 * Abstract contract for a list footer: build its view, show or hide a loading state, and react to
 * pull and release distances, with each reaction returning a boolean.
 */
package com.qualatra.gwead.common.ptlRecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 加载数据时，RecyclerView底部的布局Creator
 * 
 * 
 */
public abstract class LoadFooterCreator {
	/** 提供RecyclerView底部的View */
	protected abstract View createFooterView(Context context,
			RecyclerView parent);

	/** 加载完成后的处理,消失或隐藏底部的View */
	protected abstract void hideLoadingState();

	protected abstract void showLoadingState();

	/** ScrollY为dy时，View的变化状态 */
	protected abstract boolean handleLoadPull(float dy, int distance);

	/** dy松开时候，状态 */
	protected abstract boolean handleLoadRelease(float dy, int distance);

	/** 提供列表底部的View默认实现 */
	protected View createDefaultFooterView(Context context,
			RecyclerView parent) {
		// Returns null, so a subclass that needs a default footer must override this.
		return null;
	}
}
