/*
 * Endpoint addresses, each the local base plus one path: goods, sort or banner.
 */
package com.talvonex.hry.network;

public class Urls {

    public static final String BASE = "http://localhost:8080/";
    public static final String NEWGOODS = BASE + "goods";
    public static final String SEARCHTEXT = BASE + "sort";
    public static final String SEARCH_FRAGMENT_GOODS_BANNER = BASE + "banner";
}
