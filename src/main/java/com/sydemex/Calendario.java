package com.sydemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.Date;

public class Calendario extends Activity implements View.OnClickListener {
	
	static final String laFecha="com.NuevoTurno";
	
	int tituloAct;
	CalendarView calenda=null;
	/**
	 * Layout: slot 0 holds the mode code (1 to 3), then seven triples of day, month 1-12 and
	 * four-digit year for Monday through Sunday, Monday's at 1-3 and Sunday's at 19-21. That gives
	 * 1 + 7*3 = 22 slots.
	 */
	int [] valorFecha = new int [22];
	private AdView adView;
	private Tracker mTracker;
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		Intent obtener=this.getIntent();
		// The default is the field's current value, 0, so a missing extra acts as mode 0. A value
		// outside 0..2 leaves slot 0 at 0 and sets no title.
		tituloAct=obtener.getIntExtra("com.Calendario", tituloAct);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendario);
		
		adView = new AdView(this);//creo la AdView

		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); //ID DE MI BLOQUE DE ANUNCIO
		adView.setAdSize(AdSize.BANNER);//Tamaño de haber anuncio

		//Ahora la Analitycs
		AppController application = (AppController) getApplication();
		// The cast requires the application class to be AppController.
		mTracker = application.getDefaultTracker();
		
		
		//ahora añadimos el anuncio para que se vea
		LinearLayout layout = (LinearLayout)this.findViewById(R.id.anuncio);
		layout.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		//solicitamos la carga	
		adView.loadAd(adRequest);
		
		//----------------------------------------------------------------
		//El anuncio se carga, la API se encarga de todo lo demás
		//---------------------------------------------------------------

		
		if(tituloAct==0){
			setTitle(R.string.btnuevo);
			valorFecha[0]=1;
		}
		if(tituloAct==1){
			setTitle(R.string.btturnos);
			valorFecha[0]=2;
		}
		if(tituloAct==2){
			setTitle(R.string.btsettings);
			valorFecha[0]=3;
		}
		
		
		
		 calenda=(CalendarView) findViewById(R.id.calendarView1);
		 calenda.setFirstDayOfWeek(Calendar.MONDAY);
		 
		 
		 

		
		Button elegirFecha=(Button) findViewById(R.id.btOK);
		elegirFecha.setOnClickListener(this);
		
	}

	public void onClick(View v) {

		Calendar Lunes=Calendar.getInstance();//declaramos la fecha con sus instancias en el calendario
		Calendar Martes=Calendar.getInstance();
		Calendar Miercoles=Calendar.getInstance();
		Calendar Jueves=Calendar.getInstance();
		Calendar Viernes=Calendar.getInstance();
		Calendar Sabado=Calendar.getInstance();
		Calendar Domingo=Calendar.getInstance();
		
		// Lunes briefly holds the picked date only to get its weekday. The switch below overwrites
		// it with Monday.
		Lunes.setTimeInMillis(calenda.getDate());//introducimos la fecha elegida
		Date fechaCal = Lunes.getTime();
		
		// Date.getDay gives 0 for Sunday through 6 for Saturday. Each case moves back to Monday
		// and forward to Sunday, so Sunday is the last day of the week, matching the Monday start
		// set on the view. For a Wednesday pick, Monday is 172800000 ms (2 days) earlier and
		// Sunday is 345600000 ms (4 days) later. Across a daylight-saving change these steps are
		// an hour off, so after the switch each day is put back on the picked time of day.
		switch(fechaCal.getDay()){
			case 0://0 Domingo. Se añade los dias del la semana en milisegundos
				Lunes.setTimeInMillis(calenda.getDate()-518400000L);//6*24*3600*1000
				Martes.setTimeInMillis(calenda.getDate()-432000000L);
				Miercoles.setTimeInMillis(calenda.getDate()-345600000L);
				Jueves.setTimeInMillis(calenda.getDate()-259200000L);
				Viernes.setTimeInMillis(calenda.getDate()-172800000L);
				Sabado.setTimeInMillis(calenda.getDate()-86400000L);
				Domingo.setTimeInMillis(calenda.getDate());
				break;
				
			case 1://1 Lunes.
				Lunes.setTimeInMillis(calenda.getDate());
				// Offsets up to 518400000 still fit in an int, so no L is needed. They widen to
				// long when added to getDate.
				Martes.setTimeInMillis(calenda.getDate()+86400000);
				Miercoles.setTimeInMillis(calenda.getDate()+172800000);
				Jueves.setTimeInMillis(calenda.getDate()+259200000);
				Viernes.setTimeInMillis(calenda.getDate()+345600000);
				Sabado.setTimeInMillis(calenda.getDate()+432000000);
				Domingo.setTimeInMillis(calenda.getDate()+518400000);
				break;
				
			case 2://2 Martes
				Lunes.setTimeInMillis(calenda.getDate()-86400000);
				Martes.setTimeInMillis(calenda.getDate());
				Miercoles.setTimeInMillis(calenda.getDate()+86400000);
				Jueves.setTimeInMillis(calenda.getDate()+172800000);
				Viernes.setTimeInMillis(calenda.getDate()+259200000);
				Sabado.setTimeInMillis(calenda.getDate()+345600000);
				Domingo.setTimeInMillis(calenda.getDate()+432000000);
				break;
			
			case 3://3 Miercoles
				Lunes.setTimeInMillis(calenda.getDate()-172800000);
				Martes.setTimeInMillis(calenda.getDate()-86400000);
				Miercoles.setTimeInMillis(calenda.getDate());
				Jueves.setTimeInMillis(calenda.getDate()+86400000);
				Viernes.setTimeInMillis(calenda.getDate()+172800000);
				Sabado.setTimeInMillis(calenda.getDate()+259200000);
				Domingo.setTimeInMillis(calenda.getDate()+345600000);
				break;
				
			case 4://4 Jueves
				Lunes.setTimeInMillis(calenda.getDate()-259200000);
				Martes.setTimeInMillis(calenda.getDate()-172800000);
				Miercoles.setTimeInMillis(calenda.getDate()-86400000);
				Jueves.setTimeInMillis(calenda.getDate());
				Viernes.setTimeInMillis(calenda.getDate()+86400000);
				Sabado.setTimeInMillis(calenda.getDate()+172800000);
				Domingo.setTimeInMillis(calenda.getDate()+259200000);
				break;
				
			case 5://5 Viernes
				Lunes.setTimeInMillis(calenda.getDate()-345600000);
				Martes.setTimeInMillis(calenda.getDate()-259200000);
				Miercoles.setTimeInMillis(calenda.getDate()-172800000);
				Jueves.setTimeInMillis(calenda.getDate()-86400000);
				Viernes.setTimeInMillis(calenda.getDate());
				Sabado.setTimeInMillis(calenda.getDate()+86400000);
				Domingo.setTimeInMillis(calenda.getDate()+172800000);
				break;
				
			case 6://6 Sabado
				Lunes.setTimeInMillis(calenda.getDate()-432000000);
				Martes.setTimeInMillis(calenda.getDate()-345600000);
				Miercoles.setTimeInMillis(calenda.getDate()-259200000);
				Jueves.setTimeInMillis(calenda.getDate()-172800000);
				Viernes.setTimeInMillis(calenda.getDate()-86400000);
				Sabado.setTimeInMillis(calenda.getDate());
				Domingo.setTimeInMillis(calenda.getDate()+86400000);
				break;
				
		}
		for(Calendar dia:new Calendar[]{Lunes,Martes,Miercoles,Jueves,Viernes,Sabado,Domingo})
			mismaHora(dia,fechaCal);
		
		fechaCal=Lunes.getTime();
		Date fechaMar=Martes.getTime();
		Date fechaMie=Miercoles.getTime();
		Date fechaJue=Jueves.getTime();
		Date fechaVie=Viernes.getTime();
		Date fechaSab=Sabado.getTime();
		Date fechaDom=Domingo.getTime();
		
		// getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900. January's
		// getMonth of 0 is stored as 1.
		valorFecha[1]=fechaCal.getDate();
		valorFecha[2]=fechaCal.getMonth()+1;
		valorFecha[3]=fechaCal.getYear()+1900;
		valorFecha[4]=fechaMar.getDate();
		valorFecha[5]=fechaMar.getMonth()+1;
		valorFecha[6]=fechaMar.getYear()+1900;
		valorFecha[7]=fechaMie.getDate();
		valorFecha[8]=fechaMie.getMonth()+1;
		valorFecha[9]=fechaMie.getYear()+1900;
		valorFecha[10]=fechaJue.getDate();
		valorFecha[11]=fechaJue.getMonth()+1;
		valorFecha[12]=fechaJue.getYear()+1900;
		valorFecha[13]=fechaVie.getDate();
		valorFecha[14]=fechaVie.getMonth()+1;
		valorFecha[15]=fechaVie.getYear()+1900;
		valorFecha[16]=fechaSab.getDate();
		valorFecha[17]=fechaSab.getMonth()+1;
		valorFecha[18]=fechaSab.getYear()+1900;
		valorFecha[19]=fechaDom.getDate();
		valorFecha[20]=fechaDom.getMonth()+1;
		valorFecha[21]=fechaDom.getYear()+1900;
		
		Intent turno=new Intent(this,NuevoTurno.class);
		// Sent to NuevoTurno under the laFecha key.
		turno.putExtra(laFecha, valorFecha);
		startActivity(turno);
		
	}//fin onClick
	
	/**
	 * dia was reached from elegida in whole 24-hour steps, which are an hour off across a
	 * daylight-saving change. This puts dia back on elegida's time of day.
	 */
	static void mismaHora(Calendar dia,Date elegida){
		dia.add(Calendar.MINUTE,dia.getTime().getTimezoneOffset()-elegida.getTimezoneOffset());
	}
	
	/**
	 * Date(anio, mes, dia) takes the year minus 1900 and a zero-based month, so callers must pass
	 * those forms. Returns that day's midnight seven calendar days earlier, also across a
	 * daylight-saving change.
	 */
	public Date domingoAnterior(int dia,int mes,int anio){
		Calendar fechaSig=Calendar.getInstance();
		Date fechaAct = new Date(anio,mes,dia);
		fechaSig.setTime(fechaAct);
		fechaSig.add(Calendar.DATE,-7);
		fechaAct.setTime(fechaSig.getTimeInMillis());
		return fechaAct;
	}//domingoAnterior
	
	/**
	 * Same argument convention as above. True only when the weekday is 6, Saturday.
	 */
	public boolean esSabado(int dia,int mes,int anio){
		Date fechaAct = new Date(anio,mes,dia);
		return fechaAct.getDay()==6;
		
	}//esSabado
	
	/**
	 * Same argument convention. Returns the next calendar day's midnight, also across a
	 * daylight-saving change.
	 */
	public Date pasaSabadoDomingo(int dia,int mes,int anio){
		Calendar fechaSig=Calendar.getInstance();
		Date fechaAct = new Date(anio,mes,dia);
		fechaSig.setTime(fechaAct);
		fechaSig.add(Calendar.DATE,1);
		fechaAct.setTime(fechaSig.getTimeInMillis());
		return fechaAct;
	}//pasaSabadoDomingo
	
	@Override
    public void onPause() {
        // gestionar la adView antes de encolar cualquier ruptura
        // de la ejecución de la aplicación
        adView.pause();
        super.onPause();
    }
 
    @Override
    public void onResume() {
        super.onResume();
        // recargar un poco los recursos necesarios
        // después de una interrupción de la aplicación
        adView.resume();
        
        // The screen name is set before sending, so the hit is recorded under "Calendario".
        mTracker.setScreenName("Calendario");
   		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
 

    
    @Override
    public void onDestroy() {
        // adView destruido antes del OnDestroy
        adView.destroy();
        super.onDestroy();
    }
	
}//fin Calendario
