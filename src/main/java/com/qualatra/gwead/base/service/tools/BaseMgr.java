/*
 * Base class for managers that keep a Context and show a toast either from a string resource id or
 * from plain text.
 */
package com.qualatra.gwead.base.service.tools;

import android.content.Context;

import com.qualatra.gwead.tools.ToastUtil;

public class BaseMgr {
	protected Context context;
	public BaseMgr(Context context){
		this.context = context;
	}
	
	public void showToastById(int resId){
		ToastUtil.show(context, context.getResources().getString(resId));
	}
	
	public void showToast(String content){
		ToastUtil.show(context, content);
	}

}
