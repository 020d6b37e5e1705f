/*
 * Lists the audio files that SongsManager reports, searches them by title, and lets a long press
 * delete a file. The lists are rebuilt each time the tab becomes visible: offline_track_list feeds
 * the adapter, while the static track_title and track_url hold the same titles and paths at the
 * same indexes. A tap first shows a rewarded video if one is loaded, else an interstitial if one
 * is loaded, and opens media_player with the track's id once the ad closes, or at once when no ad
 * is ready. Ads are requested again after each show so one is more likely ready for the next tap.
 */
package com.garrinor.mehr_zain;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class offline_tab extends Fragment {
    private List<offline_tracks> offline_track_list = new ArrayList<>();
    /**
     * Static, so these lists are shared by every instance of this fragment and reachable without
     * one; entry i matches the offline_tracks with id i.
     */
    public static ArrayList<String> track_title = new ArrayList<>();
    public static ArrayList<String> track_url = new ArrayList<>();
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    String currentdelete;
    ProgressDialog pg;
    private offline_tracks_adapter mAdapter;
    EditText search_bayan;
    LinearLayout offline_tv;
    private PopupMenu popupMenu;
    private RecyclerView recyclerView;
    private RewardedVideoAd mAd;
    InterstitialAd interstitial;
    AdRequest adRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The instance survives configuration changes, so the list fields are kept; the popup and
        // ad objects below are created again with each view.
        setRetainInstance(true);
        View v = inflater.inflate(R.layout.offline_tab, container, false);
        recyclerView = v.findViewById(R.id.recycler_view);
        search_bayan = v.findViewById(R.id.search_bayan);
        offline_tv = v.findViewById(R.id.offline_tv);
        mAdapter = new offline_tracks_adapter(offline_track_list, getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        // One popup, anchored to the root view, is reused for every long press. currentdelete
        // tells the menu callback which file to delete.
        popupMenu = new PopupMenu(getActivity(), v);
        popupMenu.setOnDismissListener(new OnDismissListener());
        popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener());
        popupMenu.inflate(R.menu.popup_menu);

        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(app_config.inter_id);
        request_new_add();

        // Rewarded video instance from MobileAds; its listener is set at tap time so the close
        // callback can capture the tapped track.
        this.mAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        loadRewardedVideoAd();

        recyclerView.addOnItemTouchListener(new RecyclerViewTouchListener(getActivity(), recyclerView, new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The adapter's own list is used because it holds the filtered rows, so position
                // indexes what is on screen; the track's id then maps back to the full lists.
                // Example: with only the track of id 4 showing, position 0 sends track_position 4.
                final offline_tracks audio = mAdapter.offline_tracks_list.get(position);

                // Show a rewarded video if ready, otherwise an interstitial, then open the player
                if (mAd.isLoaded()) {
                    mAd.show();
                    mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            loadRewardedVideoAd();
                            Intent in = new Intent(getActivity(), media_player.class);
                            in.putExtra("track_list", 3);
                            in.putExtra("track_status", 0);
                            // The extra carries the track id, which is the track's index in
                            // track_title and track_url.
                            in.putExtra("track_position", audio.getId());
                            startActivity(in);
                        }

                        @Override
                        public void onRewarded(RewardItem reward) {
                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        }

                        @Override
                        public void onRewardedVideoAdLoaded() {
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                        }

                    });
                }
                else {
                    // Starts loading a rewarded video for a later tap.
                    loadRewardedVideoAd();
                    // A new interstitial request is made only when none is loading or loaded, so
                    // taps do not restart a load in progress.
                    if(!interstitial.isLoading() && !interstitial.isLoaded()) {
                        request_new_add();
                    }
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                        // The listener is replaced on each tap so the close callback opens the
                        // track tapped last.
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                request_new_add();
                                Intent in = new Intent(getActivity(), media_player.class);
                                in.putExtra("track_list", 3);
                                in.putExtra("track_status", 0);
                                in.putExtra("track_position", audio.getId());
                                startActivity(in);
                            }
                        });
                    }
                    else
                    {
                        Intent in = new Intent(getActivity(), media_player.class);
                        in.putExtra("track_list", 3);
                        in.putExtra("track_status", 0);
                        in.putExtra("track_position", audio.getId());
                        startActivity(in);
                    }
                }


            }

            @Override
            public void onLongClick(View view, int position) {
                final offline_tracks audio = mAdapter.offline_tracks_list.get(position);
                // The popup callback receives no position, so the file path is kept here for the
                // delete action.
                currentdelete = audio.getUrl();
                popupMenu.show();
            }
        }));

        search_bayan.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                filter(arg0.toString());

            }
        });
        return v;
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            track_title.clear();
            track_url.clear();
            songsList.clear();
            offline_track_list.clear();

            SongsManager plm = new SongsManager();
            // The list returned by SongsManager replaces songsList; each map supplies songTitle
            // and songPath.
            songsList = plm.getPlayList();
            offline_tracks track;

            // With no files, an empty-state view replaces both the list and the search box.
            if (songsList.size() == 0) {
                offline_tv.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                search_bayan.setVisibility(View.GONE);
            }
            else
            {
                offline_tv.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                search_bayan.setVisibility(View.VISIBLE);
            }

            for(int i=0 ; i<songsList.size();i++)
            {
                // The id is the loop index i, the same index used in track_title and track_url,
                // and it stays correct after filtering since filter keeps these same objects.
                track = new offline_tracks(i, songsList.get(i).get("songTitle"), songsList.get(i).get("songPath"));
                offline_track_list.add(track);
                track_title.add(songsList.get(i).get("songTitle"));
                track_url.add(songsList.get(i).get("songPath"));
            }
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Case-insensitive substring match on titles, always run over the full offline_track_list so
     * narrowing and widening both work; only the adapter gets the subset. An empty string matches
     * every title, which restores the full list. Example: "noor" matches "Ya Noor" and "NOORANI".
     */
    public void filter(String charText) {
        List<offline_tracks> temp = new ArrayList<>();
        for(offline_tracks d: offline_track_list){
            if(d.getTitle().toLowerCase().contains(charText.toLowerCase())){
                temp.add(d);
            }
        }
        mAdapter.updateList(temp);
    }

    private class OnDismissListener implements PopupMenu.OnDismissListener {
        @Override
        public void onDismiss(PopupMenu menu) {
        }
    }

    private class OnMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        /**
         * Only the lang_java item is handled and returns true to mark the click consumed; any
         * other id returns false.
         */
        public boolean onMenuItemClick(MenuItem item) {
            boolean return_status=false;
            switch (item.getItemId()) {
                case(R.id.lang_java): {
                    File track_file = new File (currentdelete);
                    // delete returns false if the file could not be removed; the list is rebuilt
                    // either way, and only success shows the toast.
                    boolean deleted = track_file.delete();
                    // The lists are built again from the folder, so the rows below the deleted one
                    // get ids that match track_title and track_url; the search stays applied.
                    setUserVisibleHint(true);
                    filter(search_bayan.getText().toString());

                    if (deleted) {
                        Toast.makeText(getActivity(), "Nasheed Deleted Successfully..!", Toast.LENGTH_SHORT).show();
                    }
                    return_status=true;
                    break;
                }
            }
            return return_status;
        }
    }

    public void request_new_add() {
        // Each call builds a new request that marks the emulator as a test device and starts a
        // fresh interstitial load.
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        interstitial.loadAd(adRequest);
    }

    private void loadRewardedVideoAd() {
        // Loads the rewarded video for the unit id in app_config; isLoaded turns true once it
        // arrives.
        mAd.loadAd(app_config.rewarded_video_add, new AdRequest.Builder().build());
    }


}
