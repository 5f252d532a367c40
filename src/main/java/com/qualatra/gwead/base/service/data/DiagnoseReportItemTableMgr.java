/*
 * Stores, reads and deletes fault items in MESSAGE_DIAGNOSIS_REPORT_FAULT_ITEM, each tied to a
 * parent report by REPORT_ID. Statements are fixed templates whose @NAME@ tokens
 * SQLTool.replacePlaceholders fills from a map of quote-escaped values. findByReportId maps each
 * cursor row onto a DiagnoseReportItemBo through fillFromCursor, then sorts the list with
 * SortComparator by the numeric value of CHECK_ITEM_TYPE. No query here filters by user.
 */
package com.qualatra.gwead.base.service.data;

import android.content.Context;
import android.database.Cursor;

import com.qualatra.gwead.base.database.DatabaseManager;
import com.qualatra.gwead.base.database.SQLTool;
import com.qualatra.gwead.base.database.bo.DiagnoseReportItemBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.UUIDGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 *  功能描述: MESSAGE_DIAGNOSIS_REPORT_FAULT_ITEM表操作类<br>
 *
 */
public class DiagnoseReportItemTableMgr {
    /**
     * Shared handle from DatabaseManager.getInstance, set in the constructor.
     */
    private DatabaseManager databaseManager;
    private Context context;
    /**
     * Every value sits in single quotes, so buildParams escapes each one before substitution;
     * KEYID gets a fresh UUID per insert.
     */
    private final String insertSql = "INSERT INTO MESSAGE_DIAGNOSIS_REPORT_FAULT_ITEM(KEYID,REPORT_ID,CHECK_ITEM_TYPE,CHECK_ITEM_TYPE_NAME,FAULT_ITEM_ID,FAULT_ITEM_NAME,FAULT_ITEM_DESC,FAULT_CREATE_TIME) VALUES ('@KEYID@','@REPORT_ID@','@CHECK_ITEM_TYPE@','@CHECK_ITEM_TYPE_NAME@','@FAULT_ITEM_ID@','@FAULT_ITEM_NAME@','@FAULT_ITEM_DESC@','@FAULT_CREATE_TIME@')";
    /**
     * Selects every item of one report, with no ordering in SQL; findByReportId sorts the rows in
     * Java instead.
     */
    private final String selectByReportIdSql = "SELECT * FROM MESSAGE_DIAGNOSIS_REPORT_FAULT_ITEM WHERE REPORT_ID ='@REPORT_ID@'";
    /**
     * Removes all items of one report at once.
     */
    public static  String deleteByReportIdSql = "DELETE FROM MESSAGE_DIAGNOSIS_REPORT_FAULT_ITEM WHERE REPORT_ID = '@REPORT_ID@'";
    public DiagnoseReportItemTableMgr(Context mContext){
        this.context = mContext;
        this.databaseManager = DatabaseManager.getInstance(context);
    }
    
    /**
     * 根据reportId查询
     * @param reportId
     */
    public List<DiagnoseReportItemBo> findByReportId(String reportId){
    	// The list starts empty and is returned empty when no rows match or rawQueryAlt gives
    	// null.
    	List<DiagnoseReportItemBo> result = new ArrayList<DiagnoseReportItemBo>();
		HashMap<String,String> paramMap = new HashMap<String,String>();
		// reportId is not checked for emptiness here, unlike in deleteByReportId.
		paramMap.put("REPORT_ID", escapeSqlValue(reportId));
		String sql = SQLTool.replacePlaceholders(selectByReportIdSql, paramMap);
		Cursor cursor = this.databaseManager.rawQueryAlt(sql);
		if(cursor != null){
			// Column names are fetched once and reused for every row by fillFromCursor.
			String[] columns = cursor.getColumnNames();
			 while (cursor.moveToNext())
			 {
				 // Each row gets its own bean, so the list holds one item per row.
				 DiagnoseReportItemBo bo = new DiagnoseReportItemBo();
		            this.fillFromCursor(bo, columns, cursor);
				 result.add(bo);
			 }
			 // Closed only on this path; an exception from a row propagates to the caller.
			 cursor.close();
		}
		 // Items come back ordered by ascending numeric CHECK_ITEM_TYPE, e.g. types "3", "1", "2"
		 // give 1, 2, 3.
		 Collections.sort(result, new SortComparator());
		 return result;
    }
    
