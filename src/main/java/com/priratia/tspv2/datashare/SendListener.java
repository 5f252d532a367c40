package com.priratia.tspv2.datashare;

/**
 * Hears the sending of files to the head unit: progress (percent and bytes per second), each file
 * done, all files done and accepted, failures, a lost connection, a full head unit, and a stopped
 * transfer.
 */
public interface SendListener extends BroadcastListener {

    /**
     * process is in percent, speed in bytes per second.
     */
    void updateProcess(float process, float speed);

    void onSendSingleFileFinish(String localPath);

    /**
     * Called once every file has been sent and accepted by the head unit.
     */
    void onSendAllFileFinish();

    void onSendFileFail(String localPath, int errorCode, String errorMsg);

    void onDisConnect();

    void onReceiverNotEnoughMemory();

    void onStopSendFile();
}
