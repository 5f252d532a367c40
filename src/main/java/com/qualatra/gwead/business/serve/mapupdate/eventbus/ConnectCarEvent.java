/*
 * Event object that pairs an int type code with an untyped payload, so a receiver must cast
 * typeInfo according to type.
 */
package com.qualatra.gwead.business.serve.mapupdate.eventbus;

public class ConnectCarEvent {
    private int type;
    private Object typeInfo;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(Object typeInfo) {
        this.typeInfo = typeInfo;
    }
}
