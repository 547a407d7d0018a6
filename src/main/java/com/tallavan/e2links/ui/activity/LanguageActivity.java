/*
 * A screen for choosing the app language from three mutually exclusive options: follow the system,
 * Chinese, or English. The choice is held in flags, which initView may replace with the saved
 * setting before initData ticks the matching icon and derives currentLanguage. Row clicks switch
 * the choice in memory only. The save menu item applies the locale to the application resources,
 * persists flags, closes all activities and reopens MainActivity2.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.util.LanguageUtils;

import java.util.Locale;

public class LanguageActivity extends TitleActivity {

    @BindView(R.id.iv_switch_system_language)
    ImageView ivSwitchSystemLanguage;
    @BindView(R.id.rl_system_language)
    RelativeLayout rlSystemLanguage;
    @BindView(R.id.iv_switch_chinese)
    ImageView ivSwitchChinese;
    @BindView(R.id.rl_chinese)
    RelativeLayout rlChinese;
    @BindView(R.id.iv_switch_english)
    ImageView ivSwitchEnglish;
    @BindView(R.id.rl_english)
    RelativeLayout rlEnglish;
    /**
     * Language[0]:跟随系统  Language[1]：中文 Language[2]:英文
     */
    public boolean[] flags = new boolean[]{true, false, false};
    /**
     * This code is applied on save. The system option stores a bare code from getLanguage, such as
     * "en", and "zh_CN" is cut to "zh" in set.
     */
    public String currentLanguage = "zh_CN";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);
        // initView must run before initData, because it may replace flags with the saved array
        // that initData reads.
        initView();
        initData();
        initEvent();
    }

    /**
     * Ticks the icon of each true flag and sets currentLanguage from it. If more than one flag
     * were true, the later check wins, e.g. {true,false,true} ends with "en".
     */
    private void initData() {
        if (flags[0]) {
            ivSwitchSystemLanguage.setImageResource(R.mipmap.selected);
            Locale locale;
            // From API 24 (N) the first entry of the user's locale list is used; older versions
            // fall back to the single default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
             currentLanguage = locale.getLanguage();
        }
        if (flags[1]) {
            ivSwitchChinese.setImageResource(R.mipmap.selected);
            currentLanguage= "zh_CN";

        }
        if (flags[2]) {
            ivSwitchEnglish.setImageResource(R.mipmap.selected);
            currentLanguage= "en";
        }
    }

    private void initView() {
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_back_set), "Language");
        // A null result keeps the default {true,false,false}, so the system language is followed.
        // Otherwise the returned array becomes flags.
        boolean[] languageSetting = LanguageUtils.getAppLanguage(getApplication());
        if (languageSetting != null) {
            flags=languageSetting;
        }
    }

    private void initEvent() {
        // The save item is inflated in onCreateOptionsMenu and handled here. Returning true
        // consumes every menu click, including items other than save.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem itemMenu) {
                if (itemMenu.getItemId() == R.id.action_save) {
                    set(currentLanguage);
                }
                return true;
            }
        });
    }

    private void set(String language) {
        //应用内设置语言
        Locale locale = new Locale(language.split("_")[0]);
        Resources resources = getApplication().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // The application's Configuration is changed in place and pushed back with
        // updateConfiguration, so later lookups through the application's resources use the new
        // language.
        config.locale = locale;
        resources.updateConfiguration(config,dm);
        //保存用户选择语言
        System.out.println(String.format(":::::::::::flags:%b%b%b::currentLanguage:%s",flags[0], flags[1], flags[2], currentLanguage));
        // The flags are stored, not the language string, so a follow-system choice is read again
        // from the device locale next time.
        LanguageUtils.saveLanguageSetting(getApplication(), flags);
        showToast(getResources().getString(R.string.Save_Successful));
        // All tracked activities are closed through the application, then the app is re-entered at
        // MainActivity2 under the new locale.
        AppApplication.getInstance().removeAllActivity();
        Intent intent = new Intent(this, MainActivity2.class);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }


    @OnClick({R.id.rl_system_language, R.id.rl_chinese, R.id.rl_english})
    public void onViewClicked(View view) {
        // Each branch acts only if its row is not already selected. It ticks its own icon, unticks
        // the other two and leaves exactly one flag true. The system branch also reads the device
        // locale again. Nothing is persisted until save.
        switch (view.getId()) {
            case R.id.rl_system_language:
                if (!flags[0]) {
                    ivSwitchSystemLanguage.setImageResource(R.mipmap.selected);
                    ivSwitchEnglish.setImageResource(R.mipmap.unchecked);
                    ivSwitchChinese.setImageResource(R.mipmap.unchecked);
                    flags[0] = true;
                    flags[1] = false;
                    flags[2] = false;
                    Locale locale;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        locale = LocaleList.getDefault().get(0);
                    } else {
                        locale = Locale.getDefault();
                    }
                    currentLanguage = locale.getLanguage();
                }
                break;
            case R.id.rl_chinese:
                if (!flags[1]) {
                    ivSwitchChinese.setImageResource(R.mipmap.selected);
                    ivSwitchSystemLanguage.setImageResource(R.mipmap.unchecked);
                    ivSwitchEnglish.setImageResource(R.mipmap.unchecked);
                    flags[0] = false;
                    flags[1] = true;
                    flags[2] = false;
                    currentLanguage= "zh_CN";
                }
                break;
            case R.id.rl_english:
                if (!flags[2]) {
                    ivSwitchEnglish.setImageResource(R.mipmap.selected);
                    ivSwitchSystemLanguage.setImageResource(R.mipmap.unchecked);
                    ivSwitchChinese.setImageResource(R.mipmap.unchecked);
                    flags[0] = false;
                    flags[1] = false;
                    flags[2] = true;
                    currentLanguage="en";
                }
                break;
        }
    }
}
