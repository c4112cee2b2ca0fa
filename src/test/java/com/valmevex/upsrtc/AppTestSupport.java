package com.valmevex.upsrtc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valmevex.upsrtc.server.ReservationServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Shared steps of the tests: the reservation server stand-in on the port that the app's URLs name
 * (fresh state for each test class), waiting for the app's AsyncTasks while the main looper runs,
 * the screen that an activity opened next, and the message of the latest dialog.
 */
public class AppTestSupport {
	static ReservationServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 8089 must match the app's service URLs. Every test in a class shares this one
		// server and its state.
		server = ReservationServer.start(8089);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** A server on the app's port that answers every SOAP call with the given return element; the stand-in must be stopped first. */
	static HttpServer answering(String returnXml) throws IOException {
		// Only returnXml varies. The envelope and namespace stay fixed, and the wrapper element is
		// named answer whatever method was called.
		final byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<ns2:answer xmlns:ns2=\"http://service.msrtc.trimax.com/\">" + returnXml + "</ns2:answer></soap:Body></soap:Envelope>").getBytes("UTF-8");
		HttpServer canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		canned.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// The exact body length is sent, so the reply is not chunked.
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		canned.start();
		return canned;
	}

	/** Runs the main looper until the condition holds; the AsyncTasks' HTTP calls run meanwhile. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// After 30 seconds the wait fails with an AssertionError instead of hanging the run.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Idling runs posted main-thread work such as AsyncTask completions. The short sleep
			// gives background threads time to run.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The search screen as the splash opens it, with the splash's extras. */
	static SearchBusActivity openSearch() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Advances the paused looper's clock 500 ms per round, so the splash's delayed
				// posts fire until it starts the next screen.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				return shadowOf(splash).peekNextStartedActivity() != null;
			}
		});
		return next(splash, SearchBusActivity.class);
	}

	/** Waits for the activity to start another screen and builds that screen with its intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
		// An array so the anonymous Callable can hand back the intent it found.
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity consumes the intent, so a later call sees the start after
				// it.
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		// The class name is compared so that a wrong screen fails with its name instead of being
		// built.
		if (!expected.getName().equals(started[0].getComponent().getClassName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName());
		}
		// Built with the started intent, so its extras reach onCreate.
		return Robolectric.buildActivity(expected, started[0]).setup().get();
	}

	/** Waits for an alert dialog (not a progress dialog, which is one too) and gives its message. */
	public static String dialogMessage() throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				return latest != null && !(latest instanceof android.app.ProgressDialog);
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}
}
