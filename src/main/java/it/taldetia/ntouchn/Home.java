/*
 * Lets the user pick the sensor and a stop code, then starts Alert with both as extras. It also
 * shows a banner ad, a web panel when online, and the settings menu. tipo and code are shared by
 * the radio listeners, the code dialog and alert(). The code always returns to -1 after an alarm
 * starts or when a code entry fails. That happens through the no-code radio, whose listener sets
 * code to -1.
 */
package it.taldetia.ntouchn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

public class Home extends Activity {

	private TextView txtTipo;
	private TextView txtCode;

	private RadioGroup radioGroupPlay;
	private RadioGroup radioGroupStop;
	private ImageButton buttAlert;
	private RadioButton radioStop0;
	private WebView webView;
	private ImageView imPub;
	/**
	 * Captured at construction and used for the dialog, its inflated view and the Toasts raised
	 * from listener callbacks.
	 */
	private Context context=Home.this;
	private LinearLayout layout;
	private AdRequest adMobRequest;

	private AdView adMobView;

	/**
	 * tipo 0 picks the proximity sensor and 1 the accelerometer in Alert. A code of -1 makes Alert
	 * stop on a single tap of its image.
	 */
	private int tipo=0;
	private int code=-1;

	private static final String ADMOB_ID = "ca-app-pub-0000000000000000/0000000000";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home);
		txtTipo=findViewById(R.id.textViewTipo);
		txtTipo.setText(R.string.alarmTipo);
		txtCode=findViewById(R.id.textViewCode);
		txtCode.setText(R.string.alarmCode);
		layout=findViewById(R.id.linearLayout);

		// Must run after layout is looked up on the line above, because startAds adds the banner
		// to it.
		startAds();

		radioStop0=findViewById(R.id.radioStopNoCode);

		buttAlert=findViewById(R.id.imageAlert);
		buttAlert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The current tipo and code are read into the intent first. Checking the no-code
				// radio then resets the code, so an entered code covers only this one alarm.
				alert();
				radioStop0.setChecked(true);
				code=-1;

			}
		});

		radioGroupPlay=findViewById(R.id.radioGroupPlay);
		radioGroupPlay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				if(checkedId==R.id.radioPlayBorsa){

					tipo=0;


				}
				else if(checkedId==R.id.radioPlayTable){


					tipo=1;
				}

			}

		});

		radioGroupStop=findViewById(R.id.radioGroupStop);
		radioGroupStop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Also reached when the dialog reverts to the no-code radio, which is how an empty,
				// too long or cancelled code returns to -1.
				if(checkedId==R.id.radioStopNoCode){

					code=-1;

				}

				else if(checkedId==R.id.radioStopWithCode){

					// The code is set only when the dialog's save button parses a number; until
					// then the previous value, normally -1, stays.
					alertCode();

				}

			}

		});


		//Controllo che l'utente abbia la connessione internet
		//in caso negativo non visualizzo la sezione della WebView
		webView=findViewById(R.id.webView1);
		imPub=findViewById(R.id.imageViewPub);

		if(Controllo.controllaInternet()){

			webView.setVisibility(View.VISIBLE);
			imPub.setVisibility(View.INVISIBLE);
	         
			webView.setWebViewClient(new MyWebViewClient());

			webView.loadUrl(GestioneWeb.indirizzoWeb());

			webView.setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Any touch swaps in Client, so the first page loads inside the view but later
					// links tapped by the user open outside the app. Returning false lets the
					// WebView still handle the touch.
					webView.setWebViewClient(new Client());

					return false;
				}
			});
		}
		else{

			// Offline, the ad container is hidden too, and a static image takes the web panel's
			// place.
			layout.setVisibility(View.INVISIBLE);
			webView.setVisibility(View.INVISIBLE);
			imPub.setVisibility(View.VISIBLE);

		}

	}

	private void startAds() {

		// Create an ad.
		adMobView = new AdView(this, AdSize.BANNER, ADMOB_ID);
		layout.addView(adMobView);

		// Create an ad request.
		adMobRequest = new AdRequest();
		adMobRequest.setTesting(false);

		// Initiate a generic request to load it with an ad.
		adMobView.loadAd(adMobRequest);

	}

	private void alert() {
		// Istanzio la classe che visualizzerà l'allarme con l'intent
		Intent intent = new Intent(Home.this, Alert.class);

		// Alert reads these with getIntExtra and a default of 0, so both must be put here.
		intent.putExtra("Tipo", tipo);
		intent.putExtra("Code", code);

		// Avvio l'allarme corrispondente
		startActivity(intent);

	}

	private void alertCode (){


		View layout =View.inflate(context, R.layout.code_layout, null);
		final EditText editCode =layout.findViewById(R.id.editTextCode);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setPositiveButton(getString(R.string.dialogSalva), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Reverting the radio triggers radioGroupStop's listener, which sets code back to
				// -1.
				if(editCode.getText().toString().length()==0){

					Toast.makeText(context,getString(R.string.noCod), Toast.LENGTH_LONG).show();
					radioStop0.setChecked(true);

				}
				else{
					// On success the radio stays on the with-code choice and code holds the number
					// until the next alarm.
					try{
						code=Integer.parseInt(editCode.getText().toString());
					}
					catch(NumberFormatException e){
						// Troppe cifre per un int: come senza codice
						Toast.makeText(context,getString(R.string.noCod), Toast.LENGTH_LONG).show();
						radioStop0.setChecked(true);
					}
				}

			}
		});
		// Cancel also reverts to no code, so the radio never shows with-code without a parsed
		// value.
		builder.setNegativeButton(getString(R.string.dialogAnnulla),new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				radioStop0.setChecked(true);

			}
		});

		builder.setMessage(getString(R.string.dialogTitolo));
		builder.setIcon(0);

		builder.setView(layout);

		// Without cancelling, the dialog can close only through one of the two buttons, and each
		// of them settles the code.
		builder.setCancelable(false);
		builder.create();

		builder.show();

	}

	@Override 
	public boolean onPrepareOptionsMenu(Menu menu) { 

		return super.onPrepareOptionsMenu(menu); 
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) { 

		boolean chiamata=true; 

		switch(item.getItemId())
		{
		// Opens the settings screen, which saves sensitivity and tone when it stops.
		case (R.id.itemImposta):

			Intent intentHome = new Intent(Home.this, Imposta.class);
			startActivity(intentHome);
			chiamata=true; 	
			break;
		default:
			chiamata=super.onOptionsItemSelected(item); 
		}
		return chiamata; 
	}

	@Override
	public void onStart() {
		// Paired with activityStop in onStop, so tracking follows the visible lifetime of the
		// activity.
		super.onStart();

		// Avvio il tracciamento Google Analytics
		EasyTracker.getInstance(this).activityStart(this);

	}
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Returning false lets the WebView load the URL itself instead of handing it off.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false;
		}
	}
	
	/**
	 * Sends each link to whatever app handles ACTION_VIEW. Returning true stops the WebView from
	 * also loading it.
	 */
	private class Client extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			startActivity(i);
			return true;
		}
	}

}
