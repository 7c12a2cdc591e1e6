package com.sydemex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.Date;

/**
 * Screen for entering and deleting overtime hours. Every record is keyed by the Sunday of the
 * chosen week: dia/mes/anio hold that Sunday and diaLunes/mesLunes/anioLunes its Monday, both with
 * a 1-based month and the full year.
 */
public class HorasExtras extends Activity implements View.OnClickListener {
	Horarios extras=new Horarios(this);
	TextView totalEx;
	double totalAcumuladas,hextras,control=0,horas,arrastradas,restarAcumuladas;
	Date fechaDomingo;
	Date fechaLunes;
	boolean borrando;
	int dia,mes,anio,diaLunes,mesLunes,anioLunes;
	CharSequence mTitulo; // Titulo de Mensajes
	private AdView adView;
	private Tracker mTracker;

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.ajustesextras);
	   	//Creacion anuncio 
		  adView = new AdView(this);
		    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		    adView.setAdSize(AdSize.BANNER);
		    LinearLayout layout =
		        (LinearLayout) findViewById(R.id.anuncio);
		    layout.addView(adView);
		    AdRequest adRequest = new AdRequest.Builder()
		        .build();
		    adView.loadAd(adRequest);
	   	//Creacion Google Analytics
	    AppController application = (AppController) getApplication();
	    mTracker = application.getDefaultTracker();
	   	Button btIntroducirHoras=(Button)findViewById(R.id.btIntroducir);
	   	Button btBorrar=(Button)findViewById(R.id.btBorrarExtras);
	   	Button btResumen=(Button)findViewById(R.id.btResumen);
	   	totalEx=(TextView)findViewById(R.id.txtTotalFecha);
	   		// Must run after totalEx is assigned, since infoHoras writes into it.
	   		infoHoras();
	   	btIntroducirHoras.setOnClickListener(this);
	   	btBorrar.setOnClickListener(this);
	   	btResumen.setOnClickListener(this);
	   	btBorrar.setEnabled(false);
	}
	//Metodo que informa de las horas acumuladas al inicio.
