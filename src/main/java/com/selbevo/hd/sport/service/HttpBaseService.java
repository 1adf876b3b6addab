/*
 * Runs an Android bound service that owns one shared static HTTP client whose cookies are kept in
 * a preferences-backed store, and offers an MD5 hex helper. onCreate installs the store on that
 * client and publishes the instance, so getHttpService returns null until the service has been
 * created. Binding clients receive HttpBinder and call getService to reach the instance directly.
 * Handlers registered by key, plus one activity handler, are held here for callers.
 */
package com.selbevo.hd.sport.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class HttpBaseService extends Service {
    private static HttpBaseService httpService;
    private static final Logger log = Logger.getLogger(HttpBaseService.class.getName());
    public static String webBase = "http://smartcity.example/smart3/";
    private static HttpUtils httpUtils = new HttpUtils();
    private static PreferencesCookieStore cookieStore = null;
    private static Map<String, String> subSystemMap = new HashMap<String, String>();
    private static Map<String, String> subSystemLoginMap = new HashMap<String, String>();
    private static Map<String, HttpUtils> subSystemHttpUtilMap = new HashMap<String, HttpUtils>();
    private HttpBinder httpBinder = new HttpBinder();
    private int ss = 5;
    private Map<String, Handler> handlers = new HashMap<String, Handler>();
    private Handler activityHandler;
    private String localAddress;

    /**
     * This only detaches the store from the shared client; the cookieStore field still refers to
     * the earlier store.
     */
    public static void cleanCookie() {
        httpUtils.configCookieStore(null);
    }

    @Override
    public void onCreate() {
        // The store needs a Context, so it is built here rather than statically, and every user of
        // the static client shares these cookies.
        cookieStore = new PreferencesCookieStore(this);
        httpUtils.configCookieStore(cookieStore);
        httpService = this;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static HttpBaseService getHttpService() {
        return httpService;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.httpBinder;
    }

    public class HttpBinder extends Binder {
        public HttpBaseService getService() {
            return HttpBaseService.this;
        }
    }

    public Handler getActivityHandler() {
        return this.activityHandler;
    }

    public void setActivityHandler(Handler activityHandler) {
        this.activityHandler = activityHandler;
    }

    /**
     * Putting an existing key replaces its earlier handler.
     */
    public void addHandlers(String key, Handler activityHandler) {
        this.handlers.put(key, activityHandler);
    }

    public void removeHandler(String key) {
        this.handlers.remove(key);
    }

    /**
     * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex characters; both checked
     * exceptions are rethrown unchecked.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            hash = md.digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking turns a byte of -1 into 255 ("ff"), and toHexString drops leading zeros, so
            // 10 becomes "a" and is padded to "0a".
            if ((b & 255) < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 255));
        }
        return hex.toString();
    }
}
