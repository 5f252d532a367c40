/*
 * Coordinates one map view, its renderer and a reverse geocoder, and keeps the POI records and the
 * marker annotations drawn for them. addPoi gives each POI a sequence tag, draws an annotation
 * carrying that tag and appends both objects to two lists held in step. Later icon, focus,
 * visibility and removal calls find markers again by tag, by list position or by name and type.
 * Annotation taps, map touches and geocoder replies are turned into POI records for the registered
 * listeners. bindMapView, reached through init or setMapView, must run first, because it sets the
 * renderer and geocoder that most methods depend on.
 */
package com.qualatra.nimapsdk.env;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.ellaza.map.Annotation;
import com.ellaza.map.CircleOverlay;
import com.ellaza.map.CustomAnnotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.Vector2DF;
import com.ellaza.poiquery.ReverseGeocoder;
import com.ellaza.poiquery.ReverseGeocoderDetail;
import com.qualatra.nimapsdk.R;
import com.qualatra.nimapsdk.bean.NIGeoPoint;
import com.qualatra.nimapsdk.bean.NIPoiInfo;
import com.qualatra.nimapsdk.util.CoordinateConverter;
import com.qualatra.nimapsdk.util.MapConstants;
import com.qualatra.nimapsdk.listener.AnnotationListener;
import com.qualatra.nimapsdk.listener.PoiClickListener;
import com.qualatra.nimapsdk.listener.PoiSearchListener2;
import com.qualatra.nimapsdk.listener.PoiSelectionListener;
import com.qualatra.nimapsdk.view.NIMapView;

import java.util.ArrayList;
import java.util.List;

public class MapContext {
	private String logTag = "NIMapManager";
	private Context context = null;
	private NIMapView mapView = null;
	private MapRenderer renderer = null;
	private ReverseGeocoder geocoder = null;
	private CircleOverlay circleOverlay = null;
	private PoiSearchListener2 poiSearchListener = null;
	private PoiSelectionListener poiSelectionListener = null;
	private PoiClickListener poiClickListener = null;

	/**
	 * Kept in step with annotations: removal and visibility code pairs element i of one list with
	 * element i of the other, so entries must be appended and removed together.
	 */
	private ArrayList<NIPoiInfo> poiList = null;
	private ArrayList<CustomAnnotation> annotations = null;
	private View view = null;
	private Vector2DF anchor = new Vector2DF(0.5f, 1.0f);

	/**
	 * Static, so every instance shares it, including those from newInstance. Each addPoi takes the
	 * next value (10, 11, 12, …) and stores it as the POI's zoom level and as the annotation's
	 * tag.
	 */
	private static int nextIndex = 10;

	/** At most this many POIs are added to the map; 0 for no limit. */
	private int markerLimit = 0;

	private static MapContext instance;

	private MapContext() {

		annotations = new ArrayList<CustomAnnotation>();
		poiList = new ArrayList<NIPoiInfo>();
	}

	/**
	 * Creates the shared instance lazily on first call. newInstance instead returns a separate
	 * object with its own lists and listeners.
	 */
	public static MapContext getInstance() {
		if (instance == null) {
			instance = new MapContext();
		}
		return instance;
	}

	public static MapContext newInstance() {
		return new MapContext();
	}

	/**
	 * The context is stored even when it is null. With a null context the view is left unchanged.
	 * With a null view and a non-null context, a new view is built from the context.
	 */
	public void init(Context context, NIMapView ma) {

		this.context = context;

		if (ma == null && context != null) {
			mapView = new NIMapView(context);

			bindMapView();

		} else if (ma != null && context != null) {

			mapView = ma;

			bindMapView();

		}
	}

	public void setMapView(NIMapView ma) {
		if (ma != null) {
			mapView = ma;
			bindMapView();
		}
	}

	public NIMapView getMapView() {
		return mapView;
	}

