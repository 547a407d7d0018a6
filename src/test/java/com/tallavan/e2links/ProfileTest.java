/*
 * Exercises the profile screens of the app under Robolectric against a local HTTP server: editing
 * the user's details, changing the phone number with SMS codes for the old and the new number,
 * binding and unbinding WeChat and Facebook, uploading an avatar through a crop step, the settings
 * pages with logout, and switching language. Each test logs in, clicks through screens and waits
 * for a toast or text before asserting. What another app would return, such as a WeChat reply, a
 * Facebook token, a picked photo or a cropped file, is built by the test and fed in with
 * receiveResult or the WeChat SDK's sender.
 */
package com.tallavan.e2links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tallavan.e2links.ui.activity.AboutActivity;
import com.tallavan.e2links.ui.activity.AddUserInfoActivity;
import com.tallavan.e2links.ui.activity.LanguageActivity;
import com.tallavan.e2links.ui.activity.LoginActivity;
import com.tallavan.e2links.ui.activity.MainActivity2;
import com.tallavan.e2links.ui.activity.MyActivity;
import com.tallavan.e2links.ui.activity.PhotoActivity;
import com.tallavan.e2links.ui.activity.SettingActivity;
import com.tallavan.e2links.ui.activity.UserInfoActivity;
import com.tallavan.e2links.ui.activity.WebActivity;
import com.tallavan.e2links.ui.view.webview.WebViewActivity;
import com.tallavan.e2links.util.SPUtils;
import com.tallavan.e2links.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestBase {

    /**
     * A name of one space is rejected; then name, city, gender and birthday are set. 19 February
     * 1990 is the first day of Pisces, so the horoscope moves from Aries to Pisces, and the stored
     * birthday gains a 00:00:00 time part.
     */
    @Test
    public void editsNameGenderBirthdayCityAndShowsHoroscope() {
        login("0123456789", "abc123");
        MyActivity my = open(MyActivity.class, null);
        click(my, R.id.ll_user_info);
        UserInfoActivity info = next(my, UserInfoActivity.class);
        assertEquals("Aries", text(info, R.id.et_horoscope));
        click(info, R.id.et_birthday);
        AddUserInfoActivity edit = next(info, AddUserInfoActivity.class);
        ((TextView) edit.findViewById(R.id.et_name)).setText(" ");
        click(edit, R.id.btn_confirm);
        waitFor(() -> "Name must not be empty".equals(toast()));
        ((TextView) edit.findViewById(R.id.et_name)).setText("Alice Wong");
        ((TextView) edit.findViewById(R.id.et_city)).setText("Ipoh");
        click(edit, R.id.et_gender);
        // The gender dialog is accepted as it opens; the check below expects Male.
        ok();
        click(edit, R.id.et_birthday);
        // The date dialog's NumberPickers are found in depth-first order and taken here as year,
        // month and day.
        List<NumberPicker> wheels = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        wheels.get(0).setValue(1990);
        wheels.get(1).setValue(2);
        wheels.get(2).setValue(19);
        ok();
        click(edit, R.id.btn_confirm);
        waitFor(edit::isFinishing);
        // The edit screen's result is delivered to the info screen by hand, which then shows the
        // saved values.
        shadowOf(info).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        assertEquals("Alice Wong|Male|1990-02-19|Pisces|Ipoh", text(info, R.id.et_name) + "|" + text(info, R.id.et_gender)
                + "|" + text(info, R.id.et_birthday) + "|" + text(info, R.id.et_horoscope) + "|" + text(info, R.id.et_city));
        assertEquals("1990-02-19 00:00:00", AppApplication.getLoginUser().birthday);
    }

    /**
     * The old number must be confirmed with its own code before the mobile field is cleared and
     * enabled; the new number needs a second code, and the change ends the session, so login then
     * works with the new number and the old password.
     */
    @Test
    public void changesPhoneWithCodesForOldAndNewNumber() {
        login("0194443333", "fb2024");
        UserInfoActivity info = open(UserInfoActivity.class, null);
        click(info, R.id.et_mobile);
        AddUserInfoActivity edit = next(info, AddUserInfoActivity.class);
        assertEquals("0194443333", text(edit, R.id.et_mobile));
        assertFalse(edit.findViewById(R.id.et_mobile).isEnabled());
        click(edit, R.id.sms_tac);
        waitFor(() -> "Code sent".equals(toast()));
        // One second into the countdown the code button reads 29S, so it counts down from 30
        // seconds, and the button stays disabled meanwhile.
        advance(1000);
        assertEquals("29S", text(edit, R.id.sms_tac));
        assertFalse(edit.findViewById(R.id.sms_tac).isEnabled());
        ((TextView) edit.findViewById(R.id.et_sms)).setText("x");
        // The wrong code x gets the error toast; the code the server last recorded for the number
        // is typed in next.
        click(edit, R.id.btn_confirm);
        waitFor(() -> "Wrong or expired SMS TAC".equals(toast()));
        ((TextView) edit.findViewById(R.id.et_sms)).setText(server.lastSmsCode("0194443333"));
        click(edit, R.id.btn_confirm);
        waitFor(() -> "Verified".equals(toast()));
        assertEquals("", text(edit, R.id.et_mobile));
        assertTrue(edit.findViewById(R.id.et_mobile).isEnabled());
        ((TextView) edit.findViewById(R.id.et_mobile)).setText("0188887777");
        click(edit, R.id.sms_tac);
        waitFor(() -> "Code sent".equals(toast()));
        ((TextView) edit.findViewById(R.id.et_sms)).setText(server.lastSmsCode("0188887777"));
        click(edit, R.id.btn_confirm);
        waitFor(edit::isFinishing);
        // A phone change logs the user out: the login screen starts and no user is held.
        next(edit, LoginActivity.class);
        assertNull(AppApplication.getLoginUser());
        login("0188887777", "fb2024");
    }

    /**
     * Without a WeChat package a tap only toasts that WeChat is not installed; registering
     * activities for the WeChat and Facebook packages makes the package manager report both apps.
     * The first openid is already bound to another user, so only the second binds.
     */
    @Test
    public void bindsAndUnbindsWechatAndFacebook() {
        login("0123456789", "abc123");
        UserInfoActivity info = open(UserInfoActivity.class, null);
        click(info, R.id.et_wechat);
        assertEquals("WeChat is not installed", toast());
        shadowOf(info.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.tencent.mm", "com.tencent.mm.Main"));
        shadowOf(info.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.facebook.katana", "com.facebook.katana.ProxyAuth"));
        for (String[] wx : new String[][]{{"wx_o_bob", "This account is bound to another user"}, {"wx_o_dave", "Bound successfully"}}) {
            click(info, R.id.et_wechat);
            // Builds the reply the WeChat app would send: an auth response carrying a code the
            // server issued for the openid, packed into a bundle with the SDK's token key and sent
            // to this app's package, which starts WXEntryActivity.
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = server.issueWechatCode(wx[0]);
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = info.getPackageName();
            args.bundle = new Bundle();
            resp.toBundle(args.bundle);
            args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
            MMessageActV2.send(info, args);
            next(info, WXEntryActivity.class);
            waitFor(() -> wx[1].equals(toast()));
        }
        assertEquals("Bound", text(info, R.id.et_wechat));
        click(info, R.id.et_facebook);
        // The Facebook tap starts an auth activity; the test answers it with RESULT_OK and an
        // access token issued by the server for the Facebook id.
        Intent auth = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(auth, Activity.RESULT_OK, new Intent().putExtra("access_token", server.issueFacebookToken("fb_10002")));
        waitFor(() -> "Bound".equals(text(info, R.id.et_facebook)));
        // Each unbind goes through the confirm dialog; after both, the last toast is the unbind
        // message.
        for (int id : new int[]{R.id.et_wechat, R.id.et_facebook}) {
            click(info, id);
            ok();
            waitFor(() -> "Not bound".equals(text(info, id)));
        }
        assertEquals("Unbound successfully", toast());
    }

    /**
     * Item 0 of the avatar popup picks from the album and item 1 takes a camera photo; both go
     * through a crop whose output file is uploaded.
     */
    @Test
    public void uploadsAvatarPickedFromAlbumOrTakenWithCamera() throws Exception {
        login("0123456789", "abc123");
        UserInfoActivity info = open(UserInfoActivity.class, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        for (int item = 0; item < 2; item++) {
            String before = AppApplication.getLoginUser().icon;
            // Toasts are reset each pass so the Saved toast of the first pass cannot end the
            // second pass's wait.
            ShadowToast.reset();
            click(info, R.id.image);
            ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
            Intent source = shadowOf(info).getNextStartedActivity();
            assertEquals(item == 0 ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
            // The album photo is a file the test makes in the cache directory; the camera photo
            // must go to the path the app put in EXTRA_OUTPUT.
            File photo = item == 0 ? new File(info.getCacheDir(), "album.jpg")
                    : new File(((Uri) source.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            writeImage(photo);
            // An album pick returns the file as the data Uri; a camera capture returns no data,
            // since the image is already at the output path.
            shadowOf(info).receiveResult(source, Activity.RESULT_OK, item == 0 ? new Intent().setData(Uri.fromFile(photo)) : null);
            Intent crop = shadowOf(info).getNextStartedActivity();
            // The default true makes the check fail when the extra is missing: the crop must write
            // to its output file rather than return data.
            assertFalse(crop.getBooleanExtra("return-data", true));
            writeImage(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
            waitFor(() -> "Saved".equals(toast()));
            String icon = AppApplication.getLoginUser().icon;
            // The new icon must differ from the old one and be an uploaded image on the server
            // whose name carries user u1.
            assertTrue(icon, !icon.equals(before) && icon.startsWith(server.url() + "/img/upload_u1_"));
        }
        PhotoActivity photo = open(PhotoActivity.class, null);
        // Calling clipPhoto directly checks the same crop setting outside the avatar flow.
        photo.clipPhoto(Uri.fromFile(new File(info.getCacheDir(), "album.jpg")));
        assertFalse(shadowOf(photo).getNextStartedActivity().getBooleanExtra("return-data", true));
    }

    @Test
    public void settingsHotlineAgreementFeedbackAboutAndLogout() throws Exception {
        login("0175551234", "wx2024");
        MyActivity my = open(MyActivity.class, null);
        click(my, R.id.ll_app_setting);
        SettingActivity set = next(my, SettingActivity.class);
        click(set, R.id.rl_hotline);
        ok();
        Intent dial = shadowOf(set).getNextStartedActivity();
        // Confirming the hotline dialog starts a dial intent, not a call, for the hotline number.
        assertEquals(Intent.ACTION_DIAL + " tel:+6000000000", dial.getAction() + " " + dial.getData());
        click(set, R.id.mServiceAgreement);
        WebActivity web = next(set, WebActivity.class);
        assertEquals("file:///android_asset/reservation/service_agreement_en.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        click(set, R.id.rl_feedback);
        String feedback = shadowOf((android.webkit.WebView) next(set, WebViewActivity.class).findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.url() + "/app/feedback.php", feedback);
        // The feedback URL is also fetched over HTTP to check that it serves a form with a message
        // field.
        assertTrue(new String(new URL(feedback).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<textarea name=\"message\""));
        click(set, R.id.rl_about);
        assertTrue(texts(next(set, AboutActivity.class)).containsAll(List.of("About", "Netbar Booking", "Version 1.0")));
        click(set, R.id.btn_logout);
        ok();
        next(set, LoginActivity.class);
        // Logout must finish the settings screen, clear the held user and leave the stored user
        // JSON empty.
        assertTrue(set.isFinishing());
        assertNull(AppApplication.getLoginUser());
        assertEquals("", SPUtils.getJson(set, "SP_USER"));
    }

    @Test
    public void switchesLanguageToChineseAndBack() {
        login("0123456789", "abc123");
        LanguageActivity lang = open(LanguageActivity.class, null);
        click(lang, R.id.rl_chinese);
        clickText(lang, "Save");
        // Saving Chinese shows its confirmation already in Chinese and restarts the home screen in
        // that language.
        assertEquals("保存成功", toast());
        MainActivity2 home = next(lang, MainActivity2.class);
        waitFor(() -> texts(home).contains("快速预约"));
        // Setting the English qualifier does not override the saved choice: a new settings screen
        // still shows Chinese text.
        RuntimeEnvironment.setQualifiers("en");
        assertTrue(texts(open(SettingActivity.class, null)).contains("退出登录"));
        lang = open(LanguageActivity.class, null);
        click(lang, R.id.rl_english);
        clickText(lang, "保存");
        assertEquals("Saved", toast());
        MainActivity2 homeAgain = next(lang, MainActivity2.class);
        waitFor(() -> texts(homeAgain).contains("Fast Booking"));
    }

    private static void clickText(Activity activity, String text) {
        for (TextView view : find(activity.getWindow().getDecorView(), TextView.class)) {
            // contentEquals compares with any CharSequence, so styled text matches by its
            // characters; the first match in depth-first order is clicked.
            if (text.contentEquals(view.getText())) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(activity));
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog, then idles
     * the main looper so its listener's work runs.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void writeImage(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes an 8 by 8 bitmap as PNG whatever the file's extension.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Collects every view of the type, the root first and then each subtree in child order.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return out;
    }
}
