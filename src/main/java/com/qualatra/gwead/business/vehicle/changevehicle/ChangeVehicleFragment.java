/*
 * Draws one page of at most three vehicle slots for the change-vehicle dialog. The host passes a
 * list and a layout mode through setVehicles before the view is built, and onCreateView fills slot
 * one, two and three from list positions 0, 1 and 2. The slot whose VIN equals the current
 * vehicle's VIN from KernelDataMgr is highlighted. Each filled slot gets its label, a picture
 * picked from its vType and a status icon, and for one or two vehicles the unused slots are hidden
 * by the layout mode. A tap on a slot is turned into that vehicle's VIN and handed to the
 * registered OnClickVehicleListener.
 */
package com.qualatra.gwead.business.vehicle.changevehicle;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.settings.view.changevehcile.ChangeVehicleRecyclerViewAdapter;

import java.util.List;

/**
 * Each instance owns its own slice of vehicles, and the view fields below only hold views once
 * onCreateView has run.
 */
public class ChangeVehicleFragment extends Fragment implements View.OnClickListener {

    /**
     * Vehicles for this page in slot order. It is null until setVehicles is called, and while null
     * the inflated layout is shown unchanged. Only sizes 1, 2 and 3 are drawn.
     */
    private List<ChangeVehicleRecyclerViewAdapter.ChangeVehicleData> vehicles;
    private ImageView firstImage, secondImage, thirdImage;
    private ImageView firstShareStatus, secondShareStatus, thirdShareStatus;
    private TextView firstText, secondText, thirdText;
    /**
     * The slot containers carry the click listener and the highlight background, and they are the
     * views hidden when a slot has no vehicle.
     */
    private RelativeLayout firstLayout, secondLayout, thirdLayout;
    /**
     * Receives the VIN of a tapped slot; onClick does nothing while this is null.
     */
    private OnClickVehicleListener clickListener;
    // 1: unused slots keep their space (INVISIBLE), otherwise they are collapsed (GONE)
    private int layoutMode;


    /**
     * Callback through which a tapped slot reports its vehicle's VIN to whoever shows the page.
     */
    public interface OnClickVehicleListener {
        void onVehicleSelected(String vin);
    }


    /**
     * The framework needs a public no-argument constructor to create fragments, so the page data
     * is handed over through setVehicles and not through the constructor.
     */
    public ChangeVehicleFragment() {
    }

    /**
     * Call this before the view is created, because onCreateView reads both values only once and a
     * later call does not redraw an existing view. The list reference is stored as given.
     */
    public void setVehicles(List<ChangeVehicleRecyclerViewAdapter.ChangeVehicleData> vehicles, int layoutMode) {
        this.layoutMode = layoutMode;
        this.vehicles = vehicles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.change_vehicle_flayout, container, false);

        firstImage = (ImageView) view.findViewById(R.id.fragment_vehicle_first_img);
        secondImage = (ImageView) view.findViewById(R.id.fragment_vehicle_second_img);
        thirdImage = (ImageView) view.findViewById(R.id.fragment_vehicle_third_img);

        firstShareStatus = (ImageView) view.findViewById(R.id.fragment_vehicle_first_share_status_iv);
        secondShareStatus = (ImageView) view.findViewById(R.id.fragment_vehicle_second_share_status_iv);
        thirdShareStatus = (ImageView) view.findViewById(R.id.fragment_vehicle_third_share_status_iv);

        firstText = (TextView) view.findViewById(R.id.fragment_vehicle_first);
        secondText = (TextView) view.findViewById(R.id.fragment_vehicle_second);
        thirdText = (TextView) view.findViewById(R.id.fragment_vehicle_third);

        firstLayout = (RelativeLayout) view.findViewById(R.id.change_vehicle_rll_first);
        secondLayout = (RelativeLayout) view.findViewById(R.id.change_vehicle_rll_second);
        thirdLayout = (RelativeLayout) view.findViewById(R.id.change_vehicle_rll_third);

