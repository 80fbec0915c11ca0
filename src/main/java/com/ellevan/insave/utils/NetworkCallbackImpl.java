/*
 * Relays the system's network-available and network-lost callbacks to app listeners registered
 * under string tags. One shared instance comes from getInstance and is meant to be registered with
 * ConnectivityManager; each callback logs, then notifies every listener in the map.
 */
package com.ellevan.insave.utils;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ellevan.insave.StringLookup;

import java.util.HashMap;
import java.util.Map;

public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    public static final String TAG = StringLookup.decrypt("", "");
    /**
     * Keyed by tag, so adding under an existing tag replaces the old listener; HashMap iteration
     * order, not registration order, decides who is notified first.
     */
    public Map<String,NetWorkListener> map = new HashMap<>();
    private static NetworkCallbackImpl instance;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static NetworkCallbackImpl getInstance() {
        if (instance == null) {
            instance = new NetworkCallbackImpl();
        }
        return instance;
    }

    public void addListener(String tag, NetWorkListener listener) {
        map.put(tag,listener);
    }

    /**
     * Calls onAvailable on each registered listener; with an empty map nothing happens.
     */
    public void available() {
        for (Map.Entry<String, NetWorkListener> entry : map.entrySet()) {
            entry.getValue().onAvailable();
        }
    }

    public void lost() {
        for (Map.Entry<String, NetWorkListener> entry : map.entrySet()) {
            entry.getValue().onLost();
        }
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        Log.d(TAG, StringLookup.decrypt("", ""));
        available();
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        Log.e(TAG, StringLookup.decrypt("", ""));
        lost();
    }

   public interface NetWorkListener {
     void onAvailable();
     void onLost();
   }


    public void removeListener(String tag) {
        map.remove(tag);
    }
}
