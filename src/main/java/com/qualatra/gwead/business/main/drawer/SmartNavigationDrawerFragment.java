/*
 * Side drawer fragment that inflates the menu layout and wires each row to open a screen or a
 * dialog. Most clicks close the drawer 800 ms later. The host activity must implement
 * NavigationDrawerCallbacks, which onAttach checks, and must call setUp with the drawer's fragment
 * id and DrawerLayout before opening, closing or clicking, because only setUp sets drawerLayout
 * and fragmentView. onResume refreshes the avatar and licence number from KernelDataMgr. The
 * selected position is saved in the instance state and restored in onCreate.
 */
package com.qualatra.gwead.business.main.drawer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.business.settings.view.AboutActivity;
import com.qualatra.gwead.business.settings.view.OnlineServiceActivity;
import com.qualatra.gwead.business.settings.view.user.CurrentUserActivity;
import com.qualatra.gwead.business.vehicle.vehicleinfo.view.VehicleInfoActivity;
import com.qualatra.gwead.common.dialog.RescuePhoneDialog;
import com.qualatra.gwead.tools.GlideUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 侧滑栏
 */
public class SmartNavigationDrawerFragment extends Fragment implements View.OnClickListener {

    /**
     * Remember the position of the selected item.
     */
    private static final String selectedPositionKey = "selected_navigation_drawer_position";
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks callbacks;

    /**
     * Set only by setUp. closeDrawer, openDrawer and the delayed closes in onClick use it without
     * a null check, so setUp must run first.
     */
    private DrawerLayout drawerLayout;
    /**
     * The fragment containing this drawer.
     */
    private View fragmentView;
    /**
     * The root gets this fragment as its click listener too; its id matches no case in onClick, so
     * a click on it only schedules the drawer close.
     */
    private View rootView;

    /**
     * Defaults to 0; it is saved under selectedPositionKey and read back in onCreate.
     */
    private int currentPosition = 0;
    private boolean restoredFromState;
    private boolean initialized = false;

    private ImageView menuItemImage;
    private TextView licenseNumberText;

