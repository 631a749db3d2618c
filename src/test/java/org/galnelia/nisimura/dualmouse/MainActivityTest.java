package org.galnelia.nisimura.dualmouse;

import static org.galnelia.nisimura.dualmouse.StartApp.waitTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.DisplayMetrics;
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
	LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();

	@Before
	public void startServer() throws Exception {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		port = String.valueOf(server.getLocalPort());
		new Thread(new Runnable() {
			public void run() {
				try {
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
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitTasks();
		return activity;
	}

	String text(MainActivity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	void connect(MainActivity activity, String ipaddr, String port) throws Exception {
		((EditText) activity.findViewById(R.id.editIpaddr)).setText(ipaddr);
		((EditText) activity.findViewById(R.id.editPort)).setText(port);
		activity.findViewById(R.id.btnConnect).performClick();
		waitTasks();
	}

	String screenSize(MainActivity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return "<DualMouse><_Sep0_><ScreenSize><_Sep0_>" + dm.widthPixels + "<_Sep0_>" + dm.heightPixels;
	}

	@Test
	public void startShowsStoredSettingsAndSendsScreenSize() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("VoiceInput", 0).edit()
				.putString("ipaddr", "localhost").putString("port", port).commit();
		MainActivity activity = launch();
		assertEquals("localhost", text(activity, R.id.editIpaddr));
		assertEquals(port, text(activity, R.id.editPort));
		assertEquals(screenSize(activity), lines.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void connectSendsToTypedPortAndSavesIt() throws Exception {
		MainActivity activity = launch();
		connect(activity, "localhost", port);
		assertEquals(screenSize(activity), lines.poll(5, TimeUnit.SECONDS));
		MainActivity again = launch();
		assertEquals("localhost", text(again, R.id.editIpaddr));
		assertEquals(port, text(again, R.id.editPort));
	}

	@Test
	public void nonNumericPortSendsNothingAndAppGoesOn() throws Exception {
		MainActivity activity = launch();
		connect(activity, "", "abc");
		assertNull(lines.poll());
		connect(activity, "", port);
		assertEquals(screenSize(activity), lines.poll(5, TimeUnit.SECONDS));
	}

}
