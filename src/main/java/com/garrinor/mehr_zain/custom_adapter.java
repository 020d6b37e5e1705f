/*
 * Shows each url of the list as a NetworkImageView row, reusing recycled rows and fetching images
 * through AppController's shared loader and its 20-entry cache.
 */
package com.garrinor.mehr_zain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

/**
 * Rows of more_apps: each the app's image, loaded from its url through AppController's queue.
 */
public class custom_adapter extends ArrayAdapter<String> {
    public custom_adapter(Context context, ArrayList<String> img) {
        super(context, R.layout.more_apps_row, img);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is passed in; the cast below needs the root of
            // more_apps_row to be a NetworkImageView.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.more_apps_row, parent, false);
        }
        ((NetworkImageView) convertView).setImageUrl(getItem(position), AppController.getInstance().getImageLoader());
        return convertView;
    }
}
