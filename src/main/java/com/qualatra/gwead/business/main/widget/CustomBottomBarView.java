/*
 * A five-tab bottom navigation bar. The two-argument constructor inflates the layout, binds a
 * container, icon and label for each tab, registers itself as the click handler of every
 * container, and paints the starting state. A click maps the container id to a CustomTabEnum value
 * and goes through setCurrentTab. That method stores the tab, repaints all tabs through
 * refreshTabs, and then notifies the OnBottomSwitchListener. The MINE icon has four variants,
 * chosen by whether MINE is selected and whether MessageInfoTableMgr reports unread messages;
 * refreshMineIcon repaints only that icon when message state changes.
 */
package com.qualatra.gwead.business.main.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.data.MessageInfoTableMgr;
import com.qualatra.gwead.business.main.listener.OnBottomSwitchListener;

/**
 * 主界面tab控件实现
 */

public class CustomBottomBarView extends LinearLayout implements View.OnClickListener {

    /**
     * Tappable tab containers; onClick switches on their ids to pick a tab.
     */
    private LinearLayout weyLnl = null;
    private LinearLayout findLnl = null;
    private LinearLayout serveLnl = null;
    private LinearLayout mineLnl = null;
    private LinearLayout shopLnl = null;

    /**
     * Tab icons, whose drawables refreshTabs swaps between a normal and a selected variant.
     */
    private ImageView weyIv = null;
    private ImageView findIv = null;
    private ImageView serveIv = null;
    private ImageView mineIv = null;
    private ImageView shopIv = null;

    /**
     * Tab labels, recoloured by setSelect and setUnSelect.
     */
    private TextView weyTv = null;
    private TextView findTv = null;
    private TextView serveTv = null;
    private TextView mineTv = null;
    private TextView shopTv = null;

    /**
     * Used for every drawable lookup and to build MessageInfoTableMgr.
     */
    private Context context = null;
    /**
     * The tab assumed selected before any call; setCurrentTab ignores a request for this same tab,
     * so no switch event fires for WEY until another tab was chosen first.
     */
    private CustomTabEnum currentTab = CustomTabEnum.WEY;

    /**
     * Stays null until setOnBottomSwitchListener is called; setCurrentTab skips the notification
     * while it is null.
     */
    private OnBottomSwitchListener bottomSwitchListener = null;

    /**
     * Only stores the context; no layout is inflated here and no child views are bound.
     */
    public CustomBottomBarView(Context context) {
        super(context);
        this.context = context;
    }

