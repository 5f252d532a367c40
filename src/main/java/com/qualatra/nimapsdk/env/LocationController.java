/*
 * Tracks the device position and heading and mirrors them on the map. startLocation creates a
 * LocationClient whose GpsListener passes each fix to handleLocation, which scales it to a map
 * Point, moves the user and compass icons, recenters the map in follow modes 1 and 2, and reports
 * the fix to the registered MapEventListener. Heading comes from the GPS bearing above 20 km/h and
 * otherwise from the orientation sensor started by startCompass; the shared highSpeed flag keeps
 * the sensor from overriding the bearing. The map view, renderer and context are static, so
 * binding one instance rebinds all of them, and icons exist only after updatePosition.
 */
package com.qualatra.nimapsdk.env;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.ellaza.android.location.LocationClient;
import com.ellaza.android.location.LocationClientOption;
import com.ellaza.android.location.QFAuthResultListener;
import com.ellaza.map.IconOverlay;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Overlay;
import com.qualatra.nimapsdk.bean.NIGeoPoint;
import com.qualatra.nimapsdk.bean.NIPoiInfo;
import com.qualatra.nimapsdk.util.CoordinateConverter;
import com.qualatra.nimapsdk.util.MapConstants;
import com.qualatra.nimapsdk.listener.MapEventListener;
import com.qualatra.nimapsdk.view.NIMapView;
import com.qualatra.util.LogUtils;

public class LocationController {

	/**
	 * Its result is ignored; a fresh instance is handed to each LocationClient that startLocation
	 * builds.
	 */
	class AuthListener implements QFAuthResultListener {
		@Override
		public void onAuthResult(boolean flag, String message) {

		}
	}

