/*
 * Settings screen whose rows open the language, about and agreement screens, a rating flow, a
 * feedback web page, a hotline dial prompt and logout. Every click goes through onViewClicked,
 * which branches on the view id. Logout and the hotline both ask for confirmation in a
 * MessageDialog and act only when it reports true. Logout clears the saved and in-memory user and
 * moves to the login screen.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.ui.dialog.MessageDialog;
import com.tallavan.e2links.ui.view.webview.WebViewActivity;
import com.tallavan.e2links.util.SPUtils;
import com.tallavan.e2links.util.Utils;

public class SettingActivity extends TitleActivity {
    @BindView(R.id.btn_logout)
    TextView btnLogout;
    @BindView(R.id.rl_hotline)
    RelativeLayout rlHotline;
    @BindView(R.id.rl_rate)
    RelativeLayout rlRate;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.rl_language)
    RelativeLayout rlLanguage;
    @BindView(R.id.mServiceAgreement)
    RelativeLayout mServiceAgreement;

    /**
     * Holds the most recent confirmation dialog; each logout or hotline click replaces it.
     */
    private MessageDialog messageDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initData() {

    }

    private void initEvent() {

    }

    private void initView() {
        // The toolbar gets the settings icon and title; no other setup happens in initView,
        // initData or initEvent.
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_e2_app_setting), getResources().getString(R.string.Setting));
    }

    /**
     * rl_about is handled here even though the class has no field for it.
     */
    @OnClick({R.id.btn_logout, R.id.rl_language, R.id.rl_hotline, R.id.rl_rate, R.id.rl_feedback, R.id.mServiceAgreement, R.id.rl_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                messageDialog = MessageDialog.newInstance(getResources().getString(R.string.Tips)
                        , getResources().getString(R.string.Logout_hint)
                        , getResources().getString(R.string.AlertConfirm));
                messageDialog.setOnOkClickListener(new MessageDialog.OnOkClickListener() {
                    @Override
                    public void onOk(boolean result) {
                        // Only a true result logs out; any other result leaves the user signed in.
                        if (result) {
                            logout();
                        }
                    }
                });
                showDialog(messageDialog, MessageDialog.TAG);
                break;

            case R.id.rl_language:
                startActivity(new Intent(this, LanguageActivity.class));
                break;

            case R.id.rl_hotline:

                messageDialog = MessageDialog.newInstance(getResources().getString(R.string.Tips)
                        , "+6000000000"
                        , getResources().getString(R.string.call));
                messageDialog.setOnOkClickListener(new MessageDialog.OnOkClickListener() {
                    @Override
                    public void onOk(boolean result) {
                        if (result) {
                            // The dial action opens the dialer with the number filled in; it does
                            // not place the call itself.
                            Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "+6000000000"));
                            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(phoneIntent);
                        }
                    }
                });
                showDialog(messageDialog, MessageDialog.TAG);

                break;

            case R.id.rl_rate:
                // Rating is handled entirely by Utils.rateNow.
                Utils.rateNow(this);
                break;

            case R.id.rl_feedback:
                String url = "http://site.example/app/feedback.php";
                // Feedback opens in the in-app web view instead of an external browser.
                WebViewActivity.loadUrl(this, url, "");
                break;

            case R.id.mServiceAgreement:
                showServiceAgreeActivity();
                break;

            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));

                break;
        }
    }

    private void logout() {
        //清空所有信息
        SPUtils.saveJson(this, "", "SP_USER");
        AppApplication.setLoginUser(null);
        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
        startActivity(intent);
        // The login screen is started before AppApplication removes the other activities, passing
        // LoginActivity as the argument.
        AppApplication.getInstance().removeAllActivity(LoginActivity.class);
    }

    private void showServiceAgreeActivity() {
        String Url;
        // The agreement is a bundled asset page, English or default depending on isEnLanguage. The
        // page title reuses the private policy string.
        if (AppApplication.isEnLanguage) {
            Url = "file:///android_asset/reservation/service_agreement_en.html";
        }else{
            Url = "file:///android_asset/reservation/service_agreement.html" ;
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("name", getString(R.string.private_policy));
        intent.putExtra("url",Url);
        startActivity(intent);

    }
}
