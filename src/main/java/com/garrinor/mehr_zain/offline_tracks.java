package com.garrinor.mehr_zain;

/**
 * A downloaded track; its id is the index in offline_tab's track_title and track_url, its url the
 * file's path.
 */
public class offline_tracks extends audio_tracks {
    public offline_tracks(int id, String title, String url) {
        super(id, title, url);
    }

    public String getUrl() {
        return url;
    }
}
