package org.galnelia.nisimura.dualmouse;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import org.galnelia.nisimura.dualmouse.Class.Globals;
import org.galnelia.nisimura.dualmouse.Task.TaskTcp2ScreenSize;

/**
 * The start: loads the server settings, reports the screen size and sends each command of the screen.
 */
public class MainActivity extends Activity {

	Globals g;

	EditText editIpaddr;
	EditText editPort;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		g = (Globals) getApplication();
		g.init();
		g.loadData();

		setContentView(R.layout.main);

		editIpaddr = (EditText) findViewById(R.id.editIpaddr);
		editPort = (EditText) findViewById(R.id.editPort);
		editIpaddr.setText(g.ipaddr);
		editPort.setText(g.port);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		g.iScreenWidth = dm.widthPixels;
		g.iScreenHeight = dm.heightPixels;
		sendScreenSize();

		findViewById(R.id.btnConnect).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				g.ipaddr = editIpaddr.getText().toString();
				g.port = editPort.getText().toString();
				g.saveData();
				sendScreenSize();
			}
		});
	}

	void sendScreenSize() {
		TaskTcp2ScreenSize task = new TaskTcp2ScreenSize(this);
		task.setOnCallBack(new TaskTcp2ScreenSize.CbTaskTcp2ScreenSize());
		task.execute();
	}

}
