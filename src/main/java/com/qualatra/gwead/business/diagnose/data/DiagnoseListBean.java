/*
 * Plain mutable bean with an id, an int named right, a time string and a content string, each with
 * a getter and setter; a field that is never set stays 0 or null.
 */
package com.qualatra.gwead.business.diagnose.data;

public class DiagnoseListBean{
    private int id;
    private int right;
    private String time;
    private String content;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getRight() {
        return right;
    }

    public String getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
