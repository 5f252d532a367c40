/*
 * Plain holder of vehicle state readings: door, lock, window and srPosnSts status ints, total
 * distance and fuel with their status ints, four tire pressures and temperatures with per-tire
 * state strings, two averages, an upload time and a position. It has only getters and setters, so
 * it computes and validates nothing. Unset ints read 0 and unset strings read null, so a missing
 * int cannot be told apart from a zero.
 */
package com.qualatra.gwead.net.beans.vehicle.info;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and previously serialized forms then no longer load.
 */
public class CarStatusBean implements Serializable{

	/**
	 * Door status for the four positions drv, rl, pass and rr, kept as ints whose codes are not
	 * defined here.
	 */
	private int drvDoorSts;
	private int rlDoorSts;
	private int passDoorSts;
	private int rrDoorSts;
	/**
	 * Only the drv position has a lock status field; the other doors have none.
	 */
	private int drvDoorLockSts;
	private int trunkSts;
	/**
	 * Window position status for the same four positions, again as raw ints.
	 */
	private int drvWinPosnSts;
	private int rlWinPosnSts;
	private int passWinPosnSts;
	private int rrWinPosnSts;
	private int srPosnSts;
	/**
	 * The reading is a String paired with the int vehTotDistanceSts below. The string is never
	 * parsed here, so any text is accepted.
	 */
	private String vehTotDistance;
	private int vehTotDistanceSts;

	/**
	 * remainFuel follows the same pattern: a String reading with a separate int status.
	 */
	private String remainFuel;

	private int remainFuelSts;

	/**
	 * Pressures and temperatures are Strings, one per position, while tireSts is a single int
	 * covering all four tires.
	 */
	private String drvTirePress;
	private String rlTirePress;
	private String passTirePress;
	private String rrTirePress;
	private String drvTireTemp;
	private String rlTireTemp;
	private String passTireTemp;
	private String rrTireTemp;
	private int tireSts;
	/**
	 * Both averages are Strings with no unit attached.
	 */
	private String aveFuel;
	private String aveBatt;
	/**
	 * This is a long here, whereas GetLastPointResponse holds its upload time as a Date, so moving
	 * a value between them needs a conversion.
	 */
	private long uploadTime;


	/**
	 * One state string for each pressure and temperature reading above. Each is independent, so
	 * nothing keeps a state in step with its reading.
	 */
	private String drvTirePressState;

	private String rlTirePressState;

	private String passTirePressState;

	private String rrTirePressState;

	private String drvTireTempState;

	private String rlTireTempState;

	private String passTireTempState;

	private String rrTireTempState;

	/**
	 * Longitude and latitude are Strings here but doubles in GetLastPointResponse. Converting
	 * needs parsing, which throws on null or non-numeric text.
	 */
	private String lon;

	private String lat;

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public int getDrvDoorSts() {
		return drvDoorSts;
	}

	public void setDrvDoorSts(int drvDoorSts) {
		this.drvDoorSts = drvDoorSts;
	}

	public int getRlDoorSts() {
		return rlDoorSts;
	}

	public void setRlDoorSts(int rlDoorSts) {
		this.rlDoorSts = rlDoorSts;
	}

	public int getPassDoorSts() {
		return passDoorSts;
	}

	public void setPassDoorSts(int passDoorSts) {
		this.passDoorSts = passDoorSts;
	}

	public int getRrDoorSts() {
		return rrDoorSts;
	}

	public void setRrDoorSts(int rrDoorSts) {
		this.rrDoorSts = rrDoorSts;
	}

	public int getDrvDoorLockSts() {
		return drvDoorLockSts;
	}

	public void setDrvDoorLockSts(int drvDoorLockSts) {
		this.drvDoorLockSts = drvDoorLockSts;
	}

	public int getTrunkSts() {
		return trunkSts;
	}

	public void setTrunkSts(int trunkSts) {
		this.trunkSts = trunkSts;
	}

	public int getDrvWinPosnSts() {
		return drvWinPosnSts;
	}

	public void setDrvWinPosnSts(int drvWinPosnSts) {
		this.drvWinPosnSts = drvWinPosnSts;
	}

	public int getRlWinPosnSts() {
		return rlWinPosnSts;
	}

	public void setRlWinPosnSts(int rlWinPosnSts) {
		this.rlWinPosnSts = rlWinPosnSts;
	}

	public int getPassWinPosnSts() {
		return passWinPosnSts;
	}

	public void setPassWinPosnSts(int passWinPosnSts) {
		this.passWinPosnSts = passWinPosnSts;
	}

	public int getRrWinPosnSts() {
		return rrWinPosnSts;
	}

