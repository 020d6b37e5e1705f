/*
 * Binds latest tracks to title rows with a slide-in animation. On a tap, it tries to show an ad
 * before opening media_player for that track. The adapter keeps the fragment's list by reference
 * and never replaces it. The constructor creates one interstitial and one rewarded video ad and
 * starts loading both. A tap shows the rewarded ad if it is loaded, otherwise the interstitial if
 * it is loaded, otherwise opens the player at once, and reloads the ads it used or lacked.
 */
package com.garrinor.mehr_zain;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.List;

public class latest_tracks_adapter extends RecyclerView.Adapter<latest_tracks_adapter.MyViewHolder> {
    int lastPosition = -1;
    Context mcontext;
    /**
     * The same list object the fragment fills, so its changes show after notifyDataSetChanged.
     */
    private List<latest_tracks> latest_tracks_list;
    InterstitialAd interstitial;
    AdRequest adRequest;
    private RewardedVideoAd mAd;


    public latest_tracks_adapter(List<latest_tracks> audiotracks_List, Context context) {
        this.latest_tracks_list = audiotracks_List;
        this.mcontext = context;
        interstitial = new InterstitialAd(mcontext);

        // The ad unit id must be set before request_new_add calls loadAd.
        interstitial.setAdUnitId(app_config.inter_id);
        request_new_add();
        mAd = MobileAds.getRewardedVideoAdInstance(context);

        loadRewardedVideoAd();
    }

    @Override
    public latest_tracks_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_track_row, parent, false);
        return new latest_tracks_adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(latest_tracks_adapter.MyViewHolder holder, int position) {
        final latest_tracks audio = latest_tracks_list.get(position);
        holder.title.setText(audio.getTitle());
        // The animation follows scroll direction. lastPosition starts at -1, so row 0 slides up
        // from the bottom, and binding row 5 after row 4 does the same. Binding row 2 after row 9,
        // as when scrolling back, uses dwon_from_top.
        Animation animation = AnimationUtils.loadAnimation(mcontext,
                (position > lastPosition) ? R.anim.up_from_bottom
                        : R.anim.dwon_from_top);
        holder.itemView.startAnimation(animation);
        // Recorded after the animation is chosen, so the next bind compares against this row.
        lastPosition = position;
        // Only the title view takes taps.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefer a rewarded video, fall back to an interstitial, then open the player
                if (mAd.isLoaded()) {
                    // The player opens only when this ad closes. The listener is replaced on every
                    // tap, so the close callback uses the most recently tapped track.
                    mAd.show();
                    mAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdLoaded() {

                        }

                        @Override
                        public void onRewardedVideoAdOpened() {

                        }

                        @Override
                        public void onRewardedVideoStarted() {

                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            loadRewardedVideoAd();
                            Intent i = new Intent(mcontext, media_player.class);
                            // track_list is 1 here but 2 in audio_tracks_adapter. track_position
                            // is the tapped track's getId().
                            i.putExtra("track_list", 1);
                            i.putExtra("track_status", 1);
                            i.putExtra("track_position", audio.getId());
                            mcontext.startActivity(i);
                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {

                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {

                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int i) {

                        }
                    });
                } else {
                    // With no rewarded ad ready, one is requested for a later tap. A new
                    // interstitial is requested only when none is loading or already loaded.
                    loadRewardedVideoAd();
                    if (!interstitial.isLoading() && !interstitial.isLoaded()) {
                        request_new_add();
                    }
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                        interstitial.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                request_new_add();
                                Intent i = new Intent(mcontext, media_player.class);
                                i.putExtra("track_list", 1);
                                i.putExtra("track_status", 1);
                                i.putExtra("track_position", audio.getId());
                                mcontext.startActivity(i);

                            }
                        });
                    } else {
                        // An interstitial requested just above loads asynchronously and cannot be
                        // shown yet, so the player opens without an ad.
                        Intent i = new Intent(mcontext, media_player.class);
                        i.putExtra("track_list", 1);
                        i.putExtra("track_status", 1);
                        i.putExtra("track_position", audio.getId());
                        mcontext.startActivity(i);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return latest_tracks_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }

    public void request_new_add() {
        // Marks the emulator as a test device, unlike the rewarded request in loadRewardedVideoAd.
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        interstitial.loadAd(adRequest);
    }

    private void loadRewardedVideoAd() {
        mAd.loadAd(app_config.rewarded_video_add, new AdRequest.Builder().build());
    }


}
