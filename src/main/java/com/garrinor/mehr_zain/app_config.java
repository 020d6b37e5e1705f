package com.garrinor.mehr_zain;

public class app_config {
    public static String app_package = "com.garrinor.mehr_zain";
    public static String app_name = "Maher Zain Nasheed";
    public static String app_audio_folder = "Maher Zain Nasheed";
    public static String email = "contact@mail.example ";
    public static String app_version = "1";
    /**
     * Bases of the track server (latest_tab, audio_tab, group_chat) and of the promo-apps server
     * (more_apps); a run may point them at another host.
     */
    public static String server_url = "https://www.apps.example/android_apps/nasheed/";
    public static String promo_url = "http://promo-apps.example/android_adver/";
    /**
     * Ad unit ids read by both track adapters: inter_id for interstitials, rewarded_video_add for
     * rewarded videos.
     */
    public static String inter_id = "ca-app-pub-0000000000000000/0000000000";
    public static String rewarded_video_add = "ca-app-pub-0000000000000000/1111111111";
}
