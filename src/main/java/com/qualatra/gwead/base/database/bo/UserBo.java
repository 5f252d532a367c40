/*
 * Holds one user's profile, location and credential fields as a mutable bean with getters and
 * setters. Callers can take a snapshot with getCopyData, test it against another instance field by
 * field with isSameAs, and fill its VIN and coordinates from another instance with fillMissing.
 * StringUtils supplies the string equality and emptiness tests, while the coordinates are compared
 * with plain ==. No method synchronizes, so an instance shared across threads needs outside
 * locking.
 */
package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.tools.StringUtils;

public class UserBo {

    private String userId;

    private String account;

    private String name;

    /**
     * fillMissing treats an empty value, as judged by StringUtils.isEmpty, as missing and replaces
     * it with the other instance's VIN.
     */
    private String selectedVin;

    // 经度
    private double lon;

    // 纬度
    private double lat;

    // 用户角色和身份
    private String userType;

    // api token id
    private String tokenId;

    // 紧急联系人姓名
    private String emergencyName;

    // 紧急联系人联系方式
    private String emergencyPhone;

    // 证件号
    private String cardNo;

    // 图片ID
    private String iconId;

    // 昵称
    private String nickName;

    // 证件冲突标识
    private String idNoConflict;

    // 证件冲突提示语句
    private String idNoConflictMsg;

    /**
     * This is stored as a String rather than a boolean, so isSameAs compares it through
     * StringUtils.isEqual like the other text fields.
     */
    private String hasPwd;// 是否设置密码

    /**
     * This is kept apart from userId. Both are copied and compared on their own, and neither is
     * ever set from the other.
     */
    private String suserId; // 用户id

    private String nick; // 昵称

    private String avatar; // 头像

    /**
     * getCopyData copies this and isSameAs compares it, so a changed token alone is enough to make
     * two instances differ.
     */
    private String ptToken; // 凭证

    /**
     * 功能描述 :保存用户信息
     */
    public UserBo() {
        super();
    }

    /**
     * 功能描述 :获取本类数据对象
     */
    public UserBo getCopyData() {
        // Assigns fields straight into a new instance instead of going through the setters. String
        // values are shared by reference, and since each setter replaces the reference rather than
        // changing the string, later setter calls on the source do not show up in the copy.
        UserBo cp = new UserBo();

        cp.userId = this.userId;
        cp.account = this.account;
        cp.name = this.name;
        cp.selectedVin = this.selectedVin;
        cp.lon = this.lon;
        cp.lat = this.lat;
        cp.userType = this.userType;
        cp.tokenId = this.tokenId;
        cp.emergencyName = this.emergencyName;
        cp.emergencyPhone = this.emergencyPhone;
        cp.cardNo = this.cardNo;
        cp.iconId = this.iconId;
        cp.hasPwd = this.hasPwd;
        cp.suserId = this.suserId;
        cp.nick = this.nick;
        cp.avatar = this.avatar;
        cp.ptToken = this.ptToken;
        return cp;
    }

    /**
     * 功能描述 : 与指定数据对象是否一致
     */
    public boolean isSameAs(UserBo se) {
        // A null argument returns false without reading any field.
        boolean result = se != null;

        if (result) {
            // Each comparison is folded in with &=, which does not short-circuit. Every listed
            // field is therefore compared even after the first mismatch, and the result stays true
            // only if all of them match.
            result &= StringUtils.isEqual(userId, se.userId);
            result &= StringUtils.isEqual(account, se.account);
            result &= StringUtils.isEqual(selectedVin, se.selectedVin);
            // Coordinates are compared with exact double equality. For example, 0.0 and -0.0 count
            // as equal, while NaN matches nothing, not even another NaN.
            result &= lon == se.lon;
            result &= lat == se.lat;
            result &= StringUtils.isEqual(name, se.name);
            result &= StringUtils.isEqual(userType, se.userType);
            result &= StringUtils.isEqual(emergencyName, se.emergencyName);
            result &= StringUtils.isEqual(emergencyPhone, se.emergencyPhone);
            result &= StringUtils.isEqual(cardNo, se.cardNo);
            result &= StringUtils.isEqual(hasPwd, se.hasPwd);
            result &= StringUtils.isEqual(suserId, se.suserId);
            result &= StringUtils.isEqual(nick, se.nick);
            result &= StringUtils.isEqual(avatar, se.avatar);
            result &= StringUtils.isEqual(ptToken, se.ptToken);
            result &= StringUtils.isEqual(tokenId, se.tokenId);
        }

        return result;
    }

