/*
 * Builds the launcher on a fixed 360x640dp xhdpi screen with native graphics, draws its decor view
 * into a bitmap, writes it as PNG and prints the path. It then clicks the six buttons in order,
 * pops each started intent and checks its target class, plus the mode extra for the three
 * Calendario buttons. Each target is finally built with its intent, so a screen that fails to
 * start fails this test.
 */
package com.sydemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The launcher; also the README's start command, which saves its screen to target/principal.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrincipalTest {

	@Test
	public void cadaBotonAbreSuPantalla() throws Exception {
		Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
		View root = principal.getWindow().getDecorView();
		// NATIVE graphics mode makes the draw produce real pixels. The bitmap takes the decor
		// view's size as laid out by setup().
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/principal.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		System.out.println("Pantalla de inicio: " + png.getAbsolutePath());

		int[] ids = {R.id.btNuevo, R.id.btTurnos, R.id.btSettings, R.id.btHorasE, R.id.btNocturnidades, R.id.btTodos};
		List<Class<? extends Activity>> pantallas = Arrays.asList(Calendario.class, Calendario.class, Calendario.class, HorasExtras.class, Nocturnidades.class, TodosTurnos.class);
		for (int i = 0; i < ids.length; i++) {
			assertTrue(principal.findViewById(ids[i]).performClick());
			Intent intent = shadowOf(principal).getNextStartedActivity();
			assertEquals(pantallas.get(i).getName(), intent.getComponent().getClassName());
			if (i < 3) {
				// The mode equals the button's index, 0 to 2. The default of -1 makes a missing
				// extra fail.
				assertEquals(i, intent.getIntExtra("com.Calendario", -1));
			}
			Robolectric.buildActivity(pantallas.get(i), intent).setup();
		}
	}
}
