/*
 * Launches the app as a launcher would and walks the screens it opens, printing each one's visible
 * texts. It resolves the package's first launcher activity and builds it. It then advances the
 * clock 500 ms at a time, up to 100 steps, until that activity finishes. Each started intent with
 * a component is then built and printed in turn.
 */
package com.tallavan.e2links;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app: the backend stand-in on this machine, then the launcher activity from the manifest,
 * run through the splash; prints each screen it reaches. Run with {@code mvn test -Dtest=AppStart}.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first matching launcher entry is taken.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        print(screen);
        for (int step = 0; step < 100 && !screen.isFinishing(); step++) {
            advance(500);
            // settle lets replies to requests in flight arrive between clock steps.
            settle();
        }
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
            // Intents without a component, such as implicit ones, are skipped.
            if (next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                settle();
                print(screen);
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts(screen)));
    }
}
