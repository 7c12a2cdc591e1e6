/*
 * Lets the user enter, view and edit the two daily shifts of a seven-day week, stores them through
 * Horarios and keeps a running total of hours above or below a weekly contract. onCreate reads the
 * week's dates from the launching intent and wires the 28 time buttons and the contract spinner;
 * then mostrarUnTurno loads the stored week or, if that fails, opens the grid for entry. Each
 * picked time goes through ponerHora into the mH and mM grids, and calcularHoras turns the grids
 * plus the previous stored total into horasSemana, horasAcumuladas and totalAcumuladas. Saving or
 * updating writes seven rows; then buscarUltimoDomingo fixes the date range and amount that
 * ActualizarAsyncTask adds to later stored extras totals in the background. The grabando, editando
 * and actualizar flags decide which controls are clickable, whether Guardar inserts or updates,
 * and whether Back asks for confirmation.
 */
package com.sydemex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class NuevoTurno extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	
	/**
	 * Interstitial loaded in onCreate and shown by displayInterstitial once its listener reports
	 * that loading finished.
	 */
	private InterstitialAd anuncio;
	private AdView adView;

	/*** Google Analytics ***/
	private Tracker mTracker;
	
	// Vista para procesar el Bitmap en onOptionsItemSelected (Compartir)
    View content;
	
	Button botonResumen;
	Button botonGuardar;
	Button botonBorrar;
	Button botonEditar;
	Button botonContrato;
	Calendario calendario = new Calendario();
	/**
	 * Time buttons indexed [day][slot]: the day index follows the date triples in fecha, slots 0
	 * and 1 are entry and exit of the first shift, and slots 2 and 3 are entry and exit of the
	 * second.
	 */
	Button [][] boton = new Button [7][4];
	Spinner opcionHoras;
	/**
	 * Runs actualizarHorasExtras off the UI thread behind a non-cancelable spinner dialog, which
	 * onPreExecute shows and onPostExecute dismisses. It reads ultimoDomingo, inicio, fin and
	 * sumar, so it is only started right after buscarUltimoDomingo has set them.
	 */
	public class ActualizarAsyncTask extends AsyncTask <Void, Void, Void> {
		ProgressDialog dialogUpd;
		public ActualizarAsyncTask(){
			// Writes the shared mTitulo and mContenido fields that the mensaje callers also fill.
			mTitulo = getString(R.string.info);
			mContenido = getString(R.string.actualizando);
			dialogUpd = new ProgressDialog(NuevoTurno.this);
			dialogUpd.setTitle(mTitulo);  
			dialogUpd.setMessage(mContenido);  
			dialogUpd.setIcon(R.drawable.ic_launcher);  
			dialogUpd.setCancelable(false);
			dialogUpd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialogUpd.show();
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialogUpd.dismiss();
		}
		protected Void doInBackground(Void... params) {
			actualizarHorasExtras();
			return null;
		}
	}
	/**
	 * Rebuilt on each abrirHorario call so the listener captures the button that was pressed.
	 */
	TimePickerDialog.OnTimeSetListener mtpd;
	TimePicker timePicker;
	TimePickerDialog tpd;
	int horas;
	int minutos;
	/**
	 * Holds a contract code, not hours: it indexes contratos for the weekly hours and
	 * muestraContrato for the spinner position, and it is what gets stored with each day.
	 */
	int horasContrato = 0;
	/**
	 * Weekly hours per contract code; codes 0, 5, 6 and 7 give 0.
	 */
	int [] contratos = { 0, 15, 20, 30, 40, 0, 0, 0, 16, 24, 10, 25, 18, 35 };
	/**
	 * Spinner position to contract code; for example, position 5 ("20 horas") gives code 2, and
	 * contratos[2] is 20.
	 */
	int [] valorContrato = new int [] {0, 10, 1, 8, 12, 2, 9, 11, 3, 13, 4, 5, 6};
	/**
	 * Inverse of valorContrato, from code to spinner position: muestraContrato[2] is 5. Code 7 is
	 * never produced by valorContrato and maps to position 0.
	 */
	int [] muestraContrato = new int [] {0, 2, 5, 8, 10, 11, 12, 0, 3, 6, 1, 7, 4, 9};
	String [] cadena = {"Elija contrato", "10 horas", "15 horas", "16 horas", "18 horas", "20 horas", "24 horas", "25 horas", "30 horas", "35 horas", "40 horas", "Vacaciones", "Baja laboral"};
	/**
	 * Hour and minute of each slot, in the same [day][slot] layout as boton. Hour 0 marks an empty
	 * slot, and hours 0 to 5 are stored as 24 to 29 (see ponerHora).
	 */
	int [][] mH = new int [7][4];
	int [][] mM = new int [7][4];
	/**
	 * Filled from the intent in onCreate. fecha[0] selects what mostrarUnTurno does when loading
	 * fails (1 opens the grid for entry, 2 reports that nothing is stored). fecha[1] to fecha[21]
	 * are seven day, month, year triples, one per row of boton.
	 */
	int [] fecha = new int [22];
	double horasEntrada;
	double horasSalida;
	double horasSemana;
	double horasAcumuladas;
	double totalAcumuladas;
	/**
	 * Makes Guardar call actualizarDatos instead of guardarDatos, and makes buscarUltimoDomingo
	 * add a change rather than the week's own balance; editarTurno sets it, and so does the end of
	 * each background extras update.
	 */
	boolean actualizar = false;
	boolean correcto = false;
	/**
	 * editando and grabando mark unsaved edits or an unsaved new week; they keep the spinner
	 * usable in onItemSelected and make Back ask for confirmation.
	 */
	boolean editando = false;
	boolean grabando = false;
	boolean hazlo = false;
	
	// Nocturnas
	double horasNocturnas;
	/**
	 * Filled by Horarios calls; index 0, 1 and 2 are read as day, month and year, and index 3 of
	 * the two previous-date arrays as a running total.
	 */
	String [] fechaAnteriorTurno = new String [4];
	String [] fechaAnteriorExtras = new String [5];
	String [] fechaUltimoTurno = new String [4];
	String [] fechaSiguienteExtras = new String [5];

	// Acumular Horas Extras
	Date primerDomingo;
	Date ultimoDomingo;
	
	// Restar horas al actualizar
	double restarAcumuladas;
	
	// Hora nueva - Hora vieja
	double sumar;
	
	/**
	 * ultimoDomingo and primerDomingo as yyyymmdd numbers, which keep date order under plain
	 * comparison.
	 */
	long fin;
	long inicio;
	
	/**
	 * Set only by buscarUltimoDomingo; calcularHoras declares locals with the same names and
	 * leaves these untouched.
	 */
	long fechaturnos;
	long fechaextras;
	
	//onOptionsItemSelected
	CharSequence mTitulo;
	CharSequence mContenido;
	
	/**
	 * Created at construction with this activity as context; the methods below open it with abrir
	 * before their queries and close it with cerrar.
	 */
	Horarios horarios = new Horarios(this);

	/**
	 * mostrarUnTurno has to come last because it needs boton, opcionHoras and fecha in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rellenar);
		
		// onOptionsItemSelected
		content = findViewById(R.id.pantalla);
		
		// InterstitialAd
		anuncio = new InterstitialAd(this);
		anuncio.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		// Prepara el anuncio
		AdRequest adRequest = new AdRequest.Builder().build();
		anuncio.loadAd(adRequest);
		// Pantalla completa
		anuncio.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		
	    // Crea el banner, lo añade al layout y carga la petición.
	    adView = new AdView(this);
	    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
	    adView.setAdSize(AdSize.BANNER);
	    
	    LinearLayout layout = (LinearLayout)findViewById(R.id.anuncio);
	    // The banner goes into the R.id.anuncio container and reuses the same AdRequest as the
	    // interstitial.
	    layout.addView(adView);
	    adView.loadAd(adRequest);

	    // Obtain the shared Tracker instance.
	    AppController application = (AppController) getApplication();
	    mTracker = application.getDefaultTracker();
	    
	    botonBorrar = (Button) findViewById(R.id.btCancel);
	    botonBorrar.setOnClickListener(this);
	    
	    botonGuardar = (Button) findViewById(R.id.btGrabar);
	    botonGuardar.setOnClickListener(this);
	    
	    botonEditar = (Button) findViewById(R.id.btEditar);
	    botonEditar.setOnClickListener(this);
	    
	    botonResumen = (Button) findViewById(R.id.btResumen);
	    botonResumen.setOnClickListener(this);
	    
	    // 0
	    boton[0][0] = (Button) findViewById(R.id.btLTI);
	    boton[0][0].setOnClickListener(this);
	    boton[0][1] = (Button) findViewById(R.id.btLTF);
	    boton[0][1].setOnClickListener(this);	    
	    boton[0][2] = (Button) findViewById(R.id.btLNI);
	    boton[0][2].setOnClickListener(this);	    
	    boton[0][3] = (Button) findViewById(R.id.btLNF);
	    boton[0][3].setOnClickListener(this);	   
	    // 1
	    boton[1][0] = (Button) findViewById(R.id.btMTI);
	    boton[1][0].setOnClickListener(this);
	    boton[1][1] = (Button) findViewById(R.id.btMTF);
	    boton[1][1].setOnClickListener(this);	    
	    boton[1][2] = (Button) findViewById(R.id.btMNI);
	    boton[1][2].setOnClickListener(this);	
	    boton[1][3] = (Button) findViewById(R.id.btMNF);
	    boton[1][3].setOnClickListener(this);	    
	    // 2
	    boton[2][0] = (Button) findViewById(R.id.btXTI);
	    boton[2][0].setOnClickListener(this);
	    boton[2][1] = (Button) findViewById(R.id.btXTF);
	    boton[2][1].setOnClickListener(this);	    
	    boton[2][2] = (Button) findViewById(R.id.btXNI);
	    boton[2][2].setOnClickListener(this);	
	    boton[2][3] = (Button) findViewById(R.id.btXNF);
	    boton[2][3].setOnClickListener(this);	    
	    // 3
	    boton[3][0] = (Button) findViewById(R.id.btJTI);
	    boton[3][0].setOnClickListener(this);
	    boton[3][1] = (Button) findViewById(R.id.btJTF);
	    boton[3][1].setOnClickListener(this);	    
	    boton[3][2] = (Button) findViewById(R.id.btJNI);
	    boton[3][2].setOnClickListener(this);	
	    boton[3][3] = (Button) findViewById(R.id.btJNF);
	    boton[3][3].setOnClickListener(this);	    
	    // 4
	    boton[4][0] = (Button) findViewById(R.id.btVTI);
	    boton[4][0].setOnClickListener(this);
	    boton[4][1] = (Button) findViewById(R.id.btVTF);
	    boton[4][1].setOnClickListener(this);	    
	    boton[4][2] = (Button) findViewById(R.id.btVNI);
	    boton[4][2].setOnClickListener(this);	
	    boton[4][3] = (Button) findViewById(R.id.btVNF);
	    boton[4][3].setOnClickListener(this);	    
	    // 5
	    boton[5][0] = (Button) findViewById(R.id.btSTI);
	    boton[5][0].setOnClickListener(this);
	    boton[5][1] = (Button) findViewById(R.id.btSTF);
	    boton[5][1].setOnClickListener(this);	    
	    boton[5][2] = (Button) findViewById(R.id.btSNI);
	    boton[5][2].setOnClickListener(this);	
	    boton[5][3] = (Button) findViewById(R.id.btSNF);
	    boton[5][3].setOnClickListener(this);	    
	    // 6
	    boton[6][0] = (Button) findViewById(R.id.btDTI);
	    boton[6][0].setOnClickListener(this);
	    boton[6][1] = (Button) findViewById(R.id.btDTF);
	    boton[6][1].setOnClickListener(this);	    
	    boton[6][2] = (Button) findViewById(R.id.btDNI);
	    boton[6][2].setOnClickListener(this);	
	    boton[6][3] = (Button) findViewById(R.id.btDNF);
	    boton[6][3].setOnClickListener(this);
	    
	    fecha = getIntent().getIntArrayExtra(Calendario.laFecha);
	    
	    // The title spans the first date triple (fecha[1..3]) to the last (fecha[19..21]), each
	    // printed as day/month/year.
	    setTitle(fecha[1]+"/"+fecha[2]+"/"+fecha[3]+" "+getString(R.string.iAl)+" "+fecha[19]+"/"+fecha[20]+"/"+fecha[21]);
	    
	    // Positions follow cadena; onItemSelected turns a position into a contract code through
	    // valorContrato.
	    ArrayAdapter <String> adaptador = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cadena);
	    opcionHoras = (Spinner) findViewById(R.id.spHoras);
	    opcionHoras.setOnItemSelectedListener(this);
	    opcionHoras.setAdapter(adaptador);
	    
	    mostrarUnTurno();
	}
	
	public void displayInterstitial() {
		if (anuncio.isLoaded()) {
			anuncio.show();
		}
	}

	/**
	 * Each click ends in calcularHoras, including the 28 time buttons routed to abrirHorario. For
	 * those, the picker is asynchronous, so this first run happens before a time is chosen, and
	 * onTimeSet recalculates afterwards.
	 */
	public void onClick(View pulsador) {
		switch(pulsador.getId()) {
		case R.id.btResumen: {
			resumenHoras();
			break;
		}
		case R.id.btGrabar: {
			// actualizar is true after editarTurno or after a first save's background update, so
			// later presses rewrite the stored week instead of inserting it again.
			if (actualizar == true) {
				actualizarDatos();
			} else {
				guardarDatos();
			}
			break;
		}
		case R.id.btCancel: {
			mensajeBorrar("INFO", "");
			break;	
		}
		case R.id.btEditar: {
			editarTurno();
			break;
		}
		default: {
			abrirHorario(pulsador);
			break;				
		}
		}
		calcularHoras();
	}
	
	/**
	 * Renders the R.id.pantalla view through its drawing cache, writes it as trabajo.png at the
	 * root of external storage and offers it through an ACTION_SEND chooser. If writing fails, the
	 * exception text is shown and no share starts.
	 */
	@SuppressLint("SdCardPath")
	public void capturarPantalla(){
		/* Usamos la View para compartir */
		content.setDrawingCacheEnabled(true);
		/* Guardame el bitmap creado */
	    Bitmap bitmap = content.getDrawingCache();
	    /* Imprimimos en tarjeta */
	    File file = new File(Environment.getExternalStorageDirectory()+"/trabajo.png");
		try {
			file.createNewFile();
	    	FileOutputStream ostream = new FileOutputStream(file);
	    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
	    	ostream.close();
			CharSequence mensajito = getString(R.string.captura);
	    	Toast.makeText(getBaseContext(), mensajito, Toast.LENGTH_SHORT).show();
	    } catch (Exception e) {
	    	Toast.makeText(getBaseContext(),e.toString(), Toast.LENGTH_SHORT).show();
	    	return;
	    }

	    // onOptionsItemSelected
		Intent compartir = new Intent(Intent.ACTION_SEND);
		compartir.setType("image/png");
		compartir.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		CharSequence mensajito = getString(R.string.comparti);
		startActivity(Intent.createChooser(compartir,mensajito));
	}
	
	/**
	 * Same flow as guardarDatos, but it rewrites the seven stored days with editTurno. Each day
	 * gets its own nocturnal hours but the same totalAcumuladas, which calcularHoras must have
	 * refreshed after the last change. On success, editing ends and later extras rows are shifted
	 * by the change from restarAcumuladas.
	 */
	private void actualizarDatos() {
		
		comprobar();
		
		if(correcto==true) {
			
			boolean actualizado = true;
			
			try {
				
				// f walks the date triples: day i uses fecha[f], fecha[f+1] and fecha[f+2], so f
				// takes the values 1, 4, 7 and so on up to 19.
				int f = 1;
				
				horarios.abrir();
				for(int i=0;i<7; i++)
	    		{    			
	    			horasNocturnas = nocturnidades(mH[i][0], mM[i][0], mH[i][1], mM[i][1], mH[i][2], mM[i][2], mH[i][3], mM[i][3]);
					horarios.editTurno(fecha[f], fecha[f+1], fecha[f+2], mH[i][0], mM[i][0], mH[i][1], mM[i][1], mH[i][2], mM[i][2], mH[i][3], mM[i][3], horasContrato, horasNocturnas, totalAcumuladas);
					f = f+3;
	    		}
				horarios.cerrar();
	    		desactivaBotones();
				botonGuardar.setEnabled(false);
	    		botonBorrar.setEnabled(false);
	    		botonEditar.setEnabled(true);
			} catch (Exception ex) {
	    		actualizado = false;
				mTitulo = getString(R.string.erroractualizar);
				mContenido = ex.toString();
	    		mensaje(mTitulo, mContenido);
		    		
			} finally {
		    	if (actualizado == true){
		    		editando = false;
		    		// Date takes years since 1900 and a 0-based month, hence the -1900 and -1;
		    		// this is the week's last day, and buscarUltimoDomingo turns it into inicio.
		    		primerDomingo = new Date(fecha[21]-1900, fecha[20]-1, fecha[19]);
		    		buscarUltimoDomingo();
		    		new ActualizarAsyncTask().execute();
		    	}
			}
		}
	}
	
	/**
	 * Saves the current running total before any change, so buscarUltimoDomingo can compute sumar
	 * as the new total minus the old. For example, 5.0 before and 7.5 after gives 2.5 to add to
	 * each later extras row.
	 */
	private void editarTurno() {
		
		restarAcumuladas = totalAcumuladas;
		
		editando = true;
		
		activaBotones();
		
		actualizar = true;
		
		botonEditar.setEnabled(false);
		botonGuardar.setEnabled(true);
		botonBorrar.setEnabled(false);
	}

	/**
	 * Recalculates first so the dialog shows the weekly hours, the difference from the contract
	 * and the running total for the grid as it stands.
	 */
	private void resumenHoras(){
		
		calcularHoras();
		
		mTitulo = getString(R.string.resumenhoras);
		mContenido = getString(R.string.hora)+" "+horasSemana+"\n"+getString(R.string.acumula)+" "+horasAcumuladas+"\n"+System.getProperty("line.separator")+getString(R.string.extras)+" "+totalAcumuladas;
		
		mensaje(mTitulo, mContenido);
	}
	
	/**
	 * Clears each slot's text and resets it to the empty value 0. The recalculation then makes the
	 * week's balance minus the contract hours, or 0 for codes 5 and 6.
	 */
	public void todoEnBlanco(){
		for(int i=0;i<7; i++){
			for(int j=0;j<4; j++){
				boton[i][j].setText("");
				mH[i][j] = 0;
				mM[i][j] = 0;
			}
		}
		calcularHoras();
	}
	
	/**
	 * Hours 0..5 are stored as 24..29 so that a shift crossing midnight still has its exit after
	 * its entry. For example, 22:00 to 02:00 is stored as 22 and 26, which is 4 hours. Midnight
	 * becomes 24, so it is not mistaken for an empty slot. An exit whose entry is stored as 24+
	 * is stored as 24+ too, so 05:00 to 10:00 is 29 and 34, which is 5 hours.
	 */
	public void ponerHora (Button [][] botones,int h, int m,int n, int i, View pulsador){
		
		botones[n][i].setText(h + ":"+ String.format("%02d", m));
		h = (h==0||h==1||h==2||h==3||h==4||h==5||(i%2==1&&mH[n][i-1]>=24)) ? h+24 : h;
		mH[n][i] = h;
		mM[n][i] = m;
		// When an entry changes, an exit already stored from 6:00 on is rebased to match it: entry
		// 03:00 (27) turns a stored exit of 12 into 36, and entry 10 turns 36 back into 12. Exits
		// stored as 24 to 29 and an empty exit (0) are left as they are.
		if (i%2==0 && mH[n][i+1]%24>5) mH[n][i+1] = mH[n][i+1]%24 + (h>=24 ? 24 : 0);
		// Only quarter hours are accepted. Any other minute shows a warning and reopens the picker
		// for the same button, while the time just picked stays in mH and mM until it is replaced
		// or cleared.
		if (m!=0 && m!=15 && m!=30 && m!=45) {
			CharSequence minutos30 = getString(R.string.minutos30);
			Toast.makeText(getBaseContext(), minutos30, Toast.LENGTH_LONG).show();
			abrirHorario(pulsador);
		}
	}
	
	/**
	 * Opens a 24-hour picker starting at horas:minutos. onTimeSet maps the pressed button's id to
	 * its [day][slot] and stores the time through ponerHora. The negative button instead blanks
	 * that button and resets its slot to the empty value 0. Both paths end in calcularHoras.
	 */
	public void abrirHorario(final View pulsador) {

		mtpd = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int h, int m) {
				switch(pulsador.getId()) {
				case R.id.btLTI: {
					ponerHora(boton, h, m, 0, 0, pulsador);
					break;
				}
				case R.id.btLTF: {
					ponerHora(boton, h, m, 0, 1, pulsador);
					break;				}
				case R.id.btLNI: {
					ponerHora(boton, h, m, 0, 2, pulsador);
					break;				}
				case R.id.btLNF: {
					ponerHora(boton, h, m, 0, 3, pulsador);
					break;				}
				case R.id.btMTI: {
					ponerHora(boton, h, m, 1, 0, pulsador);
					break;				}
				case R.id.btMTF: {
					ponerHora(boton, h, m, 1, 1, pulsador);
					break;				}
				case R.id.btMNI: {
					ponerHora(boton, h, m, 1, 2, pulsador);
					break;				}
				case R.id.btMNF: {
					ponerHora(boton, h, m, 1, 3, pulsador);
					break;				}
				case R.id.btXTI: {
					ponerHora(boton, h, m, 2, 0, pulsador);
					break;				}
				case R.id.btXTF: {
					ponerHora(boton, h, m, 2, 1, pulsador);
					break;				}
				case R.id.btXNI: {
					ponerHora(boton, h, m, 2, 2, pulsador);
					break;				}
				case R.id.btXNF: {
					ponerHora(boton, h, m, 2, 3, pulsador);
					break;				}
				case R.id.btJTI: {
					ponerHora(boton, h, m, 3, 0, pulsador);
					break;				}
				case R.id.btJTF: {
					ponerHora(boton, h, m, 3, 1, pulsador);
					break;				}
				case R.id.btJNI: {
					ponerHora(boton, h, m, 3, 2, pulsador);
					break;				}
				case R.id.btJNF: {
					ponerHora(boton, h, m, 3, 3, pulsador);
					break;				}
				case R.id.btVTI: {
					ponerHora(boton, h, m, 4, 0, pulsador);
					break;				}
				case R.id.btVTF: {
					ponerHora(boton, h, m, 4, 1, pulsador);
					break;				}
				case R.id.btVNI: {
					ponerHora(boton, h, m, 4, 2, pulsador);
					break;				}
				case R.id.btVNF: {
					ponerHora(boton, h, m, 4, 3, pulsador);
					break;				}
				case R.id.btSTI: {
					ponerHora(boton, h, m, 5, 0, pulsador);
					break;				}
				case R.id.btSTF: {
					ponerHora(boton, h, m, 5, 1, pulsador);
					break;				}
				case R.id.btSNI: {
					ponerHora(boton, h, m, 5, 2, pulsador);
					break;				}
				case R.id.btSNF: {
					ponerHora(boton, h, m, 5, 3, pulsador);
					break;				}
				case R.id.btDTI: {
					ponerHora(boton, h, m, 6, 0, pulsador);
					break;				}
				case R.id.btDTF: {
					ponerHora(boton, h, m, 6, 1, pulsador);
					break;				}
				case R.id.btDNI: {
					ponerHora(boton, h, m, 6, 2, pulsador);
					break;				}
				case R.id.btDNF: {
					ponerHora(boton, h, m, 6, 3, pulsador);
					break;				}
				}
				calcularHoras();
			}
		};
		
	tpd = new TimePickerDialog(this,mtpd,horas,minutos,true);
	
	tpd.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel",new DialogInterface.OnClickListener(){
				
		public void onClick (DialogInterface dialog,int i) {
			// Each test below compares against findViewById(...).getId(), which is the same
			// resource id, so only the pressed button's slot is reset.
			if (i==DialogInterface.BUTTON_NEGATIVE) {				
				((TextView) pulsador).setText("");
				// 0
				if (pulsador.getId() == findViewById(R.id.btLTI).getId()) {
					mH[0][0] = 0;mM[0][0] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btLTF).getId()) {
					mH[0][1] = 0;mM[0][1] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btLNI).getId()) {
					mH[0][2] = 0;mM[0][2] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btLNF).getId()) {
					mH[0][3] = 0;mM[0][3] = 0;
				}
				// 1
				if (pulsador.getId() == findViewById(R.id.btMTI).getId()) {
					mH[1][0] = 0;mM[1][0] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btMTF).getId()) {
					mH[1][1] = 0;mM[1][1] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btMNI).getId()) {
					mH[1][2] = 0;mM[1][2] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btMNF).getId()) {
					mH[1][3] = 0;mM[1][3] = 0;
				}
				// 2
				if (pulsador.getId() == findViewById(R.id.btXTI).getId()) {
					mH[2][0] = 0;mM[2][0] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btXTF).getId()) {
					mH[2][1] = 0;mM[2][1] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btXNI).getId()) {
					mH[2][2] = 0;mM[2][2] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btXNF).getId()) {
					mH[2][3] = 0;mM[2][3] = 0;
				}
				// 3
				if (pulsador.getId() == findViewById(R.id.btJTI).getId()) {
					mH[3][0] = 0;mM[3][0] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btJTF).getId()) {
					mH[3][1] = 0;mM[3][1] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btJNI).getId()) {
					mH[3][2] = 0;mM[3][2] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btJNF).getId()) {
					mH[3][3] = 0;mM[3][3] = 0;
				}
				// 4
				if (pulsador.getId() == findViewById(R.id.btVTI).getId()) {
					mH[4][0] = 0;mM[4][0] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btVTF).getId()) {
					mH[4][1] = 0;mM[4][1] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btVNI).getId()) {
					mH[4][2] = 0;mM[4][2] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btVNF).getId()) {
					mH[4][3] = 0;mM[4][3] = 0;
				}
				// 5
				if (pulsador.getId() == findViewById(R.id.btSTI).getId()) {
					mH[5][0] = 0;mM[5][0] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btSTF).getId()) {
					mH[5][1] = 0;mM[5][1] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btSNI).getId()) {
					mH[5][2] = 0;mM[5][2] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btSNF).getId()) {
					mH[5][3] = 0;mM[5][3] = 0;
				}
				// 6
				if (pulsador.getId() == findViewById(R.id.btDTI).getId()) {
					mH[6][0] = 0;mM[6][0] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btDTF).getId()) {
					mH[6][1] = 0;mM[6][1] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btDNI).getId()) {
					mH[6][2] = 0;mM[6][2] = 0;
				}
				if (pulsador.getId() == findViewById(R.id.btDNF).getId()) {
					mH[6][3] = 0;mM[6][3] = 0;
				}
			}
			calcularHoras();
		}
	});
	tpd.show();
	}
	
	/**
	 * Weekly hours are the total exit time minus the total entry time over all 14 shifts. Hours 0
	 * to 4 get 24 added, so an empty pair (0 and 0) adds 24 to both sums and cancels out; hours
	 * stored by ponerHora are already 24 or more. The week's difference from the contract is then
	 * added to the latest earlier stored total.
	 */
	public void calcularHoras(){
		
		horasEntrada = 0.0;
		horasSalida = 0.0;
		horasSemana = 0.0;
		horasAcumuladas = 0.0;
		totalAcumuladas = 0.0;
		
		int minutosEntrada = 0;
		int minutosSalida = 0;
		
		int hEntrada, hSalida;

		for(int i=0;i<7; i++) {
			// Example: Monday 8:00 to 14:30 alone gives entries of 8 + 13*24 and exits of 14 +
			// 13*24 with 30 exit minutes, so horasSemana is 6.5; with code 2 (20 h),
			// horasAcumuladas is -13.5.
			for(int j=0;j<4; j=j+2) {
				hEntrada = mH[i][j];
				hSalida = mH[i][j+1];
				hEntrada = (hEntrada==0||hEntrada==1||hEntrada==2||hEntrada==3||hEntrada==4) ? hEntrada+24 : hEntrada;
				hSalida = (hSalida==0||hSalida==1||hSalida==2||hSalida==3||hSalida==4) ? hSalida+24 : hSalida;
				horasEntrada += hEntrada;
				minutosEntrada += mM[i][j];
				horasSalida += hSalida;
				minutosSalida += mM[i][j+1];
			}
		}
		// las horas completas de los minutos sumados
		horasEntrada += minutosEntrada/60;
		horasSalida += minutosSalida/60;
		
		// el resto de los minutos de la jornada
		if(minutosEntrada%60==45) horasEntrada += .75;
		if(minutosEntrada%60==30) horasEntrada += .5;
		if(minutosEntrada%60==15) horasEntrada += .25;
		
		if(minutosSalida%60==45) horasSalida += .75;
		if((minutosSalida)%60==30) horasSalida += .5;
		if((minutosSalida)%60==15) horasSalida += .25;

		horasSemana = (horasSalida - horasEntrada);
		// contratos[horasContrato] is 0 for codes 0, 5, 6 and 7, so in those cases the whole week
		// counts as balance.
		horasAcumuladas = horasSemana - contratos[horasContrato];
		
		try {
			horarios.abrir();
			
			// The previous stored turn is looked up from the week's first day, and the previous
			// extras row from its last day.
			fechaAnteriorTurno = horarios.mayorAnterior(fecha[1],fecha[2],fecha[3]);
			fechaAnteriorExtras = horarios.anteriorHorasExtras(fecha[19], fecha[20], fecha[21]);
			
			// Dates are compared as yyyymmdd numbers; a missing or unparsable array counts as 0,
			// which is earlier than any real date.
			long fechaextras;
			try{
				fechaextras = (Long.parseLong(fechaAnteriorExtras[2]) * 10000 + Long.parseLong(fechaAnteriorExtras[1]) *100 + Long.parseLong(fechaAnteriorExtras[0]));
			} catch (Exception ex) {
				fechaextras = 0;
			}
			
			long fechaturnos;
			try{
				fechaturnos = (Long.parseLong(fechaAnteriorTurno[2]) * 10000 + Long.parseLong(fechaAnteriorTurno[1]) * 100 + Long.parseLong(fechaAnteriorTurno[0]));
			} catch (Exception ex) {
				fechaturnos = 0;
			}
			
			// On a tie, the extras row wins. If anything in this block throws, totalAcumuladas
			// stays at 0, so the total becomes just this week's balance.
			if (fechaextras >= fechaturnos) {
				totalAcumuladas = Double.parseDouble(fechaAnteriorExtras[3]);
			} else {
				totalAcumuladas = Double.parseDouble(fechaAnteriorTurno[3]);
			}
			
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				horarios.cerrar();
			}
		totalAcumuladas += horasAcumuladas;
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// Contract codes 5 and 6 clear the whole week and lock the time buttons. While the week is
		// being entered or edited, the spinner stays open and another contract unlocks them.
		horasContrato = valorContrato[position];
		if (horasContrato == 5 || horasContrato == 6) {
			todoEnBlanco();
			desactivaBotones();
			botonBorrar.setClickable(false);
			opcionHoras.setClickable(grabando || editando);
		} else if (grabando || editando) {
			activaBotones();
			botonBorrar.setClickable(true);
		}
		// Recalculates because the contract code changes horasAcumuladas even when the grid is
		// untouched.
		calcularHoras();
	}
	
	/**
	 * Sets correcto and shows a dialog for the problem found. With no contract code, only the info
	 * dialog appears. Otherwise each shift needs both ends or neither, no entry may come after its
	 * exit, and at least one shift must exist. Codes 5 and 6 skip these checks, but the entry and
	 * exit counts must still match.
	 */
	public void comprobar() {
		correcto = true;
		if (horasContrato == 0) {
			mTitulo = getString(R.string.info);
			mContenido = getString(R.string.tipoContrato);
    		mensaje(mTitulo, mContenido);
			correcto = false;
		} else {
			// Comprueba que cada turno tenga entrada y salida y que la entrada no sea posterior a la salida
			int turnosEntrada = 0;
			int turnosSalida = 0;
			for(int i=0;i<7; i++) {
				for(int j=0;j<4; j=j+2) {
					if (mH[i][j] != 0) turnosEntrada++;
					if (mH[i][j+1] != 0) turnosSalida++;
					// Comparing stored hours works across midnight because early hours are stored
					// as 24 to 29: 22:00 to 02:00 is 22 against 26.
					if (mH[i][j]>mH[i][j+1]) correcto=false;
					if (mH[i][j]==mH[i][j+1] && mM[i][j]>mM[i][j+1]) correcto=false;
				}
			}
			if (turnosEntrada == 0 && turnosSalida==0) correcto = false;
			// Si el tipo de contrato es Vacaciones o baja
			if (horasContrato==5 || horasContrato==6) correcto = true;
			if (correcto==true && turnosEntrada==turnosSalida) {
				correcto = true;
			} else {
				mTitulo = getString(R.string.error);
				mContenido = getString(R.string.turnoincorrecto);
				mensaje(mTitulo, mContenido);
				correcto = false;
			}
		}
	}
	
	/**
	 * Counts hours from 22 on for the two shifts of one day, using stored hours, so 02:00 is 26. A
	 * shift whose entry is 22 or more counts whole, which includes entries from 00:00 to 05:59
	 * stored as 24 to 29. A shift that only ends at 22 or later counts from 22 to its exit. Only
	 * :30 adds half an hour. Example: 20:00 to 02:30 (20 and 26.5) gives 4.5; an empty shift gives
	 * 0.
	 */
	public double nocturnidades(int horaIT1, int minutoIT1, int horaFT1, int minutoFT1, int horaIT2, int minutoIT2, int horaFT2, int minutoFT2) {
		
		double horas = 0;
		double entradaT1 = 0;
		double salidaT1 = 0;
		double entradaT2 = 0;
		double salidaT2 = 0;
		
		if (minutoIT1 == 30) entradaT1 = 0.5;
		if (minutoFT1 == 30) salidaT1 = 0.5;
		if (minutoIT2 == 30) entradaT2 = 0.5;
		if (minutoFT2 == 30) salidaT2 = 0.5;
		
		entradaT1 += horaIT1;
		salidaT1 += horaFT1;
		entradaT2 += horaIT2;
		salidaT2 += horaFT2;
		
		if(horaIT1 >= 22){
			horas += salidaT1 - entradaT1;
		} else if (horaFT1 >= 22) {
			horas += salidaT1 - 22;
		}
		
		if(horaIT2 >= 22){
			horas += salidaT2 - entradaT2;
		} else if (horaFT2 >= 22) {
			horas += salidaT2 - 22;
		}
		return horas;
	}

	/**
	 * Validates with comprobar, then inserts one row per day with setTurno, each carrying its own
	 * nocturnal hours and the totalAcumuladas from the last calcularHoras. After a successful
	 * insert, the grid is locked, grabando is cleared, and buscarUltimoDomingo followed by
	 * ActualizarAsyncTask adds this week's balance to the extras rows dated after the week.
	 */
	public void guardarDatos() {
		comprobar();
		if(correcto==true) {
			
			boolean funciona = true;
			
			try {
				horarios.abrir();
				int f = 1;
				for(int i=0;i<7; i++) {    			
	    			horasNocturnas = nocturnidades(mH[i][0], mM[i][0], mH[i][1], mM[i][1], mH[i][2], mM[i][2], mH[i][3], mM[i][3]);
					horarios.setTurno(fecha[f], fecha[f+1], fecha[f+2], mH[i][0], mM[i][0], mH[i][1], mM[i][1], mH[i][2], mM[i][2], mH[i][3], mM[i][3], horasContrato, horasNocturnas, totalAcumuladas);
					f = f+3;
	    		}
				horarios.cerrar();
				desactivaBotones();
				
				botonGuardar.setEnabled(false);
	    		botonBorrar.setEnabled(false);
	    		botonEditar.setEnabled(true);
			} catch (Exception ex) {
				funciona = false;
				mTitulo = getString(R.string.error);
				mContenido = ex.toString();
				mensaje(mTitulo, mContenido);
			} finally {
		    	if (funciona == true){
		    		grabando = false;
					primerDomingo = new Date(fecha[21]-1900, fecha[20]-1, fecha[19]);
					buscarUltimoDomingo();
		    		new ActualizarAsyncTask().execute();
		    	}
			}
		}
		calcularHoras();
	}

	/**
	 * Prepares the fields that ActualizarAsyncTask reads. It fetches the last stored turn and the
	 * next extras row after the week's sixth day (fecha[16..18]). The walk starts from the extras
	 * date when one exists and is earlier than the last turn, otherwise from the last turn. If the
	 * lookup fails, a dialog is shown and ultimoDomingo keeps its old value.
	 */
	private void buscarUltimoDomingo() {
		
		boolean funciona = true;
		
		try {
			horarios.abrir();
			fechaUltimoTurno = horarios.getLast();
			fechaSiguienteExtras = horarios.siguienteHorasExtras(fecha[16], fecha[17], fecha[18]);
			horarios.cerrar();
		} catch (Exception e) {
			e.printStackTrace();
			funciona = false;
		} finally {
			if (funciona) {
				try{
					fechaturnos = (Long.parseLong(fechaUltimoTurno[2]) * 10000 + Long.parseLong(fechaUltimoTurno[1]) * 100 + Long.parseLong(fechaUltimoTurno[0]));
				} catch (Exception ex) {
					fechaturnos = 0;
				}
				
				try{
					fechaextras = (Long.parseLong(fechaSiguienteExtras[2]) * 10000 + Long.parseLong(fechaSiguienteExtras[1]) * 100 + Long.parseLong(fechaSiguienteExtras[0]));
				} catch (Exception ex) {
					fechaextras = 0;
				}
				if (fechaextras > 0 && fechaextras < fechaturnos) {
					ultimoDomingo = new Date(Integer.parseInt(fechaSiguienteExtras[2])-1900, Integer.parseInt(fechaSiguienteExtras[1])-1, Integer.parseInt(fechaSiguienteExtras[0]));
				} else {
					ultimoDomingo = new Date(Integer.parseInt(fechaUltimoTurno[2])-1900, Integer.parseInt(fechaUltimoTurno[1])-1, Integer.parseInt(fechaUltimoTurno[0]));
				}
			} else {
				mTitulo = getString(R.string.info);
				mContenido = getString(R.string.fechaincorrecta);
				mensaje(mTitulo, mContenido);
			}
		}
		try{
			// A null ultimoDomingo throws here and leaves fin at 0, so actualizarHorasExtras skips
			// its loop because inicio is positive.
			fin = ((ultimoDomingo.getYear()+1900) * 10000 + (ultimoDomingo.getMonth()+1) *100 + ultimoDomingo.getDate());
		} catch (Exception ex) {
			fin = 0;
		}
			
		try{
			inicio = ((primerDomingo.getYear()+1900) * 10000 + (primerDomingo.getMonth()+1) *100 + primerDomingo.getDate());
		} catch (Exception ex) {
			inicio = 0;
		}
		
		// A first save adds the week's own balance; after editarTurno, only the new total minus
		// restarAcumuladas is added.
		if (actualizar == false) {
			sumar = horasAcumuladas;
		} else {
			sumar = totalAcumuladas - restarAcumuladas;
		}
	}

	/**
	 * Runs in the background. Walking back from ultimoDomingo through calendario.domingoAnterior,
	 * it adds sumar to the extras total stored at each date later than inicio, so the week's own
	 * last day is not touched. A date that calendario.esSabado flags is first moved with
	 * pasaSabadoDomingo. A failure on one date is printed and the walk goes on.
	 */
	private void actualizarHorasExtras() {
		
		if (fin > inicio) {
			// The first date is processed without a new check because fin > inicio was just
			// tested; the loop stops once the stepped-back date is at or before inicio.
			do {    		
				try {
					horarios.abrir();
					// Comprueba que el domingo no sea sabado.
					if (calendario.esSabado(ultimoDomingo.getDate(), ultimoDomingo.getMonth(), ultimoDomingo.getYear())){
						ultimoDomingo=calendario.pasaSabadoDomingo(ultimoDomingo.getDate(), ultimoDomingo.getMonth(), ultimoDomingo.getYear());
					}
					// Horarios takes a 1-based month and a full year, while the calendario calls
					// take the raw Date values.
					double acu = horarios.getExtras(ultimoDomingo.getDate(),ultimoDomingo.getMonth()+1,ultimoDomingo.getYear()+1900);
					acu = acu + sumar;
					horarios.actualizarExtras(ultimoDomingo.getDate(),ultimoDomingo.getMonth()+1,ultimoDomingo.getYear()+1900, acu);
					horarios.cerrar();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					ultimoDomingo = calendario.domingoAnterior (ultimoDomingo.getDate(),ultimoDomingo.getMonth(),ultimoDomingo.getYear());
				} catch (Exception e) {
					e.printStackTrace();
				}

				try{
					fin = ((ultimoDomingo.getYear()+1900) * 10000 + (ultimoDomingo.getMonth()+1) *100 + ultimoDomingo.getDate());
				} catch (Exception ex) {
					fin=0;
				}			

			} while (inicio<fin);
		}
		// Set even when nothing was walked, so the next Guardar press goes to actualizarDatos.
		actualizar = true;
	}
	
	/**
	 * Plain alert whose OK button only closes it; show does not block, so code after a call keeps
	 * running.
	 */
	public void mensaje(CharSequence titulo, CharSequence contenido){
		AlertDialog mensaje = new AlertDialog.Builder(this).create();
		mensaje.setTitle(titulo);
		mensaje.setMessage(contenido);
		mensaje.setIcon(R.drawable.ic_launcher);
		mensaje.setButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//EN BLANCO
    		}
		});

		mensaje.show();
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
		// NADA
	}
	
	/**
	 * Loads the seven stored days: columns 4 to 11 of each row are the four hour and minute pairs,
	 * and column 12 is the contract code, taken from the last row. If every row loads, the grid is
	 * shown read-only with Guardar and Borrar disabled. A failure leads to the catch, where
	 * fecha[0] decides between opening the grid for entry and reporting that nothing is stored.
	 */
	public void mostrarUnTurno(){
		
		try {
			horarios.abrir();
			int f = 1;
			String [] dev = null;
			for(int i=0;i<7; i++){
				dev = horarios.getTurno(fecha[f], fecha[f+1], fecha[f+2]);
				mH[i][0] = Integer.parseInt(dev[4]);
				mM[i][0] = Integer.parseInt(dev[5]);
				mH[i][1] = Integer.parseInt(dev[6]);
				mM[i][1] = Integer.parseInt(dev[7]);
				mH[i][2] = Integer.parseInt(dev[8]);
				mM[i][2] = Integer.parseInt(dev[9]);
				mH[i][3] = Integer.parseInt(dev[10]);
				mM[i][3] = Integer.parseInt(dev[11]);
				f=f+3;
			}
			horarios.cerrar();
			
			// Stored hours of 24 and up are shown minus 24; an exit is shown only when its entry
			// is non-zero.
			for(int j=0;j<7;j++){
				for(int k=0;k<4;k=k+2){
					if(mH[j][k] !=0) {
						boton[j][k].setText(mH[j][k] + ":" + String.format("%02d", mM[j][k]));
						if(mH[j][k] >= 24) {
							boton[j][k].setText((mH[j][k] - 24) + ":" + String.format("%02d", mM[j][k]));
						} else {
							boton[j][k].setText(mH[j][k] + ":" + String.format("%02d", mM[j][k]));
						}
						if(mH[j][k+1] >= 24) {
							boton[j][k+1].setText((mH[j][k+1] - 24) + ":" + String.format("%02d", mM[j][k+1]));
						} else {
							boton[j][k+1].setText(mH[j][k+1] + ":" + String.format("%02d", mM[j][k+1]));
						}
					}
				}
			}
			horasContrato = Integer.parseInt(dev[12]);
			// muestraContrato turns the stored code back into its spinner position, for example
			// code 2 into position 5.
			opcionHoras.setSelection(muestraContrato[horasContrato]);
			calcularHoras();
			desactivaBotones();
			botonGuardar.setEnabled(false);
			botonBorrar.setEnabled(false);
			
		} catch (Exception e) {
			if (fecha[0] == 1) {
				activaBotones();
				// Marks an unsaved new week, which keeps the spinner usable and makes Back ask for
				// confirmation.
				grabando = true;
				botonEditar.setEnabled(false);
			}
			if (fecha[0] == 2) {
				mTitulo = getString(R.string.info);
				mContenido = getString(R.string.noalmacenado);
				mensaje(mTitulo, mContenido);
				desactivaBotones();
				botonGuardar.setEnabled(false);
	    		botonBorrar.setEnabled(false);
	    		botonEditar.setEnabled(false);
			}
		}
	}
	
	/**
	 * Locks all 28 time buttons and the spinner through setClickable, leaving their enabled state
	 * alone.
	 */
	private void desactivaBotones() {
		for(int i=0; i<7; i++) {
			for(int j=0; j<4; j++) {
				boton[i][j].setClickable(false);
			}
		}
		opcionHoras.setClickable(false);
	}
	
	public void activaBotones() {
		for(int i=0; i<7; i++) {
			for(int j=0; j<4; j++) {
				boton[i][j].setClickable(true);
			}
		}
		opcionHoras.setClickable(true);
	}
	
	/**
	 * Back is consumed here. With unsaved input (grabando or editando), a confirmation dialog
	 * decides whether to finish; otherwise the activity finishes at once. Other keys go to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean limpio = true;
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		if (grabando || editando) {
    			//hacer preguntas
    			new AlertDialog.Builder(NuevoTurno.this).setIcon(R.drawable.ic_launcher).setTitle(R.string.info).
    			setMessage(R.string.cambiosnoguardados).setNegativeButton(R.string.no, null).setPositiveButton(R.string.si, 
    			new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					finish();
    				}
    			}).show();
    		} else {
    			finish();
    		}
    	} else {
    		limpio = super.onKeyDown(keyCode, event);
    	}
        return limpio;
    }
	
	public void mensajeBorrar(String titulo, String texto){
		
		new AlertDialog.Builder(NuevoTurno.this).setTitle(R.string.info)
		.setMessage(R.string.borrarTodo).setIcon(R.drawable.ic_launcher)
		.setNegativeButton(R.string.no, null)
		.setPositiveButton(R.string.si, 
		new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				todoEnBlanco();
			}
		}).show();
	}
	
	/**
	 * The banner is paused and resumed with the activity and destroyed with it.
	 */
	@Override 
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		// Each resume also records a screen view under the name NuevoTurno.
		super.onResume();
		adView.resume();
		// Google Analytics
		// Set screen name.
		mTracker.setScreenName("NuevoTurno");
		// Send a screen view.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	  public void onDestroy() {
	    adView.destroy();
	    super.onDestroy();
	  }
	
	public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_share, menu);
        return true;
    }
	
	/**
	 * The share item inflated from R.menu.menu_share triggers capturarPantalla; other items go to
	 * the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ok;
		
		switch(item.getItemId()) {
			 case R.id.compartir:
			    capturarPantalla();
			    ok = true;
			    break;
			    
			default:
			    ok = super.onOptionsItemSelected(item);
			    break;
		}
		return ok;
	}
}
