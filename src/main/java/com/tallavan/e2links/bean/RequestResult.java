package com.tallavan.e2links.bean;

/**
 * 接口返回的统一信封. code "1" = success; response holds the raw body (filled by JsonRequest).
 * result (lists) is typed T like data, because callers parse with RequestResult<List<X>> and cast
 * result to List<X>; a List<T> field would make Gson expect an array of arrays.
 */
public class RequestResult<T> {
    public String code;
    public String userMessage;
    public String _message;
    public String response;
    public T result;
    public T data;
    public String orderId;
    public String content;

    @Override
    public String toString() {
        return "RequestResult{code=" + code + ", userMessage=" + userMessage + ", _message=" + _message
                + ", result=" + result + ", data=" + data + ", orderId=" + orderId + ", content=" + content + "}";
    }
}
