/*
 * Holds one search-history entry: search text, search type, creation time and user id. It offers a
 * field copy, a value comparison over all four fields, a text dump, and a merge that fills missing
 * values from a stored entry.
 */
package com.qualatra.gwead.base.database.bo;

import com.qualatra.gwead.tools.StringUtils;

/**   
 * @Title: PoiSearchHistoryBo.java 
 * @Description: 搜索历史表bo
 */
public class PoiSearchHistoryBo {

	private String searchName;
	private int searchType;		// 搜索类型
	private long createTime;
	private String userId;


	/**
	 * @Title: getCopyData 
	 * @Description: 生成一个新bo，赋值
	 * @return  
	 */ 
	public PoiSearchHistoryBo getCopyData(){
		// Each of the four fields is a String or a primitive, so the copy is independent of this
		// object.
		PoiSearchHistoryBo obj = new PoiSearchHistoryBo();
		obj.searchName = this.searchName;
		obj.searchType = this.searchType;
		obj.createTime = this.createTime;
		obj.userId = this.userId;
		return obj;
	}
	
	/**
	 * @Title: isEqualTo 
	 * @Description: 判断两个bo是不是相同（不是浅比较）
	 * @param obj
	 * @return  
	 */ 
	public boolean isEqualTo(PoiSearchHistoryBo obj){
		if(obj == null){
			return false;
		}
		// Stops at the first mismatch. searchType and createTime are compared with ==.
		boolean r = StringUtils.isEqual(this.searchName, obj.searchName)
				&& this.searchType == obj.searchType 
				&& this.createTime == obj.createTime
				&& StringUtils.isEqual(this.userId, obj.userId)
				;
		return r;
	}
	
	/**
	 * @Title: toString 
	 * @Description: 输出包含的数据
	 * @return  
	 */ 
	@Override
	public String toString(){
		return "searchName=" + this.searchName
				+ "\nsearchType=" + this.searchType
				+ "\ncreateTime=" + this.createTime
				+ "\nuserId=" + this.userId
				+ "\n";
	}
	
	/**
	 * @Title: mergeFrom 
	 * @Description: 如果新数据中的属性为空或0，用旧数据的值更新
	 * @param bo  
	 */ 
	public void mergeFrom(PoiSearchHistoryBo bo){
		// Only searchName and createTime are merged. searchType and userId keep this object's
		// values even when they are 0 or null. With createTime 0 and bo.createTime 500, the result
		// holds 500.
		if(StringUtils.isEmpty(this.getSearchName())){
			this.setSearchName(bo.getSearchName());
		}
		if(this.getCreateTime() == 0){
			this.setCreateTime(bo.getCreateTime());
		}
	}

	public String getSearchName() {
		return searchName;
	}
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
	public int getSearchType() {
		return searchType;
	}
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
