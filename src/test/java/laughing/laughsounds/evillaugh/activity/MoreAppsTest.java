/*
 * Tests the soundboard's more-apps button against a local HTTP server. The server listens on the
 * loopback address at the port of the app's configured JSON URL. Each test sets the reply, presses
 * the button and waits for the progress dialog to close. It then checks the recorded request
 * bodies and the toast or dialog that follows. The server is stopped after each test so the next
 * one can bind the same port.
 */
package laughing.laughsounds.evillaugh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import laughing.laughsounds.evillaugh.R;
import laughing.laughsounds.evillaugh.util.MoreAppsDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

	SoundboardActivity activity;
	HttpServer server;
	String reply;
	/**
	 * Request bodies in arrival order. The server thread appends to it, and the test reads it
	 * after pressMore returns.
	 */
	final List<String> requests = new ArrayList<>();

	@Before
	public void start() throws Exception {
		// setup() runs the activity's start-up before the server exists, so any request can only
		// come from the button press.
		activity = Robolectric.buildActivity(SoundboardActivity.class).setup().get();
		int port = Uri.parse(activity.getString(R.string.more_button_json_url)).getPort();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			// The body is read in full so it can be recorded. The reply sent is whatever the
			// running test stored in reply.
			requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// The declared length equals the body's byte count, and closing the exchange ends the
			// response.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	void pressMore() throws Exception {
		activity.findViewById(R.id.show_more_app).findViewById(R.id.clickable).performClick();
		// Polls up to 250 times at 20 ms, about five seconds, while the progress dialog shows,
		// idling the main looper each time so the result's callbacks can run. If no dialog was
		// ever created, the loop ends at once.
		for (int i = 0; i < 250 && activity.progressDialog != null && activity.progressDialog.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void offlineShowsAToastAndSendsNothing() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		pressMore();
		assertEquals("An internet connection is required.", ShadowToast.getTextOfLatestToast());
		// The dialog field staying null and no request arriving show that the offline check stops
		// the press before any network work.
		assertNull(activity.progressDialog);
		assertTrue(requests.isEmpty());
	}

	@Test
	public void onlineListsTheRepliedEntriesAndOpensTheirLinks() throws Exception {
		// The three fields are comma-separated lists read by position: button types, captions,
		// links. The first link has no scheme.
		reply = "{\"Result\": {\"app_lnk_bntype\": \"top,bottom\", \"sound_name\": \"First,Second\","
				+ " \"app_lnk_snd_type\": \"first.example/app,https://second.example/app\"}}";
		pressMore();
		// Exactly one request is made, with a form-style app_name parameter as its body.
		assertEquals(List.of("app_name=SelfAndroidSoundboardMoreApps"), requests);
		assertFalse(activity.progressDialog.isShowing());
		Dialog list = ShadowDialog.getLatestDialog();
		assertTrue(list instanceof MoreAppsDialog);
		Button top = list.findViewById(R.id.get_more_top);
		Button bottom = list.findViewById(R.id.get_more_bottom);
		assertEquals("First", top.getText().toString());
		assertEquals("Second", bottom.getText().toString());
		top.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://first.example/app", opened.getDataString());
		bottom.performClick();
		assertEquals("https://second.example/app", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void unparsableReplyShowsNoList() throws Exception {
		reply = "not json";
		pressMore();
		// A reply that is not JSON still costs one request and closes the progress dialog, but no
		// more-apps dialog follows.
		assertEquals(1, requests.size());
		assertFalse(activity.progressDialog.isShowing());
		assertFalse(ShadowDialog.getLatestDialog() instanceof MoreAppsDialog);
	}
}
