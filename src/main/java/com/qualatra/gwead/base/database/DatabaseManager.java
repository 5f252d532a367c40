/*
 * Wraps one SQLite database, opened through a DatabaseHepler with the name gwead_navifo.db and
 * version 28, behind a process-wide singleton. getInstance stores the caller's Context, builds the
 * manager, and builds a new one whenever either static handle has been closed, so close() followed
 * by getInstance reopens the database. SQL statements, inserts, deletes, updates and transactions
 * use the static writable handle, while rawQuery and query use the readable one. The write methods
 * catch and log exceptions and report only a boolean, and the query methods return null instead of
 * throwing.
 */
package com.qualatra.gwead.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.qualatra.util.FileUtils;
import com.qualatra.util.LogUtils;

public class DatabaseManager {
    private final String tag = getClass().getSimpleName();
    private static DatabaseManager instance;
    /**
     * Static and overwritten on every getInstance call; createHelper reads it only when a manager
     * is being built.
     */
    private static Context context;
    /**
     * Shared by every instance. A failed build leaves them as an earlier build set them, or null
     * if none succeeded, which is why each method checks for null.
     */
    private static SQLiteDatabase readableDatabase, writableDatabase;
    private DatabaseHepler helper;

    private DatabaseManager() {
        try {
            if (createHelper() != null) {
                helper = createHelper();
                try {
                    // If no writable handle can be opened, the readable handle is stored in its
                    // place, so later writes run on a possibly read-only handle and any exception
                    // they raise is logged by the write method.
                    writableDatabase = helper.getWritableDatabase();
                } catch (Exception e) {
                    writableDatabase = helper.getReadableDatabase();
                    LogUtils.logError(tag, e.getMessage());
                }
                readableDatabase = helper.getReadableDatabase();
            }
        } catch (SQLiteException e) {
            LogUtils.logError("DatabaseManager", "init error!");
            FileUtils.writeLog("DatabaseManager==init error!");
        }
    }

