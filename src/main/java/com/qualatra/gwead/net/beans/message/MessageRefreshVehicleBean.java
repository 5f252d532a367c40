package com.qualatra.gwead.net.beans.message;

/**
 * The result of a request to refresh the car's state (message 202); result code 0 means the car
 * sent its new state.
 */
public class MessageRefreshVehicleBean extends CommandResultBean {
}
