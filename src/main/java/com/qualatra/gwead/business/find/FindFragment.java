/*
 * Shows the discovery home screen: a sliding tab strip over a ViewPager whose pages come from
 * CommunityHomeFragmentAdapter. onCreateView inflates the layout, then initTabs builds four fixed
 * riders types and setupViewPager wires the adapter, pager and tab strip together. After that, the
 * strip's height is grown by the status bar height. selectedPosition records the emphasized tab.
 * Both the tab-select listener and the page-change listener reset the old title to normal weight
 * at 16 and make the new one bold at 19, so the styling stays in step whichever way the user
 * switches pages.
 */
package com.qualatra.gwead.business.find;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseFragment;
import com.qualatra.gwead.business.find.community.CommunityRidersType;
import com.qualatra.gwead.common.widget.tablayout.SlidingTabLayout;
import com.qualatra.gwead.common.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现模块的首页
 *
 */
public class FindFragment extends BaseFragment {
    private List<CommunityRidersType> ridersTypes;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private CommunityHomeFragmentAdapter adapter;
    /**
     * Stays -1 until setupViewPager sets it to 0. Both listeners read it as the tab to reset, so
     * it must be valid before either can fire.
     */
    private int selectedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.main_find_flayout, container,
                false);
        tabLayout = (SlidingTabLayout) contentView
                .findViewById(R.id.tab_community);
        viewPager = (ViewPager) contentView.findViewById(R.id.vp);
        // Must run after tabLayout and viewPager are looked up, because setupViewPager uses both.
        initTabs();


        //上移滑动栏的高度，以免和状态栏部分遮挡
        int height=getStatusBarHeight();
        // Adds the status bar height to the strip's current layout height. For example, a 100 px
        // strip with a 60 px status bar becomes 160 px.
        tabLayout.getLayoutParams().height = tabLayout.getLayoutParams().height+height;

        return contentView;
    }


    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when no
     * such resource exists, so the result then stays 0 and nothing is added.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    private void initTabs() {
        ridersTypes = new ArrayList<CommunityRidersType>();

        // The adapter chooses the fragment class by list position, not by the id given here; the
        // ids only reach the fragments as arguments.
        ridersTypes.add(new CommunityRidersType(0, "推荐", "recommend"));
        ridersTypes.add(new CommunityRidersType(1, "故事", "post"));
        ridersTypes.add(new CommunityRidersType(2, "体验", "club"));
        ridersTypes.add(new CommunityRidersType(3, "活动", "club"));

        setupViewPager();
    }

    private void setupViewPager() {

        adapter = new CommunityHomeFragmentAdapter(getChildFragmentManager(), ridersTypes);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every other page alive, so switching tabs never
        // recreates a fragment.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);

        // The first tab is styled by hand, because neither listener fires for the page the pager
        // starts on.
        selectedPosition = 0;
        tabLayout.getTitleView(selectedPosition).getPaint().setFakeBoldText(true);
        tabLayout.getTitleView(selectedPosition).setTextSize(19);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Resets the previous tab before selectedPosition moves on. Reselecting the same
                // position resets it and then styles it again, leaving it emphasized.
                tabLayout.getTitleView(selectedPosition).getPaint().setFakeBoldText(false);
                tabLayout.getTitleView(selectedPosition).setTextSize(16f);
                selectedPosition = position;
                tabLayout.getTitleView(position).getPaint().setFakeBoldText(true);
                tabLayout.getTitleView(position).setTextSize(19f);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // 当Fragment切换时，顶部导航也要随之暗号滑动
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same styling steps as the tab listener. If both listeners run for one switch,
                // the second finds selectedPosition already equal to position and ends with the
                // same styling.
                tabLayout.getTitleView(selectedPosition).getPaint().setFakeBoldText(false);
                tabLayout.getTitleView(selectedPosition).setTextSize(16f);
                selectedPosition = position;
                tabLayout.getTitleView(position).getPaint().setFakeBoldText(true);
                tabLayout.getTitleView(position).setTextSize(19f);
            }
        });
    }
}
