/*
 * Checks the More Apps tab, which fills a ListView with app image URLs from the promo server and
 * opens a store page on tap. server holds the nasheed_server returned by app_host.serve, so tests
 * can build expected URLs from base() and can stop it. open_more_apps sets activity, so it must
 * run before any check on started activities.
 */
package com.garrinor.mehr_zain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub_server.nasheed_server;

@RunWith(RobolectricTestRunner.class)
public class more_apps_test {
    nasheed_server server;
    main_activity activity;

    @Before
    public void serve() throws Exception {
        server = app_host.serve();
    }

    ListView open_more_apps() throws Exception {
        activity = app_host.launch();
        return app_host.show_tab(activity, more_apps.class, "More Apps").getView().findViewById(R.id.listview);
    }

    @Test
    public void shows_the_server_apps_and_then_the_kept_list_without_a_connection() throws Exception {
        ListView apps = open_more_apps();
        app_host.idle_until(() -> apps.getAdapter().getCount() == 2);
        // Items are image URLs, and the server lists .png files by name, so prayer_times comes
        // before quran_reader.
        assertEquals(server.base() + "com.example.prayer_times.png", apps.getAdapter().getItem(0));
        NetworkImageView image = (NetworkImageView) apps.getChildAt(0);
        app_host.idle_until(() -> image.getDrawable() != null);
        // With the server stopped and the app offline, the second launch can only show the list
        // kept from the first one.
        server.stop();

        app_host.set_online(false);
        ListView kept = open_more_apps();
        // There is no wait here, so the kept list must already be in the adapter when the tab
        // shows.
        assertEquals(2, kept.getAdapter().getCount());
        assertEquals(server.base() + "com.example.quran_reader.png", kept.getAdapter().getItem(1));
    }

    @Test
    public void a_tap_opens_the_store_app_or_else_its_web_page() throws Exception {
        ListView apps = open_more_apps();
        app_host.idle_until(() -> apps.getAdapter().getCount() == 2);
        // performItemClick(view, position, id) taps item 1, the quran_reader app.
        apps.performItemClick(null, 1, 1);
        assertEquals(Uri.parse("market://details?id=com.example.quran_reader"), shadowOf(activity).getNextStartedActivity().getData());

        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.quran_reader");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.view";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities(true) makes Robolectric throw for an Intent that nothing resolves. The
        // market: Intent then fails, and only the web Intent, made resolvable by the browser
        // ResolveInfo above, can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        apps.performItemClick(null, 1, 1);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void without_a_connection_a_tap_says_so() throws Exception {
        ListView apps = open_more_apps();
        app_host.idle_until(() -> apps.getAdapter().getCount() == 2);
        // The connection is dropped after the list has loaded, so the tap itself must detect the
        // lost connection, start nothing and show the toast.
        app_host.set_online(false);
        apps.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Connect Internet and Try Again", ShadowToast.getTextOfLatestToast());
    }
}
