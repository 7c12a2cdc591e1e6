package com.sydemex;

import static com.sydemex.Usuario.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Weeks of shifts: Calendario, NuevoTurno and TodosTurnos as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class TurnosTest {
	/**
	 * Monday's first and second entry/exit slots, checked as emptied and locked once Vacaciones is
	 * chosen.
	 */
	static final int[] LUNES = {R.id.btLTI, R.id.btLTF, R.id.btLNI, R.id.btLNF};

	@Before
	public void antes() {
		esperarTareas();
	}

	@Test
	public void calendarioAbreLaSemanaDeLunesADomingo() {
		int[] titulos = {R.string.btnuevo, R.string.btturnos, R.string.btsettings};
		// a Wednesday, a Sunday and a Monday of the week from 29/12/2025 to 4/1/2026
		long[] dias = {dia(2025, 12, 31), dia(2026, 1, 4), dia(2025, 12, 29)};
		// Expected extra: element 0 is the mode plus one, set in the loop. It is followed by day,
		// 1-based month and year for each day from Monday 29/12/2025 to Sunday 4/1/2026.
		int[] semana = {0, 29, 12, 2025, 30, 12, 2025, 31, 12, 2025, 1, 1, 2026, 2, 1, 2026, 3, 1, 2026, 4, 1, 2026};
		Intent intent = null;
		for (int modo = 0; modo < 3; modo++) {
			Calendario calendario = Robolectric.buildActivity(Calendario.class,
					new Intent().putExtra("com.Calendario", modo)).setup().get();
			assertEquals(texto(titulos[modo]), calendario.getTitle());
			// Each mode's screen puts an AdView first in the anuncio container.
			assertTrue(((ViewGroup) calendario.findViewById(R.id.anuncio)).getChildAt(0) instanceof AdView);
			((CalendarView) calendario.findViewById(R.id.calendarView1)).setDate(dias[modo]);
			calendario.findViewById(R.id.btOK).performClick();
			intent = shadowOf(calendario).getNextStartedActivity();
			semana[0] = modo + 1;
			// A Wednesday, a Sunday and a Monday all give the same seven days, so the week starts
			// on Monday even across the year change.
			assertArrayEquals(semana, intent.getIntArrayExtra("com.NuevoTurno"));
		}
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("Calendario"));
		NuevoTurno turno = Robolectric.buildActivity(NuevoTurno.class, intent).setup().get();
		// NuevoTurno's title joins the first and last day of the array it was passed.
		assertEquals("29/12/2025 al 4/1/2026", turno.getTitle());

		TimeZone antes = madrid();
		try {
			// 23:30 on Sunday 25/10/2026, the day summer time ends
			int[] octubre = {1, 19, 10, 2026, 20, 10, 2026, 21, 10, 2026, 22, 10, 2026, 23, 10, 2026, 24, 10, 2026, 25, 10, 2026};
			// dia gives noon in the zone just set, and 41400000 ms adds 11.5 hours to reach 23:30
			// on the 25-hour day. The week is still Monday 19/10 to Sunday 25/10.
			assertArrayEquals(octubre, semana(0, dia(2026, 10, 25) + 41400000L).getIntArrayExtra("com.NuevoTurno"));
		} finally {
			TimeZone.setDefault(antes);
		}
	}

	@Test
	public void grabarSemanaNuevaYArrastrarSuSaldo() throws Exception {
		// a later week first: 12 hours on a 10-hour contract, +2
		guardar(dia(2026, 3, 11), 1, R.id.btLTI, 8, 0, R.id.btLTF, 20, 0);
		NuevoTurno turno = abrir(0, dia(2026, 3, 4));
		// Monday 8:00 to 14:30 is 6.5 hours, and 22:00 to 2:00 adds another 4, for 10.5 in all.
		rellenar(turno, R.id.btLTI, 8, 0, R.id.btLTF, 14, 30, R.id.btLNI, 22, 0, R.id.btLNF, 2, 0);
		contrato(turno, 1);
		turno.findViewById(R.id.btGrabar).performClick();
		idle();
		// idle shows the actualizando dialog, which is dismissed only after tareas runs the paused
		// save.
		assertEquals(texto(R.string.actualizando), shadowOf(dialogo()).getMessage());
		tareas();
		assertFalse(dialogo().isShowing());

		String[] lunes = fila(2, 3, 2026);
		// An exit past midnight is stored plus 24, so 2:00 becomes 26. The 4.0 in column 13 is the
		// night hours of 22:00 to 2:00.
		assertArrayEquals(new String[] {"8", "0", "14", "30", "22", "0", "26", "0", "10"}, java.util.Arrays.copyOfRange(lunes, 4, 13));
		assertEquals(4.0, Double.parseDouble(lunes[13]), 0);
		// 10.5 hours on the 10-hour contract leaves +0.5, stored as the carried total on both
		// Monday 2/3 and Sunday 8/3.
		assertEquals(0.5, total(2, 3, 2026), 0);
		assertEquals(0.5, total(8, 3, 2026), 0);
		for (int d = 3; d <= 8; d++) {
			assertEquals(0.0, Double.parseDouble(fila(d, 3, 2026)[13]), 0);
		}
		// the later week gets this week's balance on top of its own
		assertEquals(2.5, total(15, 3, 2026), 0);

		// A saved week is locked: its slots stop responding and Grabar is disabled until Editar is
		// pressed.
		assertFalse(turno.findViewById(R.id.btLTI).isClickable());
		assertFalse(turno.findViewById(R.id.btGrabar).isEnabled());
		turno.findViewById(R.id.btEditar).performClick();
		assertTrue(turno.findViewById(R.id.btLTI).isClickable());
	}

	@Test
	public void semanaIncorrectaNoSeGuarda() throws Exception {
		NuevoTurno turno = abrir(0, dia(2026, 3, 4));
		rellenar(turno, R.id.btLTI, 8, 0, R.id.btLTF, 14, 0);
		turno.findViewById(R.id.btGrabar).performClick();
		// Each failed save shows a dialog and stores nothing. The failures are, in turn: no
		// contract; an MTI entry with no exit; then a 7:00 exit before the 8:00 entry.
		assertEquals(texto(R.string.tipoContrato), mensaje());

		contrato(turno, 1);
		hora(turno, R.id.btMTI, 8, 0);
		turno.findViewById(R.id.btGrabar).performClick();
		assertEquals(texto(R.string.turnoincorrecto), mensaje());

		hora(turno, R.id.btMTF, 7, 0);
		turno.findViewById(R.id.btGrabar).performClick();
		assertEquals(texto(R.string.turnoincorrecto), mensaje());

		// An 8:00 to 8:00 pair, with a second pair from 8:30 to 8:15, is refused as well.
		rellenar(turno, R.id.btMTF, 8, 0, R.id.btMNI, 8, 30, R.id.btMNF, 8, 15);
		turno.findViewById(R.id.btGrabar).performClick();
		assertEquals(texto(R.string.turnoincorrecto), mensaje());

		hora(turno, R.id.btMNF, 9, 10);
		// Minute 10 gets the minutos30 toast, whereas minutes 15, 30 and 45 are accepted in other
		// tests here.
		assertEquals(texto(R.string.minutos30), ShadowToast.getTextOfLatestToast());
		// the picker that was answered is closed: a new one is open for the same slot
		assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		tareas();
		// Nothing was saved, so even after pending tasks run, Monday 2/3 has no row.
		assertNull(fila(2, 3, 2026));
	}

	@Test
	public void turnoDeMadrugada() throws Exception {
		NuevoTurno turno = abrir(0, dia(2026, 3, 4));
		rellenar(turno, R.id.btLTI, 5, 0, R.id.btLTF, 10, 0);
		// horasSemana is recomputed on each picker answer: 5:00 to 10:00 gives 5.
		assertEquals(5.0, turno.horasSemana, 0);
		// the entry moved to 6:00: the exit is 10:00 of the same morning still
		hora(turno, R.id.btLTI, 6, 0);
		assertEquals(4.0, turno.horasSemana, 0);
		contrato(turno, 1);
		grabar(turno);
		// The times are stored as entered, with no 24 added to the exit.
		assertArrayEquals(new String[] {"6", "0", "10", "0"}, java.util.Arrays.copyOfRange(fila(2, 3, 2026), 4, 8));
	}

	@Test
	public void consultasSinFilas() throws Exception {
		// Against an empty database, a missing row gives null, missing overtime gives 0, recibir
		// gives "vacio" and recibirHoras gives six nulls.
		Horarios horarios = new Horarios(RuntimeEnvironment.getApplication()).abrir();
		assertNull(horarios.getTurno(2, 3, 2026));
		assertEquals(0.0, horarios.getExtras(8, 3, 2026), 0);
		assertEquals("vacio", horarios.recibir());
		assertArrayEquals(new String[6], horarios.recibirHoras());
		horarios.cerrar();
	}

	@Test
	public void verSemanaGuardada() throws Exception {
		guardar(dia(2026, 3, 4), 10, R.id.btLTI, 22, 0, R.id.btLTF, 1, 45, R.id.btDNI, 0, 0, R.id.btDNF, 5, 0);
		for (int modo = 0; modo < 3; modo++) {
			// Modes 0, 1 and 2 all open a saved week read-only. Times show as an unpadded hour
			// with a padded minute, empty slots are blank, and the spinner sits at the stored
			// position.
			NuevoTurno turno = abrir(modo, dia(2026, 3, 8));
			assertEquals("22:00", ((Button) turno.findViewById(R.id.btLTI)).getText().toString());
			assertEquals("1:45", ((Button) turno.findViewById(R.id.btLTF)).getText().toString());
			assertEquals("0:00", ((Button) turno.findViewById(R.id.btDNI)).getText().toString());
			assertEquals("5:00", ((Button) turno.findViewById(R.id.btDNF)).getText().toString());
			assertEquals("", ((Button) turno.findViewById(R.id.btMTI)).getText().toString());
			assertEquals(10, ((Spinner) turno.findViewById(R.id.spHoras)).getSelectedItemPosition());
			assertFalse(turno.findViewById(R.id.btMTI).isClickable());
			assertFalse(turno.findViewById(R.id.spHoras).isClickable());
		}
		NuevoTurno vacia = abrir(1, dia(2026, 3, 11));
		// With no row for that week, mode 1 shows noalmacenado and leaves the week locked.
		assertEquals(texto(R.string.noalmacenado), mensaje());
		assertFalse(vacia.findViewById(R.id.btLTI).isClickable());
		assertFalse(vacia.findViewById(R.id.btGrabar).isEnabled());
	}

	@Test
	public void editarSemanaPasaSoloElCambio() throws Exception {
		guardar(dia(2026, 3, 4), 1, R.id.btLTI, 8, 0, R.id.btLTF, 20, 0);
		guardar(dia(2026, 3, 11), 1, R.id.btLTI, 8, 0, R.id.btLTF, 13, 0);
		// 12 hours (+2) followed by 5 hours (-5) carry to -3 on 15/3.
		assertEquals(-3.0, total(15, 3, 2026), 0);
		NuevoTurno turno = abrir(1, dia(2026, 3, 4));
		turno.findViewById(R.id.btEditar).performClick();
		hora(turno, R.id.btLTF, 16, 30);
		grabar(turno);
		assertEquals("16", fila(2, 3, 2026)[6]);
		assertEquals("30", fila(2, 3, 2026)[7]);
		// An exit at 16:30 makes Monday 8.5 hours, which is -1.5 for the week. Only the change
		// from +2 to -1.5, that is -3.5, reaches the later week: -3 - 3.5 = -6.5.
		assertEquals(-1.5, total(8, 3, 2026), 0);
		assertEquals(-6.5, total(15, 3, 2026), 0);
		assertFalse(turno.findViewById(R.id.btLTF).isClickable());
	}

	@Test
	public void resumenDeLaSemana() throws Exception {
		guardar(dia(2026, 2, 25), 1, R.id.btLTI, 8, 0, R.id.btLTF, 20, 0);
		NuevoTurno turno = abrir(0, dia(2026, 3, 4));
		// 8:15 to 14:45 is 6.5 hours, MNI/MNF 22:00 to 1:30 is 3.5, and XTI/XTF 9:45 to 10:00 is
		// 0.25, for 10.25 in all.
		rellenar(turno, R.id.btLTI, 8, 15, R.id.btLTF, 14, 45, R.id.btMNI, 22, 0, R.id.btMNF, 1, 30, R.id.btXTI, 9, 45, R.id.btXTF, 10, 0);
		contrato(turno, 3);
		turno.findViewById(R.id.btResumen).performClick();
		assertEquals(texto(R.string.resumenhoras), shadowOf(dialogo()).getTitle());
		// With contract position 3, the week's balance is -5.75. Adding the +2 carried from the
		// week of 25/2 gives -3.75, and the system line separator precedes that last line.
		assertEquals(texto(R.string.hora) + " 10.25\n" + texto(R.string.acumula) + " -5.75\n"
				+ System.getProperty("line.separator") + texto(R.string.extras) + " -3.75", mensaje());
	}

	@Test
	public void borrarLaSemanaYVacaciones() {
		NuevoTurno turno = abrir(0, dia(2026, 3, 4));
		rellenar(turno, R.id.btLTI, 8, 0, R.id.btLTF, 16, 0);
		contrato(turno, 1);
		turno.findViewById(R.id.btCancel).performClick();
		// Cancel asks borrarTodo first. No keeps the times; Yes clears them, leaving 0 hours,
		// which is -10 against the 10-hour contract.
		assertEquals(texto(R.string.borrarTodo), mensaje());
		pulsar(dialogo(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("8:00", ((Button) turno.findViewById(R.id.btLTI)).getText().toString());
		turno.findViewById(R.id.btCancel).performClick();
		pulsar(dialogo(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("", ((Button) turno.findViewById(R.id.btLTI)).getText().toString());
		assertEquals(0.0, turno.horasSemana, 0);
		assertEquals(-10.0, turno.horasAcumuladas, 0);

		rellenar(turno, R.id.btLTI, 8, 0, R.id.btLTF, 16, 0);
		contrato(turno, 11);
		for (int id : LUNES) {
			// Position 11 empties and locks the Monday slots and sets the week's hours to 0.
			assertEquals("", ((Button) turno.findViewById(id)).getText().toString());
			assertFalse(turno.findViewById(id).isClickable());
		}
		assertEquals(0.0, turno.horasSemana, 0);
		// Vacaciones picked by mistake: another contract unlocks the week again
		assertTrue(turno.findViewById(R.id.spHoras).isClickable());
		contrato(turno, 1);
		assertTrue(turno.findViewById(R.id.btLTI).isClickable());
		assertTrue(turno.findViewById(R.id.btCancel).isClickable());
	}

	@Test
	public void volverConCambiosSinGuardar() {
		NuevoTurno turno = abrir(0, dia(2026, 3, 4));
		KeyEvent atras = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		turno.dispatchKeyEvent(atras);
		// Pressing back on an unsaved new week asks cambiosnoguardados. No stays on the screen;
		// Yes finishes it.
		assertEquals(texto(R.string.cambiosnoguardados), mensaje());
		pulsar(dialogo(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(turno.isFinishing());
		turno.dispatchKeyEvent(atras);
		pulsar(dialogo(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(turno.isFinishing());

		NuevoTurno guardada = guardar(dia(2026, 3, 11), 11);
		Dialog ultimo = ShadowDialog.getLatestDialog();
		guardada.dispatchKeyEvent(atras);
		assertTrue(guardada.isFinishing());
		// A saved week finishes on back at once, so the latest dialog is still the one from
		// before.
		assertTrue(ultimo == ShadowDialog.getLatestDialog());
	}

	@Test
	public void compartirLaSemana() throws Exception {
		NuevoTurno turno = abrir(0, dia(2026, 3, 4));
		hora(turno, R.id.btLTI, 8, 0);
		assertTrue(shadowOf(turno).clickMenuItem(R.id.compartir));
		File png = new File(android.os.Environment.getExternalStorageDirectory(), "trabajo.png");
		try (DataInputStream in = new DataInputStream(new FileInputStream(png))) {
			// These are the first four bytes of the PNG signature, showing the capture was written
			// as PNG.
			assertEquals(0x89504E47, in.readInt());
		}
		assertEquals(texto(R.string.captura), ShadowToast.getTextOfLatestToast());
		Intent chooser = shadowOf(turno).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("image/png", envio.getType());
		// The chooser wraps a send of that same file as image/png.
		assertEquals(Uri.fromFile(png), envio.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void listaDeSemanasGuardadas() {
		TodosTurnos vacia = Robolectric.buildActivity(TodosTurnos.class).setup().get();
		assertEquals("", ((TextView) vacia.findViewById(R.id.tvListaTurnos)).getText().toString());
		guardar(dia(2026, 3, 11), 1, R.id.btLTI, 8, 0, R.id.btLTF, 20, 0);
		guardar(dia(2026, 3, 4), 1, R.id.btLTI, 8, 0, R.id.btLTF, 19, 0);
		TodosTurnos lista = Robolectric.buildActivity(TodosTurnos.class).setup().get();
		// Weeks are listed in date order even though they were saved out of order. 11 hours
		// carries +1, and 12 hours then adds 2, for 3.
		assertEquals("Del 2/3/2026 al 8/3/2026.....1 horas\nDel 9/3/2026 al 15/3/2026.....3 horas\n",
				((TextView) lista.findViewById(R.id.tvListaTurnos)).getText().toString());
	}

	@Test
	public void horasNocturnas() {
		NuevoTurno turno = abrir(0, dia(2026, 3, 4));
		// Times past midnight are passed as 24 plus the hour. Night hours count from 22:00, so
		// 18:00 to 23:30 gives 1.5 and 16:00 to 21:00 gives none.
		assertEquals(4.0, turno.nocturnidades(22, 0, 26, 0, 0, 0, 0, 0), 0);
		assertEquals(2.5, turno.nocturnidades(23, 30, 26, 0, 0, 0, 0, 0), 0);
		assertEquals(1.5, turno.nocturnidades(8, 0, 14, 0, 18, 0, 23, 30), 0);
		assertEquals(0.0, turno.nocturnidades(8, 0, 14, 0, 16, 0, 21, 0), 0);
	}
}