	/**
	 * 角度改变的监听器
	 */
	class CompassListener implements SensorEventListener {
		/**
		 * Azimuth last applied; it starts at 0, so the first reading that differs from 0 by more
		 * than 1 degree is applied.
		 */
		float lastAzimuth = 0;

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float azimuth = event.values[0];// 角度变化值
			// Readings are dropped while the GPS bearing is in charge or the change is 1 degree or
			// less. For example, 90 then 90.8 is ignored and lastAzimuth stays 90, so slow drift
			// builds up until it passes 1.
			float deta = Math.abs(lastAzimuth - azimuth);
			if ((highSpeed == false) && (deta > 1.0)) {

				lastAzimuth = azimuth;
				updateHeading(azimuth);
			}
		}

	}

	class GpsListener implements LocationListener {
		float lastBearing = 0;

		@Override
		public void onLocationChanged(Location location) {
			LogUtils.logError("MapBar", "onLocationChanged:"
					+ location.getLongitude() + "==>" + location.getLatitude());
			// Kept for getLastLocation before the fix is processed.
			lastLocation = location;
			handleLocation(location);

			// 速度大于20km/h时使用gps方位角
			if (location.getSpeed() * 3.6 > 20 && location.hasBearing()) {
				// Reached when getSpeed in m/s times 3.6 exceeds 20 km/h and the fix has a
				// bearing; for example, 6 m/s gives 21.6. The flag then silences CompassListener
				// until a slower or bearing-less fix clears it.
				highSpeed = true;
				float azimuth = location.getBearing();
				float deta = Math.abs(lastBearing - azimuth);
				if (deta > 1.0) {// 改变值大于1的时候执行
					lastBearing = azimuth;
					updateHeading(azimuth);
				}
			} else {
				// 速度小于20km/h时不使用gps方位角
				highSpeed = false;
			}

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	}

	/**
	 * Static, like mapRenderer and mapContext: the last constructor or bindMapContext call on any
	 * instance sets them for every instance.
	 */
	private static NIMapView mapView = null;
	private static MapRenderer mapRenderer = null;
	private static MapContext mapContext;
	/**
	 * Passed to setPriority on every startLocation call.
	 */
	private static int locationPriority = 273;
	private Context context = null;
	private LocationClient locationClient;
	private AuthListener locationListener;
	// 回调接口
	private GpsListener gpsListener;
	/**
	 * Holds 0, 1 or 2 as set by applyFollowMode; handleLocation recenters the map in modes 1 and
	 * 2, and updateHeading rotates the map only in mode 2.
	 */
	private int followMode = 0;
	/**
	 * 地图触摸监听器
	 */
	private MapEventListener poiListener = null;

	// gps过期时间15秒
	private long gpsExpireMillis = 15000L;

	/**
	 * Null until the first fix arrives.
	 */
	private Location lastLocation;

	// 传感器
	private SensorManager sensorManager;
	// 角度变化监听器
	private CompassListener compassListener;

	/**
	 * Both icons stay null until updatePosition draws them; each redraw replaces the object, so
	 * earlier references no longer point at the drawn overlay.
	 */
	private IconOverlay userIcon = null;
	private IconOverlay compassIcon = null;

	// 位置点
	private Point currentPoint = null;
	// 上一个位置点
	private Point lastPoint = null;
	// 是否是高速
	private Boolean highSpeed = false;

	public LocationController(Context context, MapContext mapContext) {
		this.context = context;
		LocationController.mapContext = mapContext;
		if (LocationController.mapContext != null) {
			mapView = LocationController.mapContext.getMapView();
			mapRenderer = LocationController.mapContext.getRenderer();
		}
		// Also run after the fields are set, so a null mapContext reaches bindMapContext, which
		// skips the listener while no map view is bound.
		bindMapContext(LocationController.mapContext);
	}

	/**
	 * Does not bind a map; the static view and renderer keep whatever another instance bound, or
	 * null, and drawing and recentering are skipped while they are null.
	 */
	public LocationController(Context context) {
		this.context = context;
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	/**
	 * 设置地图事件监听器
	 * 
	 * @param listener
	 * @return void
	 */
	public void setPoiListener(MapEventListener listener) {
		poiListener = listener;
	}

	/**
	 * 清除 marker 的点击事件
	 */
	public void clearPoiListener() {
		if (null != poiListener) {
			poiListener = null;
		}
	}

	/**
	 * A null context leaves the previously bound view and renderer in place. The installed
	 * listener reads poiListener at click time, so setPoiListener works whether it is called
	 * before or after binding.
	 */
	public void bindMapContext(MapContext mapContext) {
		LocationController.mapContext = mapContext;
		if (LocationController.mapContext != null) {
			mapView = LocationController.mapContext.getMapView();
			mapRenderer = LocationController.mapContext.getRenderer();
		}
		if (mapView != null)
		mapView.setMapLocationListener(new MapEventListener() {

			@Override
			public void onPoiClick(NIPoiInfo poiInfo) {

			}

			@Override
			public void onOverlayClick(Overlay overlay) {
				if (poiListener != null && overlay != null) {
					// The reported POI takes the overlay position converted to a geo point, its
					// title as address and its subtitle as code.
					NIPoiInfo poiInfo = new NIPoiInfo(
							CoordinateConverter.toGeoPoint(overlay.getPosition()));
					poiInfo.setAddress(overlay.getTitle());
					poiInfo.setCode(overlay.getSubtitle());
					poiListener.onPoiClick(poiInfo);
				}

			}

			@Override
			public void onPoiLongClick(NIPoiInfo poiInfo) {

			}
		});

	}

	/**
	 * 添加用户图标
	 * 
	 * @param loc
	 * @return void
	 */
	public void updatePosition(Point loc) {
		// Without authentication nothing starts: no location updates and no icons.
		if (!NativeEnvManager.isAuthenticated()) {
			return;
		}
		startLocation();// 开始定位
		// With no point given the icons go to MapConstants.BEIJING_CENTER.
		if (loc == null) {
			Point p = CoordinateConverter
					.toPoint(MapConstants.BEIJING_CENTER);
			this.currentPoint = p;
		} else {
			this.currentPoint = loc;
		}
		// The user icon is drawn first, then the compass icon, both at the same point.
		drawUserIcon(currentPoint);
		drawCompassIcon(currentPoint);
	}

	/**
	 * 添加图标
	 * 
	 * @param loc
	 * @return void
	 */
	private void drawIcon(IconOverlay icon, Point loc) {
		if (mapRenderer != null) {
			if (loc != null) {
				icon.setClickable(true);
				float scale = context.getResources().getDisplayMetrics().density;
				// Icons scale with screen density: density 2.0 gives 0.7, and 3.0 gives 1.05.
				float scaleFactor = scale * 0.35f;
				icon.setScaleFactor(scaleFactor);
				icon.setLayer(2);
				icon.setPosition(loc);
				mapRenderer.addOverlay(icon);
			}
		}
	}

	private void drawUserIcon(Point loc) {
		if (mapRenderer != null) {
			if (loc != null) {
				// Removing the old overlay first keeps a single user icon on the renderer across
				// repeated calls; drawCompassIcon does the same for the compass.
				if (userIcon != null)
					mapRenderer.removeOverlay(userIcon);
				userIcon = new IconOverlay("res/map_icon_30.png", true);
				drawIcon(userIcon, loc);
			}
		}
	}

	private void drawCompassIcon(Point loc) {
		if (mapRenderer != null) {
			if (loc != null) {
				if (compassIcon != null)
					mapRenderer.removeOverlay(compassIcon);
				compassIcon = new IconOverlay("res/map_icon_compass.png", true);
				drawIcon(compassIcon, loc);
			}
		}
	}

	public void removeCompassIcon() {
		if (compassIcon != null) {
			mapRenderer.removeOverlay(compassIcon);
			compassIcon = null;
		}
	}

	/**
	 * 显示图标
	 * 
	 * @return void
	 */
	public void showCompass() {
		// Only toggles visibility, so it has no effect until drawCompassIcon has created the icon
		// or after removeCompassIcon has cleared it.
		if (compassIcon != null) {
			compassIcon.setHidden(false);
		}
	}

	/**
	 * 隐藏图标
	 * 
	 * @return void
	 */
	public void hideCompass() {
		if (compassIcon != null) {
			compassIcon.setHidden(true);
		}
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		// The stopped client is kept, which lets resumeLocation tell that location was started
		// before.
		if (locationClient != null) {
			locationClient.stop();
			locationClient.removeAllListener();
		}
	}

	/**
	 * 恢复定位
	 */
	public void resumeLocation() {
		if (locationClient != null) {
			// Builds a new client rather than restarting the stopped one; it does nothing if
			// startLocation never ran.
			startLocation();
		}
	}

	/**
	 * 开始定位
	 * @return void
	 */
	public void startLocation() {
		// 定位监听
		try {
			// Every call builds a new client and listener; an earlier client is stopped first.
			stopLocation();
			gpsListener = new GpsListener();
			locationListener = new AuthListener();
			locationClient = new LocationClient(context,
					"YOUR_LOCATION_KEY", locationListener);
			LocationClientOption locationOption = new LocationClientOption();
			locationOption.setPriority(locationPriority);// 识别gps与网络先后
			// GPS fixes are requested every 1000 ms, the same span as network mode below.
			locationOption.setScanSpanGPS(1000);// 1秒更新位置
			locationOption.setGpsExpire(gpsExpireMillis);
			// 网络模式为每1秒
			locationOption.setScanSpanNetWork(1000);
			locationOption.setResultType(0);

			locationClient.setOption(locationOption);
			locationClient.addListener(gpsListener);
			// if "LocationClient.start()" was already called and "stop"
			// was not invoked, "reStart()" is used instead of "start()"
			if (locationClient.isStarted()) {
				locationClient.reStart();
			} else {
				locationClient.start();
			}
		} catch (Exception e) {
			// Failures are only logged with their message, which leaves location updates off.
			LogUtils.logInfo("ContentValues",
					e.getMessage());
		}
	}

	/**
	 * 旋转位置图标
	 */
	private void rotateUserIcon(float orientation) {
		if (userIcon != null) {
			userIcon.setOrientAngle(orientation);
		}
	}

	/**
	 * 处理位置点
	 * 
	 * @return void
	 */
	public void handleLocation(Location location) {
		NIPoiInfo poiInfo = new NIPoiInfo();
		poiInfo.setPoint(new NIGeoPoint(location.getLongitude(), location
				.getLatitude()));
		poiInfo.setName("CDP_ID");

		// Degrees are scaled by 100000 and truncated toward zero: longitude 116.397128 becomes
		// 11639712, and latitude 39.916527 becomes 3991652.
		currentPoint = new Point((int) (location.getLongitude() * 100000),
				(int) (location.getLatitude() * 100000));
		// Point.equals returns false for a null lastPoint, so the first fix always moves the
		// icons. Later fixes within the same 0.00001-degree cell skip recentering and icon moves.
		if (!currentPoint.equals(lastPoint)) {
			lastPoint = currentPoint;
			// 跟随模式下移动地图中心
			if (followMode == 2 || followMode == 1) {
				if (mapRenderer != null)
					mapRenderer.setWorldCenter(currentPoint);
			}
			// 移动图标
			moveIcons(currentPoint);
		}

		// Unlike the icon update, the listener hears every fix through onPoiLongClick, even when
		// the point did not change.
		if (poiListener != null) {
			poiListener.onPoiLongClick(poiInfo);
		}

	}

	/**
	 * 移动车标，罗盘
	 * 
	 * @param p
	 * @return void
	 */
	public void moveIcons(Point p) {
		if (p != null) {
			if (userIcon != null) {
				userIcon.setPosition(p);
			}
			if (compassIcon != null) {
				compassIcon.setPosition(p);
			}
		}
	}

	/**
	 * 随车模式,车头朝上，正北模式
	 */
	public void applyFollowMode(int type) {
		// With no user icon yet the whole call is ignored, and followMode keeps its old value.
		if (userIcon != null) {
			switch (type) {
			// 车头朝上面模式
			case 1:
				// Mode 1 resets the map heading to north and hides the compass, while the map
				// still follows the position.
				if (mapRenderer != null)
					// 地图朝向重置为正北
					mapRenderer.setHeading(0);
				userIcon.setImage("res/map_icon_30.png");
				setFollowMode(1, false);
				break;
			case 2:
				// 正北模式
				userIcon.setImage("res/map_icon_32.png");
				// Mode 2 shows the compass and switches the user icon to map_icon_32;
				// updateHeading then rotates the map as well.
				setFollowMode(2, true);
				break;
			// 随图模式
			case 0:
			// Any value other than 1 or 2 is stored as mode 0.
			default:
				userIcon.setImage("res/map_icon_30.png");
				setFollowMode(0, false);
				break;
			}
		}
	}

	/**
	 * The Boolean only decides compass visibility; the mode itself is just stored.
	 */
	private void setFollowMode(int type, Boolean o) {
		followMode = type;
		if (o) {
			showCompass();
		} else {
			hideCompass();
		}
	}

	/**
	 * 开启传感器更新罗盘角度
	 */
	public void startCompass() {
		// 注册方向传感器监听
		sensorManager = ((SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE));
		// Registered at rate 0, which is SENSOR_DELAY_FASTEST; TYPE_ORIENTATION delivers the
		// azimuth in degrees in values[0], which CompassListener reads.
		compassListener = new CompassListener();
		// 注册一个角度传感器
		sensorManager.registerListener(compassListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), 0);
	}

	/**
	 * 更新车头，地图方向
	 * 
	 * @param azimuth
	 * @return void
	 */
	private void updateHeading(float azimuth) {
		// The icon gets the negated azimuth. In mode 2 the map itself turns by the azimuth; in
		// mode 0 the icon turns only while a map view is bound.
		if (followMode == 2) {
			// 地图与图标同时旋转
			if (mapRenderer != null)
				mapRenderer.setHeading(azimuth);
			rotateUserIcon(-azimuth);
		}
		// 只旋转图标
		else if (followMode == 1) {
			rotateUserIcon(-azimuth);
		} else if (followMode == 0) {
			if (mapView != null) {
				rotateUserIcon(-azimuth);
			}
		}
	}

	/**
	 * 停止罗盘传感器
	 * 
	 * @return void
	 */
	public void stopCompass() {
		// sensorManager is kept so resumeCompass can register a new listener; both methods do
		// nothing until startCompass has run.
		if (sensorManager != null) {
			sensorManager.unregisterListener(compassListener);
			compassListener = null;
		}
	}

	/**
	 * 重新注册罗盘传感器
	 */
	public void resumeCompass() {
		if (sensorManager != null) {
			compassListener = new CompassListener();
			// 注册一个角度传感器
			sensorManager.registerListener(compassListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), 0);
		}
	}
}
