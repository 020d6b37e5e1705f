/*
 * Binds each offline_tracks title into audio_track_row's title view. Item count and binding both
 * read whichever list was set last, by the constructor or by updateList, so a position from the
 * touch listener indexes that same list.
 */
package com.garrinor.mehr_zain;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the downloaded tracks; taps are handled by offline_tab's RecyclerViewTouchListener, which
 * reads the shown track from offline_tracks_list.
 */
public class offline_tracks_adapter extends RecyclerView.Adapter<offline_tracks_adapter.MyViewHolder> {
    Context mcontext;
    /**
     * Holds the caller's list by reference; changes the caller makes show up at the next bind or
     * refresh.
     */
    List<offline_tracks> offline_tracks_list;

    public offline_tracks_adapter(List<offline_tracks> offlinetracks_List, Context context) {
        this.offline_tracks_list = offlinetracks_List;
        this.mcontext = context;
    }

    /**
     * Swaps in the filtered list; the list passed to the constructor is left unchanged.
     */
    public void updateList(List<offline_tracks> offlinetracks_List) {
        offline_tracks_list = offlinetracks_List;
        // Refreshes every row, because no change ranges are computed.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_track_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(offline_tracks_list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return offline_tracks_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            // Looked up once per holder, so binding only sets text.
            title = view.findViewById(R.id.title);
        }
    }
}
