/*
 * Sends one pointer-position command over a new TCP connection in the background, then gives an
 * empty result to a callback on the UI thread. X is fX and Y is fY minus YDiff, both read from the
 * Globals application. The line is built in the shared strCmd field and flushed, then one reply
 * line is read, and any exception is swallowed.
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

public class TaskTcp2MousePos extends AsyncTask<Void, Void, String> {

	Globals g;

	Activity activity = null;
	private CbTaskTcp2MousePos callbacktask;

	public static class CbTaskTcp2MousePos {
		public void CallBack(String result) {
		}
	}

	// to be given activity to use application info
	public TaskTcp2MousePos(Activity a) {
		this.activity = a;
	}

	// call back
	public void setOnCallBack(CbTaskTcp2MousePos _cbj) {
		callbacktask = _cbj;
	}

	// background task
	protected String doInBackground(Void... params) {

		g = (Globals) activity.getApplication();

		try (Socket socket = new Socket(g.ipaddr, Integer.parseInt(g.port))) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

			// Example: fX 10.5, fY 300 and YDiff 50 give 250.0, so with the init() values the line
			// is "<DualMouse><_Sep0_><MousePos><_Sep0_>10.5<_Sep0_>250.0\n".
			float fNewY = g.fY - g.YDiff;

			g.strCmd = g.strApp;
			g.strCmd += g.Sep0;
			g.strCmd += "<MousePos>";
			g.strCmd += g.Sep0;
			g.strCmd += String.valueOf(g.fX);
			g.strCmd += g.Sep0;
			g.strCmd += String.valueOf(fNewY);
			g.strCmd += g.CrLf;

			writer.write(g.strCmd);
			writer.flush();
			// Blocks for one reply line and discards it, so the connection closes only after the
			// server responds or ends the stream.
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
		// callbacktask is null unless setOnCallBack ran before the task finished.
		callbacktask.CallBack(result);
	}

}
