/*
 * Runs a manual test screen in which most buttons perform one database operation through a freshly
 * built KernelDataMgr and report the outcome as a Toast or as LogUtils lines. onCreate sets the
 * layout, stores the activity as the shared context and registers the activity as click listener
 * on each listed button. onClick then dispatches on the view id to one private action method. Save
 * actions fill business objects with fixed sample values plus the user id and VIN read from
 * AppContext. List and show actions log each non-null returned object's toString, and two buttons
 * cycle a floating map-update window through floatView.
 */
package com.qualatra.gwead.business.test;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.AirStatusBo;
import com.qualatra.gwead.base.database.bo.BattStatusBo;
import com.qualatra.gwead.base.database.bo.ElecfenceAlarmBo;
import com.qualatra.gwead.base.database.bo.ElecfenceBo;
import com.qualatra.gwead.base.database.bo.MessageInfoBo;
import com.qualatra.gwead.base.database.bo.PoiFavoritesBo;
import com.qualatra.gwead.base.database.bo.PoiSearchHistoryBo;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.database.bo.VehicleControlHistoryBo;
import com.qualatra.gwead.base.database.bo.VehicleCustomBo;
import com.qualatra.gwead.base.database.bo.VehicleStatusBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:数据库测试页面
 */
public class TestDatabaseActivity extends BaseActivity {
	/**
	 * Tag passed to every LogUtils call in the class, so all output from these test actions can be
	 * filtered under one tag.
	 */
	private String logTag = "TestDatabase123";
	/**
	 * Assigned the activity itself in onCreate before any listener is registered, so every
	 * click-driven action hands a set context to the KernelDataMgr it creates.
	 */
	private Context context;
    /**
     * Only read in this class, so every search-history entry saved here carries type 6 and,
     * through buildSearchName, the name 测试6.
     */
    private int searchType = 6;
    /**
     * Shared id: saveElecfence stores it as the fence id and deleteElecfence passes the same value
     * to removeAllElecfences, so the two buttons work on the same sample value.
     */
    private final String sampleId = "5555444145256";

	@Override
	protected int getLayoutId() {
		return R.id.title_id;
	}

