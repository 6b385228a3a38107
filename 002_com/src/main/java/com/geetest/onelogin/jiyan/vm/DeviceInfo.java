/*
 * Collects device, app, network, storage and memory details through one process-wide object from
 * getInstance, which holds the application context and caches identifiers it has already found.
 * Most getters reach platform services by name through getSystemService2 or read system properties
 * reflectively. They swallow failures and return a sentinel such as "-1", "none", "UNDEFINED", -1L
 * or null instead of throwing. The phone id and the generated id are also serialized to files from
 * FileStore, so a later process can read the same value back. getAdvertisingId refuses to run on
 * the main thread, while runOnMainThread does the opposite and blocks until a task has run there.
 */
package com.geetest.onelogin.jiyan.vm;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class DeviceInfo {
    /**
     * Zero-length array used only as the monitor for getUuid, so generating and writing the id
     * file happens once even with concurrent callers.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * Created on the first getInstance call that passes a non-null context and never replaced
     * afterwards.
     */
    private static DeviceInfo instance;
    /**
     * Caches the advertising id after the first successful binder call; it stays null until then,
     * so failed lookups are retried on the next call.
     */
    private String adId;
    private Context context;
    /**
     * Set only when the telephony query in getPhoneImei returns a non-empty value; a value read
     * back from the cache file is not stored here.
     */
    private String imei;
    /**
     * Guarded by LOCK; once non-empty, getUuid returns it without touching the file again.
     */
    private String uuid = null;

    private DeviceInfo(Context applicationContext) {
        // Keeping the application context rather than the caller's context means the singleton
        // never holds a shorter-lived component such as an activity.
        this.context = applicationContext.getApplicationContext();
    }

    private static boolean isAppForeground(Context context) {
        try {
            // Finds the entry whose process name equals the package name; a secondary process with
            // a ":suffix" name does not match.
            List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getApplicationContext().getSystemService("activity")).getRunningAppProcesses();
            if (processes != null && !processes.isEmpty()) {
                String packageName = context.getPackageName();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.processName.equals(packageName)) {
                        // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        return process.importance == 100;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Reached when the process list is null or empty, when no process matches, or when a
        // lookup throws, so any uncertainty reads as background in isAppBackground.
        return false;
    }

    private static String encryptId(String id) {
        // Only values that contain a hyphen or are shorter than 40 characters are transformed; a
        // random UUID string (36 characters with hyphens) always qualifies, while a 40+ character
        // value without hyphens is returned unchanged.
        if (!TextUtils.isEmpty(id) && (id.contains("-") || id.length() < 40)) {
            try {
                // The value goes through Codec.decode twice; if either pass throws, the original
                // id is returned, so this method never fails.
                return Codec.decode(Codec.decode(id));
            } catch (Throwable ignored) {
                return id;
            }
        }
        return id;
    }

    private String getNetworkType() {
        try {
            if (hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                // Without the network-state permission, or when the service or active network is
                // missing or unavailable, the method falls through to "none".
                Object connectivity = getSystemService2("connectivity");
                if (connectivity != null) {
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) connectivity).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                        int type = activeNetworkInfo.getType();
                        switch (type) {
                            case 0:
                                // Mobile connections are labelled by the telephony network type,
                                // testing LTE first, so a code that both helpers accept is
                                // reported as "4G".
                                return isLte() ? "4G" : isThreeGNetwork() ? "3G" : "2G";
                            case 1:
                                return "wifi";
                            case 6:
                                return "wimax";
                            case 7:
                                return "bluetooth";
                            case 8:
                                return "dummy";
                            case 9:
                                return "ethernet";
                            default:
                                // Any connectivity type without a label is returned as its number,
                                // for example type 4 becomes "4".
                                return String.valueOf(type);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "none";
    }

    private boolean isLte() {
        Object telephony;
        try {
            telephony = getSystemService2("phone");
            if (telephony == null) {
                return false;
            }
            boolean lte = true;
            // 13 is TelephonyManager.NETWORK_TYPE_LTE
            if (((Integer) Reflect2.invoke(telephony, "getNetworkType")).intValue() != 13) {
                lte = false;
            }
            return lte;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private boolean isThreeGNetwork() {
        Object telephony = getSystemService2("phone");
        if (telephony != null) {
            try {
                int intValue = ((Integer) Reflect2.invoke(telephony, "getNetworkType")).intValue();
                // Returns true for telephony network type codes 3, 5, 6, 8, 9, 10, 12, 13, 14 and
                // 15, and false for every other code, for a missing service or for a failed call.
                if (intValue != 5) {
                    if (intValue != 6) {
                        if (intValue >= 8 && intValue <= 10) {
                            return true;
                        }
                        if (intValue != 3) {
                            return intValue == 14 || intValue == 12 || intValue == 15 || intValue == 13;
                        }
                        return true;
                    }
                }
                return true;
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    public static DeviceInfo getInstance(Context context) {
        DeviceInfo deviceInfo;
        synchronized (DeviceInfo.class) {
            // A null context before the first instance exists returns null; once an instance
            // exists, the context argument is ignored.
            if (instance == null && context != null) {
                instance = new DeviceInfo(context);
            }
            deviceInfo = instance;
        }
        return deviceInfo;
    }

    public static boolean isRooted() {
        try {
            // Either of two paths from StringTable counts only if the file both exists and is
            // executable by this process; any exception counts as not rooted.
            File file = new File(StringTable.get(4));
            if (file.exists() && file.canExecute()) {
                return true;
            }
            File fallback = new File(StringTable.get(5));
            if (fallback.exists() && fallback.canExecute()) {
                return true;
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static String getModel() {
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            // Null or empty model strings are returned as they are, because trimming would throw
            // on null.
            return model;
        }
        return model.trim();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            // Calls the hidden SystemProperties.get by name, so callers always receive a string;
            // an absent or failed property becomes "", which split(",") turns into one empty
            // element that callers filter out.
            Object value = Reflect2.invokeStatic("android.os.SystemProperties", "get", new Object[]{key});
            if (value != null) {
                return String.valueOf(value);
            }
            return "";
        } catch (Throwable ignored) {
            return "";
        }
    }

    public static String getUnavailableValue() {
        // Same "-1" marker that getNetworkOperator and getImeiList use for a missing value.
        return "-1";
    }

    // Runs the task on the main thread, blocking the caller until it has finished.
    public static Object runOnMainThread() {
        Task<Void, Object> mainThreadTask = new MainThreadTask();
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            // On the main thread the task is called directly; posting it and waiting would block
            // the only thread able to run it.
            return mainThreadTask.call(null);
        }
        Object lock = new Object();
        Object[] result = new Object[1];
        // The post happens while lock is held, so the caller already owns the monitor when it
        // calls wait, which Object.wait requires.
        synchronized (lock) {
            MainThreadDispatcher.post(0, new WaitRunnable(lock, result, mainThreadTask));
            try {
                // If the wait is interrupted, the method returns whatever the shared one-slot
                // array holds at that moment, possibly null.
                lock.wait();
            } catch (Throwable ignored) {
            }
        }
        return result[0];
    }

    public final String getAppSignature(String packageName) {
        try {
            // Only the first signature is used and its bytes go to Codec.encode; an unknown
            // package or a null signature array raises an exception and yields null.
            return Codec.encode(this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    public final String getPhoneImei(boolean queryTelephony) {
        // A previously cached non-empty value short-circuits both the telephony query and the
        // file.
        if (!TextUtils.isEmpty(this.imei)) {
            return this.imei;
        }
        String value = null;
        Object telephony = getSystemService2("phone");
        if (telephony == null) {
            return null;
        }
        try {
            // The telephony call is skipped when queryTelephony is false or the phone-state
            // permission is missing, leaving value null so the cached file is consulted.
            if (queryTelephony && hasPermission("android.permission.READ_PHONE_STATE")) {
                try {
                    value = (String) Reflect2.invoke(telephony, StringTable.get(11));
                } catch (Throwable ignored) {
                }
            }
            // The last known value is cached in "comm/.di"
            if (TextUtils.isEmpty(value)) {
                // The file stores a serialized char[]; any other object type leaves value empty.
                File cacheFile = FileStore.fileOf(this.context, "comm/.di", true);
                if (cacheFile != null && cacheFile.exists()) {
                    FileInputStream fileInputStream = new FileInputStream(cacheFile);
                    try {
                        ObjectInputStream inputStream = new ObjectInputStream(fileInputStream);
                        Object readObject = inputStream.readObject();
                        if (readObject != null && (readObject instanceof char[])) {
                            value = String.valueOf((char[]) readObject);
                        }
                        inputStream.close();
                    } finally {
                        fileInputStream.close();
                    }
                }
            } else {
                this.imei = value;
                // A fresh telephony value replaces the cache file: the old file is deleted and the
                // value rewritten as a char array.
                File cacheFile = FileStore.fileOf(this.context, "comm/.di", true);
                if (cacheFile != null && cacheFile.exists()) {
                    cacheFile.delete();
                }
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(cacheFile));
                objectOutputStream.writeObject(value.toCharArray());
                objectOutputStream.flush();
                objectOutputStream.close();
            }
        } catch (Throwable ignored) {
        }
        // When neither telephony nor the file produced a value, the first entry of getImeiList is
        // used; with permission granted that entry is the no-argument telephony result or "-1",
        // never a system property.
        if (TextUtils.isEmpty(value)) {
            String[] imeiList = getImeiList(queryTelephony);
            if (imeiList == null || imeiList.length <= 0) {
                return value;
            }
            return imeiList[0];
        }
        return value;
    }

    public final Object getSystemService2(String name) {
        try {
            return this.context.getSystemService(name);
        } catch (Throwable ignored) {
            return null;
        }
    }

    public final String[] getImeiList(boolean queryTelephony) {
        String[] result;
        try {
            ArrayList<String> list = new ArrayList<>();
            try {
                // The telephony block contributes exactly seven entries: the no-argument call,
                // then the same method name with slot indexes 0 through 5, each replaced by "-1"
                // when empty; duplicates are not removed here.
                if (queryTelephony && hasPermission("android.permission.READ_PHONE_STATE")) {
                    Object telephony = getSystemService2("phone");
                    if (telephony == null) {
                        // A missing telephony service under permission returns null at once, so no
                        // system property is read either.
                        return null;
                    }
                    String deviceId = null;
                    try {
                        deviceId = (String) Reflect2.invoke(telephony, StringTable.get(11));
                    } catch (Throwable ignored) {
                    }
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = "-1";
                    }
                    list.add(deviceId);
                    for (int i = 0; i <= 5; i++) {
                        String slotId;
                        try {
                            slotId = (String) Reflect2.invoke(telephony, StringTable.get(11), Integer.valueOf(i));
                        } catch (Throwable ignored) {
                            slotId = null;
                        }
                        if (TextUtils.isEmpty(slotId)) {
                            slotId = "-1";
                        }
                        list.add(slotId);
                    }
                }
            } catch (Throwable ignored) {
            }
            // Each property value may hold several comma-separated ids; empty pieces and values
            // already in the list are skipped, so property entries never repeat earlier ones.
            for (String key : new String[]{"ril.gsm.imei"}) {
                for (String value : getSystemProperty(key).split(",")) {
                    if (!TextUtils.isEmpty(value) && !list.contains(value)) {
                        list.add(value);
                    }
                }
            }
            for (String key : new String[]{"ro.ril.miui.imei0", "ro.ril.miui.imei1"}) {
                for (String value : getSystemProperty(key).split(",")) {
                    if (!TextUtils.isEmpty(value) && !list.contains(value)) {
                        list.add(value);
                    }
                }
            }
            for (String key : new String[]{"ro.ril.oem.imei"}) {
                for (String value : getSystemProperty(key).split(",")) {
                    if (!TextUtils.isEmpty(value) && !list.contains(value)) {
                        list.add(value);
                    }
                }
            }
            for (String key : new String[]{"ro.ril.oem.imei1", "ro.ril.oem.imei2"}) {
                for (String value : getSystemProperty(key).split(",")) {
                    if (!TextUtils.isEmpty(value) && !list.contains(value)) {
                        list.add(value);
                    }
                }
            }
            // An empty list gives null rather than an empty array, and callers test for both.
            if (list.size() > 0) {
                result = new String[list.size()];
                return list.toArray(result);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public final String getAndroidId(boolean enabled) {
        if (enabled) {
            try {
                // Reads the secure setting only when enabled is true; a lookup failure also gives
                // null.
                return Settings.Secure.getString(this.context.getContentResolver(), "android_id");
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    public final boolean hasPermission(String permission) {
        int i = -1;
        // From API 23 the runtime check is called through Reflect2; a null or failed result leaves
        // i at -1, which counts as denied since only 0 (PERMISSION_GRANTED) passes.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Integer result = (Integer) Reflect2.invoke(this.context, "checkSelfPermission", permission);
                if (result != null) {
                    i = result;
                }
            } catch (Throwable ignored) {
            }
        } else {
            i = this.context.getPackageManager().checkPermission(permission, this.context.getPackageName());
        }
        return i == 0;
    }

    public final String getAdvertisingId(boolean enabled) throws Throwable {
        if (!enabled) {
            return null;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Checked before the cache, so even a cached id cannot be read from the main thread.
            throw new Throwable("Do not call this function from the main thread !");
        } else if (!TextUtils.isEmpty(this.adId)) {
            return this.adId;
        } else {
            // Binds to the advertising-id service by its action, restricted to the Google Play
            // services package so no other app can answer.
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            AdServiceConnection adServiceConnection = new AdServiceConnection(this, (byte) 0);
            try {
                // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not
                // running.
                this.context.bindService(intent, adServiceConnection, 1);
                IBinder binder = adServiceConnection.getBinder();
                // Without a binder from the connection, the cached value, null at this point, is
                // returned; the finally block still unbinds.
                if (binder == null) {
                    return this.adId;
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction 1 on that interface replies with the id as a string; readException
                // rethrows a remote failure into the catch, which returns the still-null cache.
                binder.transact(1, data, reply, 0);
                reply.readException();
                this.adId = reply.readString();
                reply.recycle();
                data.recycle();
                return this.adId;
            } catch (Throwable ignored) {
                return this.adId;
            }
            finally {
                // Runs on every path after the bind attempt, including the early return and the
                // exception path, so the connection is never left bound.
                this.context.unbindService(adServiceConnection);
            }
        }
    }

    public final boolean isPackageInstalled(String packageName) {
        boolean installed = true;
        try {
            // A missing package makes getPackageInfo throw, which the catch turns into false.
            if (this.context.getPackageManager().getPackageInfo(packageName, 0) == null) {
                installed = false;
            }
            return installed;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public final String getResolvingPackage(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY
        ResolveInfo resolveInfo = this.context.getPackageManager().resolveActivity(intent, 65536);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            return resolveInfo.activityInfo.packageName;
        }
        return null;
    }

    public final String getImei(boolean queryTelephony) {
        String value;
        // When queryTelephony is false or the permission is missing, the StringTable(14) telephony
        // call is skipped and only the fallback below can supply a value.
        if (queryTelephony) {
            Object telephony = getSystemService2("phone");
            if (telephony == null) {
                return null;
            }
            try {
                if (hasPermission("android.permission.READ_PHONE_STATE")) {
                    value = (String) Reflect2.invoke(telephony, StringTable.get(14));
                } else {
                    value = null;
                }
            } catch (Throwable ignored) {
                value = null;
            }
        } else {
            value = null;
        }
        // A value shorter than 15 characters is replaced by the first getImsiList entry, but only
        // if that entry has at least 15 characters; for example "12345" stays "12345" when the
        // first entry is also short.
        if (value == null || value.length() < 15) {
            String[] imsiList = getImsiList();
            if (imsiList != null && imsiList.length > 0 && imsiList[0].length() >= 15) {
                value = imsiList[0];
            }
        }
        return TextUtils.isEmpty(value) ? null : value;
    }

    public final String getScreenSize() {
        int[] size = FileStore.screenSize(this.context);
        // In portrait (orientation 1) the two FileStore values are printed in order; in any other
        // orientation they are swapped, e.g. {1080, 2340} becomes "2340x1080".
        if (this.context.getResources().getConfiguration().orientation == 1) {
            return size[0] + "x" + size[1];
        }
        return size[1] + "x" + size[0];
    }

    public final List<String> getAppsHandlingUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        List<ResolveInfo> resolveInfos = this.context.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            return null;
        }
        List<String> packages = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            // Keeps each package once, in query order, dropping entries without activity info or
            // package name.
            if (!(resolveInfo.activityInfo == null || resolveInfo.activityInfo.packageName == null || packages.contains(resolveInfo.activityInfo.packageName))) {
                packages.add(resolveInfo.activityInfo.packageName);
            }
        }
        return packages;
    }

    public final String getNetworkOperator() {
        Object telephony;
        try {
            telephony = getSystemService2("phone");
            if (telephony == null) {
                return "-1";
            }
            // The operator string comes from a telephony method named by StringTable(12); empty
            // results, a missing service and failures all map to "-1".
            String operator = (String) Reflect2.invoke(telephony, StringTable.get(12));
            return !TextUtils.isEmpty(operator) ? operator : "-1";
        } catch (Throwable ignored) {
            return "-1";
        }
    }

    public final String getNetworkName() {
        try {
            // Normalises getNetworkType output to lower case, e.g. "4G" becomes "4g"; unlabelled
            // values such as "ethernet" or a bare type number pass through unchanged.
            String lowerCase = getNetworkType().toLowerCase();
            if (!TextUtils.isEmpty(lowerCase) && !"none".equals(lowerCase)) {
                if (lowerCase.startsWith("wifi")) {
                    return "wifi";
                }
                if (lowerCase.startsWith("4g")) {
                    return "4g";
                }
                if (lowerCase.startsWith("3g")) {
                    return "3g";
                }
                if (lowerCase.startsWith("2g")) {
                    return "2g";
                }
                if (lowerCase.startsWith("bluetooth")) {
                    return "bluetooth";
                }
                return lowerCase;
            }
            return "none";
        } catch (Throwable ignored) {
            return "none";
        }
    }

    // Reads the id stored in ".mdk", or creates and stores a new one.
    public final String getUuid() {
        synchronized (LOCK) {
            if (!TextUtils.isEmpty(this.uuid)) {
                return this.uuid;
            }
            // The file location is chosen by FileStore.hiddenFile; the stored format is a
            // serialized char[] as in getPhoneImei.
            File hiddenFile = FileStore.hiddenFile(this.context, ".mdk");
            String value;
            if (hiddenFile.exists()) {
                String stored;
                try (FileInputStream fileInputStream = new FileInputStream(hiddenFile)) {
                    ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
                    Object readObject = objectInputStream.readObject();
                    stored = readObject != null && (readObject instanceof char[]) ? String.valueOf((char[]) readObject) : null;
                    try {
                        objectInputStream.close();
                    } catch (Throwable ignored) {
                    }
                } catch (Throwable ignored) {
                    stored = null;
                }
                // A stored value is passed through encryptId again on every read, so only values
                // that are 40+ characters and hyphen-free come back exactly as stored.
                value = encryptId(stored);
                if (!TextUtils.isEmpty(value)) {
                    this.uuid = value;
                    return this.uuid;
                }
            } else {
                value = null;
            }
            try {
                // A new random UUID is generated when the file is missing, unreadable or yields an
                // empty value, and it overwrites the file.
                value = encryptId(UUID.randomUUID().toString());
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(hiddenFile));
                objectOutputStream.writeObject(value.toCharArray());
                objectOutputStream.flush();
                objectOutputStream.close();
            } catch (Throwable ignored) {
            }
            // Even when writing the file fails, the new value is cached for the rest of the
            // process, so callers get a stable id until restart.
            this.uuid = value;
            return this.uuid;
        }
    }

    public final String getPackageName() {
        return this.context.getPackageName();
    }

    public final String getAppName() {
        try {
            ApplicationInfo applicationInfo = this.context.getApplicationInfo();
            String name = applicationInfo.name;
            if (name != null) {
                // Below API 25, or when the name ends in ".*", the application class name itself
                // is returned as the app name.
                if (Build.VERSION.SDK_INT < 25 || name.endsWith(".*")) {
                    return name;
                }
                try {
                    // If the application class can be loaded, the name is dropped so the label
                    // resource wins; if loading fails, the class name stays as the fallback.
                    Class.forName(name);
                    name = null;
                } catch (Throwable ignored) {
                }
            }
            int labelRes = applicationInfo.labelRes;
            if (labelRes > 0) {
                try {
                    name = this.context.getString(labelRes);
                } catch (Throwable ignored) {
                }
                // A failed string lookup returns whatever name still holds, which may be the class
                // name or null.
                return name;
            }
            return String.valueOf(applicationInfo.nonLocalizedLabel);
        } catch (Throwable ignored) {
            return "";
        }
    }

    public final int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= 28) {
                // From API 28 the long version code is cast to int, keeping only its low 32 bits;
                // any failure leaves 0.
                versionCode = (int) packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (Throwable ignored) {
        }
        return versionCode;
    }

    public final String getVersionName() {
        // "1.0" is returned only when the package lookup throws; otherwise the package's own
        // version name is returned, even if null.
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Throwable ignored) {
        }
        return versionName;
    }

    public final boolean isAppBackground() {
        return !isAppForeground(this.context);
    }

    public final boolean canWriteExternalStorage() {
        try {
            // True only with the write permission granted and the external storage state exactly
            // "mounted".
            return hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && "mounted".equals(Environment.getExternalStorageState());
        } catch (Throwable ignored) {
            return false;
        }
    }

    public final String getExternalStoragePath() {
        String path = null;
        try {
            // The shared external storage root is used when either the device or the app's target
            // SDK is below 29; otherwise the app-specific external files directory is used, and a
            // null directory ends in the catch with null.
            if (Build.VERSION.SDK_INT < 29 || this.context.getApplicationInfo().targetSdkVersion < 29) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                path = this.context.getExternalFilesDir(null).getAbsolutePath();
            }
        } catch (Throwable ignored) {
        }
        return path;
    }

    public final String[] getImsiList() {
        String[] result;
        try {
            String systemProperty = getSystemProperty("gsm.sim.operator.imsi");
            ArrayList<String> list = new ArrayList<>();
            // Splits the comma-separated property into unique non-empty entries; getImei uses only
            // the first.
            for (String value : systemProperty.split(",")) {
                if (!TextUtils.isEmpty(value) && !list.contains(value)) {
                    list.add(value);
                }
            }
            if (list.size() > 0) {
                result = new String[list.size()];
                return list.toArray(result);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public final String getUiModeType() {
        String mode;
        try {
            Object uiModeService = getSystemService2("uimode");
            if (uiModeService != null) {
                // Current mode types 1 through 7 map to the names below; 0 and any other value
                // fall through to "UNDEFINED".
                switch (((UiModeManager) uiModeService).getCurrentModeType()) {
                    case 1:
                        mode = "NO_UI";
                        return mode;
                    case 2:
                        mode = "DESK";
                        return mode;
                    case 3:
                        mode = "CAR";
                        return mode;
                    case 4:
                        mode = "TELEVISION";
                        return mode;
                    case 5:
                        mode = "APPLIANCE";
                        return mode;
                    case 6:
                        mode = "WATCH";
                        return mode;
                    case 7:
                        mode = "VRHEADSET";
                        return mode;
                }
            }
            return "UNDEFINED";
        } catch (Throwable ignored) {
            return "UNDEFINED";
        }
    }

    public final HashMap<String, HashMap<String, Long>> getStorageInfo() {
        HashMap<String, HashMap<String, Long>> storageInfo = new HashMap<>();
        // Both "sdcard" and "data" entries start with -1 for every figure, so a volume that cannot
        // be measured still appears in the result.
        for (String name : new String[]{"sdcard", "data"}) {
            HashMap<String, Long> defaults = new HashMap<>();
            defaults.put("available", -1L);
            defaults.put("free", -1L);
            defaults.put("total", -1L);
            storageInfo.put(name, defaults);
        }
        HashMap<String, StatFs> statFsMap = new HashMap<>();
        try {
            String externalStoragePath = getExternalStoragePath();
            if (externalStoragePath != null) {
                statFsMap.put("sdcard", new StatFs(externalStoragePath));
            }
        } catch (Throwable ignored) {
        }
        try {
            File dataDirectory = Environment.getDataDirectory();
            if (dataDirectory != null) {
                statFsMap.put("data", new StatFs(dataDirectory.getPath()));
            }
        } catch (Throwable ignored) {
        }
        for (Map.Entry<String, StatFs> entry : statFsMap.entrySet()) {
            StatFs statFs = entry.getValue();
            long available = 0;
            // Up to API 18 only the int getters exist; each count is widened to long before
            // multiplying, so 1,000,000 blocks of 4096 bytes give 4,096,000,000 without int
            // overflow.
            if (Build.VERSION.SDK_INT <= 18) {
                long availableBlocks = ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize());
                long freeBlocks = statFs.getFreeBlocks() * ((long) statFs.getBlockSize());
                long blockCount = ((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize());
                available = availableBlocks;
                long free = freeBlocks;
                HashMap<String, Long> values = storageInfo.get(entry.getKey());
                values.put("available", available);
                values.put("free", free);
                values.put("total", blockCount);
            } else {
                // Each figure is a block count times the block size, in bytes; for example 250,000
                // available blocks of 4096 bytes give 1,024,000,000.
                long availableBlocksLong = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
                long freeBlocksLong = statFs.getFreeBlocksLong() * statFs.getBlockSizeLong();
                long blockCountLong = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
                available = availableBlocksLong;
                long free = freeBlocksLong;
                HashMap<String, Long> values = storageInfo.get(entry.getKey());
                values.put("available", available);
                values.put("free", free);
                values.put("total", blockCountLong);
            }
        }
        return storageInfo;
    }

    public final HashMap<String, Long> getMemoryInfo() {
        HashMap<String, Long> hashMap = new HashMap<>();
        hashMap.put("available", -1L);
        hashMap.put("total", -1L);
        hashMap.put("isLow", -1L);
        hashMap.put("threshold", -1L);
        // All four entries start at -1 so that a failed call leaves recognisable placeholders;
        // isLow becomes 1 or 0 once the memory info is read.
        try {
            Object activityManager = getSystemService2("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // The activity service fills memoryInfo in place through a call by method name.
            Reflect2.invoke(activityManager, "getMemoryInfo", memoryInfo);
            hashMap.put("available", memoryInfo.availMem);
            // The total memory field only exists from API 16, so on older devices "total" stays
            // -1.
            if (Build.VERSION.SDK_INT >= 16) {
                hashMap.put("total", memoryInfo.totalMem);
            }
            hashMap.put("isLow", Long.valueOf(memoryInfo.lowMemory ? 1 : 0));
            hashMap.put("threshold", memoryInfo.threshold);
        } catch (Throwable ignored) {
        }
        return hashMap;
    }

    public final String getRomVersion() {
        // Tries three vendor-specific version properties in order, then falls back to the generic
        // build display id, which may itself be "".
        String systemProperty = getSystemProperty("ro.vivo.os.build.display.id");
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = getSystemProperty("ro.build.version.emui");
        }
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = getSystemProperty("ro.miui.ui.version.name");
        }
        if (TextUtils.isEmpty(systemProperty)) {
            return getSystemProperty("ro.build.display.id");
        }
        return systemProperty;
    }

    public final boolean isTablet() {
        // 15 is Configuration.SCREENLAYOUT_SIZE_MASK; size class 3 (large) or 4 (xlarge) counts as
        // a tablet.
        return (this.context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    // Looks for a hooking framework: installed package, own stack trace, loadable classes, mapped libraries.
    public final boolean isHooked() {
        boolean hooked = true;
        try {
            // A package named by StringTable(53) being installed is enough; a missing package
            // throws and the check moves on.
            if (this.context.getPackageManager().getPackageInfo(StringTable.get(53), 0) != null) {
                return hooked;
            }
        } catch (Throwable ignored) {
        }
        try {
            // The exception is thrown only to capture the current call stack, whose class names
            // are searched for StringTable(54).
            throw new Exception("test");
        } catch (Throwable trace) {
            for (StackTraceElement element : trace.getStackTrace()) {
                if (element.getClassName().contains(StringTable.get(54))) {
                    return hooked;
                }
            }
            try {
                // If both classes load through the system class loader, hooked stays true whether
                // or not instantiation succeeds; only a loading failure moves on to the memory-map
                // scan.
                ClassLoader.getSystemClassLoader().loadClass(StringTable.get(55)).newInstance();
                ClassLoader.getSystemClassLoader().loadClass(StringTable.get(54)).newInstance();
            } catch (InstantiationException | IllegalAccessException ignored) {
            } catch (Throwable notLoaded) {
                try {
                    // Scans this process's memory map line by line and stops at the first line
                    // whose lower-cased text contains StringTable(56); an unreadable map counts as
                    // not hooked.
                    BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/maps"));
                    hooked = false;
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null || hooked) {
                            return hooked;
                        }
                        hooked = readLine.toLowerCase().contains(StringTable.get(56));
                    }
                } catch (Throwable ignored) {
                    hooked = false;
                }
            }
        }
        return hooked;
    }

    public final boolean isMiui() {
        boolean versionAtLeast12;
        boolean miui = false;
        try {
            String manufacturer = Build.MANUFACTURER;
            String romVersion = getRomVersion();
            // The ROM version must have at least three characters; the part after the first
            // character is parsed as an integer, e.g. "V125" gives 125, which counts as 12 or
            // above.
            if (!TextUtils.isEmpty(romVersion) && romVersion.length() >= 3) {
                try {
                    if (Integer.parseInt(romVersion.substring(1)) >= 12) {
                        versionAtLeast12 = true;
                    } else {
                        versionAtLeast12 = false;
                    }
                } catch (Throwable e) {
                    e.getMessage();
                    versionAtLeast12 = false;
                }
            } else {
                versionAtLeast12 = false;
            }
            // Both conditions are needed: the manufacturer must match the compared name ignoring
            // case and the parsed version must be at least 12; any parsing failure counts as below
            // 12.
            if ("xiaomi".equalsIgnoreCase(manufacturer) && versionAtLeast12) {
                miui = true;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return miui;
    }
}
