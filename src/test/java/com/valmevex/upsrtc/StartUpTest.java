/*
 * Starts the app from the splash through openSearch and checks the reference data that the splash
 * hands to the search screen. The fourth bus type is SLX, the proof types include Passport, and
 * max_booking_date is saved in shared preferences as today plus 30 days in dd/MM/yyyy form. The
 * search screen is then drawn into a bitmap with native graphics, at the window size the @Config
 * qualifiers set. The bitmap is written as a PNG under target/screens.
 */
package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app started at its launcher against the reservation server. Also the README's "run
 * the app" command: it writes the screen that the start reaches to target/screens/search.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartUpTest extends AppTestSupport {

	@Test
	@SuppressWarnings("unchecked")
	public void splashLoadsReferenceDataAndOpensSearch() throws Exception {
		SearchBusActivity search = openSearch();

		ArrayList<BusTypes> busTypes = (ArrayList<BusTypes>) search.getIntent().getSerializableExtra("bus_types");
		assertEquals(4, busTypes.size());
		assertEquals("SLX", busTypes.get(3).getBusType());
		Map<String, Integer> proofTypes = (Map<String, Integer>) search.getIntent().getSerializableExtra("proof_types");
		assertTrue(proofTypes.containsKey("Passport"));

		Calendar maxDate = Calendar.getInstance();
		maxDate.add(Calendar.DAY_OF_MONTH, 30);
		// An empty default means a missing preference would fail against the expected date rather
		// than throw.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(maxDate.getTime()),
				search.getSharedPreferences("MySharedString", Context.MODE_PRIVATE).getString("max_booking_date", ""));

		View screen = search.getWindow().getDecorView();
		// The bitmap takes the size of the decor view, which comes from the w360dp-h640dp-xhdpi
		// qualifiers.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// mkdirs creates target/screens if it is missing, since FileOutputStream will not create
		// parent folders.
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/search.png");
		// PNG is lossless, so the quality value of 100 has no effect.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
