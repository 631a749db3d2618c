package org.galnelia.nisimura.dualmouse;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a start: launches MainActivity under Robolectric and waits until its tasks are done.
 * Run with mvn test -Dtest=StartApp, the stand-in server listening.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// setup drives the activity through onCreate, onStart and onResume.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitTasks();
	}

	// the tasks run one after another, so a Runnable queued after them runs once they are done
	static void waitTasks() throws Exception {
		FutureTask<Void> done = new FutureTask<Void>(new Runnable() {
			public void run() {
			}
		}, null);
		// execute() queues tasks on SERIAL_EXECUTOR, so this marker completes only after every
		// earlier task. get throws once 10 seconds pass.
		AsyncTask.SERIAL_EXECUTOR.execute(done);
		done.get(10, TimeUnit.SECONDS);
		// Idling the main looper runs the tasks' main-thread callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

}