    /**
     * 删除指定报告的所有故障项
     * @param reportId
     */
    public boolean deleteByReportId(String reportId){
    	// A null or empty id returns false before any SQL is built.
    	if(StringUtils.isEmpty(reportId)){
    		return false;
    	}
    	HashMap<String,String> param = new HashMap<String,String>();
    	param.put("REPORT_ID", escapeSqlValue(reportId));
		boolean result = false;
		try{
			String sql = SQLTool.replacePlaceholders(DiagnoseReportItemTableMgr.deleteByReportIdSql, param);
			// The result is execSql's answer; an exception is swallowed and leaves false.
			result = this.databaseManager.execSql(sql);
		}catch(Exception ex){}
		return result;
    }
    
    /**
     * 保存检报告项
     * 将其插入到MESSAGE_DIAGNOSIS_REPORT_FAULT_ITEM表中
     * @param bo
     */
    public boolean saveItem(DiagnoseReportItemBo bo){
    	boolean result = false;
    	// Only beans that pass isSatisfy are inserted; otherwise false is returned with no
    	// database call.
    	if(bo != null&&bo.isSatisfy()){
	        String keyid = UUIDGenerator.getUUID();
	        String sql = SQLTool.replacePlaceholders(this.insertSql, this.buildParams(bo,keyid));
	        // No lookup runs first, so saving the same item twice stores two rows with different
	        // KEYIDs.
	        result = this.databaseManager.executeSql(sql);
    	}
        return result;
    }
    
    /**
     * 生成插入语句参数
     * @param bo
     * @param keyid
     */
    private HashMap<String,String> buildParams(DiagnoseReportItemBo bo,String keyid){
    	HashMap<String,String> paramMap = new HashMap<String,String>();
		// The generated key goes in unescaped, and only when non-empty.
		if(!StringUtils.isEmpty(keyid))
			paramMap.put("KEYID", keyid);
		// A null getter result stays null in the map.
		paramMap.put("REPORT_ID", escapeSqlValue(bo.getReportId()));
		paramMap.put("CHECK_ITEM_TYPE", escapeSqlValue(bo.getCheckItemType()));
		paramMap.put("CHECK_ITEM_TYPE_NAME", escapeSqlValue(bo.getCheckItemTypeName()));
		paramMap.put("FAULT_ITEM_ID", escapeSqlValue(bo.getFaultItemId()));
		paramMap.put("FAULT_ITEM_NAME", escapeSqlValue(bo.getFaultItemName()));
		paramMap.put("FAULT_ITEM_DESC", escapeSqlValue(bo.getFaultItemDesc()));
		paramMap.put("FAULT_CREATE_TIME", escapeSqlValue(bo.getFaultCreateTime()));
		return paramMap;
    }
    
    /**
     * Copies a row's text columns into the bean by name; columns without a matching setter, such
     * as KEYID, are skipped.
     */
    private void fillFromCursor(DiagnoseReportItemBo bo,String columns[],Cursor cursor){
    	 for (String column : columns)
         {
             String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
             if ("REPORT_ID".equals(column))
             {
                 bo.setReportId(value);
             }
             else if ("CHECK_ITEM_TYPE".equals(column))
             {
                 bo.setCheckItemType(value);
             }
             else if ("CHECK_ITEM_TYPE_NAME".equals(column))
             {
                 bo.setCheckItemTypeName(value);
             }
             else if ("FAULT_ITEM_ID".equals(column))
             {
                 bo.setFaultItemId(value);
             }
             else if ("FAULT_ITEM_NAME".equals(column))
             {
                 bo.setFaultItemName(value);
             }
             else if ("FAULT_ITEM_DESC".equals(column))
             {
                 bo.setFaultItemDesc(value);
             }
             else if ("FAULT_CREATE_TIME".equals(column))
             {
                 bo.setFaultCreateTime(value);
             }
         }
    }
    
    /**
     * Doubles single quotes so "it's" becomes "it''s"; null passes through unchanged.
     */
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * 根据checkItemType进行排序
     */
    public class SortComparator implements Comparator{

		/**
		 * Compares by the int value of CHECK_ITEM_TYPE, so "10" sorts after "9"; a null or
		 * non-numeric type throws NumberFormatException out of findByReportId.
		 */
		@Override
		public int compare(Object lhs, Object rhs) {
			// The raw Comparator receives Objects, so each list element must be a
			// DiagnoseReportItemBo.
			DiagnoseReportItemBo bo1 = (DiagnoseReportItemBo)lhs;
			DiagnoseReportItemBo bo2 = (DiagnoseReportItemBo)rhs;
			return Integer.parseInt(bo1.getCheckItemType())-Integer.parseInt(bo2.getCheckItemType());
		}
    	
    }
}
