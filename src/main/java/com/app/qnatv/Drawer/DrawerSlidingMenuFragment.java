/*
 * Builds the side drawer menu: it fills a list with category names fetched from a web service and
 * wires fixed entries for contact, terms, favourites, settings and login or logout to activities.
 * Every choice between English and Arabic screens, fonts and labels reads the lang value from the
 * AOP_PREFS shared preferences, and the login entry switches on whether the stored token is empty.
 * The category request and the logout request share one Volley queue, created on first use and
 * stopped in onDestroy, and both send the stored token as the Authorization header. Category
 * results go into the parallel lists data and dataid, which initList binds to the adapter and uses
 * to resolve taps. Each menu tap also records the chosen category id, or -1 for a fixed entry,
 * under lchannel.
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

public class DrawerSlidingMenuFragment extends Fragment  {

	DrawerSlidingMenuListAdapter adapter;
	/**
	 * Parallel lists: index i of data is a category name shown in the list and index i of dataid
	 * is that category's id, so both must keep the same length and order.
	 */
	List<String> data;
	List<String> dataid;
	ListView list_view;
	Context context;
	TextView fetching,sidefav,sidecontact,sideterms,sidesettings,sidelogin;
	
	private boolean mHasData = false;
	private boolean mInError = false;
	/**
	 * Shared preferences file that holds lang, token, email, posi and lchannel for this fragment.
	 */
	public static final String PREFS_NAME = "AOP_PREFS";
	public static final String PREFS_KEY = "AOP_PREFS_String";
	
	/**
	 * Logout endpoint, called with GET by loadpage2.
	 */
	String url="https://service.example/QNAMobileAPI/QNAService.svc/LogOut";
	
	/**
	 * Category endpoint read by loadPage; it returns a JSON array whose items carry CategoryID and
	 * a CategoryNames array of Lang and Text pairs.
	 */
	String url2="https://service.example/QNAMobileAPI/QNAService.svc/GetCategoriesAuth";
	
	String appLinkUrl, previewImageUrl;
	int pos=0;
	/**
	 * Shared by the category and logout requests; whichever runs first creates it.
	 */
	RequestQueue queue;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.drawerside_main, null);
		context = getActivity();
		Log.e("Side menu la",""+getLang(context));
		
		setUpView(root);

		return root;
	}
	
	/**
	 * Reloads the categories each time the fragment returns to the foreground, so a language or
	 * login change made on another screen affects which names are shown and which token is sent.
	 */
	public void onResume(){
		super.onResume();
		
		loadPage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The queue is still null here if no request was ever made.
		if (queue != null) queue.stop();
	}


	/**
	 * Binds views, applies the language font and labels, attaches click handlers and finally
	 * starts the category load, so it needs the inflated root and the context field already set.
	 */
	void setUpView(ViewGroup root) {
		
		list_view = (ListView) root.findViewById(R.id.list_view);
		sidelogin = (TextView) root.findViewById(R.id.side_login);
		
		fetching = (TextView) root.findViewById(R.id.fetching_data);
		sidecontact = (TextView) root.findViewById(R.id.side_contact);
		sideterms = (TextView) root.findViewById(R.id.side_terms);
		sidesettings = (TextView) root.findViewById(R.id.side_setting);
		sidefav = (TextView) root.findViewById(R.id.side_fav);

		Typeface	english = Typeface
				.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");
		Typeface arabic = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/FrutigerLTArabic-55Roman.ttf");
		
		// Any value other than EN gets the Arabic font, while the labels below change only for
		// exactly AR, so an unexpected value keeps the layout's own text with the Arabic font.
		if(getLang(getActivity()).equals("EN")){
			sidecontact.setTypeface(english,Typeface.BOLD);
			sidefav.setTypeface(english,Typeface.BOLD);
			sidelogin.setTypeface(english,Typeface.BOLD);
			sidesettings.setTypeface(english,Typeface.BOLD);
			sideterms.setTypeface(english,Typeface.BOLD);
		}else{
			sidefav.setTypeface(arabic,Typeface.BOLD);
			sideterms.setTypeface(arabic,Typeface.BOLD);
			sidesettings.setTypeface(arabic,Typeface.BOLD);
			sidecontact.setTypeface(arabic,Typeface.BOLD);
			sidelogin.setTypeface(arabic,Typeface.BOLD);
		}
		
		if(getLang(getActivity()).equals("AR")){
			sidecontact.setText("اتصل بنا");
			sideterms.setText("شروط الاستخدام");
			sidesettings.setText("إعدادات");
			sidefav.setText("المفضلة");
		}
		
		
		
		// An empty token means logged out, so the entry offers login; any stored token makes it
		// offer logout.
		if(getToken(getActivity()).equals("")){
			if(getLang(getActivity()).equals("AR")){
				
			sidelogin.setText("تسجيل الدخول");}
			else{
				sidelogin.setText("Login");
			}
		}else{
			if(getLang(getActivity()).equals("AR")){
				
				sidelogin.setText("تسجيل خروج");}
				else{
					sidelogin.setText("Logout");
				}
			
		}
		
		// Each fixed entry stores -1 as lchannel, in place of a category id, before opening its
		// screen.
		sidecontact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveLastChannel(context, "-1");
				if(getLang(context).equals("EN")){
					Log.e("Hello","EN");
				Intent intent= new Intent(getActivity(),Contactus.class);
				startActivity(intent);}
				else{
					Log.e("Hello","AR");
					Intent intent= new Intent(getActivity(),ContactusArabic.class);
					startActivity(intent);
				}
				
			}
		});
		
		sideterms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveLastChannel(context, "-1");
				if(getLang(context).equals("EN")){
					Log.e("Hello","EN");
				Intent intent= new Intent(getActivity(),Termsand.class);
				startActivity(intent);
				}
				else{
					Log.e("Hello","AR");
					Intent intent= new Intent(getActivity(),Termsandcond.class);
					startActivity(intent);
				}
			}
		});

		// With no token this opens Login; with a token it asks for confirmation in the current
		// language before logging out.
		sidelogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveLastChannel(context, "-1");
				if(getToken(getActivity()).equals("")){
					Intent intent= new Intent(getActivity(),Login.class);
					
					
					startActivity(intent);
				}else{
					
					if(getLang(getActivity()).equals("EN")){
					AlertDialog.Builder builder = new AlertDialog.Builder(
							new ContextThemeWrapper(getActivity(),
									R.style.myDialog1));
					builder.setTitle("Logout");
					builder.setMessage("Are you sure to logout ?");
					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									
									// The English path only sends the request; clearing the token
									// and opening the main screen happen in the success listener
									// once the server reports IsSucceeded.
									loadpage2();
				
								}
							});

					builder.setNegativeButton("Cancel", null);
					AlertDialog alert = builder.create();
					alert.show();}
					
					else{
						
						AlertDialog.Builder builder = new AlertDialog.Builder(
								new ContextThemeWrapper(getActivity(),
										R.style.myDialog1));
						builder.setTitle("تسجيل خروج");
						builder.setMessage("هل أنت متأكد أنك تريد الخروج؟");
						builder.setPositiveButton("موافق",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The Arabic path sends the request and at once clears the
										// stored token, resets the label and opens the Arabic main
										// screen without waiting for the reply; the success
										// listener may repeat these steps when the reply arrives.
										loadpage2();
										saveToken(getActivity(),"");
										if(getLang(getActivity()).equals("AR")){
											
											sidelogin.setText("تسجيل الدخول");}
											else{
												sidelogin.setText("Login");
											}
										if(getLang(getActivity()).equals("AR")){
											Intent intent= new Intent(getActivity(),Mainactivityarabic2.class);
									
									startActivity(intent);
										}else{
											Intent intent= new Intent(getActivity(),MainActivity2.class);
											
											startActivity(intent);
										}
									}
								});

						builder.setNegativeButton("الغاء", null);
						AlertDialog alert = builder.create();
						alert.show();
						
					}
					
				}
				
			}
		});

		sidefav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveLastChannel(context, "-1");

				if(getLang(context).equals("EN")){
					
				Intent intent= new Intent(getActivity(),MainActivity.class);
				startActivity(intent);}else{
					
					Intent intent= new Intent(getActivity(),Mainactivityarabic2.class);
					startActivity(intent);
				}
				
			}
		});

		sidesettings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveLastChannel(context, "-1");
				if(getLang(context).equals("EN")){
						Intent intent= new Intent(getActivity(),Languagetoggle.class);
				startActivity(intent);}else{
		    		Intent intent= new Intent(getActivity(),com.app.qnatv.Arabic.Languagetoggle.class);
					startActivity(intent);
		    	}
				
			}
		});
		
		loadPage();

	}

	/**
	 * Sends the logout request through the shared queue, creating the queue if no category load
	 * has run yet.
	 */
	private void loadpage2() {
			
			if (queue == null) queue=Volley.newRequestQueue(getActivity());
			// Read once here, before the Arabic dialog path clears the stored token, so the
			// Authorization header still carries the token that is being logged out.
			final String token = getToken(getActivity());
		 
			JsonObjectRequest myReq=new JsonObjectRequest(Request.Method.GET, url, null, createMyReqSuccessListener(),createMyReqErrorListener()){
				 @Override
			     public Map<String, String> getHeaders() {
					 
			        Map<String, String> headers = new HashMap<String, String>();
			    
			       
			        
			       	headers.put("Authorization", token);
					
			        return headers;
			      
			    }
			};
			
			Log.e("Req Login",""+myReq);
			
			queue.add(myReq);
			}
				

			/**
			 * Only a successful reply clears email and token, resets the login label and opens the
			 * main screen for the current language.
			 */
			private Response.Listener<JSONObject> createMyReqSuccessListener() {
				return new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						
						
						Log.e("Response data",""+response);
						
						try {
							
							// Android's getString turns a JSON boolean true into the text "true",
							// so either a boolean or a string passes; a missing key throws and the
							// catch leaves the stored login unchanged.
							if(response.getString("IsSucceeded").equals("true")){
								
								Log.e("Log ","Out");
									
								saveEmail(getActivity(),"");
								saveToken(getActivity(),"");
								if(getLang(getActivity()).equals("AR")){
									
									sidelogin.setText("تسجيل الدخول");}
									else{
										sidelogin.setText("Login");
									}
															
							if(getLang(getActivity()).equals("AR")){
								Intent intent= new Intent(getActivity(),Mainactivityarabic2.class);
						
						startActivity(intent);
							}else{
								Intent intent= new Intent(getActivity(),MainActivity2.class);
								
								startActivity(intent);
							}
								
								
							}
							
							
						}catch(JSONException e)
						{
							
						}
					
					  }
				};
			}

			private Response.ErrorListener createMyReqErrorListener() {
				return new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				};
			}


	/**
	 * Starts a fresh category fetch; the lists are replaced here and again in the success listener
	 * before the adapter is rebuilt.
	 */
	private void loadPage() {

		data = new ArrayList<String>();
		dataid = new ArrayList<String>();
		data.clear();
		dataid.clear();
		
		  if (queue == null) queue=Volley.newRequestQueue(getActivity());
			
		  JsonArrayRequest myReq2=new JsonArrayRequest(Request.Method.GET, url2, null, createMyReqSuccessListener1(),createMyReqErrorListener1()){
		  @Override
		  public Map<String, String> getHeaders() {
		 			 
		        Map<String, String> headers = new HashMap<String, String>();
		        
		       	// The token is read when Volley builds the headers, so a logged-out user sends an
		       	// empty Authorization value.
		       	headers.put("Authorization", getToken(getActivity()));
				
		       	return headers;
		  }};
		  
		  queue.add(myReq2);
	
		}
		/**
		 * Hides the fetching notice when at least one category arrived, otherwise shows the
		 * no-network text, then keeps for each category only names whose Lang equals the current
		 * language. Example: with lang EN, a category with id 7 and names in EN and AR adds one
		 * name and 7; one with no EN name adds nothing; one with two EN names adds two rows that
		 * share id 7.
		 */
		private Response.Listener<JSONArray> createMyReqSuccessListener1() {
			return new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray response) {
					
				try {
							data = new ArrayList<String>();
							dataid = new ArrayList<String>();
						
							
							if(response.length()>0){
								fetching.setVisibility(View.INVISIBLE);
							}else{
								if(getLang(context).equals("EN"))
									{ fetching.setText("No Network Try Again");}
										else { fetching.setText(".الإنترنت ليست متوفرة");}
							}
							for (int i = 0; i < response.length(); i++) {
								JSONObject category = response.getJSONObject(i);
								// A missing CategoryID throws, which jumps to the catch below, so
								// initList is skipped and the list keeps its previous adapter.
								String ci=category.getString("CategoryID");
								
								// keep only the category name in the current language, with its id
								JSONArray categoryNames = category.getJSONArray("CategoryNames");
								for(int j=0 ; j < categoryNames.length() ; j++)
								{ 
									JSONObject categoryName = categoryNames.getJSONObject(j);
									// optString gives an empty string for a missing Lang, so such
									// a name never matches a stored language.
									if(categoryName.optString("Lang").equals(getLang(getActivity()))){
										data.add(categoryName.optString("Text"));
										dataid.add(ci);
									}
									
								}
							}
							// Rebinds only after the whole array is parsed, so data and dataid are
							// complete and equal in length.
							initList();
						} catch (JSONException e) {
							
							Log.e("ERR",e.getMessage());
							
							if(getLang(context).equals("EN"))
								{ fetching.setText("No Network Try Again");}
									else { fetching.setText(".الإنترنت ليست متوفرة");}
						}
						
						
				}
			};

		}

		/**
		 * On a network or server error the fetching notice stays visible and switches to the
		 * no-network text in the current language.
		 */
		private Response.ErrorListener createMyReqErrorListener1() {
			return new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					
					if(getLang(context).equals("EN"))
						{ fetching.setText("No Network Try Again");}
							else { fetching.setText(".الإنترنت ليست متوفرة");}
				
				}
			};

}

	

	/**
	 * Builds a new adapter over the current data each time, passing the stored posi value from
	 * preferences, which defaults to "0".
	 */
	void initList() {

		adapter = new DrawerSlidingMenuListAdapter(getActivity(),
				data,getPos(getActivity()));
		list_view.setAdapter(adapter);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				view.setSelected(true);
				 // position indexes dataid because both lists were filled together; the id is
				 // saved as lchannel and passed as the id extra, with the row position, both as
				 // strings.
				 saveLastChannel(context, dataid.get(position));
				if(getLang(getActivity()).equals("EN")){
					Intent intent = new Intent(getActivity(), MainActivity2.class);
					
					intent.putExtra("id", ""+dataid.get(position));
					intent.putExtra("position", ""+position);
					startActivity(intent);
				}
				else{
					Intent intent = new Intent(getActivity(), MainActivityarabic.class);
					intent.putExtra("id", ""+dataid.get(position));
					intent.putExtra("position", ""+position);	
					
					startActivity(intent);
				}				

			}
		});
	}
	
	/**
	 * Reads through getActivity() rather than the argument, so a fragment not attached to an
	 * activity falls back to EN through the caught NullPointerException.
	 */
	public String getLang(Context context){
		String lang ="EN";
		try {
			lang = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("lang", "EN");
			
		} catch (NullPointerException ne) {
		} 
		return lang;
	}
	/**
	 * Returns an empty token when none is stored or when context is null, which every caller
	 * treats as logged out.
	 */
	public String getToken(Context context){
		String token ="";
		try {
			token = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("token", "");
			
		} catch (NullPointerException ne) {
		} 
		return token;
	}
	/**
	 * Returns the stored posi, defaulting to "0" when it is unset or context is null.
	 */
	public String getPos(Context context){
		String pos ="0";
		try {
			pos = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("posi","0");
			
		} catch (NullPointerException ne) {
		} 
		return pos;
	}
	
	/**
	 * commit writes synchronously before returning; a null context skips the write.
	 */
	public void saveToken(Context context, String token) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("token", token);
            editor.commit();
        }
    }
	
	/**
	 * Logout success stores an empty email here alongside the cleared token.
	 */
	public void saveEmail(Context context, String email) {
        if (context != null) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("email", email);
            editor.commit();
        }
    }
	 /**
	  * Every menu tap goes through here, storing a category id or -1 under lchannel.
	  */
	 public void saveLastChannel(Context context, String channel) {
	        if (context != null) {
	        	
	            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	            SharedPreferences.Editor editor = settings.edit();
	            Log.e("Last Channel main1 ",channel);
	            editor.putString("lchannel", channel);
	            editor.commit();
	        }
	    }


}
