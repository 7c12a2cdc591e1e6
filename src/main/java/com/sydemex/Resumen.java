package com.sydemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Screen that shows every stored hour record as one scrollable text, with a banner ad and a
 * screen-view hit.
 */
public class Resumen extends Activity {
	/*********************************************/
    // VARIABLES DE ANUNCIOS
    private AdView adView;
    
    /*********************************************/
    //Variables de texto msg de errores
    CharSequence mTitulo;
    CharSequence mContenido;
    
    /*********************************************/
    // SEGUIMOS HACIENDO UN TRACKER PARA MANDAR LA INF A ANALYTICS
    private Tracker mTracker;
    /*****************************************************************/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informe);
		
		// NOS PREPARAMOS PARA CONTROLAR A ANALYTICS
        // Obtain the shared Tracker instance.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(AdSize.BANNER);
        AppController application = (AppController) getApplication();
        mTracker = application.getDefaultTracker();
        /********************************************************/
        
		
        // Lookup the LinearLayout for the ad
        LinearLayout layout = (LinearLayout)findViewById(R.id.anuncio);
        // Add the adView to it
        layout.addView(adView);
        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

		TextView info  = (TextView) findViewById(R.id.tvInforme);
		Horarios extras = new Horarios(this);
		String registros;
		
		// If opening, reading or filling the text throws, the exception text is shown in an error
		// dialog instead. The database is closed either way.
		try {
			extras.abrir();
			registros = extras.recibirTodasHoras();
			info.setText(registros);
			// The movement method lets a long report scroll inside the TextView.
			info.setMovementMethod(new ScrollingMovementMethod());
		} catch (Exception e) {
		    mTitulo = getString(R.string.error);
		    mContenido= e.toString();
			mensaje(mTitulo, mContenido);	
		} finally {
			extras.cerrar();
		} 		
	}
	
	public void mensaje(CharSequence titulo, CharSequence contenido) {
		AlertDialog mensaje = new AlertDialog.Builder(this).create();
		mensaje.setTitle(titulo);
		mensaje.setMessage(contenido);
		mensaje.setIcon(R.drawable.ic_launcher);
		// OK only dismisses the dialog.
		mensaje.setButton("OK", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which)  {	
        		return;
        	}
        });
		mensaje.show();
	}	
	
	@Override
	public void onPause() {
	    adView.pause();
	    super.onPause();
	}	
	
	@Override
	public void onResume() {
	    super.onResume();
	    adView.resume();
	    
	    //Parte para enviar el lugar de entrada a Analytics
        mTracker.setScreenName("Resumen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        /****************************************************/
	}
	
	@Override
	public void onDestroy() {
	    adView.destroy();
	    super.onDestroy();
	}	
}
