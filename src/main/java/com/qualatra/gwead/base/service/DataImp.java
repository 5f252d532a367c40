/*
 * Declares the local data-access contract for messages, users, vehicles and their air, battery and
 * vehicle status, POI search history and favorites, control history, license and fingerprint
 * settings, geofences and their alarms. Most writes report success as a primitive boolean, and
 * most lookups are keyed by user id, vin or both. The getCurrent methods take no arguments, so
 * which record counts as current is decided by the implementation.
 */
package com.qualatra.gwead.base.service;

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

import java.util.List;
import java.util.Map;

public interface DataImp {

	List<MessageInfoBo> getMessages(int type);

	List<MessageInfoBo> getLastMessage();

	/**
	 * Deletes by int id. deleteMessages below takes string ids and returns a boxed Boolean,
	 * which may be null.
	 */
	boolean deleteMessage(int msgID);

	Boolean deleteMessages(List<String> msgIds);

	/**
	 * Returns a boxed Boolean, so a null result throws a NullPointerException if a caller unboxes
	 * it directly.
	 */
	Boolean registerUser(String userName, String password, String email, String phone);

	AirStatusBo getCurrentAirStatus();

	VehicleBo getCurrentVehicle();

	/**
	 * Takes four strings and returns the signature as a string; this contract does not fix how
	 * they are combined.
	 */
	String buildSignature(String vin, String ttsp, String nonce, String key);

	void clearCache();

	boolean updateFloatStatus(String vin, int status);

	boolean updateFloatItem(String vin, int status);

	boolean deleteVehicleData(String vin);

	UserBo getCurrentUser();

	boolean removeUser(String userID);

	BattStatusBo getCurrentBattStatus();

	AirStatusBo getAirStatus(String userID, String vin);

	boolean removeAirStatus(String vin);

	BattStatusBo getBattStatus(String userID, String vin);

	boolean removeBattStatus(String vin);

	List<VehicleBo> getVehicles(String userID);

	boolean removeVehicle(String vin);

	boolean saveVehicle(VehicleBo vehicle);

	VehicleBo getVehicle(String userID, String vin);

	List<VehicleStatusBo> getVehicleStatusList(String userID);

	VehicleStatusBo getVehicleStatus(String userID, String vin);

	VehicleStatusBo getCurrentVehicleStatus();

	boolean removeVehicleStatus(String vin);

	boolean saveVehicleStatus(VehicleStatusBo vehicleStatus);

	List<PoiSearchHistoryBo> getPoiSearchHistoryList();

	boolean saveSearchHistory(PoiSearchHistoryBo poi);

	boolean removeSearchHistory(String userID);

	List<PoiFavoritesBo> getPoiFavorites(String userID);

	/**
	 * Values come back as plain Object, so callers must cast them to the types the implementation
	 * puts in.
	 */
	Map<String, Object> getUNSyncPOIFavorites();

	boolean saveFavorite(PoiFavoritesBo poi);

	boolean updateFavorite(PoiFavoritesBo poi);

	boolean deleteFavorite(PoiFavoritesBo poi);

	boolean removePoiFavorites(String userID);

	String favoriteToJson(PoiFavoritesBo poi);

	List<VehicleControlHistoryBo> getControlHistory(String vin);

	List<VehicleControlHistoryBo> getPendingControlHistory(String vin);

	/**
	 * One boolean covers the whole batch, so a false result does not say which entries failed.
	 */
	boolean saveControlHistory(List<VehicleControlHistoryBo> historyList);

	boolean resetCommandTransaction(String vin);

	UserBo getUser(String userID);
	boolean saveUser(UserBo user);
	boolean updateUserInfo(String userID, String nickname);

	VehicleCustomBo getCurrentVehicleCustom();

	VehicleCustomBo getVehicleCustom(String vin);

	boolean verifyLicense(String vin, String license);
	/**
	 * Only this setter takes a vin; the two flag setters below take none, while the matching
	 * checks isLicenseBound and isFingerPrintEnabled do take one.
	 */
	void setLicenseNumber(String vin,String licenseNumber);
	void setHasLicenseNumber(boolean hasLicenseNumber);
	void setHasFingerPrint(boolean hasFingerPrint);
	boolean isLicenseBound(String vin);
	boolean isFingerPrintEnabled(String vin);

	boolean isVehicleBound(String vin);
	boolean clearUserData(String userID);

	boolean clearAllData();
	boolean removeVehicleCustom(String vin);

	boolean removeSearchHistoryByUser(String userID);
	boolean removeUnsyncPoi(String userID);

	boolean saveFavorites(List<PoiFavoritesBo> list);

	boolean removeVehicleStatusByVin(String vin);

	boolean checkUserExists(String userName);

	boolean saveMessage(MessageInfoBo msg);

	boolean removeMessage(String userID);
	/**
	 * Returns nothing, unlike updateMessageStatus, so a caller cannot tell from it whether a row
	 * changed.
	 */
	void markMessageRead(int msgID);

	boolean checkPassword(String userName, String password);

	/**
	 * The status is passed as a string, while message ids here are ints and deleteMessages takes
	 * string ids.
	 */
	boolean updateMessageStatus(int msgID, String status);
	boolean updateUserPassword(String userID, String password);

	/**
	 * Coordinates are passed longitude first, then latitude, as in updateVehicleLocation,
	 * checkLocation and saveElecfenceArea; swapping them compiles without error because both are
	 * double.
	 */
	String reverseGeocode(double lon, double lat, String srcVin, String destVin,String destUserID);
	boolean updateVehicleLocation(String vin, double lon, double lat, String address);
	boolean setVehicleFlag(String vin, int flag);
	boolean checkLocation(double lon, double lat);
	boolean saveElecfenceArea(String userID, String vin, double lon, double lat,
							  String address);
	boolean saveElecfence(ElecfenceBo elecfence);
	List<ElecfenceBo> getElecfences(String userID);
	boolean removeElecfence(String userID);
	boolean removeAllElecfences(String userID);
	boolean saveAirStatus(AirStatusBo airStatus);
	boolean saveBattStatus(BattStatusBo battStatus);
	boolean saveAlarms(List<ElecfenceAlarmBo> alarmList);
	boolean removeAlarms(String userID);
	/**
	 * Like deleteMessages, returns a boxed Boolean that may need a null check before unboxing.
	 */
	Boolean deleteElecfences(List<String> list);
	List<ElecfenceBo> getEnabledElecfences(String userID);
	List<ElecfenceAlarmBo> getAlarms(String userID);
}
