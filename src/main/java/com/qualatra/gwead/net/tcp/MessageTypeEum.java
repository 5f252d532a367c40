/*
 * Pairs each push message kind with a type name and the numeric string code that arrives in
 * messageType, which MessageParseJson compares through getCode.
 */
package com.qualatra.gwead.net.tcp;

public enum MessageTypeEum {

    ELEC_FENCE_ALARM("MESSAGE_TYPE_ELECFENCE_ALARM", "11"),

    DIAGNOSIS("MESSAGE_TYPE_DIAGNOSIS", "12"),

    MAINTANCE("MESSAGE_TYPE_MAINTANCE", "13"),

    CHARGING("MESSAGE_TYPE_CHARGING", "14"),

    AIR_CONDITION("MESSAGE_TYPE_AIR_CONDITION", "15"),

    VEHICLE_STATE("MESSAGE_TYPE_VEHICLE_STATE", "100"),

    /* 指令回调 */
    REMOTE_RESULT("MESSAGE_TYPE_REMOTE_RESULT", "101");

    private String idx;

    private String typeString;

    /**
     * Arguments come name first and code second, the reverse of the field order above.
     */
    MessageTypeEum(String type, String idx) {
        this.typeString = type;
        this.idx = idx;
    }

    public String getCode() {
        return this.idx;
    }

    public String getType() {
        return typeString;
    }


}
