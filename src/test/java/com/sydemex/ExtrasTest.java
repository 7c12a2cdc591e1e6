/*
 * Robolectric tests of the overtime screen, driven through the Usuario helpers. Before each test
 * the AsyncTask executor is paused, three weeks are saved through NuevoTurno and HorasExtras is
 * built. Each test then answers the screen's dialogs and checks the carried totals read back from
 * the stored Sunday rows, the label and the Resumen text. introducir returns whatever dialog
 * follows OK, so a test tells acceptance (the confirmation) from rejection (the almanaque again)
 * by whether etHoras is present.
 */
package com.sydemex;

import static com.sydemex.Usuario.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Overtime: HorasExtras and Resumen as a user runs them, on weeks stored through NuevoTurno. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
	HorasExtras extras;

	@Before
	public void antes() {
		esperarTareas();
		// three weeks on a 10-hour contract: +2, +3 and +4, carried 2, 5 and 9
		guardar(dia(2026, 3, 4), 1, R.id.btLTI, 8, 0, R.id.btLTF, 20, 0);
		guardar(dia(2026, 3, 11), 1, R.id.btLTI, 8, 0, R.id.btLTF, 21, 0);
		guardar(dia(2026, 3, 18), 1, R.id.btLTI, 8, 0, R.id.btLTF, 22, 0);
		// Built after the saves, so its label already reads the 9 hours carried to Sunday 22/3.
		extras = Robolectric.buildActivity(HorasExtras.class).setup().get();
	}

	/** Introducir: a day and hours in the almanaque dialog, OK. Returns the dialog that follows. */
	AlertDialog introducir(long fecha, String horas) {
		extras.findViewById(R.id.btIntroducir).performClick();
		AlertDialog almanaque = dialogo();
		((CalendarView) almanaque.findViewById(R.id.calendarID)).setDate(fecha);
		((EditText) almanaque.findViewById(R.id.etHoras)).setText(horas);
		pulsar(almanaque, DialogInterface.BUTTON_POSITIVE);
		return dialogo();
	}

	String etiqueta() {
		return ((TextView) extras.findViewById(R.id.txtTotalFecha)).getText().toString();
	}

	/** btResumen: the Resumen screen it starts, and that screen's text. */
	String resumen() {
		extras.findViewById(R.id.btResumen).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only the start
		// made by its own click.
		Intent informe = shadowOf(extras).getNextStartedActivity();
		assertEquals(Resumen.class.getName(), informe.getComponent().getClassName());
		Resumen resumen = Robolectric.buildActivity(Resumen.class, informe).setup().get();
		return ((TextView) resumen.findViewById(R.id.tvInforme)).getText().toString();
	}

	@Test
	public void introducirHorasExtras() throws Exception {
		assertEquals("El 22/3/2026 tienes 9 horas.", etiqueta());
		// Tuesday 10/3 lies in the week ending Sunday 15/3, so the confirmation is for that
		// Sunday.
		AlertDialog confirmar = introducir(dia(2026, 3, 10), "8");
		assertEquals("El día 15/3/2026 estás en...\n8.0 horas.\n¿Es correcto?", shadowOf(confirmar).getMessage());
		// No goes back to the almanaque and stores nothing, so 15/3 keeps its carried 5.
		pulsar(confirmar, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(dialogo().findViewById(R.id.etHoras) != null);
		assertEquals(5.0, total(15, 3, 2026), 0);

		pulsar(introducir(dia(2026, 3, 10), "8"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(2.0, total(8, 3, 2026), 0);
		// The entered 8 replaces the 5 carried to 15/3 and leaves the week before untouched. The
		// next week is carried again from it: 8 + 4 = 12.
		assertEquals(8.0, total(15, 3, 2026), 0);
		assertEquals(12.0, total(22, 3, 2026), 0);
		assertEquals("El 22/3/2026 tienes 12 horas.", etiqueta());

		// a new week after the record starts from the record's week
		guardar(dia(2026, 3, 25), 1, R.id.btLTI, 8, 0, R.id.btLTF, 19, 0);
		// 8:00 to 19:00 is 11 hours, which is +1, so 12 + 1 = 13.
		assertEquals(13.0, total(29, 3, 2026), 0);
	}

	@Test
	public void horasQueNoSonMediasHorasSeRechazan() {
		// An empty value, a quarter hour and a lone dot each get the nocorrectas toast and the
		// almanaque again, while 2.5 reaches the confirmation.
		for (String horas : new String[] {"", "2.25", "."}) {
			AlertDialog otra = introducir(dia(2026, 3, 10), horas);
			assertEquals(texto(R.string.nocorrectas), ShadowToast.getTextOfLatestToast());
			assertTrue(otra.findViewById(R.id.etHoras) != null);
		}
		assertTrue(introducir(dia(2026, 3, 10), "2.5").findViewById(R.id.etHoras) == null);
	}

	@Test
	public void fechaNoPosteriorSeRechaza() throws Exception {
		pulsar(introducir(dia(2026, 3, 12), "8"), DialogInterface.BUTTON_POSITIVE);
		// a day of the same week: the record's own Sunday is not later
		pulsar(introducir(dia(2026, 3, 15), "1"), DialogInterface.BUTTON_POSITIVE);
		// The entry is refused with the posterior toast and the almanaque reopens. The totals keep
		// the 8 from the first record.
		assertEquals(texto(R.string.posterior), ShadowToast.getTextOfLatestToast());
		assertTrue(dialogo().findViewById(R.id.etHoras) != null);
		assertEquals(2.0, total(8, 3, 2026), 0);
		assertEquals(8.0, total(15, 3, 2026), 0);
	}

	@Test
	public void horasExtrasConCambioDeHora() throws Exception {
		TimeZone antes = madrid();
		try {
			// two weeks more, on each side of 29/3/2026 when summer time starts: +1 and +2, carried 10 and 12
			guardar(dia(2026, 3, 25), 1, R.id.btLTI, 8, 0, R.id.btLTF, 19, 0);
			guardar(dia(2026, 4, 1), 1, R.id.btLTI, 8, 0, R.id.btLTF, 20, 0);
			// 23:30 on Saturday 28/3: the record is for that week's Sunday
			assertTrue(shadowOf(introducir(dia(2026, 3, 28) + 41400000L, "1")).getMessage().toString().contains(" 29/3/2026 "));
			pulsar(introducir(dia(2026, 3, 17), "12"), DialogInterface.BUTTON_POSITIVE);
			assertEquals(12.0, total(22, 3, 2026), 0);
			// These are carried from the record of 12 across the summer-time change: 12 + 1 = 13
			// on 29/3, and 13 + 2 = 15 on 5/4.
			assertEquals(13.0, total(29, 3, 2026), 0);
			assertEquals(15.0, total(5, 4, 2026), 0);
		} finally {
			TimeZone.setDefault(antes);
		}
	}

	@Test
	public void borrarHorasExtras() throws Exception {
		assertFalse(extras.findViewById(R.id.btBorrarExtras).isEnabled());
		pulsar(introducir(dia(2026, 3, 10), "8"), DialogInterface.BUTTON_POSITIVE);
		for (int vez = 0; vez < 2; vez++) {
			// The second pass over Friday 13/3 finds no record left for that week and ends in the
			// toast checked below.
			extras.onClick(extras.findViewById(R.id.btBorrarExtras));
			AlertDialog almanaque = dialogo();
			((CalendarView) almanaque.findViewById(R.id.calendarIDB)).setDate(dia(2026, 3, 13));
			pulsar(almanaque, DialogInterface.BUTTON_POSITIVE);
		}
		assertEquals("No hay horas extras ese dia para borrar", ShadowToast.getTextOfLatestToast());
		// With the record gone, the stored totals are the carried 2, 5 and 9 again.
		assertEquals(2.0, total(8, 3, 2026), 0);
		assertEquals(5.0, total(15, 3, 2026), 0);
		assertEquals(9.0, total(22, 3, 2026), 0);
		assertEquals("El 22/3/2026 tienes 9 horas.", etiqueta());
		assertEquals("", resumen());
	}

	@Test
	public void resumenDeHorasExtras() {
		pulsar(introducir(dia(2026, 3, 10), "8"), DialogInterface.BUTTON_POSITIVE);
		pulsar(introducir(dia(2026, 3, 17), "3.5"), DialogInterface.BUTTON_POSITIVE);
		// Each record prints as its Sunday and hours in date order. 8 shows with no decimals,
		// while 3.5 keeps them.
		assertEquals("15/3/2026 = 8 horas\n22/3/2026 = 3.5 horas\n", resumen());
	}
}
