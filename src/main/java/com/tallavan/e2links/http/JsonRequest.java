/*
 * Volley request that POSTs its collected form parameters and turns the JSON reply into the
 * caller's type with the app's shared Gson. Callers fill params through addRequestMap before the
 * request is queued, and Volley reads them through getParams to build the body. On a worker
 * thread, parseNetworkResponse decodes the body and gives a RequestResult its raw text. A decode
 * or parse failure goes to the error listener as a ParseError, and a success goes to the listener,
 * if there is one.
 */
package com.tallavan.e2links.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.bean.RequestResult;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs form parameters and parses the JSON reply with Gson into type; a RequestResult also gets
 * the raw body in its response field.
 */
public class JsonRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;
    /**
     * The target Gson type, for example a RequestResult of a bean, which keeps generic arguments
     * that a Class can't.
     */
    private final Type type;
    private final Map<String, String> params = new HashMap<>();

    /** tag: unused (callers pass ""); context: unused. */
    public JsonRequest(Context context, String url, String tag, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Type type) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.type = type;
        // Replies are never cached, so each call reaches the server.
        setShouldCache(false);
    }

    /** Adds a copy of map to the form parameters. */
    public void addRequestMap(Map<String, String> map) {
        addRequestMap(map, false);
    }

    /** replace: drop the parameters added before. */
    public void addRequestMap(Map<String, String> map, boolean replace) {
        if (replace) {
            // With replace, a null map leaves no parameters at all.
            params.clear();
        }
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // null 值无法编码，按空串发送
            params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
    }

    @Override
    protected Map<String, String> getParams() {
        // Returns the live map, which Volley form-encodes into the POST body.
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the Content-Type header, and UTF-8 when none is given.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // An empty body is parsed as "{}", so the caller gets an object whose fields are all
            // null instead of a null result; for a RequestResult, code is then null and not "1".
            T result = AppApplication.getGson().fromJson(TextUtils.isEmpty(body) ? "{}" : body, type);
            if (result instanceof RequestResult) {
                ((RequestResult) result).response = body;
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