	/**
	 * Returns the cached renderer or fetches it from the view. When neither exists it returns
	 * null.
	 */
	protected MapRenderer getRenderer() {

		if (renderer != null) {
			return renderer;
		} else if (mapView != null) {
			renderer = mapView.getMapRenderer();
			return renderer;
		} else {
			return renderer;
		}
	}

	// bind mapView into MapContext
	private void bindMapView() {
		if (mapView != null) {
			renderer = mapView.getMapRenderer();

			// Turns a tap on one or more annotations into POI records. Each record is rebuilt from
			// the annotation's title, subtitle and position, plus the stored record whose tag
			// matches.
			mapView.setMapAnnotationListioner(new AnnotationListener() {

				@Override
				public void onAnnotationsClick(Annotation[] anns) {

					Annotation ann = anns[0];
					List<NIPoiInfo> tempPois = new ArrayList<NIPoiInfo>();

					for (int i = 0, len = anns.length; i < len; i++) {

						NIPoiInfo poiInfo = new NIPoiInfo();

						if (anns[i] != null) {

							poiInfo.setAddress(anns[i].getTitle());
							poiInfo.setCode(anns[i].getSubtitle());
							poiInfo.setPoint(CoordinateConverter
									.toGeoPoint(anns[i].getPosition()));
							poiInfo.setIndex(anns[i].getZLevel() - 10 - 1);
							poiInfo.setZoomLevel(anns[i].getTag());
							// findByZoomLevel returns a blank record when no stored POI has this
							// tag, so the fields copied below then come from that blank record.
							NIPoiInfo temp = findByZoomLevel(poiInfo);
							poiInfo.setName(temp.getName());
							poiInfo.setLayer(temp.getLayer());
							poiInfo.setIndex(temp.getCategory() - 10 - 1);
							
							poiInfo.setNote(temp.getNote());
							poiInfo.setPhone(temp.getPhone());
							poiInfo.setType(temp.getType());
							poiInfo.setPhone(temp.getPhone());
							tempPois.add(poiInfo);
						}
					}

					// levelSet[i] is the z level of anns[i]. Null annotations are skipped in
					// tempPois, so the two line up only when none are null.
					int[] levelSet = new int[anns.length];

					for (int i = 0, len = anns.length; i < len; i++) {

						levelSet[i] = anns[i].getZLevel();
					}

					if (poiSearchListener != null) {
						
						// The first converted POI is reported as the detail, then the whole list
						// is reported with start index 0.
						poiSearchListener.onPoiDetail(tempPois.get(0));
						poiSearchListener.onPoiListResult(tempPois, levelSet, 0);
						
					}

				}

				@Override
				public void onAnnotationClick(Annotation arg0) {

				}

			});
			
			mapView.setOnMapTouchListener(new PoiSelectionListener() {

				@Override
				public void onPoiCleared() {

					if (poiSelectionListener != null) {

						poiSelectionListener.onPoiCleared();
					}
				}

				@Override
				public void onPoiChosen(NIPoiInfo poi) {

					if (poiSelectionListener != null) {
						// The chosen POI's name is overwritten with a fixed marker string before
						// it is passed on.
						poi.setName("CUSTOM_ID");
						poiSelectionListener.onPoiChosen(poi);
					}
				}

				@Override
				public void onPointChosen(NIGeoPoint p) {

					if (p != null && poiSelectionListener != null) {
						poiSelectionListener.onPointChosen(p);
					}
				}

			});

			// Each bind creates a new geocoder in place of the previous one. Replies arrive here:
			// method 2 carries a result, method 3 a failure, and other values are ignored.
			geocoder = new ReverseGeocoder(new ReverseGeocoder.EventHandler() {

				@Override
				public void onReverseGeoRequest(ReverseGeocoder proxy,
						int method, int reponseCode, Object param) {

					int i = 0;
					NIPoiInfo poi = null;

					switch (method) {
					
					case 2:

						if (null != geocoder) {

							ReverseGeocoderDetail reverseGeocoder = geocoder
									.getResult();

							if (null != reverseGeocoder) {

								poi = new NIPoiInfo();

								String resultStr = "";

								// When the province equals a fixed marker string, only the city
								// starts the text. The area follows with the city text removed,
								// and replaceAll treats that text as a regular expression.
								// Example: province "A", city "B", area "BC" gives "AB" + "C" =
								// "ABC".
								if ("直辖市".equals(reverseGeocoder.province)) {

									resultStr = reverseGeocoder.poiCity;
								} else {

									resultStr = reverseGeocoder.province
											+ reverseGeocoder.poiCity;
								}

								if (reverseGeocoder.poiArea
										.contains(reverseGeocoder.poiCity)) {

									resultStr = resultStr
											+ reverseGeocoder.poiArea
													.replaceAll(
															reverseGeocoder.poiCity,
															"");
								} else {

									resultStr = resultStr
											+ reverseGeocoder.poiArea;
								}
								
								// a blank (" ") address is treated the same as an empty one
								if (!"".equals(reverseGeocoder.poiAddress) && !" ".equals(reverseGeocoder.poiAddress)) {

									resultStr = resultStr
											+ reverseGeocoder.poiAddress;
								} else if (!"".equals(reverseGeocoder.poiName) || !" ".equals(reverseGeocoder.poiName)) {

									String headString = reverseGeocoder.poiName;
									if (headString.contains(reverseGeocoder.province)) {

										headString = headString
												.replaceAll(
														reverseGeocoder.province,
														"");
									}

									if (headString
											.contains(reverseGeocoder.poiCity)) {

										headString = headString
												.replaceAll(
														reverseGeocoder.poiCity,
														"");
									}

									if (headString
											.contains(reverseGeocoder.poiArea)) {

										headString = headString
												.replaceAll(
														reverseGeocoder.poiArea,
														"");
									}

									resultStr = resultStr + headString;

									if (reverseGeocoder.poiDirection != null) {

										resultStr = resultStr
												+ reverseGeocoder.poiDirection;

										if (reverseGeocoder.distance != 0) {

											resultStr = resultStr
													+ reverseGeocoder.distance
													+ "米";
										}
									}
								}
								// Longer text is cut to 60 characters plus "...", so the result is
								// at most 63 characters.
								if (resultStr.length() > 60) {

									resultStr = resultStr.substring(0, 60)
											+ "...";
								}

								poi.setPoint(CoordinateConverter
										.toGeoPoint(reverseGeocoder.pos));
								poi.setCode(resultStr);
								poi.setAddress(reverseGeocoder.poiName);

								// Looks for the stored POI at the same world point. The counter i
								// indexes annotations in parallel with poiList. The first match
								// gets its marker subtitle updated and keeps the stored address.
								for (NIPoiInfo p : poiList) {

									if (reverseGeocoder.pos != null && p.getPoint() != null
											&& reverseGeocoder.pos.equals(CoordinateConverter
													.toPoint(p.getPoint()))) {

										annotations.get(i).setSubtitle(
												resultStr);
										poi.setAddress(poiList.get(i)
												.getAddress());
										break;
									}
									i++;
								}
							}

							// poi stays null when the geocoder had no result, and the listener is
							// still called with it.
							if (poiClickListener != null) {

								poiClickListener.onPoiSelected(poi, method);
							}
						}

						break;
					case 3:
						String error = null;
						// Response codes 2–5 each pick a message string; 0 and other codes leave
						// error null, so no callback is made. Only a null POI and the method value
						// reach the listener, not the message.
						switch (reponseCode) {
						case 2:
							error = "无搜索结果";
							break;
						case 5:
							error = "没有权限";
							break;
						case 3:
							error = "没有本地离线数据";
							break;
						case 4:
							error = "网络错误";
							break;
						case 0:
							break;
						default:
							break;
						}

						if (error != null && poiClickListener != null) {

							poiClickListener.onPoiSelected(null, method);
						}
					default:
						break;

					}
				}

			});

			geocoder.setMode(0);
		}

	}

