/*
 * Coordinates the map SDK, local storage and two network models on behalf of a MapMainImp view.
 * After construction, initLocation picks the phone and vehicle points; otherwise onStart falls
 * back to the MapConstants defaults. setMapViewListener then waits for the map to start, which
 * binds the location controller, centers the map, either draws a service station or notifies the
 * view, and registers the tap, selection and long-press handlers. Those handlers and the
 * last-point response build a PoiFavoritesBo through buildFavoritePoi and pass it to
 * view.showFavoritePoi. Shared state is mapManager (null until start), defaultLocation,
 * vehiclePoint, locationMode and stationMode, which gates most popups.
 */
package com.qualatra.gwead.business.serve.map.presenter;

import android.content.Context;
import android.os.Bundle;

import com.ellaza.map.Overlay;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.PoiFavoritesBo;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.map.event.JumToPoiDetailEvent;
import com.qualatra.gwead.business.serve.map.imp.MapMainImp;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.net.beans.VinRequest;
import com.qualatra.gwead.net.beans.vehicle.info.GetLastPointResponse;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailRequest;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailResponse;
import com.qualatra.gwead.net.listener.vehicle.info.GetLastPointListener;
import com.qualatra.gwead.net.listener.wuyouaide.ServerStationDetailListener;
import com.qualatra.gwead.net.model.vehicle.info.GetLastPointModel;
import com.qualatra.gwead.net.model.wuyouaide.ServerStationDetailModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.nimapsdk.bean.NIGeoPoint;
import com.qualatra.nimapsdk.bean.NIPoiInfo;
import com.qualatra.nimapsdk.env.LocationController;
import com.qualatra.nimapsdk.env.MapContext;
import com.qualatra.nimapsdk.listener.MapEventListener;
import com.qualatra.nimapsdk.listener.PoiClickListener;
import com.qualatra.nimapsdk.listener.PoiSearchListener2;
import com.qualatra.nimapsdk.listener.PoiSelectionListener;
import com.qualatra.nimapsdk.listener.StatusListener;
import com.qualatra.nimapsdk.util.CoordinateConverter;
import com.qualatra.nimapsdk.util.MapConstants;
import com.qualatra.nimapsdk.view.MainMapView;

import org.greenrobot.eventbus.EventBus;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Also listens for both network models: passing this to getLastPoint and requestStationDetail
 * routes their results to onGetLastPointResponse and onServerStationDetailResponse.
 */
public class MapMainPresenter implements GetLastPointListener, ServerStationDetailListener {
	private GetLastPointModel lastPointModel;
	private KernelDataMgr kernelDataMgr;
	private ServerStationDetailModel stationModel;
	private Context context;
	private ServerStationDetailResponse stationDetail;
	private MapMainImp view;
	/**
	 * When true, the map shows a single service station: onStart draws it instead of calling
	 * onMapManagerReady, and the tap and selection handlers skip the favorite popup.
	 */
	private Boolean stationMode = false;
	/**
	 * Null until the StatusListener's onStart fetches it. setPoiLayers, zoomToPoi and the pin step
	 * of onJumpToPoiDetail use it without a null check, so they may only run after the map has
	 * started.
	 */
	private MapContext mapManager = null;
	/**
	 * The last favorite built; buildFavoritePoi and onJumpToPoiDetail overwrite it on every call,
	 * even where a local variable of the same name shadows it.
	 */
	private PoiFavoritesBo favoritePoi;
	// 手机初始位置
	private NIGeoPoint defaultLocation = MapConstants.BEIJING_POINT_3;
	// 车辆初始位置
	private NIGeoPoint vehiclePoint = MapConstants.BEIJING_POINT_2;
	/**
	 * Holds 0, 1 or 2; startLocationSearch cycles it, and setLocationMode maps each value to a
	 * follow mode and a button icon.
	 */
	private int locationMode = 0;
	// 地图是否需要强制定位
	private boolean needAutoLocate = true;
	/**
	 * requestLastPoint sets this to the inverse of isDisplay; only when it is false does a
	 * successful last-point response also open the vehicle popup.
	 */
	private Boolean silentQuery = true;
	// 定位导航控制器
	private LocationController mapController;

