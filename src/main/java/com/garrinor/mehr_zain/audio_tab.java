/*
 * Fetches the audio track list from the server, shows it in a RecyclerView and filters it by title
 * as the user types. onCreateView connects the list to audio_tracks_adapter. If the connection
 * check passes, it starts get_audio_bayanat; otherwise it shows a banner that retries the check on
 * a tap. The fetch task clears the lists, shows a progress dialog and queues a Volley request. The
 * request's listener refills audio_track_list and the two static lists in the same order, then
 * notifies the adapter and closes the dialog.
 */
package com.garrinor.mehr_zain;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class audio_tab extends Fragment {
    /**
     * The adapter is given this same list object, so adding to it and then calling
     * notifyDataSetChanged is how rows appear.
     */
    private List<audio_tracks> audio_track_list = new ArrayList<audio_tracks>();
    private audio_tracks_adapter mAdapter;
    private String jsonResponse;
    private RecyclerView recyclerView;
    internet_connectivity ic;
    ProgressDialog pg;
    EditText search_bayan;
    Boolean isInternetPresent = false;
    Boolean net_status = false;
    LinearLayout nointernet;
    /**
     * Static, so every instance of this fragment shares them. The title and url at index i come
     * from the same response item as the track built with index i.
     */
    public static ArrayList<String> track_title = new ArrayList<String>();
    public static ArrayList<String> track_url = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps this fragment object across configuration changes, so its list fields survive.
        // onCreateView still runs again, which makes a new adapter and, when connected, starts a
        // new fetch.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.audio_tab, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        search_bayan = view.findViewById(R.id.search_bayan);
        ic = new internet_connectivity(getActivity());
        net_status = ic.isConnectingToInternet();
        nointernet = view.findViewById(R.id.checinternet);
        mAdapter = new audio_tracks_adapter(audio_track_list, getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        // While offline, the search box is hidden and the banner waits for a tap. A tap that still
        // finds no connection leaves the banner up, so the user can tap again.
        if (!net_status) {
            nointernet.setVisibility(View.VISIBLE);
            search_bayan.setVisibility(View.GONE);
            nointernet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ic = new internet_connectivity(getActivity());
                    net_status = ic.isConnectingToInternet();
                    if (net_status) {
                        nointernet.setVisibility(View.GONE);
                        search_bayan.setVisibility(View.VISIBLE);
                        new get_audio_bayanat().execute();
                    }
                }
            });
        } else {
            nointernet.setVisibility(View.GONE);
            search_bayan.setVisibility(View.VISIBLE);
            new get_audio_bayanat().execute();
        }
        search_bayan.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });

        return view;
    }

    /**
     * Keeps each track whose title contains text, ignoring case, and hands the matches to the
     * adapter as a new list. For example, text ALLAH keeps the title Insha Allah, because both
     * lowercase to contain allah. Empty text matches every title. audio_track_list itself is never
     * changed here.
     */
    public void filter(String text) {
        List<audio_tracks> temp = new ArrayList();
        for (audio_tracks d : audio_track_list) {
            if (d.getTitle().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }
        mAdapter.updateList(temp);
    }

    /**
     * doInBackground only queues a Volley request and returns at once, so onPostExecute does not
     * mean the data has arrived; the dialog is dismissed in the response listeners instead.
     */
    private class get_audio_bayanat extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            audio_track_list.clear();
            track_title.clear();
            track_url.clear();
            // A new dialog is made for each fetch. The listeners of any fetch dismiss whichever
            // dialog pg holds when they run.
            pg = new ProgressDialog(getActivity());
            pg.setMessage("Loading Audio Nasheed.....!");
            pg.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            final SharedPreferences.Editor mEdit1 = sp.edit();
            // Expects a JSON array of objects, each with title and url strings. Volley delivers
            // both listeners on the main thread, so they can touch the lists and the adapter
            // directly.
            JsonArrayRequest req = new JsonArrayRequest(app_config.server_url + "index.php?action=audio",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Cleared again here, so a second fetch started before this one
                            // answered does not add its tracks twice.
                            audio_track_list.clear();
                            track_title.clear();
                            track_url.clear();
                            try {
                                // Each track gets its position i in the response as its id. If a
                                // JSONException hits item k, the loop stops with tracks 0 to k-1
                                // kept, and the adapter is still notified and the dialog closed.
                                for (int i = 0; i < response.length(); i++) {
                                    mEdit1.putInt("size", response.length());
                                    JSONObject track = (JSONObject) response.get(i);
                                    audio_tracks audio = new audio_tracks(i,track.getString("title"),track.getString("url"));
                                    audio_track_list.add(audio);
                                    track_title.add(track.getString("title"));
                                    track_url.add(track.getString("url"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mAdapter.notifyDataSetChanged();
                            // Dismissed on both success and error so the dialog does not stay up
                            // after the request ends.
                            if (pg.isShowing()) {
                                pg.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure, the lists stay as onPreExecute left them, empty, and only the
                    // dialog is closed.
                    if (pg.isShowing()) {
                        pg.dismiss();
                    }
                }
            }
            );
            // Queues the request and returns at once; no network work happens on this thread.
            AppController.getInstance().addToRequestQueue(req);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }
}
