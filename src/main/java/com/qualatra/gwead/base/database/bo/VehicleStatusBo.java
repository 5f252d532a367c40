/*
 * Holds one vehicle status snapshot as plain fields. These are int status codes for doors, lock,
 * trunk, windows and others; string readings for distance, fuel, tires and averages; two long
 * timestamps; and the vin and userId it belongs to. Callers fill it through setters, then compare
 * two snapshots with isSameAs or isSameValue, copy one with getCopyData, or fill gaps from another
 * snapshot with fillBlankFrom. getCopyData and isSameAs name every field by hand. isSameValue
 * names all but vin and userId, toString all but hasVehicleState, and fillBlankFrom only the
 * string readings and timestamps, so a new field must be added to each of these to be copied,
 * compared, printed or merged.
 */
package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.tools.StringUtils;

public class VehicleStatusBo
{
    /**
     * Per-tire state strings; both comparison methods check each of them, and fillBlankFrom fills
     * each one separately when it is empty here.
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
     * Only the value 1 makes toString print the fields; any other value, including the default 0,
     * yields the fixed text "have no status". Both comparisons treat it as an ordinary field, and
     * fillBlankFrom never changes it.
     */
    private int hasVehicleState;
    /**
     * The door, lock, trunk, window and srSts codes are ints defaulting to 0; fillBlankFrom never
     * fills them, so a 0 here is still 0 after a merge.
     */
    private int drvDoorSts;
    private int rlDoorSts;
    private int passDoorSts;
    private int rrDoorSts;
    private int drvDoorLock;
    private int trunkSts;
    private int drvWinSts;
    private int rlWinSts;
    private int passWinSts;
    private int rrWinSts;
    private int srSts;
    /**
     * vehTotDis and remainFuel each pair a string reading with an int status field; only the
     * string half is filled by fillBlankFrom, and the status half keeps its own value.
     */
    private String vehTotDis;
    private int vehTotDisSts;
    private String remainFuel;
    private int remainFuelSts;
    /**
     * Tire pressure and temperature readings are strings; each of the four positions is merged and
     * compared on its own, so one empty pressure is filled without touching the others.
     */
    private String drvTirePress;
    private String rlTirePress;
    private String passTirePress;
    private String rrTirePress;
    private String drvTireTemp;
    private String rlTireTemp;
    private String passTireTemp;
    private String rrTireTemp;
    /**
     * tireSts, like apptAirSts below, is an int that is compared and copied but never filled from
     * another snapshot.
     */
    private int tireSts;
    private String aveFuel;
    private String aveBatt;
    private int apptAirSts;
    /**
     * Both timestamps default to 0, which fillBlankFrom treats as unset; both comparisons test
     * them with ==, so snapshots that differ only in time are not equal.
     */
    private long uploadTime;
    private long lastUpdate;
    /**
     * vin and userId take part in getCopyData, isSameAs and toString but not in isSameValue or
     * fillBlankFrom, so a merge never changes which vehicle or user this object carries.
     */
    private String vin;
    private String userId;

