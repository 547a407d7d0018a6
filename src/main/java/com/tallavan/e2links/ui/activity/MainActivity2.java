/*
 * Home screen: onCreate binds views, seeds two placeholder entries, takes or asks for location,
 * then requests the home banner ads. Only when that banner request ends, with success, error code
 * or network failure, is the adapter built and the first netbar page requested; later pages load
 * as the list reaches its end. Every request goes through requestNetwork, whose handlers branch on
 * the command string, and listVersion lets a reload discard pages requested before it. Scrolling
 * sums a pixel offset that swaps the two toolbars and fades their masks. A permission grant
 * refreshes the fix and restarts paging from page 1.
 */
package com.tallavan.e2links.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.BaseActivity;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.bean.AdvertBean;
import com.tallavan.e2links.bean.NetbarBean;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.bean.User;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.adapter.MainListAdapter;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;
import com.tallavan.e2links.ui.view.webview.WebViewActivity;
import com.tallavan.e2links.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页. One list (MainListAdapter) holds the shortcut header, the ad banner and the nearest netbars
 * page by page. The toolbar shows the search field, then the small shortcut icons once the header
 * has scrolled away (the masks cross-fade them).
 */
public class MainActivity2 extends BaseActivity {
    /**
     * Request code checked in onRequestPermissionsResult; other codes are ignored there.
     */
    private static final int REQUEST_LOCATION = 1;
    private static final String[] PERMISSION_LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_message)
    ImageView iv_message;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.iv_me)
    ImageView ivMe;
    @BindView(R.id.iv_book)
    ImageView ivBook;
    @BindView(R.id.iv_cybercafe)
    ImageView ivCybercafe;
    @BindView(R.id.abl_bar)
    AppBarLayout ablBar;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.include_toolbar_search)
    View includeToolbarSearch;
    @BindView(R.id.include_toolbar_small)
    View includeToolbarSmall;
    @BindView(R.id.mBanner)
    Banner mBanner;
    @BindView(R.id.ll_include_banner)
    LinearLayout llIncludeBanner;
    @BindView(R.id.ll_background)
    LinearLayout llBackground;
    /**
     * Found by findViewById in initView rather than bound; setToolbarMask changes their alpha.
     */
    private View vToolbarSearchMask;
    private View vToolbarSmallMask;
    /**
     * Null until the banner request finishes; onLoadMore and reloadNetBar check it before touching
     * the list.
     */
    private MainListAdapter mainListAdapter;
    // 位置0和1是头部和广告的占位, MainListAdapter 按位置取数据
    private List<NetbarBean> netbarBeanList = new ArrayList<>();
    /**
     * Image URLs in the same order as advertBeans; both are filled together by the banner
     * response.
     */
    private List<String> urls = new ArrayList<>();
    private List<AdvertBean> advertBeans = new ArrayList<>();
    /**
     * Holds only the most recently sent request.
     */
    private JsonRequest request;
    /**
     * Cleared when a page returns fewer than 10 items; reloadNetBar sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Next page to ask for; it only advances after a full page, so a failed or short page does not
     * skip ahead.
     */
    private int pageNo = 1;
    // 列表重新加载后, 旧的分页应答作废
    private int listVersion = 0;
    /**
     * Only its red, green and blue are used; maskColor supplies the alpha.
     */
    private int mMaskColor;//ToolBar遮罩的颜色
    /**
     * Running sum of scroll deltas, never below zero.
     */
    private int scrollY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Binding must come before initView, which reads the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mMaskColor = getResources().getColor(R.color.colorPrimary);
        vToolbarSearchMask = findViewById(R.id.v_toolbar_search_mask);
        vToolbarSmallMask = findViewById(R.id.v_toolbar_small_mask);
        // These two placeholders are the only entries reloadNetBar keeps when it clears the list.
        netbarBeanList.add(new NetbarBean());
        netbarBeanList.add(new NetbarBean());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setPullRefreshEnabled(false);
        // With permission already granted the fix is read now; otherwise it is read in
        // onRequestPermissionsResult. Without a fix AppApplication.myLocation keeps its old value.
        if (hasLocationPermission()) {
            fixLocation();
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_LOCATION, REQUEST_LOCATION);
        }
    }

    private void initData() {
        // 先取广告, 广告回来后(成功或失败)再建列表, 轮播只启动一次
        Map<String, String> para = new HashMap<>();
        // Up to 3 home ads; the response to this request, not this method, leads to initList.
        para.put("type", "Home");
        para.put("size", "3");
        requestNetwork("spread/banner", para, new TypeToken<RequestResult<List<AdvertBean>>>() {
        }.getType());
    }

    private void initEvent() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // No paging before initList has built the adapter and asked for page 1, or after a
                // short page marked the end.
                if (hasMore && mainListAdapter != null) {
                    netBarList();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dy 累加即列表滚动距离 (computeVerticalScrollOffset 只是估算)
                scrollY = Math.max(0, scrollY + dy);
                // Example: scrolling down 50 then up 80 gives max(0, -30) = 0, so the toolbar
                // returns to its top state.
                setToolbarMask(scrollY);
            }
        });
    }

    /**
     * 网吧列表 (nearest first)
     */
    private void netBarList() {
        User user = AppApplication.getLoginUser();
        Map<String, String> para = new HashMap<>();
        // Without a logged-in user the request sends an empty userId.
        para.put("userId", user == null ? "" : user.userId);
        para.put("pageNo", String.valueOf(pageNo));
        // Reads myLocation when the request is sent, so a reload after a new fix sends the new
        // coordinates.
        para.put("latitude", String.valueOf(AppApplication.myLocation.getLatitude()));
        para.put("longitude", String.valueOf(AppApplication.myLocation.getLongitude()));
        requestNetwork("netbar/list", para, new TypeToken<RequestResult<List<NetbarBean>>>() {
        }.getType());
    }

    /**
     * Runs after each banner request, from either response handler, over the same lists this
     * activity keeps filling, so setNetBar only needs notifyDataSetChanged.
     */
    private void initList() {
        mainListAdapter = new MainListAdapter(netbarBeanList, urls, advertBeans, this);
        mainListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转到网吧详情
                Intent intent = new Intent(MainActivity2.this, NetBarDetailActivity.class);
                // position indexes netbarBeanList directly, whose first two slots are the header
                // and banner placeholders.
                intent.putExtra("domainId", netbarBeanList.get(position).domainId);
                intent.putExtra("netbarId", netbarBeanList.get(position).netbarId);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mainListAdapter);
        netBarList();
    }

    private void setNetBar(List<NetbarBean> netbarBeans) {
        // Pages accumulate: each response appends behind the placeholders and earlier pages.
        netbarBeanList.addAll(netbarBeans);
        mainListAdapter.notifyDataSetChanged();
        // Ends the footer's loading state so a later scroll to the end can fire onLoadMore again.
        recyclerView.loadMoreComplete();
    }

    /**
     * After the location has changed: the list starts again from page 1.
     */
    private void reloadNetBar() {
        if (mainListAdapter == null) {
            return;// 列表还没建, 建好时会用新位置
        }
        // Any netbar response whose captured version predates this bump fails the check in
        // requestNetwork and is not added.
        listVersion++;
        pageNo = 1;
        hasMore = true;
        // Drops every netbar but keeps the two placeholders; with 22 entries, indices 2 to 21 are
        // removed and 2 remain.
        netbarBeanList.subList(2, netbarBeanList.size()).clear();
        mainListAdapter.notifyDataSetChanged();
        // Undoes the no-more state a previous short page may have set.
        recyclerView.setNoMore(false);
        recyclerView.setLoadingMoreEnabled(true);
        netBarList();
    }

    private void requestNetwork(final String cmd, Map<String, String> para, Type type) {
        String urlString = "https://app-server.example/api/" + cmd;
        // Captured at send time. Example: a page sent at version 0 returns after a reload raised
        // it to 1; 0 != 1, so its items are dropped, though the progress is still dismissed.
        final int version = listVersion;
        request = new JsonRequest<>(MainActivity2.this, urlString, "", new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult requestResult) {
                // Only code "1" counts as success; any other code shows the server's userMessage.
                if ("1".equals(requestResult.code)) {
                    if (cmd.equals("spread/banner") && requestResult.result != null) {
                        // The cast relies on the banner TypeToken passed in initData.
                        for (AdvertBean advertBean : (List<AdvertBean>) requestResult.result) {
                            advertBeans.add(advertBean);
                            urls.add(advertBean.imageUrl);
                        }
                    }
                    if (cmd.equals("netbar/list") && version == listVersion) {
                        List<NetbarBean> list = (List<NetbarBean>) requestResult.result;
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // 满10条才有下一页
                        if (list.size() >= 10) {
                            // Example: 10 items on page 1 make pageNo 2; 7 items leave pageNo as
                            // is, set hasMore false and turn off load more.
                            pageNo++;
                        } else {
                            hasMore = false;
                            recyclerView.setNoMore(true);
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        // Called for an empty list too, so loadMoreComplete still ends the footer
                        // state.
                        setNetBar(list);
                    }
                } else {
                    showToast(requestResult.userMessage);
                    Log.e(ProgressActivity.TAG, "mess:;==" + requestResult.response);
                }
                if (cmd.equals("spread/banner")) {
                    // The list is built even when the banner response carries an error code, so
                    // the home screen never waits on ads.
                    initList();
                }
                dissProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG, "errorMes:;==" + volleyError.getMessage());
                if (cmd.equals("spread/banner")) {
                    initList();
                } else {
                    // pageNo and hasMore stay as they were, so the next load-more asks for the
                    // same page again.
                    recyclerView.loadMoreComplete();
                }
                dissProgress();
            }
        }, type);
        request.addRequestMap(para);
        AppApplication.addRequest(request, MainActivity2.this);
    }

    /**
     * offset: pixels the list has scrolled. Over the first half of the header's height the search
     * toolbar is masked in the primary colour; over the second half the small toolbar's mask fades out.
     */
    private void setToolbarMask(int offset) {
        // 120 dp in pixels; at density 2.0 range is 240 and half is 120.
        int range = (int) (120 * getResources().getDisplayMetrics().density);// 约为头部高度
        int half = range / 2;
        // Clamped to 0..range, so scrolling past the header leaves the masks at their end values.
        offset = Math.min(Math.max(offset, 0), range);
        if (offset <= half) {
            includeToolbarSearch.setVisibility(View.VISIBLE);
            includeToolbarSmall.setVisibility(View.GONE);
            // Alpha grows from 0 at the top to 255 at half; offset 60 with half 120 gives
            // 255*60/120 = 127.
            vToolbarSearchMask.setBackgroundColor(maskColor(255 * offset / half));
        } else {
            includeToolbarSmall.setVisibility(View.VISIBLE);
            includeToolbarSearch.setVisibility(View.GONE);
            // Alpha falls from about 255 just past half to 0 at range; offset 180 with range 240
            // gives 255*60/120 = 127.
            vToolbarSmallMask.setBackgroundColor(maskColor(255 * (range - offset) / half));
        }
    }

    private int maskColor(int alpha) {
        return Color.argb(alpha, Color.red(mMaskColor), Color.green(mMaskColor), Color.blue(mMaskColor));
    }

    @OnClick({R.id.et_search, R.id.iv_message, R.id.iv_scan, R.id.iv_me, R.id.iv_book, R.id.iv_cybercafe})
    public void onViewClicked(View view) {
        // Each bound view opens its own screen; ids not listed in the annotation never reach this
        // switch.
        switch (view.getId()) {
            case R.id.et_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.iv_message:
                startActivity(new Intent(this, NewsActivity.class));
                break;
            case R.id.iv_scan:
                startActivity(new Intent(this, ScanActivity.class));
                break;
            case R.id.iv_me:
                startActivity(new Intent(this, MyActivity.class));
                break;
            case R.id.iv_book:
                startActivity(new Intent(this, FastBookingActivity.class));
                break;
            case R.id.iv_cybercafe:
                startActivity(new Intent(this, CyBerCafeActivity.class));
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.mBanner)
    public void onViewClicked() {
        // 顶部备用轮播(默认隐藏): 打开第一条广告
        if (!advertBeans.isEmpty()) {
            WebViewActivity.loadUrl(this, advertBeans.get(0).url, "");
        }
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse permission is enough for fixLocation.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Last known fix (GPS, else network) into AppApplication.myLocation and SP_LOCATION
     * ("longitude,latitude"). Without a fix the old location stays and false is returned.
     */
    @SuppressLint("MissingPermission")
    private boolean fixLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // GPS is tried first; the network provider is queried only when GPS gave no fix.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (location == null && locationManager.isProviderEnabled(provider)) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A provider that is missing or refused is logged and the loop moves on to the
                // next one.
                Log.w(ProgressActivity.TAG, "location " + provider + ": " + e.getMessage());
            }
        }
        if (location == null) {
            return false;
        }
        // Coordinates are copied into the shared location object rather than replacing it.
        AppApplication.myLocation.setLatitude(location.getLatitude());
        AppApplication.myLocation.setLongitude(location.getLongitude());
        SPUtils.saveJson(this, location.getLongitude() + "," + location.getLatitude(), "SP_LOCATION");
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first; results for other request codes stop here.
        if (requestCode != REQUEST_LOCATION) {
            return;
        }
        if (!hasLocationPermission()) {
            Toast.makeText(this, getResources().getString(R.string.permission_rejected_1), Toast.LENGTH_SHORT).show();
        } else if (fixLocation()) {
            reloadNetBar();
        }
    }
}