	/**
	 * Scans the whole list and keeps the last record whose tag matches. A new blank record is
	 * returned when nothing matches.
	 */
	private NIPoiInfo findByZoomLevel(NIPoiInfo point) {

		NIPoiInfo poi = new NIPoiInfo();

		for (NIPoiInfo p : poiList) {

			poi = (p.getZoomLevel() == point.getZoomLevel()) ? p : poi;
		}

		return poi;
	}

	public void cancelGeocode() {
		if (geocoder != null) {
			geocoder.cancel();
		}
	}

	/**
	 * Finds the stored record by name, then restyles every annotation with that record's tag. It
	 * uses the passed POI's layer drawable and category as the z level, and a category of 100 also
	 * marks the annotation selected.
	 */
	public void updatePoiIcon(NIPoiInfo poi, int type) {

		if (null == poi) {
			return;
		}

		if (mapView == null || context == null) {
			return;
		}

		NIPoiInfo info = findByName(poi);

		for (CustomAnnotation item : annotations) {

			if (info.getZoomLevel() == item.getTag()) {

				 item.setCustomIcon(anchor, CoordinateConverter
						 .toBitmap(context.getResources().getDrawable(poi.getLayer())));
				item.setClickable(true);
				item.setZLevel(poi.getCategory());
				if(poi.getCategory()==100){
					item.setSelected(true);
				}else {
					item.setSelected(false);
				}
				
			}

		}

	}

