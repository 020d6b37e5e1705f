/*
 * Callback for a tap or a long press on the view at a list position.
 */
package com.garrinor.mehr_zain;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
