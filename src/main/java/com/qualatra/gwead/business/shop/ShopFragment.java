/*
 * Shows the shop tab: a greeting line made of a time-of-day phrase and the user's nickname, plus
 * an endlessly swiping banner of car types with a row of indicator dots. onCreateView binds the
 * views, and initGreeting sets up a CarTypePresenter with an empty JSON request and writes the
 * greeting. setCarList takes a CarTypeResponse, builds one dot per entry and installs the pager
 * adapter; tapping a banner opens ShopDetailActivity with that entry's mall address as its "url"
 * extra. The greeting is rebuilt in onResume and whenever the fragment is shown again, so the
 * phrase follows the clock.
 */
package com.qualatra.gwead.business.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.data.UserTableMgr;
import com.qualatra.gwead.base.view.BaseFragment;
import com.qualatra.gwead.business.grade.presenter.CarTypePresenter;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.net.beans.grade.CarTypeResponse;
import com.qualatra.gwead.tools.DisplayUtil;
import com.qualatra.gwead.tools.GlideUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ShopFragment extends BaseFragment {

    private ViewPager viewPager;
    private LinearLayout dotContainer;
    private List<ImageView> dotViews = new ArrayList<>();
    private PagerAdapter bannerAdapter;
    private CarTypePresenter carTypePresenter;
    /**
     * Replaced wholesale by setCarList; the adapter and the page listener read it through position
     * % size, so every pager position maps to one entry.
     */
    private List<CarTypeResponse.DataBean> carTypes = new ArrayList<>();
    private TextView nameText;
    private String nickName;
    /**
     * Filled by setCarList so that the dot at index i stands for carTypes entry i.
     */
    private List<ImageView> dotImages = new ArrayList<>();
    private ImageView firstIndicator, secondIndicator, thirdIndicator, fourthIndicator;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_shop_layout,container,false);
        viewPager = rootView.findViewById(R.id.view_pager);
        nameText = rootView.findViewById(R.id.tv_name);
        dotContainer = rootView.findViewById(R.id.ll_iv);
        initGreeting();
        return rootView;
    }

    private void initGreeting() {

        carTypePresenter = new CarTypePresenter(this, getActivity());
        InformationRequest informationRequest = new InformationRequest();
        // The request body is an empty JSON object, "{}".
        informationRequest.setRequest(new JSONObject().toString());
        carTypePresenter.setRequest(informationRequest);


        UserTableMgr userTableMgr = new UserTableMgr(getActivity());
        UserBo userBo = userTableMgr.getCurrentUser();
        // With no current user the nickname falls back to "wey", so the greeting never shows
        // "null".
        if (userBo != null) {
            nickName = userBo.getNickName();
        }else {
            nickName = "wey";
        }
        nameText.setText(getDateSx() + " | " + nickName);
    }

    public void setCarList(CarTypeResponse response) {
        // The response's data list replaces carTypes directly; the adapter built below reads the
        // new list.
        List<CarTypeResponse.DataBean> dataBeans = response.getData();
        carTypes = dataBeans;

        for (int i = 0; i < carTypes.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.shop_banner_selector));
            // The first dot gets no margin and every later one a 16dp left margin, converted to
            // pixels with DisplayUtil.dip2px.
            if (i != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DisplayUtil.dip2px(getActivity(), 16.0F), 0, 0, 0);
                imageView.setLayoutParams(params);
            }
            dotContainer.addView(imageView);
            dotImages.add(imageView);
        }
        // 无限循环的轮播适配器
        bannerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // A count of Integer.MAX_VALUE lets the user keep swiping in either direction;
                // instantiateItem maps each position back to an entry by modulo.
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(View container, final int position) {
                final ImageView bannerImageView = new ImageView(getActivity());
                bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The size check avoids a modulo by zero, which would throw ArithmeticException;
                // with an empty list the page is left as a blank ImageView.
                if (carTypes.size() > 0) {
                    GlideUtils.loadImage(getActivity(), carTypes.get(position % carTypes.size()).getCarTypeImg(), bannerImageView, R.drawable.shop_banner_loading);
                }
                ((ViewPager) container).addView(bannerImageView);
                bannerImageView.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           if (carTypes.size() > 0) {
                                                               // position is final and captured here, so the click
                                                               // opens the entry the page was built for;
                                                               // ShopDetailActivity reads this extra in onCreate.
                                                               startActivity(new Intent(getActivity(), ShopDetailActivity.class).
                                                                       putExtra("url",carTypes.get(position % carTypes.size()).getMallHref()));
                                                           }

                                                       }
                                                   }
                );
                return bannerImageView;
            }
        };
        viewPager.setAdapter(bannerAdapter);

        int i = carTypes.size();
        // Starting at size * 10 leaves room to swipe left and still lands on the first entry: with
        // 3 entries the pager opens at item 30, and 30 % 3 = 0; an empty list starts at item 0.
        viewPager.setCurrentItem(i * 10);
        if (dotImages.size() > 0) {
            // Dot 0 is selected by hand because the page listener is added only after
            // setCurrentItem, so onPageSelected does not fire for the starting page.
            dotImages.get(0).setSelected(true);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (carTypes.size() > 0) {
                    // Converts the pager position into a dot index; with 3 entries, position 31
                    // selects dot 1.
                    selectIndicator(position % carTypes.size());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onResume does not run when a hidden fragment is shown again, so the greeting is also
        // refreshed here.
        if (!hidden){
            nameText.setText(getDateSx() + " | " + nickName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        nameText.setText(getDateSx() + " | " + nickName);
    }

    /**
     * Leaves exactly the dot at index selected and clears all others; an index outside the list
     * clears every dot.
     */
    private void selectIndicator(int index) {
        for (int i = 0; i < dotImages.size(); i++) {
            if (index == i) {
                dotImages.get(i).setSelected(true);
            } else {
                dotImages.get(i).setSelected(false);
            }
        }
    }

    /**
     * 根据不同时段显示问候语
     */
    public String getDateSx() {

        // Maps the current local hour (0–23) to a greeting: 5–6, 7–8, 9–11, 12–13, 14–17, 18 and
        // 19–23 each have their own phrase, and the final else covers 0–4; for example, hour 13
        // gives "中午好" and hour 4 gives "凌晨好".
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 5 && hour < 7) {
            return "清晨好";
        } else if (hour >= 7 && hour < 9) {
            return "早上好";

        } else if (hour >= 9 && hour < 12) {
            return "上午好";

        } else if (hour >= 12 && hour < 14) {
            return "中午好";

        } else if (hour >= 14 && hour < 18) {
            return "下午好";

        } else if (hour >= 18 && hour < 19) {
            return "傍晚好";

        } else if (hour >= 19 && hour < 24) {
            return "晚上好";
        } else {
            return "凌晨好";
        }
    }

}