	/**
	 * Returns the last stored record with an equal name, or a new blank record.
	 */
	private NIPoiInfo findByName(NIPoiInfo point) {
		NIPoiInfo poi = new NIPoiInfo();
		for (NIPoiInfo p : poiList) {
			poi = (p.getName().equals(point.getName())) ? p : poi;
		}
		return poi;
	}

	/**
	 * index is matched against POI type through findByType. When no POI has that type, info is
	 * null and every annotation is skipped. Focused markers get the focus pin and are selected;
	 * otherwise they get the plain pin and are unselected.
	 */
	public void setFocused(int index, Boolean isFocused) {

		if (mapView == null || context == null) {
			return;
		}

		NIPoiInfo info = findByType(index);

		for (CustomAnnotation item : annotations) {

			if (info == null) {
				continue;
			}

			if (item.getTag() == info.getZoomLevel()) {

				if (isFocused) {

					item.setCustomIcon(
							anchor,
							CoordinateConverter.toBitmap(context.getResources().getDrawable(R.drawable.map_icon_pin_focus)));
					item.setClickable(true);
					item.setZLevel(info.getCategory());
					// 设定执行选中操作
					item.setSelected(true);
				} else {

					item.setCustomIcon(
							anchor,
							CoordinateConverter.toBitmap(context.getResources().getDrawable(R.drawable.map_icon_pin)));
					// 刷新不执行选中操作
					item.setClickable(true);
					item.setZLevel(info.getCategory());
					item.setSelected(false);
				}

			}
		}
	}

	/**
	 * Returns the last stored POI of the given type, or null.
	 */
	public NIPoiInfo findByType(int type) {

		NIPoiInfo info = null;

		for (NIPoiInfo item : poiList) {

			info = (type == item.getType()) ? item : info;

		}

		return info;
	}

	public void setCenter(NIGeoPoint point) {
		// Uses the cached renderer field directly, so nothing happens before bindMapView has run.
		if (renderer != null && point != null) {
			Point p = CoordinateConverter.toPoint(point);
			renderer.setWorldCenter(p);
		}
	}

	/**
	 * Returns null unless both view and renderer are set.
	 */
	public NIGeoPoint getCenter() {
		NIGeoPoint point = new NIGeoPoint();
		if (mapView != null && renderer != null) {
			Point p = renderer.getWorldCenter();
			point = CoordinateConverter.toGeoPoint(p);
		} else {
			point = null;
		}
		return point;
	}