	// 初始化
	public MapMainPresenter(Context context, MapMainImp view, Boolean stationMode) {
		this.context = context;
		this.view = view;
		lastPointModel = new GetLastPointModel(context);
		kernelDataMgr = new KernelDataMgr(context);
		this.stationMode = stationMode;
		stationModel = new ServerStationDetailModel(context);
		// Read once here; if it is null, every controller step in this class (compass, follow
		// mode, position, listener) is skipped.
		this.mapController = AppContext.naviEngine;
		
		// Only decides whether a vehicle exists. With none, vehiclePoint becomes null, so
		// showInitialPosition centers on the phone; otherwise the constant stays until
		// initLocation reads the stored coordinates.
		VehicleBo vehicleBo = new KernelDataMgr(context).getCurrentVehicle();
		if (vehicleBo == null) {
			vehiclePoint = null;
		} else {
			vehiclePoint = MapConstants.BEIJING_POINT_2;
		}
	}

	// 查询车辆最后停靠点
	public void requestLastPoint(Boolean isDisplay) {
		String vin = AppConfigParam.getInstance().getVin(context);
		// Without a stored VIN no request is sent, and silentQuery and the location mode keep
		// their old values.
		if (!StringUtils.isEmpty(vin)) {
			silentQuery = !isDisplay;
			setLocationMode(0);
			VinRequest vinRequest = new VinRequest();
			vinRequest.setVin(vin);
			// The result comes back through onGetLastPointResponse.
			lastPointModel.getLastPoint(vinRequest, isDisplay, context, this);
		}
	}

	// 初始化位置
	public void initLocation() {
		// 恢复当前用户的最后一次定位点
		final String currentUserId = AppConfigParam.getInstance().getUserId(context);
		final UserBo curUser = kernelDataMgr.getUser(currentUserId);
		if (curUser != null) {
			// A stored 0 on either axis counts as unset, so the earlier default is kept.
			if (curUser.getLat() != 0 && curUser.getLon() != 0) {
				defaultLocation = new NIGeoPoint(curUser.getLon(), curUser.getLat());
			}
		}
		// Applied after the user's stored point, so the controller's live fix wins when there is
		// one.
		if (mapController != null && mapController.getLastLocation() != null)
			defaultLocation = new NIGeoPoint(mapController.getLastLocation().getLongitude(), mapController
					.getLastLocation().getLatitude());

		final VehicleBo currentVehicle = kernelDataMgr.getCurrentVehicle();
		if (currentVehicle != null) {
			if (currentVehicle.getLat() != 0 && currentVehicle.getLon() != 0) {
				vehiclePoint = new NIGeoPoint(currentVehicle.getLon(), currentVehicle.getLat());
			}
		}
		// Written to preferences even when neither source changed the default.
		saveCurrentLocation(defaultLocation);

	}

	/**
	 * Must be called before the map starts; all map wiring happens in onStart, and onStop only
	 * resets the follow mode to 0.
	 */
	public void setMapViewListener(final MainMapView mapView) {
		mapView.setMapViewListener(new StatusListener() {

			@Override
			public void onStart() {
				// Fetched on every start, so the handlers always use the current handle; if it is
				// null, the rest of start-up is skipped and the field stays null.
				mapManager = mapView.getMapManager();
				if (mapManager == null) {
					return;
				}

				// 定位导航控制器绑定MapContext对象
				if (mapController != null) {
					mapController.bindMapContext(mapManager);
					mapController.startCompass();
					// Seeds the controller with the point initLocation chose, before any live fix
					// arrives.
					mapController.updatePosition(CoordinateConverter.toPoint(defaultLocation));
					mapController.applyFollowMode(0);
				}

				// Centering runs first in both branches, so in station mode showStationPoi's
				// camera move overrides it once station detail has loaded.
				showInitialPosition();

				// If the station response has not arrived yet, showStationPoi does nothing here,
				// and onServerStationDetailResponse draws the pin later.
				if (stationMode) {
					// 展示服务商位置
					showStationPoi();
				} else {
					view.onMapManagerReady(mapManager);
				}

				// 设置事件监听器
				registerMapListeners();
			}

			@Override
			public void onStop() {
				setLocationMode(0);
			}
		});
	}

