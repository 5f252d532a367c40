package com.qualatra.gwead.business.main.widget;

/**
 * 主界面tab页枚举
 */
public enum CustomTabEnum {

	//发现
	FIND,
	// 商加
	SHOP,
	//车况
	WEY,
	//服务
	SERVE,
	//我的
	MINE
}
