/*
 * Sends one mouse-drag command with a pointer position over a new TCP connection in the
 * background, then passes an empty result to a callback on the UI thread. The position is fX and
 * fY from the Globals application, with YDiff subtracted from Y. The line is written, one reply
 * line is awaited, and any exception ends the exchange quietly.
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

public class TaskTcp2MouseDrag extends AsyncTask<Void, Void, String> {

	Globals g;

	Activity activity = null;
	private CbTaskTcp2MouseDrag callbacktask;

	public static class CbTaskTcp2MouseDrag {
		public void CallBack(String result) {
		}
	}

	// to be given activity to use application info
	public TaskTcp2MouseDrag(Activity a) {
		this.activity = a;
	}

	// call back
	public void setOnCallBack(CbTaskTcp2MouseDrag _cbj) {
		callbacktask = _cbj;
	}

	// background task
	protected String doInBackground(Void... params) {

		g = (Globals) activity.getApplication();

		try (Socket socket = new Socket(g.ipaddr, Integer.parseInt(g.port))) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

			// Example: fX 200, fY 500 and YDiff 120 give fNewY 380, so with the init() values the
			// line is "<DualMouse><_Sep0_><MouseDrag><_Sep0_>200.0<_Sep0_>380.0\n".
			float fNewY = g.fY - g.YDiff;

			g.strCmd = g.strApp;
			g.strCmd += g.Sep0;
			g.strCmd += "<MouseDrag>";
			g.strCmd += g.Sep0;
			g.strCmd += String.valueOf(g.fX);
			g.strCmd += g.Sep0;
			g.strCmd += String.valueOf(fNewY);
			g.strCmd += g.CrLf;

			writer.write(g.strCmd);
			writer.flush();
			// Waits for a single reply line whose content is ignored, so the socket stays open
			// until the server answers or closes.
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
		// Requires setOnCallBack to have been called before the task completes.
		callbacktask.CallBack(result);
	}

}
