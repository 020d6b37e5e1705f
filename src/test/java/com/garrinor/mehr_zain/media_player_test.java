/*
 * Drives the player screen under Robolectric. Each test launches main_activity through app_host,
 * shows a tab, taps a row and builds media_player from the Intent that the tap started.
 * open_player bundles that tap-and-build sequence and returns only once playback has begun.
 * playing reads the shown title and checks that the MediaPlayer's data source is the URL at that
 * title's index in track_url, so every title assertion also proves the right file was loaded.
 */
package com.garrinor.mehr_zain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class media_player_test {

    @Before
    public void serve() throws Exception {
        app_host.serve();
    }

    /** Taps a row of the tab and starts the player that the tap asks for. */
    static media_player open_player(main_activity activity, RecyclerView rows, int row) throws Exception {
        // Rows can only be tapped once the list is filled, and both tests expect three rows, so
        // the wait ends only at that count.
        app_host.idle_until(() -> rows.getAdapter().getItemCount() == 3);
        app_host.row(rows, row).performClick();
        // getNextStartedActivity takes the Intent the tap started, so media_player gets the same
        // extras the tab sent.
        media_player player = Robolectric.buildActivity(media_player.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Callers can assert on the playing track straight away because this returns only after
        // playback has started.
        app_host.idle_until(() -> player.mp.isPlaying());
        return player;
    }

    static String playing(media_player player) {
        String title = ((TextView) player.findViewById(R.id.track_title)).getText().toString();
        // The index found in track_title is used on track_url, so the two lists must stay aligned.
        // An unknown title gives -1, and get then throws.
        assertEquals(DataSource.toDataSource(player.track_url.get(player.track_title.indexOf(title))), shadowOf(player.mp).getDataSource());
        return title;
    }

    @Test
    public void the_tapped_track_plays_pauses_and_moves_in_its_list() throws Exception {
        main_activity activity = app_host.launch();
        // Row 1 of the Audio tab is the second of the three tracks.
        media_player player = open_player(activity, app_host.rows(app_host.show_tab(activity, audio_tab.class, "Audio")), 1);
        assertEquals("Second Nasheed", playing(player));
        player.findViewById(R.id.play_pause).performClick();
        assertFalse(player.mp.isPlaying());
        player.findViewById(R.id.play_pause).performClick();
        assertTrue(player.mp.isPlaying());
        player.findViewById(R.id.next).performClick();
        app_host.idle_until(() -> player.mp.isPlaying());
        assertEquals("Third Nasheed", playing(player));
        // From Third Nasheed, a second next wraps to First Nasheed, and previous from there wraps
        // back to Third.
        player.findViewById(R.id.next).performClick();
        assertEquals("First Nasheed", playing(player));
        player.findViewById(R.id.previous).performClick();
        assertEquals("Third Nasheed", playing(player));
    }

    @Test
    public void a_download_saves_the_track_for_the_offline_tab() throws Exception {
        main_activity activity = app_host.launch();
        media_player player = open_player(activity, app_host.rows(app_host.show_tab(activity, audio_tab.class, "Audio")), 2);
        player.findViewById(R.id.download).performClick();
        // The download is expected in SongsManager.folder(), named after the track title plus
        // .mp3.
        File saved = new File(SongsManager.folder(), "Third Nasheed.mp3");
        app_host.idle_until(() -> "Nasheed Downloaded Successfully..!".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file must hold the same content as sample/Third Nasheed.mp3, the file behind
        // the third row.
        assertEquals(new String(Files.readAllBytes(new File("sample/Third Nasheed.mp3").toPath())), new String(Files.readAllBytes(saved.toPath())));
        RecyclerView rows = app_host.rows(app_host.show_tab(activity, offline_tab.class, "Offline"));
        // The Offline tab must then list the one downloaded file and nothing else.
        app_host.idle_until(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Third Nasheed", app_host.row(rows, 0).getText().toString());
    }
}
