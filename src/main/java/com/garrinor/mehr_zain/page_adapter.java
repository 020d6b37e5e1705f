package com.garrinor.mehr_zain;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Any position not handled in getItem yields null. The tab count given by the caller must
 * therefore match the chat_tab setting: 4 when it is 0, otherwise 5.
 */
public class page_adapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    Context mcontext;
    int show_tab;
    public page_adapter(FragmentManager fm, int NumOfTabs, Context context) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mcontext=context;
        // The group chat tab is only present when enabled in settings
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(mcontext);
        // The setting defaults to 1, so the chat tab is shown until it is turned off. It is read
        // once, with the tab count, so a change mid-session waits for the next start.
        show_tab=sp.getInt("chat_tab", 1);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        if(show_tab==0) {
            switch (position) {
                case 0:
                    fragment = new latest_tab();
                    break;
                case 1:
                    fragment = new audio_tab();
                    break;
                case 2:
                    fragment = new offline_tab();
                break;
                case 3:
                    fragment = new more_apps();
                    break;
            }
        }
        else {
            switch (position) {
                case 0:
                    fragment = new latest_tab();
                    break;
                case 1:
                    fragment = new audio_tab();
                    break;
                case 2:
                    fragment = new offline_tab();
                    break;
                case 3:
                    fragment = new group_chat();
                    break;
                case 4:
                    fragment = new more_apps();
                    break;
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
