/*
 * Tests the Offline tab against a real folder. Before each test, three sample mp3 files and a
 * cover.jpg are copied into SongsManager.folder() and the tab is shown, and the shared fields are
 * set. touch sends raw down and up MotionEvents to the RecyclerView, with a one-second pause for a
 * long press. tap_and_play and delete build on touch to check the player Intent and the popup's
 * Delete action.
 */
package com.garrinor.mehr_zain;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class offline_tab_test {
    main_activity activity;
    offline_tab tab;
    RecyclerView rows;

    @Before
    public void download_three_and_open_the_tab() throws Exception {
        app_host.serve();
        SongsManager.folder().mkdirs();
        for (String title : new String[]{"First Nasheed", "Second Nasheed", "Third Nasheed"}) {
            Files.copy(new File("sample", title + ".mp3").toPath(), new File(SongsManager.folder(), title + ".mp3").toPath());
        }
        // A non-mp3 file in the folder; the three-row assertions show that it must be left out of
        // the list.
        Files.createFile(new File(SongsManager.folder(), "cover.jpg").toPath());
        activity = app_host.launch();
        tab = app_host.show_tab(activity, offline_tab.class, "Offline");
        rows = app_host.rows(tab);
        app_host.idle_until(() -> true);
    }

    /** A finger on the row: a tap, or held for a long press. */
    void touch(int row, boolean hold) {
        // Finds the centre of the row's view. findViewHolderForAdapterPosition gives null for a
        // row that is not laid out, and that would throw here.
        View child = rows.findViewHolderForAdapterPosition(row).itemView;
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // Advancing the main looper by a second while the finger is down lets the long-press
            // timeout fire before ACTION_UP.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Reusing the same downTime as ACTION_DOWN makes the two events one gesture.
        rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the row and returns the track that the player, started as asked, plays. */
    String tap_and_play(int row) {
        touch(row, false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Offline playback must send track_list 3 and track_status 0. The defaults, 0 and 1,
        // differ from those values, so a missing extra fails.
        assertEquals(3, intent.getIntExtra("track_list", 0));
        assertEquals(0, intent.getIntExtra("track_status", 1));
        media_player player = Robolectric.buildActivity(media_player.class, intent).setup().get();
        // A track that is already on the device shows no download button.
        assertEquals(View.GONE, player.findViewById(R.id.download).getVisibility());
        // The data source must be the file named after the row's shown text, so after filtering or
        // deleting, the row position must map to the file on screen.
        String path = new File(SongsManager.folder(), app_host.row(rows, row).getText() + ".mp3").getPath();
        assertEquals(DataSource.toDataSource(path), shadowOf(player.mp).getDataSource());
        // Returns the title at the player's own track_position, which catches a position taken
        // from the wrong list.
        return player.track_title.get(player.track_position);
    }

    /** Long-presses the row and picks Delete in its menu. */
    void delete(int row) throws InterruptedException {
        touch(row, true);
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content view is either the menu ListView itself or a container whose first
        // child is that list; item 0 is Delete.
        ListView menu = (ListView) (popup instanceof ListView ? popup : popup.getChildAt(0));
        menu.performItemClick(null, 0, 0);
        app_host.idle_until(() -> true);
    }

    @Test
    public void lists_the_folder_or_a_placeholder() throws Exception {
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Second Nasheed", app_host.row(rows, 1).getText().toString());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.offline_tv).getVisibility());
        // The folder is emptied, and switching to Latest and back to Offline must leave no rows
        // and show the offline_tv placeholder.
        for (File file : SongsManager.folder().listFiles()) {
            file.delete();
        }
        app_host.show_tab(activity, latest_tab.class, "Latest");
        app_host.show_tab(activity, offline_tab.class, "Offline");
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.offline_tv).getVisibility());
    }

    @Test
    public void a_tap_or_delete_on_a_filtered_row_takes_that_track() throws Exception {
        ((EditText) tab.getView().findViewById(R.id.search_bayan)).setText("third");
        // The search text is lower case, so filtering must ignore case for Third Nasheed to match.
        app_host.idle_until(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("Third Nasheed", tap_and_play(0));
        // Deleting filtered row 0 must remove Third Nasheed, not the first file of the full list,
        // as the two file checks show.
        delete(0);
        assertFalse(new File(SongsManager.folder(), "Third Nasheed.mp3").exists());
        assertTrue(new File(SongsManager.folder(), "First Nasheed.mp3").exists());
    }

    @Test
    public void delete_removes_the_file_and_the_rows_below_still_play_their_track() throws Exception {
        // Deleting row 1 (Second Nasheed) moves Third Nasheed up to row 1, and that row must then
        // play Third Nasheed.
        delete(1);
        assertEquals("Nasheed Deleted Successfully..!", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(SongsManager.folder(), "Second Nasheed.mp3").exists());
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Third Nasheed", tap_and_play(1));
    }
}