    public static DatabaseManager getInstance(Context context1) {
        // The Context is replaced even when the existing instance is returned, but it only reaches
        // the helper when a new manager is built.
        context = context1;
        if (instance == null) {
            instance = new DatabaseManager();
        } else {
            if (instance != null) {
                // A handle that is non-null and closed, for example after close(), forces a new
                // manager. A null handle alone does not.
                if ((writableDatabase != null && writableDatabase.isOpen() == false) || (readableDatabase != null && readableDatabase.isOpen() == false)) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    private DatabaseHepler createHelper() {
        return new DatabaseHepler(context, "gwead_navifo.db", null, 28);
    }

    /**
     * Closes both handles, then the helper. The next getInstance call sees the closed handles and
     * builds a fresh manager.
     */
    public void close() {
        if (writableDatabase != null) {
            if (writableDatabase.isOpen()) {
                writableDatabase.close();
            }
        }
        if (readableDatabase != null) {
            if (readableDatabase.isOpen()) {
                readableDatabase.close();
            }
        }
        helper.close();
    }

    /**
     * Call in the order beginTransaction, setTransactionSuccessful, endTransaction. endTransaction
     * commits only when setTransactionSuccessful ran in between and otherwise rolls back. With a
     * null writable handle all three do nothing.
     */
    public void beginTransaction() {
        if (writableDatabase != null) {
            writableDatabase.beginTransaction();
        }
    }

    public void setTransactionSuccessful() {
        if (writableDatabase != null) {
            writableDatabase.setTransactionSuccessful();
        }
    }

    public void endTransaction() {
        if (writableDatabase != null) {
            writableDatabase.endTransaction();
        }
    }

    /**
     * Returns true only when the writable handle exists, pSqlStr is neither null nor empty, and
     * execSQL does not throw. An empty string and a syntax error both give false, and only the
     * second is logged.
     */
    public boolean execSql(String pSqlStr) {
        boolean success = false;
        try {
            if (writableDatabase != null) {
                if (!TextUtils.isEmpty(pSqlStr)) {
                    writableDatabase.execSQL(pSqlStr);
                    success = true;
                }
            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.getMessage());
        } finally {
        }
        return success;
    }

    /**
     * Alias of execSql with the same checks and result, as are runSql and runStatement below.
     */
    public boolean executeSql(String pSqlStr) {
        return execSql(pSqlStr);
    }

    public boolean runSql(String pSqlStr) {
        return execSql(pSqlStr);
    }

    public boolean runStatement(String pSqlStr) {
        return execSql(pSqlStr);
    }

    /**
     * Same checks as execSql; the values in pBindArgs fill the ? placeholders of pSqlStr in order.
     */
    public boolean execSqlWithArgs(String pSqlStr, Object[] pBindArgs) {
        boolean success = false;
        try {
            if (writableDatabase != null) {
                if (!TextUtils.isEmpty(pSqlStr)) {
                    writableDatabase.execSQL(pSqlStr, pBindArgs);
                    success = true;
                }
            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.getMessage());
        } finally {
        }
        return success;
    }

    /**
     * String-array form of execSqlWithArgs. executeSqlWithStringArgs, runSqlWithStringArgs and
     * runStatementWithStringArgs below all delegate here.
     */
    public boolean execSqlWithStringArgs(String pSqlStr, String[] pBindArgs) {
        boolean success = false;
        try {
            if (writableDatabase != null) {
                if (!TextUtils.isEmpty(pSqlStr)) {
                    writableDatabase.execSQL(pSqlStr, pBindArgs);
                    success = true;
                }
            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.getMessage());
        } finally {
        }
        return success;
    }

    public boolean executeSqlWithStringArgs(String pSqlStr, String[] pBindArgs) {
        return execSqlWithStringArgs(pSqlStr, pBindArgs);
    }

    public boolean runSqlWithStringArgs(String pSqlStr, String[] pBindArgs) {
        return execSqlWithStringArgs(pSqlStr, pBindArgs);
    }

    public boolean runStatementWithStringArgs(String pSqlStr, String[] pBindArgs) {
        return execSqlWithStringArgs(pSqlStr, pBindArgs);
    }

    /**
     * true means only that no exception was thrown. The row id from insert is discarded, so the
     * boolean does not show whether a row was added.
     */
    public boolean insert(String pTable, ContentValues pValue) {
        boolean success = false;
        try {
            if (writableDatabase != null) {
                if (!TextUtils.isEmpty(pTable)) {
                    writableDatabase.insert(pTable, null, pValue);
                    success = true;
                }
            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.getMessage());
        } finally {
        }
        return success;
    }

    /**
     * The deleted-row count is discarded. A null pStrWhere makes delete remove every row of the
     * table.
     */
    public boolean delete(String pTable, String pStrWhere, String[] pBindArgs) {
        boolean success = false;
        try {
            if (writableDatabase != null) {
                if (!TextUtils.isEmpty(pTable)) {
                    writableDatabase.delete(pTable, pStrWhere, pBindArgs);
                    success = true;
                }
            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.getMessage());
        } finally {
        }
        return success;
    }

    /**
     * The affected-row count is discarded, so a where clause that matches no row still returns
     * true.
     */
    public boolean update(String pTable, ContentValues pValue, String pStrWhere, String[] pBindArgs) {
        boolean success = false;
        try {
            if (writableDatabase != null) {
                if (!TextUtils.isEmpty(pTable)) {
                    writableDatabase.update(pTable, pValue, pStrWhere, pBindArgs);
                    success = true;
                }
            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.getMessage());
        } finally {
        }
        return success;
    }

    /**
     * Returns null when the readable handle is null, pSqlStr is empty, or the query throws. A
     * non-null Cursor belongs to the caller, who must close it.
     */
    public Cursor rawQuery(String pSqlStr) {
        Cursor cursor = null;
        try {
            if (readableDatabase != null) {
                if (!TextUtils.isEmpty(pSqlStr)) {
                    cursor = readableDatabase.rawQuery(pSqlStr, null);
                }
            }
        } catch (Exception e) {
            LogUtils.logError(tag, e.getMessage());
        } finally {
        }
        return cursor;
    }

    public Cursor rawQueryAlt(String pSqlStr) {
        return rawQuery(pSqlStr);
    }

    /**
     * Unlike rawQuery, the handle and table are not checked first. A null readableDatabase raises
     * NullPointerException, which the catch logs before null is returned.
     */
    public Cursor query(String pTable, String[] pColumns, String pSelection, String[] pSelectArgs, String pGroupBy, String pHaving, String pOrderBy) {
        Cursor cursor = null;
        try {
            try {
                cursor = readableDatabase.query(pTable, pColumns, pSelection, pSelectArgs, pGroupBy, pHaving, pOrderBy);
            } catch (Exception e) {
                LogUtils.logError(tag, e.getMessage());
            }
        } finally {
        }
        return cursor;
    }

}
