// Stand-in for the Egret native engine (EgretNativeAndroid): it renders no game. It keeps the interfaces that
// the shell registers, lets its host deliver a message to one of them as the game's script would, prints and
// keeps what the shell sends to the script, and gives a plain root view once initialize(url) was called.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    /** The engine made last, as the game's script sees it. */
    public static EgretNativeAndroid current;
    /** Every message sent to the script, as "NAME MESSAGE". */
    public static final List<String> sent = new ArrayList<>();

    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private FrameLayout root;
    public String gameUrl;
    public boolean paused;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        current = this;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        gameUrl = url;
        root = new FrameLayout(context);
        TextView text = new TextView(context);
        text.setText("Egret game: " + url);
        root.addView(text);
        System.out.println("engine: started " + url + " from " + config.preloadPath);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return root;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        sent.add(name + " " + message);
        System.out.println("to script: " + name + " " + message);
    }

    /** The game's script sending a message to native code; false when no interface has that name. */
    public boolean deliver(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            return false;
        }
        callback.callback(message);
        return true;
    }

    public void pause() {
        paused = true;
        System.out.println("engine: pause");
    }

    public void resume() {
        paused = false;
        System.out.println("engine: resume");
    }

    public void exitGame() {
        System.out.println("engine: exitGame");
    }
}
