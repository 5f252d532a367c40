/*
 * Keeps the app's user records in a USER table through DatabaseManager and maps them to UserBo
 * objects. Reads run a query, walk the cursor and hand each row to fillUser, which copies
 * non-empty columns into a UserBo by column name. saveUser is the write entry point: it needs an
 * account and a user id, blanks TOKEN_ID on every row when the incoming user carries a token, then
 * inserts or updates depending on whether a row with that USER_ID exists. getCurrentUser returns
 * the first row with a non-empty token, so that clearing step is what lets the most recently saved
 * token holder become the current user. The single-field updates target either a user id passed in
 * or the one AppConfigParam reports for the context.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each instance holds its own context and the DatabaseManager taken from that context; all SQL
 * runs through that manager.
 */
public class UserTableMgr {
    /**
     * Set once in the constructor; reads use rawQueryAlt, text writes use runStatement and the
     * bound-argument writes use execSqlWithArgs.
     */
    private DatabaseManager databaseManager;
    /**
     * Kept so update methods can ask AppConfigParam for the current user id at call time rather
     * than at construction.
     */
    private Context context;
    private final String selectUserByIdSql = "SELECT * FROM USER WHERE USER_ID ='@USER_ID@'";
    private final String selectAllUsersSql = "SELECT * FROM USER";
    /**
     * Lists the same 20 columns, in the same order, as the bound statement inside insertUser.
     */
    private final String insertUserSql = "INSERT INTO USER(KEYID,NICKNAME,ID_NO_CONFLICT,ID_NO_CONFLICT_MSG,USER_ID,ACCOUNT,NAME,SELECTED_VIN,LON,LAT,"
            + "USER_TYPE,TOKEN_ID,EMERGENCY_NAME,EMERGENCY_PHONE,CARD_NO,ICON_ID,SUSER_ID,NICK,AVATAR,PT_TOKEN)" + "VALUES ('@KEYID@','@NICKNAME@','@ID_NO_CONFLICT@',"
            + "'@ID_NO_CONFLICT_MSG@','@USER_ID@','@ACCOUNT@','@NAME@','@SELECTED_VIN@','@LON@','@LAT@','@USER_TYPE@','@TOKEN_ID@','@EMERGENCY_NAME@',"
            + "'@EMERGENCY_PHONE@','@CARD_NO@','@ICON_ID@','@SUSER_ID@','@NICK@','@AVATAR@','@PT_TOKEN@')";
    /**
     * Sets 14 columns but not SUSER_ID, NICK, AVATAR or PT_TOKEN; inside updateUser a local of the
     * same name shadows this field.
     */
    private final String updateUserSql = "UPDATE USER " + "SET ACCOUNT ='@ACCOUNT@'," + "NICKNAME ='@NICKNAME@'," + "ID_NO_CONFLICT ='@ID_NO_CONFLICT@',"
            + "ID_NO_CONFLICT_MSG ='@ID_NO_CONFLICT_MSG@'," + "NAME ='@NAME@'," + "SELECTED_VIN='@SELECTED_VIN@'," + "LON ='@LON@'," + "LAT ='@LAT@',"
            + "USER_TYPE='@USER_TYPE@'," + "TOKEN_ID ='@TOKEN_ID@'," + "EMERGENCY_NAME ='@EMERGENCY_NAME@'," + "EMERGENCY_PHONE ='@EMERGENCY_PHONE@',"
            + "CARD_NO ='@CARD_NO@'," + "ICON_ID ='@ICON_ID@'" + "WHERE USER_ID ='@USER_ID@'";
    private final String updateTokenIdSql = "UPDATE USER " + "SET TOKEN_ID ='@TOKEN_ID@'" + "WHERE USER_ID ='@USER_ID@'";
    private final String updateNicknameSql = "UPDATE USER " + "SET NICKNAME ='@NICKNAME@'," + "NICK ='@NICK@'" + "WHERE USER_ID ='@USER_ID@'";
    private final String updateNameSql = "UPDATE USER " + "SET NAME ='@NAME@'" + "WHERE USER_ID ='@USER_ID@'";
    private final String updateLocationSql = "UPDATE USER " + "SET LON ='@LON@'," + "LAT ='@LAT@'" + "WHERE USER_ID ='@USER_ID@'";
    private final String updateSelectedVinSql = "UPDATE USER " + "SET SELECTED_VIN ='@SELECTED_VIN@'" + "WHERE USER_ID ='@USER_ID@'";
    private final String updateEmergencyContactSql = "UPDATE USER " + "SET EMERGENCY_NAME ='@EMERGENCY_NAME@'," + "EMERGENCY_PHONE ='@EMERGENCY_PHONE@'"
            + "WHERE USER_ID ='@USER_ID@'";
    private final String updateIconIdSql = "UPDATE USER " + "SET ICON_ID ='@ICON_ID@'" + "WHERE USER_ID ='@USER_ID@'";
    /**
     * Has no WHERE clause, so the filled statement touches every row of USER.
     */
    private final String clearTokenIdSql = "UPDATE USER SET TOKEN_ID='@TOKEN_ID@'";

