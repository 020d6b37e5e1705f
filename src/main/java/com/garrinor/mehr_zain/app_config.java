package com.garrinor.mehr_zain;

public class app_config {
    public static String app_package = "com.garrinor.mehr_zain";
    public static String app_name = "Maher Zain Nasheed";
    public static String app_audio_folder = "Maher Zain Nasheed";
    public static String email = "contact@mail.example ";
    public static String app_version = "1";
    /**
     * Ad unit ids read by both track adapters: inter_id for interstitials, rewarded_video_add for
     * rewarded videos.
     */
    public static String inter_id = "ca-app-pub-0000000000000000/0000000000";
    public static String rewarded_video_add = "ca-app-pub-0000000000000000/1111111111";
}