    /**
     * 功能描述 : 用指定数据对象补齐缺失项
     */
    public void fillMissing(UserBo se) {
        // se is only read inside a branch whose field needs filling. A null se therefore passes
        // when the VIN, lat and lon are all set, and it throws NullPointerException as soon as one
        // of them is missing. Fields that are already set are never overwritten.
        if (StringUtils.isEmpty(getSelectedVin())) {
            setSelectedVin(se.getSelectedVin());
        }

        // Zero counts as missing. Worked example: with lat 0 and se lat 31.2, lat becomes 31.2,
        // while a non-zero lat such as 30.5 stays as it is. Lat and lon are checked separately, so
        // one can be filled while the other is kept.
        if (getLat() == 0) {
            setLat(se.getLat());
        }

        if (getLon() == 0) {
            setLon(se.getLon());
        }
    }

    /**
     * 功能描述 : 设置
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 功能描述 :获取
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 功能描述 : 设置
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * 功能描述 :获取
     */
    public String getAccount() {
        return account;
    }

    /**
     * 功能描述 : 设置
     */
    public void setSelectedVin(String selectedVin) {
        this.selectedVin = selectedVin;
    }

    /**
     * 功能描述 :获取
     */
    public String getSelectedVin() {
        return selectedVin;
    }

    /**
     * 功能描述 : 设置
     */
    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * 功能描述 :获取
     */
    public double getLon() {
        return lon;
    }

    /**
     * 功能描述 : 设置
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * 功能描述 :获取
     */
    public double getLat() {
        return lat;
    }

    /**
     * 功能描述 : 设置
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * 功能描述 :获取
     */
    public String getUserType() {
        return userType;
    }

    /**
     * 功能描述 : 设置
     */
    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * 功能描述 :获取
     */
    public String getTokenId() {
        return tokenId;
    }

    /**
     * 功能描述 : 获取
     */
    public String getName() {
        return name;
    }

    /**
     * 功能描述 : 设置
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 功能描述 : 紧急联系人号码
     */
    public String getEmergencyPhone() {
        return emergencyPhone;
    }

    /**
     * 功能描述 : 设置
     */
    public void setEmergencyPhone(String emergencyPhone) {
        this.emergencyPhone = emergencyPhone;
    }

    /**
     * 功能描述 :紧急联系人姓名
     */
    public String getEmergencyName() {
        return emergencyName;
    }

    /**
     * 功能描述 : 设置
     */
    public void setEmergencyName(String emergencyName) {
        this.emergencyName = emergencyName;
    }

    /**
     * 功能描述 :获取用户证件号
     */
    public String getCardNo() {
        return cardNo;
    }

    /**
     * 功能描述 : 设置
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * 功能描述 : 获取
     */
    public String getIconId() {
        return iconId;
    }

    /**
     * 功能描述 : 设置
     */
    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    /**
     * 功能描述 : 获取
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * 功能描述 : 设置
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 功能描述 :获取 证件冲突标识
     */
    public String getIdNoConflict() {
        return idNoConflict;
    }

    /**
     * 功能描述 : 设置
     */
    public void setIdNoConflict(String idNoConflict) {
        this.idNoConflict = idNoConflict;
    }

    /**
     * 功能描述 :获取 证件冲突提示语句
     */
    public String getIdNoConflictMsg() {
        return idNoConflictMsg;
    }

    /**
     * 功能描述 : 设置
     */
    public void setIdNoConflictMsg(String idNoConflictMsg) {
        this.idNoConflictMsg = idNoConflictMsg;
    }

    /**
     * 功能描述 : 获取
     */
    public String getHasPwd() {
        return hasPwd;
    }

    /**
     * 功能描述 : 设置
     */
    public void setHasPwd(String hasPwd) {
        this.hasPwd = hasPwd;
    }

    /**
     * 功能描述 : 用户id
     */
    public String getSuserId() {
        return suserId;
    }

    /**
     * 功能描述 : 设置
     */
    public void setSuserId(String suserId) {
        this.suserId = suserId;
    }

    /**
     * 功能描述 : 昵称
     */
    public String getNick() {
        return nick;
    }

    /**
     * 功能描述 : 设置
     */
    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * 功能描述 : 头像
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * 功能描述 : 设置
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 功能描述 :访问令牌
     */
    public String getPtToken() {
        return ptToken;
    }

    /**
     * 功能描述 : 设置
     */
    public void setPtToken(String ptToken) {
        this.ptToken = ptToken;
    }
}
