/*
 * Checks the stations that DatabaseClass reads from its bundled database after copying it, under
 * Robolectric's application context.
 */
package com.valmevex.upsrtc;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bus stations of the bundled database, after the copy that the start-up screen makes. */
@RunWith(RobolectricTestRunner.class)
public class BusStationsTest {

	@Test
	public void busStationsComeInNameOrder() {
		Context ctx = RuntimeEnvironment.getApplication();
		DatabaseClass db = new DatabaseClass(ctx);
		// copyDB runs first, as the start-up screen does, so getBusStations queries the copied
		// database.
		db.copyDB(ctx);
		ArrayList<String[]> stations = db.getBusStations(ctx);
		// Index 0 holds the codes and index 1 the names, both in name order, so they pair by
		// position: AGR with Agra.
		assertArrayEquals(new String[] { "AGR", "ALD", "GKP", "KNP", "LKO", "VNS" }, stations.get(0));
		assertArrayEquals(new String[] { "Agra", "Allahabad", "Gorakhpur", "Kanpur", "Lucknow", "Varanasi" },
				stations.get(1));
	}
}
