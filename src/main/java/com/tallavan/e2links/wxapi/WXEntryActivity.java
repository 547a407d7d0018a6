/*
 * Receives WeChat SDK callbacks for login. Each incoming intent goes to ThirdPartyLoginManager
 * with this activity as the event handler. A response is rebuilt as a SendAuth.Resp and handed
 * back to the manager, and then the activity closes. Requests are only logged.
 */
package com.tallavan.e2links.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tallavan.e2links.manager.ThirdPartyLoginManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private final static String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdPartyLoginManager.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResp reads getIntent(), so the newest intent replaces the one the activity was created
        // with.
        setIntent(intent);
        ThirdPartyLoginManager.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG, TAG + " onReq:" + baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, TAG + " onResp:" + baseResp);
        Bundle bundle = getIntent().getExtras();
        Log.d(TAG, TAG + " bundle:" + bundle);
        // The auth response is rebuilt from the current intent's extras rather than taken from
        // baseResp.
        SendAuth.Resp authResp = new SendAuth.Resp(bundle);
        ThirdPartyLoginManager.getInstance().startGetWechatLoginInfo(authResp);
        // Finishing here closes the activity once the response has been handed to the manager.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, TAG + " onDestroy.............");
    }
}
