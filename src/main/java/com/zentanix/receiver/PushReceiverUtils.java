package com.zentanix.receiver;

import com.tencent.android.tpush.XGPushManager;
import com.zentanix.AppContext;

/**
 * Tags this phone in the push service.
 */
public class PushReceiverUtils {
    /**
     * Tags the phone with its city, so pushes for that city reach it.
     */
    public static void setTag(String city) {
        XGPushManager.setTag(AppContext.context(), city);
    }
}
