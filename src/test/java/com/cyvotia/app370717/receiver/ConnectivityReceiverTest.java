/*
 * Tests how connection changes reach the network state module and, through it, image loads and the
 * main screen's feed load. airplaneMode writes the setting and sends the broadcast, then runs the
 * main looper so receivers have run before the test checks the state. loadImage turns the image
 * cache's callback into a return value by handing the finish code through a one-slot queue. The
 * main activity is set up first in the airplane test, and connectivity is cut in the offline test
 * before the main screen exists.
 */
package com.cyvotia.app370717.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.AppTestCase;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.MainActivity;
import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.lifecycle.ConnectionState;
import com.cyvotia.stubs.AppHost;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConnectivityReceiverTest extends AppTestCase {

	private void airplaneMode(boolean on) {
		// The setting is written before the broadcast, so a receiver that reads Settings instead
		// of the extra still sees the new value.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
		app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Requests an image through the app's image cache and returns the result code it finishes with. */
	private int loadImage(String url) throws Exception {
		// The queue has one slot. A second onFinished arriving before the poll would make add
		// throw.
		final BlockingQueue<Integer> results = new ArrayBlockingQueue<Integer>(1);
		AppManager.getInstance().getImageCacheModule().getImageCache().load(url, new ResultCallback() {
			public void onFinished(Object result, Integer code) {
				results.add(code);
			}
			public void onSuccess(Object result, Integer code) {
			}
			public void onError(Exception e, Integer code) {
			}
			public void onMessage(String message) {
			}
		});
		// poll gives null after 10 seconds with no finish, which the next assertion reports as the
		// load not finishing.
		Integer code = results.poll(10, TimeUnit.SECONDS);
		assertTrue("load finished", code != null);
		return code;
	}

	// J19: airplane mode switches the network state to AIRPLANE_MODE, where a load ends with the
	// no-connection result, and back to CONNECTED, where the same load succeeds.
	@Test
	public void airplaneModeSwitchesStateAndBack() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		String image = "http://127.0.0.1:8737/images/photo3.png";

		airplaneMode(true);
		assertEquals(ConnectionState.AIRPLANE_MODE, AppManager.getInstance().getNetworkStateModule().getState());
		// The offline code is compared whole, so any change to it fails here.
		assertEquals(268439824, loadImage(image));

		airplaneMode(false);
		assertEquals(ConnectionState.CONNECTED, AppManager.getInstance().getNetworkStateModule().getState());
		// The mask keeps only two bits: success needs 0x01000000 set and 0x10000000 clear, and
		// ignores the rest. For example, 0x01000005 masks to 0x01000000 and passes, while the
		// offline code 268439824 masks to 0x10000000 and fails.
		assertEquals(0x01000000, loadImage(image) & 0x11000000);
	}

	// J19: without a connection the main screen's feed load ends with the no-connection text.
	@Test
	public void offlineFeedLoadShowsNoConnection() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info is what ConnectivityManager reports with no connection at
		// all.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView error = main.findViewById(R.id.error_text);
		long end = System.currentTimeMillis() + 10000;
		// The loop waits up to 10 seconds, settling the main looper 50 ms at a time, until the
		// error text is filled. An empty text after that fails the assertion below.
		while (error.getText().length() == 0 && System.currentTimeMillis() < end) {
			AppHost.settle(50);
		}
		assertEquals("No Internet Connection", error.getText().toString());
		// The same no-connection text must also appear in the slider title, not only in the error
		// view.
		assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
	}
}
