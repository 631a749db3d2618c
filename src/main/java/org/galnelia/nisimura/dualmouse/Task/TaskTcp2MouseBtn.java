/*
 * Sends one mouse-button command over a new TCP connection off the UI thread, then hands an empty
 * result to a callback on the UI thread. doInBackground reads host, port, strBtn and strPos from
 * the Globals application. It writes one newline-ended line made of strApp, Sep0 and the
 * "<MouseBtn>" tag, then waits for one reply line before the socket closes.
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

public class TaskTcp2MouseBtn extends AsyncTask<Void, Void, String> {

	Globals g;

	Activity activity = null;
	private CbTaskTcp2MouseBtn callbacktask;

	public static class CbTaskTcp2MouseBtn {
		public void CallBack(String result) {
		}
	}

	// to be given activity to use application info
	public TaskTcp2MouseBtn(Activity a) {
		this.activity = a;
	}

	// call back
	public void setOnCallBack(CbTaskTcp2MouseBtn _cbj) {
		callbacktask = _cbj;
	}

	// background task
	protected String doInBackground(Void... params) {

		g = (Globals) activity.getApplication();

		// A non-numeric port makes parseInt throw NumberFormatException, and every exception is
		// caught below, so the task still returns "".
		try (Socket socket = new Socket(g.ipaddr, Integer.parseInt(g.port))) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

			g.strCmd = g.strApp;
			g.strCmd += g.Sep0;
			g.strCmd += "<MouseBtn>";
			g.strCmd += g.Sep0;
			// A null strBtn or strPos is appended as the text "null" by string concatenation.
			g.strCmd += g.strBtn;
			g.strCmd += g.Sep0;
			g.strCmd += g.strPos;
			g.strCmd += g.CrLf;

			writer.write(g.strCmd);
			writer.flush();
			// Blocks until the server sends a line or closes the stream, and the reply is
			// discarded.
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
		// setOnCallBack must have been called before the task finishes.
		callbacktask.CallBack(result);
	}

}
