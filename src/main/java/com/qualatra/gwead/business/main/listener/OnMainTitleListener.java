/*
 * Callbacks for clicks on the main title bar's left, right, centre and extra areas.
 */
package com.qualatra.gwead.business.main.listener;

/**
 * <pre>
 *      desc   : 首页title
 * </pre>
 */

public interface OnMainTitleListener {
    void onTitleLeftClick();
    void onTitleRightClick();
    void onTitleCenterClick();
    void onTitleExtraClick();
}