private void infoHoras() 
{
	// getLast is read as day, month and year at indexes 0 to 2, with the accumulated total at 3.
	// Any failure, including a shorter array, closes the database and shows an error dialog
	// instead of the label.
	try
	{
		extras.abrir();
		String [] registros = extras.getLast();
		String acum = registros[3];
		CharSequence el = getString(R.string.el);
		CharSequence tienes = getString(R.string.tienes);
		CharSequence horas = getString(R.string.totales);
		totalEx.setText(el+" "+registros[0]+"/"+registros[1]+"/"+registros[2]+" "+tienes+" "+acum+" "+horas+".");
	}
	catch(Exception e)
	{
		mTitulo=getString(R.string.error);
		mensaje(mTitulo,e.toString());
	}
	finally
	{
		extras.cerrar();
	}
}
	@Override
	public void onClick(View pulsador)
	{
		switch(pulsador.getId())
		{
			case R.id.btIntroducir:
				dialogHoras();
				break;
			case R.id.btBorrarExtras:
				borrarExtras();
				break;
			case R.id.btResumen:
				Intent informe = new Intent(this,Resumen.class);
				startActivity(informe);
				break;
		}
		
	}
	/**
	 * Deletes the overtime record of the week containing the picked day. It then corrects later
	 * Sundays through actualizarHorasExtras in delete mode.
	 */
	private void borrarExtras()
	{
		final View t=LinearLayout.inflate(HorasExtras.this, R.layout.almanaqueborrar, null);
	   			final CalendarView cv = (CalendarView) t.findViewById(R.id.calendarIDB);
	   			cv.setFirstDayOfWeek(Calendar.MONDAY);
	   			cv.setOnDateChangeListener(new CalendarView.OnDateChangeListener() 
	   			{
						@Override
						public void onSelectedDayChange(CalendarView view, int year,int month, int dayOfMonth) 
						{
							
						}
					});
		   		new AlertDialog.Builder(HorasExtras.this)
	     		.setTitle("BORRAR HORAS EXTRAS")
	     		.setIcon(R.drawable.ic_launcher)
	     		.setView(t)
	     		.setPositiveButton("OK", new
					DialogInterface.OnClickListener()
					{
												
						public void onClick( DialogInterface dialog, int whichButton)
						{
							Calendar hoy=Calendar.getInstance();
							Calendar domingo=Calendar.getInstance(); // mediante Calendar obtenemos fecha de domingo.
							Calendar lunes=Calendar.getInstance();
							hoy.setTimeInMillis(cv.getDate());
							Date hoyEs =hoy.getTime();
							// getDay() is 0 for Sunday through 6 for Saturday, and offsets are
							// whole days of 86,400,000 ms. Monday lies getDay()-1 days back (6 for
							// Sunday) and Sunday lies 7-getDay() days ahead. A Wednesday (3) gives
							// Monday minus 2 days and Sunday plus 4 days, which is 345,600,000 ms.
							switch(hoyEs.getDay())
							{
							case 0:
								lunes.setTimeInMillis(cv.getDate()-(518400000));
								domingo.setTimeInMillis(cv.getDate()); // = dia de la semana
								break;
							case 1:
								lunes.setTimeInMillis(cv.getDate());
								domingo.setTimeInMillis(cv.getDate()+518400000);
								break;
							case 2:
								lunes.setTimeInMillis(cv.getDate()-(86400000));
								domingo.setTimeInMillis(cv.getDate()+432000000);
								break;
							case 3:
								lunes.setTimeInMillis(cv.getDate()-(172800000));
								domingo.setTimeInMillis(cv.getDate()+345600000); // 4 dias
								break;
							case 4:
								lunes.setTimeInMillis(cv.getDate()-(259200000));
								domingo.setTimeInMillis(cv.getDate()+259200000); // 3 dias
								break;
							case 5:
								lunes.setTimeInMillis(cv.getDate()-(345600000));
								domingo.setTimeInMillis(cv.getDate()+172800000); // 2 dias
								break;
							case 6:
								lunes.setTimeInMillis(cv.getDate()-(432000000));
								domingo.setTimeInMillis(cv.getDate()+86400000); // 1 dia
								break;
							}
							Calendario.mismaHora(lunes,hoyEs);
							Calendario.mismaHora(domingo,hoyEs);
							fechaDomingo = domingo.getTime();
							dia=fechaDomingo.getDate();
							mes=(fechaDomingo.getMonth()+1);
							anio=(fechaDomingo.getYear()+1900);
							fechaLunes=lunes.getTime();
							diaLunes=fechaLunes.getDate();
							mesLunes=(fechaLunes.getMonth()+1);
							anioLunes=(fechaLunes.getYear()+1900);
							// Set before touching the database so that actualizarHorasExtras skips
							// saving. A failure clears it, and then only a toast is shown.
							borrando=true;
							try
							{
								extras.abrir();
								//Añadimos las horas que hubiesen podido quedar arrastradas por ser de mas.
								hextras=extras.horasExtras(dia,mes,anio);
								// The week's total goes back to the one stored before the record.
								horas=arrastradas=extras.horasQueHabia(dia,mes,anio);
								extras.deleteExtras(dia,mes,anio);
							}
							catch(Exception e)
							{
								borrando=false;
								hextras=0;
								e.printStackTrace();
							}
							finally
							{
								// Closed here whether or not the delete worked, before
								// actualizarHorasExtras opens the database again.
								extras.cerrar();
								if(borrando)
									actualizarHorasExtras();
								else
									Toast.makeText(getBaseContext(),"No hay horas extras ese dia para borrar",Toast.LENGTH_LONG).show();
							}
							
						}
					})
					.setNegativeButton("Volver",new
						DialogInterface.OnClickListener()
						{
							
							public void onClick(DialogInterface dialog,int whichButton)
							{
							}
					}).show();
	}
