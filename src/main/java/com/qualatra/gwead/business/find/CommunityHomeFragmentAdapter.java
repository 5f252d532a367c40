/*
 * Builds one child fragment per riders type for a ViewPager. Positions 0 to 3 map to the
 * recommend, story, experience and campaign fragments, and any later position falls back to a
 * recommend fragment; each fragment gets its index and that type's id. The fragments are built
 * once in the constructor. getItem, getCount and getPageTitle all index into the same riders-type
 * list.
 */
package com.qualatra.gwead.business.find;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualatra.gwead.business.find.campaign.view.CampaignFragment;
import com.qualatra.gwead.business.find.community.CommunityRidersType;
import com.qualatra.gwead.business.find.experience.view.ExperienceFragment;
import com.qualatra.gwead.business.find.recommend.view.RecommendFragment;
import com.qualatra.gwead.business.find.story.view.StoryFragment;

import java.util.ArrayList;
import java.util.List;

public class CommunityHomeFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Holds one fragment per position in list order, so getItem returns the same instance every
	 * time for a given position.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<CommunityRidersType> ridersTypes;

	public CommunityHomeFragmentAdapter(FragmentManager fm,
			List<CommunityRidersType> ridersTypes) {
		super(fm);
		this.ridersTypes = ridersTypes;

		for (int i = 0; i < ridersTypes.size(); i++) {
			if (i == 0) {
				fragments
						.add(RecommendFragment.newInstance(i,
								ridersTypes.get(i).getId()));
			} else if (i == 1) {
				fragments.add(StoryFragment.newInstance(i,
						ridersTypes.get(i).getId()));
			} else if (i == 2) {
				fragments.add(ExperienceFragment.newInstance(i,
						ridersTypes.get(i).getId()));
			} else if (i == 3) {
				fragments.add(CampaignFragment.newInstance(i,
						ridersTypes.get(i).getId()));
			} else {
				fragments.add(RecommendFragment.newInstance(i,
						ridersTypes.get(i).getId()));
			}
		}

		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from ridersTypes, not fragments. The two match only while the passed
		// list is left unchanged after construction, because fragments are never rebuilt.
		return ridersTypes.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ridersTypes.get(position).getName();
	}

}