    /**
     * 获得对象的一个拷贝
     *
     * @return 车辆状态实例
     */
    public VehicleStatusBo getCopyData()
    {
        // Builds a fresh instance and assigns each field directly instead of through setters. The
        // copy is shallow: String fields share references with the original, which is harmless
        // because Java strings cannot change in place, and later setter calls on either object do
        // not affect the other.
        VehicleStatusBo copyData = new VehicleStatusBo();

        copyData.hasVehicleState = this.hasVehicleState;
        copyData.drvDoorSts = this.drvDoorSts;
        copyData.rlDoorSts = this.rlDoorSts;
        copyData.passDoorSts = this.passDoorSts;
        copyData.rrDoorSts = this.rrDoorSts;
        copyData.drvDoorLock = this.drvDoorLock;
        copyData.trunkSts = this.trunkSts;
        copyData.drvWinSts = this.drvWinSts;
        copyData.rlWinSts = this.rlWinSts;
        copyData.passWinSts = this.passWinSts;
        copyData.rrWinSts = this.rrWinSts;
        copyData.srSts = this.srSts;
        copyData.vehTotDis = this.vehTotDis;
        copyData.vehTotDisSts = this.vehTotDisSts;
        copyData.remainFuel = this.remainFuel;
        copyData.remainFuelSts = this.remainFuelSts;
        copyData.drvTirePress = this.drvTirePress;
        copyData.rlTirePress = this.rlTirePress;
        copyData.passTirePress = this.passTirePress;
        copyData.rrTirePress = this.rrTirePress;
        copyData.drvTireTemp = this.drvTireTemp;
        copyData.rlTireTemp = this.rlTireTemp;
        copyData.passTireTemp = this.passTireTemp;
        copyData.rrTireTemp = this.rrTireTemp;
        copyData.drvTirePressState = this.drvTirePressState;
        copyData.rlTirePressState = this.rlTirePressState;
        copyData.passTirePressState = this.passTirePressState;
        copyData.rrTirePressState = this.rrTirePressState;
        copyData.drvTireTempState = this.drvTireTempState;
        copyData.rlTireTempState = this.rlTireTempState;
        copyData.passTireTempState = this.passTireTempState;
        copyData.rrTireTempState = this.rrTireTempState;

        copyData.tireSts = this.tireSts;
        copyData.aveFuel = this.aveFuel;
        copyData.aveBatt = this.aveBatt;
        copyData.apptAirSts = this.apptAirSts;
        copyData.uploadTime = this.uploadTime;
        copyData.lastUpdate = this.lastUpdate;

        // The identity fields are copied as well, so the copy keeps the same vin and userId as the
        // source.
        copyData.vin = this.vin;
        copyData.userId = this.userId;

        return copyData;
    }

    /**
     * 对比对象状态是否相同
     * @param vstr 车辆状态实例B
     * @return 比较结果
     */
    public boolean isSameAs(VehicleStatusBo vstr)
    {
        // A null argument returns false instead of throwing; isSameValue has no such guard.
        if (vstr == null)
        {
            return false;
        }
        // Every field must match, including vin, userId and both timestamps; ints and longs are
        // compared with ==, strings through StringUtils.isEqual. The && chain stops at the first
        // mismatch, so later fields are not read once one differs. Example: two snapshots with
        // identical readings but uploadTime 5 and 6 give false.
        return this.hasVehicleState == vstr.hasVehicleState && this.drvDoorSts == vstr.drvDoorSts
                && this.rlDoorSts == vstr.rlDoorSts && this.passDoorSts == vstr.passDoorSts
                && this.rrDoorSts == vstr.rrDoorSts && this.drvDoorLock == vstr.drvDoorLock
                && this.trunkSts == vstr.trunkSts
                && this.drvWinSts == vstr.drvWinSts
                && this.rlWinSts == vstr.rlWinSts
                && this.passWinSts == vstr.passWinSts
                && this.rrWinSts == vstr.rrWinSts
                && this.srSts == vstr.srSts
                && StringUtils.isEqual(this.vehTotDis, vstr.vehTotDis)
                && this.vehTotDisSts == vstr.vehTotDisSts
                && StringUtils.isEqual(this.remainFuel, vstr.remainFuel)
                && this.remainFuelSts == vstr.remainFuelSts
                && StringUtils.isEqual(this.drvTirePress, vstr.drvTirePress)
                && StringUtils.isEqual(this.rlTirePress, vstr.rlTirePress)
                && StringUtils.isEqual(this.passTirePress, vstr.passTirePress)
                && StringUtils.isEqual(this.rrTirePress, vstr.rrTirePress)
                && StringUtils.isEqual(this.drvTireTemp, vstr.drvTireTemp)
                && StringUtils.isEqual(this.rlTireTemp, vstr.rlTireTemp)
                && StringUtils.isEqual(this.passTireTemp, vstr.passTireTemp)
                && StringUtils.isEqual(this.rrTireTemp, vstr.rrTireTemp)
                && StringUtils.isEqual(this.drvTirePressState, vstr.drvTirePressState)
                && StringUtils.isEqual(this.rlTirePressState, vstr.rlTirePressState)
                && StringUtils.isEqual(this.passTirePressState, vstr.passTirePressState)
                && StringUtils.isEqual(this.rrTirePressState, vstr.rrTirePressState)
                && StringUtils.isEqual(this.drvTireTempState, vstr.drvTireTempState)
                && StringUtils.isEqual(this.rlTireTempState, vstr.rlTireTempState)
                && StringUtils.isEqual(this.passTireTempState, vstr.passTireTempState)
                && StringUtils.isEqual(this.rrTireTempState, vstr.rrTireTempState)
                && this.tireSts == vstr.tireSts
                && StringUtils.isEqual(this.aveFuel, vstr.aveFuel)
                && StringUtils.isEqual(this.aveBatt, vstr.aveBatt) && this.apptAirSts == vstr.apptAirSts
                && this.uploadTime == vstr.uploadTime && this.lastUpdate == vstr.lastUpdate
                && StringUtils.isEqual(this.vin, vstr.vin) && StringUtils.isEqual(this.userId, vstr.userId);
    }

