/*
 * Key-value store kept in a JSON file under the app's files directory. The constructor loads the
 * file into a map. Each put updates the map and sends the full JSON text and the file path to a
 * shared background handler, which does the write. Reads use only the in-memory map, and every
 * access locks on it.
 */
package com.geetest.onelogin.jiyan.vm;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

final class JsonFileStore {
    /**
     * One handler for all stores, so writes from every instance pass through the same
     * FileWriteCallback.
     */
    private static Handler handler = HandlerFactory.create("", new FileWriteCallback());
    private FileWriteListener listener;
    private File file;
    private HashMap<String, Object> values;

    public JsonFileStore(Context ctx, String path) {
        // The subdirectory name comes from StringTable; missing parent directories are created
        // before loading.
        this.file = new File(new File(ctx.getFilesDir(), StringTable.get(64)), path);
        if (!this.file.getParentFile().exists()) {
            this.file.getParentFile().mkdirs();
        }
        this.values = new HashMap<>();
        load();
    }

    private void load() {
        synchronized (this.values) {
            // A missing file leaves the map empty.
            if (this.file.exists()) {
                try {
                    FileInputStream ins = new FileInputStream(this.file);
                    InputStreamReader inputReader = new InputStreamReader(ins, "utf-8");
                    BufferedReader bufReader = new BufferedReader(inputReader);
                    StringBuilder buffer = new StringBuilder();
                    for (String line = bufReader.readLine(); line != null; line = bufReader.readLine()) {
                        // Lines are rejoined with "\n" between them, so line endings and a final
                        // newline are not kept exactly.
                        if (buffer.length() > 0) {
                            buffer.append("\n");
                        }
                        buffer.append(line);
                    }
                    bufReader.close();
                    // If reading or parsing throws, the empty map from the constructor stays in
                    // place.
                    this.values = JsonUtils2.parse(buffer.toString());
                } catch (Throwable th) {
                    // an unreadable file leaves the store empty
                }
            }
        }
    }

    private void put(String key, Object obj) {
        synchronized (this.values) {
            this.values.put(key, obj);
            // The map is updated even when no handler exists, and then the change lives only in
            // memory.
            if (handler != null) {
                Message msg = new Message();
                Bundle data = new Bundle();
                // Each message carries a full snapshot of the map, not just the changed key.
                data.putString("json", JsonUtils2.toJson(this.values));
                data.putString("file", this.file.getAbsolutePath());
                msg.setData(data);
                msg.what = 1;
                msg.obj = this.listener;
                handler.sendMessage(msg);
            }
        }
    }

    private Object get(String key) {
        Object obj;
        synchronized (this.values) {
            obj = this.values.get(key);
        }
        return obj;
    }

    public final void remove(String key) {
        // Stores null under the key rather than deleting it; getters treat null as absent and
        // return their default.
        put(key, (Object) null);
    }

    public final void putByte(String key, byte value) {
        put(key, Byte.valueOf(value));
    }

    public final void putInt(String key, int value) {
        put(key, Integer.valueOf(value));
    }

    public final void putLong(String key, long value) {
        put(key, Long.valueOf(value));
    }

    public final void putString(String key, String value) {
        put(key, (Object) value);
    }

    public final int getInt(String key, int defValue) {
        Object obj = get(key);
        // Any stored Number type is narrowed to int; a value that is not a number throws
        // ClassCastException.
        return obj != null ? ((Number) obj).intValue() : defValue;
    }

    public final long getLong(String key, long defValue) {
        Object obj = get(key);
        return obj != null ? ((Number) obj).longValue() : defValue;
    }

    public final String getString(String key, String defValue) {
        Object obj = get(key);
        return obj != null ? (String) obj : defValue;
    }

    public final boolean getBoolean(String key, boolean defValue) {
        Object obj = get(key);
        // Booleans are stored as numbers and count as true only when the low byte is 1: 1 gives
        // true, 0 or 2 give false, and 257 also gives true because its byteValue is 1.
        return obj != null ? ((Number) obj).byteValue() == (byte) 1 : defValue;
    }
}