	public void setPoiSelectionListener(PoiSelectionListener listener) {
		this.poiSelectionListener = listener;
	}

	public void clearPoiSelectionListener() {
		this.poiSelectionListener = null;
	}

	public void setPoiClickListener(PoiClickListener listener) {

		this.poiClickListener = listener;
	}

	public void clearPoiClickListener() {

		this.poiClickListener = null;
	}

	public void setPoiSearchListener(PoiSearchListener2 listener) {

		this.poiSearchListener = listener;
	}

	public void setMarkerLimit(int limit) {
		this.markerLimit = limit;
	}

	/**
	 * With markerLimit 3 and three POIs stored, a fourth call returns without adding anything.
	 */
	public void addPoi(NIPoiInfo poi) {
		if (poi == null) {
			return;
		} else if (mapView == null || context == null) {
			return;
		} else if (markerLimit > 0 && poiList.size() >= markerLimit) {
			return;
		}

		// A positive layer is used as a drawable resource id; otherwise the focus pin icon is
		// used.
		Bitmap icon = (poi.getLayer() > 0) ? CoordinateConverter
				.toBitmap(context.getResources().getDrawable(poi.getLayer()))
				: CoordinateConverter.toBitmap(context.getResources()
						.getDrawable(R.drawable.map_icon_pin_focus));


			poi.setIcon(icon);

		if (poi.isHighlighted()) {
			// Highlighted POIs also start a reverse-geocode request for their point.
			startRoutePlan(poi);
		}
		// The tag must be set before addAnnotation, which copies it into the annotation's tag.
		poi.setZoomLevel(nextIndex++);
		addAnnotation(poi);
		addToList(poi);

	}

	private void addToList(NIPoiInfo p) {
		if (poiList != null && p != null) {
			poiList.add(p);
		}
	}

	private void addAnnotation(NIPoiInfo nipoi) {
		if (nipoi != null) {
			// Ids come from incrementing a shared static counter before use, so the first id is
			// one above its starting value.
			int id = ++MapConstants.defaultCode;
			Point point = CoordinateConverter.toPoint(nipoi.getPoint());

			if (nipoi.getIcon() != null) {
				CustomAnnotation item = new CustomAnnotation(
						2, point, id, anchor,
						nipoi.getIcon());

				item.setTitle(nipoi.getAddress());
				item.setSubtitle(nipoi.getCode());
				item.setClickable(true);
				item.setSelected(nipoi.isLabelShown());
				item.setZLevel(nipoi.getCategory());
				item.setTag(nipoi.getZoomLevel());
				item.showCallout(nipoi.isSelected());

				// Without a renderer the annotation is still recorded in the list but not drawn.
				if (renderer != null) {
					renderer.addAnnotation(item);
				}

				// 这里是所有poi点的集合，poi点的操作统一都是调用此集合进行
				annotations.add(item);
			}
		}
	}

	/**
	 * Matches are collected during the loop and removed after it, so list positions stay valid
	 * while indexing. An empty or null name never matches.
	 */
	public void removePoiByName(String name) {
		List<NIPoiInfo> temp1 = new ArrayList<NIPoiInfo>();
		List<CustomAnnotation> temp2 = new ArrayList<CustomAnnotation>();
		for (int i = 0, len = poiList.size(); i < len; i++) {
			if (!TextUtils.isEmpty(poiList.get(i).getName())
					&& poiList.get(i).getName().equals(name)
					&& annotations.get(i) != null) {
				temp1.add(poiList.get(i));
				temp2.add(annotations.get(i));
				renderer.removeAnnotation(annotations.get(i));
			}
		}
		annotations.removeAll(temp2);
		poiList.removeAll(temp1);
	}

