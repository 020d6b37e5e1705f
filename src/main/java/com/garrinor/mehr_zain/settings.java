/*
 * Lets the user turn the group chat tab on or off and clear the blocked-user list, both stored in
 * default shared preferences. chat_tab is the value page_adapter reads in its constructor, so a
 * change takes effect on the next start.
 */
package com.garrinor.mehr_zain;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.ToggleButton;

public class settings extends Activity {
    Button clear_list;
    ToggleButton chat_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        clear_list = findViewById(R.id.clear_blocked_user);
        chat_btn = findViewById(R.id.toggleButton);

        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(this);
        // A missing value counts as 1, so the toggle starts checked on a fresh install.
        int show_tab=sp.getInt("chat_tab", 1);
        if(show_tab==0) {
            chat_btn.setChecked(false);
        }
        else
        {
            chat_btn.setChecked(true);
        }

        chat_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(settings.this);
                // The stored value, not the toggle's state, decides the flip: 0 becomes 1 and 1
                // becomes 0, while any other value is left as is.
                int show_tab=sp.getInt("chat_tab", 1);

                if(show_tab==0) {
                    SharedPreferences.Editor mEdit1 = sp.edit();
                    mEdit1.putInt("chat_tab", 1);
                    mEdit1.commit();
                    Toast.makeText(settings.this, "Group Chat On Successfully. Please Restrat App Thank You", Toast.LENGTH_LONG).show();
                }
                else if (show_tab==1){
                    SharedPreferences.Editor mEdit1 = sp.edit();
                    mEdit1.putInt("chat_tab", 0);
                    mEdit1.commit();
                    Toast.makeText(settings.this, "Group Chat Off Successfully. Please Restrat App Thank You", Toast.LENGTH_LONG).show();
                }

            }});


        clear_list.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                SharedPreferences mSharedPreference1= PreferenceManager.getDefaultSharedPreferences(settings.this);
                // Status_size counts the entries stored as Status_0 to Status_{size-1}; with size
                // 3 the loop removes Status_0, Status_1 and Status_2.
                int size=mSharedPreference1.getInt("Status_size",0);
                SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(settings.this);
                final SharedPreferences.Editor mEdit1 = sp.edit();
                for(int i=0;i<size;i++)
                {
                    mEdit1.remove("Status_" + i);
                }

                // Size is reset to 0 in the same commit, so the list reads as empty.
                mEdit1.putInt("Status_size" , 0);
                mEdit1.commit();
                Toast.makeText(settings.this, "User Blocked List Cleared Successfully. Please Restrat App Thank You", Toast.LENGTH_LONG).show();

            }});

    }
}
