/*
 * When the boot-completed broadcast arrives, writes a line with the current process id through
 * FileUtils.writeLog and starts KernelService; any other action is ignored.
 */
package com.qualatra.gwead.base.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qualatra.gwead.base.service.KernelService;
import com.qualatra.util.FileUtils;

public class BootCompletedReceiver extends BroadcastReceiver {

    private final String bootCompletedAction = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is on the left, so a null action gives false instead of throwing.
        if (bootCompletedAction.equals(intent.getAction())) {
            FileUtils.writeLog(String
                    .valueOf(android.os.Process.myPid()) + ": BootCompletedReceiver");
            context.startService(new Intent(context, KernelService.class));
        }
    }
}
