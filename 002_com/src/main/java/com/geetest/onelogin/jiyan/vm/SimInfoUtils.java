/*
 * Reads SIM details for the subscription that carries mobile data: its IMSI, its ICCID, and
 * whether the ICCID differs from the one stored in a pre-login result. On API 22 and above the
 * lists of active subscriptions are scanned, and the first one whose MCC and MNC match
 * SdkUtils.getSimOperator() is treated as the data SIM. Mobile data state and subscription ids are
 * read through Reflect2. Each helper catches its own failures and returns an empty string, false,
 * 0 or null instead.
 */
package com.geetest.onelogin.jiyan.vm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public final class SimInfoUtils {
    /**
     * Both are resolved once, when the class loads, so StorageDir must already hold a context by
     * then.
     */
    private static Context context = StorageDir.getContext();
    private static DeviceInfo systemServices = DeviceInfo.getInstance(context);

    /**
     * Reports a change unless both the current ICCID and str are non-empty and equal; an empty
     * value on either side counts as changed.
     */
    private static boolean isIccIdChanged(String str) {
        boolean z = false;
        try {
            String iccId = getIccId();
            if (!TextUtils.isEmpty(iccId) && !TextUtils.isEmpty(str) && iccId.equals(str)) {
                return z;
            }
            z = true;
        } catch (Throwable th) {
            DebugLog.isEnabled();
        }
        return z;
    }

    /**
     * Returns "" when mobile data is off or no subscription matches the SIM operator. On API below
     * 22, or when any step throws, it returns getImei(true) instead.
     */
    public static String getImsi() {
        String str = "";
        String subscriberIdOld;
        if (Build.VERSION.SDK_INT >= 22) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) systemServices
                        .getSystemService2("connectivity");
                if (isMobileDataEnabled(connectivityManager)) {
                    List activeSubscriptions = getActiveSubscriptions();
                    subscriberIdOld = str;
                    // Only the first matching subscription is used; the loop stops there.
                    if (activeSubscriptions != null && !activeSubscriptions.isEmpty()) {
                        Iterator it = activeSubscriptions.iterator();
                        while (it.hasNext()) {
                            SubscriptionInfo subscriptionInfo = (SubscriptionInfo) it.next();
                            int subId = getSubId(subscriptionInfo);
                            if (isDataSim(subscriptionInfo)) {
                                subscriberIdOld = getSubscriberIdForSub(subId);
                                break;
                            }
                        }
                    }
                } else {
                    DebugLog.isEnabled();
                    subscriberIdOld = str;
                }
            } catch (Throwable th) {
                DebugLog.isEnabled();
                th.getMessage();
                subscriberIdOld = systemServices.getImei(true);
            }
        } else {
            DebugLog.isEnabled();
            subscriberIdOld = systemServices.getImei(true);
        }
        DebugLog.isEnabled();
        String message = "imsi: " + subscriberIdOld;
        return subscriberIdOld;
    }

    /**
     * Returns "" without READ_PHONE_STATE. API 21 takes the id as a long and later levels as an
     * int, so each is called with its own reflective signature; below 21 it returns getImei(true).
     */
    private static String getSubscriberIdForSub(int i) {
        String str = "";
        try {
            if (systemServices.hasPermission("android.permission.READ_PHONE_STATE")) {
                TelephonyManager telephonyManager = (TelephonyManager) systemServices
                        .getSystemService2("phone");
                if (Build.VERSION.SDK_INT > 21) {
                    str = (String) Reflect2.invoke(telephonyManager, "getSubscriberId",
                            new Object[]{Integer.valueOf(i)}, new Class[]{int.class});
                } else if (Build.VERSION.SDK_INT == 21) {
                    str = (String) Reflect2.invoke(telephonyManager, "getSubscriberId",
                            new Object[]{Long.valueOf((long) i)}, new Class[]{long.class});
                } else {
                    return systemServices.getImei(true);
                }
            }
        } catch (Throwable th) {
            DebugLog.isEnabled();
            th.getMessage();
        }
        return str;
    }

    /**
     * Reads the result of getMobileDataEnabled on ConnectivityManager through reflection; false on
     * any failure or when the call is missing.
     */
    private static boolean isMobileDataEnabled(ConnectivityManager connectivityManager) {
        boolean booleanValue = false;
        try {
            booleanValue = ((Boolean) Reflect2.invoke(connectivityManager, "getMobileDataEnabled"))
                    .booleanValue();
            DebugLog.isEnabled();
            String message = "data is on ---------" + booleanValue;
        } catch (Throwable th) {
            DebugLog.isEnabled();
        }
        return booleanValue;
    }

    /**
     * A null pre-login result counts as a changed SIM.
     */
    public static boolean isSimChanged(PreLoginResult frVar) {
        return frVar != null ? isIccIdChanged(frVar.getIccId()) : true;
    }

    private static boolean hasPermission(String str) {
        boolean booleanValue = false;
        try {
            booleanValue = systemServices.hasPermission(str);
        } catch (Throwable th) {
            DebugLog.isEnabled();
        }
        return booleanValue;
    }

    /**
     * Same scan as getImsi, returning the ICCID of the first matching subscription, or "" when
     * data is off, API is below 22, nothing matches or a step fails.
     */
    public static String getIccId() {
        String str = "";
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                ConnectivityManager connectivityManager = (ConnectivityManager) systemServices
                        .getSystemService2("connectivity");
                if (isMobileDataEnabled(connectivityManager)) {
                    List activeSubscriptions = getActiveSubscriptions();
                    if (activeSubscriptions != null && !activeSubscriptions.isEmpty()) {
                        Iterator it = activeSubscriptions.iterator();
                        while (it.hasNext()) {
                            SubscriptionInfo subscriptionInfo = (SubscriptionInfo) it.next();
                            // The sub id is computed but not used here.
                            getSubId(subscriptionInfo);
                            if (isDataSim(subscriptionInfo)) {
                                str = subscriptionInfo.getIccId();
                                break;
                            }
                        }
                    }
                } else {
                    DebugLog.isEnabled();
                }
            } else {
                DebugLog.isEnabled();
            }
        } catch (Throwable th) {
            DebugLog.isEnabled();
        }
        DebugLog.isEnabled();
        String message = "iccid: " + str;
        return str;
    }

    /**
     * Compares the subscription's operator code with SdkUtils.getSimOperator(); for example mcc
     * 310 with mnc 5 gives "31005", and mnc 15 gives "31015".
     */
    private static boolean isDataSim(SubscriptionInfo subscriptionInfo) {
        boolean z = false;
        try {
            if (Build.VERSION.SDK_INT >= 22 && subscriptionInfo != null) {
                int mcc = subscriptionInfo.getMcc();
                int mnc = subscriptionInfo.getMnc();
                // mcc followed by mnc, a single-digit mnc padded with a leading zero
                z = SdkUtils.getSimOperator().equals(mnc < 10 ? String.valueOf(mcc) + "0" + String.valueOf(mnc) : String.valueOf(mcc)
                        + String.valueOf(mnc));
            }
        } catch (Throwable th) {
            DebugLog.isEnabled();
        }
        DebugLog.isEnabled();
        String message = "isDataSim: " + z;
        return z;
    }

    /**
     * Returns null below API 22, without READ_PHONE_STATE, or on failure.
     */
    private static List<SubscriptionInfo> getActiveSubscriptions() {
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) systemServices
                        .getSystemService2("telephony_subscription_service");
                if (hasPermission("android.permission.READ_PHONE_STATE")) {
                    return subscriptionManager.getActiveSubscriptionInfoList();
                }
            }
        } catch (Throwable th) {
            DebugLog.isEnabled();
        }
        return null;
    }

    /**
     * Looks up the sub id for the subscription's slot index through a reflective static call and
     * takes the first array element; stays 0 on any failure.
     */
    private static int getSubId(SubscriptionInfo subscriptionInfo) {
        int subId = 0;
        try {
            if (Build.VERSION.SDK_INT >= 22 && subscriptionInfo != null) {
                int slotIndex = subscriptionInfo.getSimSlotIndex();
                systemServices.getSystemService2(
                        "telephony_subscription_service");
                subId = ((int[]) Reflect2.invoke("android.telephony.SubscriptionManager", "getSubId",
                        new Object[]{new Object[]{Integer.valueOf(slotIndex)}, new Class[]{int.class}}))[0];
            }
        } catch (Throwable th) {
            DebugLog.isEnabled();
        }
        DebugLog.isEnabled();
        String message = "subId: " + subId + " >>> " + subscriptionInfo;
        return subId;
    }
}
