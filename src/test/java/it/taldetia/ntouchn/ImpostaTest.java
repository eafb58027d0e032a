/*
 * Checks the Imposta settings screen, opened from Home's menu. It shows defaults when nothing is
 * saved, plays a preview of each tone choice, and saves the stars and tone once the activity is
 * paused and stopped. The create listener collects every MediaPlayer shadow, so the test can watch
 * the beep player start and then end. A second save and a reopen show that the single impostazioni
 * row is updated and read back.
 */
package it.taldetia.ntouchn;

import static it.taldetia.ntouchn.HomeTest.avviaHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToneGenerator;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RatingBar;

@RunWith(RobolectricTestRunner.class)
public class ImpostaTest {

	private static float stelle(Imposta imposta) {

		return ((RatingBar)imposta.findViewById(R.id.ratingBarImposta)).getRating();
	}

	private static boolean scelto(Imposta imposta, int radio) {

		return ((RadioButton)imposta.findViewById(radio)).isChecked();
	}

	@Test
	public void sceltaSalvataAllUscita() {

		// I clip audio si decodificano come su un telefono; tengo i lettori creati
		List<ShadowMediaPlayer> lettori=new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(sorgente -> new ShadowMediaPlayer.MediaInfo(300, 0));
		ShadowMediaPlayer.setCreateListener((lettore, shadow) -> lettori.add(shadow));

		Home home=avviaHome().get();
		shadowOf(home).clickMenuItem(R.id.itemImposta);
		// The intent from the menu item is kept, to build Imposta here and again at the end.
		Intent intent=shadowOf(home).getNextStartedActivity();
		ActivityController<Imposta> controller=Robolectric.buildActivity(Imposta.class, intent).setup();
		Imposta imposta=controller.get();

		// Niente salvato: 3 stelle e il primo tono, senza anteprima
		assertEquals(3, stelle(imposta), 0);
		assertTrue(scelto(imposta, R.id.radioImpostaBeep));
		assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

		imposta.findViewById(R.id.radioImpostaBeep1).performClick();
		// Choosing radioImpostaBeep1 plays tone type 97 at once as a preview.
		assertEquals(97, ShadowToneGenerator.getPlayedTones().get(0).type());
		((RatingBar)imposta.findViewById(R.id.ratingBarImposta)).setRating(4);
		controller.pause().stop();
		// By the time pause and stop have run, the choices can be read back through DataBase.
		assertEquals(4, DataBase.leggiStelle());
		assertEquals(1, DataBase.leggiBeep());

		// Di nuovo sullo schermo: la nuova scelta aggiorna la stessa riga
		controller.restart().resume();
		imposta.findViewById(R.id.radioImpostaBeep2).performClick();
		// lettori.get(1) is the second MediaPlayer created in this test. For beep2 the raw beep
		// clip is played through MediaPlayer rather than as a tone.
		assertEquals(R.raw.beep, lettori.get(1).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, lettori.get(1).getState());
		((RatingBar)imposta.findViewById(R.id.ratingBarImposta)).setRating(2);
		controller.pause().stop();
		// After two saves there is still one row, so saving updates it instead of inserting again.
		assertEquals(1, DataBaseManager.instance().select("SELECT * FROM impostazioni").getCount());
		// All'uscita il lettore del beep è liberato
		controller.destroy();
		// Destroying Imposta releases the player, which moves it to the END state.
		assertEquals(ShadowMediaPlayer.State.END, lettori.get(1).getState());

		// A new Imposta shows 2 stars and beep2 from the saved row.
		Imposta riaperta=Robolectric.buildActivity(Imposta.class, intent).setup().get();
		assertEquals(2, stelle(riaperta), 0);
		assertTrue(scelto(riaperta, R.id.radioImpostaBeep2));
	}
}
