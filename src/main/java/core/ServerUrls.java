package core;

/**
 * Server addresses, filled by IntroActivity.initUrl.
 */
public class ServerUrls {
    public static String host;
    public static String baseUrl;
    /** Base URL of the talk (chat) server API. */
    public static String talkUrl;
    public static String mainUrl;
    public static String appMain1Url;
    public static String appMain2Url;
    public static String appMain3Url;
}
