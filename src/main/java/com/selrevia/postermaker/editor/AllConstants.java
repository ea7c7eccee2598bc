package com.selrevia.postermaker.editor;

/**
 * Addresses of the poster server. The _SECOND set is the fallback that a failed request switches
 * to. Both point at this machine.
 */
public class AllConstants {
    public static String BASE_URL = "http://localhost:8080/";
    /**
     * The derived fields are set once, when the class loads, so assigning BASE_URL later does not
     * change them.
     */
    public static String BASE_URL_POSTER = BASE_URL;
    public static String BASE_URL_STICKER = BASE_URL + "images/";
    public static String BASE_URL_BG = BASE_URL + "images/";
    public static String stickerURL = BASE_URL + "images/";
    public static String fURL = BASE_URL + "images/";
    public static String bgURL = BASE_URL + "images/";

    /**
     * The fallback set differs from the main set only in the port, 8081 instead of 8080.
     */
    public static String BASE_URL_SECOND = "http://localhost:8081/";
    public static String BASE_URL_POSTER_SECOND = BASE_URL_SECOND;
    public static String BASE_URL_STICKER_SECOND = BASE_URL_SECOND + "images/";
    public static String BASE_URL_BG_SECOND = BASE_URL_SECOND + "images/";
    public static String stickerURL_SECOND = BASE_URL_SECOND + "images/";
    public static String fURL_SECOND = BASE_URL_SECOND + "images/";
    public static String bgURL_SECOND = BASE_URL_SECOND + "images/";
}
