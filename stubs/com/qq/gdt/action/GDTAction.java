package com.qq.gdt.action;

import android.util.Log;

/**
 * Stand-in for Tencent's ad-conversion tracking SDK, which no registry serves: it only records
 * each action in the log, under the tag "GDTAction".
 */
public class GDTAction {

    public static void logAction(String actionType) {
        Log.i("GDTAction", actionType);
    }
}
