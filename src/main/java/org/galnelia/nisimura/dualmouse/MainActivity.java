/*
 * Sets up the remote-pointer screen: it loads the saved server settings into the shared
 * application object g, reports the screen size, and turns pad, button, wheel and message input
 * into tasks that each send one command. The listeners pass values by writing fields of g just
 * before building a task from the activity alone. The button listener's bMouseDown decides whether
 * pad moves go out as drags or plain moves. The wheel keeps the previous Y in fY0 between events.
 */
package org.galnelia.nisimura.dualmouse;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.galnelia.nisimura.dualmouse.Class.Globals;
import org.galnelia.nisimura.dualmouse.Task.TaskTcp2MouseBtn;
import org.galnelia.nisimura.dualmouse.Task.TaskTcp2MouseDrag;
import org.galnelia.nisimura.dualmouse.Task.TaskTcp2MousePos;
import org.galnelia.nisimura.dualmouse.Task.TaskTcp2MouseWheel;
import org.galnelia.nisimura.dualmouse.Task.TaskTcp2ScreenSize;
import org.galnelia.nisimura.dualmouse.Task.TaskTcp2ShowMsg;

/**
 * The start: loads the server settings, reports the screen size and sends each command of the screen.
 */
public class MainActivity extends Activity {

	Globals g;

	EditText editIpaddr;
	EditText editPort;
	EditText editMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		g = (Globals) getApplication();
		g.init();
		// The settings must be loaded before the fields below are filled from g.ipaddr and g.port.
		g.loadData();

		setContentView(R.layout.main);

		editIpaddr = findViewById(R.id.editIpaddr);
		editPort = findViewById(R.id.editPort);
		editIpaddr.setText(g.ipaddr);
		editPort.setText(g.port);

		// The size is stored in g before sendScreenSize, which starts a task and passes it only
		// the activity.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		g.iScreenWidth = dm.widthPixels;
		g.iScreenHeight = dm.heightPixels;
		sendScreenSize();

		findViewById(R.id.btnConnect).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The typed values are saved and then used at once: the screen size is sent again
				// to the new address, and the next start shows them.
				g.ipaddr = editIpaddr.getText().toString();
				g.port = editPort.getText().toString();
				g.saveData();
				sendScreenSize();
			}
		});

		editMsg = findViewById(R.id.editMsg);
		findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				g.strMsg = editMsg.getText().toString();
				TaskTcp2ShowMsg task = new TaskTcp2ShowMsg(MainActivity.this);
				task.setOnCallBack(new TaskTcp2ShowMsg.CbTaskTcp2ShowMsg());
				task.execute();
			}
		});

		// pad: moves the pointer, or drags it while a button is held; Y is sent within the pad
		findViewById(R.id.viewPad).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				// Raw coordinates are on-screen values. The pad's top goes into YDiff so the pad's
				// offset can be taken off Y; with the pad's top at 300, a touch at raw Y 320 is
				// sent as 20.
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
					int[] loc = new int[2];
					v.getLocationOnScreen(loc);
					g.fX = event.getRawX();
					g.fY = event.getRawY();
					g.YDiff = loc[1];
					// bMouseDown is set by the button listener below, so moves while a button is
					// held go out as drags.
					if (g.bMouseDown) {
						TaskTcp2MouseDrag task = new TaskTcp2MouseDrag(MainActivity.this);
						task.setOnCallBack(new TaskTcp2MouseDrag.CbTaskTcp2MouseDrag());
						task.execute();
					} else {
						TaskTcp2MousePos task = new TaskTcp2MousePos(MainActivity.this);
						task.setOnCallBack(new TaskTcp2MousePos.CbTaskTcp2MousePos());
						task.execute();
					}
				}
				// Returning true on ACTION_DOWN keeps the later MOVE events of the gesture coming
				// to this listener.
				return true;
			}
		});

		View.OnTouchListener btnTouch = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
					// Both buttons share this listener; any view other than btnLeft counts as
					// Right.
					g.strBtn = (v.getId() == R.id.btnLeft) ? "Left" : "Right";
					g.bMouseDown = (action == MotionEvent.ACTION_DOWN);
					g.strPos = g.bMouseDown ? "Down" : "Up";
					TaskTcp2MouseBtn task = new TaskTcp2MouseBtn(MainActivity.this);
					task.setOnCallBack(new TaskTcp2MouseBtn.CbTaskTcp2MouseBtn());
					task.execute();
				}
				// Returning false lets the button's own touch handling go on as well.
				return false;
			}
		};
		findViewById(R.id.btnLeft).setOnTouchListener(btnTouch);
		findViewById(R.id.btnRight).setOnTouchListener(btnTouch);

		// wheel: sends the distance moved since the last move, upward positive; 999 means no last move
		findViewById(R.id.viewWheel).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_MOVE) {
					// ACTION_DOWN does not set fY0, so the first move of each gesture only records
					// its Y. With moves at Y 190, 180 and 195, the sends are 190 − 180 = 10 and
					// then 180 − 195 = −15.
					if (g.fY0 != 999) {
						g.fScroll = g.fY0 - event.getRawY();
						TaskTcp2MouseWheel task = new TaskTcp2MouseWheel(MainActivity.this);
						task.setOnCallBack(new TaskTcp2MouseWheel.CbTaskTcp2MouseWheel());
						task.execute();
					}
					g.fY0 = event.getRawY();
				} else if (action == MotionEvent.ACTION_UP) {
					// Resetting on release keeps a new gesture from being measured against where
					// the last one ended.
					g.fY0 = 999;
				}
				return true;
			}
		});
	}

	void sendScreenSize() {
		TaskTcp2ScreenSize task = new TaskTcp2ScreenSize(this);
		task.setOnCallBack(new TaskTcp2ScreenSize.CbTaskTcp2ScreenSize());
		task.execute();
	}

}
