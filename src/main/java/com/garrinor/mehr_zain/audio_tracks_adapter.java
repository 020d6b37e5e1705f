/*
 * Binds audio tracks to title rows. On a tap, it tries to show an ad before opening media_player
 * for that track. The constructor keeps the fragment's list by reference, and updateList swaps in
 * a filtered list. The constructor also creates one interstitial and one rewarded video ad and
 * starts loading both. Each tap reloads the ad it used or found missing, so one can be ready for
 * the next tap.
 */
package com.garrinor.mehr_zain;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.List;

public class audio_tracks_adapter extends RecyclerView.Adapter<audio_tracks_adapter.MyViewHolder> {
    int lastPosition = -1;
    Context mcontext;
    private List<audio_tracks> audio_tracks_list;
    InterstitialAd interstitial;
    AdRequest adRequest;
    private RewardedVideoAd mAd;

    public audio_tracks_adapter(List<audio_tracks> audiotracks_List, Context context) {
        this.audio_tracks_list = audiotracks_List;
        this.mcontext = context;
        interstitial = new InterstitialAd(mcontext);
        // The ad unit id has to be set before request_new_add calls loadAd.
        interstitial.setAdUnitId(app_config.inter_id);
        request_new_add();
        mAd = MobileAds.getRewardedVideoAdInstance(context);
        loadRewardedVideoAd();
    }

    /**
     * Replaces the list reference without copying it; later redraws read from this list.
     */
    public void updateList(List<audio_tracks> audiotracks_List) {
        audio_tracks_list = audiotracks_List;
        notifyDataSetChanged();
    }

    @Override
    public audio_tracks_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_track_row, parent, false);
        return new audio_tracks_adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(audio_tracks_adapter.MyViewHolder holder, int position) {
        final audio_tracks audio = audio_tracks_list.get(position);
        holder.title.setText(audio.getTitle());
        lastPosition = position;
        // Only the title view takes taps, not the whole row.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefer a rewarded video, fall back to an interstitial, then open the player
                if (mAd.isLoaded()) {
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
                            // track_list is 2 here but 1 in latest_tracks_adapter. track_position
                            // is the tapped track's getId().
                            i.putExtra("track_list", 2);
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
                    // No rewarded ad is ready, so one is requested for a later tap. An
                    // interstitial is requested only if none is loading or loaded.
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
                                i.putExtra("track_list", 2);
                                i.putExtra("track_status", 1);
                                i.putExtra("track_position", audio.getId());
                                mcontext.startActivity(i);

                            }
                        });
                    } else {
                        // An interstitial requested just above loads asynchronously and is not
                        // ready yet, so this tap opens the player directly.
                        Intent i = new Intent(mcontext, media_player.class);
                        i.putExtra("track_list", 2);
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
        return audio_tracks_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
        }
    }

    public void request_new_add() {
        // Marks the emulator as a test device; the rewarded request below has no such mark.
        adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        interstitial.loadAd(adRequest);
    }

    private void loadRewardedVideoAd() {
        mAd.loadAd(app_config.rewarded_video_add, new AdRequest.Builder().build());
    }
}