	public void setRrWinPosnSts(int rrWinPosnSts) {
		this.rrWinPosnSts = rrWinPosnSts;
	}

	public int getSrPosnSts() {
		return srPosnSts;
	}

	public void setSrPosnSts(int srPosnSts) {
		this.srPosnSts = srPosnSts;
	}

	public String getVehTotDistance() {
		return vehTotDistance;
	}

	public void setVehTotDistance(String vehTotDistance) {
		this.vehTotDistance = vehTotDistance;
	}

	public int getVehTotDistanceSts() {
		return vehTotDistanceSts;
	}

	public void setVehTotDistanceSts(int vehTotDistanceSts) {
		this.vehTotDistanceSts = vehTotDistanceSts;
	}

	public String getRemainFuel() {
		return remainFuel;
	}

	public void setRemainFuel(String remainFuel) {
		this.remainFuel = remainFuel;
	}

	public int getRemainFuelSts() {
		return remainFuelSts;
	}

	public void setRemainFuelSts(int remainFuelSts) {
		this.remainFuelSts = remainFuelSts;
	}

	public String getDrvTirePress() {
		return drvTirePress;
	}

	public void setDrvTirePress(String drvTirePress) {
		this.drvTirePress = drvTirePress;
	}

	public String getRlTirePress() {
		return rlTirePress;
	}

	public void setRlTirePress(String rlTirePress) {
		this.rlTirePress = rlTirePress;
	}

	public String getPassTirePress() {
		return passTirePress;
	}

	public void setPassTirePress(String passTirePress) {
		this.passTirePress = passTirePress;
	}

	public String getRrTirePress() {
		return rrTirePress;
	}

	public void setRrTirePress(String rrTirePress) {
		this.rrTirePress = rrTirePress;
	}

	public String getDrvTireTemp() {
		return drvTireTemp;
	}

	public void setDrvTireTemp(String drvTireTemp) {
		this.drvTireTemp = drvTireTemp;
	}

	public String getRlTireTemp() {
		return rlTireTemp;
	}

	public void setRlTireTemp(String rlTireTemp) {
		this.rlTireTemp = rlTireTemp;
	}

	public String getPassTireTemp() {
		return passTireTemp;
	}

	public void setPassTireTemp(String passTireTemp) {
		this.passTireTemp = passTireTemp;
	}

	public String getRrTireTemp() {
		return rrTireTemp;
	}

	public void setRrTireTemp(String rrTireTemp) {
		this.rrTireTemp = rrTireTemp;
	}

	public int getTireSts() {
		return tireSts;
	}

	public void setTireSts(int tireSts) {
		this.tireSts = tireSts;
	}

	public String getAveFuel() {
		return aveFuel;
	}

	public void setAveFuel(String aveFuel) {
		this.aveFuel = aveFuel;
	}

	public String getAveBatt() {
		return aveBatt;
	}

	public void setAveBatt(String aveBatt) {
		this.aveBatt = aveBatt;
	}

	public long getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(long uploadTime) {
		this.uploadTime = uploadTime;
	}


	/**
	 * Accessors for the eight state strings, each a direct get or set with no link to the matching
	 * reading.
	 */
	public String getDrvTirePressState() {
		return drvTirePressState;
	}

	public void setDrvTirePressState(String drvTirePressState) {
		this.drvTirePressState = drvTirePressState;
	}

	public String getRlTirePressState() {
		return rlTirePressState;
	}

	public void setRlTirePressState(String rlTirePressState) {
		this.rlTirePressState = rlTirePressState;
	}

	public String getPassTirePressState() {
		return passTirePressState;
	}

	public void setPassTirePressState(String passTirePressState) {
		this.passTirePressState = passTirePressState;
	}

	public String getRrTirePressState() {
		return rrTirePressState;
	}

	public void setRrTirePressState(String rrTirePressState) {
		this.rrTirePressState = rrTirePressState;
	}

	public String getDrvTireTempState() {
		return drvTireTempState;
	}

	public void setDrvTireTempState(String drvTireTempState) {
		this.drvTireTempState = drvTireTempState;
	}

	public String getRlTireTempState() {
		return rlTireTempState;
	}

	public void setRlTireTempState(String rlTireTempState) {
		this.rlTireTempState = rlTireTempState;
	}

	public String getPassTireTempState() {
		return passTireTempState;
	}

	public void setPassTireTempState(String passTireTempState) {
		this.passTireTempState = passTireTempState;
	}

	public String getRrTireTempState() {
		return rrTireTempState;
	}

	public void setRrTireTempState(String rrTireTempState) {
		this.rrTireTempState = rrTireTempState;
	}
}
