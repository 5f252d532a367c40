/*
 * Holds a name and a status as plain strings for one drop-down entry, with getters, setters and a
 * toString that prints both fields.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.record;

public class DropDownListBean {

    private String name;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "Person{" +
                "name='" + name + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