    /**
     * 转成String
     * @return string
     */
    @Override
    public String toString()
    {
        // Example: with hasVehicleState 1 the result has one "name=value" line per field, each
        // ending in a newline; with 0 or 2 it is "have no status". Null string fields print as
        // "null" because string concatenation converts them.
        if (hasVehicleState == 1)
        {
            return "drvDoorSts=" + String.valueOf(drvDoorSts) + "\nrlDoorSts=" + String.valueOf(rlDoorSts)
                    + "\npassDoorSts=" + String.valueOf(passDoorSts) + "\nrrDoorSts=" + String.valueOf(rrDoorSts)
                    + "\ndrvDoorLock=" + String.valueOf(drvDoorLock)
                    + "\ntrunkSts=" + String.valueOf(trunkSts)
                    + "\ndrvWinSts=" + String.valueOf(drvWinSts)
                    + "\nrlWinSts=" + String.valueOf(rlWinSts)
                    + "\npassWinSts=" + String.valueOf(passWinSts)
                    + "\nrrWinSts=" + String.valueOf(rrWinSts)
                    + "\nsrSts=" + String.valueOf(srSts) + "\nvehTotDis=" + vehTotDis
                    + "\nvehTotDisSts=" + String.valueOf(vehTotDisSts)
                    + "\nremainFuel=" + remainFuel + "\nremainFuelSts=" + String.valueOf(remainFuelSts)
                    + "\ndrvTirePress=" + drvTirePress + "\nrlTirePress=" + rlTirePress
                    + "\npassTirePress=" + passTirePress + "\nrrTirePress=" + rrTirePress
                    + "\ndrvTireTemp=" + drvTireTemp + "\nrlTireTemp=" + rlTireTemp
                    + "\npassTireTemp=" + passTireTemp + "\nrrTireTemp=" + rrTireTemp
                    + "\ndrvTirePressState=" + drvTirePressState + "\nrlTirePressState=" + rlTirePressState
                    + "\npassTirePressState=" + passTirePressState + "\nrrTirePressState=" + rrTirePressState
                    + "\ndrvTireTempState=" + drvTireTempState + "\nrlTireTempState=" + rlTireTempState
                    + "\npassTireTempState=" + passTireTempState + "\nrrTireTempState=" + rrTireTempState
                    + "\ntireSts=" + String.valueOf(tireSts)
                    + "\naveFuel=" + aveFuel + "\naveBatt=" + aveBatt
                    + "\napptAirSts=" + String.valueOf(apptAirSts)
                    + "\nuploadTime=" + uploadTime + "\nlastUpdate=" + lastUpdate
                    + "\nvin=" + vin + "\nuserId=" + userId + "\n";
        }
        else
        {
            return "have no status";
        }
    }

