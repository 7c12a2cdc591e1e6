/*
 * Lets the user pick a start and an end date, then adds up the night hours stored in Horarios for
 * the dates in that span and shows a per-day list and a total. onClick sends both date buttons to
 * abrirFecha, whose listener stores the picked date in inicio or fin. The search button checks
 * both dates and starts NocturnidadesAsyncTask. Its doInBackground calls mostrarNocturnidades to
 * fill the shared fields registros and suma, which onPostExecute shows before resetting suma. A
 * banner ad follows the activity lifecycle, and each resume sends an analytics screen view.
 */
package com.sydemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.Date;

public class Nocturnidades extends Activity implements View.OnClickListener {

   /******************************/
    // Objects, declaration
    Horarios extras = new Horarios(this);
    /**
     * Gives the next date in the search loop through pasaSabadoDomingo.
     */
    Calendario fechas = new Calendario();
    
    //El valor de las nocturnidades en txt
    CharSequence horas;
    CharSequence mTitulo;
    CharSequence mContenido;
    
   // Nocturnidades
   TextView info,total;
   /**
    * inicio and fin stay null until picked. inicio is moved forward during a search and then
    * restored from primera.
    */
   Date inicio, fin, primera;
   DatePicker datePicker;
   
   // Fecha actual (hoy)
   int anio, mes, dia;
   
   // Botones
   Button btInicioBusq, btFinBusq, btBuscarNoc;
    
   //DatePickerDialog and listener
   DatePickerDialog dpd;
   DatePickerDialog.OnDateSetListener mdpd;
   
   /**
    * Built up one line per date by mostrarNocturnidades and cleared at the start of each search.
    */
   String registros ="";
   
   /*********************************************/
   //VARIABLES DE ANUNCIOS
   private AdView adView;
   /*********************************************/
   
   // Seguimos haciendo un tracker para mandar la info a analytics
   private Tracker mTracker;
   
