package com.tallavan.e2links.util;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtils {

    /** brightness 0..1 for this window; -1 gives control back to the system setting. */
    public static void setWindowBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : brightness;
        activity.getWindow().setAttributes(params);
    }
}
