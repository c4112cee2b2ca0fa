/*
 * Checks that the splash still reaches the search screen when a server answers every call with a
 * serviceError, and that it shows the not-responding dialog when no server answers at all.
 */
package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	// No reservation server runs for this class.

	@Test
	public void serviceErrorsStillOpenTheSearchScreen() throws Exception {
		com.sun.net.httpserver.HttpServer errors = AppTestSupport.answering(
				"<return><serviceError><errorReason>Service unavailable</errorReason></serviceError></return>");
		try {
			SearchBusActivity search = AppTestSupport.openSearch();
			// After the error reply, proof_types still reaches the search screen, but as an empty
			// map.
			assertEquals(new java.util.HashMap<String, Integer>(), search.getIntent().getSerializableExtra("proof_types"));
		} finally {
			errors.stop(0);
		}
	}

	@Test
	public void serverDownShowsNotRespondingDialog() throws Exception {
		// Nothing listens for the splash's calls here, so its request fails and it shows this
		// dialog.
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("Server is not responding. Please try again", AppTestSupport.dialogMessage());
	}
}