   /**
    * Running total, written on the background thread and read and reset to 0.0 in onPostExecute.
    */
   double suma=0.0;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listanocturnidades);
               
        /*********************************************/
        // Cargamos los datos del anuncio
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
        
        // Lookup the LinearLayout for the ad
        LinearLayout layout = (LinearLayout)findViewById(R.id.anuncio);
        
        //Add the adView to it
        layout.addView(adView);
        
        //Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        /******************************************************/
        
        // Cargamos mTracker.
        // Obtain the shared Tracker instance.
        AppController application = (AppController) getApplication();        
        mTracker = application.getDefaultTracker();
        
        // Subservicios (fuera de la barra superior)
        info            = (TextView) findViewById(R.id.tvListaNocturnas);
        total			= (TextView) findViewById(R.id.textoTotal);
        btInicioBusq    = (Button) findViewById(R.id.btInicioNocturnidades);
        btFinBusq       = (Button) findViewById(R.id.btFinNocturnidades);
        btBuscarNoc     = (Button) findViewById(R.id.btMostrarNocturnidades);
        
        // Activamos botones
        btInicioBusq.setOnClickListener(this);
        btFinBusq.setOnClickListener(this);
        btBuscarNoc.setOnClickListener(this);
        btBuscarNoc.setEnabled(true);        
        
        // Lista vacia
        info.setText("");
        
	}
    
    @Override
    public void onClick(View pulsador) {
        switch (pulsador.getId()) {
        case R.id.btInicioNocturnidades:
            abrirFecha(pulsador);
            break;
        case R.id.btFinNocturnidades:
            abrirFecha(pulsador);
            break;
        case R.id.btMostrarNocturnidades:
            // With either date missing the search button does nothing and shows no message.
            if (inicio == null || fin == null) {
                // Sin las dos fechas elegidas no se busca
                break;
            }
            // Equal dates are rejected with a message, so mostrarNocturnidades never runs for a
            // single day.
            if(inicio.compareTo(fin)==0) {                
            	mTitulo = getString(R.string.info);
                mContenido= getString(R.string.fechasdistintas);
                mensaje(mTitulo, mContenido);
            } else if (((fin.getTime() - inicio.getTime())/86400000) >93) {
            	//Si la busqueda de nocturnas es mayor de 93 dias no la hacemos
            	mTitulo = getString(R.string.info);
                // The span is whole days from integer division of milliseconds by 86400000; for
                // example 1 January to 5 April of a non-leap year gives 94, which is over 93 and
                // is refused.
                mContenido= getString(R.string.fechainferior);
                mensaje(mTitulo, mContenido);
            } else {
            	// An end date before the start also gets here; the loop in mostrarNocturnidades is
            	// skipped, so the list is empty and the total is 0.
            	NocturnidadesAsyncTask nocturnidades = new NocturnidadesAsyncTask();
                nocturnidades.execute();
            }
            break;
        }
	}
    
	/**
	 * The dialog always opens on today's date; the view passed in decides whether the picked date
	 * goes to inicio or fin.
	 */
	private void abrirFecha(View pulsador) {
        // Open the datepicker dialog           
        Calendar hoy = Calendar.getInstance();
        Date fecha = hoy.getTime();
        dia = fecha.getDate();
        mes = fecha.getMonth();
        // Date.getYear counts from 1900 and getMonth from 0, as the DatePickerDialog expects for
        // the month.
        anio = fecha.getYear() + 1900;
        
        // Date Select Listener.
        mdpd = new DatePickerDialog.OnDateSetListener() {
 
                @Override
                public void onDateSet(DatePicker view, int anio, int mes, int dia) {
                	switch(pulsador.getId()) {
                	case R.id.btInicioNocturnidades :
                		// The month is shown plus one because the picker's months start at 0; the
                		// Date constructor needs the year minus 1900.
                		btInicioBusq.setText(dia + "/" + (mes + 1) + "/" + anio);
                		inicio = new Date(anio-1900, mes, dia);
                		break;
                	case R.id.btFinNocturnidades :
                		btFinBusq.setText(dia + "/" + (mes + 1) + "/" + anio);
                		fin = new Date(anio-1900, mes, dia);
                		break;
                	}
                }                       
        };
 
        // Create the dialog 
        dpd = new DatePickerDialog(this, mdpd, anio, mes, dia);
        // Cancel does nothing, so any date picked earlier stays in place.
        dpd.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
             
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        //Muestro el dialogo
        dpd.show();
	}
	
	/**
	 * Runs on the AsyncTask's background thread and reads inicio and fin as they were when the
	 * task ran.
	 */
	private void mostrarNocturnidades(){
		double horitas = 0;
		registros="";
		// Keeps the user's start date, because inicio is used as the loop cursor and must be put
		// back for the next search.
		primera = inicio;
				
		//En caso de que sea una nocturnidades con un día se pasa directo a la presentacion del numero
		if(fin.compareTo(inicio)>0) {
		    //Texto de las horas
		    horas= getString(R.string.totales);
		    do{
		    	try {
		    		// The store is opened and closed once for each date rather than once for the
		    		// whole loop.
		    		extras.abrir();
			        // Horarios is queried by day, month from 1 and full year, all as strings.
			        horitas = extras.getNumNoc(String.valueOf(inicio.getDate()), String.valueOf(inicio.getMonth() + 1), String.valueOf(inicio.getYear() + 1900));
			        registros = registros  + inicio.getDate() + '/' + (inicio.getMonth() + 1) + '/' + (inicio.getYear() + 1900) + "..." + horitas + " " + horas + '\n';
		    	} catch (Exception e) {
		    		// The previous day's hours are not counted again.
		    		horitas = 0;
		    		e.printStackTrace();
		    	}
		    	
		        extras.cerrar();
		        // A date whose read failed adds 0 and gets no line in registros.
		        suma += horitas;
		    	// The loop keeps going while the next date is on or before fin, so fin itself is
		    	// counted.
		    	inicio = fechas.pasaSabadoDomingo(inicio.getDate(), inicio.getMonth(), inicio.getYear());                		    	
		    }while(fin.compareTo(inicio)>=0);	   
		}
		// Conclusión de la rutina de pintar la lista (sea 1 ó varios días).
		inicio=primera;		
	}	
	
	/**
	 * Shows an information dialog whose OK button only closes it.
	 */
	public void mensaje(CharSequence titulo, CharSequence contenido) {
		new AlertDialog.Builder(this)
		.setTitle(titulo)
		.setMessage(contenido)
		.setIcon(R.drawable.ic_launcher)
		.setNeutralButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {}
		}).show();
	}	
	
	@Override
 	public void onPause() {
 	    // The ad is paused before the activity pauses and resumed after it resumes.
 	    adView.pause();
 	    super.onPause();
 	}
	
	@Override
 	public void onResume() {
 	    super.onResume();
 	    
 	    adView.resume();
 	    
 	   // A screen view is sent on every resume, including the first one after onCreate.
 	   mTracker.setScreenName("Nocturnidades");
       mTracker.send(new HitBuilders.ScreenViewBuilder().build());
 	}	

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }    
	
	/**
	 * Shows a spinner while mostrarNocturnidades runs, then writes the results to the screen.
	 */
	public class NocturnidadesAsyncTask extends AsyncTask<Void,Void,Void> {
		ProgressDialog dialogUpd;
		
		// Constructor
		public NocturnidadesAsyncTask(){
			// Sets the shared mTitulo and mContenido fields used for the progress text.
			mTitulo     = getString(R.string.info);
			mContenido  = getString(R.string.calculando);
			
			dialogUpd = new ProgressDialog(Nocturnidades.this);
			dialogUpd.setTitle(mTitulo);
			dialogUpd.setMessage(mContenido);
			dialogUpd.setIcon(R.drawable.ic_launcher);
			// The dialog can't be cancelled, so the user waits until the search ends.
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
			CharSequence nocturnidade;
		    horas=getString(R.string.totales);
		    nocturnidade = getString(R.string.ajNocturnas);
		    
			super.onPostExecute(result);
			dialogUpd.dismiss();	
			info.setText(registros);
            // Shows the summed hours followed by the totals label.
            total.setText(nocturnidade + " = " + suma +  " " + horas);
            info.setMovementMethod(new ScrollingMovementMethod());
            // suma is reset so the next search starts from zero; registros is cleared when the
            // next search starts.
            suma=0.0;
		}

		@Override
		protected Void doInBackground(Void... params) {
			mostrarNocturnidades();
			return null;
		}
		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

}