    /**
     * 用另一个车辆状态补全本对象的空字段
     * @param oth 车辆状态B
     */
    public void fillBlankFrom(VehicleStatusBo oth)
    {
        // Each string field here is replaced from oth only when StringUtils.isEmpty reports it
        // empty; a non-empty value is kept even when oth holds a different one. Example:
        // this.aveFuel empty and oth.aveFuel "x" leaves "x", while this.aveFuel "y" stays "y". oth
        // is read only inside the branches that are taken, so a null oth throws
        // NullPointerException only when some field here needs filling.
        if (StringUtils.isEmpty(getVehTotDis()))
        {
            // The value taken from oth is not checked, so an empty or null value there is copied
            // as it is and the field stays blank.
            setVehTotDis(oth.getVehTotDis());
        }

        if (StringUtils.isEmpty(getRemainFuel()))
        {
            setRemainFuel(oth.getRemainFuel());
        }

        if (StringUtils.isEmpty(getDrvTirePress()))
        {
            setDrvTirePress(oth.getDrvTirePress());
        }

        if (StringUtils.isEmpty(getRlTirePress()))
        {
            setRlTirePress(oth.getRlTirePress());
        }

        if (StringUtils.isEmpty(getPassTirePress()))
        {
            setPassTirePress(oth.getPassTirePress());
        }

        if (StringUtils.isEmpty(getRrTirePress()))
        {
            setRrTirePress(oth.getRrTirePress());
        }

        if (StringUtils.isEmpty(getDrvTireTemp()))
        {
            setDrvTireTemp(oth.getDrvTireTemp());
        }

        if (StringUtils.isEmpty(getRlTireTemp()))
        {
            setRlTireTemp(oth.getRlTireTemp());
        }

        if (StringUtils.isEmpty(getPassTireTemp()))
        {
            setPassTireTemp(oth.getPassTireTemp());
        }

        if (StringUtils.isEmpty(getRrTireTemp()))
        {
            setRrTireTemp(oth.getRrTireTemp());
        }

        // The per-tire state strings follow the same rule as the readings above, one position at a
        // time.
        if (StringUtils.isEmpty(getDrvTirePressState()))
        {
            setDrvTirePressState(oth.getDrvTirePressState());
        }

        if (StringUtils.isEmpty(getRlTirePressState()))
        {
            setRlTirePressState(oth.getRlTirePressState());
        }

        if (StringUtils.isEmpty(getPassTirePressState()))
        {
            setPassTirePressState(oth.getPassTirePressState());
        }

        if (StringUtils.isEmpty(getRrTirePressState()))
        {
            setRrTirePressState(oth.getRrTirePressState());
        }


        // Temperature states are filled independently of pressure states, so one can be filled
        // while the other keeps its own value.
        if (StringUtils.isEmpty(getDrvTireTempState()))
        {
            setDrvTireTempState(oth.getDrvTireTempState());
        }

        if (StringUtils.isEmpty(getRlTireTempState()))
        {
            setRlTireTempState(oth.getRlTireTempState());
        }

        if (StringUtils.isEmpty(getPassTireTempState()))
        {
            setPassTireTempState(oth.getPassTireTempState());
        }

        if (StringUtils.isEmpty(getRrTireTempState()))
        {
            setRrTireTempState(oth.getRrTireTempState());
        }
        // The two averages are filled the same way; their related int fields are left unchanged.
        if (StringUtils.isEmpty(getAveFuel()))
        {
            setAveFuel(oth.getAveFuel());
        }
        if (StringUtils.isEmpty(getAveBatt()))
        {
            setAveBatt(oth.getAveBatt());
        }
        // Timestamps use 0 rather than emptiness as the unset marker. Example: uploadTime 0 with
        // oth's 5 becomes 5, while uploadTime 3 stays 3. A real timestamp of 0 is replaced as
        // well.
        if (getUploadTime() == 0)
        {
            setUploadTime(oth.getUploadTime());
        }
        if (getLastUpdate() == 0)
        {
            setLastUpdate(oth.getLastUpdate());
        }
    }

