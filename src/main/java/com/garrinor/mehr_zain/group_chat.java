/*
 * Fetches the chat as a JSON array, drops every message whose name is on the blocked list, and
 * shows the rest in a ListView through a SimpleAdapter over messages. Sending posts the name and
 * message as form parameters and refetches on success. Blocking appends the pressed sender to the
 * preference list and also refetches. Whatever is shown is therefore always rebuilt by
 * get_messages from the latest server reply.
 */
package com.garrinor.mehr_zain;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The group chat: messages from the server, a name and a message to send, and a long press that
 * blocks a sender. Blocked senders are kept as Status_size and Status_0 to Status_(size-1), the
 * list that settings clears.
 */
public class group_chat extends Fragment {
    /**
     * The adapter's backing list, edited in place so the adapter keeps the same reference; each
     * entry's name and message keys map to the sender and message_text views.
     */
    ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();
    SimpleAdapter adapter;
    EditText name_field;
    EditText message_field;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment is retained across configuration changes, so messages outlives a rebuilt
        // view, while onCreateView still makes a new adapter over it.
        setRetainInstance(true);
        View v = inflater.inflate(R.layout.group_chat, container, false);
        name_field = v.findViewById(R.id.name_field);
        message_field = v.findViewById(R.id.message_field);
        ListView chat_list = v.findViewById(R.id.chat_list);
        adapter = new SimpleAdapter(getActivity(), messages, R.layout.chat_row,
                new String[]{"name", "message"}, new int[]{R.id.sender, R.id.message_text});
        chat_list.setAdapter(adapter);
        chat_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes messages, which holds only unblocked entries, so it matches the
                // row that was pressed.
                String name = messages.get(position).get("name");
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                int size = sp.getInt("Status_size", 0);
                // Writes at index size and then raises the count: with two names already blocked,
                // the name goes to Status_2 and Status_size becomes 3. Blocking a name twice
                // stores it twice. commit writes synchronously, so the refetch below already sees
                // it.
                sp.edit().putString("Status_" + size, name).putInt("Status_size", size + 1).commit();
                Toast.makeText(getActivity(), name + " Blocked Successfully", Toast.LENGTH_SHORT).show();
                // The refetch hides every message from that name, not only the pressed one.
                get_messages();
                return true;
            }
        });
        v.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send_message();
            }
        });
        get_messages();
        return v;
    }

    void get_messages() {
        JsonArrayRequest req = new JsonArrayRequest(app_config.server_url + "index.php?action=chat",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        ArrayList<String> blocked = new ArrayList<String>();
                        // Rebuilds the blocked list from Status_0 up to Status_(size-1); with no
                        // Status_size stored, nothing is blocked.
                        int size = sp.getInt("Status_size", 0);
                        for (int i = 0; i < size; i++) {
                            blocked.add(sp.getString("Status_" + i, null));
                        }
                        // Cleared before parsing, so a JSONException part way through leaves only
                        // the entries parsed before it.
                        messages.clear();
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject item = response.getJSONObject(i);
                                // ArrayList.contains uses equals, so only an exact, case-sensitive
                                // name match is hidden.
                                if (!blocked.contains(item.getString("name"))) {
                                    HashMap<String, String> message = new HashMap<String, String>();
                                    message.put("name", item.getString("name"));
                                    message.put("message", item.getString("message"));
                                    messages.add(message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            // A failed fetch leaves the list as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    void send_message() {
        // The name is sent as typed, untrimmed and possibly empty; only the message is trimmed and
        // checked.
        final String name = name_field.getText().toString();
        final String message = message_field.getText().toString().trim();
        // A message of only whitespace trims to empty and is refused here, before any request is
        // made.
        if (message.isEmpty()) {
            Toast.makeText(getActivity(), "Please Type a Message First", Toast.LENGTH_SHORT).show();
            return;
        }
        StringRequest req = new StringRequest(Request.Method.POST, app_config.server_url + "index.php?action=send",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The field is cleared only after the server has answered, so on an error
                        // the text stays and can be sent again.
                        message_field.setText("");
                        get_messages();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Message Not Sent, Please Try Again", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", name);
                params.put("message", message);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(req);
    }
}
