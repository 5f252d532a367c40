/*
 * Sends downloaded map packages to a car head unit through the WifiUpdate singleton, one city at a
 * time, and keeps the stored region list and the activity's views in step. startSending reads the
 * saved list, shows the downloaded entries and starts a batch. Each city starts in sendCityData,
 * and progressChecker then polls it once a second on the shared handler. A success or failure is
 * recorded, and in batch mode nextCityStarter runs three seconds later to move on. currentRegion,
 * the counters, the sizes and startTime are shared by all these steps and feed the remaining-time
 * estimate.
 */
package com.qualatra.gwead.business.serve.mapupdate.presenter;

import android.os.Handler;

import com.ellaza.wifiupdate.WifiUpdate;
import com.qualatra.gwead.business.serve.mapupdate.bean.MapBarRegionDetailInfo;
import com.qualatra.gwead.business.serve.mapupdate.utils.MapUpdateUtils;
import com.qualatra.gwead.business.serve.mapupdate.view.SendMapToCarActivity;
import com.qualatra.gwead.common.dialog.CustomActionSheetDialog;
import com.qualatra.gwead.tools.ObjectSaveUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SendMapToCarPresenter {
	/** wifiupdatesdk持有对象 */
	private WifiUpdate wifiUpdate;
	/** 界面 */
	private SendMapToCarActivity activity;
	/** 是否单个发送地图包 */
	private Boolean singleMode = false;
	/** 可供发送的地图包总数 */
	private int totalCount;
	/** 本地保存的全部地图包数据 */
	private List<MapBarRegionDetailInfo> allCities;
	/** 已下载数据 */
	private List<MapBarRegionDetailInfo> downloadedCities;
	/** 待发送数据 */
	private List<MapBarRegionDetailInfo> pendingCities;
	/** 失败数量 */
	private int failCount;
	/** 成功数量 */
	private int successCount;
	/** 当前发送的城市 */
	private MapBarRegionDetailInfo currentRegion;
	/** 当前城市进度 */
	private float cityProgress = 0f;
	/** 当前总数据大小 */
	private long totalSize;
	/** 开始发送前待发送数据大小 */
	private long startTotalSize;
	/** 当前城市已发送数据大小 */
	private long sentSize;
	/** 速度 */
	private float speed = 0f;
	/** 开始时间 */
	private long startTime = System.currentTimeMillis();

	/**
	 * The lists start empty so that isListEmpty and the size sums work before any stored data has
	 * been read.
	 */
	public SendMapToCarPresenter(SendMapToCarActivity sendMapToCarActivity) {
		this.activity = sendMapToCarActivity;
		this.wifiUpdate = WifiUpdate.getInstance();
		this.allCities = new ArrayList<MapBarRegionDetailInfo>();
		this.downloadedCities = new ArrayList<MapBarRegionDetailInfo>();
		this.pendingCities = new ArrayList<MapBarRegionDetailInfo>();
	}

	/** 开始发送地图到车 */
	public void startSending() {
		// 展示地图列表
		loadRegionList();
		// 开始发送到车
		startSendToCar2(true);
	}

	/** 判断列表是否为空 */
	private boolean isListEmpty(List<MapBarRegionDetailInfo> list) {
		// Returns true for both a null list and a list with zero entries.
		if (list != null && list.size() > 0) {
			return false;
		}
		return true;
	}

	/** 加载本地地图列表 */
	private void loadRegionList() {
		// 取出数据
		allCities = (List<MapBarRegionDetailInfo>) ObjectSaveUtils.readObject(activity,
				"MAP_UPDATE_REGIONLIST_INFO");
		// downloadedCities is rebuilt from the stored list on every load, including the reloads
		// done after a status change or a delete.
		this.downloadedCities = MapUpdateUtils
				.filterDoneRegions(allCities);
		// When nothing is downloaded, the no-data view is turned on and the list view is not
		// refreshed.
		if (isListEmpty(downloadedCities)) {
			activity.setHasDataVisible(true);
			return;
		}
		MapUpdateUtils.logMapUpdate("\u663e\u793a\u5730\u56fe\u53d1\u9001\u754c\u9762\u6570\u636e cityList:"
				+ allCities.toString() + "\nhasDownLoadedList:"
				+ downloadedCities.toString());

		// 将所有地图包中的基础数据放到列表首位
		this.downloadedCities = MapUpdateUtils
				.moveBaseCityToFront(downloadedCities);
		this.activity.showCities(downloadedCities);
	}

	/**
	 * Drives each step of a batch. With isFirst true it resets the counters and takes
	 * pendingCities, totalCount and totalSize from downloadedCities. With false it is called after
	 * a result for currentRegion has been recorded, and it advances to the next city.
	 */
	public void startSendToCar2(boolean isFirst) {
		MapUpdateUtils.logMapUpdate("startSendToCar() ---> isFirst" + isFirst);
		this.singleMode = false;

		if (isFirst) {
			this.failCount = 0;
			this.successCount = 0;
			this.pendingCities = MapUpdateUtils
					.filterDownloadedRegions(downloadedCities);
			this.totalCount = 0;
			if (!isListEmpty(pendingCities)) {
				this.totalCount = pendingCities.size();
			}
			this.totalSize = MapUpdateUtils.getTotalCitySize(this.pendingCities);
			// 开始时的发送总数据大小
			this.startTotalSize = totalSize;
			// 初始化速度
			this.speed = 0f;
			// 记录初始时间
			this.startTime = System.currentTimeMillis();
		}
		MapUpdateUtils.logMapUpdate("startSendToCar() ---> startTime"
				+ startTime + " speed:" + speed + " startSendTotalSize"
				+ startTotalSize + " total:" + totalCount);

		// totalCount is only set when isFirst is true, so later calls keep the count of the batch
		// they belong to.
		if (totalCount == 0) {
			ToastUtil.showToast(activity, "\u6ca1\u6709\u9700\u8981\u53d1\u9001\u7684\u6570\u636e");
			return;
		}
		if (!isListEmpty(pendingCities)) {
			// Runs before the removal below. On the call after the last result, the last city is
			// still in pendingCities. For example, with 3 cities, 2 successes and 1 failure give
			// 3, so the final counts are shown and nothing more is sent.
			if ((failCount + successCount) == totalCount) {
				activity.updateSendProgress(failCount, successCount, totalCount);
				activity.updateSendStatus(failCount, successCount);
				// Resets the estimate inputs so that a later send does not reuse this batch's
				// elapsed time.
				this.startTime = System.currentTimeMillis();
				this.speed = 0f;
				MapUpdateUtils.logMapUpdate("\u53d1\u9001\u5b8c\u6210 ---> startTime" + startTime
						+ " speed:" + speed + " startSendTotalSize"
						+ startTotalSize + " total:" + totalCount);
				return;
			}

			// On the first call a pending "cn.base" entry goes first. If there is none,
			// currentRegion stays null and the head of the list is taken below.
			if (isFirst) {
				// 初始化当前发送的城市
				this.currentRegion = null;
				activity.showVehicleShareDialog(totalCount);
				for (int i = 0; i < pendingCities.size(); i++) {
					MapBarRegionDetailInfo region = pendingCities.get(i);
					if ("cn.base".equals(region.getCityId())) {
						currentRegion = region;
						break;
					}
				}
			} else {
				// Subtracting the finished city's size keeps totalSize equal to the unsent
				// remainder. For example, sizes 100 and 50 give 150 at the start and 50 after the
				// first result.
				activity.updateSendProgress(failCount, successCount, totalCount);
				// 已有结果的城市从待发送列表中移除
				pendingCities.remove(currentRegion);
				// 记录总发送数据大小信息
				long citySize = currentRegion.getCitySize();
				totalSize -= citySize;
				currentRegion = null;
			}
			if (null == currentRegion && null != pendingCities
					&& pendingCities.size() > 0) {
				// Cities are taken in list order; each city with a result has been removed from
				// pendingCities, so the next one to send is always at index 0.
				currentRegion = pendingCities.get(0);
			}
			sendCityData(currentRegion);
		}
	}

	/**
	 * Resets the per-city progress and marks the city as sending in the view. It then asks
	 * WifiUpdate to start the transfer and polls only if that call returns true.
	 */
	private void sendCityData(MapBarRegionDetailInfo data) {
		MapUpdateUtils.logMapUpdate("\u5411\u8f66\u673a\u53d1\u9001\u5730\u56fe\u6570\u636e\uff0c\u8c03\u7528sdk\u63a5\u53e3 name\uff1a"
				+ data.getCityName() + " CityId" + data.getCityId());
		cityProgress = 0;
		activity.updateSendingCity(data, "\u53d1\u9001\u4e2d");
		// When a city other than "cn.base" is sent, one "cn.base" entry that already has status 5
		// is dropped from pendingCities.
		if (data != null && !"cn.base".equals(data.getCityId())) {// 已发送完成的基础数据从待发送列表中移除
			if (!isListEmpty(pendingCities)) {
				// Scans backwards and stops after the first removal, so removing index i never
				// shifts an entry that has not been visited yet.
				for (int i = pendingCities.size() - 1; i >= 0; i--) {
					MapBarRegionDetailInfo city = pendingCities.get(i);
					if ("cn.base".equals(city.getCityId())
							&& city.getCityStatus() == 5) {
						pendingCities.remove(i);
						break;
					}
				}
			}
		}
		// 调用发送接口
		if (wifiUpdate.updateMapWenavi(data.getCityId())) {
			// A delay of 0 runs the first poll on the handler's next turn rather than inline.
			handler.postDelayed(progressChecker, 0);
		} else {
			// The start call failed and no poll was posted, so false tells onSendFail that there
			// is no poller to remove.
			onSendFail(false);
		}
	}

	/**
	 * Works out the remaining-time text from bytes sent since startTime. Statuses 3, 6 and 7 only
	 * set sentSize to the whole city and leave the text unchanged.
	 */
	private void updateSendTime(int progress, int cityStatus) {
		MapUpdateUtils.logMapUpdate("initSendTime():progress==" + progress);
		if (null == currentRegion) {
			return; // 保护程序
		}
		if (cityStatus == 3 || cityStatus == 6 || cityStatus == 7) {
			sentSize = currentRegion.getCitySize();
			return;
		}

		// 当前城市已发送的数据大小
		sentSize = Long.valueOf(currentRegion.getCitySize()) * (long) cityProgress / 100;
		// 除去当前城市数据，还剩下的发送总数据大小
		long unSendSize = totalSize - sentSize;

		// 已用时间
		long userTime = (System.currentTimeMillis() - startTime) / 1000;
		// 防止出现0，因为这里是除数
		if (userTime != 0) {
			// The division is on longs and the result goes into a float. In the example, 1000 -
			// 700 after 10 s gives a speed of 30.
			speed = (startTotalSize - unSendSize) / userTime;
		}
		MapUpdateUtils.logMapUpdate("userTime" + userTime + "  speed:" + speed);
		String msgStr = "";
		if (speed == 0 || progress == 0) {
			msgStr = "\u6b63\u5728\u8ba1\u7b97\u4e2d";
		} else {
			// In the example, 700 / 30 truncates to 23, which is shown in the single-unit form.
			long sTime = (long) (unSendSize / speed);
			if (sTime > 60) {
				// 分钟和秒
				long min, second;
				// 小时和分钟
				long hour, min2;
				min = sTime / 60;
				second = sTime % 60;
				// For example, sTime 3725 gives min 62 and second 5, then hour 1 and min2 2.
				// Exactly 60 minutes stays in the two-part form.
				if (min > 60) {
					hour = min / 60;
					min2 = min % 60;
					msgStr = hour + "\u5c0f\u65f6" + min2 + "\u5206" + second + "\u79d2";
				} else {
					msgStr = min + "\u5206" + second + "\u79d2";
				}
			} else {
				msgStr = sTime + "\u79d2";
			}
		}
		MapUpdateUtils.logMapUpdate("unSendSize \uff1a" + unSendSize + " msgStr\uff1a"
				+ msgStr + " singleProgress\uff1a" + cityProgress + " speed: "
				+ speed);
		activity.setSendingTime(msgStr);
	}

	/**
	 * Copies the region's status and a fresh finish time onto the entry in allCities with the same
	 * id. It then sorts by ascending status, saves the list under the shared key and reloads the
	 * view.
	 */
	private void updateRegionStatus(MapBarRegionDetailInfo region) {
		if (null != region && (region != null && !region.getCityId().isEmpty())) {
			if (!isListEmpty(allCities)) {
				for (int i = 0; i < allCities.size(); i++) {
					if (allCities.get(i).getCityId()
							.equals(region.getCityId())) {
						// 修改状态
						allCities.get(i).setCityStatus(region.getCityStatus());
						allCities.get(i).setSendFinishTime(
								TimeUtils.formatCurrentTime("yyyyMMddHHmmss"));
						break;
					}
				}
			}
			// 重新排序
			Collections.sort(allCities,
					new Comparator<MapBarRegionDetailInfo>() {
						@Override
						public int compare(MapBarRegionDetailInfo arg0,
								MapBarRegionDetailInfo arg1) {
							return compareStatus(arg0, arg1);
						}

						public int compareStatus(MapBarRegionDetailInfo arg0,
								MapBarRegionDetailInfo arg1) {
							// Equal statuses compare as 0.
							return arg0.getCityStatus() > arg1.getCityStatus() ? 1
									: (arg0.getCityStatus() < arg1.getCityStatus() ? -1 : 0);
						}
					});
			// 保存资源到本地后更新
			ObjectSaveUtils.saveObject(activity,
					"MAP_UPDATE_REGIONLIST_INFO", allCities);
			// 重新加载
			loadRegionList();
		}
	}

	/** 发送失败 */
	private void onSendFail(boolean isShowDialog) {
		// Every failure is counted. In batch mode the send still moves on to the next city.
		MapUpdateUtils.logMapUpdate("sdk\u76d1\u542c\u8fd4\u56de\u63a5\u53e3==updateMapWenavi() --sendSingleFail\uff08\uff09 \uff1afalse");
		recordSendResult(false);
		if (isShowDialog) {
			handler.removeCallbacks(progressChecker);
		}
		// The toast reads currentRegion, which at this point is the city that just failed.
		ToastUtil.showToast(activity, "\u53d1\u9001" + currentRegion.getCityName() + "\u5931\u8d25");
	}

	/** 记录发送结果 */
	private void recordSendResult(boolean success) {
		// A single-city resend shows fixed one-item counts and never touches the batch counters.
		if (singleMode) {
			if (success) {
				activity.updateSendProgress(0, 1, 1);
				activity.updateSendStatus(0, 1);
			} else {
				activity.updateSendProgress(1, 0, 1);
				activity.updateSendStatus(1, 0);
			}
		} else {
			if (success) {
				successCount++;
			} else {
				failCount++;
			}
			// The next city starts three seconds after each result, on the presenter's handler;
			// single-city sends never chain on.
			handler.postDelayed(nextCityStarter, 3000);
		}
	}

	/**
	 * new Handler() binds to the Looper of the constructing thread, so both runnables and the
	 * state they change run on that thread.
	 */
	private Handler handler = new Handler();
	/** 继续发送下一个数据 */
	private Runnable nextCityStarter = new Runnable() {
		// Called only from recordSendResult in batch mode, three seconds after a result.
		@Override
		public void run() {
			// 继续发送下一个数据
			startSendToCar2(false);
		}
	};
	/** 进度检测 */
	private Runnable progressChecker = new Runnable() {
		// Polls WifiUpdate for the current city, with the status at index 0 and the progress at
		// index 1. Status 8 takes the success path, 6 or 7 takes the failure path, and any other
		// status re-posts the poll after 1000 ms.
		@Override
		public void run() {
			// With no current city the poll keeps re-posting without querying the SDK.
			if (currentRegion != null) {
				int[] data = wifiUpdate.getProgress(currentRegion
						.getCityId());
				int progress = data[1];
				int status = data[0];
				MapUpdateUtils.logMapUpdate("\u83b7\u53d6\u53ef\u53d1\u9001\u57ce\u5e02\u6570\u636e\u5217\u8868\u53d1\u9001\u72b6\u6001\uff1a"
						+ status + "\n\u8fdb\u5ea6\uff1a" + progress);
				currentRegion.setProgress(progress);
				currentRegion.setProgressStatus(status);
				cityProgress = progress;
				updateSendTime(progress, status);

				if (status == 8) {
					cityProgress = 0;
					handler.removeCallbacks(progressChecker);
					// 修改城市数据状态为发送成功状态
					currentRegion.setCityStatus(5);
					// 设置发送完成时间
					currentRegion.setSendFinishTime(TimeUtils
							.formatCurrentTime("yyyyMMddHHmmss"));

					// The saved list is updated and reloaded before the result is recorded, and
					// the next city is scheduled three seconds after that.
					updateRegionStatus(currentRegion);
					recordSendResult(true);
					// 在车机中更新
					ToastUtil.showToast(activity, "\u53d1\u9001\u6210\u529f\uff0c\u8bf7\u5728\u8f66\u673a\u4e2d\u66f4\u65b0\u3002");
					return;
				} else if (status == 6 || status == 7) {
					onSendFail(true);
					return;
				}
			}
			handler.postDelayed(this, 1000L);
		}
	};

	/** 手动发起停止发送接口 */
	public void pauseSend() {
		MapUpdateUtils.logMapUpdate("\u624b\u52a8\u53d1\u8d77\u505c\u6b62\u53d1\u9001\u63a5\u53e3==pauseSendInfoToMXCar()");
		if (null != currentRegion) {
			wifiUpdate.cancelOperation(currentRegion.getCityId());// 取消当前城市的发送
			handler.removeCallbacks(progressChecker);
		}
		handler.removeCallbacks(nextCityStarter);
	}

	/**
	 * Offers two actions for one region: sending it again on its own, or deleting it.
	 */
	public void showSendOptions(final MapBarRegionDetailInfo region,
			String title) {
		CustomActionSheetDialog sheetDialog = new CustomActionSheetDialog(
				this.activity).build();
		sheetDialog.setTitle(title + "\u5730\u56fe\u5305");
		sheetDialog.addSheetItem("\u518d\u6b21\u53d1\u9001", CustomActionSheetDialog.SheetItemColor.Blue,
				new CustomActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onItemClick(int which) {
						// singleMode must be set before the send so that recordSendResult does not
						// chain. startSendToCar2 sets it back to false.
						singleMode = true;
						sendSingleCity2(region);
					}
				});
		sheetDialog.addSheetItem("\u5220\u9664", CustomActionSheetDialog.SheetItemColor.Red,
				new CustomActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onItemClick(int which) {
						deleteCity(region);
					}
				});
		sheetDialog.show();
	}

	/**
	 * Refuses while a downloaded "cn.base" entry lacks status 5. Otherwise the estimate is scoped
	 * to this one city's size.
	 */
	private void sendSingleCity2(MapBarRegionDetailInfo sendRegion) {
		MapUpdateUtils.logMapUpdate("sendSingleCity() ---> sendSingleCity"
				+ sendRegion.toString());
		if (isBaseDataPending(sendRegion)) {
			ToastUtil.showToast(activity, "\u8bf7\u4f18\u5148\u53d1\u9001\u57fa\u7840\u6570\u636e");
		} else {
			this.currentRegion = null;
			activity.showVehicleShareDialog(1);
			activity.updateSendProgress(0, 0, 1);
			this.currentRegion = sendRegion;

			this.totalSize = currentRegion.getCitySize();
			// 开始时的发送总数据大小
			this.startTotalSize = totalSize;
			// 记录初始时间
			startTime = System.currentTimeMillis();
			MapUpdateUtils.logMapUpdate("sendSingleCity()-->startTime=="
					+ startTime);
			sendCityData(sendRegion);
		}
	}

	/** 判断是否有基础数据未发送 */
	private Boolean isBaseDataPending(MapBarRegionDetailInfo data) {
		// Stays false when data is the "cn.base" entry itself. For any other region it becomes
		// true if a downloaded "cn.base" entry has a status other than 5.
		Boolean flag = false;
		if ((data == null) || (data != null && !"cn.base"
				.equals(data.getCityId()))) {

			if (!isListEmpty(downloadedCities)) {
				for (int i = 0; i < downloadedCities.size(); i++) {
					String cid = downloadedCities.get(i).getCityId();
					int status = downloadedCities.get(i).getCityStatus();
					if ("cn.base".equals(cid)) {
						if (status != 5) {
							flag = true;
						}
					}
				}
			}
		}
		return flag;
	}

	/** 删除城市 */
	private void deleteCity(MapBarRegionDetailInfo region) {
		// Deleting a "cn.base" entry without status 5 is blocked while any other downloaded entry
		// also lacks status 5.
		Boolean has_other_map_package_untreated = false;
		if ("cn.base".equals(region.getCityId())
				&& region.getCityStatus() != 5) {
			for (int i = 0; i < downloadedCities.size(); i++) {
				String cid = downloadedCities.get(i).getCityId();
				int status = downloadedCities.get(i).getCityStatus();
				if (!(cid.equals(region.getCityId()))) {
					if (status != 5) {
						has_other_map_package_untreated = true;
						break;
					}
				}
			}
		}
		if (has_other_map_package_untreated) {
			ToastUtil.showToast(activity, "\u57fa\u7840\u6570\u636e\u8fd8\u672a\u53d1\u9001\uff0c\u5e76\u4e14\u5b58\u5728\u5176\u4ed6\u672a\u53d1\u9001\u57ce\u5e02\u5305\uff0c\u8bf7\u5148\u5220\u9664\u5176\u4ed6\u57ce\u5e02\u5305");
		} else {
			if (!isListEmpty(allCities)) {
				for (int i = 0; i < allCities.size(); i++) {
					if (region.getCityId().equals(allCities.get(i).getCityId())) {
						// An entry with status 5 is removed from the stored list, and any other
						// entry is set to status 2.
						if (region.getCityStatus() == 5) {
							allCities.remove(i);
						} else {
							allCities.get(i).setCityStatus(2);
						}
						break;
					}
				}
				// Runs whenever allCities is not empty, even if no id matched.
				wifiUpdate.deleteMap(region.getCityId());
				// 保存资源到本地后更新
				ObjectSaveUtils.saveObject(activity,
						"MAP_UPDATE_REGIONLIST_INFO", allCities);
				// 重新加载
				loadRegionList();
			}
		}
	}

	/**
	 * Stops polling and any scheduled next city, but unlike pauseSend it does not cancel the
	 * transfer in WifiUpdate.
	 */
	public void stopProgressCheck() {
		handler.removeCallbacks(progressChecker);
		handler.removeCallbacks(nextCityStarter);
	}
}