    private RelativeLayout questsItem;
    private RelativeLayout blogItem;
    private RelativeLayout gitAppItem;
    private RelativeLayout aboutItem;
    private ImageView avatarImage;
    private RelativeLayout userLayout;
    private CustomerScrollView drawerScrollView;
    /**
     * Reset to true at the start of every onClick; only the blog row clears it, so the dialog
     * opens over a drawer that stays open.
     */
    boolean shouldCloseDrawer = true;
    /**
     * Created in onCreate, which runs before onCreateView, so updateDemoMenuVisibility can use it
     * while the view is built.
     */
    private KernelDataMgr dataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(selectedPositionKey);
            restoredFromState = true;
        }
        initialized = true;
        // onAttach runs before onCreate, so the host is notified here with 0 or the restored
        // position. drawerLayout is still null unless setUp has already run, so the drawer is not
        // opened.
        selectItem(currentPosition);
        dataManager = new KernelDataMgr(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.main_drawer_flayout, container, false);

        questsItem = (RelativeLayout) rootView.findViewById(R.id.menu_item_quests);
        blogItem = (RelativeLayout) rootView.findViewById(R.id.menu_item_blog);
        gitAppItem = (RelativeLayout) rootView.findViewById(R.id.menu_item_gitapp);
        aboutItem = (RelativeLayout) rootView.findViewById(R.id.menu_item_about);
        licenseNumberText = (TextView) rootView.findViewById(R.id.vehicle_lisense_num);
        avatarImage = (ImageView) rootView.findViewById(R.id.iv_item_opensoft);
        userLayout = (RelativeLayout) rootView.findViewById(R.id.rll_user);
        menuItemImage = (ImageView) rootView.findViewById(R.id.iv_menu_item_opensoft);
        drawerScrollView = (CustomerScrollView) rootView.findViewById(R.id.drawer_layout_scroll);
        // Returning true consumes each touch event before the scroll view's own onTouchEvent runs.
        drawerScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rootView.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        updateDemoMenuVisibility();
        setupMenuListeners();
        return rootView;
    }

    /**
     * menuItemImage is hidden when there is no user, when the user id equals the fixed demo id, or
     * when the emergency name and account are both set and the account differs from the emergency
     * phone. It is shown in all other cases.
     */
    private void updateDemoMenuVisibility() {
        UserBo user = dataManager.getCurrentUser();
        if (user != null) {
            if (user.getUserId().equals("demo01cbadbd5d2e4bf4ab614c1c27d2")) {
                menuItemImage.setVisibility(View.GONE);
            } else if (!StringUtils.isEmpty(user.getEmergencyName()) && !StringUtils.isEmpty(user.getAccount()) && !user.getAccount().equals(user.getEmergencyPhone())) {
                menuItemImage.setVisibility(View.GONE);
            } else {
                menuItemImage.setVisibility(View.VISIBLE);
            }
        } else {
            menuItemImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click starts out closing the drawer; individual cases opt out by clearing the flag
        // or by returning early.
        shouldCloseDrawer = true;
        switch (v.getId()) {
            // The user row and the avatar image both open the current-user screen.
            case R.id.rll_user:
            case R.id.iv_item_opensoft:
                Intent userIntent = new Intent(getActivity(), CurrentUserActivity.class);
                startActivity(userIntent);
                break;
            case R.id.menu_item_quests:
                Intent intent = new Intent(getActivity(), VehicleInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_item_blog:
                // Here the drawer is closed only after the user confirms in the dialog.
                shouldCloseDrawer = false;
                RescuePhoneDialog phoneDialog = new RescuePhoneDialog(getActivity(), R.style.ActionSheetDialogStyle, 1);
                phoneDialog.setCanceledOnTouchOutside(false);
                phoneDialog.setCancelable(false);
                phoneDialog.setOnRescuePhoneListener(new RescuePhoneDialog.OnRescuePhoneListener() {
                    @Override
                    public void onConfirmCall() {
                        // On confirm it logs an analytics event, opens the dialer with a fixed
                        // number already filled in, and closes the drawer 800 ms later.
                        MobclickAgent.onEvent(getContext(), "callService");
                        Intent intentrescue = new Intent(Intent.ACTION_DIAL);
                        intentrescue.setData(Uri.parse("tel:4000000000"));
                        startActivity(intentrescue);
                        drawerLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawerLayout.closeDrawers();
                            }
                        }, 800);
                    }
                });
                phoneDialog.show();
                break;
            case R.id.menu_item_gitapp:
                // For demo users the drawer is kept open and a toast is shown. The return skips
                // the delayed close at the end.
                if (AppConfigParam.getInstance().isDemoUser(getActivity())) {
                    openDrawer();
                    Toast.makeText(getContext(), getResources().getString(R.string.prompt_common_demo_string), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent codeIntent = new Intent(getActivity(), OnlineServiceActivity.class);
                startActivity(codeIntent);
                break;
            case R.id.menu_item_about:
                Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
                startActivity(aboutIntent);
                break;
        }
        if (shouldCloseDrawer) {
            // Posted on drawerLayout's handler, so closing happens 800 ms after the click and not
            // at once.
            drawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawers();
                }
            }, 800);
        }

    }

    public void setupMenuListeners() {
        blogItem.setOnClickListener(this);
        questsItem.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        gitAppItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
    }

    /**
     * Returns false before setUp has run.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentView);
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // fragmentView is looked up by id in the host activity; this is the view the DrawerLayout
        // opens and closes.
        fragmentView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                Gravity.START);
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    public void onDrawerClosed() {
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(fragmentView);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(fragmentView);
    }

    /**
     * Records the position, opens the drawer if setUp has run, and tells the host if it is
     * attached.
     */
    private void selectItem(int position) {
        currentPosition = position;
        if (drawerLayout != null) {
            drawerLayout.openDrawer(fragmentView);
        }
        if (callbacks != null) {
            callbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails here with a ClassCastException that
        // carries a clearer message.
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selectItem no longer calls back into a detached activity.
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate on recreation.
        outState.putInt(selectedPositionKey, currentPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Implemented by the host activity; it receives the selected position from selectItem.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserBo user = dataManager.getCurrentUser();
        // The avatar URL gets "@!0" appended and is loaded with a default head image as
        // placeholder.
        if (user != null && user.getAvatar() != null) {
            GlideUtils.loadImage(getActivity(), user.getAvatar() + "@!0", avatarImage, R.drawable.setting_current_user_head_big);
        }
        if (user == null) {
            licenseNumberText.setText("");
        } else {
            String userId = dataManager.getCurrentUser().getUserId();
            List<VehicleBo> vehicleBoList = dataManager.getVehicles(userId);
            // True for a null list or an empty one; the licence text is cleared in both cases.
            if (vehicleBoList == null || vehicleBoList != null && vehicleBoList.size() <= 0) {
                licenseNumberText.setText("");
            } else {
                // The demo menu visibility is refreshed only when the user has vehicles.
                licenseNumberText.setText(AppConfigParam.getInstance().getLicenseNumber());
                updateDemoMenuVisibility();
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
