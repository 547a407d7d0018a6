/*
 * Volley request that sends a multipart/form-data POST and hands the reply text to its listener.
 * getBody builds the whole body in memory: one text part per parameter, then the file part if the
 * file exists, then the closing boundary. getBodyContentType announces the same random boundary
 * that separates those parts. An I/O failure while reading the file is thrown as
 * IllegalStateException out of getBody. Every response that arrives is delivered as a String; none
 * is parsed or checked.
 */
package com.tallavan.e2links.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.UUID;

/**
 * POSTs multipart/form-data: the params plus the file (when not null) under fileField; hands the
 * raw reply on.
 */
public class MultipartRequest extends Request<String> {
    /**
     * Random for each request, so the boundary text is unlikely to appear inside the uploaded file
     * or the values.
     */
    private final String boundary = "----e2links" + UUID.randomUUID().toString().replace("-", "");
    private final Response.Listener<String> listener;
    private final String fileField;
    private final File file;
    private final Map<String, String> params;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            String fileField, File file, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.fileField = fileField;
        this.file = file;
        this.params = params;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        // This header's boundary has to be the same string getBody uses, which is why both read
        // the one field.
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        // The file is read fully into memory, so the body grows with the file's size.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each parameter becomes a text/plain UTF-8 part; parts are written in the
                    // map's own iteration order.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
                    // A null value is sent as an empty part instead of the text "null".
                    write(out, (entry.getValue() == null ? "" : entry.getValue()) + "\r\n");
                }
            }
            // A null, missing or non-regular file is skipped quietly, and the body then holds only
            // the parameters.
            if (file != null && file.isFile()) {
                // Only the ".png" ending, in any case, gives image/png; for example "A.PNG" is
                // image/png while "a.gif" and "a.jpg" are both image/jpeg.
                String type = file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + type + "\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at end of file, which stops the loop; the stream is closed
                    // in finally even when a read fails.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                // The CRLF after the file bytes ends the part before the next delimiter.
                write(out, "\r\n");
            }
            // "--" after the boundary marks the last delimiter, and it is written even when there
            // are no parts.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            throw new IllegalStateException("multipart body", e);
        }
        return out.toByteArray();
    }

    /**
     * Encodes text as UTF-8 so that non-ASCII names and values keep their bytes.
     */
    private static void write(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes("UTF-8");
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform's default charset if the header names a charset this
            // runtime does not support.
            body = new String(response.data);
        }
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
