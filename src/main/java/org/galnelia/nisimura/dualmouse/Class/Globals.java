/*
 * Holds app-wide mutable state that the TCP task classes read when they build commands: server
 * address and port, pointer and scroll values, screen size, separator strings and the last command
 * line. init() sets the defaults. loadData() and saveData() move only ipaddr and port to and from
 * the private "VoiceInput" preferences.
 */
package org.galnelia.nisimura.dualmouse.Class;

import android.app.Application;
import android.content.SharedPreferences;

public class Globals extends Application {

	public boolean bMouseDown;	

	public float fScroll;
	public float fX;
	public float fY;
	public float fX0;
	public float fY0;
	public float YDiff;

	public String ipaddr;
	public String port;
	public int iScreenWidth;
	public int iScreenHeight;

	public String strBtn;
	public String strPos;
	public String strMsg;
	
	public String strApp;
	public String Sep;
	public String Sep0;
	public String Sep2;
	public String CrLf;

	public String strCmd;  // command line sent to the server

	public void init() {

		bMouseDown = false;

		fX0 = 999;
		fY0 = 999;

		ipaddr = "";
		port = "6501";
		iScreenWidth = 0;
		iScreenHeight = 0;

		strApp = "<DualMouse>";
		Sep = "<_Sep_>";
		Sep0 = "<_Sep0_>";
		Sep2 = "<_Sep2_>";
		CrLf = "\n";

		strCmd = "";

	}

	/**
	 * Missing keys fall back to the same ipaddr and port values that init() sets, and any
	 * exception is ignored.
	 */
	public void loadData() {

		try {
			SharedPreferences pref = getSharedPreferences("VoiceInput", MODE_PRIVATE);
			ipaddr = pref.getString("ipaddr", "");
			port = pref.getString("port", "6501");
		}
		catch (Exception e) {
		}

	}

	public void saveData() {

		try {
			SharedPreferences pref = getSharedPreferences("VoiceInput", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("ipaddr", ipaddr);
			editor.putString("port", port);
			// commit() writes synchronously, and its boolean result is not checked.
			editor.commit();
		}
		catch (Exception e) {
		}

	}

}
