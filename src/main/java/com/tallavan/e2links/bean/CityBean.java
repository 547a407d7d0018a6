/*
 * A state's name together with the names of its areas.
 */
package com.tallavan.e2links.bean;

/**
 * 州及其地区.
 */
public class CityBean {
    public String state;
    public String[] area;
}
