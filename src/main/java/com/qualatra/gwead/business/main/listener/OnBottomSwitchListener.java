/*
 * Callback that receives the bottom tab the user switched to.
 */
package com.qualatra.gwead.business.main.listener;

import com.qualatra.gwead.business.main.widget.CustomTabEnum;

/**
 * 首页底部导航点击监听
 *
 */

public interface OnBottomSwitchListener{
    void onTabSwitched(CustomTabEnum tab);
}