        // The current vehicle's VIN is read once per view creation; it alone decides which slot is
        // highlighted.
        KernelDataMgr kernelDataMgr = new KernelDataMgr(getActivity());
        String vin = kernelDataMgr.getCurrentVehicle().getVin();
        // All three containers get the listener, even the ones that may be hidden below; onClick
        // checks the list size before it reads an index.
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        thirdLayout.setOnClickListener(this);
        // Only lists of one, two or three entries are handled. An empty list or one with four or
        // more entries passes every branch, so all slots stay as inflated.
        if (vehicles != null) {
            if (vehicles.size() == 3) {

                // The else-if chain highlights at most one slot, the first whose VIN matches.
                // Highlighting changes the text colour, forces full opacity and swaps the
                // background; the other slots keep the layout's defaults.
                if (vehicles.get(0).getVin().equals(vin)) {
                    firstText.setTextColor(getResources().getColor(R.color.change_vehicle_color_select));
                    firstLayout.setAlpha(1-0.00f);
                    firstLayout.setBackground(getResources().getDrawable(R.drawable.account_changecar_bg));
                } else if (vehicles.get(1).getVin().equals(vin)) {
                    secondText.setTextColor(getResources().getColor(R.color.change_vehicle_color_select));
                    secondLayout.setAlpha(1-0.00f);
                    secondLayout.setBackground(getResources().getDrawable(R.drawable.account_changecar_bg));
                } else if (vehicles.get(2).getVin().equals(vin)) {
                    thirdText.setTextColor(getResources().getColor(R.color.change_vehicle_color_select));
                    thirdLayout.setAlpha(1-0.00f);
                    thirdLayout.setBackground(getResources().getDrawable(R.drawable.account_changecar_bg));
                }

                // Labels are set for all three slots, whichever slot matched.
                firstText.setText(vehicles.get(0).getIconText());
                secondText.setText(vehicles.get(1).getIconText());
                thirdText.setText(vehicles.get(2).getIconText());
                // The picture comes from a case-insensitive comparison of vType against three
                // known type strings. Calling equalsIgnoreCase on the literal means a null vType
                // just falls through to the generic drawable in the else branch, as any unknown
                // type does.
                if ("WEY VV5".equalsIgnoreCase(vehicles.get(0).getvType())) {
                    firstImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_vv5));
                } else if ("WEY P8".equalsIgnoreCase(vehicles.get(0).getvType())) {
                    firstImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_p8));
                } else if ("WEY VV6".equalsIgnoreCase(vehicles.get(0).getvType())) {
                    firstImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_vv6));
                } else {
                    firstImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100));
                }

                if ("WEY VV5".equalsIgnoreCase(vehicles.get(1).getvType())) {
                    secondImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_vv5));
                } else if ("WEY P8".equalsIgnoreCase(vehicles.get(1).getvType())) {
                    secondImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_p8));
                } else if ("WEY VV6".equalsIgnoreCase(vehicles.get(1).getvType())) {
                    secondImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_vv6));
                } else {
                    secondImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100));
                }

                if ("WEY VV5".equalsIgnoreCase(vehicles.get(2).getvType())) {
                    thirdImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_vv5));
                } else if ("WEY P8".equalsIgnoreCase(vehicles.get(2).getvType())) {
                    thirdImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_p8));
                } else if ("WEY VV6".equalsIgnoreCase(vehicles.get(2).getvType())) {
                    thirdImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_vv6));
                } else {
                    thirdImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100));
                }

                // The status icon shows only when the share type is exactly the string "1". Any
                // other value, null included, sets it to GONE so it takes no space in the slot.
                if ("1".equals(vehicles.get(0).getShareType())) {
                    firstShareStatus.setVisibility(View.VISIBLE);
                } else {
                    firstShareStatus.setVisibility(View.GONE);
                }

                if ("1".equals(vehicles.get(1).getShareType())) {
                    secondShareStatus.setVisibility(View.VISIBLE);
                } else {
                    secondShareStatus.setVisibility(View.GONE);
                }

                if ("1".equals(vehicles.get(2).getShareType())) {
                    thirdShareStatus.setVisibility(View.VISIBLE);
                } else {
                    thirdShareStatus.setVisibility(View.GONE);
                }
            } else if (vehicles.size() == 2) {
                if (vehicles.get(0).getVin().equals(vin)) {
                    firstText.setTextColor(getResources().getColor(R.color.change_vehicle_color_select));
                    firstLayout.setAlpha(1-0.00f);
                    firstLayout.setBackground(getResources().getDrawable(R.drawable.account_changecar_bg));
                } else if (vehicles.get(1).getVin().equals(vin)) {
                    secondText.setTextColor(getResources().getColor(R.color.change_vehicle_color_select));
                    secondLayout.setAlpha(1-0.00f);
                    secondLayout.setBackground(getResources().getDrawable(R.drawable.account_changecar_bg));
                }
                firstText.setText(vehicles.get(0).getIconText());
                secondText.setText(vehicles.get(1).getIconText());

                // Mode 1 keeps the empty third slot's space, so the two filled slots sit where
                // they would on a full page. Any other mode removes it from layout.
                if(layoutMode == 1){
                    thirdLayout.setVisibility(View.INVISIBLE);
                }else {
                    thirdLayout.setVisibility(View.GONE);
                }

                if ("WEY VV5".equalsIgnoreCase(vehicles.get(0).getvType())) {
                    firstImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_vv5));
                } else if ("WEY P8".equalsIgnoreCase(vehicles.get(0).getvType())) {
                    firstImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_p8));
                } else if ("WEY VV6".equalsIgnoreCase(vehicles.get(0).getvType())) {
                    firstImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_vv6));
                } else {
                    firstImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100));
                }

                if ("WEY VV5".equalsIgnoreCase(vehicles.get(1).getvType())) {
                    secondImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_vv5));
                } else if ("WEY P8".equalsIgnoreCase(vehicles.get(1).getvType())) {
                    secondImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_p8));
                } else if ("WEY VV6".equalsIgnoreCase(vehicles.get(1).getvType())) {
                    secondImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_vv6));
                } else {
                    secondImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100));
                }

                if ("1".equals(vehicles.get(0).getShareType())) {
                    firstShareStatus.setVisibility(View.VISIBLE);
                } else {
                    firstShareStatus.setVisibility(View.GONE);
                }

                if ("1".equals(vehicles.get(1).getShareType())) {
                    secondShareStatus.setVisibility(View.VISIBLE);
                } else {
                    secondShareStatus.setVisibility(View.GONE);
                }
            } else if (vehicles.size() == 1) {
                if (vehicles.get(0).getVin().equals(vin)) {
                    firstText.setTextColor(getResources().getColor(R.color.change_vehicle_color_select));
                    firstLayout.setAlpha(1-0.00f);
                    firstLayout.setBackground(getResources().getDrawable(R.drawable.account_changecar_bg));
                }
                firstText.setText(vehicles.get(0).getIconText());

                if(layoutMode == 1){
                    secondLayout.setVisibility(View.INVISIBLE);
                    thirdLayout.setVisibility(View.INVISIBLE);
                }else{
                    secondLayout.setVisibility(View.GONE);
                    thirdLayout.setVisibility(View.GONE);
                }

                if ("WEY VV5".equalsIgnoreCase(vehicles.get(0).getvType())) {
                    firstImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_vv5));
                } else if ("WEY P8".equalsIgnoreCase(vehicles.get(0).getvType())) {
                    firstImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_p8));
                } else if ("WEY VV6".equalsIgnoreCase(vehicles.get(0).getvType())) {
                    firstImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100_vv6));
                } else {
                    firstImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.vehicle_information_odels_2_100));
                }

                if ("1".equals(vehicles.get(0).getShareType())) {
                    firstShareStatus.setVisibility(View.VISIBLE);
                } else {
                    firstShareStatus.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A tap on a slot with no vehicle behind it, or before the list and listener are set, is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        // Taps that arrive before setVehicles or setOnClickVehicleListener have run are dropped
        // here.
        if (vehicles == null || clickListener == null) {
            return;
        }
        // The tapped container's id picks the list index. For example, on a page holding two
        // vehicles a tap on the third container fails the size > 2 test and nothing is reported.
        switch (v.getId()) {
            case R.id.change_vehicle_rll_first:
                if (vehicles.size() > 0) clickListener.onVehicleSelected(vehicles.get(0).getVin());
                break;

            case R.id.change_vehicle_rll_second:
                if (vehicles.size() > 1) clickListener.onVehicleSelected(vehicles.get(1).getVin());
                break;

            case R.id.change_vehicle_rll_third:
                if (vehicles.size() > 2) clickListener.onVehicleSelected(vehicles.get(2).getVin());
                break;
        }
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null stops
     * taps from being reported.
     */
    public void setOnClickVehicleListener(OnClickVehicleListener listener) {
        clickListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
