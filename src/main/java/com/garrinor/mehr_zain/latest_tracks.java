package com.garrinor.mehr_zain;

/**
 * A track of the Latest tab; its id is the index in latest_tab's track_title and track_url.
 */
public class latest_tracks extends audio_tracks {
    public latest_tracks(int id, String title, String url) {
        super(id, title, url);
    }
}
