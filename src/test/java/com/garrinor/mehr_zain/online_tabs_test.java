/*
 * Checks the two online lists, Latest and Audio, and how they open the player. titles reads the
 * shown text of every row. tap_opens_player taps a row and checks the Intent: media_player as
 * target, the given track_list, track_status 1, and a track_position that picks the tapped title
 * out of the tab's static track_title list. The last test holds Volley's queue while the activity
 * is recreated, then counts finished list requests to show that entries are not added twice.
 */
package com.garrinor.mehr_zain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class online_tabs_test {

    @Before
    public void serve() throws Exception {
        app_host.serve();
    }

    static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            titles.add(app_host.row(rows, i).getText().toString());
        }
        return titles;
    }

    /** Taps the row's title and checks that the player opens on that track of the given list. */
    static void tap_opens_player(main_activity activity, RecyclerView rows, int row, int track_list, List<String> track_title) {
        String title = app_host.row(rows, row).getText().toString();
        app_host.row(rows, row).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(media_player.class.getName(), player.getComponent().getClassName());
        // The defaults differ from every expected value, so a missing extra fails the assertion.
        assertEquals(track_list, player.getIntExtra("track_list", 0));
        assertEquals(1, player.getIntExtra("track_status", 0));
        // The default of -1 makes a missing position throw in get rather than pass by chance.
        assertEquals(title, track_title.get(player.getIntExtra("track_position", -1)));
    }

    @Test
    public void latest_lists_the_server_tracks_and_a_tap_opens_the_player() throws Exception {
        main_activity activity = app_host.launch();
        RecyclerView rows = app_host.rows(app_host.show_tab(activity, latest_tab.class, "Latest"));
        app_host.idle_until(() -> rows.getAdapter().getItemCount() == 3);
        List<String> shown = titles(rows);
        // Latest orders by file time, so the titles are sorted before comparing and only the set
        // is checked.
        Collections.sort(shown);
        assertEquals(Arrays.asList("First Nasheed", "Second Nasheed", "Third Nasheed"), shown);
        // Latest must send track_list 1.
        tap_opens_player(activity, rows, 1, 1, latest_tab.track_title);
    }

    @Test
    public void audio_lists_the_server_tracks_and_the_search_filters_them() throws Exception {
        main_activity activity = app_host.launch();
        audio_tab tab = app_host.show_tab(activity, audio_tab.class, "Audio");
        RecyclerView rows = app_host.rows(tab);
        app_host.idle_until(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("First Nasheed", "Second Nasheed", "Third Nasheed"), titles(rows));
        ((EditText) tab.getView().findViewById(R.id.search_bayan)).setText("THIRD");
        app_host.idle_until(() -> true);
        // The search text THIRD is upper case and still matches, so the Audio search ignores case.
        assertEquals(Arrays.asList("Third Nasheed"), titles(rows));
        // Audio must send track_list 2, and filtered row 0 must still point at Third Nasheed in
        // audio_tab.track_title.
        tap_opens_player(activity, rows, 0, 2, audio_tab.track_title);
    }

    @Test
    public void without_a_connection_the_panel_shows_and_a_tap_fetches_once_connected() throws Exception {
        app_host.set_online(false);
        main_activity activity = app_host.launch();
        latest_tab tab = app_host.show_tab(activity, latest_tab.class, "Latest");
        View panel = tab.getView().findViewById(R.id.checinternet);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A tap while still offline must leave the panel shown and the list empty.
        panel.performClick();
        app_host.idle_until(() -> true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(0, app_host.rows(tab).getAdapter().getItemCount());
        app_host.set_online(true);
        panel.performClick();
        // Once online, the tap must hide the panel right away, before the rows arrive.
        assertEquals(View.GONE, panel.getVisibility());
        app_host.idle_until(() -> app_host.rows(tab).getAdapter().getItemCount() == 3);
    }

    @Test
    public void turned_while_loading_and_again_offline_each_list_holds_each_entry_once() throws Exception {
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        int[] finished = {0};
        // Counts finished requests whose URL names latest, audio or check_bunch. Stopping the
        // queue holds those requests back while the activity is created and then recreated.
        queue.addRequestFinishedListener(request -> finished[0] += request.getUrl().matches(".*(latest|audio|check_bunch).*") ? 1 : 0);
        queue.stop();
        ActivityController<main_activity> app = Robolectric.buildActivity(main_activity.class).setup();
        app.recreate();
        queue.start();
        // Six is the three list requests times the two activity instances.
        app_host.idle_until(() -> finished[0] == 6);
        more_apps apps = app_host.show_tab(app.get(), more_apps.class, "More Apps");
        // Both rounds have finished, yet img must hold each of the two server apps only once.
        assertEquals(2, apps.img.size());
        app_host.set_online(false);
        // A recreate while offline must keep the static lists at three tracks and two apps,
        // neither emptied nor filled a second time.
        app.recreate();
        assertEquals(3, latest_tab.track_title.size());
        assertEquals(3, audio_tab.track_title.size());
        assertEquals(2, apps.img.size());
    }
}
