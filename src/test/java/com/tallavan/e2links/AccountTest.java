/*
 * Robolectric tests that drive the account screens against the backend server from AppTestBase:
 * the splash countdown, password login, SMS sign-up, SMS password reset, WeChat and Facebook
 * login, and restoring the saved user. Each step types into fields, clicks, and idles the main
 * looper until server replies arrive. It then checks toasts, the started-activity queue and
 * AppApplication's static login user, which carries over between steps. WeChat's reply is built as
 * the SDK intent the app would receive, and Facebook's as an activity result. started() removes
 * the intent it matched, so each started activity is checked once.
 */
package com.tallavan.e2links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tallavan.e2links.bean.User;
import com.tallavan.e2links.manager.ThirdPartyLoginManager;
import com.tallavan.e2links.ui.activity.ForgotPasswordActivity;
import com.tallavan.e2links.ui.activity.LoginActivity;
import com.tallavan.e2links.ui.activity.MainActivity2;
import com.tallavan.e2links.ui.activity.SignUpActivity;
import com.tallavan.e2links.ui.activity.StartActivity;
import com.tallavan.e2links.util.SPUtils;
import com.tallavan.e2links.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountTest extends AppTestBase {

    @Test
    public void splashSkipsToLoginThenCountsDownToHome() {
        // A first splash is backed out of and destroyed once its skip view shows.
        ActivityController<StartActivity> left = Robolectric.buildActivity(StartActivity.class).setup();
        advance(1200);
        waitFor(() -> left.get().findViewById(R.id.skip_view).getVisibility() == View.VISIBLE);
        left.get().onBackPressed();
        left.pause().stop().destroy();
        advance(6000);
        // Six seconds after Back nothing was started, so the countdown ended with the activity.
        assertNull("the countdown went on after Back", shadowOf(app()).getNextStartedActivity());
        StartActivity s = splash();
        assertEquals(View.VISIBLE, s.findViewById(R.id.splash_container).getVisibility());
        advance(1000);
        // One more second on the clock turns the label to 4S.
        assertEquals("4S", text(s, R.id.skip_view));
        click(s, R.id.skip_view);
        started(LoginActivity.class);
        // Logging in stores the user, so the next splash counts down to 0S and opens MainActivity2
        // instead of the login screen.
        login("0123456789", "abc123");
        s = splash();
        advance(6000);
        assertEquals("0S", text(s, R.id.skip_view));
        started(MainActivity2.class);
    }

    @Test
    public void logInWithMobileAndPassword() {
        // The wrong password leaves no user; the same screen then logs in with the right one.
        LoginActivity a = login("0123456789", "abc999");
        assertEquals("Wrong account or password", toast());
        assertNull(AppApplication.getLoginUser());
        type(a, R.id.et_password, "abc123");
        click(a, R.id.btn_login);
        started(MainActivity2.class);
        assertEquals("Alice Tan", AppApplication.getLoginUser().nickname);
        // A new login screen fills in the last mobile but not the password.
        LoginActivity again = open(LoginActivity.class, null);
        assertEquals("0123456789", text(again, R.id.et_mobile));
        assertEquals("", text(again, R.id.et_password));
    }

    @Test
    public void signUpWithPhoneSmsCodeAndProfile() {
        LoginActivity a = open(LoginActivity.class, null);
        click(a, R.id.btn_sign_up);
        SignUpActivity s = next(a, SignUpActivity.class);
        type(s, R.id.et_name, "Frank Wu");
        User u = signUp(s, "0112223333");
        assertEquals("Frank Wu", u.nickname);
        // The birthday typed in signUp as 1990-1-2 comes back in this form.
        assertEquals("1990-01-02 00:00:00", u.birthday);
        assertEquals("0112223333", SPUtils.getJson(app(), "SP_LOGIN_ACCOUNT"));
        // The new account's password from signUp logs in, which closes the login screen.
        assertTrue(login("0112223333", "pw1234").isFinishing());
    }

    @Test
    public void resetForgottenPasswordBySmsCode() {
        ForgotPasswordActivity f = open(ForgotPasswordActivity.class, null);
        type(f, R.id.et_mobile, "0175551234");
        click(f, R.id.btn_next1);
        // Accepting the dialog leads to the code step, whose code is read back from the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> f.findViewById(R.id.ll_item2).getVisibility() == View.VISIBLE);
        type(f, R.id.et_tac_no, server.lastSmsCode("0175551234"));
        click(f, R.id.btn_next2);
        type(f, R.id.et_new_password, "new456");
        // A mismatched retype is turned away with a toast before the matching one succeeds.
        type(f, R.id.et_retype_password, "new465");
        click(f, R.id.btn_next3);
        assertEquals("Retype password not match", toast());
        type(f, R.id.et_retype_password, "new456");
        click(f, R.id.btn_next3);
        waitFor(f::isFinishing);
        assertEquals(f.getString(R.string.Successful_password_change), toast());
        assertTrue(login("0175551234", "new456").isFinishing());
    }

    @Test
    public void logInWithWechatBoundNewOrCancelled() {
        // Registering an activity under WeChat's package makes the app look installed.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.tencent.mm", "com.tencent.mm.Main"));
        wechat(BaseResp.ErrCode.ERR_OK, server.issueWechatCode("wx_o_bob"));
        started(MainActivity2.class);
        // wx_o_bob's open id maps to the existing user u2, so login finishes at once.
        assertEquals("u2", AppApplication.getLoginUser().userId);
        wechat(BaseResp.ErrCode.ERR_OK, server.issueWechatCode("wx_o_dave"));
        Intent noPicture = started(SignUpActivity.class);
        // Without the icon extra, signUp does not wait for a saved profile picture.
        noPicture.removeExtra("icon");
        // An unbound open id goes to sign-up, and the new user keeps it.
        assertEquals("wx_o_dave", signUp(open(SignUpActivity.class, noPicture), "0113334444").openID);
        ActivityController<WXEntryActivity> entry = wechat(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("login wechat cancel", toast());
        // A second answer delivered to the same WXEntryActivity through newIntent still logs in.
        entry.newIntent(wechatAnswer(BaseResp.ErrCode.ERR_OK, server.issueWechatCode("wx_o_bob")));
        waitFor(() -> "u2".equals(AppApplication.getLoginUser().userId));
    }

    @Test
    public void logInWithFacebookBoundNewOrCancelled() {
        // Same for the Facebook app and its login activity.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.facebook.katana", "com.facebook.katana.ProxyAuth"));
        facebook(Activity.RESULT_OK, server.issueFacebookToken("fb_10001"));
        started(MainActivity2.class);
        assertEquals("u3", AppApplication.getLoginUser().userId);
        facebook(Activity.RESULT_OK, server.issueFacebookToken("fb_10002"));
        // fb_10002 is unknown, so it leads to sign-up and the new user keeps the id, while
        // fb_10001 above maps to u3.
        assertEquals("fb_10002", signUp(open(SignUpActivity.class, started(SignUpActivity.class)), "0114445555").facebookID);
        facebook(Activity.RESULT_CANCELED, null);
        assertEquals("login facebook cancel", toast());
    }

    @Test
    public void savedUserSurvivesRestartAndServerSettingRoutesRequests() {
        login("0123456789", "abc123");
        // Only the in-memory user is cleared; onCreate reads it back from storage.
        AppApplication.setLoginUser(null);
        app().onCreate();
        assertEquals("u1", AppApplication.getLoginUser().userId);
        // An empty SP_USER means nobody is logged in after a restart.
        SPUtils.saveJson(app(), "", "SP_USER");
        app().onCreate();
        assertNull(AppApplication.getLoginUser());
        // Without the server property the request fails with RequestFail; the finally block
        // restores the property for the tests that follow.
        System.clearProperty(AppApplication.SERVER_PROPERTY);
        try {
            LoginActivity a = login("0123456789", "abc123");
            assertEquals(a.getString(R.string.RequestFail), toast());
            assertNull(AppApplication.getLoginUser());
        } finally {
            System.setProperty(AppApplication.SERVER_PROPERTY, server.url());
        }
    }

    private static AppApplication app() {
        return (AppApplication) RuntimeEnvironment.getApplication();
    }

    private static StartActivity splash() {
        StartActivity s = open(StartActivity.class, null);
        advance(1200);
        waitFor(() -> s.findViewById(R.id.skip_view).getVisibility() == View.VISIBLE);
        return s;
    }

    // Signs up with the SMS code sent to phone (an empty gender shows its message first); the new user.
    private static User signUp(SignUpActivity s, String phone) {
        // When the intent carries an icon, wait until userIcon.jpg exists in the cache.
        waitFor(() -> new File(app().getCacheDir(), "userIcon.jpg").exists() || s.getIntent().getStringExtra("icon") == null);
        click(s, R.id.mAgreeCheckbox);
        click(s, R.id.btn_confirm);
        assertEquals(s.getString(R.string.GenderEmpty), toast());
        type(s, R.id.et_gender, "Male");
        type(s, R.id.et_birthday, "1990-1-2");
        type(s, R.id.et_mobile, phone);
        click(s, R.id.sms_tac);
        // Wait for the toast saying the SMS went out before reading the code.
        waitFor(() -> s.getString(R.string.SmsCodeAlreadySend).equals(toast()));
        type(s, R.id.et_sms, server.lastSmsCode(phone));
        type(s, R.id.et_password, "pw1234");
        type(s, R.id.et_city, "Ipoh");
        click(s, R.id.btn_confirm);
        // Waits for a login user with this phone, since an earlier user may still be set.
        waitFor(() -> AppApplication.getLoginUser() != null && phone.equals(AppApplication.getLoginUser().phone));
        assertEquals(s.getString(R.string.RegisterSucc), toast());
        started(MainActivity2.class);
        return AppApplication.getLoginUser();
    }

    // Taps WeChat on the login page, then WeChat answers with errCode and code.
    private static ActivityController<WXEntryActivity> wechat(int errCode, String code) {
        // A copy, as the system hands each delivery its own intent
        return Robolectric.buildActivity(WXEntryActivity.class, new Intent(wechatAnswer(errCode, code))).setup();
    }

    // The intent that WeChat's answer reaches the app with.
    private static Intent wechatAnswer(int errCode, String code) {
        LoginActivity a = open(LoginActivity.class, null);
        click(a, R.id.btn_wechat);
        // This consumes the request to WeChat, so the next queued intent is the answer built
        // below.
        assertEquals("com.tencent.mm", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        // The content and target package address the answer to this app under its WeChat app id.
        args.content = "weixin://sendresp?appid=" + ThirdPartyLoginManager.WX_APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
        // The activity that MMessageActV2.send started: the intent WXEntryActivity receives.
        return shadowOf(app()).getNextStartedActivity();
    }

    // Taps Facebook on the login page, then the Facebook app returns resultCode with token.
    private static void facebook(int resultCode, String token) {
        LoginActivity a = open(LoginActivity.class, null);
        click(a, R.id.btn_facebook);
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals("com.facebook.katana.ProxyAuth", request.getComponent().getClassName());
        // Delivers the result to the login screen's onActivityResult, with the token under
        // access_token.
        shadowOf(a).receiveResult(request, resultCode, new Intent().putExtra("access_token", token));
    }

    // Waits until the last activity started is of that type; its intent.
    private static Intent started(Class<?> type) {
        waitFor(() -> {
            // peek leaves the intent queued while waiting; get then removes it.
            Intent i = shadowOf(app()).peekNextStartedActivity();
            return i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName());
        });
        return shadowOf(app()).getNextStartedActivity();
    }
}
