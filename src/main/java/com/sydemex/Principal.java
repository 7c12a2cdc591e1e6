package com.sydemex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen: one button per screen of the app.
 */
public class Principal extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.principal);
		findViewById(R.id.btNuevo).setOnClickListener(this);
		findViewById(R.id.btTurnos).setOnClickListener(this);
		findViewById(R.id.btSettings).setOnClickListener(this);
		findViewById(R.id.btHorasE).setOnClickListener(this);
		findViewById(R.id.btNocturnidades).setOnClickListener(this);
		findViewById(R.id.btTodos).setOnClickListener(this);
	}

	public void onClick(View pulsador) {
		// An id outside the six falls through the switch and starts nothing.
		switch (pulsador.getId()) {
		case R.id.btNuevo:
			startActivity(new Intent(this, Calendario.class).putExtra("com.Calendario", 0));
			break;
		case R.id.btTurnos:
			startActivity(new Intent(this, Calendario.class).putExtra("com.Calendario", 1));
			break;
		case R.id.btSettings:
			startActivity(new Intent(this, Calendario.class).putExtra("com.Calendario", 2));
			break;
		case R.id.btHorasE:
			startActivity(new Intent(this, HorasExtras.class));
			break;
		case R.id.btNocturnidades:
			startActivity(new Intent(this, Nocturnidades.class));
			break;
		case R.id.btTodos:
			startActivity(new Intent(this, TodosTurnos.class));
			break;
		}
	}
}
