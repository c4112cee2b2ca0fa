/*
 * An Android screen where the user confirms the boarding and dropping stops for one chosen bus
 * service before picking seats. onCreate reads the route, date, service, bus types and proof types
 * from the launching intent and defaults both stops to the route's source and destination. The two
 * stop fields open a picker for a result, and onActivityResult writes the picked stop back into
 * the selection fields. Select Seats runs AsyncCallSS twice in a chain: first to load the bus seat
 * layout into busFormatData, then from that task's onPostExecute to load seat availability.
 * SeatSelectionActivity starts only if a GENERAL-quota seat is free.
 */
package com.valmevex.upsrtc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valmevex.upsrtc.domain.AllBusFormatRequest;
import com.valmevex.upsrtc.domain.SeatAvailabilityRequest;
import com.valmevex.upsrtc.ws_output_classes.AllBusFormat;
import com.valmevex.upsrtc.ws_output_classes.AvailableBusServices;
import com.valmevex.upsrtc.ws_output_classes.AvailableSeats;
import com.valmevex.upsrtc.ws_output_classes.BusTypes;
import com.valmevex.upsrtc.ws_output_classes.Seat;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class SelectJourneyPointsActivity extends Activity {

	/**
	 * The five icon labels get the icon font in onCreate. txtJourneyDate and txtBusType show the
	 * date and bus type name as plain text.
	 */
	TextView txtBusTypeIcon, txtSearchRouteIcon, txtJourneyDateIcon,
			txtBoardingPointIcon, txtDroppingPointIcon, txtJourneyDate,
			txtBusType;

	EditText edtSelectBoardingPoint, edtSelectDroppingPoint;

	Button btnSelectSeats, btnReturnJourney;

	Context ctx;

	CommonClass commonClass;

	/**
	 * Route values from the launching intent. They are never reassigned after onCreate, so the
	 * boarding picker always receives sourceCode and the dropping picker always receives
	 * destinationCode as their fixed end.
	 */
	String sourceCode = "", sourceName = "", destinationCode = "",
			destinationName = "", journeyDate = "";

	/**
	 * The stops the user currently has selected. They start as the source and destination and
	 * change only in onActivityResult. Select Seats compares their codes, and the seat
	 * availability request and the SeatSelectionActivity bundle both send them.
	 */
	String selectedBoardingPointCode = "", selectedBoardingPointName = "",
			selectedDroppingPointCode = "", selectedDroppingPointName = "";

	AvailableBusServices busService;

	/**
	 * Taken from the bus service in onCreate and appended to the journey date to form the seat
	 * availability request's dateOfJourney.
	 */
	public String departureTime = "";
	public int serviceId = 0;

	/**
	 * Not read here. It is passed through unchanged to SeatSelectionActivity.
	 */
	Map<String, Integer> proofTypes;

	ArrayList<BusTypes> busTypes;

	/**
	 * Set by the bus_formats task before it starts the seat_availability task, whose onPostExecute
	 * needs it for the GENERAL quota check.
	 */
	public AllBusFormat busFormatData;

	/**
	 * Set only when the availability reply lists at least one seat, just before the quota check.
	 */
	public AvailableSeats seatsAvailableData;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_journey_points);

		// To place back button in action bar
		getActionBar().setDisplayHomeAsUpEnabled(true);

		ctx = this;

		commonClass = new CommonClass(ctx, this);

		// Intent fetch points data

		Bundle b = getIntent().getExtras();

		sourceCode = b.getString("source_code");
		sourceName = b.getString("source_name");

		destinationCode = b.getString("destination_code");
		destinationName = b.getString("destination_name");

		journeyDate = b.getString("journeydate");

		busService = (AvailableBusServices) b.getSerializable("busservice");
		// busService is dereferenced here, so the intent must carry a "busservice" extra.
		departureTime = busService.getDepartureTime();

		busTypes = (ArrayList<BusTypes>) b.getSerializable("bus_types");

		proofTypes = (Map<String, Integer>) b.getSerializable("proof_types");

		// With no picker used, the request covers the whole route from source to destination.
		selectedBoardingPointCode = sourceCode;
		selectedBoardingPointName = sourceName;

		selectedDroppingPointCode = destinationCode;
		selectedDroppingPointName = destinationName;

		/******************** Fonts Used ***********************/
		Typeface font_awesome = Typeface.createFromAsset(ctx.getAssets(),
				"fontawesome-webfont.ttf");

		/******************* Labels Used ************************/

		txtBusTypeIcon = (TextView) findViewById(R.id.txtBusTypeIcon);
		txtSearchRouteIcon = (TextView) findViewById(R.id.txtSearchRouteIcon);
		txtJourneyDateIcon = (TextView) findViewById(R.id.txtJourneyDateIcon);
		txtBoardingPointIcon = (TextView) findViewById(R.id.txtBoardingPointIcon);
		txtDroppingPointIcon = (TextView) findViewById(R.id.txtDroppingPointIcon);

		// These labels hold icon glyph characters, so they need the icon font to render as icons.
		txtBusTypeIcon.setTypeface(font_awesome);
		txtSearchRouteIcon.setTypeface(font_awesome);
		txtJourneyDateIcon.setTypeface(font_awesome);
		txtBoardingPointIcon.setTypeface(font_awesome);
		txtDroppingPointIcon.setTypeface(font_awesome);

		txtJourneyDate = (TextView) findViewById(R.id.txtJourneyDate);
		txtBusType = (TextView) findViewById(R.id.txtBusType);

		/******************* Edittext Used *****************************/

		edtSelectBoardingPoint = (EditText) findViewById(R.id.edtSelectBoardingPoint);
		edtSelectDroppingPoint = (EditText) findViewById(R.id.edtSelectDroppingPoint);

		// Default set the boarding and dropping points

		edtSelectBoardingPoint.setText(sourceName);
		edtSelectDroppingPoint.setText(destinationName);

		/********************* Initialising controls ******************/

		btnSelectSeats = (Button) findViewById(R.id.btnSelectSeats);
		btnReturnJourney = (Button) findViewById(R.id.btnReturnJourney);

		// A -1 result is treated as "not found" below and leaves the bus type label blank.
		int index = commonClass.getIndexByType(busService.busType, busTypes);

		txtJourneyDate.setText("Journey Date : " + journeyDate);
		txtBusType.setText("Bus Type : "
				+ (busService == null ? ""
						: index == -1 ? "" : busTypes.get(index).getBusName()));

		edtSelectBoardingPoint.setOnClickListener(new View.OnClickListener() {

			// Opens the stop list in boarding mode ("B"). It sends the route source rather than
			// the currently selected boarding point, along with the current dropping point and the
			// service id. Request code 1 is shared with the dropping picker.
			public void onClick(View v) {
				Intent selectPoints = new Intent(SelectJourneyPointsActivity.this,
						ChoosePointsFromListActivity.class);
				Bundle b = new Bundle();

				// put selected source

				b.putString("calltype", "B");
				b.putString("selected_boarding_point_code", sourceCode);
				b.putString("selected_boarding_point_name", sourceName);

				b.putString("selected_dropping_point_code",
						selectedDroppingPointCode);
				b.putString("selected_dropping_point_name",
						selectedDroppingPointName);

				b.putInt("service_id", busService.serviceId);

				selectPoints.putExtras(b);
				startActivityForResult(selectPoints, 1);
			}
		});

		edtSelectDroppingPoint.setOnClickListener(new View.OnClickListener() {

			// Opens the stop list in dropping mode ("A"). It sends the current boarding point and
			// the fixed route destination. The reply's edittextToUpdate value tells
			// onActivityResult which field to change.
			public void onClick(View v) {
				Intent selectPoints = new Intent(SelectJourneyPointsActivity.this,
						ChoosePointsFromListActivity.class);
				Bundle b = new Bundle();

				// put selected destination

				b.putString("calltype", "A");
				b.putString("selected_boarding_point_code",
						selectedBoardingPointCode);
				b.putString("selected_boarding_point_name",
						selectedBoardingPointName);

				b.putString("selected_dropping_point_code", destinationCode);
				b.putString("selected_dropping_point_name", destinationName);

				b.putInt("service_id", busService.serviceId);

				selectPoints.putExtras(b);
				startActivityForResult(selectPoints, 1);
			}
		});

		// Select Button

		btnSelectSeats.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stops are compared by code, not name, so two stops with the same code are
				// rejected before any network call.
				if (selectedBoardingPointCode.equals(selectedDroppingPointCode)) {
					commonClass
							.Displaytoast(
									"Boarding Point and Dropping point cannot be same",
									ctx, "bottom");
				} else {
					// Starts the first task of the chain. params[0] is the bus format code and
					// params[1] is the web service method name, which matches the bus_formats
					// branch of doInBackground.
					if (commonClass.isConnected(ctx)) {
						AsyncCallSS task = new AsyncCallSS();
						task.context = ctx;
						task.callType = "bus_formats";

						task.execute(busService.getBusFormatCd(),
								"getAllBusFormats");
					} else {
						commonClass
								.CommonDialog(
										ctx,
										"select_seats",
										"No Internet",
										"No Network Connectivity detected. Please check your internet connection.",
										"Close", "", false, null, null, null,
										null);
					}

				}
			}
		});

		btnReturnJourney.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				commonClass.Displaytoast("Coming Soon", ctx, "");

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both pickers use request code 1. If the picker returns no data, for example after a back
		// press, the selection is left as it was.
		if (requestCode == 1 && data != null) {
			String busStopCode = data.getStringExtra("busstop_code");
			String busStopName = data.getStringExtra("busstop_name");
			String edtToUpdate = data.getStringExtra("edittextToUpdate");

			// "B" updates the boarding selection and "A" the dropping one. Any other value changes
			// nothing.
			if (edtToUpdate.equals("B")) {
				edtSelectBoardingPoint.setText(busStopName);
				selectedBoardingPointCode = busStopCode;
				selectedBoardingPointName = busStopName;
			} else if (edtToUpdate.equals("A")) {
				edtSelectDroppingPoint.setText(busStopName);
				selectedDroppingPointCode = busStopCode;
				selectedDroppingPointName = busStopName;
			}

		}

	}

	// Async Call

	public class AsyncCallSS extends AsyncTask<String, Void, Void> {

		/**
		 * context and callType must be assigned before execute(): onPreExecute builds the dialog
		 * from context, and both doInBackground and onPostExecute branch on callType.
		 */
		ProgressDialog dialog;
		Context context;
		CommonClass commonClass;
		String callType;
		/**
		 * "null" is a string used as a sentinel for "no result". "serverconnectionerror" marks a
		 * failed call. Any other value means onPostExecute should parse the SOAP reply.
		 */
		private String responseJSON = "null";

		@Override
		protected Void doInBackground(String... params) {
			// This same CommonClass instance makes the call and is later asked for getSoapObject
			// in onPostExecute, so the parsed reply comes from it.
			commonClass = new CommonClass(context, null);

			// bus_formats expects params as (format code, method name). seat_availability expects
			// (method name, service id, from stop, to stop, journey date).
			if (callType.equals("bus_formats")) {
				AllBusFormatRequest request = new AllBusFormatRequest();
				request.busFormatType = params[0];

				MyClass<AllBusFormatRequest> obj = new MyClass<AllBusFormatRequest>();
				obj.setField(request);

				HashMap<String, MyClass<AllBusFormatRequest>> methodParams = new HashMap<String, MyClass<AllBusFormatRequest>>();
				methodParams.put("AllBusFormatRequest", obj);

				invokeJSONWS(params[1], callType, methodParams);
			} else if (callType.equals("seat_availability")) {
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				Date date = new Date();

				String current_time = format.format(date);

				// A service id that is not a valid integer makes parseInt throw here.
				// dateOfJourney is the journey date, a space and the departure time, for example
				// the date followed by " 10:30".
				SeatAvailabilityRequest request = new SeatAvailabilityRequest();
				request.serviceId = Integer.parseInt(params[1]);
				request.fromStopId = params[2]; // source
				request.toStopId = params[3]; // destination

				// combined date
				request.dateOfJourney = params[4] + " " + departureTime;

				MyClass<SeatAvailabilityRequest> obj = new MyClass<SeatAvailabilityRequest>();
				obj.setField(request);

				HashMap<String, MyClass<SeatAvailabilityRequest>> methodParams = new HashMap<String, MyClass<SeatAvailabilityRequest>>();
				methodParams.put("SeatAvailabilityRequest", obj);

				invokeJSONWS(params[0], callType, methodParams);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A server error gets its own dialog. The sentinel "null" skips parsing entirely.
			// Either way the progress dialog is dismissed at the end.
			if (responseJSON.equals("serverconnectionerror")) {
				commonClass
						.CommonDialog(
								context,
								"busList_getBuses",
								"",
								"Server is not responding. Please try again",
								"Ok", "", false, null, null, null, null);
			} else if (!responseJSON.equals("null")) {

				PropertyInfo propertyInfo;

				SoapObject response = commonClass.getSoapObject();

				String property_name = "";

				if (callType.equals("seat_availability")) {
					if (response != null) {
						// Get the count of properties

						int prop_count = response.getPropertyCount();

						// The last property of the reply decides the outcome. With 5 properties it
						// is index 4 and with 8 it is index 7. Any other count leaves
						// property_name empty, which leads to the generic error dialog.
						if (prop_count == 5) {
							// Get property data
							propertyInfo = new PropertyInfo();
							response.getPropertyInfo(4, propertyInfo);
							property_name = propertyInfo.name;
						} else if (prop_count == 8) {
							// Get property data
							propertyInfo = new PropertyInfo();
							response.getPropertyInfo(7, propertyInfo);
							property_name = propertyInfo.name;
						}
					}

					// Each scalar field falls back to 0 or "" when absent. A value that is present
					// but not numeric makes parseInt or parseDouble throw.
					if (property_name.equals("availableSeats")) {
						AvailableSeats availableSeatsData = new AvailableSeats();
						int replyServiceId = 0;
						if (response.getProperty("serviceId") != null) {
							replyServiceId = Integer.parseInt(response.getProperty(
									"serviceId").toString());
						}

						String fromStopId = "";
						if (response.getProperty("fromStopId") != null) {
							fromStopId = response.getProperty("fromStopId")
									.toString();
						}

						String toStopId = "";
						if (response.getProperty("toStopId") != null) {
							toStopId = response.getProperty("toStopId")
									.toString();
						}

						String dateOfJourney = "";
						if (response.getProperty("dateOfJourney") != null) {
							dateOfJourney = response.getProperty(
									"dateOfJourney").toString();
						}

						double fare = 0;
						if (response.getProperty("fare") != null) {
							fare = Double.parseDouble(response.getProperty(
									"fare").toString());
						}

						double childFare = 0;
						if (response.getProperty("childFare") != null) {
							childFare = Double.parseDouble(response
									.getProperty("childFare").toString());
						}

						double sleeperFare = 0;
						if (response.getProperty("sleeperFare") != null) {
							sleeperFare = Double.parseDouble(response
									.getProperty("sleeperFare").toString());
						}

						availableSeatsData.setServiceId(replyServiceId);
						availableSeatsData.setFromStopId(fromStopId);
						availableSeatsData.setToStopId(toStopId);
						availableSeatsData.setDateOfJourney(dateOfJourney);
						availableSeatsData.setFare(fare);
						availableSeatsData.setSleeprFare(sleeperFare);
						availableSeatsData.setChild_fare(childFare);

						String name = "";

						List<Integer> available_seat_data = new ArrayList<Integer>();

						// If the first child is not named "availableSeat", no branch below runs,
						// so no dialog is shown and only the progress dialog closes.
						SoapObject availableSeatsObject = (SoapObject) response
								.getProperty("availableSeats");
						if (availableSeatsObject != null) {
							propertyInfo = new PropertyInfo();
							availableSeatsObject.getPropertyInfo(0, propertyInfo);
							name = propertyInfo.name;
						}

						if (name.equals("availableSeat")) {
							int total_rows = availableSeatsObject.getPropertyCount();
							// Collect every available seat number

							for (int j = 0; j < total_rows; j++) {

								// Each child is one seat number. A null child is stored as seat 0.
								available_seat_data
										.add((availableSeatsObject.getProperty(j) != null ? Integer
												.parseInt(availableSeatsObject.getProperty(j)
														.toString()) : 0));

							}

							if (available_seat_data.size() > 0) {
								availableSeatsData.availableSeats = available_seat_data;
								// Availability is only the first gate. The quota check then looks
								// for at least one free seat whose layout quota is GENERAL.
								seatsAvailableData = availableSeatsData;

								// Check for general quota availability

								boolean is_general_seats_available = checkGeneralSeatAvailability(
										busFormatData, seatsAvailableData);

								if (is_general_seats_available) {
									// The bundle for SeatSelectionActivity carries the route, the
									// service, the selected stops, and both the seat layout and
									// the availability parsed by the two chained tasks.
									Bundle b = new Bundle();
									b.putSerializable("bus_types", busTypes);
									b.putSerializable(
											"proof_types",
											(Serializable) proofTypes);
									b.putString("route",
											busService.getRouteName());
									b.putString("bustype",
											busService.getBusType());
									b.putString("journey_date", journeyDate); // date
																				// entered
									b.putString("departure_time",
											busService.getDepartureTime());

									b.putInt("service_id",
											busService.getServiceId()); // service
																		// id
									b.putString(
											"bus_format",
											busService
													.getBusFormatCd());
									b.putString("source_code", sourceCode);
									b.putString("source_name", sourceName);
									b.putString("destination_code",
											destinationCode);
									b.putString("destination_name",
											destinationName);

									b.putString("boarding_code",
											selectedBoardingPointCode); // from
																		// stop
																		// id
									b.putString("boarding_name",
											selectedBoardingPointName); // from
																		// stop
																		// name
									b.putString("alighting_code",
											selectedDroppingPointCode); // to
																		// stop
																		// id
									b.putString("alighting_name",
											selectedDroppingPointName); // to
																		// stop
																		// name
									b.putSerializable("available_seats",
											seatsAvailableData); // all available
																	// seats
									b.putSerializable("all_bus_format",
											busFormatData); // bus format

									Intent i = new Intent(
											SelectJourneyPointsActivity.this,
											SeatSelectionActivity.class);
									i.putExtras(b);
									startActivity(i);
								} else {
									commonClass
											.CommonDialog(
													context,
													"seat_availability",
													"No Seats Available",
													"No Seats available",
													"Ok", "", false, null, null,
													null, null);
								}
							} else {
								commonClass
										.CommonDialog(
												context,
												"seat_availability",
												"No Seats Available",
												"No Seats available",
												"Ok", "", false, null, null,
												null, null);
							}
						}

					} else if (property_name.equals("serviceError")) {// Get data
						// under that
						// property
						SoapObject serviceError = (SoapObject) response
								.getProperty("serviceError");

						// check for string

						if (serviceError.getProperty(0).toString()
								.contains("No seat available")) {
							// A server message containing "No seat available" is shown as the
							// standard no-seats dialog. Any other message is shown verbatim under
							// an "Error" title.
							commonClass
									.CommonDialog(
											context,
											"seat_availability",
											"No Seats Available",
											"No Seats available",
											"Ok", "", false, null, null, null,
											null);
						} else {
							commonClass.CommonDialog(context,
									"seat_availability", "Error",
									serviceError.getProperty(0).toString(), "Ok", "",
									false, null, null, null, null);
						}
					} else {
						// Reached when the reply's last property is neither availableSeats nor
						// serviceError, including when the property count was neither 5 nor 8.
						commonClass
								.CommonDialog(
										context,
										"seat_availability",
										"Error",
										SelectJourneyPointsActivity.this
												.getString(R.string.exception_error_message),
										"Ok", "", false, null, null, null, null);

					}
				} else if (callType.equals("bus_formats")) {
					// Parses the seat layout. The first property of the reply must be named
					// busDetail, otherwise the "Server is busy" dialog is shown.
					AllBusFormat allBusFormatData = new AllBusFormat();

					String busname = "", bustype = "";
					int rowCount = 0, columnCount = 0;

					if (response != null) {
						if (response.getPropertyCount() > 0) {
							// Get property data
							propertyInfo = new PropertyInfo();
							response.getPropertyInfo(0, propertyInfo);
							property_name = propertyInfo.name;
						}
					}

					if (property_name.equals("busDetail")) {
						SoapObject busDetail = (SoapObject) response
								.getProperty("busDetail");

						if (busDetail != null) {
							// busName, busType, rowCount and columnCount must all be present. A
							// missing one makes toString throw, and a non-numeric count makes
							// parseInt throw.
							busname = busDetail.getProperty("busName").toString();
							bustype = busDetail.getProperty("busType").toString();
							rowCount = Integer.parseInt(busDetail
									.getProperty("rowCount").toString());
							columnCount = Integer.parseInt(busDetail.getProperty(
									"columnCount").toString());

							allBusFormatData.setBusName(busname);
							allBusFormatData.setBusType(bustype);
							allBusFormatData.setRowCount(rowCount);
							allBusFormatData.setColumnCount(columnCount);

							List<Seat> seats = new ArrayList<Seat>();

							SoapObject seatLayout = (SoapObject) busDetail
									.getProperty("seatLayout");

							// Each child of seatLayout is one seat object. Null children are
							// skipped, so the seat list can be shorter than the child count.
							int total_rows = seatLayout.getPropertyCount();
							// Read each seat of the layout

							for (int j = 0; j < total_rows; j++) {

								SoapObject seatData = (SoapObject) seatLayout
										.getProperty(j);

								if (seatData != null) {

									Seat seat = new Seat();

									// Each seat stores its number, grid coordinates and quota
									// label. The quota label is what checkGeneralSeatAvailability
									// compares against "GENERAL".
									seat.setSeatNumber(Integer.parseInt(seatData
											.getProperty("seatNumber").toString()));
									seat.setxCoordinate(Integer.parseInt(seatData
											.getProperty("xCoordinate").toString()));
									seat.setyCoordinate(Integer.parseInt(seatData
											.getProperty("yCoordinate").toString()));
									seat.setQuota(seatData.getProperty("quota")
											.toString());

									seats.add(seat);

								}
							}

							// busFormatData is stored before the second task starts because that
							// task's onPostExecute reads it. If no seats were parsed or there is
							// no connection, the chain stops without any message.
							if (seats.size() > 0) {
								allBusFormatData.setSeats(seats);
								busFormatData = allBusFormatData;

								// Call sub method

								if (commonClass.isConnected(ctx)) {
									// Second task of the chain. Its params follow the
									// seat_availability layout: method name, service id as text,
									// selected boarding code, selected dropping code and journey
									// date.
									AsyncCallSS task = new AsyncCallSS();
									task.context = ctx;
									task.callType = "seat_availability";

									task.execute(
											"getSeatAvailability",
											Integer.toString(busService
													.getServiceId()),
											selectedBoardingPointCode,
											selectedDroppingPointCode, journeyDate);
								}
							}
						}

					} else {
						commonClass
								.CommonDialog(
										context,
										"bus_format",
										"Error",
										"Server is busy. Please try again later.",
										"Ok", "", false, null, null, null, null);
					}

				}

			}

			// If the chained task was started above, its own onPreExecute has already shown a new
			// progress dialog, so this dismiss closes only the first one.
			dialog.dismiss();
			// Resets the sentinel so a reused value cannot be mistaken for a fresh reply.
			responseJSON = "null";

		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(false);
			dialog.setMessage("Loading Seats...");
			dialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		// Method to invoke webservice
		public <T> void invokeJSONWS(String methName, String callType,
				HashMap<String, MyClass<T>> methodParams) {

			// Stores the raw result string that onPostExecute checks. The parsed SOAP object stays
			// inside commonClass.
			responseJSON = commonClass.invokeJSONWSCallback(methName, callType,
					methodParams);
		}

	}

	/**
	 * Returns true as soon as one seat has quota "GENERAL" and its number appears in the available
	 * list. For example, with layout seats 1 GENERAL and 2 LADIES: available [2] gives false and
	 * available [1, 2] gives true. An empty layout gives false.
	 */
	public boolean checkGeneralSeatAvailability(AllBusFormat allBusFormat,
			AvailableSeats availableSeats) {

		boolean is_available = false;

		List<Integer> available_seats = availableSeats.getAvailableSeats();
		List<Seat> all_seats = allBusFormat.getSeats();

		for (int i = 0; i < all_seats.size(); i++) {
			// The quota match is case-sensitive. The seat number is boxed to Integer so that
			// contains compares it by value against the list.
			if (all_seats.get(i).quota.equals("GENERAL")
					&& available_seats.contains(all_seats.get(i).seatNumber)) {
				is_available = true;
				break;
			}
		}

		return is_available;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the action bar up arrow enabled in onCreate, acts as a back
		// press.
		this.onBackPressed();

		return true;

	}
}
