/*
 * Holds one status record for a vin and userId: mode and other int settings, a per-weekday
 * schedule of time strings with on/off flags, a start/end time pair with its own flag, a distance
 * string and a last-update timestamp. isSameAs checks every field. isEquivalent skips distance,
 * vin and userId and looks at the schedule only in model 0. fillMissingFrom patches zero
 * timestamps and empty time strings from another record. getBatterySettingsBeanDate turns the
 * record into a BatterySettingsBean, copying only days whose flag is 1. getBattSoc and
 * getHcuEVContnsDistance hide the "--" marker that the raw fields keep.
 */
package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.net.beans.vehicle.charging.BatterySettingsBean;
import com.qualatra.gwead.tools.StringUtils;

public class BattStatusBo {

    /**
     * 0 is the only value that brings the schedule fields into isEquivalent and
     * getBatterySettingsBeanDate; any other value skips them there.
     */
    private int model;                // 模式
    private int socLimit;            // 电量上限
    private int current;            // 充电电流
    private int obcSts;                // 充电器电器状态
    /**
     * Copied and compared like the other ints; no method here reads its value for any other
     * purpose.
     */
    private int chgSts;
    /**
     * Stored raw, so "--" is kept here and only mapped to "" by getBattSoc.
     */
    private String battSoc;            // 电池SOC
    private int socSts;                // SOC警告状态
    /**
     * 0 is read as unset by fillMissingFrom.
     */
    private long finishTime;        // 充电结束时间
    private String chgTime;            // 设置充电时间
    private String monTime;            // 星期一充电时间
    /**
     * Only the value 1 makes getBatterySettingsBeanDate copy monTime; each of the other day flags
     * works the same way for its own day.
     */
    private int monFlag;                // 是否开启充电时间设置
    private String tueTime;            // 星期二充电时间
    private int tueFlag;                // 是否开启充电时间设置
    private String wedTime;            // 星期三充电时间
    private int wedFlag;                // 是否开启充电时间设置
    private String thuTime;            // 星期四充电时间
    private int thuFlag;                // 是否开启充电时间设置
    private String friTime;            // 星期五充电时间
    private int friFlag;                // 是否开启充电时间设置
    private String satTime;            // 星期六充电时间
    private int satFlag;                // 是否开启充电时间设置
    private String sunTime;            // 星期日充电时间
    private int sunFlag;                // 是否开启充电时间设置
    private String touStartTime;    // 峰平谷时间起始
    private String touEndTime;        // 峰平谷时间结束
    /**
     * 1 makes getBatterySettingsBeanDate fill the bean's discount start and end times, with
     * defaults when the times are empty.
     */
    private int touFlag;            // 是否开启
    private int isValid;            // 充电模式设置是否有效
    private int stopOrRevert;        // 充电停止与否
    /**
     * Like battSoc, "--" is stored raw and mapped to "" only by its getter.
     */
    private String hcuEVContnsDistance;           // 剩余可续航里程
    /**
     * Compared by both isSameAs and isEquivalent, so two records that differ only in this value
     * are reported as different. 0 is read as unset by fillMissingFrom.
     */
    private long lastUpdate;    // 最后一次结果更新的时间戳
    /**
     * vin and userId are compared by isSameAs, skipped by isEquivalent and never filled by
     * fillMissingFrom.
     */
    private String vin;
    private String userId;

