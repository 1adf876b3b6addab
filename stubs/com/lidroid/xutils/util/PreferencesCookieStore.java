/*
 * Stand-in for xUtils 2's PreferencesCookieStore (com.lidroid.xutils), which no registry here
 * serves: a CookieStore whose cookies are kept in the context's SharedPreferences.
 */
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PreferencesCookieStore implements CookieStore {
    private final SharedPreferences prefs;

    public PreferencesCookieStore(Context context) {
        prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * Replaces the cookie of the same name, domain and path; an expired one only removes it.
     */
    @Override
    public synchronized void addCookie(Cookie cookie) {
        String key = cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
        SharedPreferences.Editor editor = prefs.edit().remove(key);
        if (!cookie.isExpired(new Date())) {
            editor.putString(key, encode(cookie));
        }
        editor.commit();
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<Cookie>();
        // Every call decodes all stored cookies from the preferences anew; xUtils'
        // PreferencesCookieStore keeps them decoded in memory and writes changes through to the
        // preferences.
        for (Object value : prefs.getAll().values()) {
            cookies.add(decode((String) value));
        }
        return cookies;
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        SharedPreferences.Editor editor = prefs.edit();
        boolean cleared = false;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (decode((String) entry.getValue()).isExpired(date)) {
                editor.remove(entry.getKey());
                cleared = true;
            }
        }
        editor.commit();
        return cleared;
    }

    @Override
    public synchronized void clear() {
        prefs.edit().clear().commit();
    }

    // HttpClient's cookies (BasicClientCookie) are Serializable.
    private static String encode(Cookie cookie) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(cookie);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    private static Cookie decode(String value) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            return (Cookie) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