    public UserTableMgr(Context context) {
        this.context = context;
        databaseManager = DatabaseManager.getInstance(context);
    }

    /**
     * Returns null for an empty id, for no matching row, or when the query throws (the exception
     * is only printed). If several rows match, they all fill the same object in turn, so a later
     * row's non-empty column overwrites an earlier value while its empty columns leave earlier
     * values in place.
     */
    public UserBo findUserById(String userId) {
        UserBo ret = null;
        if (!StringUtils.isEmpty(userId)) {
            HashMap<String, String> userParamHashMap = new HashMap<String, String>();
            userParamHashMap.put("USER_ID", userId);
            String sql = SQLTool.replacePlaceholders(selectUserByIdSql, userParamHashMap);
            Cursor model = null;
            try {
                model = databaseManager.rawQueryAlt(sql);
                if (model != null) {
                    String[] columns = model.getColumnNames();
                    while (model.moveToNext()) {
                        // Created only once a row is read, which is what makes "no row" come back
                        // as null.
                        if (ret == null) {
                            ret = new UserBo();
                        }
                        fillUser(ret, columns, model);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (model != null) {
                    model.close();
                }
                model = null;
                userParamHashMap = null;
            }
        }
        return ret;
    }

    /**
     * Loads every row into a list first, then returns the first one whose token passes the
     * non-empty check; the query has no ORDER BY, so "first" is whatever order the database
     * returns. Returns null when no row has a token or the read fails before any such row is
     * listed.
     */
    public UserBo getCurrentUser() {
        UserBo ret = null;
        ArrayList<UserBo> userList = new ArrayList<UserBo>();
        Cursor model = null;
        try {
            model = databaseManager.rawQueryAlt(selectAllUsersSql);
            if (model != null) {
                String[] columns = model.getColumnNames();
                while (model.moveToNext()) {
                    // A fresh object per row, unlike findUserById, so rows never overwrite one
                    // another.
                    ret = new UserBo();
                    fillUser(ret, columns, model);
                    // Added only after fillUser returns, so a row whose parsing throws is left out
                    // while rows read earlier stay in the list.
                    userList.add(ret);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (model != null) {
                model.close();
            }
            model = null;
        }
        // Cleared because ret still points at the last row read, which may have no token.
        ret = null;
        for (int i = 0; i < userList.size(); i++) {
            UserBo user = userList.get(i);
            if (!StringUtils.isEmpty(user.getTokenId())) {
                ret = user;
                break;
            }
        }
        return ret;
    }

    /**
     * Matches columns by exact name, ignores names it does not know (KEYID, for one), and skips
     * null or empty values, so those fields keep whatever the UserBo already held. A non-numeric
     * LON or LAT makes Double.parseDouble throw NumberFormatException, which is not caught here;
     * the callers' catch ends the read at that column.
     */
    private void fillUser(UserBo ret, String[] columns, Cursor model) {
        for (int i = 0; i < columns.length; i++) {
            String value = null;
            try {
                // Looks the index up by the cursor's own column name; a SQLiteException leaves
                // value null, so the column is skipped instead of ending the whole row.
                value = model.getString(model.getColumnIndexOrThrow(columns[i]));
            } catch (SQLiteException e) {
                // an unreadable column is skipped
            }
            if (!StringUtils.isEmpty(value)) {
                if ("USER_ID".equals(columns[i])) {
                    ret.setUserId(value);
                } else if ("ACCOUNT".equals(columns[i])) {
                    ret.setAccount(value);
                } else if ("NAME".equals(columns[i])) {
                    ret.setName(value);
                } else if ("SELECTED_VIN".equals(columns[i])) {
                    ret.setSelectedVin(value);
                } else if ("LON".equals(columns[i])) {
                    // Values written by this class come from String.valueOf(double), so "116.4"
                    // parses back to 116.4.
                    ret.setLon(Double.parseDouble(value));
                } else if ("LAT".equals(columns[i])) {
                    ret.setLat(Double.parseDouble(value));
                } else if ("USER_TYPE".equals(columns[i])) {
                    ret.setUserType(value);
                } else if ("TOKEN_ID".equals(columns[i])) {
                    ret.setTokenId(value);
                } else if ("EMERGENCY_NAME".equals(columns[i])) {
                    ret.setEmergencyName(value);
                } else if ("EMERGENCY_PHONE".equals(columns[i])) {
                    ret.setEmergencyPhone(value);
                } else if ("CARD_NO".equals(columns[i])) {
                    ret.setCardNo(value);
                } else if ("ICON_ID".equals(columns[i])) {
                    ret.setIconId(value);
                } else if ("NICKNAME".equals(columns[i])) {
                    ret.setNickName(value);
                } else if ("ID_NO_CONFLICT".equals(columns[i])) {
                    ret.setIdNoConflict(value);
                } else if ("ID_NO_CONFLICT_MSG".equals(columns[i])) {
                    ret.setIdNoConflictMsg(value);
                } else if ("HAS_PWD".equals(columns[i])) {
                    ret.setHasPwd(value);
                } else if ("SUSER_ID".equals(columns[i])) {
                    ret.setSuserId(value);
                } else if ("NICK".equals(columns[i])) {
                    ret.setNick(value);
                } else if ("AVATAR".equals(columns[i])) {
                    ret.setAvatar(value);
                } else if ("PT_TOKEN".equals(columns[i])) {
                    ret.setPtToken(value);
                }
            }
        }
    }

    /**
     * Returns false without touching the table when user is null or account or userId is empty.
     * Example: rows A (token t1) and B (no token); saving B with token t2 blanks t1, finds B and
     * updates it with t2, so getCurrentUser then returns B. A user saved with no token leaves
     * existing tokens as they are.
     */
    public boolean saveUser(UserBo user) {
        boolean bRet = false;
        if(user == null){
            return bRet;
        }
        if (StringUtils.isEmpty(user.getAccount()) || StringUtils.isEmpty(user.getUserId())) {
            return bRet;
        }
        // Must run before the insert or update; reversed, the new token would be blanked along
        // with the others.
        if (!StringUtils.isEmpty(user.getTokenId())) {
            clearAllTokenIds();
        }
        // The lookup decides the path: no row means insert with a new KEYID, an existing row means
        // update by USER_ID.
        UserBo userDb = findUserById(user.getUserId());
        if (userDb == null) {
            bRet = insertUser(user);
        } else {
            bRet = updateUser(user, userDb);
        }
        return bRet;
    }

    /**
     * An empty or null name is stored as an empty string; the row is the one for AppConfigParam's
     * current user id.
     */
    public boolean updateName(String name) {
        HashMap<String, String> userParamHashMap = new HashMap<String, String>();
        if (StringUtils.isEmpty(name)) {
            userParamHashMap.put("NAME", "");
        } else {
            userParamHashMap.put("NAME", name);
        }
        userParamHashMap.put("USER_ID", AppConfigParam.getInstance().getUserId(context));
        String sql = SQLTool.replacePlaceholders(updateNameSql, userParamHashMap);
        return databaseManager.runStatement(sql);
    }

    /**
     * Both values go into the map exactly as passed, with no empty check, and target
     * AppConfigParam's current user id.
     */
    public boolean updateEmergencyContact(String emergencyName, String emergencyPhone) {
        HashMap<String, String> userParamHashMap = new HashMap<String, String>();
        userParamHashMap.put("EMERGENCY_NAME", emergencyName);
        userParamHashMap.put("EMERGENCY_PHONE", emergencyPhone);
        userParamHashMap.put("USER_ID", AppConfigParam.getInstance().getUserId(context));
        String sql = SQLTool.replacePlaceholders(updateEmergencyContactSql, userParamHashMap);
        return databaseManager.runStatement(sql);
    }

    public boolean updateIconId(String iconId) {
        HashMap<String, String> userParamHashMap = new HashMap<String, String>();
        userParamHashMap.put("ICON_ID", iconId);
        userParamHashMap.put("USER_ID", AppConfigParam.getInstance().getUserId(context));
        String sql = SQLTool.replacePlaceholders(updateIconIdSql, userParamHashMap);
        return databaseManager.runStatement(sql);
    }

    /**
     * The same value is written to both NICKNAME and NICK so the two columns stay equal.
     */
    public boolean updateNickname(String nickName) {
        HashMap<String, String> userParamHashMap = new HashMap<String, String>();
        userParamHashMap.put("NICKNAME", nickName);
        userParamHashMap.put("NICK", nickName);
        userParamHashMap.put("USER_ID", AppConfigParam.getInstance().getUserId(context));
        String sql = SQLTool.replacePlaceholders(updateNicknameSql, userParamHashMap);
        return databaseManager.runStatement(sql);
    }

    /**
     * An empty token returns false with no write. Unlike saveUser, other rows' tokens are not
     * cleared, so more than one row can hold a token and getCurrentUser then picks by row order.
     */
    public boolean updateTokenId(String userId, String tokenId) {
        boolean bRet = false;
        if (StringUtils.isEmpty(tokenId)) {
            return bRet;
        }
        HashMap<String, String> userParamHashMap = new HashMap<String, String>();
        userParamHashMap.put("TOKEN_ID", tokenId);
        userParamHashMap.put("USER_ID", userId);
        String sql = SQLTool.replacePlaceholders(updateTokenIdSql, userParamHashMap);
        bRet = databaseManager.runStatement(sql);
        return bRet;
    }

    /**
     * Uses the user id it is given rather than AppConfigParam's, so it can change any stored
     * user's row.
     */
    public boolean updateSelectedVin(String userId, String vin) {
        HashMap<String, String> userParamHashMap = new HashMap<String, String>();
        userParamHashMap.put("SELECTED_VIN", vin);
        userParamHashMap.put("USER_ID", userId);
        String sql = SQLTool.replacePlaceholders(updateSelectedVinSql, userParamHashMap);
        return databaseManager.runStatement(sql);
    }

    /**
     * Each double becomes text with String.valueOf, e.g. 39.9 becomes "39.9", the form fillUser
     * parses back.
     */
    public boolean updateLocation(double lon, double lat) {
        HashMap<String, String> userParamHashMap = new HashMap<String, String>();
        userParamHashMap.put("LON", String.valueOf(lon));
        userParamHashMap.put("LAT", String.valueOf(lat));
        userParamHashMap.put("USER_ID", AppConfigParam.getInstance().getUserId(context));
        String sql = SQLTool.replacePlaceholders(updateLocationSql, userParamHashMap);
        return databaseManager.runStatement(sql);
    }

    /**
     * Repeats saveUser's checks, so it also returns false for null, an empty account or an empty
     * user id. Values are bound as arguments rather than written into the SQL text, and each
     * insert gets a new KEYID from UUIDGenerator.
     */
    private boolean insertUser(UserBo user) {
        boolean bRet = false;
        if (user == null) {
            return bRet;
        }
        if (StringUtils.isEmpty(user.getAccount()) || StringUtils.isEmpty(user.getUserId())) {
            return bRet;
        }
        final String insertSql = "INSERT INTO USER(KEYID,NICKNAME,ID_NO_CONFLICT,ID_NO_CONFLICT_MSG,USER_ID,ACCOUNT,NAME,SELECTED_VIN,LON,LAT,"
                + "USER_TYPE,TOKEN_ID,EMERGENCY_NAME,EMERGENCY_PHONE,CARD_NO,ICON_ID,SUSER_ID,NICK,AVATAR,PT_TOKEN)VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The 20 values must follow the column list one for one; moving one without the other
        // stores data under the wrong column. LON and LAT are bound as text.
        Object[] args = new Object[] {
            UUIDGenerator.getUUID(), user.getNickName(), user.getIdNoConflict(), user.getIdNoConflictMsg(), user.getUserId(), user.getAccount(), user.getName(),
            user.getSelectedVin(), String.valueOf(user.getLon()), String.valueOf(user.getLat()), user.getUserType(), user.getTokenId(), user.getEmergencyName(),
            user.getEmergencyPhone(), user.getCardNo(), user.getIconId(), user.getSuserId(), user.getNick(), user.getAvatar(), user.getPtToken()
        };
        return databaseManager.execSqlWithArgs(insertSql, args);
    }

    /**
     * Needs the stored row for the same USER_ID, as saveUser supplies, and writes all 18 listed
     * columns with bound values.
     */
    private boolean updateUser(UserBo user, UserBo userDb) {
        boolean bRet = false;
        if (user == null) {
            return bRet;
        }
        if (StringUtils.isEmpty(user.getAccount()) || StringUtils.isEmpty(user.getUserId())) {
            return bRet;
        }
        // Runs before the arguments are read, so whatever fillMissing leaves in user is what gets
        // written for every column.
        user.fillMissing(userDb);
        final String updateUserSql = "UPDATE USER SET ACCOUNT = ?,NICKNAME = ?,ID_NO_CONFLICT = ?,ID_NO_CONFLICT_MSG = ?,"
                + "NAME = ?,SELECTED_VIN = ?,LON = ?,LAT = ?,USER_TYPE = ?,TOKEN_ID = ?,"
                + "EMERGENCY_NAME = ?,EMERGENCY_PHONE = ?,CARD_NO = ?,ICON_ID = ?,SUSER_ID = ?,NICK = ?,AVATAR = ?,PT_TOKEN = ? WHERE USER_ID = ?";
        // The first 18 values follow the SET list in order; USER_ID comes last because it binds to
        // the WHERE clause.
        Object[] args = new Object[] {
            user.getAccount(), user.getNickName(), user.getIdNoConflict(), user.getIdNoConflictMsg(), user.getName(),
            user.getSelectedVin(), String.valueOf(user.getLon()), String.valueOf(user.getLat()), user.getUserType(), user.getTokenId(),
            user.getEmergencyName(), user.getEmergencyPhone(), user.getCardNo(), user.getIconId(),user.getSuserId(),user.getNick(),user.getAvatar(),user.getPtToken(),
            user.getUserId()
        };
        return databaseManager.execSqlWithArgs(updateUserSql, args);
    }

    /**
     * The result of runStatement is ignored, so saveUser goes on with its insert or update even if
     * this write fails.
     */
    private void clearAllTokenIds() {
        HashMap<String, String> userParamHashMap = new HashMap<String, String>();
        userParamHashMap.put("TOKEN_ID", "");
        String sql = SQLTool.replacePlaceholders(clearTokenIdSql, userParamHashMap);
        databaseManager.runStatement(sql);
    }

    /**
     * Both branches put the same keys, HAS_PWD included, except that KEYID is added only when a
     * non-empty KEYID is passed; SUSER_ID, NICK, AVATAR and PT_TOKEN are put in neither branch.
     */
    private HashMap<String, String> buildUserParams(UserBo user, String KEYID) {
        HashMap<String, String> userParamHashMap = new HashMap<String, String>();
        if (!StringUtils.isEmpty(KEYID)) {
            userParamHashMap.put("KEYID", KEYID);
            userParamHashMap.put("USER_ID", user.getUserId());
            userParamHashMap.put("ACCOUNT", user.getAccount());
            userParamHashMap.put("NAME", user.getName());
            userParamHashMap.put("SELECTED_VIN", user.getSelectedVin());
            userParamHashMap.put("LON", String.valueOf(user.getLon()));
            userParamHashMap.put("LAT", String.valueOf(user.getLat()));
            userParamHashMap.put("USER_TYPE", user.getUserType());
            userParamHashMap.put("TOKEN_ID", user.getTokenId());
            userParamHashMap.put("EMERGENCY_NAME", user.getEmergencyName());
            userParamHashMap.put("EMERGENCY_PHONE", user.getEmergencyPhone());
            userParamHashMap.put("HAS_PWD", user.getHasPwd());
            userParamHashMap.put("CARD_NO", user.getCardNo());
            userParamHashMap.put("ICON_ID", user.getIconId());
            userParamHashMap.put("NICKNAME", user.getNickName());
            userParamHashMap.put("ID_NO_CONFLICT", user.getIdNoConflict());
            userParamHashMap.put("ID_NO_CONFLICT_MSG", user.getIdNoConflictMsg());
        } else {
            userParamHashMap.put("ACCOUNT", user.getAccount());
            userParamHashMap.put("NICKNAME", user.getNickName());
            userParamHashMap.put("ID_NO_CONFLICT", user.getIdNoConflict());
            userParamHashMap.put("ID_NO_CONFLICT_MSG", user.getIdNoConflictMsg());
            userParamHashMap.put("NAME", user.getName());
            userParamHashMap.put("SELECTED_VIN", user.getSelectedVin());
            userParamHashMap.put("LON", String.valueOf(user.getLon()));
            userParamHashMap.put("LAT", String.valueOf(user.getLat()));
            userParamHashMap.put("USER_TYPE", user.getUserType());
            userParamHashMap.put("TOKEN_ID", user.getTokenId());
            userParamHashMap.put("EMERGENCY_NAME", user.getEmergencyName());
            userParamHashMap.put("EMERGENCY_PHONE", user.getEmergencyPhone());
            userParamHashMap.put("HAS_PWD", user.getHasPwd());
            userParamHashMap.put("CARD_NO", user.getCardNo());
            userParamHashMap.put("ICON_ID", user.getIconId());
            userParamHashMap.put("USER_ID", user.getUserId());
        }
        return userParamHashMap;
    }
}
