package com.tallavan.e2links.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.tallavan.e2links.AppApplication;

import java.util.Locale;

/**
 * App language: three flags {system, Chinese, English} kept with SPUtils' array store.
 */
public class LanguageUtils {
    private static final String KEY = "SP_LANGUAGE";

    /** The saved flags, or null when the user never saved a language. */
    public static boolean[] getAppLanguage(Application application) {
        if (TextUtils.isEmpty(SPUtils.getJson(application, KEY))) {
            return null;
        }
        return SPUtils.getApkEnableArray(application, KEY);
    }

    public static void saveLanguageSetting(Application application, boolean[] flags) {
        SPUtils.saveApkEnalbleArray(application, flags, KEY);
        AppApplication.isEnLanguage = "en".equals(getLocale(application).getLanguage());
        applyLanguage(application, application.getResources());
    }

    /** The saved language's locale; the system's when "follow system" is chosen or nothing is saved. */
    public static Locale getLocale(Context context) {
        boolean[] flags = SPUtils.getApkEnableArray(context, KEY);
        if (flags[1]) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        if (flags[2]) {
            return Locale.ENGLISH;
        }
        Locale system = Resources.getSystem().getConfiguration().locale;
        return system != null ? system : Locale.getDefault();
    }

    public static void applyLanguage(Context context, Resources resources) {
        Configuration config = resources.getConfiguration();
        config.setLocale(getLocale(context));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
