/*
 * Sends one mouse-wheel command over a new TCP connection in the background, then reports an empty
 * result to a callback on the UI thread. The scroll amount is fScroll from the Globals
 * application, written after strApp, Sep0 and the "<MouseWheel>" tag as a single newline-ended
 * line. One reply line is awaited, and all exceptions are caught.
 */
package org.galnelia.nisimura.dualmouse.Task;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import org.galnelia.nisimura.dualmouse.Class.Globals;

public class TaskTcp2MouseWheel extends AsyncTask<Void, Void, String> {

	Globals g;

	Activity activity = null;
	private CbTaskTcp2MouseWheel callbacktask;

	public static class CbTaskTcp2MouseWheel {
		public void CallBack(String result) {
		}
	}

	// to be given activity to use application info
	public TaskTcp2MouseWheel(Activity a) {
		this.activity = a;
	}

	// call back
	public void setOnCallBack(CbTaskTcp2MouseWheel _cbj) {
		callbacktask = _cbj;
	}

	// background task
	protected String doInBackground(Void... params) {

		g = (Globals) activity.getApplication();

		// A port string that parseInt rejects raises NumberFormatException, which is caught, so no
		// connection is attempted.
		try (Socket socket = new Socket(g.ipaddr, Integer.parseInt(g.port))) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

			g.strCmd = g.strApp;
			g.strCmd += g.Sep0;
			g.strCmd += "<MouseWheel>";
			g.strCmd += g.Sep0;
			// Example: fScroll of -3 becomes "-3.0", giving
			// "<DualMouse><_Sep0_><MouseWheel><_Sep0_>-3.0\n" with the init() values.
			g.strCmd += String.valueOf(g.fScroll);
			g.strCmd += g.CrLf;

			writer.write(g.strCmd);
			writer.flush();
			// Waits for one reply line, ignores what it says, then closes.
			reader.readLine();

			reader.close();
			writer.close();
			socket.close();
		} catch (UnknownHostException e) {
		} catch (NumberFormatException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}

		return "";
	}

	// post
	protected void onPostExecute(String result) {
		// setOnCallBack must be called before the task completes.
		callbacktask.CallBack(result);
	}

}