    @Override
    public String toString() {
        // Lists every field as name=value plus a newline, using the raw battSoc and
        // hcuEVContnsDistance, so "--" prints as --. getCopyData and isSameAs also list every
        // field, so a new field has to be added to all three.
        String msg = "model=" + model + "\n" +
                "socLimit=" + socLimit + "\n" +
                "current=" + current + "\n" +
                "obcSts=" + obcSts + "\n" +
                "chgSts=" + chgSts + "\n" +
                "battSoc=" + battSoc + "\n" +
                "socSts=" + socSts + "\n" +
                "finishTime=" + finishTime + "\n" +
                "chgTime=" + chgTime + "\n" +
                "monTime=" + monTime + "\n" +
                "monFlag=" + monFlag + "\n" +
                "tueTime=" + tueTime + "\n" +
                "tueFlag=" + tueFlag + "\n" +
                "wedTime=" + wedTime + "\n" +
                "wedFlag=" + wedFlag + "\n" +
                "thuTime=" + thuTime + "\n" +
                "thuFlag=" + thuFlag + "\n" +
                "friTime=" + friTime + "\n" +
                "friFlag=" + friFlag + "\n" +
                "satTime=" + satTime + "\n" +
                "satFlag=" + satFlag + "\n" +
                "sunTime=" + sunTime + "\n" +
                "sunFlag=" + sunFlag + "\n" +
                "touStartTime=" + touStartTime + "\n" +
                "touEndTime=" + touEndTime + "\n" +
                "touFlag=" + touFlag + "\n" +
                "isValid=" + isValid + "\n" +
                "stopOrRevert=" + stopOrRevert + "\n" +
                "hcuEVContnsDistance=" + hcuEVContnsDistance + "\n" +
                "lastUpdate=" + lastUpdate + "\n" +
                "vin=" + vin + "\n" +
                "userId=" + userId + "\n";
        return msg;
    }

    public BattStatusBo getCopyData() {
        // Copies raw fields, not getter results, so a "--" battSoc or distance survives the copy.
        // The Strings are shared immutable objects.
        BattStatusBo mBo = new BattStatusBo();
        mBo.model = model;
        mBo.socLimit = socLimit;
        mBo.current = current;
        mBo.obcSts = obcSts;
        mBo.chgSts = chgSts;
        mBo.battSoc = battSoc;
        mBo.socSts = socSts;
        mBo.finishTime = finishTime;
        mBo.chgTime = chgTime;
        mBo.monTime = monTime;
        mBo.monFlag = monFlag;
        mBo.tueTime = tueTime;
        mBo.tueFlag = tueFlag;
        mBo.wedTime = wedTime;
        mBo.wedFlag = wedFlag;
        mBo.thuTime = thuTime;
        mBo.thuFlag = thuFlag;
        mBo.friTime = friTime;
        mBo.friFlag = friFlag;
        mBo.satTime = satTime;
        mBo.satFlag = satFlag;
        mBo.sunTime = sunTime;
        mBo.sunFlag = sunFlag;
        mBo.touStartTime=touStartTime;
        mBo.touEndTime=touEndTime;
        mBo.touFlag=touFlag;
        mBo.isValid = isValid;
        mBo.stopOrRevert = stopOrRevert;
        mBo.hcuEVContnsDistance = hcuEVContnsDistance;
        mBo.lastUpdate = lastUpdate;
        mBo.vin = vin;
        mBo.userId = userId;
        return mBo;
    }

