/*
 * Value object that pairs a search keyword with its code and a boolean check flag. The constructor
 * sets all three, and each has a getter and a setter, so the flag can be changed in place on an
 * existing instance.
 */
package com.qualatra.gwead.business.find.community;

public class SearchKeyBean {
    private String searchKeyCode;//搜索关键字code
    private String searchKey;//搜索关键字
    private boolean check;
    public SearchKeyBean(String code,String key,boolean isCheck){
        this.searchKeyCode=code;
        this.searchKey=key;
        this.check=isCheck;
    }

    public String getSearchKeyCode() {
        return searchKeyCode;
    }

    public void setSearchKeyCode(String searchKeyCode) {
        this.searchKeyCode = searchKeyCode;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
