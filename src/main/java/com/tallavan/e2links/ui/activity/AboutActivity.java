/*
 * Shows the app's label and version name under the custom toolbar. The version comes from the
 * package manager; if the lookup fails or returns no name, an empty string fills the formatted
 * version text instead.
 */
package com.tallavan.e2links.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.tallavan.e2links.R;
import com.tallavan.e2links.base.TitleActivity;

/**
 * 关于: app name and version.
 */
public class AboutActivity extends TitleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_e2_app_setting), getResources().getString(R.string.screens_about));
        ((TextView) findViewById(R.id.tv_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        // Stays null when the package lookup throws; the setText below then substitutes "".
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getResources().getString(R.string.screens_version, version == null ? "" : version));
    }
}
