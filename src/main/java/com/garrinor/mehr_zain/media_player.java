/*
 * Takes one tab's static title and url lists and plays them through a single MediaPlayer reused
 * for every track. play resets the player, sets the url and prepares it asynchronously, and the
 * prepared listener starts playback. The play/pause, next and previous buttons all act on mp and
 * track_position. The download button runs an AsyncTask that copies the current url into a file.
 */
package com.garrinor.mehr_zain;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Plays track track_position of the list named by track_list (1 latest_tab, 2 audio_tab,
 * 3 offline_tab); next and previous stay in that list. A track on the server (track_status 1) can
 * be downloaded into the folder that the Offline tab lists.
 */
public class media_player extends Activity {
    MediaPlayer mp;
    /**
     * Assigned the tab's own static list objects, so a tab reloading its list changes what next
     * and previous step through.
     */
    ArrayList<String> track_title;
    ArrayList<String> track_url;
    int track_position;
    TextView title;
    Button play_pause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_player);
        // A missing extra means latest_tab; any value other than 1 or 2 falls through to
        // offline_tab's lists.
        int track_list = getIntent().getIntExtra("track_list", 1);
        if (track_list == 1) {
            track_title = latest_tab.track_title;
            track_url = latest_tab.track_url;
        } else if (track_list == 2) {
            track_title = audio_tab.track_title;
            track_url = audio_tab.track_url;
        } else {
            track_title = offline_tab.track_title;
            track_url = offline_tab.track_url;
        }
        title = findViewById(R.id.track_title);
        play_pause = findViewById(R.id.play_pause);
        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the action the next tap will take: after pausing it shows Play,
                // after starting it shows Pause.
                if (mp.isPlaying()) {
                    mp.pause();
                    play_pause.setText("Play");
                } else {
                    mp.start();
                    play_pause.setText("Pause");
                }
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(track_position + 1);
            }
        });
        findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(track_position - 1);
            }
        });
        Button download = findViewById(R.id.download);
        // track_status 0 hides the button; any other value, or no extra at all, shows it.
        if (getIntent().getIntExtra("track_status", 1) == 0) {
            download.setVisibility(View.GONE);
        } else {
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Title and url are read at click time, so after next or previous the track
                    // then shown is the one saved.
                    new download_track().execute(track_title.get(track_position), track_url.get(track_position));
                }
            });
        }
        mp = new MediaPlayer();
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Each track starts as soon as prepareAsync finishes, so play needs no separate
                // start call.
                player.start();
            }
        });
        play(getIntent().getIntExtra("track_position", 0));
    }

    /**
     * Plays the track at position, wrapping around at either end of the list.
     */
    void play(int position) {
        // Adding the size first keeps the remainder non-negative. With 5 tracks, previous from 0
        // gives (-1+5)%5 = 4, and next from 4 gives (5+5)%5 = 0.
        track_position = (position + track_url.size()) % track_url.size();
        title.setText(track_title.get(track_position));
        play_pause.setText("Pause");
        // reset returns the player to its idle state, which setDataSource requires after an
        // earlier track.
        mp.reset();
        try {
            mp.setDataSource(track_url.get(track_position));
            mp.prepareAsync();
        } catch (IOException e) {
            // The title already shows the new track, but nothing plays.
            Toast.makeText(this, "This Nasheed Can Not Be Played", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        mp.release();
        super.onDestroy();
    }

    /**
     * Saves track (title, url) as title.mp3 in the Offline tab's folder.
     */
    private class download_track extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... track) {
            File folder = SongsManager.folder();
            // mkdirs also creates missing parents. Its result is ignored, so a failure surfaces as
            // an IOException from FileOutputStream and the method returns false.
            folder.mkdirs();
            // A file with the same title is overwritten.
            File file = new File(folder, track[0] + ".mp3");
            try (InputStream in = new URL(track[1]).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return true;
            } catch (IOException e) {
                // Removes the partly written file so the Offline tab does not list a truncated
                // track.
                file.delete();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // Runs on the main thread after doInBackground, so it can show the toast directly.
            Toast.makeText(media_player.this, done ? "Nasheed Downloaded Successfully..!" : "Download Failed, Please Try Again", Toast.LENGTH_SHORT).show();
        }
    }
}
