/*
 * Shows a list of promoted apps fetched as a JSON array from the promo server, each item giving a
 * package name and an image. When online at view creation it enqueues a Volley request whose
 * callback refills the in-memory lists and caches them in default shared preferences under size,
 * pid_i and img_i. When offline it reloads the lists from that cache. Tapping a row opens the
 * app's store page through the market scheme, falling back to the web URL if nothing handles the
 * first.
 */
package com.garrinor.mehr_zain;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class more_apps extends Fragment {
    ListView lv;
    /**
     * Package names and images are filled in step, so index i in one matches index i in the other;
     * row clicks use the row position to index pid.
     */
    ArrayList<String> pid = new ArrayList<String>();
    ArrayList<String> img = new ArrayList<String>();
    custom_adapter array_adapter;
    internet_connectivity ci;
    String url;
    private String jsonResponse;
    Boolean connection_status = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes, so pid and img outlive the
        // view and must be cleared before each refill.
        setRetainInstance(true);
        View v = inflater.inflate(R.layout.more_apps, container, false);
        lv = v.findViewById(R.id.listview);
        array_adapter = new custom_adapter(getActivity(), img);
        lv.setAdapter(array_adapter);
        url = app_config.promo_url + "bunch.php?action=check_bunch&appid="+app_config.app_package;

        ci = new internet_connectivity(getActivity());
        // This single check decides whether the list is fetched or read from the cache; clicks
        // check connectivity again on their own.
        connection_status = ci.isConnectingToInternet();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                ci = new internet_connectivity(getActivity());
                connection_status = ci.isConnectingToInternet();

                if (connection_status) {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+pid.get(position)));
                    // MyStartActivity returns false only when no activity handles the intent, and
                    // only then is the same intent retried with the web URL; if that also fails
                    // the tap does nothing.
                    if (!MyStartActivity(viewIntent)) {

                        viewIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" +pid.get(position)));
                        if (!MyStartActivity(viewIntent)) {

                        }
                    }
                }
                else
                {
                    Toast.makeText(getActivity(), "Please Connect Internet and Try Again", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (connection_status)
        {
            // doInBackground only enqueues the request; the list is filled later in the response
            // callback, which Volley delivers on the main thread.
            new get_custom().execute();
        }
        else {
            // Offline: fall back to the list cached from the last successful fetch
            SharedPreferences mSharedPreference1= PreferenceManager.getDefaultSharedPreferences(getActivity());
            // With no cache the size defaults to 0 and the list stays empty.
            int size=mSharedPreference1.getInt("size",0);
            // The retained lists may still hold the rows of an earlier view.
            pid.clear();
            img.clear();
            for(int i=0;i<size;i++) {
                pid.add(mSharedPreference1.getString("pid_"+i, null));
                img.add(mSharedPreference1.getString("img_"+i, null));

            }

            array_adapter.notifyDataSetChanged();
        }

        return v;
    }


    private class get_custom extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(getActivity());
            final SharedPreferences.Editor mEdit1 = sp.edit();

                JsonArrayRequest req = new JsonArrayRequest(url,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                Log.d("ContentValues", response.toString());
                                try {
                                    jsonResponse = "";
                                    pid.clear();
                                    img.clear();
                                    // The old cache is wiped only when the response has items, so
                                    // an empty array clears the shown list but keeps the cached
                                    // one for offline use.
                                    if (response.length() > 0) {
                                        mEdit1.putInt("size" , 0);
                                        // Removes slots 0 to 49 so a shorter list leaves no stale
                                        // keys: if 5 apps were cached and 3 arrive, slots 0 to 2
                                        // are rewritten, 3 and 4 stay removed and size ends at 3.
                                        for(int j=0;j<50;j++) {
                                            mEdit1.remove("pid_" + j);
                                            mEdit1.remove("img_" + j);

                                        }
                                    }
                                    for(int i=0 ; i<response.length() ; i++)
                                    {
                                        // Written on each pass with the same value, so size ends
                                        // equal to the item count.
                                        mEdit1.putInt("size",response.length());
                                        JSONObject app = (JSONObject) response.get(i);
                                        pid.add(app.getString("package"));
                                        img.add(app.getString("app_image"));

                                        mEdit1.remove("pid_" + i);
                                        mEdit1.putString("pid_" +i, app.getString("package"));
                                        mEdit1.remove("img_" + i);
                                        mEdit1.putString("img_" +i, app.getString("app_image"));
                                    }
                                    // All removes and puts reach storage in one synchronous
                                    // commit. If an object lacks package or app_image, getString
                                    // throws first, so the commit and refresh are skipped while
                                    // pid and img keep the rows added before it.
                                    mEdit1.commit();
                                    array_adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

                AppController.getInstance().addToRequestQueue(req);

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }


    /**
     * Turns a missing handler into a false return instead of an exception.
     */
    private boolean MyStartActivity(Intent aIntent) {
        boolean return_status=true;
        try {
            startActivity(aIntent);
        } catch (ActivityNotFoundException e) {
            return_status=false;
        }
        return return_status;
    }
}