    /**
     * <p>Description: 判断属性值是否完全相同</p>
     */
    public boolean isSameAs(BattStatusBo battVersionBo) {
        // A null argument is reported as different. Ints are compared with != and Strings through
        // StringUtils.isEqual; two records that differ only in lastUpdate give false.
        if (battVersionBo == null) {
            return false;
        }
        if (this.model != battVersionBo.model
                || this.socLimit != battVersionBo.socLimit
                || this.current != battVersionBo.current
                || this.obcSts != battVersionBo.obcSts
                || this.chgSts != battVersionBo.chgSts
                || !StringUtils.isEqual(this.battSoc, battVersionBo.battSoc)
                || this.socSts != battVersionBo.socSts
                || this.finishTime != battVersionBo.finishTime
                || !StringUtils.isEqual(this.chgTime, battVersionBo.chgTime)
                || !StringUtils.isEqual(this.monTime, battVersionBo.monTime)
                || this.monFlag != battVersionBo.monFlag
                || !StringUtils.isEqual(this.tueTime, battVersionBo.tueTime)
                || this.tueFlag != battVersionBo.tueFlag
                || !StringUtils.isEqual(this.wedTime, battVersionBo.wedTime)
                || this.wedFlag != battVersionBo.wedFlag
                || !StringUtils.isEqual(this.thuTime, battVersionBo.thuTime)
                || this.thuFlag != battVersionBo.thuFlag
                || !StringUtils.isEqual(this.friTime, battVersionBo.friTime)
                || this.friFlag != battVersionBo.friFlag
                || !StringUtils.isEqual(this.satTime, battVersionBo.satTime)
                || this.satFlag != battVersionBo.satFlag
                || !StringUtils.isEqual(this.sunTime, battVersionBo.sunTime)
                || this.sunFlag != battVersionBo.sunFlag
                || !StringUtils.isEqual(this.touStartTime, battVersionBo.touStartTime)
                || !StringUtils.isEqual(this.touEndTime, battVersionBo.touEndTime)
                || this.touFlag != battVersionBo.touFlag
                || this.isValid != battVersionBo.isValid
                || this.stopOrRevert != battVersionBo.stopOrRevert
                || !StringUtils.isEqual(this.hcuEVContnsDistance, battVersionBo.hcuEVContnsDistance)
                || this.lastUpdate != battVersionBo.lastUpdate
                || !StringUtils.isEqual(this.vin, battVersionBo.vin)
                || !StringUtils.isEqual(this.userId, battVersionBo.userId)) {
            return false;
        }

        return true;
    }

    public void fillMissingFrom(BattStatusBo battVersionBo) {
        // Fills finishTime and lastUpdate when they are 0, and chgTime, the seven day times and
        // both start/end times when StringUtils.isEmpty flags them. The ints, the flags, battSoc,
        // hcuEVContnsDistance, vin and userId are never filled. A null argument throws
        // NullPointerException as soon as one field needs filling.
        if (getFinishTime() == 0) {
            setFinishTime(battVersionBo.getFinishTime());
        }

        if (StringUtils.isEmpty(getChgTime())) {
            setChgTime(battVersionBo.getChgTime());
        }

        if (StringUtils.isEmpty(getMonTime())) {
            setMonTime(battVersionBo.getMonTime());
        }

        if (StringUtils.isEmpty(getTueTime())) {
            setTueTime(battVersionBo.getTueTime());
        }

        if (StringUtils.isEmpty(getWedTime())) {
            setWedTime(battVersionBo.getWedTime());
        }

        if (StringUtils.isEmpty(getThuTime())) {
            setThuTime(battVersionBo.getThuTime());
        }

        if (StringUtils.isEmpty(getFriTime())) {
            setFriTime(battVersionBo.getFriTime());
        }

        if (StringUtils.isEmpty(getSatTime())) {
            setSatTime(battVersionBo.getSatTime());
        }

        if (StringUtils.isEmpty(getSunTime())) {
            setSunTime(battVersionBo.getSunTime());
        }

        if (StringUtils.isEmpty(getTouStartTime())) {
            setTouStartTime(battVersionBo.getTouStartTime());
        }
        if (StringUtils.isEmpty(getTouEndTime())) {
            setTouEndTime(battVersionBo.getTouEndTime());
        }


        if (getLastUpdate() == 0) {
            setLastUpdate(battVersionBo.getLastUpdate());
        }
    }

