/*
 * Shows a paged reminder dialog whose pages are chosen from eight inflated layouts according to
 * mode, the extra-pages flag and the current vehicle. onCreate sets the content; initViews builds
 * the page list and attaches the pager adapter; initIndicators then adds one dot per page; a
 * page-change listener moves the focused dot. The order matters: initIndicators reads pageViews,
 * so it must follow initViews, and the listener indexes indicators, which exist only when there is
 * more than one page. A close area dismisses the dialog.
 */
package com.qualatra.gwead.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.common.widget.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 远控提醒对话框
 */
public class ControlReminderDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Ordered list of the pages actually shown; its size sets the adapter count and the number of
     * indicator dots.
     */
    private ArrayList<View> pageViews;
    private WrapContentHeightViewPager viewPager;
    private RelativeLayout page1Layout;
    private RelativeLayout page2Layout;
    private RelativeLayout page3Layout;
    private RelativeLayout page4Layout;
    private RelativeLayout page5Layout;
    private RelativeLayout page6Layout;
    private RelativeLayout page7Layout;
    private RelativeLayout page8Layout;
    private RelativeLayout closeLayout;
    private LinearLayout indicatorLayout;
    private List<ImageView> indicators;
    /**
     * Zero selects the page 1-2-3 sequence with its optional additions; any other value selects
     * pages 4 and 5. The cancelable constructor leaves it at 0.
     */
    private int mode;
    /**
     * When true and mode is 0, pages 7 and 6 are shown before page 1.
     */
    private boolean showExtraPages = false;

    public ControlReminderDialog(Context context, int theme, int mode) {
        super(context, theme);
        this.context = context;
        this.mode = mode;
    }

    public ControlReminderDialog(Context context, int theme, int mode, boolean showExtraPages) {
        super(context, theme);
        this.context = context;
        this.mode = mode;
        this.showExtraPages = showExtraPages;
    }

    protected ControlReminderDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.control_reminder_dialog);

        initViews();
        initIndicators();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // This check and the one in initIndicators both use size > 1, so indicators is
                // only read when it was created; a single page shows no dots.
                if (pageViews.size() > 1) {
                    // Every dot is reset to normal before the selected one is focused, so exactly
                    // one dot is highlighted.
                    for (int i = 0; i < pageViews.size(); i++) {
                        indicators.get(i).setImageResource(R.drawable.offline_page_v1_normal);
                    }
                    indicators.get(arg0).setImageResource(R.drawable.offline_page_v1_focus);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initIndicators() {
        if (pageViews.size() > 1) {
            indicators = new ArrayList<ImageView>();
            for (int i = 0; i < pageViews.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Padding is given in raw pixels, so the dot spacing is not scaled by screen
                // density.
                imageView.setPadding(5, 5, 5, 1);
                imageView.setImageResource(R.drawable.offline_page_v1_normal);

                indicators.add(imageView);
                indicatorLayout.addView(imageView);
            }
            // The pager starts at item 0, so the first dot starts out focused.
            indicators.get(0).setImageResource(R.drawable.offline_page_v1_focus);
        }
    }

    @Override
    public void onClick(View v) {
        
    }

    private void initViews() {
        indicatorLayout = (LinearLayout) findViewById(R.id.viewpager_linerlayout);
        closeLayout = (RelativeLayout) findViewById(R.id.rll_reminder_close);
        pageViews = new ArrayList<View>();
        viewPager = (WrapContentHeightViewPager) findViewById(R.id.reminder_viewpager);
        // Each page is inflated with a null parent, so it has no parent yet and the adapter can
        // add it to the pager container.
        page1Layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.reminder_page1_vlayout, null);
        page2Layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.reminder_page2_vlayout, null);
        page3Layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.reminder_page3_vlayout, null);
        page4Layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.reminder_page4_vlayout, null);
        page5Layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.reminder_page5_vlayout, null);
        page6Layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.reminder_page6_vlayout, null);
        page7Layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.reminder_page7_vlayout, null);
        page8Layout = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.reminder_page8_vlayout, null);
        
        // Stays 0 when there is no current vehicle, so the page-8 branch below is skipped.
        int winControlState = 0;
        KernelDataMgr kernelMgr = new KernelDataMgr(context);
        VehicleBo vb = kernelMgr.getCurrentVehicle();
        if (vb != null) {
        	VehicleBo currentVehicle = kernelMgr.getCurrentVehicle();
			winControlState = currentVehicle.getWinControl();
			
			// A case-insensitive model match swaps in alternate images for pages 1 to 7; page 8
			// keeps its layout image.
			if ("WEY P8".equalsIgnoreCase(vb.getvType())) {
				ImageView img = (ImageView) page5Layout.findViewById(R.id.iv_page_content_5);
				img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.offline_page_5_p8));
				
				ImageView img1 = (ImageView) page4Layout.findViewById(R.id.iv_page_content_4);
				img1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.offline_page_4_p8));
				
				ImageView img2 = (ImageView) page1Layout.findViewById(R.id.iv_page_content_1);
				img2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.offline_page_1_p8));
				
				ImageView img3 = (ImageView) page2Layout.findViewById(R.id.iv_page_content_2);
				img3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.offline_page_2_p8));
				
				ImageView img4 = (ImageView) page3Layout.findViewById(R.id.iv_page_content_3);
				img4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.offline_page_3_p8));
				
				ImageView img5 = (ImageView) page6Layout.findViewById(R.id.iv_page_content_6);
				img5.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.offline_page_6_p8));
				
				ImageView img6 = (ImageView) page7Layout.findViewById(R.id.iv_page_content_7);
				img6.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.offline_page_7_p8));
			}
        }
        
        // Examples: mode 0 with showExtraPages true and window control state 1 gives pages 7, 6,
        // 1, 2, 3, 8 (six dots). Mode 0 with neither gives 1, 2, 3. Any other mode gives 4, 5.
        if (mode == 0) {
            if (showExtraPages) {
                pageViews.add(page7Layout);
                pageViews.add(page6Layout);
            }
            pageViews.add(page1Layout);
            pageViews.add(page2Layout);
            pageViews.add(page3Layout);
            if (winControlState == 1) {// 车窗控制状态为1时追加最后一页
				pageViews.add(page8Layout);
			}
        } else {
        	pageViews.add(page4Layout);
            pageViews.add(page5Layout);
        }

        ReminderPagerAdapter adapter = new ReminderPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        closeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private class ReminderPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Page views stay in pageViews for the dialog's lifetime. destroyItem only detaches a
            // view from the container, and instantiateItem re-adds the same instance.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));

            return pageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the default POSITION_UNCHANGED, so the pager keeps its existing pages when
            // notified of a data change.
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // The page view itself is the key returned by instantiateItem, so an identity
            // comparison is enough.
            return v == obj;
        }

    }
}
