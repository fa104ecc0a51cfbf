/*
 * Shows the email saved by Login and offers a logout button labelled in the stored language.
 * Logging out sends a GET to the LogOut endpoint with the saved token as the Authorization header.
 * Only a reply whose IsSucceeded is the string true clears token and email in AOP_PREFS and opens
 * the main screen for the stored language. A failed request or any other reply leaves the stored
 * session unchanged and shows nothing.
 */
package com.app.qnatv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the signed-in email and logs out at the service's LogOut.
 */
public class Userprofile extends AppCompatActivity {
    public static final String PREFS_NAME = "AOP_PREFS";
    String urll = "https://media-api.example/QNAMobileAPI/QNAService.svc/LogOut";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile);
        // An empty string is shown when no email has been saved.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.profile_email)).setText(settings.getString("email", ""));
        Button logout = (Button) findViewById(R.id.profile_logout);
        if (getLang().equals("AR")) {
            logout.setText("تسجيل خروج");
        }
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadpage2();
            }
        });
    }

    private void loadpage2() {
        // The token is read once per tap and held as final, so the anonymous request below can put
        // it in its header.
        final String token = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("token", "");
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, urll, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // As in Login, a missing IsSucceeded reads as an empty string and counts
                        // as failure.
                        if (response.optString("IsSucceeded").equals("true")) {
                            SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
                            // An empty token is what the other screens read as signed out, because
                            // their menu checks compare the token with the empty string.
                            editor.putString("token", "");
                            editor.putString("email", "");
                            // commit writes synchronously, so the next screen's menu already sees
                            // the cleared token.
                            editor.commit();
                            if (getLang().equals("AR")) {
                                startActivity(new Intent(getApplicationContext(), Mainactivityarabic2.class));
                            } else {
                                startActivity(new Intent(getApplicationContext(), MainActivity2.class));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The raw token is the whole header value, with no scheme prefix.
                headers.put("Authorization", token);
                return headers;
            }
        });
    }

    String getLang() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("lang", "EN");
    }
}