    public boolean isEquivalent(BattStatusBo battVersionBo) {
        // A null argument gives false. Unlike isSameAs, hcuEVContnsDistance, vin and userId play
        // no part here.
        if (battVersionBo == null) {
            return false;
        }
        // Strings use this record's equals, so a null battSoc or chgTime here throws
        // NullPointerException once the int checks before it pass. The schedule group is only
        // reached when this.model is 0: two model-1 records with different monTime are still
        // equivalent, and null schedule strings are never touched.
        if ((this.model != battVersionBo.model)
                || (this.socLimit != battVersionBo.socLimit)
                || (this.current != battVersionBo.current)
                || (this.obcSts != battVersionBo.obcSts)
                || (this.chgSts != battVersionBo.chgSts)
                || !this.battSoc.equals(battVersionBo.battSoc)
                || (this.socSts != battVersionBo.socSts)
                || (this.finishTime != battVersionBo.finishTime)
                || !this.chgTime.equals(battVersionBo.chgTime)
                || ((this.model == 0) && (
                !this.monTime.equals(battVersionBo.monTime)
                        || !(this.monFlag == battVersionBo.monFlag)
                        || !this.tueTime.equals(battVersionBo.tueTime)
                        || !(this.tueFlag == battVersionBo.tueFlag)
                        || !this.wedTime.equals(battVersionBo.wedTime)
                        || !(this.wedFlag == battVersionBo.wedFlag)
                        || !this.thuTime.equals(battVersionBo.thuTime)
                        || !(this.thuFlag == battVersionBo.thuFlag)
                        || !this.friTime.equals(battVersionBo.friTime)

                        || !(this.friFlag == battVersionBo.friFlag)
                        || !this.satTime.equals(battVersionBo.satTime)
                        || !(this.satFlag == battVersionBo.satFlag)
                        || !this.sunTime.equals(battVersionBo.sunTime)
                        || !(this.sunFlag == battVersionBo.sunFlag)
                        || !this.touStartTime.equals(battVersionBo.touStartTime)
                        || !this.touEndTime.equals(battVersionBo.touEndTime)
                        || !(this.touFlag == battVersionBo.touFlag)
        ))) {
            return false;
        }
        // Reached only when the first group matches; a differing lastUpdate alone makes the
        // records not equivalent.
        if ((this.isValid != battVersionBo.isValid)
                || (this.stopOrRevert != battVersionBo.stopOrRevert)
                || !(this.lastUpdate == battVersionBo.lastUpdate)) {
            return false;
        }

        return true;
    }

    public BatterySettingsBean getBatterySettingsBeanDate(){
        // Builds a new bean on each call. With model 0 each day's time is copied only when its
        // flag is exactly 1, so a flag of 2 leaves that day unset, just as 0 does.
        BatterySettingsBean mConfigureBean = new BatterySettingsBean();
        if (getModel() == 0){
            if (getMonFlag() == 1){
                mConfigureBean.setMondayUseTime(getMonTime());
            }
            if (getTueFlag() == 1){
                mConfigureBean.setTuesdayUseTime(getTueTime());
            }
            if (getWedFlag() == 1){
                mConfigureBean.setWednesdayUseTime(getWedTime());
            }
            if (getThuFlag() == 1){
                mConfigureBean.setThurdayUseTime(getThuTime());
            }
            if (getFriFlag() == 1){
                mConfigureBean.setFridayUseTime(getFriTime());
            }
            if (getSatFlag() == 1){
                mConfigureBean.setSaturdayUseTime(getSatTime());
            }
            if (getSunFlag() == 1){
                mConfigureBean.setSundayUseTime(getSunTime());
            }
            if (getTouFlag() == 1){
                // Empty times fall back to "23:00" and "05:00": a touStartTime of "22:00" with an
                // empty touEndTime gives 22:00 to 05:00.
                if ((!StringUtils.isEmpty(getTouStartTime()))) {
                    mConfigureBean.setDiscountStartTime(getTouStartTime());
                }else {
                    mConfigureBean.setDiscountStartTime("23:00");
                }
                if (!StringUtils.isEmpty(getTouEndTime())){
                    mConfigureBean.setDiscountEndTime(getTouEndTime());
                }else {
                    mConfigureBean.setDiscountEndTime("05:00");
                }
            }
        }
        // Set for every model as decimal strings, so a socLimit of 80 becomes "80". For a model
        // other than 0 these three are the only values set here.
        mConfigureBean.setMode(String.valueOf(getModel()));
        mConfigureBean.setSocLimit(String.valueOf(getSocLimit()));
        mConfigureBean.setCurrent(String.valueOf(getCurrent()));
        return mConfigureBean;
    }

    /**
     * @return model
     */
    public int getModel() {
        return model;
    }

    /**
     * @param model 要设置的 model
     */
    public void setModel(int model) {
        this.model = model;
    }

