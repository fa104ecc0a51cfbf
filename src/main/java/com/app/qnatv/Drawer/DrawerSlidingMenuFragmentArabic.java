/*
 * Builds a drawer menu fragment whose labels, fonts and targets follow the "lang" value (EN or AR)
 * stored in the AOP_PREFS preferences file. Its login entry reads as Login or Logout depending on
 * whether a "token" is stored there. On view creation and again on each resume, it fetches the
 * category list with the stored token in the Authorization header, keeps only names in the current
 * language, and hands them to DrawerSlidingMenuListAdapter along with the stored "posi" highlight
 * index. Tapping a category opens a main screen with that category's ID and row position as
 * extras. Logging out sends a GET with the token, clears the token locally and opens a main
 * screen; a single lazily created Volley queue serves both requests and is stopped on destroy.
 */
package com.app.qnatv.Drawer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.app.qnatv.Arabic.ContactusArabic;
import com.app.qnatv.Arabic.Termsandcond;
import com.app.qnatv.Contactus;
import com.app.qnatv.Languagetoggle;
import com.app.qnatv.Login;
import com.app.qnatv.MainActivity;
import com.app.qnatv.MainActivity2;
import com.app.qnatv.MainActivityarabic;
import com.app.qnatv.Mainactivityarabic2;
import com.app.qnatv.R;
import com.app.qnatv.Termsand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrawerSlidingMenuFragmentArabic extends Fragment {

    /**
     * Rebuilt by initList after each category answer that parses without error.
     */
    DrawerSlidingMenuListAdapter adapter;
    String appLinkUrl;
    String previewImageUrl;
    TextView sidecontact,sidefav,sideterms,fetching,sidesettings;
    TextView sidelogin;
    private boolean mHasData = false;
    private boolean mInError = false;
    /**
     * Name of the preferences file; the save methods use this constant while the readers use the
     * same literal, so both reach one file.
     */
    public static final String PREFS_NAME ="AOP_PREFS";
    public static final String PREFS_KEY = "AOP_PREFS_String";

    /**
     * Parallel lists: data.get(i) is the name shown in row i and dataid.get(i) is the ID of that
     * row's category, so the two must grow together.
     */
    List<String> data,dataid;
    ListView list_view;
    Context context;
    /**
     * LogOut endpoint, requested with GET by loadpage2.
     */
    String url="https://api.example/MobileAPI/Service.svc/LogOut";

    /**
     * Category endpoint requested by loadPage; its answer is parsed as a JSON array.
     */
    String url2="https://api.example/MobileAPI/Service.svc/GetCategoriesAuth";

    int pos = 0;
    /**
     * Created on first use by whichever of loadPage or loadpage2 runs first, then shared by both,
     * and stopped in onDestroy.
     */
    RequestQueue queue;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
     * , android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.drawerside_main_arabic, null);
        // The hosting activity, kept for the click handlers and response listeners that read the
        // language through it.
        context = getActivity();
        Log.e("Side menu la",getLang(context));
        // setUpView also queues the first category request.
        setUpView(root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches on each resume, so a language or login change made in another screen is
        // reflected on return; with the call at the end of setUpView, the first display queues two
        // requests and the later answer sets the rows.
        loadPage();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting are not sent after
        // the fragment is gone.
        if (queue != null) queue.stop();
    }

    /**
     * Looks up the menu views, sets fonts and texts from the stored language and token, wires each
     * entry's click handler, then starts the category fetch.
     */
    void setUpView(ViewGroup root) {
        list_view = (ListView) root
                .findViewById(R.id.list_view);
        sidelogin = (TextView) root
                .findViewById(R.id.side_login);
        fetching = (TextView) root
                .findViewById(R.id.fetching_data);
        sidecontact = (TextView) root
                .findViewById(R.id.side_contact);
        sideterms = (TextView) root
                .findViewById(R.id.side_terms);
        sidesettings = (TextView) root
                .findViewById(R.id.side_setting);
        sidefav = (TextView) root
                .findViewById(R.id.side_fav);
        // Both typefaces are read from assets on each call, though only one is applied.
        Typeface english = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");
        Typeface arabic = Typeface.createFromAsset(getActivity().getAssets(), "fonts/FrutigerLTArabic-55Roman.ttf");
        // Any stored value other than "EN", "AR" included, gets the Arabic font.
        if (getLang(getActivity()).equals("EN")) {
            sidecontact.setTypeface(english);
            sidefav.setTypeface(english);
            sidelogin.setTypeface(english);
            sidesettings.setTypeface(english);
            sideterms.setTypeface(english);
        } else {

            sidefav.setTypeface(arabic);

            sideterms.setTypeface(arabic);
            sidesettings.setTypeface(arabic);
            sidecontact.setTypeface(arabic);
            sidelogin.setTypeface(arabic);
        }
        // Only "AR" replaces these texts; any other value keeps the text from the layout.
        if(getLang(getActivity()).equals("AR")){
            sidecontact.setText("اتصل بنا");
            sideterms.setText("شروط الاستخدام");
            sidesettings.setText("إعدادات");
            sidefav.setText("المفضلة");
        }
        // An empty stored token counts as logged out, so the entry offers Login; any non-empty
        // token makes it offer Logout.
        if (getToken(getActivity()).equals("")) {
            if(getLang(getActivity()).equals("AR")){
                sidelogin.setText("تسجيل الدخول");
            }
            else {
                sidelogin.setText("Login");
            }
        }
        else {
            if(getLang(getActivity()).equals("AR")){
                sidelogin.setText("تسجيل خروج");
            }
            else {
                sidelogin.setText("Logout");
            }

        }



        sidecontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "-1" under "lchannel" before leaving; the terms, login and favourites
                // entries do the same, while settings does not.
                saveLastChannel(context, "-1");
                if (getLang(context).equals("EN")) {
                    Log.e("Hello", "EN");
                    Intent intent = new Intent(getActivity(), Contactus.class);
                    startActivity(intent);
                } else {
                    Log.e("Hello", "AR");
                    Intent intent = new Intent(getActivity(), ContactusArabic.class);
                    startActivity(intent);
                }
            }

        });

        sideterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLastChannel(context, "-1");
                if (getLang(context).equals("EN")) {
                    Log.e("Hello", "EN");
                    Intent intent = new Intent(getActivity(), Termsand.class);
                    startActivity(intent);
                } else {
                    Log.e("Hello", "AR");
                    Intent intent = new Intent(getActivity(), Termsandcond.class);
                    startActivity(intent);
                }
            }

        });

        sidelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLastChannel(context, "-1");
                // With no token, tapping goes straight to the Login screen with no dialog.
                if(getToken(getActivity()).equals("") )
                {
                    Intent intent = new Intent(getActivity(), Login.class);
                    startActivity(intent);
                }
                else if(getLang(getActivity()).equals("EN"))
                {

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(getActivity(), R.style.myDialog1));
                    builder.setTitle("Logout");
                    builder.setMessage("Are you sure to logout ?");
                    // The app clears the stored token, navigates to the main screen straight away
                    // and sets the label to Login before the server answers, as the Arabic branch
                    // below does. The email is cleared later, if the response says IsSucceeded "true".
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // loadpage2 reads the token while building the request, so it must run
                            // before saveToken clears it; swapping these two calls would send an
                            // empty Authorization header.
                            loadpage2();
                            saveToken(getActivity(), "");
                            if (getLang(getActivity()).equals("AR")) {
                                sidelogin.setText("تسجيل الدخول");
                            } else {
                                sidelogin.setText("Login");
                            }
                            if (getLang(getActivity()).equals("AR")) {
                                Intent intent = new Intent(getActivity(), Mainactivityarabic2.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), MainActivity2.class);
                                startActivity(intent);
                            }

                        }
                    });
                    // A null listener means Cancel only dismisses the dialog.
                    builder.setNegativeButton("Cancel",null);
                    android.support.v7.app.AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            new ContextThemeWrapper(getActivity(), R.style.myDialog1));
                    builder.setTitle("تسجيل خروج");
                    builder.setMessage("هل أنت متأكد أنك تريد الخروج؟");
                    builder.setPositiveButton("موافق", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the stored token at once, so the menu reads as logged out
                            // even if the LogOut call fails; the call has taken the token already.
                            loadpage2();
                            saveToken(getActivity(), "");
                            if (getLang(getActivity()).equals("AR")) {
                                sidelogin.setText("تسجيل الدخول");
                            } else {
                                sidelogin.setText("Login");
                            }
                            if (getLang(getActivity()).equals("AR")) {
                                Intent intent = new Intent(getActivity(), Mainactivityarabic2.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), MainActivity2.class);
                                startActivity(intent);
                            }

                        }
                    });
                    builder.setNegativeButton("الغاء",null);
                    android.support.v7.app.AlertDialog alertDialog = builder.create();
                    alertDialog.show();


                }
            }

        });

        // Favourites opens MainActivity for "EN" and Mainactivityarabic2 for any other language.
        sidefav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLastChannel(context, "-1");
                if (getLang(context).equals("EN")) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(getActivity(), Mainactivityarabic2.class);
                    startActivity(intent);

                }
            }

        });
        // Settings opens the language screen matching the current language.
        sidesettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLang(context).equals("EN")) {
                    Intent intent = new Intent(getActivity(), Languagetoggle.class);
                    startActivity(intent);
                } else
                {
                    Intent intent = new Intent(getActivity(), com.app.qnatv.Arabic.Languagetoggle.class);
                    startActivity(intent);
                }
            }
        });
        // First category fetch, queued once the views it updates have been found.
        loadPage();
    }

