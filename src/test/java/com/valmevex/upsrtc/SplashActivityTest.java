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
	public void serverDownShowsNotRespondingDialog() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals("Server is not responding. Please try again", AppTestSupport.dialogMessage());
	}
}
