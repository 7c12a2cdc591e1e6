package com.sydemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CalendarView;
import android.widget.Spinner;

import java.util.Calendar;
import java.util.TimeZone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What a user does on the screens, for the tests: pick a week, set times, choose a contract, answer dialogs. */
final class Usuario {
	static PausedExecutorService segundoPlano;

	private Usuario() {
	}

	/** Background tasks wait until a test runs them. */
	static void esperarTareas() {
		segundoPlano = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(segundoPlano);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tareas() {
		idle();
		segundoPlano.runAll();
		idle();
	}

	static long dia(int anio, int mes, int dia) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(anio, mes - 1, dia, 12, 0);
		return c.getTimeInMillis();
	}

	/** Spain's zone, where summer time starts on 29/3/2026 and ends on 25/10/2026; returns the zone it replaces. */
	static TimeZone madrid() {
		TimeZone antes = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
		return antes;
	}

	/** Calendario opened as the launcher opens it (mode 0, 1 or 2), a day picked, OK: the intent it starts. */
	static Intent semana(int modo, long fecha) {
		Calendario calendario = Robolectric.buildActivity(Calendario.class,
				new Intent().putExtra("com.Calendario", modo)).setup().get();
		((CalendarView) calendario.findViewById(R.id.calendarView1)).setDate(fecha);
		calendario.findViewById(R.id.btOK).performClick();
		return shadowOf(calendario).getNextStartedActivity();
	}

	static NuevoTurno abrir(int modo, long fecha) {
		NuevoTurno turno = Robolectric.buildActivity(NuevoTurno.class, semana(modo, fecha)).setup().get();
		idle();
		return turno;
	}

	/** Taps a slot and sets the time on its picker. */
	static void hora(NuevoTurno turno, int id, int h, int m) {
		turno.findViewById(id).performClick();
		TimePickerDialog dlg = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dlg.updateTime(h, m);
		pulsar(dlg, DialogInterface.BUTTON_POSITIVE);
	}

	static void contrato(NuevoTurno turno, int posicion) {
		((Spinner) turno.findViewById(R.id.spHoras)).setSelection(posicion);
		idle();
	}

	static void grabar(NuevoTurno turno) {
		turno.findViewById(R.id.btGrabar).performClick();
		tareas();
	}

	/** Sets each (slot id, hour, minute) triple on its picker. */
	static void rellenar(NuevoTurno turno, int... huecos) {
		for (int i = 0; i < huecos.length; i += 3) {
			hora(turno, huecos[i], huecos[i + 1], huecos[i + 2]);
		}
	}

	/** A new week from Calendario's first mode: contract position and slot triples, saved. */
	static NuevoTurno guardar(long fecha, int posicion, int... huecos) {
		NuevoTurno turno = abrir(0, fecha);
		rellenar(turno, huecos);
		contrato(turno, posicion);
		grabar(turno);
		return turno;
	}

	static AlertDialog dialogo() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String mensaje() {
		return shadowOf(dialogo()).getMessage().toString();
	}

	static void pulsar(Dialog dlg, int boton) {
		((AlertDialog) dlg).getButton(boton).performClick();
		idle();
	}

	static String texto(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The stored row of a day: Turnos columns in table order, or null when none is stored. */
	static String[] fila(int dia, int mes, int anio) throws Exception {
		Horarios horarios = new Horarios(RuntimeEnvironment.getApplication()).abrir();
		try {
			return horarios.getTurno(dia, mes, anio);
		} finally {
			horarios.cerrar();
		}
	}

	/** The carried total stored on a day. */
	static double total(int dia, int mes, int anio) throws Exception {
		return Double.parseDouble(fila(dia, mes, anio)[14]);
	}
}