	/**
	 * Removes every type-5 POI, then asks the view to check the app version; the tap handlers call
	 * it after showing a popup, except onPoiDetail for type-5 results.
	 */
	public void closeMap() {
		hideCarMarker();
		view.checkAppVersion();
	}

	// 设置地图事件监听器
	private void registerMapListeners() {

		// 设置poi查询点listener
		mapManager.setPoiSearchListener(new PoiSearchListener2() {
			@Override
			public void onPoiDetail(NIPoiInfo poiInfo) {
				setLocationMode(0);
				// 移动地图中心点
				moveCamera(poiInfo.getPoint());
				if (!stationMode) {
					// An empty code means no address yet: the popup shows the loading text and
					// startRoutePlan is asked for details; otherwise the code itself is shown.
					String code = "";
					if (StringUtils.isEmpty(poiInfo.getCode())) {
						// 地址为空时先显示加载中，并查询地址
						code = context.getResources().getString(R.string.map_poi_address_loading_string);
						mapManager.startRoutePlan(poiInfo);
					} else {
						code = poiInfo.getCode();
					}
					// buildFavoritePoi takes (address, name, poiId), so here the code becomes the
					// popup address, the POI's address its name, and the POI's name its id.
					PoiFavoritesBo favoritePoi = buildFavoritePoi(code, poiInfo.getAddress(), poiInfo.getName(),
							new NIGeoPoint(poiInfo.getLongitude(), poiInfo.getLatitude()));
					favoritePoi.setPhone(poiInfo.getNote());
					// For results named SEARCH4S_ID, the phone field carries the dealer code; any
					// non-empty phone is also copied into the explain field below.
					if ("SEARCH4S_ID".equals(poiInfo.getName())) {
						favoritePoi.setDealerCode(poiInfo.getPhone());
					}
					if (!StringUtils.isEmpty(poiInfo.getPhone())) {
						favoritePoi.setExplain(poiInfo.getPhone());
					}
					view.showFavoritePoi(favoritePoi);
					// Only types 4 and 5 also refresh the view's result list and detail.
					if (poiInfo.getType() == 4 || poiInfo.getType() == 5) {
						view.setPoiSearchResultViewList(poiInfo);
						view.showPoiDetail(poiInfo);
					}
					// Type 4 shows layer 4 only, type 1 shows layer 1 only, and any other type
					// hides both.
					if (poiInfo.getType() == 4) {
						setPoiLayers(true, false);
					} else if (poiInfo.getType() == 1) {
						setPoiLayers(false, true);
					} else {
						setPoiLayers(false, false);
					}
					// Type-5 results are the one case that skips closeMap, which would remove
					// every type-5 POI.
					if (poiInfo.getType() != 5) {
						closeMap();
					}
				}
			}

			@Override
			public void onPoiDismissed(NIPoiInfo poiInfo) {

			}

			@Override
			public void onPoiListResult(List<NIPoiInfo> poiInfoList, int[] poiTypes, int amount) {

			}
		});

		// 设置地图选点监听器
		mapManager.setPoiSelectionListener(new PoiSelectionListener() {
			@Override
			public void onPointChosen(NIGeoPoint point) {
			}

			@Override
			public void onPoiChosen(NIPoiInfo poiInfo) {
				if (!stationMode) {
					// 绘制选中点图标到地图
					poiInfo.setAddress(MapConstants.getCustomLocationLabel());
					// The chosen point is restyled as the single custom pin: removing any earlier
					// CUSTOM_ID first keeps only one, and showStationPoi uses the same name, so
					// the two replace each other.
					poiInfo.setHighlighted(true);
					poiInfo.setName("CUSTOM_ID");
					poiInfo.setLayer(R.drawable.map_icon_pin_focus);
					poiInfo.setCategory(100);
					poiInfo.setType(1);
					poiInfo.setClickable(true);
					mapManager.removePoiByName("CUSTOM_ID");
					mapManager.addPoi(poiInfo);
					// 切换定位图标
					setLocationMode(0);
					// 移动地图中心点
					moveCamera(poiInfo.getPoint());
					// The popup starts with the loading text as its address and the
					// custom-location label set above as its name.
					String code = context.getResources().getString(R.string.map_poi_address_loading_string);
					PoiFavoritesBo favoritePoi = buildFavoritePoi(code, poiInfo.getAddress(), "CUSTOM_ID",
							new NIGeoPoint(poiInfo.getLongitude(), poiInfo.getLatitude()));
					view.showFavoritePoi(favoritePoi);
					closeMap();
				}
			}

			@Override
			public void onPoiCleared() {
				setLocationMode(0);
			}
		});

		// 添加点击事件监听器
		mapManager.setPoiClickListener(new PoiClickListener() {

			@Override
			public void onPoiSelected(NIPoiInfo poiInfo, int poiType) {
				// The SDK's type argument is passed on as the view's index.
				view.showPoiAtIndex(poiInfo, poiType);
			}
		});

		// 设置定位导航控制器的地图事件监听器
		if (mapController != null)
			mapController.setPoiListener(new MapEventListener() {

				@Override
				public void onOverlayClick(Overlay arg0) {
				}

				// 处理点击poi点后的逻辑
				@Override
				public void onPoiClick(NIPoiInfo poiInfo) {
					// 移动地图中心点
					moveCamera(poiInfo.getPoint());
					if (!stationMode) {
						String code = "";
						if (StringUtils.isEmpty(poiInfo.getCode())) {
							// 地址为空时先显示加载中
							code = context.getResources().getString(R.string.map_poi_address_loading_string);
							// 获取详细信息
							mapManager.startRoutePlan(poiInfo);
						} else {
							code = poiInfo.getCode();
						}
						// Unlike onPoiDetail, the name is always the phone-location label and the
						// id is CDP_ID, as in startLocationSearch, and both POI layers are hidden.
						// The camera move above runs even in station mode.
						PoiFavoritesBo favoritePoi = buildFavoritePoi(code, MapConstants.getPhoneLocationLabel(), "CDP_ID", new NIGeoPoint(
								poiInfo.getLongitude(), poiInfo.getLatitude()));
						view.showFavoritePoi(favoritePoi);
						setPoiLayers(false, false);
						closeMap();
					}
				}

				// 将长按点作为当前手机位置保存
				@Override
				public void onPoiLongClick(NIPoiInfo poiInfo) {
					// The point goes through the SDK point type and back, giving a new NIGeoPoint
					// that becomes the stored phone location.
					defaultLocation = CoordinateConverter.toGeoPoint(CoordinateConverter.toPoint(poiInfo.getPoint()));
					saveCurrentLocation(defaultLocation);
					// 有需要强制定位且无车辆信息的地图移动到长按点
					if (!stationMode && needAutoLocate
							&& (vehiclePoint == null || (vehiclePoint.getLatitude() == 0 && vehiclePoint.getLongitude() == 0))) {
						moveCamera(defaultLocation);
						needAutoLocate = false;
					}
				}
			});
	}

