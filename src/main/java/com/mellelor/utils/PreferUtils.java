package com.mellelor.utils;

/**
 * Preference keys used with PreferencesUtils.
 */
public class PreferUtils {
    /** Raw JSON of the last login / getUser reply. */
    public static final String USER_INFOR = "user_infor";
    /** Phone number typed at the last successful login. */
    public static final String PHONE = "phone";
    /** Login mode of the last successful login ("0" SMS code, "1" password). */
    public static final String LOGIN_TYPE = "login_type";
}
