/*
 * Robolectric tests for the Alert activity, armed through Home's own views. avvia picks the
 * sensor, can set a stop code through Home's dialog, and starts Alert from the intent Home fires.
 * Time moves forward one second at a time, sensor readings are pushed to the registered listeners,
 * and the tones ToneGenerator played are read back as a list of type numbers. The cases cover the
 * five-second countdown, when the alarm fires, stopping with and without a code, and resuming
 * after the screen goes off.
 */
package it.taldetia.ntouchn;

import static it.taldetia.ntouchn.HomeTest.arma;
import static it.taldetia.ntouchn.HomeTest.avviaHome;
import static it.taldetia.ntouchn.HomeTest.codice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToneGenerator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class AlertTest {

	private SensorManager sensori;
	private Sensor sensore;
	private ActivityController<Alert> controller;

	@Before
	public void telefono() {

		// Come su un telefono: i clip audio si decodificano e i due sensori ci sono
		ShadowMediaPlayer.setMediaInfoProvider(sorgente -> new ShadowMediaPlayer.MediaInfo(300, 0));
		sensori=(SensorManager)Applicazione.getContext().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensori).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
		shadowOf(sensori).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Arma da Home con il sensore e il codice dati (null: senza codice) e avvia Alert. */
	private Alert avvia(int radioSensore, String codice) {

		// radioPlayTable goes with the accelerometer, and any other id goes with the proximity
		// sensor. leggi sends its readings to whichever sensor is chosen here.
		sensore=sensori.getDefaultSensor(radioSensore==R.id.radioPlayTable ? Sensor.TYPE_ACCELEROMETER : Sensor.TYPE_PROXIMITY);
		Home home=avviaHome().get();
		home.findViewById(radioSensore).performClick();
		if(codice!=null){
			home.findViewById(R.id.radioStopWithCode).performClick();
			codice(codice, DialogInterface.BUTTON_POSITIVE);
		}
		// arma asserts that the started intent targets Alert. setup then takes Alert through
		// create, start and resume.
		Intent intent=arma(home);
		controller=Robolectric.buildActivity(Alert.class, intent).setup();
		return controller.get();
	}

	private static void aspetta(int secondi) {

		// Un secondo alla volta, come il conto di Alert
		for(int i=0;i<secondi;i++){
			// Idling in one-second steps lets each assertion see the state after an exact number
			// of seconds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	private void leggi(float valore) {

		// Only values[0] changes between readings; the other two values stay 0.
		shadowOf(sensori).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensore).setValues(new float[] {valore, 0, 0}).build());
	}

	private static List<Integer> toni() {

		List<Integer> toni=new ArrayList<>();
		// Returns the type of every tone played since the test began, in play order.
		for(ShadowToneGenerator.Tone tono:ShadowToneGenerator.getPlayedTones()){
			toni.add(tono.type());
		}
		return toni;
	}

	@Test
	public void contoAllaRovescia() {

		Alert alert=avvia(R.id.radioPlayBorsa, null);
		TextView numero=alert.findViewById(R.id.textViewNumero);
		View immagine=alert.findViewById(R.id.imageViewCenter);

		// Each second the number drops by one while the centre image stays hidden.
		for(String atteso:new String[] {"4", "3", "2", "1"}){
			aspetta(1);
			assertEquals(atteso, numero.getText().toString());
			assertEquals(View.INVISIBLE, immagine.getVisibility());
		}
		// At the fifth second the number reaches 0 and is hidden while the image appears. Waiting
		// 3 more seconds leaves it at 0.
		aspetta(1);
		assertEquals("0", numero.getText().toString());
		assertEquals(View.INVISIBLE, numero.getVisibility());
		assertEquals(View.VISIBLE, immagine.getVisibility());
		aspetta(3);
		assertEquals("0", numero.getText().toString());
	}

	@Test
	public void prossimitaSuonaSoloDopoIlConto() {

		Alert alert=avvia(R.id.radioPlayBorsa, null);
		// This reading comes during the countdown and adds no tone. The single 93 is already
		// recorded without any reading, as the other tests also show.
		leggi(5);
		assertEquals(List.of(93), toni());

		aspetta(5);
		// After the countdown a reading of 0 adds nothing. A reading of 5 sets the alarm off: a
		// tone plays and Alert stops listening to the sensor.
		leggi(0);
		assertEquals(List.of(93), toni());
		leggi(5);
		assertEquals(List.of(93, 93), toni());
		assertFalse(shadowOf(sensori).hasListener(alert));
		// Once set off, the tone repeats with no further readings: two more in two seconds.
		aspetta(2);
		assertEquals(List.of(93, 93, 93, 93), toni());
	}

	@Test
	public void accelerometroConStelleETonoSalvati() {

		// 5 stelle: banda di 0,1 attorno alla prima lettura; suoneria 1: tono 97
		DataBase.writeToFile(5, 1, 0, 0, "");
		avvia(R.id.radioPlayTable, null);
		aspetta(5);

		// 9.8 is the reference. 9.85 and 9.75 differ from it by 0.05, inside the band, so no tone
		// plays. 9.95 differs by 0.15, which plays tone 97, and that tone then repeats after a
		// second.
		leggi(9.8f);
		leggi(9.85f);
		leggi(9.75f);
		assertEquals(List.of(93), toni());
		leggi(9.95f);
		assertEquals(List.of(93, 97), toni());
		aspetta(1);
		assertEquals(List.of(93, 97, 97), toni());
	}

	@Test
	public void stopSenzaCodice() {

		Alert alert=avvia(R.id.radioPlayBorsa, null);
		aspetta(5);

		// Back is consumed (it returns true) but Alert keeps running. With no code, a tap on the
		// centre image is what finishes it.
		assertTrue(alert.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(alert.isFinishing());
		alert.findViewById(R.id.imageViewCenter).performClick();
		assertTrue(alert.isFinishing());
	}

	@Test
	public void stopConCodice() {

		Alert alert=avvia(R.id.radioPlayBorsa, "77");
		aspetta(5);
		View immagine=alert.findViewById(R.id.imageViewCenter);

		// Vuoto: nessun effetto
		immagine.performClick();
		codice("", DialogInterface.BUTTON_POSITIVE);
		// The only tone is still the one played at startup: the empty entry adds none.
		assertEquals(List.of(93), toni());
		assertFalse(alert.isFinishing());
		// Sbagliato: suona
		immagine.performClick();
		codice("78", DialogInterface.BUTTON_POSITIVE);
		// A wrong code plays one more 93 and keeps the alarm running.
		assertEquals(List.of(93, 93), toni());
		assertFalse(alert.isFinishing());
		// Troppe cifre per un int: sbagliato anche questo
		immagine.performClick();
		codice("12345678901", DialogInterface.BUTTON_POSITIVE);
		assertFalse(alert.isFinishing());

		immagine.performClick();
		codice("77", DialogInterface.BUTTON_POSITIVE);
		// Only the code set in Home, 77, finishes Alert.
		assertTrue(alert.isFinishing());
	}

	@Test
	public void riprendeDopoLoSchermoSpento() {

		// Spento a metà del conto: alla riaccensione il conto riprende e l'allarme si arma
		avvia(R.id.radioPlayBorsa, null);
		aspetta(2);
		// 2 seconds counted before the stop plus 3 after the resume complete the five-second
		// countdown, and then a reading of 5 sets the alarm off.
		controller.pause().stop();
		aspetta(5);
		controller.restart().resume();
		aspetta(3);
		leggi(5);
		assertEquals(List.of(93, 93), toni());

		// Spento mentre suona: alla riaccensione suona di nuovo
		controller.pause().stop();
		aspetta(2);
		// While the activity is stopped the repeating tone stays silent, and it plays again one
		// second after resume.
		assertEquals(List.of(93, 93), toni());
		controller.restart().resume();
		aspetta(1);
		assertEquals(List.of(93, 93, 93), toni());
	}
}
