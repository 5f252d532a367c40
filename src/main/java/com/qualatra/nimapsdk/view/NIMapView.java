/*
 * Configures the renderer once the GL surface first exists, then turns gestures and map callbacks
 * into calls on the registered listeners as geographic points, POI info, annotations or overlays.
 * Zoom buttons step the level by 0.5 with animation, clamped to the renderer's range. Zoom-button
 * state goes out through a static Handler shared by all instances. A RoutePlan collects start,
 * waypoint and end points and is handed to NaviSession when routing starts. routePlan and renderer
 * are only set in onSurfaceCreated, so route and zoom calls depend on the surface having been
 * created first.
 */
package com.qualatra.nimapsdk.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.MapView;
import com.ellaza.map.Overlay;
import com.ellaza.map.PolylineOverlay;
import com.ellaza.map.RouteOverlay;
import com.ellaza.map.Vector2DF;
import com.ellaza.mapdal.PoiFavorite;
import com.ellaza.navi.NaviSession;
import com.ellaza.navi.RouteBase;
import com.ellaza.navi.RoutePlan;
import com.qualatra.nimapsdk.listener.AnnotationListener;
import com.qualatra.nimapsdk.listener.MapEventListener;
import com.qualatra.nimapsdk.listener.PoiSelectionListener;
import com.qualatra.nimapsdk.env.NativeEnvManager;
import com.qualatra.nimapsdk.bean.NIMapState;
import com.qualatra.nimapsdk.bean.NIPoiInfo;
import com.qualatra.nimapsdk.util.CoordinateConverter;
import com.qualatra.nimapsdk.util.MapConstants;
import com.qualatra.util.FileUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NIMapView extends MapView {
	/**
	 * Set only when a renderer is obtained in onSurfaceCreated; it stops the camera, style sheet
	 * and route plan setup from running again when the surface is recreated.
	 */
	private boolean initialized = false; // 是否已经初始化
	private MapRenderer renderer = null;
	/**
	 * Read lazily from the renderer on first use by zoomIn, zoomOut or sendZoomState and then
	 * cached; X is used as the lowest level and Y as the highest.
	 */
	private Vector2DF zoomLevelRange = null; // 缩放级别范围
	private NIScaleView scaleView = null;
	private NICompassView compassView = null;
	private PoiSelectionListener mapTouchListener = null;
	private AnnotationListener annotationListener = null;
	private MapEventListener locationListener = null;

	private RoutePlan routePlan = null; // 线路
	private int routeCount = 0;
	/**
	 * Four fixed slots indexed by route number; removeRoute indexes straight into the array, so an
	 * index must stay below four.
	 */
	private RouteOverlay[] routeOverlays = null;
	private PolylineOverlay routeLine = null;
	private PolylineOverlay routeLineAlt = null;

	public static final int overlayClickType = 1;// onOverlayClicked 中交给 locationListener 处理的点击类型

	// 起点,终点
	private Point startPoint;
	private Point endPoint;

	// 放大图标用
	public static Handler zoomHandler;

	private GestureDetector gestureDetector;
	private Context context;
	private static final float zoomStep = 0.5f;

	public NIMapView(Context context) {
		super(context);
		init(context);
	}

	public NIMapView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		this.context = context;
		routeOverlays = new RouteOverlay[4];
		// Every boolean callback below returns false, so none of them marks an event as handled.
		gestureDetector = new GestureDetector(this.context,
				new GestureDetector.OnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent arg0) {
						return false;
					}

					@Override
					public void onShowPress(MotionEvent arg0) {
					}

					@Override
					public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
							float arg2, float arg3) {

						// One-pointer scroll steps of more than 10 pixels on either axis clear the
						// chosen POI, while smaller jitter and multi-finger moves are ignored;
						// nothing happens unless NativeEnvManager reports authentication.
						if (NativeEnvManager.isAuthenticated()) {
							if (arg1.getPointerCount() == 1
									&& (arg2 > 10 || arg2 < -10 || arg3 > 10 || arg3 < -10)) {
								if (mapTouchListener != null) {
									mapTouchListener.onPoiCleared();
								}
							}
						}
						return false;
					}

					@Override
					public void onLongPress(MotionEvent arg0) {
						if (NativeEnvManager.isAuthenticated()) {
							if (arg0.getPointerCount() == 1 && renderer != null) {
								// The press position goes from screen pixels to world coordinates,
								// then to a geographic point wrapped in NIPoiInfo for the
								// listener.
								PointF tmpP = new PointF(arg0.getX(), arg0.getY());
								Point tmpWP = renderer.screen2World(tmpP);
								if (mapTouchListener != null) {
									NIPoiInfo model = new NIPoiInfo(
											CoordinateConverter.toGeoPoint(tmpWP));
									mapTouchListener.onPoiChosen(model);
								}
							}
						}
					}

					@Override
					public boolean onFling(MotionEvent arg0, MotionEvent arg1,
							float arg2, float arg3) {
						return false;
					}

					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}
				});
	}

	public void setOnMapTouchListener(PoiSelectionListener listener) {
		this.mapTouchListener = listener;
	}

	public void setZoomHandler(Handler handler) {
		zoomHandler = handler;
	}

	public NIScaleView getNIScaleView() {
		return scaleView;
	}

	public void setNIScaleView(NIScaleView scaleView) {
		this.scaleView = scaleView;
	}

	public void setNICompassView(NICompassView compassView) {
		this.compassView = compassView;
	}

	public void setMapAnnotationListioner(AnnotationListener listener) {
		this.annotationListener = listener;
	}

	public void setMapLocationListener(MapEventListener listener) {
		this.locationListener = listener;

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		FileUtils.writeLog("map==onSurfaceCreated==mInited" + initialized);

		// If getMapRenderer returns null, initialized stays false and setup is tried again on the
		// next surface creation.
		if (!initialized) {
			renderer = super.getMapRenderer();
			if (renderer != null) {
				FileUtils.writeLog("map==onSurfaceCreated==mRenderer!=null");

				renderer.setConfigBoolean(2, true);

				// 设置图面中心点地理坐标
				renderer.setWorldCenter(CoordinateConverter
						.toPoint(MapConstants.BEIJING_CENTER));

				renderer.setZoomLevel(11f);

				if (scaleView != null) {
					scaleView.updateScale(renderer.getTraditionalMapScale());
				}
				if (compassView != null) {
					compassView.setMapView(this);
					compassView.setHeading2(0.0f);
				}

				// The route plan is created here, so setStartPoint, setWayPoint, setDestination
				// and startRouteNavigation need this to have run first.
				routePlan = new RoutePlan();
				initialized = true;

				renderer.loadStyleSheet("map3_style_sheet.json");
				FileUtils.writeLog("map==onSurfaceCreated==loadStyleSheet");
				if (zoomHandler != null) {
					FileUtils.writeLog("map==onSurfaceCreated==mHandler!=null");
					// Message 1 tells the shared handler that setup and the style sheet load have
					// finished.
					zoomHandler.sendEmptyMessage(1);
				}

			}

		}
	}

	@Override
	public void onAnnotationsClicked(Annotation[] arg0) {
		if (annotationListener != null) {
			annotationListener.onAnnotationsClick(arg0);
			// The whole array goes to the listener first, then its first element, so the array
			// must hold at least one annotation whenever a listener is set.
			annotationListener.onAnnotationClick(arg0[0]);
		}
	}

	@Override
	public void onOverlayClicked(Overlay arg0, int arg1) {
		// Only clicks of type overlayClickType (1) reach locationListener; other types are
		// dropped.
		switch (arg1) {
		case overlayClickType:
			if (locationListener != null) {
				locationListener.onOverlayClick(arg0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSingleClick(Point p, boolean simpleClick) {
		// Only simple clicks that carry a point are forwarded; p is converted directly from world
		// coordinates to a geographic point.
		if (mapTouchListener != null && simpleClick && p != null) {
			Point wp = p;
			mapTouchListener.onPointChosen(CoordinateConverter.toGeoPoint(wp));
		}

	}

	/**
	 * 地图放大
	 * 
	 * @param ivZoomIn
	 *            放大按钮ImageView
	 * @param ivZoomOut
	 *            缩小按钮ImageView
	 */
	public void zoomIn(ImageView ivZoomIn, ImageView ivZoomOut) {
		float tmpZoomLevel = renderer.getZoomLevel();
		if (zoomLevelRange == null)
			zoomLevelRange = renderer.getZoomLevelRange();
		// Example: at level 17.8 with a maximum of 18, 17.8 + 0.5 = 18.3 is clamped to 18 and the
		// zoom-in button is disabled; zoom-out is re-enabled because a step in leaves room to zoom
		// out.
		float newZoomLevel = tmpZoomLevel + zoomStep;
		if (newZoomLevel >= zoomLevelRange.getY()) {
			newZoomLevel = zoomLevelRange.getY();
			ivZoomIn.setEnabled(false);
		}

		ivZoomOut.setEnabled(true);

		// The level change sits between beginAnimations and commitAnimations so the renderer
		// animates it.
		renderer.beginAnimations();
		renderer.setZoomLevel(newZoomLevel);
		renderer.commitAnimations(300, 0);
	}

	/**
	 * 地图缩小
	 * 
	 * @param ivZoomIn
	 *            放大按钮ImageView
	 * @param ivZoomOut
	 *            缩小按钮ImageView
	 */
	public void zoomOut(ImageView ivZoomIn, ImageView ivZoomOut) {
		float tmpZoomLevel = renderer.getZoomLevel();
		if (zoomLevelRange == null)
			zoomLevelRange = renderer.getZoomLevelRange();
		float newZoomLevel = tmpZoomLevel - zoomStep;
		// Mirrors zoomIn: at level 3.3 with a minimum of 3, 3.3 - 0.5 = 2.8 is raised to 3 and the
		// zoom-out button is disabled.
		if (newZoomLevel <= zoomLevelRange.getX()) {
			newZoomLevel = zoomLevelRange.getX();
			ivZoomOut.setEnabled(false);
		}
		ivZoomIn.setEnabled(true);

		renderer.beginAnimations();
		renderer.setZoomLevel(newZoomLevel);
		renderer.commitAnimations(300, 0);
	}

	/**
	 * changeType is a bit set: bit value 2 refreshes the scale bar and bit value 4 the compass
	 * heading, alone or together.
	 */
	@Override
	public void onCameraChanged(int changeType) {
		// 更新比例尺
		if ((changeType & 2) == 2) {
			if (scaleView != null && renderer != null) {
				scaleView.updateScale(renderer.getTraditionalMapScale());
			}
		}
		// 更新指南针方向
		if ((changeType & 4) == 4) {
			if (compassView != null && renderer != null) {
				compassView.setHeading2(renderer.getHeading());
			}
		}

		super.onCameraChanged(changeType);
		// Zoom state is sent only for changeType exactly 130, not for every value sharing its
		// bits, and only once a renderer exists.
		if (super.getMapRenderer() != null && changeType == 130) {

			sendZoomState();
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {

		// The gesture detector sees each event first; only an event it reports as handled skips
		// MapView's own touch handling.
		if (gestureDetector.onTouchEvent(arg1)) {
			return true;
		}

		switch (arg1.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			// Each move, including pinch zooms, pushes fresh zoom-button state to the handler.
			sendZoomState();
			break;
		default:
			break;
		}
		return super.onTouch(arg0, arg1);
	}

	public void sendZoomState() {
		if (renderer != null) {
			float tmpZoomLevel = renderer.getZoomLevel();

			Message msg = new Message();
			msg.what = 100;
			Bundle tmpBundle = msg.getData();
			tmpBundle.putBoolean("zoomIn", true);
			tmpBundle.putBoolean("zoomOut", true);
			if (zoomLevelRange == null)
				zoomLevelRange = renderer.getZoomLevelRange();
			// Both flags start true and are cleared at the range ends: a level at or below the
			// minimum clears "zoomIn", and one at or above the maximum clears "zoomOut".
			if (tmpZoomLevel <= zoomLevelRange.getX()) {
				tmpBundle.putBoolean("zoomIn", false);
			}

			if (tmpZoomLevel >= zoomLevelRange.getY()) {
				tmpBundle.putBoolean("zoomOut", false);
			}
			// The message is built even without a handler and is simply dropped then.
			if (zoomHandler != null) {
				zoomHandler.sendMessage(msg);
			}
		}
	}

	public void setStartPoint(Point point) {
		PoiFavorite startPoi = new PoiFavorite(point);
		// The raw point is kept for getStartRoutePlan while the plan receives a PoiFavorite built
		// from it.
		startPoint = point;
		routePlan.setStartPoint(startPoi);
	}

	public void setWayPoint(Point point) {
		PoiFavorite waypointPoi = new PoiFavorite(point);
		// Each call appends another waypoint; nothing here removes earlier ones.
		routePlan.addWayPoint(waypointPoi);
	}

	public void setDestination(Point point) {
		PoiFavorite destinationPoi = new PoiFavorite(point);
		// endPoint is stored before the plan's answer is known and is kept whatever setEndPoint
		// returns.
		endPoint = point;
		if (!routePlan.setEndPoint(destinationPoi)) {
		}
	}

	/**
	 * 
	 * @Title: startRouteNavigation
	 * @Description: 如果设置了起点和终点则开始算路并返回true
	 * @return boolean
	 */
	public boolean startRouteNavigation() {

		boolean flag = false;
		int pointCount = routePlan.getDestinationNum();

		// The plan must report more than one destination; otherwise nothing is sent to NaviSession
		// and false is returned.
		if (pointCount > 1) {
			// The traffic flag from NIMapState.isActive and the level from getLevel are read at
			// call time.
			routePlan.setUseTmc(NIMapState.getInstance().isActive());
			NIMapState mConfigState = NIMapState.getInstance();
			NaviSession.getInstance().startRoute(routePlan,
					mConfigState.getLevel());
			flag = true;
		}
		return flag;
	}

	/**
	 * 
	 * @Title: getStartRoutePlan
	 * @return Point
	 */
	public Point getStartRoutePlan() {
		return startPoint;
	}

	/**
	 * 
	 * @Title: getEndRoutePlan
	 * @return Point
	 */
	public Point getEndRoutePlan() {
		return endPoint;
	}

	/**
	 * 
	 * @Title: clearRoutes
	 * @param clear
	 * @return void
	 */
	public void clearRoutes(boolean clear) {
		// With clear true every slot below routeCount is removed and the count reset, e.g.
		// routeCount 3 removes slots 0, 1 and 2; with clear false nothing is removed and the count
		// becomes 1.
		for (int i = 0; i < routeCount; i++) {
			if (clear) {
				removeRoute(i);
			}
		}
		if (clear) {
			routeCount = 0;
		} else {
			routeCount = 1;
		}
	}

	/**
	 * 
	 * @Title: onRoutePlanned
	 * @param route
	 * @param flag
	 * @return void
	 */
	public void onRoutePlanned(RouteBase route, boolean flag) {
		// Both arguments are ignored; all previously counted routes are removed.
		clearRoutes(true);

	}

	public void removeRoute(int index) {
		// An empty slot or a missing renderer makes this a no-op.
		if (routeOverlays[index] == null || renderer == null) {
			return;
		}
		renderer.removeOverlay(routeOverlays[index]);
		routeOverlays[index] = null;
		// The two polylines are shared rather than per route, so removing any one route also drops
		// both lines.
		renderer.removeOverlay(routeLine);
		renderer.removeOverlay(routeLineAlt);
		routeLine = null;
		routeLineAlt = null;
	}

	public void showRoute(int index) {
		// An index at or beyond routeCount is ignored, and so is a slot inside that count that
		// holds no overlay.
		if (routeOverlays == null || index >= routeCount || routeOverlays[index] == null) {
			return;
		}
		routeOverlays[index].setHidden(false);
	}

}
