package it.taldetia.ntouchn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Alarm screen: counts down five seconds, then sounds when the chosen sensor reports movement, or
 * on a wrong code.
 */
public class Alert extends Activity implements SensorEventListener {

	
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private Handler handler;
	private Runnable runnable;
	private ImageView im;
	private TextView txt_numero;
	private boolean suona5sec=false;
	private int numero=5;
	private float giros;
	private boolean prendiGiros=true;
	private boolean suona=false;
	private ToneGenerator toneG;
	private int tipo=0;
	private View layout;
	private EditText editCode;
	private int code;
	private int codePass;
	private int stelle=3;
	private float coefficiente=0.3f;
	private MediaPlayer mediaPlayer;
	private int beep=0;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Imposto la vista XML dell'avviso
		setContentView(R.layout.alert_layout);
		
		// leggi() is true when no settings row exists, so the default 3 stars and 0.3 band apply.
		if(DataBase.leggi()){
		
			stelle=3;
		}
		else{
			
			stelle=DataBase.leggiStelle();
			
			// More stars narrow the band. With 3 stars (0.3) and a reference of 9.8, first-axis
			// readings outside 9.5 to 10.1 trigger. Other values keep 0.3.
			switch (stelle) {
			case 1:
				coefficiente=0.5f;
				break;
			case 2:
				coefficiente=0.4f;
				break;
			case 3:
				coefficiente=0.3f;
				break;
			case 4:
				coefficiente=0.2f;
				break;
			case 5:
				coefficiente=0.1f;
				break;
			default:
				break;
			}
		}

		// Se non vuoi usare il file che sta nel raw, usa l'id del file audio
		mediaPlayer = MediaPlayer.create(this,R.raw.beep);
		mediaPlayer.setVolume(1.0f, 1.0f);

		// Recuper la lista dei sensori
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		im = findViewById(R.id.imageViewCenter);
		txt_numero=findViewById(R.id.textViewNumero);

		// Recupero le informazioni inviate dall'Activity Home
		Intent intent = getIntent();
		tipo = intent.getIntExtra("Tipo", 0);
		code = intent.getIntExtra("Code", 0);

		// Controllo il tipo di sensore da usare
		if (tipo==0){
			// Sensore di prossimità
			mSensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		}
		else if(tipo==1){
			// Accelerometro
			mSensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		// Preparo il ToneGenerator per mandare il beep nei casi previsti
		// (musica attiva, squillo.....)
		toneG = new ToneGenerator(AudioManager.STREAM_MUSIC,
				ToneGenerator.MAX_VOLUME);
		toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 400);

		// Gestisco il ritardo
		handler = new Handler();
		// Each tick posts the next one before checking for zero, so the removeCallbacks at zero
		// cancels the tick just queued. Starting from 5, the screen shows 4, 3, 2, 1, 0 over about
		// five seconds.
		runnable = new Runnable() {
			public void run() {
				
				//Gestione Decremento e visualizzazione contatore
				numero--;
				txt_numero.setText(""+numero);
				handler.postDelayed(runnable,1000);
				
				if (numero==0){
					
					
					// Arms onSensorChanged; events delivered before this are ignored even though
					// the listener is registered below.
					suona5sec=true;
					handler.removeCallbacks(runnable);
					
					txt_numero.setVisibility(View.INVISIBLE);
					im.setVisibility(View.VISIBLE);
				
				}
			}
		};
		handler.postDelayed(runnable, 1000);