    /**
     * 判断字符串是否相同
     * @param s1 第一个字符串
     * @param s2 第二个字符串
     * @return boolen变量,true相同,false不相同
     */
    private boolean isSameString(String s1, String s2)
    {
        // Returns false when exactly one side is null. Example: ("a", null) and (null, "a") give
        // false, (null, null) gives true in the next branch, ("a", "a") gives true and ("a", "b")
        // false through equals. The null tests come first so that equals is only ever called on a
        // non-null s1.
        if (s1 == null && s2 != null || s1 != null && s2 == null)
        {
            return false;
        }
        else
        {
            if (s1 == null && s2 == null)
            {
                return true;
            }
            else
            {
                return s1.equals(s2);
            }
        }
    }

    /**
     * 判断内容是否相同
     * @param o 车辆状态
     * @return boolen变量,true相同,false不相同
     */
    public boolean isSameValue(VehicleStatusBo o)
    {
        // Compares the same fields as isSameAs except vin and userId, with strings checked through
        // isSameString. Snapshots from different vehicles or users with equal readings and
        // timestamps therefore count as equal. There is no null check, so passing null throws
        // NullPointerException at the first field access.
        return this.hasVehicleState == o.hasVehicleState && this.drvDoorSts == o.drvDoorSts
                && this.rlDoorSts == o.rlDoorSts
                && this.passDoorSts == o.passDoorSts && this.rrDoorSts == o.rrDoorSts
                && this.drvDoorLock == o.drvDoorLock
                && this.trunkSts == o.trunkSts && this.drvWinSts == o.drvWinSts
                && this.rlWinSts == o.rlWinSts
                && this.passWinSts == o.passWinSts
                && this.rrWinSts == o.rrWinSts && this.srSts == o.srSts
                && isSameString(this.vehTotDis, o.vehTotDis)
                && this.vehTotDisSts == o.vehTotDisSts
                && isSameString(this.remainFuel, o.remainFuel)
                && this.remainFuelSts == o.remainFuelSts
                && isSameString(this.drvTirePress, o.drvTirePress)
                && isSameString(this.rlTirePress, o.rlTirePress)
                && isSameString(this.passTirePress, o.passTirePress)
                && isSameString(this.rrTirePress, o.rrTirePress)
                && isSameString(this.drvTireTemp, o.drvTireTemp)
                && isSameString(this.rlTireTemp, o.rlTireTemp)
                && isSameString(this.passTireTemp, o.passTireTemp)
                && isSameString(this.rrTireTemp, o.rrTireTemp)
                && isSameString(this.drvTirePressState, o.drvTirePressState)
                && isSameString(this.rlTirePressState, o.rlTirePressState)
                && isSameString(this.passTirePressState, o.passTirePressState)
                && isSameString(this.rrTirePressState, o.rrTirePressState)
                && isSameString(this.drvTireTempState, o.drvTireTempState)
                && isSameString(this.rlTireTempState, o.rlTireTempState)
                && isSameString(this.passTireTempState, o.passTireTempState)
                && isSameString(this.rrTireTempState, o.rrTireTempState)
                && this.tireSts == o.tireSts
                && isSameString(this.aveFuel, o.aveFuel)
                && isSameString(this.aveBatt, o.aveBatt) && this.apptAirSts == o.apptAirSts
                 && this.uploadTime == o.uploadTime && this.lastUpdate == o.lastUpdate;
    }

    public int getHasVehicleState()
    {
        return hasVehicleState;
    }

    /**
     * Set this to 1 before calling toString to get the full field listing instead of "have no
     * status".
     */
    public void setHasVehicleState(int hasVehicleState)
    {
        this.hasVehicleState = hasVehicleState;
    }

    public int getDrvDoorSts()
    {
        return drvDoorSts;
    }