//Metodo que muestra un cuadro de dialogo para introducir el numero de horas extra.
	public void dialogHoras() {
		final View t=LinearLayout.inflate(HorasExtras.this, R.layout.almanaque, null);
			final EditText input=(EditText)t.findViewById(R.id.etHoras);	
	   			final CalendarView cv = (CalendarView) t.findViewById(R.id.calendarID);
	   			cv.setFirstDayOfWeek(Calendar.MONDAY);
	   			cv.setOnDateChangeListener(new CalendarView.OnDateChangeListener() 
	   			{
						@Override
						public void onSelectedDayChange(CalendarView view, int year,int month, int dayOfMonth) 
						{
							
						}
					});
		   		new AlertDialog.Builder(HorasExtras.this)
	     		.setTitle(R.string.bthorasE)
	     		.setIcon(R.drawable.ic_launcher)
	     		.setView(t)
	     		.setPositiveButton("OK", new
					DialogInterface.OnClickListener()
					{
												
						public void onClick( DialogInterface dialog, int whichButton)
						{
							Calendar hoy=Calendar.getInstance();
							Calendar domingo=Calendar.getInstance(); // mediante Calendar obtenemos fecha de domingo.
							Calendar lunes=Calendar.getInstance();
							hoy.setTimeInMillis(cv.getDate());
							Date hoyEs =hoy.getTime();
							// Same Monday/Sunday arithmetic as in borrarExtras; keep both switches
							// in step.
							switch(hoyEs.getDay())
							{
							case 0:
								lunes.setTimeInMillis(cv.getDate()-(518400000));
								domingo.setTimeInMillis(cv.getDate()); // = dia de la semana
								break;
							case 1:
								lunes.setTimeInMillis(cv.getDate());
								domingo.setTimeInMillis(cv.getDate()+518400000);
								break;
							case 2:
								lunes.setTimeInMillis(cv.getDate()-(86400000));
								domingo.setTimeInMillis(cv.getDate()+432000000);
								break;
							case 3:
								lunes.setTimeInMillis(cv.getDate()-(172800000));
								domingo.setTimeInMillis(cv.getDate()+345600000); // 4 dias
								break;
							case 4:
								lunes.setTimeInMillis(cv.getDate()-(259200000));
								domingo.setTimeInMillis(cv.getDate()+259200000); // 3 dias
								break;
							case 5:
								lunes.setTimeInMillis(cv.getDate()-(345600000));
								domingo.setTimeInMillis(cv.getDate()+172800000); // 2 dias
								break;
							case 6:
								lunes.setTimeInMillis(cv.getDate()-(432000000));
								domingo.setTimeInMillis(cv.getDate()+86400000); // 1 dia
								break;
							}
							Calendario.mismaHora(lunes,hoyEs);
							Calendario.mismaHora(domingo,hoyEs);
							fechaDomingo = domingo.getTime();
							dia=fechaDomingo.getDate();
							mes=(fechaDomingo.getMonth()+1);
							anio=(fechaDomingo.getYear()+1900);
							fechaLunes=lunes.getTime();
							diaLunes=fechaLunes.getDate();
							mesLunes=(fechaLunes.getMonth()+1);
							anioLunes=(fechaLunes.getYear()+1900);
							
							// Blank input opens a fresh dialog instead of saving.
							if(input.getText().toString().trim().equals(""))
							{
								CharSequence mensajito = getString(R.string.nocorrectas);
								Toast.makeText(getBaseContext(),mensajito,Toast.LENGTH_LONG).show();
								dialogHoras();   
							}
							else
							{
							try {
								horas=Double.parseDouble(input.getText().toString());
							} catch(NumberFormatException e) {
								horas=Double.NaN;
							}
							// Only half-hour steps pass: 2.5 % 0.5 is 0 and is kept, while 2.25 %
							// 0.5 is 0.25 and is rejected, as is a text that is not a number (NaN).
							if (horas%0.5!=0)
							{
								CharSequence mensajito = getString(R.string.nocorrectas);
								Toast.makeText(getBaseContext(),mensajito,Toast.LENGTH_LONG).show();
								dialogHoras();								
							}
							else
							{
								CharSequence eldia = getString(R.string.eldia);
								CharSequence estasen = getString(R.string.estasen);
								CharSequence horass = getString(R.string.totales);
								CharSequence correcto = getString(R.string.escorrecto);
								mTitulo = getString(R.string.info);
								// Nothing is saved until the user answers yes to this
								// confirmation.
								mensaje(mTitulo,eldia+" "+dia+"/"+mes+"/"+anio+" "+estasen+"...\n"+String.format("%.1f",horas)+" "+horass+".\n"+correcto);
							}
								}						
						}
					})
					.setNegativeButton(R.string.volver,new
						DialogInterface.OnClickListener()
						{
							
							public void onClick(DialogInterface dialog,int whichButton)
							{
								 
							}
					}).show();
		
	}
	//Metodo que lanza un mensaje con dialogo que un pide SI o NO como respuesta.
		public void mensaje(CharSequence titulo,String texto)
		{
			// Whatever title and text are shown, yes always runs the date check and save for the
			// current dia/mes/anio. No reopens the hours dialog.
			new AlertDialog.Builder(HorasExtras.this).setTitle(titulo)
		    .setMessage(texto)
		    .setIcon(R.drawable.ic_launcher)
		    .setPositiveButton(R.string.si,
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                  	try {
		        				extras.abrir();
		        	   			// When the date check fails, the hours dialog opens again with a
		        	   			// notice.
		        	   			boolean correcto =extras.comprobarFechaExtras(dia,mes,anio);
		        	   			extras.cerrar();
		        	   			if(correcto)
		        	   			{
		        	   				// Leave delete mode so that actualizarHorasExtras stores the
		        	   				// new row.
		        	   				borrando=false;
		        	   				actualizarHorasExtras();
		        	   			}
		        	   			else
		        	   			{
		        					CharSequence posterior = getString(R.string.posterior);
		        					Toast.makeText(getBaseContext(),posterior,Toast.LENGTH_LONG).show();
		        					dialogHoras();
		        	   			}
		                  	} catch (Exception e) {
		        				e.printStackTrace();
		        			}
		                }
		            })
		    .setNegativeButton(R.string.no,
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                  dialogHoras();
		                }
		            })
		    .show();
		}
