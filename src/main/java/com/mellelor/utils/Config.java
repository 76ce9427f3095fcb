package com.mellelor.utils;

/**
 * Server addresses. Every base comes from the one system property "cq.server", so the whole app
 * can be pointed at another server without touching code.
 */
public class Config {
    private static final String SERVER = System.getProperty("cq.server", "http://localhost:18080");

    /** Main API; service paths are relative, so this ends with "/". */
    public static final String ENDPOINT = SERVER + "/api/";
    /** Community API; its paths are absolute (/appapi.php?...), so only the host is used. */
    public static final String ENDPOINT_GUO_XIANG = SERVER + "/gx/";
    /** Web pages; callers append the page, e.g. "/index.html". */
    public static final String ENDPOINT_HTML = SERVER + "/h5";
    /** User/service agreement page. */
    public static final String ENDPOINT_HTML_SERVICE = SERVER + "/h5/service.html";
    /** Privacy policy page. */
    public static final String ENDPOINT_HTML_PRIVACY = SERVER + "/h5/privacy.html";
    /** First page index of every paged list. */
    public static final int INIT_PAGE = 1;
}
