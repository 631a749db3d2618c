/*
 * Sends a text message command over a new TCP connection off the UI thread, then hands an empty
 * result to a callback on the UI thread. The text is strMsg from the Globals application, placed
 * after strApp, Sep0 and the "<ShowMsg>" tag on one newline-ended line. One reply line is awaited
 * before the socket closes, and every exception is caught.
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

public class TaskTcp2ShowMsg extends AsyncTask<Void, Void, String> {

	Globals g;

	Activity activity = null;
	private CbTaskTcp2ShowMsg callbacktask;

	public static class CbTaskTcp2ShowMsg {
		public void CallBack(String result) {
		}
	}

	// to be given activity to use application info
	public TaskTcp2ShowMsg(Activity a) {
		this.activity = a;
	}

	// call back
	public void setOnCallBack(CbTaskTcp2ShowMsg _cbj) {
		callbacktask = _cbj;
	}

	// background task
	protected String doInBackground(Void... params) {

		g = (Globals) activity.getApplication();

		try (Socket socket = new Socket(g.ipaddr, Integer.parseInt(g.port))) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

			g.strCmd = g.strApp;
			g.strCmd += g.Sep0;
			g.strCmd += "<ShowMsg>";
			g.strCmd += g.Sep0;
			// strMsg goes in unchanged, and a null value is appended as the text "null" by string
			// concatenation.
			g.strCmd += g.strMsg;
			g.strCmd += g.CrLf;

			writer.write(g.strCmd);
			writer.flush();
			// Waits for a single reply line, which is not used.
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
		// setOnCallBack must have been called before the task completes.
		callbacktask.CallBack(result);
	}

}
