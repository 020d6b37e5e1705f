package com.garrinor.mehr_zain;

/**
 * A track of the Audio tab: its id (the index in audio_tab's track_title and track_url), title
 * and url. latest_tracks and offline_tracks are the same.
 */
public class audio_tracks {
    private int id;
    private String title;
    String url;

    public audio_tracks(int id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
