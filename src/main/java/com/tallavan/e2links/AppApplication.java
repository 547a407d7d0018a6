/*
 * Sets up process-wide state when the app starts: the English-language flag, the logged-in user
 * and last location restored from SPUtils storage, and one Volley queue whose HurlStack passes
 * every request URL through rewrite. The rest of the app reads this state through static
 * accessors, and addRequest is the shared way to send requests. addRequest needs onCreate to have
 * run first, because the queue is null until then. Activity lifecycle callbacks keep a list of
 * live activities so that removeAllActivity can finish them.
 */
package com.tallavan.e2links;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.tallavan.e2links.bean.User;
import com.tallavan.e2links.util.LanguageUtils;
import com.tallavan.e2links.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class AppApplication extends Application {
    /** System property naming the server that replaces every request's scheme and host. */
    public static final String SERVER_PROPERTY = "e2links.server";

    /**
     * Null until onCreate assigns the application itself.
     */
    public static Context mContext;
    /** Last known position, never null; MainActivity updates it and saves it as "longitude,latitude". */
    public static Location myLocation = new Location("saved");
    /**
     * Set once in onCreate, and true only when the locale's language code is exactly "en".
     */
    public static boolean isEnLanguage;
    /** Unread flags of the news page ("0" unread, "1" read); null until known. */
    public static MessageStatusBean messageStatusBean;

    private static AppApplication instance;
    private static Gson gson = new Gson();
    /**
     * Null means no one is logged in; it is restored from the "SP_USER" JSON at startup and
     * replaced through setLoginUser.
     */
    private static User loginUser;
    /**
     * Static, so every caller of addRequest shares the one queue built in onCreate.
     */
    private static RequestQueue requestQueue;
    /**
     * Holds activities in creation order; each one is added when created and removed when
     * destroyed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static class MessageStatusBean {
        public String SYSTEM;
        public String USER;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = this;
        // 相册、拍照和裁剪用 file:// Uri 传给其他应用
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        isEnLanguage = "en".equals(LanguageUtils.getLocale(this).getLanguage());
        LanguageUtils.applyLanguage(this, getResources());
        // A missing or unreadable stored record leaves loginUser null and myLocation at its
        // defaults; startup goes on either way.
        restoreUser();
        restoreLocation();
        // If onCreate runs again while the static queue still exists, the old queue's dispatcher
        // threads are stopped before it is replaced.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        // The rewriter runs for every request before it connects, so setting the server property
        // redirects all traffic without touching callers.
        requestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        }));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private void restoreUser() {
        String json = SPUtils.getJson(this, "SP_USER");
        // Cleared first so that an empty record, or JSON that fails to parse, leaves no user
        // logged in.
        loginUser = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                loginUser = gson.fromJson(json, User.class);
            } catch (Exception e) {
                Log.w("AppApplication", "bad SP_USER", e);
            }
        }
    }

    private void restoreLocation() {
        // Expects "longitude,latitude", for example "101.7,3.1", which sets longitude 101.7 and
        // latitude 3.1; a string that does not split into exactly two parts leaves myLocation
        // unchanged.
        String[] lngLat = SPUtils.getJson(this, "SP_LOCATION").split(",");
        if (lngLat.length == 2) {
            try {
                myLocation.setLongitude(Double.parseDouble(lngLat[0]));
                myLocation.setLatitude(Double.parseDouble(lngLat[1]));
            } catch (NumberFormatException e) {
                Log.w("AppApplication", "bad SP_LOCATION", e);
            }
        }
    }

    /** Swaps scheme and host(:port) for the e2links.server property when it is set. */
    public static String rewrite(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        int hostStart = url.indexOf("://");
        // An unset or empty property, or a URL without "://", returns the URL as it is.
        if (TextUtils.isEmpty(server) || hostStart < 0) {
            return url;
        }
        int pathStart = hostStart + 3;
        // The scheme and host(:port) end at the first '/', '?' or '#' after "://"; if there is
        // none, pathStart reaches the end and only the server is returned.
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(pathStart);
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static Gson getGson() {
        return gson;
    }

    public static User getLoginUser() {
        return loginUser;
    }

    /** null logs out. */
    public static void setLoginUser(User user) {
        loginUser = user;
    }

    /**
     * Needs onCreate to have run, since requestQueue is null before that.
     */
    public static void addRequest(Request<?> request, Object tag) {
        request.setTag(tag);
        // 不重试：预订、支付等请求不能重复提交
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        requestQueue.add(request);
    }

    /** Finishes every open activity. */
    public void removeAllActivity() {
        removeAllActivity(null);
    }

    /** Finishes every open activity except those of class keep. */
    public void removeAllActivity(Class keep) {
        // Iterating over a copy keeps the loop independent of removals made by the destroy
        // callback.
        for (Activity activity : new ArrayList<>(activities)) {
            // Compares exact classes, so subclasses of keep are still finished; a null keep
            // matches no activity.
            if (activity.getClass() != keep) {
                activity.finish();
            }
        }
    }
}
