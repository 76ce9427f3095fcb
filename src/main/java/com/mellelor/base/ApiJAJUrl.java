/*
 * Holds absolute paths under /api/property/ for user info, rooms, door permissions and opening a
 * door; none carries a query string, so parameters are sent separately.
 */
package com.mellelor.base;

public class ApiJAJUrl {
    /**
     * 查询用户信息
     */
    public static final String PROPERTY_GET_USER_INFO = "/api/property/getUserInfo";
    /**
     * 查询用户房间
     */
    public static final String PROPERTY_GET_USER_ROOMS = "/api/property/getUserRooms";
    /**
     * 查询用户门禁
     */
    public static final String PROPERTY_GET_DOOR_AUTH = "/api/property/getUserDoorsAuth";
    /**
     * 开门
     */
    public static final String PROPERTY_OPEN_DOOR = "/api/property/openDoor";
}