	// 初始化地图显示位置
	private void showInitialPosition() {
		// A missing vehicle or a 0 on either axis centers on the phone at zoom 11; otherwise the
		// vehicle marker is drawn from the truncated coordinates, unhighlighted, and the view is
		// fitted to both points.
		if (vehiclePoint == null || vehiclePoint.longitude == 0 || vehiclePoint.latitude == 0) {
			mapManager.setCenter(new NIGeoPoint(defaultLocation.longitude, defaultLocation.latitude));
			mapManager.setZoom(11f);
		} else {
			// 绘制车辆坐标点
			showVehicleMarker(new NIGeoPoint(formatCoordinate(vehiclePoint.getLongitude()),
					formatCoordinate(vehiclePoint.getLatitude())), false);
			// 车点和定位点同屏
			fitCarAndCenter();
		}
	}

	// 手机定位点与车辆位置显示在同一屏
	private void fitCarAndCenter() {
		// Does nothing until the map exists and both points are set.
		if (mapManager != null && defaultLocation != null && vehiclePoint != null) {
			mapManager.fitBounds(defaultLocation, vehiclePoint);
			mapManager.refresh();
		}
	}

	// 设置定位状态
	public void setLocationMode(int locationMode) {
		// The raw value goes to applyFollowMode, while any value other than 1 or 2 picks the same
		// icon as 0; for example, 3 shows map_btn_4_1.
		this.locationMode = locationMode;
		if (mapController != null)
			mapController.applyFollowMode(locationMode);
		if (locationMode == 2) {
			view.setLocationgBg(R.drawable.map_btn_4_3);
		} else if (locationMode == 1) {
			view.setLocationgBg(R.drawable.map_btn_4_2);
		} else {
			view.setLocationgBg(R.drawable.map_btn_4_1);
		}
	}

