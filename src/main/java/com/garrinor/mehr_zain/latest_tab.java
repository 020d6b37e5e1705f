/*
 * Fetches the latest tracks from the server and lists them in a RecyclerView through
 * latest_tracks_adapter. onCreateView checks the connection. If it passes, it starts
 * get_latest_bayanat; otherwise it shows a banner whose tap rechecks the connection and then
 * starts the fetch. The task clears the lists, shows a progress dialog and queues a Volley
 * request. The response listener refills latest_track_list and the static title and url lists in
 * the same order, notifies the adapter and closes the dialog. Unlike audio_tab, there is no search
 * or filter.
 */
package com.garrinor.mehr_zain;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class latest_tab extends Fragment {
    /**
     * The adapter holds this same list object, so filling it and then calling notifyDataSetChanged
     * updates the rows.
     */
    private List<latest_tracks> latest_track_list = new ArrayList<latest_tracks>();
    private latest_tracks_adapter mAdapter;
    private String jsonResponse;
    private RecyclerView recyclerView;
    internet_connectivity ic;
    ProgressDialog pg;
    Boolean net_status = false;
    LinearLayout nointernet;
    /**
     * Static and shared by every instance. Index i in both lists comes from the same response item
     * as the track built with index i.
     */
    public static ArrayList<String> track_title = new ArrayList<String>();
    public static ArrayList<String> track_url = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the fragment object across configuration changes. onCreateView still runs again,
        // which builds a new adapter and, when connected, starts a new fetch.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.latest_audio, container, false);
        ic = new internet_connectivity(getActivity());
        net_status = ic.isConnectingToInternet();
        nointernet = view.findViewById(R.id.checinternet);
        recyclerView = view.findViewById(R.id.recycler_view);
        mAdapter = new latest_tracks_adapter(latest_track_list, getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        // While offline, the banner stays visible. Each tap on it rechecks the connection, and the
        // fetch starts only once the check passes.
        if (!net_status) {
            nointernet.setVisibility(View.VISIBLE);
            nointernet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ic = new internet_connectivity(getActivity());
                    net_status = ic.isConnectingToInternet();
                    if (net_status) {
                        nointernet.setVisibility(View.GONE);
                        new get_latest_bayanat().execute();
                    }
                }
            });
        } else {
            nointernet.setVisibility(View.GONE);
            new get_latest_bayanat().execute();
        }

        return view;
    }


    /**
     * doInBackground only queues the Volley request, so onPostExecute runs before the response;
     * the dialog is dismissed in the listeners.
     */
    private class get_latest_bayanat extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            latest_track_list.clear();
            track_title.clear();
            track_url.clear();
            // A new dialog is made per fetch. The listeners of any fetch act on whichever dialog
            // pg holds when they run.
            pg = new ProgressDialog(getActivity());
            pg.setMessage("Loading Latest Nasheed.....!");
            pg.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Expects a JSON array of objects, each with title and url strings. Volley runs both
            // listeners on the main thread, so they can change the lists and the adapter directly.
            JsonArrayRequest req = new JsonArrayRequest(app_config.server_url + "index.php?action=latest",
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Logs the raw array under the tag ContentValues.
                            Log.d("ContentValues", response.toString());
                            // Cleared again here, so a second fetch started before this one
                            // answered does not add its tracks twice.
                            latest_track_list.clear();
                            track_title.clear();
                            track_url.clear();
                            try {
                                // Track i gets its response position as its id. A JSONException on
                                // item k stops the loop with items 0 to k-1 kept, and the adapter
                                // is still notified and the dialog closed.
                                for (int i = 0; i < response.length(); i++) {

                                    JSONObject track = (JSONObject) response.get(i);
                                    latest_tracks audio = new latest_tracks(i, track.getString("title"), track.getString("url"));
                                    latest_track_list.add(audio);
                                    track_title.add(track.getString("title"));
                                    track_url.add(track.getString("url"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mAdapter.notifyDataSetChanged();
                            // Dismissed on both success and error so the dialog does not stay up.
                            if (pg.isShowing()) {
                                pg.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure, the lists remain as onPreExecute emptied them; only the dialog
                    // is closed.
                    if (pg.isShowing()) {
                        pg.dismiss();
                    }
                }
            }
            );
            // Queues the request and returns immediately; doInBackground does no network work
            // itself.
            AppController.getInstance().addToRequestQueue(req);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

}
