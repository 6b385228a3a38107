package com.eltator.gamesdk.net.model;

/**
 * A channel result without a method of its own: its ZYCallback type, success and data.
 */
public class ExtensionBean {
    private final int type;
    private final boolean ok;
    private final Object data;

    public ExtensionBean(int type, boolean ok, Object data) {
        this.type = type;
        this.ok = ok;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public boolean isOk() {
        return ok;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ExtensionBean{type=" + type + ", ok=" + ok + ", data=" + data + "}";
    }
}