    /**
     * @return socLimit
     */
    public int getSocLimit() {
        return socLimit;
    }

    /**
     * @param socLimit 要设置的 socLimit
     */
    public void setSocLimit(int socLimit) {
        this.socLimit = socLimit;
    }

    /**
     * @return current
     */
    public int getCurrent() {
        return current;
    }

    /**
     * @param current 要设置的 current
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * @return obcSts
     */
    public int getObcSts() {
        return obcSts;
    }

    /**
     * @param obcSts 要设置的 obcSts
     */
    public void setObcSts(int obcSts) {
        this.obcSts = obcSts;
    }

    /**
     * @return chgSts
     */
    public int getChgSts() {
        return chgSts;
    }

    /**
     * @param chgSts 要设置的 chgSts
     */
    public void setChgSts(int chgSts) {
        this.chgSts = chgSts;
    }

    /**
     * @return battSoc
     */
    public String getOnlyBattSoc() {
        // Returns the stored text unchanged, including "--" and null; getBattSoc is the variant
        // that maps "--" to "".
        return battSoc;
    }

    public String getBattSoc() {
        // Only the exact text "--" becomes ""; null, "" and any other value such as "85" come back
        // unchanged.
        if (!StringUtils.isEmpty(battSoc)) {
            if ("--".equals(battSoc)) {
                return "";
            }
        }
        return battSoc;
    }
    /**
     * @param battSoc 要设置的 battSoc
     */
    public void setBattSoc(String battSoc) {
        this.battSoc = battSoc;
    }

    /**
     * @return socSts
     */
    public int getSocSts() {
        return socSts;
    }

    /**
     * @param socSts 要设置的 socSts
     */
    public void setSocSts(int socSts) {
        this.socSts = socSts;
    }

    /**
     * @return finishTime
     */
    public long getFinishTime() {
        return finishTime;
    }

    /**
     * @param finishTime 要设置的 finishTime
     */
    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * @return chgTime
     */
    public String getChgTime() {
        return chgTime;
    }

    /**
     * @param chgTime 要设置的 chgTime
     */
    public void setChgTime(String chgTime) {
        this.chgTime = chgTime;
    }

    /**
     * @return monTime
     */
    public String getMonTime() {
        return monTime;
    }

    /**
     * @param monTime 要设置的 monTime
     */
    public void setMonTime(String monTime) {
        this.monTime = monTime;
    }

    /**
     * @return monFlag
     */
    public int getMonFlag() {
        return monFlag;
    }

    /**
     * @param monFlag 要设置的 monFlag
     */
    public void setMonFlag(int monFlag) {
        this.monFlag = monFlag;
    }

    /**
     * @return tueTime
     */
    public String getTueTime() {
        return tueTime;
    }

    /**
     * @param tueTime 要设置的 tueTime
     */
    public void setTueTime(String tueTime) {
        this.tueTime = tueTime;
    }

    /**
     * @return tueFlag
     */
    public int getTueFlag() {
        return tueFlag;
    }

    /**
     * @param tueFlag 要设置的 tueFlag
     */
    public void setTueFlag(int tueFlag) {
        this.tueFlag = tueFlag;
    }

    /**
     * @return wedTime
     */
    public String getWedTime() {
        return wedTime;
    }

    /**
     * @param wedTime 要设置的 wedTime
     */
    public void setWedTime(String wedTime) {
        this.wedTime = wedTime;
    }

    /**
     * @return wedFlag
     */
    public int getWedFlag() {
        return wedFlag;
    }

    /**
     * @param wedFlag 要设置的 wedFlag
     */
    public void setWedFlag(int wedFlag) {
        this.wedFlag = wedFlag;
    }

    /**
     * @return thuTime
     */
    public String getThuTime() {
        return thuTime;
    }

    /**
     * @param thuTime 要设置的 thuTime
     */
    public void setThuTime(String thuTime) {
        this.thuTime = thuTime;
    }

    /**
     * @return thuFlag
     */
    public int getThuFlag() {
        return thuFlag;
    }

