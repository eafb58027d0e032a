package it.taldetia.ntouchn;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

public class Imposta extends Activity {

	private RatingBar ratingBar;
	private TextView txtImposta;
	private TextView txtSuona;
	private RadioGroup radioGroupImposta;
	private RadioButton radio0,radio1,radio2;
	private ToneGenerator toneG;
	private int stelle=3;
	private int id=0;
	private int beep=0;
	private MediaPlayer mediaPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.imposta_layout);
		
		// Se non vuoi usare il file che sta nel raw, usa l'id del file audio
		mediaPlayer = MediaPlayer.create(this,R.raw.alarm10);
		mediaPlayer.setVolume(1.0f, 1.0f);
		// Plays the alarm clip once on opening, and releases its player when the clip ends. The
		// field is then reassigned to the beep clip, so the option-2 preview below plays the same
		// clip Alert uses.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				
				mp.release();
			}
		});
		mediaPlayer.start();
		
		// Se non vuoi usare il file che sta nel raw, usa l'id del file audio
		mediaPlayer = MediaPlayer.create(this,R.raw.beep);
		
		txtImposta=findViewById(R.id.textViewImposta);
		txtSuona=findViewById(R.id.textViewSuono);
		ratingBar=findViewById(R.id.ratingBarImposta);
		radio0=findViewById(R.id.radioImpostaBeep);
		radio1=findViewById(R.id.radioImpostaBeep1);
		radio2=findViewById(R.id.radioImpostaBeep2);
		txtImposta.setText(R.string.imposta);
		txtSuona.setText(R.string.suono);
		toneG = new ToneGenerator(AudioManager.STREAM_MUSIC,ToneGenerator.MAX_VOLUME);
		
		if(DataBase.leggi()){
			
			stelle=3;
			beep=0;
			radio0.setChecked(true);
		}
		else{
			
			id=DataBase.leggiId();
			// Stored values load only for a positive id; otherwise the defaults of 3 stars and the
			// first tone stay.
			if(id>0){
				
				stelle=DataBase.leggiStelle();
				beep=DataBase.leggiBeep();
				
			}
			
		}
		
		// The radios are set before the listener is attached, so opening the screen plays no
		// preview. A beep outside 0 to 2 checks none.
		switch(beep){
		
			case 0:
		
			radio0.setChecked(true);
			break;
		
			case 1:
		
			radio1.setChecked(true);
			break;
		
			case 2:
		
			radio2.setChecked(true);
			break;
	
		}
		
		ratingBar.setRating(stelle);
		
		radioGroupImposta=findViewById(R.id.radioGroupImposta);
		radioGroupImposta.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				if(checkedId==R.id.radioImpostaBeep){
					
					
					toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 400);
					beep=0;
				}
				else if(checkedId==R.id.radioImpostaBeep1){
					
					toneG.startTone(ToneGenerator.TONE_CDMA_ABBR_ALERT, 400);
					beep=1;
				}
				
				else if(checkedId==R.id.radioImpostaBeep2){
					
					mediaPlayer.start();
					beep=2;
				}
				
			}
		});
		
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				
				// Fractions are truncated: 2.5 becomes 2.
				stelle=(int) rating;
				
			}
		});
	}
	
	
	@Override
	public void onStart() {
		super.onStart();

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
		
		// Saves on every stop. The first row is inserted when the table is empty, and its id kept
		// for the next stop; otherwise that id is updated. Code, sveglia and note are always written
		// as 0, 0 and empty.
		if(DataBase.leggi()){
			
			DataBase.writeToFile(stelle, beep, 0, 0, "");
			id=DataBase.leggiId();
					
		}
		else{
			
			DataBase.updateToFile(id, stelle, beep, 0, 0, "");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Libero il generatore di toni e il lettore del beep
		toneG.release();
		mediaPlayer.release();
	}

	

}
