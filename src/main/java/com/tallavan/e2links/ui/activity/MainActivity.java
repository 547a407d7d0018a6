/*
 * Runs the home screen: it binds views, asks for storage and fine-location permission, and once
 * that is granted stores a last-known GPS or network fix in AppApplication.myLocation and in
 * SPUtils. initData then requests the banner adverts and the first page of the netbar list through
 * one shared requestNetwork method, whose response callback branches on the endpoint name. The
 * fields para, DEFAULT_TYPE, pageNo and hasMore are shared across these calls, so pageNo and
 * hasMore carry the paging state between load-more events. Scrolling the app bar cross-fades the
 * toolbar masks, and the banner, list rows and bottom icons each open another screen.
 */
package com.tallavan.e2links.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.BaseActivity;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.bean.AdvertBean;
import com.tallavan.e2links.bean.NetbarBean;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.adapter.NetbarListAdapter;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;
import com.tallavan.e2links.ui.loader.GlideImageLoader;
import com.tallavan.e2links.ui.view.webview.WebViewActivity;
import com.tallavan.e2links.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends BaseActivity implements
        AppBarLayout.OnOffsetChangedListener, OnBannerListener {
    @BindView(R.id.iv_message)
    ImageView iv_message;
    @BindView(R.id.abl_bar)
    AppBarLayout ablBar;
    @BindView(R.id.mBanner)
    Banner mBanner;
    @BindView(R.id.iv_cybercafe)
    ImageView ivCybercafe;
    @BindView(R.id.ll_cybercafe)
    LinearLayout llCybercafe;
    @BindView(R.id.iv_book)
    ImageView ivBook;
    @BindView(R.id.ll_book)
    LinearLayout llBook;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.iv_me)
    ImageView ivMe;
    @BindView(R.id.ll_me)
    LinearLayout llMe;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    private NetbarListAdapter netbarListAdapter;
    /**
     * Holds every netbar row received so far, page after page; list positions in the adapter and
     * click handler index into this list.
     */
    private List<NetbarBean> netbarBeanList = new ArrayList<>();
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.include_toolbar_search)
    View includeToolbarSearch;
    @BindView(R.id.v_toolbar_search_mask)
    View vToolbarSearchMask;
    @BindView(R.id.include_toolbar_small)
    View includeToolbarSmall;
    @BindView(R.id.v_toolbar_small_mask)
    View vToolbarSmallMask;
    @BindView(R.id.v_title_big_mask)
    View vTitleBigMask;
    /**
     * Static, so once any MainActivity has run initView it stays true for the whole process;
     * nothing in this class sets it back to false.
     */
    public static boolean isLaunch = false;//判断是否加载过MainActivity了
    /**
     * Query map reused by banner() and netBarList(), each of which clears and refills it before
     * calling requestNetwork.
     */
    private Map<String, String> para = new HashMap<>();
    /**
     * Overwritten by each request method with the TypeToken type that the JSON response should be
     * parsed into.
     */
    private Type DEFAULT_TYPE;
    private JsonRequest request;
    /**
     * Becomes false once a page returns fewer than 10 rows; onLoadMore then stops requesting.
     */
    private boolean hasMore = true;
    /**
     * Page number sent with the next netbar/list request, starting at 1 and advanced only after a
     * full page.
     */
    private int pageNo = 1;
    /**
     * Only its red, green and blue parts are used; onOffsetChanged supplies the alpha for each
     * mask.
     */
    private int mMaskColor;//ToolBar遮罩的颜色
    /**
     * Kept so OnBannerClick can map a banner position back to the advert that supplies the link.
     */
    private List<AdvertBean> advertBeans;//广告

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        isLaunch = true;
        // If both permissions are already granted, the generated dispatcher calls needsPermission
        // directly; otherwise the system dialog is shown and the answer comes back through
        // onRequestPermissionsResult.
        MainActivityPermissionsDispatcher.needsPermissionWithPermissionCheck(this);
        mMaskColor = getResources().getColor(R.color.colorPrimary);
        // 使用LinearLayoutManager管理RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);// 提升性能
        recyclerView.setItemAnimator(new DefaultItemAnimator());// 添加默认的动画
        // With pull-to-refresh off, the list only grows through load-more at the bottom.
        recyclerView.setPullRefreshEnabled(false);//不允许刷新
        // The onboarding guide appears only when AppApplication.isEnLanguage is set, and with a
        // show count of 1 under the "guide1" label it appears at most once.
        if (AppApplication.isEnLanguage) {
            NewbieGuide.with(this)
                    .setLabel("guide1")
                    .setShowCounts(1)//这个页面显示出现的次数,setShowCounts(1)建议只弹出一次
                    .alwaysShow(false)
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {

                        }

                        // Closing the guide takes the user straight to the MyActivity screen.
                        @Override
                        public void onRemoved(Controller controller) {
                            Intent intent = new Intent(MainActivity.this, MyActivity.class);
                            startActivity(intent);
                        }
                    })
                    .addGuidePage(GuidePage.newInstance()
                            .setEverywhereCancelable(false)
                            .setLayoutRes(R.layout.view_guide_main, R.id.ll_me))//自定义引导页布局
                    .show();

        }
    }


    private void initData() {
        // Both requests are started one after the other; their replies are told apart in
        // requestNetwork by the endpoint name.
        banner();
        netBarList();
    }

    private void initEvent() {
        ablBar.addOnOffsetChangedListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onRefresh");
            }

            @Override
            public void onLoadMore() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onLoadMore");
                // Guards against asking for more once a short page has shown the end of the list.
                if (hasMore) {
                    netBarList();
                }
            }
        });
    }

    /**
     * 首页广告轮播
     */
    private void banner() {
        DEFAULT_TYPE = new TypeToken<RequestResult<List<AdvertBean>>>() {
        }.getType();
        para.clear();
        // Asks for the "Home" placement with at most 3 adverts.
        para.put("type", "Home");
        para.put("size", "3");
        requestNetwork("spread/banner", para, DEFAULT_TYPE);
    }

    /**
     * 网吧列表
     */
    private void netBarList() {
        DEFAULT_TYPE = new TypeToken<RequestResult<List<NetbarBean>>>() {
        }.getType();
        para.clear();
        // getLoginUser() is dereferenced directly, so a logged-in user is expected by this point.
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("pageNo", String.valueOf(pageNo));
        // Sends whatever coordinates AppApplication.myLocation holds when the call is made, which
        // the location methods below update.
        para.put("latitude", String.valueOf(AppApplication.myLocation.getLatitude()));
        para.put("longitude", String.valueOf(AppApplication.myLocation.getLongitude()));

        requestNetwork("netbar/list", para, DEFAULT_TYPE);
    }

    private void setBanner(final List<AdvertBean> advertBeans) {
        this.advertBeans = advertBeans;
        List<String> images = new ArrayList<>();
        // Image URLs are added in advert order, so banner position i matches advertBeans.get(i) in
        // OnBannerClick.
        for (int i = 0; i < advertBeans.size(); i++) {
            images.add(advertBeans.get(i).imageUrl);
        }
        mBanner.setImages(images)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start();
    }

    /**
     * 设置网吧列表
     */
    private void setNetBar(List<NetbarBean> netbarBeans) {

        // Appends rather than replaces, so page 2 follows page 1 in the same list.
        netbarBeanList.addAll(netbarBeans);
        // The adapter is built only for the first page and is handed netbarBeanList itself; later
        // pages are added to that same list and shown by notifyDataSetChanged.
        if (netbarListAdapter == null) {
            netbarListAdapter = new NetbarListAdapter(netbarBeanList, MainActivity.this);
            netbarListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //跳转到网吧详情
                    Intent intent = new Intent(MainActivity.this, NetBarDetailActivity.class);
                    // Both ids come from the tapped row and are passed on as extras for
                    // NetBarDetailActivity to read.
                    intent.putExtra("domainId", netbarBeanList.get(position).domainId);
                    intent.putExtra("netbarId", netbarBeanList.get(position).netbarId);
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(netbarListAdapter);
        }
        netbarListAdapter.notifyDataSetChanged();
        // Resets the load-more footer so the next scroll to the bottom can fire onLoadMore again.
        recyclerView.loadMoreComplete();
    }

    /**
     * 网络请求数据
     */
    private void requestNetwork(final String cmd, final Map<String, String> para, final Type DEFAULT_TYPE) {
        String urlString = "https://app-server.example/api/" + cmd;
        // One builder serves both endpoints; cmd is captured by the callbacks to decide which
        // setter gets the parsed result, and DEFAULT_TYPE tells JsonRequest what to parse it into.
        request = new JsonRequest<>(MainActivity.this, urlString, "", new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult requestResult) {
                // A code of "1" marks success; any other code shows the server's userMessage
                // instead of data.
                if (requestResult.code.equals("1")) {
                    if (cmd.equals("spread/banner")) {
                        setBanner((List<AdvertBean>) requestResult.result);
                    }
                    if (cmd.equals("netbar/list")) {
                        // A page of 10 or more rows counts as full. For example, 10 rows on page 1
                        // move pageNo to 2, while a later page of 4 rows sets hasMore false and
                        // turns off load-more.
                        if ((((List<NetbarBean>) requestResult.result).size() >= 10)) {
                            pageNo++;
                        } else {
                            hasMore = false;
                            recyclerView.setNoMore(true);
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        setNetBar((List<NetbarBean>) requestResult.result);
                    }
                } else {
                    showToast(requestResult.userMessage);
                    Log.e(ProgressActivity.TAG, "mess:;==" + requestResult.response);
                    recyclerView.loadMoreComplete();
                }
                // Runs on both the success and failure branches so the progress indicator always
                // closes.
                dissProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG, "errorMes:;==" + volleyError.getMessage());
                // A transport error resets the footer and closes progress just like a failed code
                // does; pageNo is left unchanged, so the same page is requested on the next
                // load-more.
                recyclerView.loadMoreComplete();
                dissProgress();
            }
        }, DEFAULT_TYPE);

        // The map passed in is the shared para field, which the next banner() or netBarList() call
        // clears and refills.
        request.addRequestMap(para);
        AppApplication.addRequest(request, MainActivity.this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports the offset as zero or negative while collapsing, so the absolute
        // value gives the distance scrolled.
        verticalOffset = Math.abs(verticalOffset);
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // The first half of the scroll range fades in the search toolbar's mask, and the second
        // half fades out the small toolbar's mask.
        int toolbarAlphaRange = totalScrollRange / 2;
        if (verticalOffset <= toolbarAlphaRange) {
            includeToolbarSearch.setVisibility(View.VISIBLE);
            includeToolbarSmall.setVisibility(View.GONE);
            // Example with totalScrollRange 400: an offset of 100 gives rate 100/200 = 0.5 and
            // alpha 127. If the range is 0, the rate is 0/0, which is NaN in float and casts to
            // alpha 0.
            float rate = (float) verticalOffset / (float) toolbarAlphaRange;

            int alpha = (int) (255 * rate);
            vToolbarSearchMask.setBackgroundColor(Color.argb(alpha, Color.red(mMaskColor), Color.green(mMaskColor), Color.blue(mMaskColor)));
        } else {
            includeToolbarSmall.setVisibility(View.VISIBLE);
            includeToolbarSearch.setVisibility(View.GONE);
            // Counts down toward full collapse: an offset of 300 in a range of 400 gives
            // (400-300)/200 = 0.5 and alpha 127, and an offset of 400 gives alpha 0.
            float rate = (float) (totalScrollRange - verticalOffset) / (float) toolbarAlphaRange;
            int alpha = (int) (255 * rate);
            vToolbarSmallMask.setBackgroundColor(Color.argb(alpha, Color.red(mMaskColor), Color.green(mMaskColor), Color.blue(mMaskColor)));
        }


        // The big title mask fades over the whole range instead of half: an offset of 300 out of
        // 400 gives alpha 191.
        int alpha = (int) (255 * ((float) verticalOffset / (float) totalScrollRange));
        vTitleBigMask.setBackgroundColor(Color.argb(alpha, Color.red(mMaskColor), Color.green(mMaskColor), Color.blue(mMaskColor)));

    }

    @Override
    public void OnBannerClick(int position) {
        Log.e("neon", "::::::::::::::::::::::::OnBannerClick");
       // position indexes advertBeans, which setBanner stored in the same order as the images.
       WebViewActivity.loadUrl(this, advertBeans.get(position).url, "");
    }

    @OnClick({R.id.et_search, R.id.iv_cybercafe, R.id.ll_cybercafe, R.id.iv_scan, R.id.ll_scan, R.id.iv_me, R.id.ll_me, R.id.iv_book, R.id.ll_book, R.id.iv_message})
    public void onViewClicked(View view) {
        // Each icon and the row that contains it open the same screen, so both ids share a target.
        switch (view.getId()) {
            case R.id.et_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.iv_cybercafe:
                startActivity(new Intent(this, CyBerCafeActivity.class));
                break;
            case R.id.ll_cybercafe:
                startActivity(new Intent(this, CyBerCafeActivity.class));
                break;
            case R.id.iv_scan:
                startActivity(new Intent(this, ScanActivity.class));
                break;
            case R.id.ll_scan:
                startActivity(new Intent(this, ScanActivity.class));
                break;
            case R.id.iv_me:
                startActivity(new Intent(this, MyActivity.class));
                break;
            case R.id.ll_me:
                startActivity(new Intent(this, MyActivity.class));
                break;
            case R.id.iv_book:
                startActivity(new Intent(this, FastBookingActivity.class));
                break;
            case R.id.ll_book:
                startActivity(new Intent(this, FastBookingActivity.class));
                break;
            case R.id.iv_message:
                startActivity(new Intent(this, NewsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Every callback is empty, so updates registered in getLocationByNet are received but ignored;
     * the coordinates used come from getLastKnownLocation instead.
     */
    LocationListener listener = new LocationListener() {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {

        }
    };

    /**
     * 获取GPS位置
     */
    @SuppressLint("MissingPermission")
    private void getLocationByGps(Context context) {

        LocationManager locMag = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // A disabled GPS provider, or an enabled one with no cached fix, both fall back to network
        // positioning.
        if (locMag.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            Location location = locMag.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (location == null) {
                getLocationByNet();
            } else {
                AppApplication.myLocation.setLatitude(location.getLatitude());
                AppApplication.myLocation.setLongitude(location.getLongitude());
                // Stored as "longitude,latitude", longitude first; for example, latitude 22.5 and
                // longitude 114.0 are saved as "114.0,22.5".
                SPUtils.saveJson(this, location.getLongitude() + "," + location.getLatitude(), "SP_LOCATION");
                Log.w("neon", "::::::::::::::::::::::::getLocationByGps:" + location.getLatitude() + "::" + location.getLongitude());
            }


        } else {
            getLocationByNet();
        }
    }

    /**
     * 使用网络定位
     */
    @SuppressLint("MissingPermission")
    public void getLocationByNet() {
        String serviceString = Context.LOCATION_SERVICE;// 定位服务
        LocationManager locationManager = (LocationManager) getSystemService(serviceString);// 定位服务管理类
        // Registers for network updates every 1000 ms with no minimum distance, which keeps the
        // provider active; the listener must be removed in onDestroy.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, listener);
        // Read right after registering, so this returns only a fix cached before the call, not one
        // produced by the new request.
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // With no cached network fix, only a log line is written and AppApplication.myLocation
        // keeps its previous coordinates.
        if (location == null) {
            Log.w("neon", "::::::::::::::::::::::::getLocationByNet:error");
        } else {
            AppApplication.myLocation.setLatitude(location.getLatitude());
            AppApplication.myLocation.setLongitude(location.getLongitude());
            SPUtils.saveJson(this, location.getLongitude() + "," + location.getLatitude(), "SP_LOCATION");
            Log.w("neon", "::::::::::::::::::::::::getLocationByNet:" + location.getLatitude() + "::" + location.getLongitude());
        }
    }

    @Override
    protected void onDestroy() {
        // The network listener of getLocationByNet() goes with the screen.
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
        super.onDestroy();
    }

    /**
     * Runs only when both storage and fine-location permission are held, and is the sole entry
     * into the location lookup.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION})
    void needsPermission() {
        Log.w("neon", "::::::::::::::::获取权限成功");
        getLocationByGps(this);
    }

    /**
     * Called when the user refuses the request without choosing never-ask-again; the screen
     * continues with no location lookup.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION})
    void showDenied() {
        Toast.makeText(this, getResources().getString(R.string.permission_rejected_1), Toast.LENGTH_SHORT).show();
    }

    /**
     * After a permanent refusal the system dialog will not appear again, so the only path offered
     * is the app's settings page.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION})
    void showNeverAskAgain() {
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.permission_rejected))
                .setPositiveButton(getResources().getString(R.string.AlertNext), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package" URI with this app's package name opens the system details
                        // page for this app specifically.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.AlertCancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to the generated dispatcher, which calls needsPermission, showDenied or
        // showNeverAskAgain to match the outcome.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