    public void setDrvDoorSts(int drvDoorSts)
    {
        this.drvDoorSts = drvDoorSts;
    }

    public int getRlDoorSts()
    {
        return rlDoorSts;
    }

    public void setRlDoorSts(int rlDoorSts)
    {
        this.rlDoorSts = rlDoorSts;
    }

    public int getPassDoorSts()
    {
        return passDoorSts;
    }

    public void setPassDoorSts(int passDoorSts)
    {
        this.passDoorSts = passDoorSts;
    }

    public int getRrDoorSts()
    {
        return rrDoorSts;
    }

    public void setRrDoorSts(int rrDoorSts)
    {
        this.rrDoorSts = rrDoorSts;
    }

    public int getDrvDoorLock()
    {
        return drvDoorLock;
    }

    public void setDrvDoorLock(int drvDoorLock)
    {
        this.drvDoorLock = drvDoorLock;
    }

    public int getTrunkSts()
    {
        return trunkSts;
    }

    public void setTrunkSts(int trunkSts)
    {
        this.trunkSts = trunkSts;
    }

    public int getDrvWinSts()
    {
        return drvWinSts;
    }

    public void setDrvWinSts(int drvWinSts)
    {
        this.drvWinSts = drvWinSts;
    }

    public int getRlWinSts()
    {
        return rlWinSts;
    }

    public void setRlWinSts(int rlWinSts)
    {
        this.rlWinSts = rlWinSts;
    }

    public int getPassWinSts()
    {
        return passWinSts;
    }

    public void setPassWinSts(int passWinSts)
    {
        this.passWinSts = passWinSts;
    }

    public int getRrWinSts()
    {
        return rrWinSts;
    }

    public void setRrWinSts(int rrWinSts)
    {
        this.rrWinSts = rrWinSts;
    }

    public int getSrSts()
    {
        return srSts;
    }

    public void setSrSts(int srSts)
    {
        this.srSts = srSts;
    }

    public String getVehTotDis()
    {
        return vehTotDis;
    }

    /**
     * fillBlankFrom reads and writes vehTotDis through this getter and setter, as it does for
     * every string field it fills.
     */
    public void setVehTotDis(String vehTotDis)
    {
        this.vehTotDis = vehTotDis;
    }

    public int getVehTotDisSts()
    {
        return vehTotDisSts;
    }

    public void setVehTotDisSts(int vehTotDisSts)
    {
        this.vehTotDisSts = vehTotDisSts;
    }

    public String getRemainFuel()
    {
        return remainFuel;
    }

    /**
     * Setting an empty value here lets a later fillBlankFrom replace it from the other snapshot.
     */
    public void setRemainFuel(String remainFuel)
    {
        this.remainFuel = remainFuel;
    }

    public int getRemainFuelSts()
    {
        return remainFuelSts;
    }

    public void setRemainFuelSts(int remainFuelSts)
    {
        this.remainFuelSts = remainFuelSts;
    }

    public String getDrvTirePress()
    {
        return drvTirePress;
    }

    public void setDrvTirePress(String drvTirePress)
    {
        this.drvTirePress = drvTirePress;
    }

    public String getRlTirePress()
    {
        return rlTirePress;
    }

    public void setRlTirePress(String rlTirePress)
    {
        this.rlTirePress = rlTirePress;
    }

    public String getPassTirePress()
    {
        return passTirePress;
    }

    public void setPassTirePress(String passTirePress)
    {
        this.passTirePress = passTirePress;
    }

    public String getRrTirePress()
    {
        return rrTirePress;
    }

    public void setRrTirePress(String rrTirePress)
    {
        this.rrTirePress = rrTirePress;
    }

    public String getDrvTireTemp()
    {
        return drvTireTemp;
    }

    public void setDrvTireTemp(String drvTireTemp)
    {
        this.drvTireTemp = drvTireTemp;
    }

    public String getRlTireTemp()
    {
        return rlTireTemp;
    }

