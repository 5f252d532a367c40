/*
 * A RelativeLayout that inflates the map layout, links a map view to its scale bar and compass,
 * and forwards lifecycle calls to the map view. Construction leaves the scale and compass hidden.
 * They appear only when the map view sends message 1 to the handler, which also sets up
 * MapContext, takes the renderer and calls the listener's onStart. Until that message arrives,
 * getMapManager returns null and compass clicks do nothing, because both depend on fields set in
 * that handler.
 */
package com.qualatra.nimapsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ellaza.map.MapRenderer;
import com.qualatra.nimapsdk.ResourceIds;
import com.qualatra.nimapsdk.env.MapContext;
import com.qualatra.nimapsdk.listener.MapController;
import com.qualatra.nimapsdk.listener.StatusListener;
import com.qualatra.util.FileUtils;

/**
 * 描述：地图View
 */
public class MainMapView extends RelativeLayout implements MapController {

    private Context context = null;

    private NIMapView mapView = null;
    private MapRenderer mapRenderer = null;
    private NIScaleView scaleView = null;
    private NICompassView compassView = null;
    private RelativeLayout compassContainer;
    // 本项目的地图管理的门面
    private MapContext mapManager = null;
    private StatusListener mapViewListener = null;

    // 地图状态变化回调
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FileUtils.writeLog("MAPVIEW_ON_FINISH===" + msg.what);
            switch (msg.what) {
                case 1:
                    FileUtils.writeLog("MAPVIEW_ON_FINISH == 1");
                    // MapContext is fetched through getInstance and bound here to this view's
                    // context and map view.
                    mapManager = MapContext.getInstance();
                    mapManager.init(context, mapView);
                    // The renderer is read only after init; the compass click handler waits until
                    // it is non-null.
                    mapRenderer = mapView.getMapRenderer();
                    if (mapViewListener != null) {
                        mapViewListener.onStart();
                    }
                    compassView.setImageResource(ResourceIds.Drawable2.map_icon_31);
                    compassView.setVisibility(View.VISIBLE);
                    scaleView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Each constructor stores the context before initView runs; the handler and the margin setters
     * read it later.
     */
    public MainMapView(Context context) {
        super(context);
        this.context = context;
        initView(this.context);
    }

    public MainMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(this.context);
    }

    public MainMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(this.context);
    }


    /**
     * 判断当前网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false for a null context, a missing connectivity service or no active network.
        // Otherwise it reports whether the active network is available.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    return info.isAvailable();
                }
            }
        }
        return false;
    }

    public void setMapViewListener(StatusListener listener) {
        this.mapViewListener = listener;
    }

    public  void clearMapViewListener() {
        this.mapViewListener = null;
    }


    // 获取地图操作
    public MapContext getMapManager() {
        return this.mapManager;
    }


    public void initView(Context context) {

        // Inflated with a null parent, so the layout's root params are dropped and addView gives
        // the root default wrap-content params.
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(ResourceIds.Layout.activity_map_main, null);
        this.addView(rootView);

        mapView = (NIMapView) rootView.findViewById(ResourceIds.Id.main_map_view);
        // The map view reports its state changes through this handler; message 1 is the one that
        // finishes setup.
        mapView.setZoomHandler(handler);
        compassContainer = (RelativeLayout) rootView.findViewById(ResourceIds.Id.main_map_compassview_rly);

        //比例尺
        scaleView = (NIScaleView) rootView.findViewById(ResourceIds.Id.main_map_scale_view);
        scaleView.setScaleColor(Color.BLACK);
        scaleView.setTextColor(Color.BLACK);
        mapView.setNIScaleView(scaleView);
        // Kept invisible until the handler handles message 1.
        scaleView.setVisibility(INVISIBLE);

        //指南针
        compassView = (NICompassView) rootView.findViewById(ResourceIds.Id.main_map_compassview_view);
        compassView.setMapView(mapView);
        compassView.setAutoHideEnabled(false);
        compassView.setClickable(true);
        // Replaces the click listener NICompassView sets in its own init. Clicks here animate the
        // heading to north over 1000 ms, but only once the renderer exists, and the listener's
        // onStop runs after the animation is committed.
        compassView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapRenderer != null) {
                    mapRenderer.beginAnimations();
                    mapRenderer.setHeading(0f); // 罗盘方向
                    mapRenderer.commitAnimations(1000, 0);
                    if (mapViewListener != null) {
                        mapViewListener.onStop();
                    }
                }
            }
        });
        mapView.setNICompassView(compassView);
        compassView.setVisibility(INVISIBLE);
    }

    @Override
    public NIMapView getMapView() {
        return mapView;
    }

    @Override
    public void onShow() {
        // Lifecycle calls are only forwarded; the host must call onShow, onHide and onDestroy from
        // its own lifecycle.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onHide() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
    
    
    /**
     * 指南针 比例尺距离顶部距离
     */
    public void setLayoutMarginTop(int marginTop) {
	    // Edits the container's existing params, so any rules it already has stay in place. Only
	    // the margins change: a fixed left inset from the 20dp dimension and the given top margin.
	    LayoutParams ly = (LayoutParams) compassContainer.getLayoutParams();
	    ly.setMargins(context.getResources().getDimensionPixelSize(ResourceIds.Dimen.common_map_height_20dp),marginTop,0,0);
	    compassContainer.setLayoutParams(ly);
    }
    
    /**
     * 指南针 比例尺距离底部距离
     */
    public void setLayoutMarginBottom(int marginButtom) {
	    int buttomNormal = context.getResources().getDimensionPixelSize(ResourceIds.Dimen.common_map_height_15dp);
	    int left = context.getResources().getDimensionPixelSize(ResourceIds.Dimen.common_map_height_20dp);
	    // Builds new params instead of editing the old ones, so any earlier rules or top margin
	    // are dropped. The container is anchored above the bottom bar, with the 15dp base added to
	    // the given bottom margin.
	    LayoutParams ly = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    ly.addRule(RelativeLayout.ABOVE, ResourceIds.Id.main_map_bottom_lly);
	    ly.setMargins(left, 0, 0, marginButtom+buttomNormal);
	    compassContainer.setLayoutParams(ly);
    }
}
