/*
 * Body of a record query. fastjson fills records from the body JSON; the list stays null when the
 * body or the list key is absent.
 */
package com.qualatra.gwead.net.model.vehicle.carrecord;

import com.qualatra.gwead.base.http.JsonBaseResponse;

import java.util.List;

public class CarRecordResponse extends JsonBaseResponse {
    private List<RecordBean> records;

    public List<RecordBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordBean> records) {
        this.records = records;
    }
}
