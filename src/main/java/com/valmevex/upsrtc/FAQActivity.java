/*
 * Shows eleven fixed questions and answers in an expandable list, on a screen whose action bar has
 * an up arrow. onCreate reads two serializable extras from the launching intent and applies an
 * icon font to one header view. It then calls prepareListData to fill the header list and the
 * answer map, and only after that hands both to FAQExpandableListAdapter. Each header string is
 * also the map key for a one-element list holding its answer text. Any menu item, including the up
 * arrow, closes the screen the way the back key does.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valmevex.upsrtc.ws_output_classes.BusTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FAQActivity extends Activity{

	/**
	 * Holds the activity itself; it serves as the Context for loading assets and for building the
	 * adapter.
	 */
	Context ctx;
	/**
	 * Question strings in display order; position i here is group i of the expandable list.
	 */
	List<String> listDataHeader;
    /**
     * Answers keyed by the exact question string, so a key must match its header character for
     * character, including tabs.
     */
    HashMap<String, List<String>> listDataChild;
    ExpandableListView expListView;
	ExpandableListAdapter listAdapter;
	Typeface font_awesome;
	TextView txtFAQIcon;
	/**
	 * Map read from the "proof_types" extra and kept for the life of the screen.
	 */
	Map<String, Integer> proofTypes;

	/**
	 * Silences lint's API-level warning for getActionBar and setDisplayHomeAsUpEnabled used below.
	 */
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		// Shows the up arrow in the action bar; tapping it goes through onOptionsItemSelected.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		ctx=this;

		Intent intent = getIntent();
		// getExtras returns null when the intent has no extras, and the getSerializable calls
		// below would then throw, so callers must attach extras. A missing key only yields null.
		Bundle extras=intent.getExtras();
		// The generic casts are unchecked: a list or map with the wrong element types passes here
		// and fails only when its elements are read.
		@SuppressWarnings("unchecked")
		ArrayList<BusTypes> busTypes=(ArrayList<BusTypes>)extras.getSerializable("bus_types");
		this.proofTypes=(Map<String,Integer>)extras.getSerializable("proof_types");

		// The typeface is loaded from the app's assets again each time the screen is created.
		font_awesome = Typeface.createFromAsset(ctx.getAssets(), "fontawesome-webfont.ttf");
		txtFAQIcon=(TextView)findViewById(R.id.txtFAQIcon);
		txtFAQIcon.setTypeface(font_awesome);

		// get the listview
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        // preparing list data
        prepareListData();
        // Must follow prepareListData, because that call assigns both collections passed here;
        // before it both are null.
        listAdapter = new FAQExpandableListAdapter(ctx, listDataHeader, listDataChild);
        // setting list adapter
        expListView.setAdapter(listAdapter);

    }

	/**
	 * Builds the headers first and then pairs each one with its answer list by index.
	 */
	private void prepareListData() {
        // New collections on every call, so a repeated call replaces the data instead of appending
        // to it.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("Q1.	What are the advantages of purchasing a bus ticket online?");
        listDataHeader.add("Q2.	Do I need to register to use the online booking?");
        listDataHeader.add("Q3.	It is necessary to take print out of the e-ticket?");
        listDataHeader.add("Q4.	I have lost my ticket. What should I do now?");
        listDataHeader.add("Q5.	Is the person, who has booked the ticket through his/her credit/ debit card need to be one of the passengers?");
        listDataHeader.add("Q6.	What payment options do I have?");
        listDataHeader.add("Q7.	Can I pay using my internet enabled bank account?");
        listDataHeader.add("Q8.	Can I cancel my ticket online?");
        listDataHeader.add("Q9.	What are the cancellation policies & charges?");
        // From Q10 on, a space rather than a tab follows the number, which keeps the columns
        // roughly aligned once numbers reach two digits.
        listDataHeader.add("Q10. How can I get refund of fare in case of cancellation of bus service by UPSRTC or change in service type Volvo AC to Non AC etc?");
        listDataHeader.add("Q11. Can I change the date, time of journey, name, gender, age etc after booking e-ticket?");


        // Adding child data

        List<String> Q1 = new ArrayList<String>();
        // Each answer is a single string, so the whole answer is one child row; "\n\n" puts blank
        // lines between paragraphs inside that row.
        Q1.add("A. Advantages of buying a bus ticket online:"+ "\n"
        		+"\n"
        		+"You can book seat and timings of your choice as per your convenience."+"\n"
        		+"You can choose from buses based on boarding points, timing and bus type.");

        List<String> Q2 = new ArrayList<String>();
        Q2.add("A. No, it is not mandatory you may book a ticket by logging in as a guest. However, a ticket booked online can be cancelled only by a registered user." + "\n"
        		+"\n"
        		+"This is a process to protect your credit card / bank account / ticket being used / cancelled in an unauthorized manner and to have user's details in case of an adversary."
        		+"However, if register yourself for booking with UPSRTC, for your own advantage, in a few simple step process your ticket booking cancellation is available to you in your My Tickets account."+"\n"
        		+"\n"
        		+"Further, you get the advantage of a secondary protection in case of unauthorized usage of your ticket / card or account. You may also benefit for any promotional schemes, mileage or booking based which are launched by UPSRTC for frequent customers");

        List<String> Q3 = new ArrayList<String>();
        Q3.add("A. No, it is not mandatory to carry a print out of the e-ticket. A valid e-ticket on electronic medium - mobile phone, laptop, tablets, etc is accepted along with a valid photo id of the authorized user.");

        List<String> Q4 = new ArrayList<String>();
        Q4.add("A. 	You can use the e-ticket in electronic format or reprint the ticket available in you e-mail or go to my tickets and get a fresh print out if you are a registered user."+"\n"
        		+"\n"
        		+"However, if you purchased a ticket online logging in as a guest then you may contact our Helpdesk with ticket details from the SMS on your mobile."+"\n"
        		+"\n"
        		+"Assistance shall be provided to make a copy available to the authorized user on establishing the identity for authorization, in such a case, however no claim for refund whatsoever due to non- completion of journey in such case would be made to the passenger.");

        List<String> Q5 = new ArrayList<String>();
        Q5.add("A. It is not mandatory for the credit/ debit card holder to be a co-passenger. Mode of payment and traveling person are independent of each other."+"\n"
        		+"\n"
        		+"However, it is necessary for the passenger to carry any of the valid proof of identity at the time of boarding.");

        List<String> Q6 = new ArrayList<String>();
        Q6.add("A: The different payment options are:"+"\n"
        		+"\n"
        		+"Credit card"+"\n"
        		+"Debit card"+"\n"
        		+"Internet banking (internet enabled online bank account)");

        List<String> Q7 = new ArrayList<String>();
        Q7.add("A. Yes, you can transfer money by net banking from any of the banks mentioned in the list of banks in the payment gateway to buy tickets");

        List<String> Q8 = new ArrayList<String>();
        Q8.add("A. The tickets booked online can be cancelled online by Registered User."+"\n"
        		+"\n"
        		+"The cancellation charges would be applicable as per the cancellation/ refund policy at the time of cancellation."+"\n"
        		+"\n"
        		+"Service originating place, time of departure and destination place will be notified on e-ticket.");

        List<String> Q9 = new ArrayList<String>();
        // The fee tiers and refund timings exist here only as display text; this screen computes
        // no charges.
        Q9.add("A. Cancellation charges would be calculated on the basis of UPSRTC Business Rules shall apply."+"\n"
        		+"\n"
        		+"Further, bank charges &/or convenience charges shall also apply as per concerned PG / Bank rules."+"\n"
        		+"\n"
        		+"Refund shall normally be processed in 7 to 10 days of request and shall be automatically routed to the same credit / debit card or bank account."
        		+"Following is the usual cancellation fee:"+"\n"
        		+"\n"
        		+"1.More than 24 hours of scheduled departure time"+"\n"
        		+" - Only reservation charges would be deducted from the total amount"+"\n"
        		+"\n"
        		+"2.From 24 hours and up to 2 hours before the scheduled departure time"+"\n"
        		+" - 10% of the basic fare and reservation charges would be retained as cancellation charges."+"\n"
        		+"\n"
        		+"3.From 2 hours to 1 hour before the scheduled departure time"+"\n"
        		+" - 15% of the basic fare and reservation charges would be retained as cancellation charges."+"\n"
        		+"\n"
        		+"4.Between 1 hour before the scheduled departure time and departure time"+"\n"
        		+" - 25% of basic fare and reservation charges would be retained as cancellation charges."+"\n"
        		+"TDR has to be filed by the passenger for processing cancellation of ticket."+"\n"
        		+"\n"
        		+"5.After departure of bus"+"\n"
        		+" - No refund.");

        List<String> Q10 = new ArrayList<String>();
        Q10.add("A.	Refund of fare in case of change in bus service, cancellation of bus service, break down of bus service, refund will be made through respective bank account only and no cash refund will be given to passenger."+"\n"
        		+"\n"
        		+"For claim of refund, passengers have to submit e-ticket printout to the Depot Manager of respective UPSRTC Depot."+"\n"
        		+"\n"
        		+"Depot Manager will initiate the refund process with payment Gateway Company / Bank and the refund will go to passenger\u2019s bank account automatically within a week."+"\n"
        		+"\n"
        		+"In case of non receipt, passenger may write a mail to helpdesk@bus-service.example mentioning Transaction ID and PNR number."+"\n"
        		+"\n"
        		+"Convenience charges, on Total FARE will be levied for any cancellation shall be refunded to the customer through the above modes.");

        List<String> Q11 = new ArrayList<String>();
        Q11.add("A.	Once the e-ticket is booked, it can\u2019t be altered or changed. In such case you will have to cancel the existing e-ticket and re-book with the desired name, gender, age, time etc.");



        // Keys are taken from listDataHeader by index, so header text and key cannot drift apart.
        // Index 0 pairs with Q1 and index 10 with Q11, and a new question needs both an add above
        // and a put here. Two identical header strings would share one key, and the later put
        // would replace the earlier answer.
        listDataChild.put(listDataHeader.get(0), Q1); // Header, Child data
        listDataChild.put(listDataHeader.get(1), Q2);
        listDataChild.put(listDataHeader.get(2), Q3);
        listDataChild.put(listDataHeader.get(3), Q4);
        listDataChild.put(listDataHeader.get(4), Q5);
        listDataChild.put(listDataHeader.get(5), Q6);
        listDataChild.put(listDataHeader.get(6), Q7);
        listDataChild.put(listDataHeader.get(7), Q8);
        listDataChild.put(listDataHeader.get(8), Q9);
        listDataChild.put(listDataHeader.get(9), Q10);
        listDataChild.put(listDataHeader.get(10), Q11);
    }

	/**
	 * Returns true for every item, not only home, so any action bar item ends the screen through
	 * onBackPressed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		onBackPressed();
		return true;
	}
}