//Metodo que si las horas de este dia son mayores que las anteriormente registadas comrpueba los domingos correspondientes a las horas de diferencia y las actualiza.
private void actualizarHorasExtras()
{
// Works out how far the new total differs from the previous one. That difference is then added to
// every stored Sunday from the last assigned shift back to the chosen Sunday.
double dif=0,acum=0;
String[] fechaExtrasAnterior=new String[5];
String[] fechaTurnoAnterior=new String[4];
String[] fechaUltimoTurno=new String[4];
String[] fechaSiguienteExtras=new String[5];
long fechaSiguiente;
boolean hayTurno=false;
	try 
	{
			extras.abrir();
			fechaUltimoTurno = extras.getLast();
			// Earlier records are looked up from the Monday and later ones from the Sunday.
			fechaExtrasAnterior = extras.anteriorHorasExtras(diaLunes,mesLunes,anioLunes);
		    fechaTurnoAnterior = extras.mayorAnterior(diaLunes,mesLunes,anioLunes);
		    fechaSiguienteExtras=extras.siguienteHorasExtras(dia,mes,anio);
		    hayTurno =extras.comprobarTurno(dia,mes,anio);
		    if(hayTurno)
		    {
		    	acum=extras.getExtras(dia,mes,anio); // Comprobamos si hay turno asignado a ese dia para tener en cuenta las horas acumuladas.
		    }
		    // In delete mode nothing is saved; only the following totals are corrected.
		    if(!borrando)
		    	guardarExtras(acum); 	// llamamos al metodo para guardar los datos.
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			extras.cerrar();
		}
		//Comprobamos si hay horas extras o turno una semana anterior a las fechas para saber cuantas horas son de mas o de menos..
		//Tenemos que transformar las fechas a long para poder compararlas.
		long fechaextras=0;
		try
		{
			// Dates become year*10000+month*100+day so they compare as numbers: day 9 of month 12
			// gives ...1209, which is above ...0131 of the same year. A missing or unparsable
			// record leaves 0, which is read below as no record.
			fechaextras= Long.parseLong(fechaExtrasAnterior[2])*10000+Long.parseLong(fechaExtrasAnterior[1])*100+Long.parseLong(fechaExtrasAnterior[0]);
		}
		catch(Exception e)
		{
			
		}
		long fechaturnos=0;
		try
		{
			fechaturnos= Long.parseLong(fechaTurnoAnterior[2])*10000+Long.parseLong(fechaTurnoAnterior[1])*100+Long.parseLong(fechaTurnoAnterior[0]);
		}
		catch(Exception e)
		{}
		try
		{
			fechaSiguiente=Long.parseLong(fechaSiguienteExtras[2])*10000+Long.parseLong(fechaSiguienteExtras[1])*100+Long.parseLong(fechaSiguienteExtras[0]);
		}
		catch(Exception e)
		{}
		// A shift already on that Sunday makes its stored total the base. Otherwise the more
		// recent earlier record gives the base, with an extras row winning a tie. With no earlier
		// record at all, the whole amount is the difference.
		if(hayTurno==true)
		{
			dif=horas-acum;
		}
		else if(fechaextras==0 && fechaturnos==0) // si no hay registros anteriores.
			dif=horas;
		else if(fechaextras>=fechaturnos) // Si hay horas extras las restamos de las actuales.
			dif=horas-Double.parseDouble(fechaExtrasAnterior[3]);
		else  // Si no hay horas extras, la diferencia seran las horas actuales menos el turno asignado.
			dif=horas-Double.parseDouble(fechaTurnoAnterior[3]);
		
		// Actualizamos los domingos hasta llegar al ultimo turno asignado para no tener que volver a calcular.
		Calendario calendario = new Calendario();
		// Date takes the year minus 1900 and a 0-based month, the inverse of the getters used
		// below.
		Date inicio=new Date(anio-1900,mes-1,dia); // fecha asignada en el turno;
		Date fin=new Date(Integer.parseInt(fechaUltimoTurno[2])-1900,Integer.parseInt(fechaUltimoTurno[1])-1,Integer.parseInt(fechaUltimoTurno[0]));
		// When the last shift falls before the chosen Sunday, no totals are changed.
		if(fin.compareTo(inicio)>=0){
		 do
		 {
			try {
				extras.abrir();
				//Calculamos la fecha domingo de la semana del turno que queremos actualizar y sumamos las horas de menos o de mas.
				acum=extras.getExtras(fin.getDate(),fin.getMonth()+1,fin.getYear()+1900)+dif;
	    		extras.actualizarExtras(fin.getDate(),fin.getMonth()+1,fin.getYear()+1900,acum);
	    		extras.cerrar();
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		// Date's raw 0-based month and 1900-based year are passed unchanged.
		fin=calendario.domingoAnterior(fin.getDate(),fin.getMonth(),fin.getYear());
		} while(fin.compareTo(inicio)>=0);
		}
		// Refresh the label with the corrected last total.
		infoHoras();
}
		public void guardarExtras(double acum) {
			try {
	        	extras.abrir();
	        	// Hours are stored as a number and the accumulated total as its string form.
	        	extras.setExtras(dia,mes,anio,horas,String.valueOf(acum));
	        	extras.cerrar();
			} catch (Exception e) {
				e.printStackTrace();
			}

	
		}
		@Override
		public void onPause() {
		    // The banner is paused, resumed and destroyed together with the activity.
		    adView.pause();
		    super.onPause();
		}
		@Override		
		public void onResume() {
			super.onResume();
		    adView.resume();
			mTracker.setScreenName("HorasExtras");			
	        mTracker.send(new HitBuilders.ScreenViewBuilder().build());			
		  }
		@Override
		  public void onDestroy() {
		    adView.destroy();
		    super.onDestroy();
		}
}
