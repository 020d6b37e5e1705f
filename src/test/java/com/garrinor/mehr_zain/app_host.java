/*
 * Shared setup for the Robolectric tests. serve starts a local nasheed_server on the sample folder
 * and points app_config at it, and launch builds a main_activity. idle_until advances the main
 * looper until a condition holds. The remaining helpers set the network state, select a tab and
 * reach the rows of a RecyclerView.
 */
package com.garrinor.mehr_zain;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub_server.nasheed_server;

/**
 * The host's part: the server stand-in on the sample folder, app_config pointed at it, media info
 * for the player, the network, and a user's taps.
 */
class app_host {
    /**
     * The server started last, kept so that the next serve can stop it first.
     */
    static nasheed_server server;

    /** Starts a new server stand-in, with no chat yet, in place of the last one. */
    static nasheed_server serve() throws IOException {
        if (server != null) {
            server.stop();
        }
        server = new nasheed_server(new File("sample"));
        // Both urls share one base, so chat, track and promo requests all reach this server.
        app_config.server_url = server.base();
        app_config.promo_url = server.base();
        // Every data source reports a 60000 ms duration and no preparation delay, so a MediaPlayer
        // can prepare any url without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        return server;
    }

    static main_activity launch() {
        return Robolectric.buildActivity(main_activity.class).setup().get();
    }

    static void idle_until(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 20 ms of looper time, each followed by a 10 ms real sleep that lets
        // Volley's threads deliver: at least 10 seconds of wall time before the test fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("still waiting");
    }

    static void set_online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isConnectingToInternet return false.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static <T extends Fragment> T show_tab(main_activity activity, Class<T> type, String title) throws InterruptedException {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selects every tab with that title; a title with no tab selects nothing.
            if (tabs.getTabAt(i).getText().equals(title)) {
                tabs.getTabAt(i).select();
            }
        }
        // An always-true condition runs exactly one idling round, enough for the selection to
        // settle.
        idle_until(() -> true);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Returned when no fragment of that type exists, for example group_chat while chat_tab is
        // 0.
        return null;
    }

    static RecyclerView rows(Fragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    static TextView row(RecyclerView rows, int position) {
        return (TextView) rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
