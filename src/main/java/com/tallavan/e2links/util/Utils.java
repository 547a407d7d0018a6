/*
 * Static helpers for number formatting, network state, screen width, hiding the keyboard, opening
 * the app's store page, and checking whether given apps are installed.
 */
package com.tallavan.e2links.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

public class Utils {

    /** Two decimals, e.g. 12.5 -> "12.50". */
    public static String saveDecimal(double value) {
        // Locale.US keeps the separator a dot on devices whose locale uses a comma.
        return String.format(Locale.US, "%.2f", value);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        // Pixels of the current display width, which changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing without the service or a view.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Opens the app's store page: the market app, else the web page. */
    public static void rateNow(Context context) {
        String id = context.getPackageName();
        try {
            // The app's package name serves as the store id.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            try {
                // Reached only when no app handles the market scheme; if no browser handles the
                // page either, nothing happens.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    public static boolean checkFacebookExist(Context context) {
        return isInstalled(context, "com.facebook.katana");
    }

    public static boolean checkWeChatExist(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which
            // becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
