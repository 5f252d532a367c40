package com.qualatra.gwead.common.widget.tablayout.listener;

/**
 * Told when a tab is tapped: onTabSelect for a new tab, onTabReselect for the tab already shown.
 */
public interface OnTabSelectListener {
    /**
     * position is the tab's index, the same as the pager's page index.
     */
    void onTabSelect(int position);

    /**
     * The pager is not turned again for a reselect.
     */
    void onTabReselect(int position);
}