/**
 * Queues the LogOut request and returns at once; the answer is handled by
 * createMyReqSuccessListener, and errors are ignored.
 */
private void loadpage2()
{
    if (queue == null) queue = Volley.newRequestQueue(getActivity());
    // Captured when the request is built, before the dialog handler clears the stored token, so
    // the header still carries the old token.
    final String token = getToken(getActivity());
    JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.GET,
            url,
            null,
            createMyReqSuccessListener(),
            createMyReqErrorListener()) {

        // The header carries the token stored when the request was queued.
        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Authorization", token);
            return params;
        }
    };
    Log.e("Req Login",""+myReq);
    queue.add(myReq);
}
    /**
     * Only an IsSucceeded value that reads as "true" clears the stored email and token; any other
     * value leaves both as they are.
     */
    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response data",""+response);
                try {
                    // getString also turns a JSON boolean true into "true". A missing key throws,
                    // and the exception is swallowed, so the email stays stored.
                    String status = response.getString("IsSucceeded");
                    if(status.equals("true")){
                        Log.e("Log ", "Out");
                        saveEmail(getActivity(),"");
                        // The dialog handler has already emptied the token, so this write repeats
                        // it.
                        saveToken(getActivity(), "");

                    }

                } catch (JSONException e) {
                }
            }
        };
    }

    /**
     * Logout errors change nothing, because the token was already cleared locally; the app reads
     * as logged out whatever the server answers.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
    }

    private void loadPage() {
        // Both fields get new empty lists before the request is queued; the answer builds its own
        // lists again.
        data = new ArrayList<String>();
        dataid = new ArrayList<String>();
       data.clear();
        dataid.clear();
        if (queue == null) queue = Volley.newRequestQueue(getActivity());
        JsonArrayRequest myReq = new JsonArrayRequest(Request.Method.GET,
                url2,
                null,
                createMyReqSuccessListener1(),
                createMyReqErrorListener1()) {

            // The header is read only when Volley asks for it, so it carries the token stored at
            // send time; when logged out, that value is an empty string.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", getToken(getActivity()));
                return params;
            }
        };
        queue.add(myReq);
    }

    /**
     * Parses the category array into the parallel name and ID lists, sets the fetching label, and
     * rebuilds the list.
     */
    private Response.Listener<JSONArray> createMyReqSuccessListener1() {
        return new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Names and IDs start over here, so each answer gives its own rows.
                    data = new ArrayList<>();
                    dataid = new ArrayList<>();
                    // An empty array is shown like a failure: the label stays visible with the
                    // no-network text, and initList still runs, giving a menu with no rows.
                    if(response.length()>0)
                    {
                        fetching.setVisibility(View.INVISIBLE);
                    }
                    else
                    {

                        if(getLang(context).equals("EN"))
                        {
                            fetching.setText("No Network Try Again");
                        }
                        else
                        {
                            fetching.setText(".الإنترنت ليست متوفرة");
                        }

                    }
                    // For example, under "EN", the entry
                    // {"CategoryID":"7","CategoryNames":[{"Lang":"EN","Text":"News"},{"Lang":"AR",...}]}
                    // adds "News" to data and "7" to dataid. A missing CategoryID or CategoryNames
                    // throws and sends the whole answer to the catch.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject category = response.getJSONObject(i);
                        // Each name in the current language adds a row and its category's ID, so a
                        // row position indexes dataid even when a category has no such name.
                        String cid = category.getString("CategoryID");
                        JSONArray categoryNames = category.getJSONArray("CategoryNames");
                        for(int j=0;j<categoryNames.length();j++)
                        {
                            JSONObject categoryName = categoryNames.getJSONObject(j);
                            // optString gives "" for a missing Lang, so that entry never matches;
                            // a matching entry with no Text adds an empty row.
                            if(categoryName.optString("Lang").equals(getLang(getActivity()))) {
                                data.add(categoryName.optString("Text"));
                                dataid.add(cid);
                            }
                        }

                    }
                    // Reached only when the whole array parses; if a JSONException is thrown, the
                    // list view keeps its previous adapter.
                    initList();

                } catch ( JSONException e) {
                    Log.e("ERR",e.getMessage());
                    if(getLang(context).equals("EN"))
                    {
                        fetching.setText("No Network Try Again");
                    }
                    else
                    {
                        fetching.setText(".الإنترنت ليست متوفرة");
                    }
                }
            }
        };
    }

    /**
     * Network or HTTP failures only change the label text; the list keeps whatever rows it already
     * shows.
     */
    private Response.ErrorListener createMyReqErrorListener1() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(getLang(context).equals("EN"))
                {
                    fetching.setText("No Network Try Again");
                }
                else
                {
                    fetching.setText(".الإنترنت ليست متوفرة");
                }
            }
        };
    }
    /**
     * Puts a new adapter over the current names and sets the click handler, which looks up IDs in
     * the dataid field.
     */
    void initList() {


        // The stored "posi" string picks the highlighted row; the adapter turns a value it cannot
        // parse into 0.
        adapter = new DrawerSlidingMenuListAdapter(getActivity(), data,getPos(getActivity()));
        list_view.setAdapter(adapter);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                view.setSelected(true);
                if (getLang(getActivity()).equals("EN"))
                {
                    Intent intent = new Intent(getActivity(),MainActivity2.class);
                    // Both extras are Strings: the category ID from the parallel list and the row
                    // index in decimal, so tapping row 2 sends "2".
                    intent.putExtra("id",""+dataid.get(position));
                    intent.putExtra("position",""+position);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(getActivity(),MainActivityarabic.class);
                    intent.putExtra("id",""+dataid.get(position));
                    intent.putExtra("position",""+position);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Reads "lang" through getActivity() rather than the argument; when the fragment is detached,
     * getActivity() is null, the NullPointerException is caught, and "EN" is returned.
     */
    public String getLang(Context context) {
        String lang = "EN";
        try {
            SharedPreferences pref = getActivity().getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE);
            lang = pref.getString("lang", "EN");
        } catch (NullPointerException npe) {


        }

        return lang;
    }

    /**
     * Uses the given context; a null context is caught and gives "", which callers treat as logged
     * out.
     */
    public String getToken(Context context) {
        String token = "";
        try {
            SharedPreferences pref = context.getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE);
            token = pref.getString("token","");

        } catch (NullPointerException npe) {


        }

        return token;
    }

    /**
     * Returns the stored highlight index as a String, "0" when it is absent or the context is
     * null; DrawerSlidingMenuListAdapter parses it.
     */
    public String getPos(Context context) {
        String pos = "0";
        try {
            SharedPreferences pref = context.getSharedPreferences("AOP_PREFS", Context.MODE_PRIVATE);
            pos = pref.getString("posi","0");

        } catch (NullPointerException npe) {


        }

        return pos;
    }
    /**
     * commit writes synchronously, so a getToken later in the same click handler already sees the
     * new value; a null context skips the write.
     */
    public void saveToken(Context context, String token) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("token", token);
            editor.commit();
        }

    }

    /**
     * Same pattern as saveToken; the logout answer stores "" to clear the saved email.
     */
    public void saveEmail(Context context, String email) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("email", email);
            editor.commit();
        }

    }
    /**
     * Stores the value under "lchannel" with a synchronous commit; a null context skips the write.
     */
    public void saveLastChannel(Context context, String channel) {


        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            Log.e("Last Channel main ar ",channel);
            editor.putString("lchannel", channel);
            editor.commit();
        }
    }



}
