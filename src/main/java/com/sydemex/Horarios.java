package com.sydemex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Horarios{
	public static final String ID_TURNO="_id";										//campo_clave
	public static final String DIS="diaInicio";										//dia inicio
	public static final String MIS="mesInicio";										//mes inicio	
	public static final String AIS="anioInicio";									//anio inicio
	public static final String HIT1="horaIT1";										//Horas inicial trabajo 1
	public static final String MIT1="minutoIT1";									//Minuto inicial trabajo 1
	public static final String HFT1="horaFT1";										//Hora final trabajo 1
	public static final String MFT1="minutoFT1";									//Minuto final trabajo 1
	public static final String HIT2="horaIT2";										//Horas inicial trabajo 2
	public static final String MIT2="minutoIT2";									//Minuto inicial trabajo 2
	public static final String HFT2="horaFT2";										//Hora final trabajo 2
	public static final String MFT2="minutoFT2";									//Minuto final trabajo 2
	public static final String CONTRATO="horasContrato";							//Horas contrato
	public static final String HNOCTURNAS="horasNoche";								//Horas de nocturnidad
	public static final String HEXTRAS="horasExtras";								//Horas extra -- Acumulado para esta semana
	public static final String ID_HORAS="_idHoras";									//campo_clave
	public static final String DIAH="diaHoras";										//dia
	public static final String MESH="mesHoras";										//mes
	public static final String ANIOH="anioHoras";									//anio
	public static final String HORASEXTRAS="horasExtra";							//Horas extra fichadas solamente esos días
	public static final String HORASPAGADAS="pagadas";								//Si ha habido pagadas o no las horas extras

	private static final String NOMBRE_BD="Horarios";								//Nombre Base de datos
	private static final String NOMBRE_TB="Turnos";									//Nombre tabla general turnos
	private static final String NOMBRE_TBH="Horas";									//Nombre tabla general de horas
	/**
	 * Raising this value runs onUpgrade on existing installs, which deletes all data.
	 */
	private static final int VERSION_BD=1;											//version
    /**
     * Each listing method overwrites this with the "totales" string before building its text.
     */
    CharSequence horas;																//Texto de horas para los listados
	private final Context nContexto;												//de donde viene
	
	//Datos de la base de datos
	private static class BDHelper extends SQLiteOpenHelper{
		public BDHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			// The name and version arguments are not used. This constructor always opens NOMBRE_BD
			// at VERSION_BD.
			super(context, NOMBRE_BD, factory, VERSION_BD);							//Version de la BBDD
		}//Constructor
		//Version
		public BDHelper(Context nContexto){
			super(nContexto, NOMBRE_BD, null, VERSION_BD);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {									//OnCreate
			try{
				// Several reads use fixed column indexes on SELECT *, so the column order here
				// must not change without updating them.
				db.execSQL("CREATE TABLE Turnos(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+  //Clave autoincrementable
				"diaInicio INTEGER,"+												//Dia
				"mesInicio INTEGER,"+												//Mes
				"anioInicio INTEGER,"+												//Anio
				"horaIT1 INTEGER NULL,"+											//Hora Inicio Trabajo 1
				"minutoIT1 INTEGER NULL,"+	    									//Minuto hora de inicio trabajo 1
				"horaFT1 INTEGER NULL,"+											//Hora final trabajo 1
				"minutoFT1 INTEGER NULL,"+											//Minuto final trabajo 1
				"horaIT2 INTEGER NULL,"+											//Hora inicio trabajo 2
				"minutoIT2 INTEGER NULL,"+											//Minuto inicio trabajo 2
				"horaFT2 INTEGER NULL,"+											//Hora final trabajo 2
				"minutoFT2 INTEGER NULL,"+											//Minuto de final trabajo 2
				"horasContrato INTEGER,"+											//Horas de contrato semanal
				"horasNoche DOUBLE,"+												//numeros de horas de nocturnidad para cada día. Horas, media hora, etc.
				"horasExtras DOUBLE)");												//Horas extra acumuladas
				//Tabla
				db.execSQL("CREATE TABLE Horas(_idHoras INTEGER PRIMARY KEY AUTOINCREMENT,"+   //Autoincremento
						"diaHoras INTEGER,"+										//Dia al que corresponden
						"mesHoras INTEGER,"+										//mes al que corresponden
						"anioHoras INTEGER,"+										//anio al que correspoden
						"horasExtra DOUBLE,"+										//Las horas extra que se han fichado
						"pagadas TEXT)");											//si se han pagado o no
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		//OnUpdate
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			//eliminar la versión anterior
			db.execSQL("DROP TABLE IF EXISTS "+NOMBRE_TB);								//Nombre del borrado
			// Together with the previous drop, an upgrade discards every stored shift and overtime
			// row. onCreate then builds empty tables.
			db.execSQL("DROP TABLE IF EXISTS "+NOMBRE_TBH);								//Nombre del borrado
			//crear de nuevo base de datos
			onCreate(db);
		}
	}//Fin base de datos
	
	//conexión a la base de datos
	private SQLiteDatabase nBD;														//Base de datos
	private BDHelper nHelper;														//ayudante
	
	public Horarios(Context c){
		nContexto = c;
	}
	
	//abrir con permisos de escritura
	public Horarios abrir() throws Exception{
		nHelper = new BDHelper(nContexto);											//Ayudante
		// Every other method uses nBD, so abrir must be called first. It may create the tables
		// through onCreate.
		nBD = nHelper.getWritableDatabase();										//Escribir en él
		
		return this;																//devolver
	}
	
	//cerrar base de datos
	public void cerrar(){
		// Closing the helper also closes nBD. Call abrir again before any further query.
		nHelper.close();
	}
	/* Salen estos campos:
	 		-Hora Inicio día 1:*********horaIT1,minutoIT1,
	 		-Hora fin día 1:************horaFT1,minutoFT1,
	 		-Hora inicio día 2:*********horaIT2,minutoIT2,
	 		-Hora fin día 2:************horaFT2,minutoFT2,
	 		-Horas contrato semanal:**horasContrato
	 * */
	
	//Insertar datos
	public long setTurno(int dia, int mes, int anio, int hit1, int mit1, int hft1, int mft1, int hit2, int mit2, int hft2, int mft2, int cont, double hnoct, double hextr){
		//genera un contenido de valores
		ContentValues cvSet = new ContentValues();
		//datos
		cvSet.put(DIS, dia);
		cvSet.put(MIS, mes);
		cvSet.put(AIS, anio);
		cvSet.put(HIT1,hit1);
		cvSet.put(MIT1,mit1);
		cvSet.put(HFT1,hft1);
		cvSet.put(MFT1,mft1);
		cvSet.put(HIT2,hit2);
		cvSet.put(MIT2,mit2);
		cvSet.put(HFT2,hft2);
		cvSet.put(MFT2,mft2);
		cvSet.put(CONTRATO,cont);
		cvSet.put(HNOCTURNAS,hnoct);
		cvSet.put(HEXTRAS,hextr);
		//insertar
		return nBD.insert(NOMBRE_TB, null, cvSet);
	}//Para insertar un turno. Cada día.
	
	public long setExtras(int dia, int mes, int anio, double horas, String pagada){
		ContentValues cvSet=new ContentValues();
		cvSet.put(DIAH, dia);
		cvSet.put(MESH, mes);
		cvSet.put(ANIOH, anio);
		cvSet.put(HORASEXTRAS, horas);
		cvSet.put(HORASPAGADAS, pagada);
		// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
		return nBD.insert(NOMBRE_TBH, null, cvSet);
	}
	
	//Recibir datos de una fecha dada
	public String[] getTurno(int dia, int mes, int anio){
		// Fifteen slots, matching the Turnos columns in CREATE TABLE order: 0 _id, 1–3 date, 4–11
		// the two start/end times, 12 horasContrato, 13 horasNoche, 14 horasExtras. Only the first
		// matching row is read.
		String[] mensaje = new String[15];
		String consulta="SELECT * FROM "+NOMBRE_TB+" WHERE "+DIS+"="+dia+" AND "+MIS+"="+mes+" AND "+AIS+"="+anio;
		Cursor c = nBD.rawQuery(consulta, null);
		if(c.getCount()>0){
			c.moveToFirst();
			mensaje[0] = c.getString(0);
			mensaje[1] = c.getString(1);
			mensaje[2] = c.getString(2);
			mensaje[3] = c.getString(3);
			mensaje[4] = c.getString(4);
			mensaje[5] = c.getString(5);
			mensaje[6] = c.getString(6);
			mensaje[7] = c.getString(7);
			mensaje[8] = c.getString(8);
			mensaje[9] = c.getString(9);
			mensaje[10] = c.getString(10);
			mensaje[11] = c.getString(11);
			mensaje[12] = c.getString(12);
			mensaje[13] = c.getString(13);
			mensaje[14] = c.getString(14);
		}else{
			mensaje=null;
		}
		c.close();
		return mensaje;
	}//Para leer los datos de un turno
	
	//actualizar datos
	public void editTurno(int dia, int mes, int anio, int hit1, int mit1, int hft1, int mft1, int hit2, int mit2, int hft2, int mft2, int cont, double hnoct, double hextr) throws SQLException{
		ContentValues cvEdit = new ContentValues();
		cvEdit.put(DIS, dia);
		cvEdit.put(MIS, mes);
		cvEdit.put(AIS, anio);
		cvEdit.put(HIT1,hit1);
		cvEdit.put(MIT1,mit1);
		cvEdit.put(HFT1,hft1);
		cvEdit.put(MFT1,mft1);
		cvEdit.put(HIT2,hit2);
		cvEdit.put(MIT2,mit2);
		cvEdit.put(HFT2,hft2);
		cvEdit.put(MFT2,mft2);
		cvEdit.put(CONTRATO,cont);
		cvEdit.put(HNOCTURNAS,hnoct);
		cvEdit.put(HEXTRAS,hextr);
		// Rewrites every row that has this date, including the date columns with the same values.
		nBD.update(NOMBRE_TB, cvEdit, DIS+"="+dia+" AND "+MIS+"="+mes+" AND "+AIS+"="+anio, null);
	}//Para editar datos de un turno dado
	
	//RECIBIR datos
	public String recibir(){
		String valor;
		String[] columnas=new String[]{ID_TURNO,DIS,MIS,AIS};
		//una cursor es un conjunto de filas de una tabla que realiza determinada consulta 
		Cursor c = nBD.query(NOMBRE_TB, columnas, null, null, null, null, null);
		if(c.getCount()>0){
			//leer el año de la primera fila
			c.moveToFirst();
			// Column 3 of this projection is anioInicio. It is read from the first row in storage
			// order, with no sorting applied.
			valor = c.getString(3);
		}else{
			valor="vacio";
		}
		c.close();
		return valor;
	}
	//RECIBIR la tabla de horas
	public String[] recibirHoras(){
		String[] columnas=new String[]{ID_HORAS,DIAH,MESH,ANIOH,HORASEXTRAS,HORASPAGADAS};	
		Cursor c = nBD.query(NOMBRE_TBH, columnas, null, null, null, null, null);
		String[] valores = new String[6];
		if(c.getCount()>0){
			c.moveToFirst();
			valores[0]=c.getString(0);
			valores[1]=c.getString(1);
			valores[2]=c.getString(2);
			valores[3]=c.getString(3);
			valores[4]=c.getString(4);
			valores[5]=c.getString(5);
		}
		c.close();
		return valores;
	}//Recibir vector con la primera fila de horas extra fichadas

	public String recibirTodasHoras(){
		String[] columnas=new String[]{ID_HORAS,DIAH,MESH,ANIOH,HORASEXTRAS,HORASPAGADAS};	
		Cursor c = nBD.query(NOMBRE_TBH, columnas, null, null, null, null, null);
		String valores="";
		horas=nContexto.getString(R.string.totales);
		c.moveToFirst();
		// No ORDER BY is used, so lines appear in storage order.
		while(!c.isAfterLast()){												//mientras no sea la última fila
			valores+=(c.getString(1) + "/" + c.getString(2) + "/" + c.getString(3) + " = " + c.getString(4) + " " + horas + "\n");
			c.moveToNext();
		}
		c.close();
		return valores;
	}//Recibir STRING con toda la tabla de HORAS de golpe

	public double getExtras(int dia, int mes, int anio){
		double extras;	
		String consulta="SELECT * FROM "+NOMBRE_TB+" WHERE "+DIS+"="+dia+" AND "+MIS+"="+mes+" AND "+AIS+"="+anio;
		Cursor c = nBD.rawQuery(consulta, null);
		if(c.getCount()>0){
			c.moveToFirst();
			// Index 14 of SELECT * is horasExtras, by the CREATE TABLE column order.
			extras = c.getDouble(14);
		}else{
			extras=0;
		}
		c.close();
		return extras;
	}//leer las horas extras para un día. Una sola fecha
	
	public String[] getLast(){
		String[] columnas=new String[]{ID_TURNO,DIS,MIS,AIS,HEXTRAS};											//columnas
		String[] fecha=new String[4];																			//guardar fecha
		Cursor c=nBD.query(NOMBRE_TB, columnas, null, null, null, null, null);									//Cursor
		long temp;
		// Starts at 0, so any positive packed date wins. On an empty table, every entry of fecha
		// stays null.
		long ultimo=00000000;
		c.moveToFirst();																						//mover un elemento
		while(!c.isAfterLast()){																				//mientras no sea último
			// Packs the date as anio*10000 + mes*100 + dia so that whole dates compare as plain
			// numbers. For example, anio=10, mes=11, dia=5 gives 101105. This keeps date order
			// only while mes and dia stay below 100.
			temp=c.getLong(3)*10000+c.getLong(2)*100+c.getLong(1);												//fecha
			if(temp>ultimo){																					//si es mayor
				ultimo=temp;																					//pasarlo
				fecha[0]=c.getString(1);																		//guardar día
				fecha[1]=c.getString(2);																		//guardar mes
				fecha[2]=c.getString(3);																		//guardar año
				fecha[3]=c.getString(4);																		//guardar horas extra
			}
			c.moveToNext();																						//mover uno
		}
		c.close();
		return fecha;
	}//getLast para buscar el último día que se ha pasado turno. Y así comprobar si lo que se pasa es más que este.
	
	public String[] mayorAnterior(int dia, int mes, int anio){
		// Same date packing as in getLast, so it compares directly with each row's packed date.
		long nuevo=anio*10000+mes*100+dia;
		String[] columnas=new String[]{ID_TURNO,DIS,MIS,AIS,HEXTRAS};											//columnas
		String[] fecha=new String[4];																			//guardar fecha
		Cursor c=nBD.query(NOMBRE_TB, columnas, null, null, null, null, null);									//Cursor
		long temp;
		long ultimo=00000000;
		c.moveToFirst();																						//mover un elemento
		while(!c.isAfterLast()){																				//mientras no sea último
			temp=c.getLong(3)*10000+c.getLong(2)*100+c.getLong(1);
			// Strictly earlier only. A row on the requested date itself is never returned.
			if(temp<nuevo&&temp>ultimo){																		//si es menor que la fecha pedida y mayor que el valor de ultimo
				ultimo=temp;																					//pasarlo
				fecha[0]=c.getString(1);																		//guardar día
				fecha[1]=c.getString(2);																		//guardar mes
				fecha[2]=c.getString(3);																		//guardar año
				fecha[3]=c.getString(4);																		//guardar horas extra
			}
			c.moveToNext();																						//mover uno
		}
		c.close();
		return fecha;
	}//Encuentra el día más reciente antes de este
	
	public String[] getFirst(){
		String[] columnas=new String[]{ID_TURNO,DIS,MIS,AIS};													//columnas
		String[] fecha=new String[3];																			//guardar fecha
		Cursor c=nBD.query(NOMBRE_TB, columnas, null, null, null, null, null);									//Cursor
		long temp;																								//temporal
		// Start value above any packed date with a year below 3000, so the first row always
		// replaces it. On an empty table, all three entries stay null.
		long primero=30000000;																					//fecha máxima posible
		c.moveToFirst();																						//mover un elemento
		while(!c.isAfterLast()){																				//mientras no sea último
			temp=c.getLong(3)*10000+c.getLong(2)*100+c.getLong(1);												//sacar fecha
			if(temp<primero){																					//si es menor que la fecha más antigua encontrada
				primero=temp;																					//pasarlo
				fecha[0]=c.getString(1);																		//guardar día
				fecha[1]=c.getString(2);																		//guardar mes
				fecha[2]=c.getString(3);																		//guardar año
			}
			c.moveToNext();																						//mover uno
		}
		c.close();
		return fecha;
	}//getFirst para buscar el primer día que se ha pasado turno.
	
	public void actualizarExtras(int dia, int mes, int anio, double hextr){
		ContentValues cvEdit = new ContentValues();
		cvEdit.put(HEXTRAS,hextr);
		nBD.update(NOMBRE_TB, cvEdit, DIS+"="+dia+" AND "+MIS+"="+mes+" AND "+AIS+"="+anio, null);
	}//Para actualizar las horas extra de un turno dado	
	
	public void actualizarHabia(int dia, int mes, int anio, String habia){
		ContentValues cvEdit = new ContentValues();
		cvEdit.put(HORASPAGADAS,habia);
		// Changes pagadas on every Horas row with this date.
		nBD.update(NOMBRE_TBH, cvEdit, DIAH+"="+dia+" AND "+MESH+"="+mes+" AND "+ANIOH+"="+anio, null);
	}
	
	public boolean comprobarFechaExtras(int dia, int mes, int anio){
		long actual=anio*10000+mes*100+dia;
		String[] columnas =new String[]{ID_HORAS,DIAH,MESH,ANIOH};
		Cursor c=nBD.query(NOMBRE_TBH, columnas, null, null, null, null, null);
		boolean resultado=true;
		c.moveToFirst();
		while(!c.isAfterLast()){
			// Any row on or after the given date makes the result false. Equal dates count as not
			// later. An empty table gives true.
			if((c.getLong(3)*10000+c.getLong(2)*100+c.getLong(1))>=actual){
				resultado=false;
				break;
			}
			c.moveToNext();
		}
		c.close();
		return resultado;
	}//Comprobar que la fecha a introducir es posterior a todas las de horas extras
	
	public String[] anteriorHorasExtras(int dia, int mes, int anio){
		long nuevo=anio*10000+mes*100+dia;
		String[] columnas =new String[]{ID_HORAS,DIAH,MESH,ANIOH,HORASEXTRAS,HORASPAGADAS};
		String[] fecha=new String[5];
		Cursor c=nBD.query(NOMBRE_TBH, columnas, null, null, null, null, null);
		long temp;
		long actual=00000000;
		c.moveToFirst();
		while(!c.isAfterLast()){
			temp=c.getLong(3)*10000+c.getLong(2)*100+c.getLong(1);
			// Uses <= so that a row on the same date is found. The caller then compares the
			// returned date to decide between update and insert.
			if(temp<=nuevo&&temp>actual){
				actual=temp;
				fecha[0]=c.getString(1);
				fecha[1]=c.getString(2);
				fecha[2]=c.getString(3);
				fecha[3]=c.getString(4);
				fecha[4]=c.getString(5);
			}
			c.moveToNext();
		}
		c.close();
		return fecha;
	}//anteriorHorasExtras Si la que encuentra es la misma, hay que actualizar, sino añadir
	
	public String[] ultimaFechaHorasExtras(){
		String[] columnas =new String[]{ID_HORAS,DIAH,MESH,ANIOH,HORASEXTRAS,HORASPAGADAS};
		String[] fecha=new String[5];
		Cursor c=nBD.query(NOMBRE_TBH, columnas, null, null, null, null, null);
		long temp;
		long ultimo=00000000;
		c.moveToFirst();
		while(!c.isAfterLast()){
			temp=c.getLong(3)*10000+c.getLong(2)*100+c.getLong(1);
			if(temp>ultimo){
				ultimo=temp;
				fecha[0]=c.getString(1);
				fecha[1]=c.getString(2);
				fecha[2]=c.getString(3);
				fecha[3]=c.getString(4);
				fecha[4]=c.getString(5);
			}
			c.moveToNext();
		}
		c.close();
		return fecha;
	}//ultimaFechaHorasExtras Recibir la fila de horas extras con la fecha más reciente
	
	public String[] siguienteHorasExtras(int dia, int mes, int anio){
		String[] columnas=new String[]{ID_HORAS,DIAH,MESH,ANIOH,HORASEXTRAS,HORASPAGADAS};
		String[] fecha=new String[5];
		Cursor c=nBD.query(NOMBRE_TBH, columnas, null, null, null, null, null);
		long actual=anio*10000+mes*100+dia;
		long temp;
		c.moveToFirst();
		while(!c.isAfterLast()){
			temp=c.getLong(3)*10000+c.getLong(2)*100+c.getLong(1);
			// No ORDER BY is used, so this returns the first later-dated row in query order, not
			// necessarily the nearest one. The break stops at that row. If no row is later, every
			// entry is null.
			if(temp>actual){
				fecha[0]=c.getString(1);
				fecha[1]=c.getString(2);
				fecha[2]=c.getString(3);
				fecha[3]=c.getString(4);
				fecha[4]=c.getString(5);
				break;
			}
			c.moveToNext();
		}
		c.close();
		return fecha;
	}//Si me pasa una fecha X saber cual es la siguiente
    
	public String recibirLasSemanas(){
		String[] columnas=new String[] {ID_TURNO,DIS,MIS,AIS,HEXTRAS};
		// Sorting by year, then month, then day is what makes each block of seven rows consecutive
		// stored days. Without it, the blocks follow storage order.
		String orden=AIS+ " ASC, "+MIS+" ASC, "+DIS+" ASC";
		Cursor c=nBD.query(NOMBRE_TB, columnas, null, null, null, null, orden, null);
		String valores="";
		// The counters split the date-sorted rows into blocks of seven. i starts at 7, so i%7==0
		// on rows 0, 7, 14… and writes the "del" start date. j starts at 1, so j%7==0 on rows 6,
		// 13… and writes the end date with that row's accumulated extras. A final block of fewer
		// than seven rows gets a start date but no end.
		int i=7,j=1;
		CharSequence del,al;
		del=nContexto.getString(R.string.iDel);
		al=nContexto.getString(R.string.iAl);
		horas=nContexto.getString(R.string.totales);
		c.moveToFirst();
		while(!c.isAfterLast()){
			if(i%7==0){
				valores+= del + " " + c.getString(1) + "/" + c.getString(2) + "/" + c.getString(3) + " " + al +  " ";
			}
			if(j%7==0){
				valores+=(c.getString(1) + "/" + c.getString(2) + "/" + c.getString(3) + "....." + c.getString(4) + " " + horas + "\n");
			}		
			i++;
			j++;
			c.moveToNext();
		}	
		c.close();
		return valores;
	}
	
	public boolean comprobarTurno(int dia, int mes, int anio){
		String[] columnas=new String[] {ID_TURNO,DIS,MIS,AIS};
		Cursor c=nBD.query(NOMBRE_TB, columnas, null, null, null, null, null);
		boolean existe=false;
		long hoy=anio*10000+mes*100+dia;
		c.moveToFirst();
		while(!c.isAfterLast()){
			if(hoy==(c.getLong(3)*10000+c.getLong(2)*100+c.getLong(1))){
			   existe=true;
			   break;
			}
			c.moveToNext();
		}
		c.close();
		return existe;
	}
	
	public double horasExtras(int dia, int mes, int anio){
		double extras;	
		String consulta="SELECT * FROM "+NOMBRE_TBH+" WHERE "+DIAH+"="+dia+" AND "+MESH+"="+mes+" AND "+ANIOH+"="+anio;
		Cursor c = nBD.rawQuery(consulta, null);
		if(c!=null){
			c.moveToFirst();
			// In the Horas table, SELECT * index 4 is horasExtra and index 5 is pagadas.
			extras = c.getDouble(4);
		}else{
			extras=0;
		}
		c.close();
		return extras;
	}
	
	public double horasQueHabia(int dia, int mes, int anio){
		double habia;	
		String consulta="SELECT * FROM "+NOMBRE_TBH+" WHERE "+DIAH+"="+dia+" AND "+MESH+"="+mes+" AND "+ANIOH+"="+anio;
		Cursor c = nBD.rawQuery(consulta, null);
		if(c!=null){
			c.moveToFirst();
			habia = c.getDouble(5);
		}else{
			habia=0;
		}
		c.close();
		return habia;
	}
	//para saber cuantas horas hay en esa fecha. Saber si ha habido o no.
	public String getNocturnidades(){
		String[] columnas=new String[] {ID_TURNO,DIS,MIS,AIS,HNOCTURNAS};
		String orden=AIS+ " ASC, "+MIS+" ASC, "+DIS+" ASC";
		Cursor c=nBD.query(NOMBRE_TB, columnas, null, null, null, null, orden, null);
		String valores="";
		horas=nContexto.getString(R.string.totales);
		c.moveToFirst();
		while(!c.isAfterLast()){
			valores+=(c.getString(1) + "/" + c.getString(2) + "/" + c.getString(3)+ "....." + c.getString(4) + " " + horas + "\n");
			c.moveToNext();
		}
		c.close();
		return valores;
	}
	//Obtener nocturnidad en modo string para meter en modo.
	public double getNumNoc(String dia, String mes, String anio){
		double noc;		
		String consulta="SELECT * FROM "+NOMBRE_TB+" WHERE "+DIS+"=? AND "+MIS+"=? AND "+AIS+"=?";
		Cursor c = nBD.rawQuery(consulta, new String[]{dia, mes, anio});
		c.moveToFirst();
		if(!c.isAfterLast()){
			// Index 13 of SELECT * is horasNoche. The date arrives as String and is bound through
			// selection args rather than concatenated. With no matching row, isAfterLast is true
			// and 0 is returned.
			noc=c.getDouble(13);
		}else{
			noc=0;
		}
		c.close();
		return noc;
	}//getnumnoc para leer las horas en formato double dado un día en formato String
	//eliminar horas extras
	public void deleteExtras(int dia, int mes, int anio){
		// Removes every Horas row with this date, not just one.
		nBD.delete(NOMBRE_TBH, DIAH+"="+dia+" AND "+MESH+"="+mes+" AND "+ANIOH+"="+anio, null);
	}//deleteExtras esto para eliminar de la lista el día y las horas extras
}