	// 设置移动地图中心点
	private void moveCamera(NIGeoPoint point) {
		if (mapManager != null) {
			mapManager.setCenter(point);
			mapManager.refresh();
		}
	}

	// 设置poi图层显隐
	public void setPoiLayers(Boolean poi, Boolean search_poi) {
		// Layer 4 follows the first flag and layer 1 the second; mapManager is not null-checked
		// here.
		mapManager.setLayerVisible(4, poi);
		mapManager.setLayerVisible(1, search_poi);
	}

	// 显示车定位点
	public void showVehicle() {
		// Centers on the last known vehicle point, which initLocation and a successful last-point
		// response keep current.
		moveCamera(vehiclePoint);
	}

	// 绘制车辆位置到地图
	private void showVehicleMarker(NIGeoPoint vehicle, Boolean isDisplay) {
		// Builds a non-clickable type-3 marker named LPP_ID, labelled with the car label and the
		// licence number in full-width brackets.
		NIPoiInfo poiInfo = new NIPoiInfo(vehicle);
		// Called only for its effect, ahead of the static label getter below.
		MapConstants.getInstance(context);
		poiInfo.setAddress(MapConstants.getCarLocationLabel()
				+ "（" + AppConfigParam.getInstance().getLicenseNumber() + "）");
		poiInfo.setLayer(R.drawable.map_icon_11);
		poiInfo.setName("LPP_ID");
		poiInfo.setType(3);
		poiInfo.setCategory(100);
		poiInfo.setClickable(false);
		if (isDisplay) {
			poiInfo.setHighlighted(true);
		}

		if (mapManager != null) {
			// 移除旧图标并重新绘制
			mapManager.removePoiByName("LPP_ID");
			mapManager.addPoi(poiInfo);
			// Only a fresh network result (isDisplay true) recenters; start-up passes false and
			// fits both points instead.
			if (isDisplay) {
				// 地图中心移动到车图标处
				mapManager.setCenter(poiInfo.getPoint());
			}
		}
	}

	/**
	 * Code 0 draws and stores the point and reports success, but a 0 latitude or longitude skips
	 * the drawing while still reporting success. -101 posts a ForceQuitEvent. -1, 501 and -116
	 * show their own messages, and any other code or a null response shows the generic failure.
	 */
	@Override
	public void onGetLastPointResponse(GetLastPointResponse getLastPointResponse, NetProgressDialog mDialog) {
		// 获取上报点信息成功
		if (getLastPointResponse != null && getLastPointResponse.getErrorCode() == 0) {
			// 若经纬度没有数据视为未收到有效点坐标
			if (getLastPointResponse.getLat() == 0 || getLastPointResponse.getLon() == 0) {
			} else {
				String time = "";
				if (getLastPointResponse.getUploadTime() == null)
					time = "";
				else
					time = TimeUtils.formatDate(getLastPointResponse.getUploadTime(), "yyyy-MM-dd HH:mm:ss");
				// This local shadows the field. The field is updated only after the marker is
				// drawn and the location is stored with the formatted upload time, or with an
				// empty string when the upload time is null.
				NIGeoPoint vehiclePoint = new NIGeoPoint(getLastPointResponse.getLon(), getLastPointResponse.getLat());
				// 展示获取到的车辆点坐标；true:查询车辆最后点的情况
				showVehicleMarker(vehiclePoint, true);
				// 记载车辆最后点到数据库中
				String vin = AppConfigParam.getInstance().getVin(context);
				kernelDataMgr
						.updateVehicleLocation(vin, vehiclePoint.getLongitude(), vehiclePoint.getLatitude(), time);
				this.vehiclePoint = new NIGeoPoint(vehiclePoint.getLongitude(), vehiclePoint.getLatitude());
				// The popup opens only for an explicit request (isDisplay true) outside station
				// mode.
				if (!silentQuery && !stationMode) {
					String code = context.getResources().getString(R.string.map_poi_address_loading_string);
					String address = MapConstants.getCarLocationLabel()
							+ "（" + AppConfigParam.getInstance().getLicenseNumber() + "）";
					view.showFavoritePoi(buildFavoritePoi(code, address, "LPP_ID", this.vehiclePoint));
				}
			}
			showDialogResult(mDialog, true, context.getResources().getString(R.string.prompt_map_main_lpp_succeed_string));
			// token失效
		} else if (getLastPointResponse != null && -101 == getLastPointResponse.getErrorCode()) {
			ForceQuitEvent event = new ForceQuitEvent();
			EventBus.getDefault().post(event);
			// 车辆未连接
		} else if (getLastPointResponse != null && -1 == getLastPointResponse.getErrorCode()) {
			showDialogResult(mDialog, false, context.getResources().getString(R.string.prompt_map_main_lpp_unLoad_string));
			// 网络连接异常
		} else if (getLastPointResponse != null && 501 == getLastPointResponse.getErrorCode()) {
			showDialogResult(mDialog, false, context.getResources().getString(R.string.prompt_common_net_error_string));
			// T_SERVICE返回超时
		} else if (getLastPointResponse != null && getLastPointResponse.getErrorCode() == -116) {
			showDialogResult(mDialog, false, context.getResources().getString(R.string.prompt_common_tservice_overtime_string));
		} else {
			showDialogResult(mDialog, false, context.getResources().getString(R.string.prompt_map_main_lpp_fail_string));
		}
	}