    /**
     * @param thuFlag 要设置的 thuFlag
     */
    public void setThuFlag(int thuFlag) {
        this.thuFlag = thuFlag;
    }

    /**
     * @return friTime
     */
    public String getFriTime() {
        return friTime;
    }

    /**
     * @param friTime 要设置的 friTime
     */
    public void setFriTime(String friTime) {
        this.friTime = friTime;
    }

    /**
     * @return friFlag
     */
    public int getFriFlag() {
        return friFlag;
    }

    /**
     * @param friFlag 要设置的 friFlag
     */
    public void setFriFlag(int friFlag) {
        this.friFlag = friFlag;
    }

    /**
     * @return satTime
     */
    public String getSatTime() {
        return satTime;
    }

    /**
     * @param satTime 要设置的 satTime
     */
    public void setSatTime(String satTime) {
        this.satTime = satTime;
    }

    /**
     * @return satFlag
     */
    public int getSatFlag() {
        return satFlag;
    }

    /**
     * @param satFlag 要设置的 satFlag
     */
    public void setSatFlag(int satFlag) {
        this.satFlag = satFlag;
    }

    /**
     * @return sunTime
     */
    public String getSunTime() {
        return sunTime;
    }

    /**
     * @param sunTime 要设置的 sunTime
     */
    public void setSunTime(String sunTime) {
        this.sunTime = sunTime;
    }

    /**
     * @return sunFlag
     */
    public int getSunFlag() {
        return sunFlag;
    }

    /**
     * @param sunFlag 要设置的 sunFlag
     */
    public void setSunFlag(int sunFlag) {
        this.sunFlag = sunFlag;
    }

    /**
     * Returns the raw value; the "23:00" fallback exists only in getBatterySettingsBeanDate.
     */
    public String getTouStartTime() {
        return touStartTime;
    }

    public void setTouStartTime(String touStartTime) {
        this.touStartTime = touStartTime;
    }

    /**
     * Returns the raw value; the "05:00" fallback exists only in getBatterySettingsBeanDate.
     */
    public String getTouEndTime() {
        return touEndTime;
    }

    public void setTouEndTime(String touEndTime) {
        this.touEndTime = touEndTime;
    }

    /**
     * @return isValid
     */
    public int getIsValid() {
        return isValid;
    }

    /**
     * @param isValid 要设置的 isValid
     */
    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    /**
     * @return stopOrRevert
     */
    public int getStopOrRevert() {
        return stopOrRevert;
    }

    /**
     * @param stopOrRevert 要设置的 stopOrRevert
     */
    public void setStopOrRevert(int stopOrRevert) {
        this.stopOrRevert = stopOrRevert;
    }

    /**
     * @return lastUpdate
     */
    public long getLastUpdate() {
        return lastUpdate;
    }

    /**
     * @param lastUpdate 要设置的 lastUpdate
     */
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * @return vin
     */
    public String getVin() {
        return vin;
    }

    /**
     * @param vin 要设置的 vin
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId 要设置的 userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Only 1 enables the start/end times in getBatterySettingsBeanDate, and isEquivalent compares
     * this flag only when model is 0.
     */
    public void setTouFlag(int touFlag) {
        this.touFlag = touFlag;
    }

    public int getTouFlag() {
        return touFlag;
    }

    public String getHcuEVContnsDistance() {
        // Same mapping as getBattSoc: exactly "--" reads as "", and anything else, including null,
        // is returned as stored. isSameAs and toString use the raw field, not this result.
        if (!StringUtils.isEmpty(hcuEVContnsDistance)) {
            if ("--".equals(hcuEVContnsDistance)) {
                return "";
            }
        }
        return hcuEVContnsDistance;
    }

    /**
     * 设置剩余可续航里程
     */
    public void setHcuEVContnsDistance(String hcuEVContnsDistance) {
        // Stored raw. isEquivalent ignores this field, so changing it alone keeps two records
        // equivalent while isSameAs reports them as different.
        this.hcuEVContnsDistance = hcuEVContnsDistance;
    }


}
