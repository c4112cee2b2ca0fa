package com.valmevex.upsrtc.ws_output_classes;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One ticket of myTickets. ViewTicketList builds one per passenger row and merges rows with the
 * same guid into the first one, adding to its passenger lists, count and seat list.
 */
public class TicketData implements Serializable {
	private static final long serialVersionUID = 1L;

	String guid;
	String journeyDate;
	public int noOfPassengers;
	double totalFare;
	String departureTime;
	String status;
	public String PassengerName;
	/**
	 * PassengerNames, ages and genders grow together as rows with the same guid merge, so index i
	 * is passenger i. The single-value fields keep the first row's data.
	 */
	public ArrayList<String> PassengerNames = new ArrayList<String>();
	String routeName;
	String mobile;
	String emailId;
	String ticketNo;
	public String seatNo;
	// Seat numbers are appended to this text, so it starts empty rather than null.
	public String seatNos = "";
	public int age;
	public ArrayList<Integer> ages = new ArrayList<Integer>();
	public String gender;
	public ArrayList<String> genders = new ArrayList<String>();
	String busType;
	public String fromStop;
	public String tillStop;
	public String refTicketNo;
	public String boardingStop;
	public String alightingStop;
	public String pnrNo;
	public String refPnrNo;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getJourneyDate() {
		return journeyDate;
	}

	// Given the departure date-time ("dd/MM/yyyy HH:mm:ss"), keeps the date part.
	public void setJourneyDate(String deptDateTime) {
		// Text without a space is kept whole. The input must be non-null, or indexOf throws.
		int space = deptDateTime.indexOf(' ');
		this.journeyDate = space == -1 ? deptDateTime : deptDateTime.substring(0, space);
	}

	public int getNoOfPassengers() {
		return noOfPassengers;
	}

	public void setNoOfPassengers(int noOfPassengers) {
		this.noOfPassengers = noOfPassengers;
	}

	public double getTotalFare() {
		return totalFare;
	}

	public void setTotalFare(double totalFare) {
		this.totalFare = totalFare;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	// Given the departure date-time ("dd/MM/yyyy HH:mm:ss"), keeps the time part, which the lists
	// parse as "HH:mm:ss".
	public void setDepartureTime(String deptDateTime) {
		// space + 1 drops the separator, so "dd/MM/yyyy 18:30:00" gives "18:30:00". Text without a
		// space is kept as it is.
		int space = deptDateTime.indexOf(' ');
		this.departureTime = space == -1 ? deptDateTime : deptDateTime.substring(space + 1);
	}

	public String getStatus() {
		return status;
	}

	// "Cancelled" when the request type or the ticket status names a cancellation (any case),
	// else "Travelled" once the departure has passed, else "Booked".
	public void setStatus(String requestType, String ticketStatus, String deptDateTime) {
		// Both arguments must be non-null. Locale.US keeps upper-casing the same on every device
		// locale, so "Cancelled" and "partial cancel" both match.
		if (requestType.toUpperCase(Locale.US).contains("CANCEL") || ticketStatus.toUpperCase(Locale.US).contains("CANCEL")) {
			status = "Cancelled";
			return;
		}
		// Set before parsing, so a date that cannot be parsed leaves the ticket Booked rather than
		// without a status.
		status = "Booked";
		try {
			// Parsed in the device's default time zone.
			Date departure = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).parse(deptDateTime);
			// Compared with the device clock at call time, so the same ticket turns Travelled on a
			// later load.
			if (departure.before(new Date())) {
				status = "Travelled";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void setPassengerName(String passengerName) {
		this.PassengerName = passengerName;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getTicketNo() {
		return ticketNo;
	}

	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public String getBusType() {
		return busType;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public String getPnrNo() {
		return pnrNo;
	}

	public String getRefPnrNo() {
		return refPnrNo;
	}
}