	/**
	 * With a null dialog, the message is dropped.
	 */
	private void showDialogResult(NetProgressDialog mDialog, Boolean isSuccess, String msg) {
		if (mDialog != null) {
			if (isSuccess) {
				mDialog.setSuccessInfo(msg);
			} else {
				mDialog.setErrorInfo(msg);
			}
		}
	}

	// 最多保留5位小数，向下取整
	private static String formatCoordinate(double oldValue) {
		// The number format uses a fixed locale with a dot separator. For example, 116.4073968
		// becomes "116.40739". buildFavoritePoi parses this result back with Double.valueOf.
		NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
		format.setMaximumFractionDigits(5);
		format.setRoundingMode(RoundingMode.DOWN);
		return format.format(oldValue);
	}

	/**
	 * Each call moves the mode 0→1, 1→2, 2→1, so repeated presses alternate 1 and 2; mode 0 comes
	 * back only when other handlers call setLocationMode(0). Without a map, nothing happens at
	 * all.
	 */
	public void startLocationSearch() {
		if (mapManager != null) {
			if (!stationMode) {
				// 获取定位点的详细信息
				mapManager.startRoutePlan(new NIPoiInfo(defaultLocation));
				favoritePoi = buildFavoritePoi(context.getResources().getString(R.string.map_poi_address_loading_string),
						MapConstants.getPhoneLocationLabel(), "CDP_ID", defaultLocation);
				view.showFavoritePoi(favoritePoi);
			}
			if (locationMode == 0) {
				setLocationMode(1);
			} else if (locationMode == 1) {
				setLocationMode(2);
			} else {
				setLocationMode(1);
			}
			// 移动地图中心点
			moveCamera(defaultLocation);
		}
	}

	// 生成当前收藏对象信息
	private PoiFavoritesBo buildFavoritePoi(String address, String name, String poiId, NIGeoPoint point) {
		// Also replaces the favoritePoi field, so the last popup built stays on the presenter.
		favoritePoi = new PoiFavoritesBo();
		favoritePoi.setAddress(address);
		favoritePoi.setName(name);
		favoritePoi.setPoiId(poiId);
		// The == test holds for the LPP_ID literal passed within this class, since identical Java
		// string literals are interned. For that id, coordinates are truncated to five decimals;
		// for example, 39.9087654 becomes 39.90876.
		if (poiId == "LPP_ID") {
			favoritePoi.setLat(Double.valueOf(formatCoordinate(point.getLatitude())));
			favoritePoi.setLon(Double.valueOf(formatCoordinate(point.getLongitude())));
		} else {
			favoritePoi.setLat(point.getLatitude());
			favoritePoi.setLon(point.getLongitude());
		}
		return favoritePoi;
	}

