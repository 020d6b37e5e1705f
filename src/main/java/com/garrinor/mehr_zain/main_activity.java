package com.garrinor.mehr_zain;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The start: a tab for each page of page_adapter, Group Chat only while chat_tab is not 0, and a
 * menu item that opens settings.
 */
public class main_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.pager);
        int show_tab = PreferenceManager.getDefaultSharedPreferences(this).getInt("chat_tab", 1);
        for (String tab : new String[]{"Latest", "Audio", "Offline", "Group Chat", "More Apps"}) {
            if (show_tab != 0 || !tab.equals("Group Chat")) {
                tabLayout.addTab(tabLayout.newTab().setText(tab));
            }
        }
        viewPager.setAdapter(new page_adapter(getSupportFragmentManager(), tabLayout.getTabCount(), this));
        // Every page is made at the start, so offline_tab has its views before it is first shown.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount() - 1);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, settings.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
