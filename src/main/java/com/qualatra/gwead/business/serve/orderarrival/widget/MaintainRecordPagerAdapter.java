/*
 * Feeds a fixed list of ready-made views to a ViewPager as pages: each view is added to the pager
 * when requested and removed when dropped. The list is stored as given, so changes to it affect
 * getCount.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MaintainRecordPagerAdapter extends PagerAdapter {

    public List<View> views;

    public MaintainRecordPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View convertView, int position) {
        ((ViewPager) convertView).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved here, so restoreState has nothing to restore.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