	public void releaseLocation() {
		// For a demo user, the app-wide pendingInit flag is cleared before the compass resumes.
		if (AppConfigParam.getInstance().isDemoUser(context)) {
			AppContext.pendingInit = false;
		}
		if (mapController != null) {
			mapController.resumeCompass();
		}
	}

	public void saveLocation() {
		// 保存最后一次的定位
		kernelDataMgr.checkLocation(defaultLocation.getLongitude(), defaultLocation.getLatitude());
		if (mapController != null) {
			mapController.stopCompass();
		}
	}

	public void pauseMap() {
		if (mapManager != null) {
			mapManager.pause();
		}
	}

	// 保存当前手机所在经纬度
	private void saveCurrentLocation(NIGeoPoint location) {
		// Stored as decimal strings in their own preference file; for example, a longitude of
		// 116.4 is written as "116.4".
		PreferenceHelper helper = new PreferenceHelper(context, "GWEAD_CUR_PHONE_LOCATION_STR");
		helper.putString("GWEAD_CUR_PHONE_LOCATION_LON", String.valueOf(location.getLongitude()));
		helper.putString("GWEAD_CUR_PHONE_LOCATION_LAT", String.valueOf(location.getLatitude()));
	}

	public void zoomToPoi(Bundle bundle) {
		// getDouble returns 0 for a missing key, so a bundle without coordinates changes nothing.
		Double lon = bundle.getDouble("poi_lon");
		Double lat = bundle.getDouble("poi_lat");
		String typeCode = bundle.getString("type_code");
		String name = bundle.getString("poi_name");
		// 判断不是0,0点
		if (lon != 0 && lat != 0) {
			NIGeoPoint npoi = new NIGeoPoint(lon, lat);
			// AC01, AC02 and AC03 choose zooms 5, 8 and 12; any other code, including null, zooms
			// to 0. mapManager is not null-checked here.
			if ("AC01".equals(typeCode)) {
				mapManager.setZoom(5f);
			} else if ("AC02".equals(typeCode)) {
				mapManager.setZoom(8f);
			} else if ("AC03".equals(typeCode)) {
				mapManager.setZoom(12f);
			} else {
				mapManager.setZoom(0f);
			}
			// 设置中心点
			mapManager.setCenter(npoi);
			mapManager.refresh();
		}
	}

	public void hideCarMarker() {
		if (mapManager != null) {
			// Removes every POI of type 5; the type-3 vehicle marker drawn by showVehicleMarker
			// stays.
			mapManager.removePoiByType(5);
		}
	}

	public void onJumpToPoiDetail(JumToPoiDetailEvent event) {
		// poi_lat and poi_lon must hold Double values: they are cast, then unboxed for the pin and
		// the center, so a missing entry fails there.
		Map<String, Object> poiResultData = event.getPoiResultData();
		favoritePoi = new PoiFavoritesBo();
		favoritePoi.setAddress((String) poiResultData.get("poi_address"));
		favoritePoi.setName((String) poiResultData.get("poi_name"));
		favoritePoi.setPoiId((String) poiResultData.get("poi_id"));
		favoritePoi.setLat((Double) poiResultData.get("poi_lat"));
		favoritePoi.setLon((Double) poiResultData.get("poi_lon"));
		favoritePoi.setPhone((String) poiResultData.get("poi_phone"));
		if (poiResultData.containsKey("poi_desc")) {
			favoritePoi.setExplain((String) poiResultData.get("poi_desc"));
		}
		if (poiResultData.containsKey("dealerNo")) {
			favoritePoi.setDealerCode((String) poiResultData.get("dealerNo"));
		}
		if (poiResultData.containsKey("poi_fid")) {
			favoritePoi.setfPoiId((String) poiResultData.get("poi_fid"));
		}
		view.showFavoritePoi(favoritePoi);
		// With a num entry, the view receives it and no pin is drawn; otherwise the view receives
		// "0" and the presenter draws the pin.
		if (poiResultData.containsKey("num")) {
			String num = (String) poiResultData.get("num");
			view.applyTspFramework(num);
		} else {
			view.applyTspFramework("0");
			// 绘制目的地点到地图
			NIPoiInfo startPoi = new NIPoiInfo();
			startPoi.setAddress((String) poiResultData.get("poi_name"));
			startPoi.setName((String) poiResultData.get("poi_id"));
			startPoi.setLayer(R.drawable.map_icon_pin_focus);
			startPoi.setCategory(100);
			startPoi.setType(4);
			startPoi.setClickable(true);
			startPoi.setPoint(new NIGeoPoint(((Double) poiResultData.get("poi_lon")), (Double) poiResultData.get("poi_lat")));
			// Clearing earlier type-4 pins first leaves one destination pin; addPoi here runs
			// without the null check that the centering step has.
			hidePoiMarker();
			mapManager.addPoi(startPoi);
		}
		// 跳转到选中Poi点
		if (mapManager != null) {
			mapManager.setCenter(
					new NIGeoPoint(((Double) poiResultData.get("poi_lon")), (Double) poiResultData.get("poi_lat")));
			mapManager.refresh();
		}
	}

