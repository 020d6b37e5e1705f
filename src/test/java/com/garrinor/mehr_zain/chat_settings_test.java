/*
 * Tests the group chat against the local server, together with the settings screen's controls. It
 * covers the chat toggle, which changes the tab count at the next launch, and sending both an
 * empty and a real message. It also covers blocking a sender and then clearing the blocked list.
 * The @Before method starts a fresh server for each test, so every chat begins empty.
 */
package com.garrinor.mehr_zain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class chat_settings_test {
    settings settings = Robolectric.buildActivity(settings.class).setup().get();

    @Before
    public void serve() throws Exception {
        app_host.serve();
    }

    static ListView open_chat() throws Exception {
        group_chat chat = app_host.show_tab(app_host.launch(), group_chat.class, "Group Chat");
        // One extra idling round, giving the first fetch a chance to arrive.
        app_host.idle_until(() -> true);
        return chat.getView().findViewById(R.id.chat_list);
    }

    static void send(ListView messages, String name, String message) throws Exception {
        // Counts the rows before sending, so the wait can detect the refetched list with one more
        // entry.
        int before = messages.getAdapter().getCount();
        ((EditText) messages.getRootView().findViewById(R.id.name_field)).setText(name);
        ((EditText) messages.getRootView().findViewById(R.id.message_field)).setText(message);
        messages.getRootView().findViewById(R.id.send).performClick();
        // Waits through send's success path: the POST, then the refetch, then
        // notifyDataSetChanged.
        app_host.idle_until(() -> messages.getAdapter().getCount() == before + 1);
    }

    static String shown(ListView messages) {
        StringBuilder shown = new StringBuilder();
        // Reads the laid-out child views, so only rows that are on screen are covered.
        for (int i = 0; i < messages.getChildCount(); i++) {
            shown.append(((TextView) messages.getChildAt(i).findViewById(R.id.sender)).getText()).append(": ")
                    .append(((TextView) messages.getChildAt(i).findViewById(R.id.message_text)).getText()).append('\n');
        }
        return shown.toString();
    }

    static int tab_count() {
        // Launches a new main_activity on each call so that chat_tab is read afresh; the pager's
        // count equals the number of tabs built.
        return ((ViewPager) app_host.launch().findViewById(R.id.pager)).getAdapter().getCount();
    }

    @Test
    public void the_toggle_turns_the_chat_tab_off_and_on_for_the_next_start() {
        ToggleButton toggle = settings.findViewById(R.id.toggleButton);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals("Group Chat Off Successfully. Please Restrat App Thank You", ShadowToast.getTextOfLatestToast());
        // With the chat switched off, the next launch builds 4 pages instead of 5.
        assertEquals(4, tab_count());
        toggle.performClick();
        assertEquals("Group Chat On Successfully. Please Restrat App Thank You", ShadowToast.getTextOfLatestToast());
        assertEquals(5, tab_count());
    }

    @Test
    public void a_message_is_sent_and_an_empty_one_is_not() throws Exception {
        ListView messages = open_chat();
        ((EditText) messages.getRootView().findViewById(R.id.name_field)).setText("Amina");
        messages.getRootView().findViewById(R.id.send).performClick();
        // A single idling round is enough: the empty message is refused before any request is
        // made.
        app_host.idle_until(() -> true);
        assertEquals("Please Type a Message First", ShadowToast.getTextOfLatestToast());
        assertEquals(0, messages.getAdapter().getCount());
        send(messages, "Amina", "Salam");
        assertEquals("Amina: Salam\n", shown(messages));
        assertEquals("", ((EditText) messages.getRootView().findViewById(R.id.message_field)).getText().toString());
    }

    @Test
    public void a_blocked_sender_is_hidden_until_settings_clears_the_list() throws Exception {
        ListView messages = open_chat();
        send(messages, "Amina", "Salam");
        send(messages, "Bilal", "Hello");
        send(messages, "Amina", "How are you?");
        // Long-presses the first row, Amina's Salam, which blocks Amina, so both of her messages
        // disappear.
        messages.getOnItemLongClickListener().onItemLongClick(messages, messages.getChildAt(0), 0, 0);
        app_host.idle_until(() -> messages.getAdapter().getCount() == 1);
        assertEquals("Bilal: Hello\n", shown(messages));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The last stored entry, found at index Status_size - 1, is the blocked name.
        assertEquals("Amina", sp.getString("Status_" + (sp.getInt("Status_size", 0) - 1), null));

        settings.findViewById(R.id.clear_blocked_user).performClick();
        // Clearing writes 0, so the lookup returns 0 and not the -1 default.
        assertEquals(0, sp.getInt("Status_size", -1));
        // A new activity makes a new fetch, and the server still holds all three messages.
        ListView again = open_chat();
        app_host.idle_until(() -> again.getAdapter().getCount() == 3);
        assertEquals("Amina: Salam\nBilal: Hello\nAmina: How are you?\n", shown(again));
    }
}
