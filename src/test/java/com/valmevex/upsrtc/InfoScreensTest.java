/*
 * Opens the FAQ and privacy policy screens from the search drawer and the complaints screen from
 * the dashboard menu, as a user would, then reads what they show. texts gathers every text below a
 * view, so whole rows and windows can be searched.
 */
package com.valmevex.upsrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FAQ, privacy policy and complaints, opened from the menus as a user opens them. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/** All the text shown below the view. */
	static String texts(View view) {
		// A TextView ends the walk and gives its text plus a newline; other views are searched
		// depth first.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder all = new StringBuilder();
		// The instanceof test is in the loop condition, so a view that is neither text nor group
		// gives an empty string.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	/**
	 * Clicks the drawer row and returns the screen it started.
	 */
	static <T extends Activity> T fromDrawer(SearchBusActivity search, int position, Class<T> cls) throws Exception {
		ListView drawer = (ListView) search.findViewById(R.id.navList);
		((HeaderViewListAdapter) drawer.getAdapter()).getWrappedAdapter().getView(position, null, drawer).performClick();
		return AppTestSupport.next(search, cls);
	}

	@Test
	public void faqPrivacyPolicyAndComplaintsShowTheirText() throws Exception {
		// Search is given the bus_types and proof_types extras, with an empty proof map.
		Intent extras = new Intent().putExtra("bus_types", TicketSteps.busTypes()).putExtra("proof_types",
				new HashMap<String, Integer>());
		SearchBusActivity search = Robolectric.buildActivity(SearchBusActivity.class, extras).setup().get();

		FAQActivity faq = fromDrawer(search, 0, FAQActivity.class);
		ExpandableListView questions = (ExpandableListView) faq.findViewById(R.id.lvExp);
		ExpandableListAdapter adapter = questions.getExpandableListAdapter();
		// Eleven questions in all; group 8 is the ninth, shown as Q9.
		assertEquals(11, adapter.getGroupCount());
		View question = adapter.getGroupView(8, false, null, questions);
		assertEquals("Q9.	What are the cancellation policies & charges?", texts(question).trim());
		// Clicking group 8 with position and id 8 expands it, which shows its only answer row.
		questions.performItemClick(question, 8, 8);
		assertTrue(questions.isGroupExpanded(8));
		assertEquals(1, adapter.getChildrenCount(8));
		String answer = texts(adapter.getChildView(8, 0, true, null, questions));
		assertTrue(answer, answer.contains("1.More than 24 hours of scheduled departure time"));

		PrivacyPolicyActivity privacy = fromDrawer(search, 1, PrivacyPolicyActivity.class);
		// The shown policy must equal the app's privacy_policy_text string as a whole.
		assertEquals(privacy.getString(R.string.privacy_policy_text), privacy.txtPrivacyPolicy.getText().toString());

		// The dashboard is built directly with the same extras, with no log-in before it.
		DashboardAfterLoginActivity menu = Robolectric.buildActivity(DashboardAfterLoginActivity.class, extras).setup().get();
		ComplaintsActivity complaints = TicketSteps.open(menu, R.id.lstDashboardMenu, 5, ComplaintsActivity.class);
		assertTrue(texts(complaints.getWindow().getDecorView()).contains("For complaints and suggestions, write to"));
	}
}
