/*
 * Shows the current user's vehicles in a dialog pinned to the bottom of the screen, where a
 * ViewPager pages through them three at a time. During view creation it loads the vehicles from
 * KernelDataMgr into display records, cuts them into ChangeVehicleFragment pages, adds a dot per
 * page and slides an indicator image across the dots as the pager scrolls. Every page reports taps
 * back through onVehicleSelected, which passes a new VIN to the OnPopupItemClickListener and
 * closes the dialog. refreshVehicles repeats the load and page build on a view that already
 * exists.
 */
package com.qualatra.gwead.business.vehicle.changevehicle;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualatra.util.LogUtils;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.settings.view.changevehcile.ChangeVehicleRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CustomChangeVehicleWindow extends DialogFragment implements ViewPager.OnPageChangeListener, ChangeVehicleFragment.OnClickVehicleListener {

    private ViewPager viewPager;
    /**
     * Pages from buildFragments, in the order of vehicleDataList. They are kept so that initPager
     * can remove them from the child fragment manager before it builds new ones.
     */
    private List<ChangeVehicleFragment> fragments;
    private Button cancelButton;
    private List<VehicleBo> vehicleBos;
    /**
     * One display record per entry of vehicleBos, in the same order; buildFragments slices it into
     * pages.
     */
    private ArrayList<ChangeVehicleRecyclerViewAdapter.ChangeVehicleData> vehicleDataList;

    private OnPopupItemClickListener itemClickListener;
    private LinearLayout dotContainer;

    /**
     * Marker drawn over the dots, moved by setting its left margin in onPageScrolled.
     */
    private ImageView indicator;
    /**
     * Pixel distance between the left edges of the first two dots, measured after layout. It stays
     * 0 while fewer than two dots exist, and then the indicator does not move.
     */
    private int dotSpacing;

    public CustomChangeVehicleWindow() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.custom_popup_window_vlayout, container);

        viewPager = (ViewPager) root.findViewById(R.id.viewpager);

        cancelButton = (Button) root.findViewById(R.id.custom_change_vehicle_cancel_btn);
        dotContainer = (LinearLayout) root.findViewById(R.id.ll_dot);

        indicator = (ImageView) root.findViewById(R.id.iv_red);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomChangeVehicleWindow.this.dismiss();
            }
        });
        // The order matters: the list must be loaded before initPager slices it, and the dot
        // container and indicator must already be found, because buildFragments and addDots write
        // to them.
        loadVehicles();

        initPager();

        addPageListener();

        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        // ColorDrawable(0) is fully transparent, so only the inflated layout shows. The window is
        // then made full width, sized to its content and pinned to the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        return root;
    }

    private void initPager() {
        // On a rebuild the adapter is detached and every old page is removed, and the removal is
        // executed at once. FragmentPagerAdapter looks up existing fragments by tag, and stale
        // pages left in the manager would be reattached instead of the new ones.
        // commitAllowingStateLoss lets the removal run even after state has been saved.
        if (fragments != null) {
            viewPager.setAdapter(null);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (ChangeVehicleFragment oldFragment : fragments) {
                transaction.remove(oldFragment);
            }
            transaction.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
        }
        fragments = buildFragments();
        // Dots are added after the pages are built because addDots makes one dot per entry in
        // fragments.
        addDots();

        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(),
                fragments);

        viewPager.setAdapter(adapter);
    }


    /**
     * Slices vehicleDataList in order into count / 3 full pages plus one page for the count % 3
     * leftovers. For example, 7 vehicles give 2 full pages and a remainder of 1, so the pages hold
     * indices 0-2, 3-5 and 6. Full pages use mode 1. A short page uses mode 1 after full pages and
     * mode 2 when it is the only page, so a lone short page collapses its empty slots. An empty
     * list builds no pages. The fragments field is replaced directly.
     */
    private List<ChangeVehicleFragment> buildFragments() {
        fragments = new ArrayList<>();
        int count = vehicleDataList.size();
        count = vehicleDataList.size();
        int remainder = count % 3;//判断余数为多少
        int division = count / 3;//判断车辆的个数是完整页的几页
        LogUtils.logInfo("MainActivity", division + "-----------余数：" + remainder);

        for (int i = 0; i < division; i++) {//-------------装满整个页面
            ChangeVehicleFragment fragment = new ChangeVehicleFragment();
            List<ChangeVehicleRecyclerViewAdapter.ChangeVehicleData> dataList = new ArrayList<>();
            for (int j = 0; j < 3; j++) {//-------装满一个页面
                dataList.add(vehicleDataList.get(3 * i + j));
            }
            fragment.setVehicles(dataList,1);
            fragment.setOnClickVehicleListener(this);
            fragments.add(fragment);
        }
        if (remainder == 1) {//--------------------最后一个页面只有一辆车
            ChangeVehicleFragment fragment = new ChangeVehicleFragment();
            List<ChangeVehicleRecyclerViewAdapter.ChangeVehicleData> dataList = new ArrayList<>();
            // count - remainder is the index of the first leftover vehicle; with 4 vehicles it is
            // 3.
            dataList.add(vehicleDataList.get(count - remainder));
            if(division == 0){
                fragment.setVehicles(dataList, 2);
            }else {
                fragment.setVehicles(dataList, 1);
            }

            fragment.setOnClickVehicleListener(this);
            fragments.add(fragment);
        } else if (remainder == 2) {//------------------最后一个页面只有两辆车
            ChangeVehicleFragment fragment = new ChangeVehicleFragment();
            List<ChangeVehicleRecyclerViewAdapter.ChangeVehicleData> dataList = new ArrayList<>();
            dataList.add(vehicleDataList.get(count - remainder));
            dataList.add(vehicleDataList.get(count - remainder + 1));
            if(division == 0){
                fragment.setVehicles(dataList, 2);
            }else {
                fragment.setVehicles(dataList, 1);
            }
            fragment.setOnClickVehicleListener(this);
            fragments.add(fragment);
        }

        // Dots and indicator show only when there is more than one page, which means four or more
        // vehicles.
        if (vehicleDataList.size() <= 3) {
            indicator.setVisibility(View.INVISIBLE);
            dotContainer.setVisibility(View.INVISIBLE);
        }else {
            indicator.setVisibility(View.VISIBLE);
            dotContainer.setVisibility(View.VISIBLE);
        }

        return fragments;
    }

    /**
     * The dot size comes from a dimension resource and is also used as the left margin of every
     * dot but the first. The left edges therefore land two dot sizes apart unless the layout adds
     * more.
     */
    private void addDots() {
        int dotSize = getResources().getDimensionPixelSize(R.dimen.dimen_common_5);

        for (int index = 0; index < fragments.size(); index++) {
            ImageView dot = new ImageView(getActivity());
            dot.setImageResource(R.drawable.change_page_v1_normal);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);

            if (index != 0) {
                lp.leftMargin = dotSize;
            }

            dot.setLayoutParams(lp);
            dotContainer.addView(dot);

            // When the second dot is added, a layout listener records the real distance between
            // the first two left edges, because positions are only known after layout. The
            // listener removes itself on API 16 and above, where that call exists.
            if (dotContainer.getChildCount() == 2) {
                dotContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int viewLeft0 = dotContainer.getChildAt(0).getLeft();
                                int viewLeft1 = dotContainer.getChildAt(1).getLeft();
                                dotSpacing = viewLeft1 - viewLeft0;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    dotContainer.getViewTreeObserver()
                                            .removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
            }
        }
    }

    private void addPageListener() {
        viewPager.addOnPageChangeListener(this);
    }


    /**
     * Rebuilds vehicleDataList from scratch for the current user, one record per stored vehicle,
     * in the order KernelDataMgr returns them. Each record gets the same generic icon; the picture
     * actually shown is chosen later from vType inside ChangeVehicleFragment. Ownership becomes
     * the share type that controls a slot's status icon.
     */
    private void loadVehicles() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(getActivity());

        String userID = kernelDataMgr.getCurrentUser().getUserId();
        vehicleBos = kernelDataMgr.getVehicles(userID);

        vehicleDataList = new ArrayList<>();

        for (int i = 0; i < vehicleBos.size(); i++) {
            ChangeVehicleRecyclerViewAdapter.ChangeVehicleData data
                    = new ChangeVehicleRecyclerViewAdapter.ChangeVehicleData();
            data.setIconId(getResources().getDrawable(R.drawable.vehicle_information_models));
            data.setVin(vehicleBos.get(i).getVin());
            data.setvType(vehicleBos.get(i).getvType());
            data.setShareType(vehicleBos.get(i).getOwnership());
            data.setIconText(vehicleBos.get(i).getVehicleNum());

            vehicleDataList.add(data);
        }

    }

    /**
     * Sets the indicator's left margin to position * dotSpacing plus the rounded share of the
     * current scroll. For example, dotSpacing 30, position 1 and positionOffset 0.5 give 30 + 15 =
     * 45 px. The indicator's parent must be a RelativeLayout, since its layout params are cast to
     * that type.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int offsetX = Math.round(dotSpacing * positionOffset);
        int startItemX = position * dotSpacing;
        int coordinateX = startItemX + offsetX;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        lp.leftMargin = coordinateX;

        indicator.setLayoutParams(lp);
    }

    /**
     * No action needed here, because onPageScrolled already places the indicator during every
     * scroll.
     */
    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Called by every page when a slot is tapped. Picking the vehicle that is already current does
     * nothing and leaves the dialog open. Any other VIN goes to the popup listener, which must
     * have been set by then, and the dialog closes.
     */
    @Override
    public void onVehicleSelected(String vin) {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(getActivity());
        String vinCode = kernelDataMgr.getCurrentVehicle().getVin();
        if (!vin.equals(vinCode)) {
            itemClickListener.applyTspFramework(vin);
            CustomChangeVehicleWindow.this.dismiss();
        }

    }

    /**
     * Reloads the vehicles and rebuilds the pages. It relies on the views found in onCreateView,
     * so it can only run after that.
     */
    public void refreshVehicles() {
        loadVehicles();
        initPager();
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener){
        itemClickListener = listener;
    }

    /**
     * Host-side callback that receives the VIN picked in the dialog.
     */
    public interface OnPopupItemClickListener{
        void applyTspFramework(String vin);
    }
}
