/*
 * Robolectric tests for Home, plus three static helpers shared with the other tests. avviaHome
 * launches Home from the manifest's launcher intent, arma taps the alarm image and returns the
 * Alert intent, and codice fills in and answers the latest code dialog. The tests check the
 * starting labels and banner, tracking between start and stop, which page the web view loads for
 * each language and network state, and the Tipo and Code extras that Home puts on the Alert
 * intent.
 */
package it.taldetia.ntouchn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Avvia Home come il launcher, dall'intent MAIN/LAUNCHER del manifest. */
	static ActivityController<Home> avviaHome() {

		Context context=Applicazione.getContext();
		Intent launcher=context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails unless the manifest's launcher entry names Home.
		assertEquals(Home.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Home.class, launcher).setup();
	}

	/** Tocca imageAlert e restituisce l'intent dell'allarme avviato. */
	static Intent arma(Home home) {

		home.findViewById(R.id.imageAlert).performClick();
		// getNextStartedActivity removes the intent from Robolectric's queue, so each call to arma
		// sees only the start it caused.
		Intent intent=shadowOf(home).getNextStartedActivity();
		assertEquals(Alert.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Scrive il numero nel dialogo del codice aperto per ultimo e preme un suo pulsante. */
	static void codice(String numero, int pulsante) {

		AlertDialog dialog=ShadowAlertDialog.getLatestAlertDialog();
		((EditText)dialog.findViewById(R.id.editTextCode)).setText(numero);
		// The callers pass DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
		dialog.getButton(pulsante).performClick();
		// Il click del pulsante arriva dal looper principale
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void avvio() {

		ActivityController<Home> controller=avviaHome();
		Home home=controller.get();

		assertEquals(home.getString(R.string.alarmTipo), ((TextView)home.findViewById(R.id.textViewTipo)).getText().toString());
		assertEquals(home.getString(R.string.alarmCode), ((TextView)home.findViewById(R.id.textViewCode)).getText().toString());
		// The banner is the first child of linearLayout.
		assertTrue(((LinearLayout)home.findViewById(R.id.linearLayout)).getChildAt(0) instanceof AdView);
		// Home is tracked from start until stop, and controller.stop removes it from the set.
		assertTrue(EasyTracker.getInstance(home).tracked.contains(home));

		controller.stop();
		assertFalse(EasyTracker.getInstance(home).tracked.contains(home));
	}

	@Test
	public void webOnline() {

		// The page chosen depends on the default locale at launch, so it is set before avviaHome.
		Locale.setDefault(Locale.ITALY);
		Home home=avviaHome().get();
		WebView web=home.findViewById(R.id.webView1);

		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.imageViewPub).getVisibility());
		assertEquals("http://pagine.example/ntouch_italiano", shadowOf(web).getLastLoadedUrl());
		String link="http://pagine.example/altra";
		// Before any touch, false means the link loads inside the web view.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));

		// Dopo un tocco i link si aprono fuori, con ACTION_VIEW
		long ora=SystemClock.uptimeMillis();
		// One ACTION_DOWN at (1, 1) is enough to send later links out through an ACTION_VIEW
		// intent.
		web.dispatchTouchEvent(MotionEvent.obtain(ora, ora, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Intent intent=shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(link, intent.getDataString());

		// A second launch under the US locale loads a different page, over https.
		Locale.setDefault(Locale.US);
		home=avviaHome().get();
		assertEquals("https://pagine.example/ntouch_inglese", shadowOf((WebView)home.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void webOffline() {

		ConnectivityManager connectivity=(ConnectivityManager)Applicazione.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Controllo.controllaInternet returns false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Home home=avviaHome().get();

		// Offline, the web view and the banner's layout are hidden and the local image shows
		// instead.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.webView1).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.linearLayout).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.imageViewPub).getVisibility());
	}

	@Test
	public void sensoreScelto() {

		Home home=avviaHome().get();

		home.findViewById(R.id.radioPlayTable).performClick();
		// The Tipo extra is 1 for radioPlayTable and 0 for radioPlayBorsa.
		assertEquals(1, arma(home).getIntExtra("Tipo", -1));
		home.findViewById(R.id.radioPlayBorsa).performClick();
		assertEquals(0, arma(home).getIntExtra("Tipo", -1));
	}

	@Test
	public void codiceValeSoloPerUnAllarme() {

		Home home=avviaHome().get();
		RadioButton senzaCodice=home.findViewById(R.id.radioStopNoCode);

		home.findViewById(R.id.radioStopWithCode).performClick();
		codice("0123", DialogInterface.BUTTON_POSITIVE);
		// "0123" arrives as the number 123, with the leading zero dropped.
		assertEquals(123, arma(home).getIntExtra("Code", 0));
		// After one arming the choice goes back to no code, so the next intent carries Code -1.
		assertTrue(senzaCodice.isChecked());
		assertEquals(-1, arma(home).getIntExtra("Code", 0));
	}

	@Test
	public void codiceVuotoOAnnullato() {

		Home home=avviaHome().get();
		RadioButton senzaCodice=home.findViewById(R.id.radioStopNoCode);

		home.findViewById(R.id.radioStopWithCode).performClick();
		codice("", DialogInterface.BUTTON_POSITIVE);
		// An empty code shows the noCod toast and goes back to no code.
		assertEquals(home.getString(R.string.noCod), ShadowToast.getTextOfLatestToast());
		assertTrue(senzaCodice.isChecked());
		assertEquals(-1, arma(home).getIntExtra("Code", 0));

		home.findViewById(R.id.radioStopWithCode).performClick();
		// Cancelling also goes back to no code, even with digits typed.
		codice("55", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(senzaCodice.isChecked());
		assertEquals(-1, arma(home).getIntExtra("Code", 0));
	}
}
