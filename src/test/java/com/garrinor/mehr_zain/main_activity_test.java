/*
 * Checks the tabs main_activity builds from the chat_tab preference. By default there are five
 * tabs, with Group Chat at index 3. With chat_tab set to 0 before launch there are four and no
 * chat fragment. The settings menu item starts the settings activity.
 */
package com.garrinor.mehr_zain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class main_activity_test {
    /**
     * Joins the tab titles in order, with ';' after each one.
     */
    static String tabs(main_activity activity) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void starts_with_five_tabs_and_the_menu_opens_settings() throws Exception {
        app_host.serve();
        main_activity activity = app_host.launch();
        assertEquals("Latest;Audio;Offline;Group Chat;More Apps;", tabs(activity));
        // Written after launch: the tabs are already built, and the asserts below check that this
        // activity still has its chat page.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("chat_tab", 0).commit();
        page_adapter pages = (page_adapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
        assertTrue(pages.getItem(3) instanceof group_chat);
        assertTrue(pages.getItem(4) instanceof more_apps);
        // isVisible needs the fragment to be added and shown, not only created by page_adapter.
        assertTrue(app_host.show_tab(activity, group_chat.class, "Group Chat").isVisible());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.settings));
        // Robolectric records started intents rather than opening the activity, so the intent's
        // target class is compared.
        assertEquals(settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void without_the_chat_setting_four_tabs_and_no_chat() throws Exception {
        // Written before launch, so onCreate reads 0 and leaves out Group Chat.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("chat_tab", 0).commit();
        app_host.serve();
        main_activity activity = app_host.launch();
        assertEquals("Latest;Audio;Offline;More Apps;", tabs(activity));
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(app_host.show_tab(activity, more_apps.class, "More Apps").isVisible());
        // No Group Chat tab exists, so nothing is selected and no group_chat fragment is found.
        assertEquals(null, app_host.show_tab(activity, group_chat.class, "Group Chat"));
    }
}
