/*
 * Pages a fixed list of fragments with titles from a parallel tab list, both supplied at
 * construction. The page count comes from the fragment list.
 */
package com.qualatra.gwead.business.wey;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualatra.gwead.business.find.community.CommunityRidersType;

import java.util.List;

public class WeyFragmentAdapter extends FragmentPagerAdapter {
    private List<CommunityRidersType> tabList;
    private List<Fragment> fragmentList;

    public WeyFragmentAdapter(FragmentManager fm, List<CommunityRidersType> tabs, List<Fragment> fragments) {
        super(fm);
        tabList = tabs;
        fragmentList = fragments;
        notifyDataSetChanged();
    }
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab list must be at least as long as the fragment list.
        return tabList.get(position).getName();
    }
}
