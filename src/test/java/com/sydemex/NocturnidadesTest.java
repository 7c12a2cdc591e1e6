/*
 * Robolectric tests of the night-hours screen. Two date pickers set the start and end,
 * btMostrarNocturnidades starts the count, and the per-day listing and total are read back as
 * text. Because esperarTareas pauses the executor, mostrar sees only the calculando dialog, and
 * tareas must run before the listing appears. mostrar resets ShadowDialog first, so a null result
 * means the click showed no dialog at all.
 */
package com.sydemex;

import static com.sydemex.Usuario.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Night hours between two dates, on weeks stored through NuevoTurno. */
@RunWith(RobolectricTestRunner.class)
public class NocturnidadesTest {
	Nocturnidades noche;

	@Before
	public void antes() {
		esperarTareas();
		noche = Robolectric.buildActivity(Nocturnidades.class).setup().get();
	}

	void fecha(int boton, int anio, int mes, int dia) {
		noche.findViewById(boton).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar hoy = Calendar.getInstance();
		assertEquals(hoy.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
		assertEquals(hoy.get(Calendar.MONTH), picker.getDatePicker().getMonth());
		// DatePicker months are zero-based, hence mes - 1.
		picker.updateDate(anio, mes - 1, dia);
		pulsar(picker, DialogInterface.BUTTON_POSITIVE);
	}

	String mostrar() {
		ShadowDialog.reset();
		noche.findViewById(R.id.btMostrarNocturnidades).performClick();
		idle();
		return ShadowDialog.getLatestDialog() == null ? null : mensaje();
	}

	String vista(int id) {
		return ((TextView) noche.findViewById(id)).getText().toString();
	}

	@Test
	public void nocturnidadesEntreDosFechas() {
		guardar(dia(2026, 3, 4), 1, R.id.btLTI, 22, 0, R.id.btLTF, 2, 0, R.id.btXTI, 18, 0, R.id.btXTF, 23, 30);
		guardar(dia(2026, 3, 11), 1, R.id.btLTI, 23, 30, R.id.btLTF, 2, 0);
		fecha(R.id.btInicioNocturnidades, 2026, 3, 1);
		fecha(R.id.btFinNocturnidades, 2026, 3, 9);
		assertEquals("1/3/2026", vista(R.id.btInicioNocturnidades));
		assertEquals("9/3/2026", vista(R.id.btFinNocturnidades));
		// The count runs twice to check that a second run replaces the listing and total rather
		// than adding to them.
		for (int vez = 0; vez < 2; vez++) {
			assertEquals(texto(R.string.calculando), mostrar());
			tareas();
			// Night hours from 22:00 go to the day the shift starts. Monday 2/3 22:00 to 2:00
			// gives 4.0, 4/3 18:00 to 23:30 gives 1.5, and Monday 9/3 23:30 to 2:00 gives 2.5, for
			// 8.0 in all. Days with none are still listed.
			assertEquals("1/3/2026...0.0 horas\n2/3/2026...4.0 horas\n3/3/2026...0.0 horas\n4/3/2026...1.5 horas\n"
					+ "5/3/2026...0.0 horas\n6/3/2026...0.0 horas\n7/3/2026...0.0 horas\n8/3/2026...0.0 horas\n"
					+ "9/3/2026...2.5 horas\n", vista(R.id.tvListaNocturnas));
			assertEquals("Nocturnidades = 8.0 horas", vista(R.id.textoTotal));
		}
	}

	@Test
	public void fechasQueNoSeBuscan() {
		assertNull(mostrar());
		fecha(R.id.btInicioNocturnidades, 2026, 1, 1);
		assertNull(mostrar());
		fecha(R.id.btFinNocturnidades, 2026, 1, 1);
		assertEquals(texto(R.string.fechasdistintas), mostrar());
		// After a 1/1 start, an end of 5/4 is refused with fechainferior, while 4/4 is accepted
		// and listed through its last day.
		fecha(R.id.btFinNocturnidades, 2026, 4, 5);
		assertEquals(texto(R.string.fechainferior), mostrar());
		fecha(R.id.btFinNocturnidades, 2026, 4, 4);
		assertEquals(texto(R.string.calculando), mostrar());
		tareas();
		assertTrue(vista(R.id.tvListaNocturnas).endsWith("3/4/2026...0.0 horas\n4/4/2026...0.0 horas\n"));
	}

	@Test
	public void diaSiguienteAlCambioDeHora() {
		TimeZone antes = madrid();
		try {
			// the listing steps from Sunday 25/10/2026, when summer time ends, to the Monday
			assertEquals(26, new Calendario().pasaSabadoDomingo(25, 9, 126).getDate());
		} finally {
			TimeZone.setDefault(antes);
		}
	}
}
