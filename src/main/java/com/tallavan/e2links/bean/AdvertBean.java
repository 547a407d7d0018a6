package com.tallavan.e2links.bean;

/**
 * 广告: image to show and the page it opens.
 */
public class AdvertBean {
    public String imageUrl;
    public String url;
}
