/*
 * Stand-in for the Egret native engine, which is not served by any registry and is not rebuilt
 * here. It holds the engine config and the game URL, registers the game's external interfaces,
 * hands a message from the game to the registered interface (dispatchFromGame), records each call
 * the app makes to the game (getCallsToGame), and shows a plain FrameLayout as the game's view.
 * It renders and plays nothing, so pause and resume have nothing to stop or start again.
 */
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EgretNativeAndroid {

    /** A JavaScript-to-native interface the game calls by name. */
    public interface ExternalInterface {
        void callback(String message);
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();

    private final Activity activity;
    private final HashMap<String, ExternalInterface> interfaces = new HashMap<>();
    private final List<String> callsToGame = new ArrayList<>();
    private FrameLayout rootLayout;
    private String url;

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        rootLayout = new FrameLayout(activity);
        rootLayout.setBackgroundColor(Color.rgb(20, 40, 70));
        TextView label = new TextView(activity);
        label.setTextColor(Color.WHITE);
        label.setText("Egret game: " + url);
        rootLayout.addView(label);
        return true;
    }

    public void setExternalInterface(String name, ExternalInterface externalInterface) {
        interfaces.put(name, externalInterface);
    }

    public void callExternalInterface(String name, String message) {
        callsToGame.add(name + ":" + message);
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    /** The game sends a message to the named interface; false when none is registered. */
    public boolean dispatchFromGame(String name, String message) {
        ExternalInterface externalInterface = interfaces.get(name);
        if (externalInterface == null) {
            return false;
        }
        externalInterface.callback(message);
        return true;
    }

    public List<String> getCallsToGame() {
        return callsToGame;
    }

    public String getUrl() {
        return url;
    }

    public void pause() {
    }

    public void resume() {
    }
}
