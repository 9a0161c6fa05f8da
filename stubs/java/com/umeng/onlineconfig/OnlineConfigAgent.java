package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * Replacement for the online parameters SDK. It fetches the parameters over HTTP from the
 * parameters service (answered here by stubs/server), keeps them in the app's preferences so that
 * they outlive a restart, and tells the registered listener on the main thread.
 */
public class OnlineConfigAgent {
    static final String CONFIG_URL = "http://oc.umeng.com/v1/online_config";
    private static final String PREFS = "online_config";
    private static final String TAG = "OnlineConfigAgent";
    private static OnlineConfigAgent instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile UmengOnlineConfigureListener listener;
    private boolean debug;

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    public void removeOnlineConfigListener() {
        listener = null;
    }

    /**
     * Fetches the parameters off the main thread.
     */
    public void updateOnlineConfig(final Context context) {
        final Context app = context.getApplicationContext();
        new Thread("online-config") {
            @Override
            public void run() {
                fetch(app);
            }
        }.start();
    }

    public String getConfigParams(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void fetch(Context context) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(CONFIG_URL + "?package=" + context.getPackageName()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != 200) {
                Log.w(TAG, "online config answered " + conn.getResponseCode());
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            final JSONObject params = new JSONObject(new String(out.toByteArray(), "UTF-8"));

            SharedPreferences.Editor editor = prefs(context).edit();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                editor.putString(key, params.getString(key));
            }
            editor.commit();
            if (debug) {
                Log.d(TAG, "online config: " + params);
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UmengOnlineConfigureListener l = listener;
                    if (l != null) {
                        l.onDataReceived(params);
                    }
                }
            });
        } catch (Exception e) {
            Log.w(TAG, "online config failed", e);
        }
    }
}
