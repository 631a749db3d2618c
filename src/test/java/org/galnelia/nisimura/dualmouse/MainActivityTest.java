/*
 * Runs MainActivity under Robolectric against a loopback server and checks the exact command lines
 * it sends. A background thread accepts each connection, queues its first line and answers one
 * line. The tests act on the views, wait with waitTasks until the activity's tasks are done, then
 * poll the queue in order, building the expected lines with line(). launchAtServer stores the
 * server's address and port as settings first and consumes the start's ScreenSize line. That way
 * each test sees only the lines its own actions cause.
 */
package org.galnelia.nisimura.dualmouse;

import static org.galnelia.nisimura.dualmouse.StartApp.waitTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	ServerSocket server;
	String port;
	/**
	 * The queue hands lines from the server thread to the test thread; poll blocks up to its
	 * timeout.
	 */
	LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so tests never clash over a fixed one.
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		port = String.valueOf(server.getLocalPort());
		new Thread(new Runnable() {
			public void run() {
				try {
					// The loop ends by exception once stopServer closes the socket and accept
					// throws.
					while (true) {
						Socket socket = server.accept();
						lines.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
						socket.getOutputStream().write("OK\n".getBytes());
						socket.close();
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	@After
	public void stopServer() throws Exception {
		server.close();
	}

	MainActivity launch() throws Exception {
		// setup drives the activity through creation, so onCreate has already started its
		// screen-size task; waitTasks lets it finish.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitTasks();
		return activity;
	}

	// launches with the test server stored as the settings; the start reports the screen size there
	MainActivity launchAtServer() throws Exception {
		// commit writes at once, so the stored address and port are in place before onCreate loads
		// them.
		RuntimeEnvironment.getApplication().getSharedPreferences("VoiceInput", Context.MODE_PRIVATE).edit()
				.putString("ipaddr", "localhost").putString("port", port).commit();
		MainActivity activity = launch();
		assertEquals(screenSize(activity), poll());
		return activity;
	}

	String poll() throws Exception {
		// Returns null after 5 seconds with nothing queued, so a missing command fails the
		// equality check instead of hanging.
		return lines.poll(5, TimeUnit.SECONDS);
	}

	String line(String tag, Object... fields) {
		// For example, line("MousePos", 10.0f, 20.0f) gives
		// "<DualMouse><_Sep0_><MousePos><_Sep0_>10.0<_Sep0_>20.0"; floats print with a trailing
		// ".0".
		String line = "<DualMouse><_Sep0_><" + tag + ">";
		for (Object field : fields) {
			line += "<_Sep0_>" + field;
		}
		return line;
	}

	String screenSize(MainActivity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return line("ScreenSize", dm.widthPixels, dm.heightPixels);
	}

	void assertShowsSettings(MainActivity activity) {
		assertEquals("localhost", ((EditText) activity.findViewById(R.id.editIpaddr)).getText().toString());
		assertEquals(port, ((EditText) activity.findViewById(R.id.editPort)).getText().toString());
	}

	void connect(MainActivity activity, String ipaddr, String port) throws Exception {
		((EditText) activity.findViewById(R.id.editIpaddr)).setText(ipaddr);
		((EditText) activity.findViewById(R.id.editPort)).setText(port);
		activity.findViewById(R.id.btnConnect).performClick();
		waitTasks();
	}

	void touch(View v, int action, float x, float y) throws Exception {
		// The event's down and event times are 0 and its meta state is 0. Callers add the pad's
		// top to Y because the activity reads raw coordinates.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		waitTasks();
	}

	int top(View v) {
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		return loc[1];
	}

	@Test
	public void startShowsStoredSettingsAndSendsScreenSize() throws Exception {
		assertShowsSettings(launchAtServer());
	}

	@Test
	public void connectSendsToTypedPortAndSavesIt() throws Exception {
		MainActivity activity = launch();
		connect(activity, "localhost", port);
		assertEquals(screenSize(activity), poll());
		// A second launch builds a new activity, so the shown values come from what connect saved.
		assertShowsSettings(launch());
	}

	@Test
	public void nonNumericPortSendsNothingAndAppGoesOn() throws Exception {
		MainActivity activity = launch();
		connect(activity, "", "abc");
		// poll with no timeout looks only at what is queued now, which after waitTasks is all the
		// bad port could have sent. The connect that follows shows the app still works.
		assertNull(lines.poll());
		connect(activity, "", port);
		assertEquals(screenSize(activity), poll());
	}

	@Test
	public void padMovesPointerWithinPad() throws Exception {
		View pad = launchAtServer().findViewById(R.id.viewPad);
		int top = top(pad);
		// The pad's top is added so both the down and the move are sent, each with Y relative to
		// the pad.
		touch(pad, MotionEvent.ACTION_DOWN, 10, top + 20);
		touch(pad, MotionEvent.ACTION_MOVE, 12, top + 25);
		assertEquals(line("MousePos", 10.0f, 20.0f), poll());
		assertEquals(line("MousePos", 12.0f, 25.0f), poll());
	}

	@Test
	public void buttonsPressAndReleaseAndPadDragsWhileHeld() throws Exception {
		MainActivity activity = launchAtServer();
		View pad = activity.findViewById(R.id.viewPad);
		View left = activity.findViewById(R.id.btnLeft);
		View right = activity.findViewById(R.id.btnRight);
		int top = top(pad);
		touch(left, MotionEvent.ACTION_DOWN, 1, 1);
		touch(pad, MotionEvent.ACTION_MOVE, 30, top + 40);
		touch(left, MotionEvent.ACTION_UP, 1, 1);
		touch(pad, MotionEvent.ACTION_MOVE, 31, top + 41);
		touch(right, MotionEvent.ACTION_DOWN, 1, 1);
		touch(right, MotionEvent.ACTION_UP, 1, 1);
		// Lines are checked in touch order; a drag only between Left down and up shows bMouseDown
		// switches the pad's command.
		assertEquals(line("MouseBtn", "Left", "Down"), poll());
		assertEquals(line("MouseDrag", 30.0f, 40.0f), poll());
		assertEquals(line("MouseBtn", "Left", "Up"), poll());
		assertEquals(line("MousePos", 31.0f, 41.0f), poll());
		assertEquals(line("MouseBtn", "Right", "Down"), poll());
		assertEquals(line("MouseBtn", "Right", "Up"), poll());
	}

	@Test
	public void wheelSendsSignedDistanceSinceLastMove() throws Exception {
		View wheel = launchAtServer().findViewById(R.id.viewWheel);
		// Trace: the move to 190 only records; 180 sends 10, 195 sends −15. The release resets, so
		// the move to 90 after the new touch at 100 sends nothing.
		touch(wheel, MotionEvent.ACTION_DOWN, 5, 200);
		touch(wheel, MotionEvent.ACTION_MOVE, 5, 190);
		touch(wheel, MotionEvent.ACTION_MOVE, 5, 180);
		touch(wheel, MotionEvent.ACTION_MOVE, 5, 195);
		touch(wheel, MotionEvent.ACTION_UP, 5, 195);
		touch(wheel, MotionEvent.ACTION_DOWN, 5, 100);
		touch(wheel, MotionEvent.ACTION_MOVE, 5, 90);
		assertEquals(line("MouseWheel", 10.0f), poll());
		assertEquals(line("MouseWheel", -15.0f), poll());
		assertNull(lines.poll());
	}

	@Test
	public void sendShowsEachMessageInOrder() throws Exception {
		MainActivity activity = launchAtServer();
		EditText editMsg = activity.findViewById(R.id.editMsg);
		editMsg.setText("hello PC");
		activity.findViewById(R.id.btnSend).performClick();
		waitTasks();
		editMsg.setText("second");
		activity.findViewById(R.id.btnSend).performClick();
		waitTasks();
		// Each press sends the text the box holds at that moment, in press order.
		assertEquals(line("ShowMsg", "hello PC"), poll());
		assertEquals(line("ShowMsg", "second"), poll());
	}

}