	/**
	 * Uses the same collect-then-remove pattern as removePoiByName, matching on type instead of
	 * name.
	 */
	public void removePoiByType(int type) {
		List<NIPoiInfo> temp1 = new ArrayList<NIPoiInfo>();
		List<CustomAnnotation> temp2 = new ArrayList<CustomAnnotation>();
		for (int i = 0, len = poiList.size(); i < len; i++) {
			if (poiList.get(i).getType() == type && annotations.get(i) != null) {
				temp1.add(poiList.get(i));
				temp2.add(annotations.get(i));
				renderer.removeAnnotation(annotations.get(i));
			}
		}
		annotations.removeAll(temp2);
		poiList.removeAll(temp1);
	}

	/**
	 * 显示或隐藏某一图层（点的 type）上的所有点
	 */
	public void setLayerVisible(int type, boolean visible) {
		// Bounded by both list sizes, so a shorter annotations list cannot cause an out-of-range
		// index.
		for (int i = 0, len = poiList.size(); i < len && i < annotations.size(); i++) {
			if (poiList.get(i).getType() == type) {
				annotations.get(i).setHidden(!visible);
			}
		}
	}

	/**
	 * The lists are cleared only when a renderer exists, so the map markers and the lists are
	 * always cleared together.
	 */
	public void clearAll() {
		if (renderer != null) {
			this.renderer.removeAllAnnotations();
			this.poiList.clear();
			this.annotations.clear();
		}
	}

	/**
	 * Copies only the code, address and point of the last POI with that name. Returns null for a
	 * null name or when there is no match.
	 */
	public NIPoiInfo copyPoiByName(String name) {
		NIPoiInfo poi = null;
		for (NIPoiInfo info : poiList) {
			if (name != null && name.equals(info.getName())) {
				poi = new NIPoiInfo();
				poi.setCode(info.getCode());
				poi.setAddress(info.getAddress());
				poi.setPoint(info.getPoint());

			}
		}
		return poi;
	}

	public List<NIPoiInfo> getPoiList() {
		return this.poiList;
	}

	public void showCircle(NIPoiInfo point, int radius) {

		// Both colours are ARGB with alpha 0x80, about half transparent.
		drawCircle(point, radius, 0x8087CEFA, 0x8087CEFA);
	}

	public void drawCircle(NIPoiInfo point, int radius, int fillColor,
			int borderColor) {
		if (mapView == null || renderer == null) {
			return;
		}

		if (point == null) {
			return;
		}
		renderer.setElevation(90);

		Point p = CoordinateConverter.toPoint(point.getPoint());
		// Clears the previous circle so that only one is shown.
		removeCircle();
		circleOverlay = new CircleOverlay(p, (float) (radius / 1.11));

		circleOverlay.setColor(fillColor);
		circleOverlay.setBorderColor(borderColor);
		circleOverlay.setLayer(2);
		renderer.addOverlay(circleOverlay);

		// Finds the circle's screen centre and offsets it by the radius in pixels to get the
		// lower-left and upper-right corners. Example: centre (500,400) and a radius of 100 px
		// give (400,500) and (600,300), which are turned back into world points and fitted.
		PointF pF = renderer.world2screen(p);

		p = renderer.screen2World(new PointF(pF.x
				- renderer.meter2Pixel(radius), pF.y
				+ renderer.meter2Pixel(radius)));
		Point p1 = renderer.screen2World(new PointF(pF.x
				+ renderer.meter2Pixel(radius), pF.y
				- renderer.meter2Pixel(radius)));

		fitBounds(CoordinateConverter.toGeoPoint(p),
				CoordinateConverter.toGeoPoint(p1));
	}

	public void removeCircle() {
		if (renderer != null && circleOverlay != null) {
			renderer.removeOverlay(circleOverlay);
		}
	}

	/**
	 * Falls back to 10 without a renderer, while getDefaultZoom falls back to 11.
	 */
	public float getZoom() {
		if (renderer != null) {
			return renderer.getZoomLevel();
		} else {
			return 10;
		}
	}

	public void setZoom(float newzoom) {
		if (renderer != null) {
			renderer.setZoomLevel(newzoom);
		}
	}

	public void zoomIn() {
		if (mapView != null) {
			mapView.zoomIn(null, null);
		}
	}