    public void setRlTireTemp(String rlTireTemp)
    {
        this.rlTireTemp = rlTireTemp;
    }

    public String getPassTireTemp()
    {
        return passTireTemp;
    }

    public void setPassTireTemp(String passTireTemp)
    {
        this.passTireTemp = passTireTemp;
    }

    public String getRrTireTemp()
    {
        return rrTireTemp;
    }

    public void setRrTireTemp(String rrTireTemp)
    {
        this.rrTireTemp = rrTireTemp;
    }

    public int getTireSts()
    {
        return tireSts;
    }

    /**
     * tireSts is never touched by fillBlankFrom, so only this setter or getCopyData changes it.
     */
    public void setTireSts(int tireSts)
    {
        this.tireSts = tireSts;
    }

    public String getAveFuel()
    {
        return aveFuel;
    }

    public void setAveFuel(String aveFuel)
    {
        this.aveFuel = aveFuel;
    }

    public String getAveBatt()
    {
        return aveBatt;
    }

    public void setAveBatt(String aveBatt)
    {
        this.aveBatt = aveBatt;
    }

    public int getApptAirSts()
    {
        return apptAirSts;
    }

    public void setApptAirSts(int apptAirSts)
    {
        this.apptAirSts = apptAirSts;
    }

    public long getUploadTime()
    {
        return uploadTime;
    }

    /**
     * Setting 0 marks the upload time as unset, so a later fillBlankFrom takes the other
     * snapshot's value.
     */
    public void setUploadTime(long uploadTime)
    {
        this.uploadTime = uploadTime;
    }

    public long getLastUpdate()
    {
        return lastUpdate;
    }

    /**
     * The same 0-means-unset rule applies to lastUpdate during fillBlankFrom.
     */
    public void setLastUpdate(long lastUpdate)
    {
        this.lastUpdate = lastUpdate;
    }

    public String getVin()
    {
        return vin;
    }

    /**
     * A differing vin alone leaves isSameValue true but makes isSameAs false.
     */
    public void setVin(String vin)
    {
        this.vin = vin;
    }

    public String getUserId()
    {
        return userId;
    }

    /**
     * userId behaves like vin: isSameAs checks it, isSameValue and fillBlankFrom ignore it.
     */
    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getDrvTirePressState()
    {
        return drvTirePressState;
    }

    /**
     * The state setters below are what fillBlankFrom calls to fill empty per-tire states.
     */
    public void setDrvTirePressState(String drvTirePressState)
    {
        this.drvTirePressState = drvTirePressState;
    }

    public String getRlTirePressState()
    {
        return rlTirePressState;
    }

    public void setRlTirePressState(String rlTirePressState)
    {
        this.rlTirePressState = rlTirePressState;
    }

    public String getPassTirePressState()
    {
        return passTirePressState;
    }

    public void setPassTirePressState(String passTirePressState)
    {
        this.passTirePressState = passTirePressState;
    }

    public String getRrTirePressState()
    {
        return rrTirePressState;
    }

    public void setRrTirePressState(String rrTirePressState)
    {
        this.rrTirePressState = rrTirePressState;
    }

    public String getDrvTireTempState()
    {
        return drvTireTempState;
    }

    public void setDrvTireTempState(String drvTireTempState)
    {
        this.drvTireTempState = drvTireTempState;
    }

    public String getRlTireTempState()
    {
        return rlTireTempState;
    }

    public void setRlTireTempState(String rlTireTempState)
    {
        this.rlTireTempState = rlTireTempState;
    }

    public String getPassTireTempState()
    {
        return passTireTempState;
    }

    public void setPassTireTempState(String passTireTempState)
    {
        this.passTireTempState = passTireTempState;
    }

    public String getRrTireTempState()
    {
        return rrTireTempState;
    }

    /**
     * fillBlankFrom ends its state fills with this setter before moving on to the averages and
     * timestamps.
     */
    public void setRrTireTempState(String rrTireTempState)
    {
        this.rrTireTempState = rrTireTempState;
    }

}