		// Gestisco il click sull'ImageView
		// Se il programma è senza codice, allora
		// il click sull'ImageView ferma l'allarme,
		// in caso contrario, viene visualizzata la
		// finestra per inserire il codice
		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// -1 is the no-code value Home sends. A missing extra reads as 0, which is treated
				// as a code.
				if (code == -1) {

					stopAlert();

				} else {

					alertCode();
				}

			}
		});

		// Registro il sensore
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);

		super.onCreate(savedInstanceState);
	}


	@Override
	public void onSensorChanged(SensorEvent event) {

		if(suona5sec){

			// The first event after arming is the reference that accelerometer readings are
			// compared against.
			if (prendiGiros) {

				// Prendo il primo valore del sensore
				giros = event.values[0];
				prendiGiros = false;
			}
	
			if (tipo == 0) {
	
				// Any proximity reading above zero sounds the alarm; the suona flag keeps it to
				// one start.
				if (event.values[0]>0 && suona==false) {
	
					suona();
					
					suona=true;
				}
	
			} else if (tipo == 1) {
	
				// Controllo che la Table non sia in falsa quiete
				if (event.values[0] < (giros - coefficiente) || event.values[0] > (giros + coefficiente)) {
					
					if(suona==false){
						
						suona();
						suona=true;
						
					}
				}
			}
		}
	}

	/**
	 * Unregisters first so later events can't start a second sound loop, then plays once and
	 * repeats every second. The handler and runnable fields are replaced, so stopAlert and onStop
	 * cancel this loop.
	 */
	private void suona() {

		// Cancello la registrazione al sensore
		mSensorManager.unregisterListener(this);

		if(DataBase.leggi()){
		
			toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 400);

		}
		else{

			//Controllo il tipo di suoneria
			beep=DataBase.leggiBeep();
		
			if(beep==0){
				
				toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 400);
			}
			else if(beep==1){
				
				toneG.startTone(ToneGenerator.TONE_CDMA_ABBR_ALERT, 400);
			}
			else if(beep==2){
				
				mediaPlayer.start();
			}
		}

		handler = new Handler();
		runnable = new Runnable() {
			public void run() {

				if(beep==0){
					toneG.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 400);
				}
				else if(beep==1){
					
					toneG.startTone(ToneGenerator.TONE_CDMA_ABBR_ALERT, 400);
				}
				else if(beep==2){
					
					mediaPlayer.start();
				}
	
				// Ripeto il suono ogni secondo
				handler.postDelayed(runnable, 1000);

			}
		};
		handler.postDelayed(runnable, 1000);

	}

	private void stopAlert() {

		if (handler != null) {
		
			handler.removeCallbacks(runnable);
		
		}

		// Distruggo l'Activity
		finish();

	}

	private void alertCode() {

		// Carico la vista del componente Alert con l'input per il CODICE
		layout = View.inflate(this, R.layout.code_layout, null);
		editCode = layout.findViewById(R.id.editTextCode);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setPositiveButton(getString(R.string.continua),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Empty input closes the dialog with no effect. A wrong code starts the
						// alarm if it isn't already sounding.
						if (editCode.getText().toString().length() != 0) {

							try {

								codePass = Integer.parseInt(editCode.getText()
										.toString());

							} catch (NumberFormatException e) {

								// Troppe cifre per un int: non può essere il codice
								codePass = code + 1;
							}

							if (code == codePass) {

								stopAlert();

							} else {

								if(suona==false){

									suona();
									suona=true;

								}
							}
						}
					}
				});

		builder.setMessage(getString(R.string.dialogTitolo));
		builder.setIcon(0);

		builder.setView(layout);

		builder.setCancelable(false);
		builder.create();

		builder.show();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onAttachedToWindow() {

		Log.d("Alert", "version: " + Controllo.getVerAndroid());
		if (Controllo.getVerAndroid() <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {

			getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);

		}

		super.onAttachedToWindow();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {

			return true;

		} else {

			return super.onKeyDown(keyCode, event);
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {

		super.onStop();
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		mSensorManager.unregisterListener(this);

	}

	@Override
	protected void onRestart() {

		super.onRestart();
		// Riprendo quello che onStop ha fermato: il conto o il suono,
		// e l'ascolto del sensore se l'allarme non suona già
		if (numero > 0 || suona) {
			handler.postDelayed(runnable, 1000);
		}
		if (suona == false) {
			mSensorManager.registerListener(this, mSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Libero il generatore di toni e il lettore
		toneG.release();
		mediaPlayer.release();

	}

}
