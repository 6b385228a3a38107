/*
 * Keeps one process-wide map of device identifiers, loaded from a .msas file in FileStore's
 * storage directory when the single instance is built. saveIds writes new values to that file and
 * replaces the map only if the write succeeds. getValues returns the current map. Both methods
 * access the map reference while synchronized on the instance.
 */
package com.geetest.onelogin.jiyan.vm;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

public final class IdCache {
    /**
     * Created once by getInstance. The Context from the first call is kept, and the Context passed
     * on later calls is ignored.
     */
    private static IdCache instance;

    private Context context;

    private HashMap<String, Object> values;

    private IdCache(Context context) {
        this.context = context;
        this.values = new HashMap<>();
        try {
            // Load failures are swallowed and leave the map empty. This includes a null storage
            // directory, which makes getFile return null.
            HashMap hashMap = (HashMap) FileStore.readObject(getFile(context, ".msas").getAbsolutePath());
            if (hashMap != null && hashMap.size() > 0) {
                this.values.putAll(hashMap);
            }
        } catch (Throwable th) {
        }
    }

    public static IdCache getInstance(Context context) {
        synchronized (IdCache.class) {
            if (instance == null) {
                instance = new IdCache(context);
            }
        }
        return instance;
    }

    private static File getFile(Context context, String name) {
        try {
            String dir = FileStore.getStorageDir(context);
            if (dir != null) {
                File file = new File(dir, name);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                return file;
            }
            return null;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Returns the live map, not a copy: either the loaded contents or whatever saveIds stored
     * last.
     */
    public final HashMap<String, Object> getValues() {
        HashMap<String, Object> hashMap;
        synchronized (this) {
            hashMap = this.values;
        }
        return hashMap;
    }

    /**
     * Null or empty ids are left out, supported is always stored, and the result tells whether the
     * file write succeeded. If the write fails the previous map stays. If it succeeds the old map
     * is replaced whole, so saveIds("x", null, null, null, true) drops any earlier aaid, vaid and
     * udid.
     */
    public final boolean saveIds(String oaid, String aaid, String vaid, String udid, boolean supported) {
        synchronized (this) {
            try {
                HashMap hashMap = new HashMap();
                if (!TextUtils.isEmpty(oaid)) {
                    hashMap.put("oaid", oaid);
                }
                if (!TextUtils.isEmpty(aaid)) {
                    hashMap.put("aaid", aaid);
                }
                if (!TextUtils.isEmpty(vaid)) {
                    hashMap.put("vaid", vaid);
                }
                if (!TextUtils.isEmpty(udid)) {
                    hashMap.put("udid", udid);
                }
                hashMap.put("supported", Boolean.valueOf(supported));
                if (FileStore.writeObject(getFile(this.context, ".msas").getAbsolutePath(), hashMap)) {
                    this.values = hashMap;
                    return true;
                }
            } catch (Throwable unused) {
            }
            return false;
        }
    }
}
