/*
 * Checks the passenger details screen for two seats: its spinners, its seat count and what
 * Continue passes on. Filling both passengers leads to confirmation with each detail as a parallel
 * list, one entry per passenger in order. The checks test fixes passenger 1 a field at a time and
 * expects the toast that each state gives. No step before the last reaches confirmation.
 */
package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The passenger details screen, reached from the seat map, and its checks. */
@RunWith(RobolectricTestRunner.class)
public class PassengerInfoTest extends AppTestSupport {

	@Test
	@SuppressWarnings("unchecked")
	public void passengersGoToConfirmation() throws Exception {
		// Reaches the screen for two seats through the seat map.
		PassengerInfoActivity info = BookingSteps.passengerScreen(2);
		Spinner gender = (Spinner) info.findViewById(R.id.spGender1);
		// Position 0 is a prompt; Female and Male follow at 1 and 2, the gender positions passed
		// below.
		assertEquals(3, gender.getCount());
		assertEquals("--Select Gender--", gender.getItemAtPosition(0));
		assertEquals("Female", gender.getItemAtPosition(1));
		assertEquals("Male", gender.getItemAtPosition(2));
		// Proof types map a label to its id, and the proof spinner lists them after a prompt,
		// hence size plus one.
		Map<String, Integer> proofTypes = (Map<String, Integer>) info.getIntent().getSerializableExtra("proof_types");
		Spinner proof = (Spinner) info.findViewById(R.id.spProof2);
		assertEquals(proofTypes.size() + 1, proof.getCount());
		assertEquals("--Select Id Proof--", proof.getItemAtPosition(0));
		assertEquals("Total Seats : 2", ((TextView) info.findViewById(R.id.txtTotalSeats)).getText().toString());

		((EditText) info.findViewById(R.id.edtMobileNumber)).setText("9123456789");
		// Arguments are passenger index, name, age, gender position, proof position and proof
		// number.
		BookingSteps.passenger(info, 0, "Asha Verma", "34", 1, 1, "P1234567");
		BookingSteps.passenger(info, 1, "Ravi Verma", "36", 2, 2, "DL998877");
		info.findViewById(R.id.btnContinueConfirmation).performClick();
		ConfirmationActivity confirmation = next(info, ConfirmationActivity.class);

		android.os.Bundle extras = confirmation.getIntent().getExtras();
		assertEquals(Arrays.asList("Asha Verma", "Ravi Verma"), extras.getStringArrayList("passenger_names"));
		// Ages are passed on as integers parsed from the typed text.
		assertEquals(Arrays.asList(34, 36), extras.getIntegerArrayList("passenger_ages"));
		// Gender positions 1 and 2 become the labels Female and Male.
		assertEquals(Arrays.asList("Female", "Male"), extras.getStringArrayList("passenger_genders"));
		// Ids are looked up by the labels at the chosen proof positions 1 and 2.
		assertEquals(Arrays.asList(proofTypes.get(proof.getItemAtPosition(1)), proofTypes.get(proof.getItemAtPosition(2))),
				extras.getIntegerArrayList("passenger_proof_ids"));
		assertEquals(Arrays.asList("P1234567", "DL998877"), extras.getStringArrayList("passenger_proof_nos"));
		// Seat numbers are passed on unchanged from the seat map's list.
		assertEquals(info.getIntent().getIntegerArrayListExtra("seat_no_list"), extras.getIntegerArrayList("selected_seat_nos"));
		assertEquals("9123456789", extras.getString("mobile_number"));
		ListView rows = (ListView) confirmation.findViewById(R.id.lstPassengerDetails);
		// Three rows for two passengers, with the second passenger at position 2.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("Ravi Verma", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.txtName)).getText().toString());
	}

	@Test
	public void checksRunInOrder() throws Exception {
		PassengerInfoActivity info = BookingSteps.passengerScreen(2);
		EditText mobile = (EditText) info.findViewById(R.id.edtMobileNumber);
		// The mobile number is checked before any passenger.
		continueSays(info, "Please enter Mobile No.");
		mobile.setText("91234");
		// Five digits are refused as not valid.
		continueSays(info, "Please enter valid Mobile No.");
		mobile.setText("9123456789");
		// Passenger 1 as typed, fixed one field at a time: name, age, gender, proof, proof no., then what Continue says.
		String[][] steps = {
				{ "Asha Verma", "34", "0", "0", "P1234567", "Please provide all details for Passenger 1" },
				{ "Asha 2", "34", "0", "1", "P1234567", "Special characters and Numbers are not allowed in Name for Passenger 1" },
				{ "Asha Verma", "34", "0", "1", "P-1234567", "Special characters are not allowed in Proof No for Passenger 1" },
				{ "Asha Verma", "0", "0", "1", "P1234567", "Age cannot be 0 for Passenger 1" },
				{ "Asha Verma", "4", "0", "1", "P1234567", "Ticket cannot be booked for age 1 to 4" },
				{ "Asha Verma", "5", "0", "1", "P1234567", "Please select gender for Passenger 1" },
				{ "Asha Verma", "5", "1", "1", "P1234567", "Please provide all details for Passenger 2" } };
		// Each step refills every field of passenger 1 and clicks Continue.
		for (String[] step : steps) {
			// Only passenger index 0 is set; once it passes, the next message names passenger 2,
			// left empty.
			BookingSteps.passenger(info, 0, step[0], step[1], Integer.parseInt(step[2]), Integer.parseInt(step[3]), step[4]);
			continueSays(info, step[5]);
		}
		// No step started the confirmation screen.
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	/**
	 * Clicks Continue and expects the toast.
	 */
	private static void continueSays(PassengerInfoActivity info, String toast) {
		info.findViewById(R.id.btnContinueConfirmation).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}
}
