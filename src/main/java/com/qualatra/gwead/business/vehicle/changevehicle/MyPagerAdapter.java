/*
 * Hands the prebuilt ChangeVehicleFragment pages to the ViewPager by position, so the pager shows
 * exactly the pages of the given list, in its order and count, and creates none of its own.
 */
package com.qualatra.gwead.business.vehicle.changevehicle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {

    List<ChangeVehicleFragment> fragments;

    public MyPagerAdapter(FragmentManager fm,
                          List<ChangeVehicleFragment> list) {
        super(fm);
        fragments = list;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