	public void zoomOut() {
		if (mapView != null) {
			mapView.zoomOut(null, null);
		}
	}

	/**
	 * Returns false only for a missing geocoder, POI or point; otherwise it returns true whether
	 * or not a request started. Without authentication, the listener gets the same null-POI,
	 * method-3 call as a geocoder failure.
	 */
	public Boolean startRoutePlan(NIPoiInfo poi) {

		Boolean res = false;

		if (geocoder == null || poi == null || poi.getPoint() == null) {
			return res;
		}

		if (NativeEnvManager.isAuthenticated()) {

			// Any pending request is cancelled before a new one starts.
			this.cancelGeocode();
			geocoder.start(CoordinateConverter.toPoint(poi.getPoint()));
		} else {

			if (poiClickListener != null) {
				poiClickListener.onPoiSelected(null, 3);
			}

		}
		res = true;

		return res;
	}

	/**
	 * Wraps the two corners as POIs so they can go through fitPois.
	 */
	public void fitBounds(NIGeoPoint start, NIGeoPoint end) {

		List<NIPoiInfo> pois = new ArrayList<NIPoiInfo>();

		NIPoiInfo _start = new NIPoiInfo();
		_start.setPoint(start);

		NIPoiInfo _end = new NIPoiInfo();
		_end.setPoint(end);

		pois.add(_start);
		pois.add(_end);

		fitPois(pois);

	}

	/**
	 * Builds the world bounding box of every POI that has a point, fits the renderer to it, then
	 * zooms out a little.
	 */
	public void fitPois(List<NIPoiInfo> pois) {
		if (pois != null && pois.size() != 0) {

			Rect rect = new Rect();
			resetRect(rect);
			for (NIPoiInfo poi : pois) {
				if (poi != null && poi.getPoint() != null) {
					Point p = CoordinateConverter.toPoint(poi.getPoint());
					if (p != null) {
						rect = expandRect(rect, p);
					}
				}
			}
			if (renderer != null) {
				renderer.fitWorldArea(rect);
			}
			adjustZoom();
		}
	}

	/**
	 * The extremes are inverted, so the first point sets all four edges. top holds the largest y
	 * and bottom the smallest.
	 */
	private void resetRect(Rect rect) {
		rect.left = Integer.MAX_VALUE;
		rect.right = Integer.MIN_VALUE;
		rect.bottom = Integer.MAX_VALUE;
		rect.top = Integer.MIN_VALUE;
	}

	private Rect expandRect(Rect rect, Point p) {
		rect.left = Math.min(rect.left, p.x);
		rect.right = Math.max(rect.right, p.x);
		rect.bottom = Math.min(rect.bottom, p.y);
		rect.top = Math.max(rect.top, p.y);
		return rect;
	}

	private void adjustZoom() {
		if (renderer != null) {
			// Example: 15.2 becomes 14.6, and 0.3 is clamped to 0.
			float zoom = renderer.getZoomLevel() - 0.6f;
			zoom = zoom < 0 ? 0 : zoom;
			renderer.setZoomLevel(zoom);
		}
	}

	public float getDefaultZoom() {
		if (renderer != null) {
			return renderer.getZoomLevel();
		} else {
			return 11;
		}
	}

	public void setZoomValue(float newzoom) {
		if (renderer != null) {
			renderer.setZoomLevel(newzoom);
		}
	}

	/**
	 * Only the view reference is cleared. Renderer, lists and listeners stay as they are until
	 * setMapView binds a view again.
	 */
	public void destroy() {
		if (mapView != null) {
			this.mapView.onDestroy();
			this.mapView = null;
		}
	}

	public void resume() {

		if (mapView != null) {
			this.mapView.onResume();
		}
	}

	public void pause() {

		if (mapView != null) {
			this.mapView.onPause();
		}
	}

	public void refresh() {
		if (mapView != null) {
			this.mapView.onNeedsDisplay();
		}
	}
}
