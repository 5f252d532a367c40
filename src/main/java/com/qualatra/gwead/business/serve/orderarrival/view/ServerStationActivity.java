/*
 * Shows service stations for booking on a map and in a draggable list, with a city switcher in the
 * title bar and a confirm button. The activity is a passive view: ServerStationPresenter loads
 * data and calls back into showStationList, setRightCityName, setListViewSelection and
 * applyTspFramework. onCreate creates the presenter, binds every view, and only then requests
 * station data, so views exist before any callback. Selection taps, city results and lifecycle
 * events (map show and hide, saving on pause, marker cleanup on destroy) are all forwarded to the
 * presenter.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.orderarrival.presenter.ServerStationPresenter;
import com.qualatra.gwead.business.serve.orderarrival.widget.DragLayout;
import com.qualatra.gwead.business.serve.orderarrival.widget.ServerStationAdapter;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderDealaeListBean;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.nimapsdk.view.MainMapView;

import java.util.List;

/**
 * @描述： 预约服务站服务Activity
 */
public class ServerStationActivity extends BaseActivity {
    private CustomTitleView titleView;
    private MainMapView mapView;
    private ListView stationList;
    private ServerStationAdapter adapter;
    private CommonCustomDialog dialog;
    private TextView okTextView;
    private DragLayout dragLayout;
    private ServerStationPresenter presenter;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.serverstation_alayout);
        // Must come before handleForceQuit, which calls presenter.setMapViewListener directly.
        presenter = new ServerStationPresenter(this);
        getVersionCode();
        handleForceQuit();
        presenter.getServerStationInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.id.serverstation_title_line;
    }
    
    private void getVersionCode(){
        titleView = (CustomTitleView) findViewById(R.id.serverstation_title);
        titleView.setRightViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openCitySelector();
            }
        });
    }

    /**
     * A null or empty city leaves the previous right-hand title text unchanged.
     */
    public void setRightCityName(String city){
        if(!StringUtils.isEmpty(city)) {
            titleView.setTvRight(city);
        }
    }
    
    private void handleForceQuit(){
        dragLayout = (DragLayout) findViewById(R.id.serverstation_dl);
        // Runs after dragLayout is assigned, since checkAppVersion expands it.
        checkAppVersion();
        stationList = (ListView) findViewById(R.id.serverstation_list);
        mapView =(MainMapView)findViewById(R.id.serverstation_map_layout);
        presenter.setMapViewListener(mapView);
        okTextView = (TextView) findViewById(R.id.serverstation_ok_tv);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after the first showStationList, so taps before the list
                // arrives are ignored.
                if(adapter!=null){
                    presenter.confirmSelection(adapter.getSelectPostion());
                }
            }
        });
        dragLayout.setOnViewChangeListener(new DragLayout.OnViewChangeListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onPositionChanged(float position, int flag) {
                // 确认按钮仅在位置为0.5或1时显示
                if (position == 0.5f || position == 1) {
                    okTextView.setVisibility(View.VISIBLE);
                } else {
                    okTextView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each call builds a new adapter, marks the given row as selected, and tells the presenter to
     * select that dealer before any tap can arrive.
     */
    public void showStationList(List<OrderDealaeListBean> beanList, int position) {
        adapter = new ServerStationAdapter(beanList);
        stationList.setAdapter(adapter);
        setListViewSelection(position);
        presenter.selectDealer(position, true);
        adapter.setOnClickListener(new ServerStationAdapter.OnClickListener() {
            @Override
            public void onItemClick(View view, int position, OrderDealaeListBean bean) {
                // Selects the dealer in the presenter, then opens the detail screen with the bean
                // under the key "OrderDealaeListBean"; unlike onSelectClick it leaves the
                // adapter's selected row unchanged.
                presenter.selectDealer(position, true);
                trackEvent("seeStationDetail");
                Intent intent = new Intent(ServerStationActivity.this,ServerStationDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("OrderDealaeListBean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            @Override
            public void onSelectClick(View view, int position, OrderDealaeListBean bean) {
                // Updates the adapter first so the presenter receives the position read back from
                // it.
                adapter.setSelectPostion(position);
                presenter.selectDealer(adapter.getSelectPostion(), true);
            }
        });
    }

    public void setListViewSelection(int selection) {
        adapter.setSelectPostion(selection);
        // Redraws the rows so the new selection mark appears.
        adapter.notifyDataSetChanged();
    }

    public void checkAppVersion() {
        dragLayout.expand();
    }


    // 城市搜索界面的信息返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is ignored; every result is passed to the presenter as if it came from the
        // city screen.
        presenter.onCityResult(resultCode,data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onShow();//MapView的生命周期与Activity同步
        presenter.pauseMap();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onHide();
        // Pairs with onResume: the map view is hidden and the presenter saves and releases its
        // state.
        presenter.saveAndRelease();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.clearMarkers();
    }

    /**
     * Shows a modal error dialog with message s that cannot be dismissed by back or outside taps.
     * The dialog is created once and reused; the left button closes this screen and the right
     * button ("retry") requests station data again. The listener is set again on every call.
     */
    public void applyTspFramework(String s) {
        if (dialog == null) {
            dialog = new CommonCustomDialog(ServerStationActivity.this, R.style.ActionSheetDialogStyle);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
            @Override
            public void onRightClick() {
                presenter.getServerStationInfo();
            }
        });
        dialog.setContentTv(s);
        dialog.setRightBtnTv("重试");
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }
}
