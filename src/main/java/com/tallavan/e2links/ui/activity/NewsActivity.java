/*
 * Shows two rows, one for system messages and one for user messages, with unread markers read from
 * the shared AppApplication.messageStatusBean. A status value of "0" in SYSTEM or USER shows the
 * "on" toolbar icon. A value other than "1" shows the "on" icon for that row. Tapping a row opens
 * NewsContentActivity with flag "1" or "2" and sets the matching status to "1" in memory. onResume
 * then redraws the icons, so the marker is cleared when the user comes back.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.TitleActivity;

public class NewsActivity extends TitleActivity {
    @BindView(R.id.rl_system)
    RelativeLayout rlSystem;
    @BindView(R.id.rl_user_news)
    RelativeLayout rlUserNews;
    @BindView(R.id.iv_system)
    ImageView ivSystem;
    @BindView(R.id.iv_me)
    ImageView ivMe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        // Binding must happen before initView, which writes to ivSystem and ivMe.
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initData() {

    }

    private void initView() {
        // When there is no status bean, only the plain toolbar is set and the row icons keep
        // whatever the layout gives them.
        if (AppApplication.messageStatusBean != null) {
            // SYSTEM and USER must both be non-null, because equals is called on them. Example:
            // SYSTEM "1" and USER "0" gives the "on" toolbar icon, the plain system icon and the
            // "on" user icon.
            if (AppApplication.messageStatusBean.SYSTEM.equals("0") || AppApplication.messageStatusBean.USER.equals("0")) {
                setCustomToolbar(getResources().getDrawable(R.mipmap.ic_news_on), getResources().getString(R.string.News));
            } else {
                setCustomToolbar(getResources().getDrawable(R.mipmap.ic_news), getResources().getString(R.string.News));
            }
            // Only the exact value "1" counts as read here. Any other value, such as "2", shows
            // the "on" icon even though the toolbar test above looks only for "0".
            if (AppApplication.messageStatusBean.SYSTEM.equals("1")) {
                ivSystem.setImageResource(R.mipmap.ic_system);
            } else {
                ivSystem.setImageResource(R.mipmap.ic_system_on);
            }
            if (AppApplication.messageStatusBean.USER.equals("1")) {
                ivMe.setImageResource(R.mipmap.ic_me);
            } else {
                ivMe.setImageResource(R.mipmap.ic_me_on);
            }
        } else {
            setCustomToolbar(getResources().getDrawable(R.mipmap.ic_news), getResources().getString(R.string.News));
        }
    }

    private void initEvent() {
    }

    @OnClick({R.id.rl_system, R.id.rl_user_news})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_system:
                Intent systemIntent = new Intent(this, NewsContentActivity.class);
                // Flag "1" tells NewsContentActivity to load the system list; "2" below selects
                // the user list.
                systemIntent.putExtra("flag", "1");
                startActivity(systemIntent);
                // The read mark is changed only in the shared in-memory bean, so updateIcon on
                // return shows it; no request is sent from here.
                if (AppApplication.messageStatusBean!=null){
                    AppApplication.messageStatusBean.SYSTEM="1";
                }
                break;
            case R.id.rl_user_news:
                Intent intent = new Intent(this, NewsContentActivity.class);
                intent.putExtra("flag", "2");
                startActivity(intent);
                if (AppApplication.messageStatusBean!=null){
                    AppApplication.messageStatusBean.USER="1";
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so on first display the icons are set twice. On returning
        // from NewsContentActivity it picks up the read marks set in onViewClicked.
        updateIcon();
    }

    private void updateIcon() {
        // Unlike initView, a missing bean leaves the toolbar as it is, keeping the plain icon
        // initView set.
        if (AppApplication.messageStatusBean == null) {
            return;
        }
        if (AppApplication.messageStatusBean.SYSTEM.equals("0") || AppApplication.messageStatusBean.USER.equals("0")) {
            setCustomToolbar(getResources().getDrawable(R.mipmap.ic_news_on), getResources().getString(R.string.News));
        } else {
            setCustomToolbar(getResources().getDrawable(R.mipmap.ic_news), getResources().getString(R.string.News));
        }
        if (AppApplication.messageStatusBean.SYSTEM.equals("1")) {
            ivSystem.setImageResource(R.mipmap.ic_system);
        } else {
            ivSystem.setImageResource(R.mipmap.ic_system_on);
        }
        if (AppApplication.messageStatusBean.USER.equals("1")) {
            ivMe.setImageResource(R.mipmap.ic_me);
        } else {
            ivMe.setImageResource(R.mipmap.ic_me_on);
        }
    }
}
