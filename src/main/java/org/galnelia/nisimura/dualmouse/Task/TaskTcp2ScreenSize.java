/*
 * Reports the screen width and height to the server over a new TCP connection in the background,
 * then gives an empty result to a callback on the UI thread. The two ints come from iScreenWidth
 * and iScreenHeight in the Globals application. They go after strApp, Sep0 and the "<ScreenSize>"
 * tag on one newline-ended line. One reply line is then read, and any exception is swallowed.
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

public class TaskTcp2ScreenSize extends AsyncTask<Void, Void, String> {

	Globals g;

	Activity activity = null;
	private CbTaskTcp2ScreenSize callbacktask;

	public static class CbTaskTcp2ScreenSize {
		public void CallBack(String result) {
		}
	}

	// to be given activity to use application info
	public TaskTcp2ScreenSize(Activity a) {
		this.activity = a;
	}

	// call back
	public void setOnCallBack(CbTaskTcp2ScreenSize _cbj) {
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
			g.strCmd += "<ScreenSize>";
			g.strCmd += g.Sep0;
			// These ints print with no decimal part: a width of 1080 and a height of 2340 give
			// "...<ScreenSize><_Sep0_>1080<_Sep0_>2340\n". Both are 0 if only init() has run.
			g.strCmd += String.valueOf(g.iScreenWidth);
			g.strCmd += g.Sep0;
			g.strCmd += String.valueOf(g.iScreenHeight);
			g.strCmd += g.CrLf;

			writer.write(g.strCmd);
			writer.flush();
			// Blocks until one reply line arrives or the server closes, and the reply is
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
		// Requires a callback set through setOnCallBack before the task finishes.
		callbacktask.CallBack(result);
	}

}