	/**
	 * Builds one search-history record from buildSearchName, a fixed creation time, searchType and
	 * the user id from AppContext. It saves the record with saveSearchHistory and shows a success
	 * or fail Toast from the returned flag. Repeated presses send identical records; how
	 * duplicates are stored is left to saveSearchHistory.
	 */
	private void addPoiSearchHistory() {
		PoiSearchHistoryBo bo = new PoiSearchHistoryBo();
		bo.setSearchName(buildSearchName());
		bo.setCreateTime(12345678901234L);
		bo.setSearchType(searchType);
		bo.setUserId(AppContext.getValue("user_id"));

        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.saveSearchHistory(bo);
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "add poi search history fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "add poi search history success", Toast.LENGTH_SHORT).show();
		}
	}
	
	private String buildSearchName() {
		// Formats searchType into the sample name: with searchType 6 the result is 测试6.
		return String.format("测试%d", searchType);
	}

	/**
	 * Reads the search-history list through a call that takes no user argument, and logs each
	 * non-null entry at error level.
	 */
	private void listPoiSearchHistory() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		List<PoiSearchHistoryBo> boList = kernelDataMgr.getPoiSearchHistoryList();
		PoiSearchHistoryBo bo;
		for (int i = 0; i < boList.size(); i++) {
			bo = boList.get(i);
			if (bo != null) {
				LogUtils.logError(logTag, bo.toString());
			}
		}
	}
	
	/**
	 * Passes the current user id to checkUserExists and maps the returned flag onto the clear
	 * success or fail Toast.
	 */
	private void clearPoiSearchHistory() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.checkUserExists(AppContext.getValue("user_id"));
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "clear poi search history fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "clear poi search history success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Looks up the user by the id stored in AppContext under user_id and logs it; a null result
	 * logs nothing, so an empty log means no user came back.
	 */
	private void showUser() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		String userId = AppContext.getValue("user_id");
		UserBo userBo = kernelDataMgr.getUser(userId);
		if (userBo != null) LogUtils.logError(logTag, userBo.toString());
	}
	
	/**
	 * Unlike showUser, this asks KernelDataMgr for its current user with no id argument; a null
	 * result again produces no output.
	 */
	private void showCurrentUser() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		UserBo userBo = kernelDataMgr.getCurrentUser();
		if (userBo != null) LogUtils.logError(logTag, userBo.toString());
	}
	
	/**
	 * Saves a user with the AppContext user id and a fixed account, selected VIN, coordinates,
	 * user type and token, then toasts according to the returned flag.
	 */
	private void saveUser() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		UserBo userBo = new UserBo();
		userBo.setUserId(AppContext.getValue("user_id"));
		userBo.setAccount("13800000000");
		userBo.setSelectedVin("541244554224545");
		userBo.setLon(120.13d);
		userBo.setLat(40.16d);
		userBo.setUserType("0");
		userBo.setTokenId("1412147846464");

		boolean isSuccess = kernelDataMgr.saveUser(userBo);
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "save user fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "save user success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Fills a vehicle with the AppContext VIN and user id plus fixed licence, brand, model, style,
	 * position, update time and feature flags. It saves the vehicle and toasts according to the
	 * result; the flag values are passed through as given, with no interpretation here.
	 */
	private void saveVehicle() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		VehicleBo vBo = new VehicleBo();
		vBo.setVin(AppContext.getValue("vin"));
		vBo.setLicenseNumber("辽A45678");
		vBo.setvType("12");
		vBo.setBrandName("长城");
		vBo.setModelName("H8");
		vBo.setStyleName("不知道");
		vBo.setLon(120.12d);
		vBo.setLat(39.39d);
		vBo.setLastUpdate(12345678901234L);
		vBo.seteType(0);
		vBo.setWinControl(1);
		vBo.setSsWin(0);
		vBo.setHasScyPwd(0);
		vBo.setFpControl(0);
		vBo.setUserId(AppContext.getValue("user_id"));

		boolean isSuccess = kernelDataMgr.saveVehicle(vBo);
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "save vehicle fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "save vehicle success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Deletes vehicle data keyed by the current user id through deleteVehicleData and reports the
	 * flag as a Toast.
	 */
	private void clearVehicle() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.deleteVehicleData(AppContext.getValue("user_id"));
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "clear vehicle fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "clear vehicle success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Logs the vehicle that KernelDataMgr returns as current; null produces no log line.
	 */
	private void showCurrentVehicle() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		VehicleBo vBo = kernelDataMgr.getCurrentVehicle();
		if (vBo != null) LogUtils.logError(logTag, vBo.toString());
	}
	
	/**
	 * Lists the current user's vehicles and logs each non-null one at debug level, whereas most
	 * other list actions here log at error level.
	 */
	private void listVehicles() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		List<VehicleBo> list = kernelDataMgr.getVehicles(AppContext.getValue("user_id"));
		VehicleBo bo;
		for (int i = 0; i < list.size(); i++) {
			bo = list.get(i);
			if (bo != null) {
				LogUtils.logDebug(logTag, bo.toString());
			}
		}
	}
	
	/**
	 * Sends the fixed pair 111.11, 22.22 to checkLocation and maps its boolean onto the
	 * update-position Toast; no user id is passed with the pair.
	 */
	private void updateUserPosition() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.checkLocation(111.11d, 22.22d);
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "update position fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "update position success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds a fence record with id sampleId and a fixed name, centre, radius 1212 and address,
	 * tied to the AppContext VIN and user id. It saves the record and toasts according to the
	 * result. Because the id is constant, every press saves under the same id.
	 */
	private void saveElecfence() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		ElecfenceBo bo = new ElecfenceBo();
		bo.setId(sampleId);
		bo.setName("电子围栏");
		bo.setLastUpdate(1234L);
		bo.setValid(1);
		bo.setLon(120.12d);
		bo.setLat(39.39d);
		bo.setRadius(1212);
		bo.setAddress("青年大街");
		bo.setVin(AppContext.getValue("vin"));
		bo.setUserId(AppContext.getValue("user_id"));
		boolean isSuccess = kernelDataMgr.saveElecfence(bo);
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "save vehicle fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "save vehicle success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Fetches fences for the current user id through getEnabledElecfences and logs each non-null
	 * entry.
	 */
	private void listElecfences() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		List<ElecfenceBo> boList = kernelDataMgr.getEnabledElecfences(AppContext.getValue("user_id"));
		ElecfenceBo bo;
		for (int i = 0; i < boList.size(); i++) {
			bo = boList.get(i);
			if (bo != null) {
				LogUtils.logError(logTag, bo.toString());
			}
		}
	}
	
	/**
	 * Same logging loop as listElecfences, but keyed by the AppContext VIN through getElecfences,
	 * so the two buttons show the user-keyed and VIN-keyed results side by side.
	 */
	private void listElecfencesByVin() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		List<ElecfenceBo> boList = kernelDataMgr.getElecfences(AppContext.getValue("vin"));
		ElecfenceBo bo;
		for (int i = 0; i < boList.size(); i++) {
			bo = boList.get(i);
			if (bo != null) {
				LogUtils.logError(logTag, bo.toString());
			}
		}
	}
	
	/**
	 * Passes sampleId to removeAllElecfences and reports the returned flag as a Toast.
	 */
	private void deleteElecfence() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.removeAllElecfences(sampleId);
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "delete elecfence fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "delete elecfence success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Passes the AppContext VIN to removePoiFavorites and maps the result onto the clear-elecfence
	 * Toast.
	 */
	private void clearElecfencesByVin() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.removePoiFavorites(AppContext.getValue("vin"));
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "clear elecfence fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "clear elecfence success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Updates the position of the AppContext VIN to 130.13, 25.55 with a fixed time given as a
	 * String rather than a long, then toasts according to the result.
	 */
	private void updateVehiclePosition() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.updateVehicleLocation(AppContext.getValue("vin"), 130.13d, 25.55d, "1468823969123");
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "update vehicle posiyion fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "update vehicle posiyion success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Saves five messages in one loop, each with its own id and with both timestamps taken from
	 * TimeUtils at save time; i + 11 gives the ids 11, 12, 13, 14 and 15. A Toast is created for
	 * each message, so five Toasts are queued one after another. Later saves still run when an
	 * earlier one returns false.
	 */
	private void saveMessages() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		MessageInfoBo bo;
		for (int i = 0; i < 5; i++) {
			bo = new MessageInfoBo();
			bo.setId("" + (i + 11));
			bo.setCreateTime(TimeUtils.getCurrentTimestamp());
			bo.setGetTime(TimeUtils.getCurrentTimestamp());
			bo.setConcent("这只是一个测试消息,这只是一个测试消息这只是一个测试消息这只是一个测试消息这只是一个测试消息");
			bo.setStatus(0);
			bo.setType(11);
			bo.setVin(AppContext.getValue("vin"));
			bo.setUserId(AppContext.getValue("user_id"));
			boolean isSuccess = kernelDataMgr.saveMessage(bo);
			if (!isSuccess) {
				Toast.makeText(TestDatabaseActivity.this, "save message fail", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(TestDatabaseActivity.this, "save message success", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Logs each non-null message returned for the current user id.
	 */
	private void listMessages() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		List<MessageInfoBo> list = kernelDataMgr.getMessageList(AppContext.getValue("user_id"));
		MessageInfoBo bo;
		for (int i = 0; i < list.size(); i++) {
			bo = list.get(i);
			if (bo != null) {
				LogUtils.logError(logTag, bo.toString());
			}
		}
	}
	
	/**
	 * Clears messages by the current user id and toasts according to the returned flag.
	 */
	private void clearMessages() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.clearMessages(AppContext.getValue("user_id"));
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "clear message fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "clear message success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Collects two favourites into one list and saves them with a single saveFavorites call, so
	 * one flag reports the whole batch. The two differ in ids (112/345 and 113/456), timestamps,
	 * position, address and explanation.
	 */
	private void savePoiFavorites() {
		List<PoiFavoritesBo> list = new ArrayList<PoiFavoritesBo>();
		PoiFavoritesBo bo;
		bo = new PoiFavoritesBo();
		bo.setPoiId("112");
		bo.setfPoiId("345");
		bo.setName("收藏");
		bo.setLastUpdate(12345678901234L);
		bo.setLon(122.11d);
		bo.setLat(26.66d);
		bo.setPhone("13012345678");
		bo.setAddress("惠工街");
		bo.setExplain("详细说明");
		bo.setFlag(2);
		bo.setUserId(AppContext.getValue("user_id"));
		list.add(bo);

		// Reuses the bo variable for the second record; the first stays in the list because add
		// already stored the earlier reference.
		bo = new PoiFavoritesBo();
		bo.setPoiId("113");
		bo.setfPoiId("456");
		bo.setName("收藏");
		bo.setLastUpdate(12345678901255L);
		bo.setLon(130.11d);
		bo.setLat(28.66d);
		bo.setPhone("13012345678");
		bo.setAddress("沈阳");
		bo.setExplain("卓越大厦");
		bo.setFlag(2);
		bo.setUserId(AppContext.getValue("user_id"));
		list.add(bo);

        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.saveFavorites(list);
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "save poi favorites fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "save poi favorites success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Logs each non-null favourite returned for the current user id.
	 */
	private void listPoiFavorites() {
		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		List<PoiFavoritesBo> boList = kernelDataMgr.getPoiFavorites(AppContext.getValue("user_id"));
		PoiFavoritesBo bo;
		for (int i = 0; i < boList.size(); i++) {
			bo = boList.get(i);
			if (bo != null) {
				LogUtils.logError(logTag, bo.toString());
			}
		}
	}
	
	/**
	 * Passes the current user id to removeSearchHistory and maps the flag onto the
	 * clear-favourites Toast.
	 */
	private void clearPoiFavorites() {
		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.removeSearchHistory(AppContext.getValue("user_id"));
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "clear poi favorites fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "clear poi favorites success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Passes the current user id and 345, the fPoiId of the first record built in
	 * savePoiFavorites, to checkPassword and toasts according to the result.
	 */
	private void deletePoiFavorite() {
		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.checkPassword(AppContext.getValue("user_id"), "345");
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "delete poi favorites fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "delete poi favorites success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Rebuilds the first sample favourite with the same poiId 112 and fPoiId 345 but a changed
	 * name, phone, address and explanation, then hands it to updateFavorite. Any change it makes
	 * can be checked afterwards with listPoiFavorites.
	 */
	private void updatePoiFavorite() {
		PoiFavoritesBo bo = new PoiFavoritesBo();
		bo.setPoiId("112");
		bo.setfPoiId("345");
		bo.setName("收藏vvvvvvv");
		bo.setLastUpdate(12345678901234L);
		bo.setLon(122.11d);
		bo.setLat(26.66d);
		bo.setPhone("130yhhg");
		bo.setAddress("惠工");
		bo.setExplain("详细");
		bo.setFlag(2);
		bo.setUserId(AppContext.getValue("user_id"));
		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.updateFavorite(bo);
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "update poi favorites fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "update poi favorites success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Calls saveElecfenceArea with 112, 345, the point 119.54, 40.12 and the user id; a true
	 * return shows exist and false shows not exist.
	 */
	private void checkPoiFavoriteExists() {
		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isExist = kernelDataMgr.saveElecfenceArea("112", "345", 119.54, 40.12, AppContext.getValue("user_id"));
		if (!isExist) {
			Toast.makeText(TestDatabaseActivity.this, "not exist", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "exist", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Wraps one control-history record in a list and saves it with saveControlHistory. The record
	 * has command 6, result 0, fixed send and creation times, and the AppContext VIN and user id.
	 */
	private void saveVehicleControlHistory() {
		List<VehicleControlHistoryBo> list = new ArrayList<>();
		VehicleControlHistoryBo bo = new VehicleControlHistoryBo();
		bo.setSendTime(12345678901234L);
		bo.setCmdCode(6);
		bo.setResultCode(0);
		bo.setResultMsg("这只是一个测试");
		bo.setCreateTime(4567L);
		bo.setVin(AppContext.getValue("vin"));
		bo.setUserId(AppContext.getValue("user_id"));
		list.add(bo);
		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.saveControlHistory(list);
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "save vehicle control history fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "save vehicle control history success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Logs each non-null control-history entry returned for the current user id.
	 */
	private void listVehicleControlHistory() {
		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		List<VehicleControlHistoryBo> boList = kernelDataMgr.getControlHistory(AppContext.getValue("user_id"));
		VehicleControlHistoryBo bo;
		for (int i = 0; i < boList.size(); i++) {
			bo = boList.get(i);
			if (bo != null) {
				LogUtils.logError(logTag, bo.toString());
			}
		}
	}
	
	/**
	 * Passes the current user id to removeVehicleCustom and maps the flag onto the clear
	 * control-history Toast.
	 */
	private void clearVehicleControlHistory() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.removeVehicleCustom(AppContext.getValue("user_id"));
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "clear vehicle control history fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "clear vehicle control history success", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Looks up status by the pair of user id and VIN and logs it at debug level when the result is
	 * non-null.
	 */
	private void showVehicleStatus() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		VehicleStatusBo vehicleStatusBo = kernelDataMgr.getVehicleStatus(AppContext.getValue("user_id"),
                    AppContext.getValue("vin"));
		if (vehicleStatusBo != null) {
			LogUtils.logDebug(logTag, vehicleStatusBo.toString());
		}
	}
	
	/**
	 * Saves a full sample status with door, lock, trunk, window and SrSts flags set to 0 or 1, and
	 * mileage and fuel as String values. All four tyres get pressure 25 and temperature 30,
	 * followed by averages, upload and update times, and the AppContext VIN and user id. The
	 * readings are given as String literals, so these setters accept text rather than numbers.
	 */
	private void saveVehicleStatus() {
		VehicleStatusBo bo = new VehicleStatusBo();
		bo.setDrvDoorSts(0);
		bo.setRlDoorSts(1);
		bo.setPassDoorSts(0);
		bo.setRrDoorSts(1);
		bo.setDrvDoorLock(0);
		bo.setTrunkSts(1);
		bo.setDrvWinSts(1);
		bo.setRlWinSts(1);
		bo.setPassWinSts(1);
		bo.setRrWinSts(1);
		bo.setSrSts(1);
		bo.setVehTotDis("11123");
		bo.setVehTotDisSts(1);
		bo.setRemainFuel("11123");
		bo.setRemainFuelSts(0);
		bo.setDrvTirePress("25");
		bo.setRlTirePress("25");
		bo.setPassTirePress("25");
		bo.setRrTirePress("25");
		bo.setDrvTireTemp("30");
		bo.setRlTireTemp("30");
		bo.setPassTireTemp("30");
		bo.setRrTireTemp("30");
		bo.setTireSts(12);
		bo.setAveFuel("35");
		bo.setAveBatt("36");
		bo.setApptAirSts(13);
		bo.setUploadTime(123123L);
		bo.setLastUpdate(456456L);
		bo.setVin(AppContext.getValue("vin"));
		bo.setUserId(AppContext.getValue("user_id"));
		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.saveVehicleStatus(bo);
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "save vehicle status fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "save vehicle status success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Logs every non-null status returned for the current user id at debug level.
	 */
	private void listVehicleStatus() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		List<VehicleStatusBo> boList = kernelDataMgr.getVehicleStatusList(AppContext.getValue("user_id"));
		VehicleStatusBo bo;
		for (int i = 0; i < boList.size(); i++) {
			bo = boList.get(i);
			if (bo != null) {
				LogUtils.logDebug(logTag, bo.toString());
			}
		}
	}
	
	/**
	 * Looks up air status by user id and VIN and logs it when the result is non-null.
	 */
	private void showAirStatus() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		AirStatusBo airStatusBo = kernelDataMgr.getAirStatus(AppContext.getValue("user_id"),
                    AppContext.getValue("vin"));
		if (airStatusBo != null) LogUtils.logError(logTag, airStatusBo.toString());
	}
	
	/**
	 * Saves sample air settings with temperature 19, run time 22, engine control 0, appointment
	 * and surplus times as HH:mm strings, and the AppContext VIN and user id.
	 */
	private void saveAirStatus() {
		AirStatusBo bo = new AirStatusBo();
		bo.setTemp(19);
		bo.setRunTime(22);
		bo.setEngineControl(0);
		bo.setApptTime("19:20");
		bo.setHasAppt(1);
		bo.setSurplusTime("23:00");
		bo.setVin(AppContext.getValue("vin"));
		bo.setUserId(AppContext.getValue("user_id"));
		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.saveAirStatus(bo);
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "save air status fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "save air status success", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Looks up the BattStatusBo for the user id and VIN pair and logs it when the result is
	 * non-null.
	 */
	private void showBattStatus() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		BattStatusBo battStatusBo = kernelDataMgr.getBattStatus(AppContext.getValue("user_id"),
				AppContext.getValue("vin"));
		if (battStatusBo != null) LogUtils.logError(logTag, battStatusBo.toString());
	}
	
	/**
	 * Fills a BattStatusBo with one entry per weekday, each set to 08:30 with its flag at 1, and a
	 * TouStart to TouEnd window of 15:30 to 16:45. It adds BattSoc 80, ChgTime 150 and the
	 * AppContext VIN and user id, then saves the object and toasts according to the result.
	 */
	private void saveBattStatus() {
		BattStatusBo bo = new BattStatusBo();
		bo.setModel(1);
		bo.setSocLimit(2);
		bo.setCurrent(2);
		bo.setObcSts(0);
		bo.setChgSts(2);
		bo.setBattSoc("80");
		bo.setSocSts(1);
		bo.setFinishTime(1468823969000L);
		bo.setChgTime("150");
		bo.setMonTime("08:30");
		bo.setMonFlag(1);
		bo.setTueTime("08:30");
		bo.setTueFlag(1);
		bo.setWedTime("08:30");
		bo.setWedFlag(1);
		bo.setThuTime("08:30");
		bo.setThuFlag(1);
		bo.setFriTime("08:30");
		bo.setFriFlag(1);
		bo.setSatTime("08:30");
		bo.setSatFlag(1);
		bo.setSunTime("08:30");
		bo.setSunFlag(1);
		bo.setTouStartTime("15:30");
		bo.setTouEndTime("16:45");
		bo.setTouFlag(1);
		bo.setIsValid(1);
		bo.setStopOrRevert(0);
		bo.setLastUpdate(1468823969000L);
		bo.setVin(AppContext.getValue("vin"));
		bo.setUserId(AppContext.getValue("user_id"));
		KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
		boolean isSuccess = kernelDataMgr.saveBattStatus(bo);
		if (!isSuccess) {
			Toast.makeText(TestDatabaseActivity.this, "save batt status fail", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TestDatabaseActivity.this, "save batt status success", Toast.LENGTH_SHORT).show();
		}
	}

    /**
     * Saves two alarms with one saveAlarms call, so one flag covers both. The first carries the
     * literal VIN test and alarm type 1, the second the AppContext VIN and alarm type 0. Both
     * share radius 1500, the fence centre 120.12, 39.39 and the alarm position 121.12, 39.46.
     */
    private void saveElecfenceAlarms() {
        List<ElecfenceAlarmBo> boList = new ArrayList<>();
        ElecfenceAlarmBo bo = new ElecfenceAlarmBo();
        bo.setVin("test");
        bo.setUserId(AppContext.getValue("user_id"));
        bo.setAlarmType(1);
        bo.setAlarmTime(1474673614000L);
        bo.setRadius(1500);
        bo.setElecfenceLon(120.12d);
        bo.setElecfenceLat(39.39d);
        bo.setElecfenceName("测试123");
        bo.setElecfenceAddress("卓越大厦");
        bo.setLon(121.12d);
        bo.setLat(39.46d);
        bo.setAddress("如果如果");
        bo.setAlarmDescription("啊都是大大大大是惹人");
        boList.add(bo);

        // Reassigns bo for the second alarm; the first alarm remains in boList because add kept
        // its reference.
        bo = new ElecfenceAlarmBo();
        bo.setVin(AppContext.getValue("vin"));
        bo.setUserId(AppContext.getValue("user_id"));
        bo.setAlarmType(0);
        bo.setAlarmTime(1474673614L);
        bo.setRadius(1500);
        bo.setElecfenceLon(120.12d);
        bo.setElecfenceLat(39.39d);
        bo.setElecfenceName("花花话duahu");
        bo.setElecfenceAddress("卓越大厦");
        bo.setLon(121.12d);
        bo.setLat(39.46d);
        bo.setAddress("如果如果");
        bo.setAlarmDescription("啊都是大大大大是惹人");
        boList.add(bo);
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
        boolean isSuccess = kernelDataMgr.saveAlarms(boList);
        if (!isSuccess) {
            Toast.makeText(
                    TestDatabaseActivity.this, "save elecfence alarm fail", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(
                    TestDatabaseActivity.this, "save elecfence alarm success", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Lists alarms keyed by the AppContext VIN and logs each non-null entry.
     */
    private void listElecfenceAlarms() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
        List<ElecfenceAlarmBo> boList = kernelDataMgr.getAlarms(AppContext.getValue("vin"));
        ElecfenceAlarmBo bo;
        for (int i = 0; i < boList.size(); i++) {
            bo = boList.get(i);
            if (bo != null) {
                LogUtils.logError(logTag, bo.toString());
            }
        }
    }

    /**
     * Passes the current user id to isFingerPrintEnabled and maps its flag onto the clear-alarm
     * Toast.
     */
    private void clearElecfenceAlarms() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
        boolean isSuccess = kernelDataMgr.isFingerPrintEnabled(AppContext.getValue("user_id"));
        if (!isSuccess) {
            Toast.makeText(
                    TestDatabaseActivity.this, "clear elecfence alarm fail", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Toast.makeText(
                    TestDatabaseActivity.this, "clear elecfence alarm success", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Loads the current vehicle, logs it, blanks its licence number, saves it back and logs it
     * again between star lines. It then logs the current VehicleCustomBo, so the effect of the
     * save on custom data can be read from the log. When there is no current vehicle, nothing
     * happens.
     */
    private void clearCustomData() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
        VehicleBo vehicleBo = kernelDataMgr.getCurrentVehicle();
        if (vehicleBo != null) {
            LogUtils.logError(logTag, vehicleBo.toString());
            vehicleBo.setLicenseNumber("");
            kernelDataMgr.saveVehicle(vehicleBo);
            LogUtils.logError(logTag, "**************");
            LogUtils.logError(logTag, vehicleBo.toString());
            LogUtils.logError(logTag, "**************");
            VehicleCustomBo vehicleCustomBo = kernelDataMgr.getCurrentVehicleCustom();
            LogUtils.logError(logTag, vehicleCustomBo.toString());
        }
    }

    /**
     * Runs the same sequence as clearCustomData but sets the licence number to eded, so pressing
     * the two buttons in turn alternates between an empty and a non-empty licence.
     */
    private void updateCustomData() {
        KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
        VehicleBo vehicleBo = kernelDataMgr.getCurrentVehicle();
        if (vehicleBo != null) {
            LogUtils.logError(logTag, vehicleBo.toString());
            vehicleBo.setLicenseNumber("eded");
            kernelDataMgr.saveVehicle(vehicleBo);
            LogUtils.logError(logTag, "**************");
            LogUtils.logError(logTag, vehicleBo.toString());
            LogUtils.logError(logTag, "**************");
            VehicleCustomBo vehicleCustomBo = kernelDataMgr.getCurrentVehicleCustom();
            LogUtils.logError(logTag, vehicleCustomBo.toString());
        }
    }

    /**
     * Index of the content the next open press shows; toggleMapUpdate resets it at 3, so it stays
     * within 0 to 2 between calls.
     */
    private int mapUpdateStep = 0;

    /**
     * 显示或关闭地图更新小窗口
     */
    private void toggleMapUpdate(boolean isShowMapUpdate) {
        // FloatDataMgr is a shared singleton. The show branch rotates the content text, the hide
        // branch removes the float entry, and both end by refreshing floatView so the window on
        // screen matches the manager's state.
        FloatDataMgr floatDataMgr = FloatDataMgr.getInstance();
        if (isShowMapUpdate) {
            switch (mapUpdateStep) {
                case 0:
                    floatDataMgr.updateMapContent("测试内容1");
                    break;
                case 1:
                    floatDataMgr.updateMapContent("测试内容2");
                    break;
                case 2:
                    floatDataMgr.updateMapContent("测试内容3");
                    break;
                default:
                    floatDataMgr.updateMapContent("测试内容99");
                    break;
            }
            // Advance and wrap: after content 3 the step goes from 2 to 3 and is reset to 0, so
            // four open presses show contents 1, 2, 3 and then 1 again.
            mapUpdateStep++;
            if (mapUpdateStep == 3) {
                mapUpdateStep = 0;
            }
        } else {
            // Hiding leaves mapUpdateStep unchanged, so the next open press resumes the rotation
            // where it stopped.
            floatDataMgr.removeFloatByTransaction(8, null);
        }
        // floatView is assigned in onCreate; refreshing it after either branch redraws the window
        // from the updated FloatDataMgr state.
        floatView.refreshFloatView();
    }

    /**
     * 地图更新小窗口
     */
    private CustomFloatView floatView;

    /**
     * Calls super first, then sets the layout, then stores context and floatView before wiring
     * listeners, so both fields are set by the time any click arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏系统标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature on the line above must run before setContentView adds content,
        // because Android rejects window features requested after content exists; this order
        // depends on that.
        setContentView(R.layout.test_database_alayout);
        context = this;
        // Cast to CustomFloatView; toggleMapUpdate calls refreshFloatView on this reference for
        // both the open and the close button.
        floatView = (CustomFloatView) findViewById(R.id.custom_float_view);
        // Registers the activity itself as listener, which compiles because BaseActivity makes it
        // a View.OnClickListener; every button registered here sends its clicks to onClick.
        findViewById(R.id.get_current_vehicle_btn).setOnClickListener(this);
        findViewById(R.id.save_user_btn).setOnClickListener(this);
        findViewById(R.id.get_user_btn).setOnClickListener(this);
        findViewById(R.id.save_poi_search_history_btn).setOnClickListener(this);
        findViewById(R.id.get_poi_search_history_list_btn).setOnClickListener(this);
        findViewById(R.id.clear_poi_search_history_btn).setOnClickListener(this);
        findViewById(R.id.save_vehicle_btn).setOnClickListener(this);
        findViewById(R.id.clear_vehicle_btn).setOnClickListener(this);
        findViewById(R.id.get_vehicle_btn).setOnClickListener(this);
        findViewById(R.id.save_vehicle_status_btn).setOnClickListener(this);
        findViewById(R.id.get_vehicle_status_list_btn).setOnClickListener(this);
        findViewById(R.id.get_vehicle_status_btn).setOnClickListener(this);
        findViewById(R.id.save_batt_status_btn).setOnClickListener(this);
        findViewById(R.id.get_batt_status_btn).setOnClickListener(this);
        findViewById(R.id.save_air_status_btn).setOnClickListener(this);
        findViewById(R.id.get_air_status_btn).setOnClickListener(this);
        findViewById(R.id.save_elecfence_alarm_btn).setOnClickListener(this);
        findViewById(R.id.get_elecfence_alarm_btn).setOnClickListener(this);
        findViewById(R.id.clear_elecfence_alarm_btn).setOnClickListener(this);
        findViewById(R.id.update_user_position_btn).setOnClickListener(this);
        findViewById(R.id.add_elecfence_btn).setOnClickListener(this);
        findViewById(R.id.get_elecfence_btn).setOnClickListener(this);
        findViewById(R.id.delete_elecfence_btn).setOnClickListener(this);
        findViewById(R.id.update_vehicle_position_btn).setOnClickListener(this);
        findViewById(R.id.save_message_btn).setOnClickListener(this);
        findViewById(R.id.get_message_btn).setOnClickListener(this);
        findViewById(R.id.clear_message_btn).setOnClickListener(this);
        findViewById(R.id.save_poi_favorites_btn).setOnClickListener(this);
        findViewById(R.id.get_poi_favorites_btn).setOnClickListener(this);
        findViewById(R.id.clear_poi_favorites_btn).setOnClickListener(this);
        findViewById(R.id.delete_poi_favorites_btn).setOnClickListener(this);
        findViewById(R.id.update_poi_favorites_btn).setOnClickListener(this);
        findViewById(R.id.is_exist_poi_favorites_btn).setOnClickListener(this);
        findViewById(R.id.save_vehicle_control_history_btn).setOnClickListener(this);
        findViewById(R.id.get_vehicle_control_history_btn).setOnClickListener(this);
        findViewById(R.id.clear_vehicle_control_history_btn).setOnClickListener(this);
        findViewById(R.id.get_current_user_btn).setOnClickListener(this);
        findViewById(R.id.get_elecfence_by_vin_btn).setOnClickListener(this);
        findViewById(R.id.delete_elecfence_by_vin_btn).setOnClickListener(this);
        findViewById(R.id.update_sync_btn).setOnClickListener(this);
        findViewById(R.id.update_unsync_btn).setOnClickListener(this);
        findViewById(R.id.clear_custom_btn).setOnClickListener(this);
        findViewById(R.id.update_cunstom_btn).setOnClickListener(this);
        findViewById(R.id.btn_open_map_update).setOnClickListener(this);
        findViewById(R.id.btn_close_map_update).setOnClickListener(this);
    }

    /**
     * Ignores a null view, then dispatches on its id, and ids with no case fall to default and do
     * nothing. Using R.id values as case labels requires them to be compile-time constants.
     */
    @Override
    public void onClick(View view) {
        if (null != view) {
            switch (view.getId()) {
                // 开启地图更新小窗口
                case R.id.btn_open_map_update:
                    toggleMapUpdate(true);
                    break;
                // 关闭地图更新小窗口
                case R.id.btn_close_map_update:
                    toggleMapUpdate(false);
                    break;
                case R.id.save_poi_search_history_btn:
                    addPoiSearchHistory();
                    break;
                case R.id.get_poi_search_history_list_btn:
                    listPoiSearchHistory();
                    break;
                case R.id.clear_poi_search_history_btn:
                    clearPoiSearchHistory();
                    break;
                case R.id.save_poi_favorites_btn:
                    savePoiFavorites();
                    break;
                case R.id.get_poi_favorites_btn:
                    listPoiFavorites();
                    break;
                case R.id.clear_poi_favorites_btn:
                    clearPoiFavorites();
                    break;
                case R.id.delete_poi_favorites_btn:
                    deletePoiFavorite();
                    break;
                case R.id.update_poi_favorites_btn:
                    updatePoiFavorite();
                    break;
                case R.id.is_exist_poi_favorites_btn:
                    checkPoiFavoriteExists();
                    break;
                case R.id.update_sync_btn:
                    onSyncUpdate();
                    break;
                case R.id.update_unsync_btn:
                    saveUnsyncPoiFavorite();
                    break;
                case R.id.save_user_btn:
                    saveUser();
                    break;
                case R.id.get_user_btn:
                    showUser();
                    break;
                case R.id.get_current_user_btn:
                    showCurrentUser();
                    break;
                case R.id.update_user_position_btn:
                    updateUserPosition();
                    break;
                case R.id.save_vehicle_btn:
                    saveVehicle();
                    break;
                case R.id.get_current_vehicle_btn:
                    showCurrentVehicle();
                    break;
                case R.id.update_vehicle_position_btn:
                    updateVehiclePosition();
                    break;
                case R.id.clear_vehicle_btn:
                    clearVehicle();
                    break;
                case R.id.get_vehicle_btn:
                    listVehicles();
                    break;
                case R.id.save_vehicle_status_btn:
                    saveVehicleStatus();
                    break;
                case R.id.get_vehicle_status_list_btn:
                    listVehicleStatus();
                    break;
                case R.id.get_vehicle_status_btn:
                    showVehicleStatus();
                    break;
                case R.id.save_batt_status_btn:
                    saveBattStatus();
                    break;
                case R.id.get_batt_status_btn:
                    showBattStatus();
                    break;
                case R.id.save_air_status_btn:
                    saveAirStatus();
                    break;
                case R.id.get_air_status_btn:
                    showAirStatus();
                    break;
                case R.id.add_elecfence_btn:
                    saveElecfence();
                    break;
                case R.id.get_elecfence_btn:
                    listElecfences();
                    break;
                case R.id.delete_elecfence_btn:
                    deleteElecfence();
                    break;
                case R.id.get_elecfence_by_vin_btn:
                    listElecfencesByVin();
                    break;
                case R.id.delete_elecfence_by_vin_btn:
                    clearElecfencesByVin();
                    break;
                case R.id.save_elecfence_alarm_btn:
                    saveElecfenceAlarms();
                    break;
                case R.id.get_elecfence_alarm_btn:
                    listElecfenceAlarms();
                    break;
                case R.id.clear_elecfence_alarm_btn:
                    clearElecfenceAlarms();
                    break;
                case R.id.save_message_btn:
                    saveMessages();
                    break;
                case R.id.get_message_btn:
                    listMessages();
                    break;
                case R.id.clear_message_btn:
                    clearMessages();
                    break;
                case R.id.save_vehicle_control_history_btn:
                    saveVehicleControlHistory();
                    break;
                case R.id.get_vehicle_control_history_btn:
                    listVehicleControlHistory();
                    break;
                case R.id.clear_vehicle_control_history_btn:
                    clearVehicleControlHistory();
                    break;
                case R.id.clear_custom_btn:
                    clearCustomData();
                    break;
                case R.id.update_cunstom_btn:
                    updateCustomData();
                    break;
                default:
                    break;

            }
        }
    }

    private void onSyncUpdate() {
    }

    /**
     * Builds a favourite with the sample ids 112 and 345 and a changed name and timestamp, then
     * passes it to deleteFavorite. The return value is discarded, so no Toast or log line reports
     * the outcome.
     */
    private void saveUnsyncPoiFavorite() {
        PoiFavoritesBo bo;
        bo = new PoiFavoritesBo();
        bo.setPoiId("112");
        bo.setfPoiId("345");
        bo.setName("收藏test");
        bo.setLastUpdate(43215678901234L);
        bo.setLon(122.11d);
        bo.setLat(26.66d);
        bo.setPhone("13012345678");
        bo.setAddress("惠工街");
        bo.setExplain("详细说明");
        bo.setFlag(2);
        bo.setUserId(AppContext.getValue("user_id"));
        new KernelDataMgr(context).deleteFavorite(bo);
    }

}