    public CustomBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with attachToRoot true adds the layout's children to this LinearLayout, so the
        // returned view is this bar.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater
                .inflate(R.layout.main_bottom_bar_vlayout, this, true);
        // initViews must run before refreshTabs, because refreshTabs dereferences the icon fields
        // that initViews assigns.
        initViews(view);
        refreshTabs();
    }

    private void initViews(View view) {
        if (view != null) {
            weyLnl = (LinearLayout) view.findViewById(R.id.main_bottom_wey_lnl);
            findLnl = (LinearLayout) view.findViewById(R.id.main_bottom_find_lnl);
            mineLnl = (LinearLayout) view.findViewById(R.id.main_bottom_mine_lnl);
            serveLnl = (LinearLayout) view.findViewById(R.id.main_bottom_serve_lnl);
            shopLnl = (LinearLayout) view.findViewById(R.id.main_bottom_shop_lnl);

            weyIv = (ImageView) view.findViewById(R.id.main_bottom_wey_iv);
            findIv = (ImageView) view.findViewById(R.id.main_bottom_find_iv);
            mineIv = (ImageView) view.findViewById(R.id.main_bottom_mine_iv);
            serveIv = (ImageView) view.findViewById(R.id.main_bottom_serve_iv);
            shopIv = (ImageView) view.findViewById(R.id.main_bottom_shop_iv);

            weyTv = (TextView) view.findViewById(R.id.main_bottom_wey_tv);
            findTv = (TextView) view.findViewById(R.id.main_bottom_find_tv);
            mineTv = (TextView) view.findViewById(R.id.main_bottom_mine_tv);
            serveTv = (TextView) view.findViewById(R.id.main_bottom_serve_tv);
            shopTv = (TextView) view.findViewById(R.id.main_bottom_shop_tv);


            // All five containers share this view as listener, so the id switch in onClick is the
            // single place that decides the tab.
            weyLnl.setOnClickListener(this);
            findLnl.setOnClickListener(this);
            mineLnl.setOnClickListener(this);
            serveLnl.setOnClickListener(this);
            shopLnl.setOnClickListener(this);
        }
    }

    /**
     * A later call replaces the earlier listener; passing null stops switch notifications.
     */
    public void setOnBottomSwitchListener(OnBottomSwitchListener listener) {
        this.bottomSwitchListener = listener;
    }

    public void setVehicleType(int type) {

    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                //车况
                case R.id.main_bottom_wey_lnl:
                    setCurrentTab(CustomTabEnum.WEY);
                    break;
                //发现
                case R.id.main_bottom_find_lnl:
                    setCurrentTab(CustomTabEnum.FIND);
                    break;
                //商加
                case R.id.main_bottom_shop_lnl:
                    setCurrentTab(CustomTabEnum.SHOP);
                    break;
                //服务
                case R.id.main_bottom_serve_lnl:
                    setCurrentTab(CustomTabEnum.SERVE);
                    break;
                //我的
                case R.id.main_bottom_mine_lnl:
                    setCurrentTab(CustomTabEnum.MINE);
                    break;
                // Clicks on any other view id are ignored.
                default:
                    break;
            }
        }
    }

    /**
     * Repaints only on a real change, and before notifying, so the listener sees the updated bar.
     * Outside callers trigger the listener too. Example: from WEY, setCurrentTab(FIND) repaints
     * and fires onTabSwitched(FIND); a second setCurrentTab(FIND) does nothing.
     */
    public void setCurrentTab(CustomTabEnum tab) {
        if (this.currentTab != tab) {
            this.currentTab = tab;
            refreshTabs();
            if (bottomSwitchListener != null) {
                bottomSwitchListener.onTabSwitched(currentTab);
            }
        }
    }

    public void refreshMineIcon() {
        // A new manager is made on each call, so the unread state is read fresh every time.
        MessageInfoTableMgr tableMgr = new MessageInfoTableMgr(context);

        // Selected MINE uses the sel drawables and unselected uses hui or plain; in each case the
        // red variant marks unread messages.
        if (currentTab == CustomTabEnum.MINE) {
            if (tableMgr.isHasUnreadMessage()) {
                mineIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab4_sel_red_and));
            } else {
                mineIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_i_my_sel_and));
            }
        } else {
            if (tableMgr.isHasUnreadMessage()) {
                mineIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab4_hui_red_and));
            } else {
                mineIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_i_my_and));
            }
        }
    }

    private void refreshTabs() {
        // Every icon is first reset to its unselected drawable; the switch below then overrides
        // just the current tab's icon.
        weyIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tabbar_i_car_and));
        findIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_i_find_and));
        serveIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_i_serve_and));
        shopIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tabbar_i_shop));

        MessageInfoTableMgr tableMgr = new MessageInfoTableMgr(context);

        // MINE's unselected icon still depends on unread state, so it cannot share the plain reset
        // used for the other four icons.
        if (tableMgr.isHasUnreadMessage()) {
            mineIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab4_hui_red_and));
        } else {
            mineIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_i_my_and));
        }

        // Labels are reset the same way, so exactly one label ends up in the selected colour.
        setUnSelect(weyTv);
        setUnSelect(findTv);
        setUnSelect(mineTv);
        setUnSelect(serveTv);
        setUnSelect(shopTv);

        // Covers all five enum values, so exactly one tab is highlighted after every refresh.
        switch (currentTab) {
            case WEY:
                weyIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tabbar_i_carsel_and));
                setSelect(weyTv);
                break;
            case FIND:
                findIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_i_find_sel_and));
                setSelect(findTv);
                break;
            case SHOP:
                shopIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tabbar_i_shop_checked));
                setSelect(shopTv);
                break;
            case MINE:
                // Unread state is queried a second time here to choose the selected MINE variant.
                if (tableMgr.isHasUnreadMessage()) {
                    mineIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab4_sel_red_and));
                } else {
                    mineIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_i_my_sel_and));
                }
                setSelect(mineTv);
                break;
            case SERVE:
                serveIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_i_serve_sel_and));
                setSelect(serveTv);
                break;
        }
    }

    /**
     * Silently skips a null label; the colour comes from getContext(), not from the stored context
     * field.
     */
    private void setSelect(TextView textView) {
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.moudle_main_text_select_color));
        }
    }

    private void setUnSelect(TextView textView) {
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.moudle_main_text_unselect_color));
        }
    }
}
