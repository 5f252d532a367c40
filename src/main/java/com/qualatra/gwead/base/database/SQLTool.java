/*
 * Fills @key@ tokens in SQL text from a map, doubling single quotes inside the values.
 */
package com.qualatra.gwead.base.database;

import android.text.TextUtils;

import java.util.HashMap;

public class SQLTool {
    public static String replacePlaceholders(String pSqlStr, HashMap<String, String> mapData) {
        for (String str : mapData.keySet()) {
            // Null or empty values become "". Value it's turns @k@ into it''s.
            pSqlStr = pSqlStr.replace("@" + str + "@", TextUtils.isEmpty(mapData.get(str)) ? "" : escapeLiteral(mapData.get(str)));
        }
        return pSqlStr;
    }

    private static String escapeLiteral(String value) {
        return value.replace("'", "''");
    }
}