	public void hidePoiMarker() {
		if (mapManager != null) {
			mapManager.removePoiByType(4);
		}
	}

	// 获取当前车辆的T服务状态
	public String getTserviceHasOverTime() {
		// Returns null when there is no current vehicle, otherwise the status string stored on it.
		VehicleBo vehicleBO = kernelDataMgr.getCurrentVehicle();
		if (vehicleBO == null) {
			return null;
		} else {
			return vehicleBO.gettServiceStatus();
		}
	}

	public void requestStationDetail(String stationCode, boolean isDisplay) {
		ServerStationDetailRequest request = new ServerStationDetailRequest();
		request.setCode(stationCode);
		// isDisplay is passed through to the model, and the result returns to
		// onServerStationDetailResponse.
		stationModel.requestStationDetail(request, this, isDisplay);

	}

	private void showStationPoi() {
		// Does nothing until a station response is stored. Both onStart and the response call it,
		// so whichever runs second draws the pin. Even without a map it still resets the location
		// mode.
		if (stationMode && stationDetail != null) {
			// 绘制选中点图标到地图
			NIPoiInfo stationPoi = new NIPoiInfo();
			stationPoi.setPoint(new NIGeoPoint(stationDetail.getLon(), stationDetail.getLat()));
			stationPoi.setAddress(stationDetail.getAddress());
			stationPoi.setHighlighted(false);
			stationPoi.setName("CUSTOM_ID");
			stationPoi.setLayer(R.drawable.map_icon_pin_focus);
			stationPoi.setCategory(100);
			stationPoi.setType(1);
			stationPoi.setClickable(true);

			if (mapManager != null) {
				// The shared CUSTOM_ID name makes this pin replace any pin the user chose.
				mapManager.removePoiByName("CUSTOM_ID");
				mapManager.addPoi(stationPoi);
				// 移动地图中心点
				moveCamera(stationPoi.getPoint());
			}
			setLocationMode(0);
		}
	}

	@Override
	public void onServerStationDetailResponse(ServerStationDetailResponse serverStationDetailResponse,
			NetProgressDialog dialog) {
		if (serverStationDetailResponse != null && serverStationDetailResponse.getErrorCode() == 0) {
			// Kept on the presenter so that a map starting later can still draw the station.
			stationDetail = serverStationDetailResponse;
			// 获取数据成功，绘制服务商图标
			showStationPoi();

			if (dialog != null) {
				dialog.dismiss();
			}
			view.showStationDetail(stationDetail);
		} else if (serverStationDetailResponse != null && -101 == serverStationDetailResponse.getErrorCode()) {
			ForceQuitEvent event = new ForceQuitEvent();
			EventBus.getDefault().post(event);

		} else {
			// The server message replaces the default hint only when it is non-empty and the code
			// is not -500. In station mode the hint goes to the view and the dialog is closed;
			// otherwise it is shown in the dialog.
			String serverHint = "获取服务商详情信息失败";
			if (serverStationDetailResponse != null && !StringUtils.isEmpty(serverStationDetailResponse.getErrorMsg())
					&& -500 != serverStationDetailResponse.getErrorCode()) {
				serverHint = serverStationDetailResponse.getErrorMsg();
			}
			if (stationMode) {
				view.showErrorMessage(serverHint);
				if (dialog != null) {
					dialog.dismiss();
				}
			} else {
				showDialogResult(dialog, false, serverHint);
			}
		}
	}
}
