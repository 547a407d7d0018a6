/*
 * Shows a launch screen, then tries to fetch an opening advert before moving on to the login or
 * main screen. A 1.2-second animation acts as a timer; when it ends, the activity requests the
 * advert, or redirects at once if there is no network. A successful response shows the advert
 * image and starts a once-per-second countdown through the Handler, which redirects at zero.
 * Tapping skip redirects immediately, while tapping the image opens the advert link in the
 * embedded WebView and stops the countdown. A failed request, a non-success code or an empty body
 * all fall through to redirectTo.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.BaseActivity;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.bean.AdvertBean;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 启动页，展示开屏广告后跳转主页
 */
public class StartActivity extends BaseActivity {
    private Map<String, String> para = new HashMap<>();
    private JsonRequest request;
    private Type DEFAULT_TYPE;
    private AdvertBean advertBean;
    /**
     * Guards onAnimationEnd so the request or redirect starts only once; nothing shown resets it
     * to true.
     */
    public Boolean pageToWelcome = true;
    /**
     * Set when the user skips or opens the advert; it halts the countdown and changes the back-key
     * behaviour.
     */
    public Boolean isAdClick = false;
    /**
     * Seconds left in the advert countdown. Each tick subtracts one before displaying it, so a
     * start of 5 shows 4S first and redirects on the tick that reaches 0.
     */
    private long djsTime = 5;

    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    @BindView(R.id.skip_view)
    TextView skipView;
    @BindView(R.id.splash_container)
    ImageView splashContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = View.inflate(this, R.layout.activity_welcome, null);
        setContentView(view);
        ButterKnife.bind(this);
        initWebView();

        // 启动屏停留1.2秒后请求开屏广告
        AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
        // An alpha of 1.0 to 1.0 changes nothing visible; the animation only serves as a 1200 ms
        // timer whose end callback drives the next step.
        aa.setDuration(1200);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (pageToWelcome) {
                    pageToWelcome = false;
                    if (Utils.isNetworkAvailable(StartActivity.this)) {
                        reuestStartAdverInfo();
                    } else {
                        redirectTo();
                    }
                }
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setJavaScriptEnabled(true);// 启用js
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAppCacheEnabled(false);//不使用应用缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
        webSettings.setPluginState(WebSettings.PluginState.ON);
        mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示，类似web的滚动条

        // 使用localStorage则必须打开
        webSettings.setDomStorageEnabled(true);
        // 不支持放大缩小
        webSettings.setSupportZoom(false);
        mWebView.setWebViewClient(new webViewClient());
    }

    private void reuestStartAdverInfo() {
        // DEFAULT_TYPE must be set before requestWork, which passes it to the request so the JSON
        // body is parsed as a RequestResult holding an AdvertBean.
        DEFAULT_TYPE = new TypeToken<RequestResult<AdvertBean>>() {
        }.getType();
        if (para == null) {
            para = new HashMap<>();
        }
        para.clear();
        requestWork("spread/openScreen", para);
    }

    /**
     * 请求接口
     */
    private void requestWork(final String cmd, Map<String, String> mParams) {
        request = new JsonRequest<>(StartActivity.this, "https://app.startup.example/api/" + cmd, "", new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult response) {
                Log.e(ProgressActivity.TAG, "RequestResult:" + response);
                // A success needs a non-empty raw body and code "1"; anything else ends the splash
                // immediately.
                if (TextUtils.isEmpty(response.response) || !response.code.equals("1")) {
                    redirectTo();
                    return;
                }
                // Only the opening-screen command is handled, and its data is cast to AdvertBean
                // to match the type set in reuestStartAdverInfo.
                if (cmd.equals("spread/openScreen")) {
                    initAD((AdvertBean) response.data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP response arrived, such as on a timeout, so
                // the log line is guarded and the redirect below still runs.
                try {
                    Log.e(ProgressActivity.TAG, "访问失败：==" + error.getMessage() + "code:=" + error.networkResponse.statusCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                redirectTo();
            }
        }, DEFAULT_TYPE);
        request.addRequestMap(mParams, true);
        AppApplication.addRequest(request, StartActivity.this);
    }

    private void redirectTo() {
        // A GONE view receives no clicks, so the skip label cannot be tapped again while the
        // activity finishes.
        skipView.setVisibility(View.GONE);
        // 跳转主页，未登录时跳转登录页
        Intent intent = new Intent();
        intent.setClass(this, AppApplication.getLoginUser() == null ? LoginActivity.class : MainActivity2.class);
        startActivity(intent);
        // 跳转下个页面后finish自身
        finish();
    }

    // 广告倒计时，每秒刷新一次，结束后跳转
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // A pending tick is dropped once isAdClick is true, which ends the countdown without a
            // redirect. Otherwise the tick shows the new value and either schedules the next tick
            // one second later or, at zero, redirects.
            if (msg.what == 1) {
                if (isAdClick) {
                    return;
                }
                djsTime = djsTime - 1;
                skipView.setText(djsTime + "S");
                if (djsTime > 0) {
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    redirectTo();
                }
            }
            super.handleMessage(msg);
        }
    };

    private void initAD(AdvertBean bean) {
        advertBean = bean;
        // The countdown starts when the response arrives, not when the image finishes loading, so
        // a slow image load still counts against the remaining seconds.
        splashContainer.setVisibility(View.VISIBLE);
        skipView.setVisibility(View.VISIBLE);
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);// 延时1秒开始倒计时
        Glide.with(this)
                .load(bean.imageUrl)
                .into(splashContainer);
    }

    @OnClick({R.id.skip_view, R.id.splash_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.skip_view:
                isAdClick = true;
                redirectTo();
                break;
            case R.id.splash_container:
                // An advert without a link ignores taps and leaves the countdown running.
                if (advertBean != null && !TextUtils.isEmpty(advertBean.url)) {
                    Log.w("neon", "::::::::::::::::::::::::OnAdClick");
                    isAdClick = true;
                    skipView.setVisibility(View.GONE);
                    mWebView.loadUrl(advertBean.url);
                    mFrameLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 返回键：网页可后退时后退，广告页已打开时跳转主页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the WebView history. When there is nothing to go back to and an
        // advert was opened or skipped, the second check redirects; it applies to any key, not
        // only back.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
            return true;
        }
        if (isAdClick) {
            redirectTo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // A countdown left running would open the next page after the user has gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
