/*
 * Collects an email and password and posts them as JSON to the Login endpoint with Volley. On a
 * reply whose IsSucceeded is the string true, it stores the returned Token and the typed email in
 * the AOP_PREFS preferences, then opens the Arabic or English main screen according to the stored
 * lang. Any other reply shows a wrong-credentials dialog, and a request error shows a no-network
 * dialog, each in the stored language. Other screens treat a non-empty token as signed in.
 */
package com.app.qnatv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs a user in at the service's Login and stores the token and email it answers with.
 */
public class Login extends AppCompatActivity {
    public static final String PREFS_NAME = "AOP_PREFS";
    String url = "https://media-api.example/QNAMobileAPI/QNAService.svc/Login";
    EditText email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        email = (EditText) findViewById(R.id.login_email);
        password = (EditText) findViewById(R.id.login_password);
        Button login = (Button) findViewById(R.id.login_button);
        // Only AR switches the hints, the button text and the right alignment; any other value
        // keeps the layout's own texts.
        if (getLang(getApplicationContext()).equals("AR")) {
            email.setHint("البريد الإلكتروني");
            password.setHint("كلمة المرور");
            login.setText("تسجيل الدخول");
            email.setGravity(Gravity.RIGHT);
            password.setGravity(Gravity.RIGHT);
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
    }

    private void loadPage() {
        JSONObject body = new JSONObject();
        try {
            // Email and Password are the field names the request body carries; the empty catch
            // sends the body without whichever put failed.
            body.put("Email", email.getText().toString());
            body.put("Password", password.getText().toString());
        } catch (JSONException e) {
        }
        // A new request queue is built on each tap. Volley delivers the listeners on the main
        // thread, so they can update the UI and start activities directly.
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString gives an empty string when IsSucceeded is absent, so a missing
                        // flag counts as failure. A boolean true is turned into the text true and
                        // also passes.
                        if (response.optString("IsSucceeded").equals("true")) {
                            saveString(getApplicationContext(), "token", response.optString("Token"));
                            // The email saved is the text typed into the field, not a value taken
                            // from the reply.
                            saveString(getApplicationContext(), "email", email.getText().toString());
                            if (getLang(getApplicationContext()).equals("AR")) {
                                startActivity(new Intent(getApplicationContext(), Mainactivityarabic2.class));
                            } else {
                                startActivity(new Intent(getApplicationContext(), MainActivity2.class));
                            }
                        } else {
                            showErrorDialog(getLang(getApplicationContext()).equals("AR")
                                    ? "البريد الإلكتروني أو كلمة المرور غير صحيحة" : "Wrong email or password");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showErrorDialog(getLang(getApplicationContext()).equals("AR")
                                ? ".الإنترنت ليست متوفرة" : "No Network Try Again");
                    }
                }));
    }

    private void showErrorDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message).show();
    }

    public String getLang(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("lang", "EN");
    }

    public void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, so the token is stored before the next screen reads it.
        editor.commit();
    }
}
