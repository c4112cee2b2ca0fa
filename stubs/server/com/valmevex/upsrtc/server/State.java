// Stand-in for the reservation web service (R.string.WebServiceURL): its SOAP methods and its
// state in memory (users, sessions, seat blocks, tickets, cancellations, payment requests,
// ratings), all computed from SeedData. Each method takes the request's method element and
// gives the <return> element in the shape the app's caller parses.
package com.valmevex.upsrtc.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

import com.valmevex.upsrtc.server.SeedData.Seat;
import com.valmevex.upsrtc.server.SeedData.Service;
import com.valmevex.upsrtc.server.SeedData.Station;
import com.valmevex.upsrtc.server.SeedData.Stop;
import com.valmevex.upsrtc.server.Xml.Out;

/**
 * Keeps every user, session, seat block and ticket in memory, and each request handler is
 * synchronized on this one object. A call sequence runs loginUser, then doTemporaryBooking, then
 * doConfirmBooking. loginUser maps a new session id to a user id. doTemporaryBooking needs that
 * user id and session id to match, then holds the chosen seats in a Block stored under a BK key.
 * doConfirmBooking must come within BLOCK_MINUTES of that block, from the same session user, with
 * a success_00 payment code, and it attaches a Ticket. Expired blocks stay in the map but no
 * longer count in takenSeats. cancelTicket later fills in the ticket's charge, refund and voucher.
 */
final class State {

	static final String DAY = "dd/MM/yyyy";
	static final int BOOKING_DAYS = 30, BLOCK_MINUTES = 15, MIN_AGE = 5, CHILD_MAX_AGE = 11, SENIOR_AGE = 60;

	static final class User {
		int id;
		boolean guest;
		String userName, password, email, mobile, hintq, hintans;
		Map<String, String> profile = new LinkedHashMap<String, String>();
	}

	static final class Passenger {
		String name, sex, proofNo;
		int age, seatNo, proofId;
		double fare;
	}

	/** Seats held by a temporary booking; confirmed when ticket is set. */
	static final class Block {
		String key, date, mobile, email;
		User user;
		Service service;
		int from, to;
		long created;
		double baseFare, reservationCharges;
		List<Passenger> passengers = new ArrayList<Passenger>();
		Ticket ticket;

		double total() {
			return baseFare + reservationCharges;
		}
	}

	static final class Ticket {
		String ticketNo, pnr, voucher;
		Block block;
		long bookedAt, cancelledAt;
		boolean cancelled;
		double refund, charge;
		Double rating;
		String feedback;
	}

	final SeedData seed = new SeedData();
	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	/** Session id to user id. */
	final Map<Integer, Integer> sessions = new HashMap<Integer, Integer>();
	final Map<String, Block> blocks = new LinkedHashMap<String, Block>();
	final List<Ticket> tickets = new ArrayList<Ticket>();
	private final Random random = new Random();
	private int nextUser = 1, nextSession = 1, nextBlock = 1, nextTicket = 1, nextVoucher = 1;

	State() {
		register(false, "ramesh", "ramesh123", "ramesh@example.com", "9876543210", "Which city were you born in?",
				"Lucknow");
	}

	// ---- answers ----

	static Out error(String message) {
		Out ret = new Out("return");
		ret.child("serviceError").add("errorReason", message);
		return ret;
	}

	/** The plain form, <serviceError>text</serviceError>, of loginUser and doTemporaryBooking. */
	static Out plainError(String message) {
		return new Out("return").add("serviceError", message);
	}

	static Out success(String message) {
		Out ret = new Out("return");
		ret.child("serviceSuccess").add("message", message);
		return ret;
	}

	/** doConfirmBooking and cancelTicket: status FAILURE and the reason. */
	static Out failure(String message) {
		Out ret = new Out("return").add("status", "FAILURE");
		ret.child("serviceError").add("errorReason", message);
		return ret;
	}

	// ---- dates ----

	static SimpleDateFormat format(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setLenient(false);
		return f;
	}

	static Calendar today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	static String maxBookingDate() {
		Calendar c = today();
		c.add(Calendar.DATE, BOOKING_DAYS);
		return format(DAY).format(c.getTime());
	}

	/** The journey day of a dd/MM/yyyy value (a time after it is ignored), normalised, or null. */
	static String day(String s) {
		try {
			return s == null || s.length() < 10 ? null : format(DAY).format(format(DAY).parse(s.substring(0, 10)));
		} catch (ParseException e) {
			return null;
		}
	}

	static Calendar calendar(String day) {
		Calendar c = today();
		try {
			c.setTime(format(DAY).parse(day));
		} catch (ParseException e) {
			throw new IllegalArgumentException(day);
		}
		return c;
	}

	/** When the service run of that day leaves (or reaches) the stop at index. */
	static long at(Service s, String day, int index) {
		Calendar c = calendar(day);
		c.add(Calendar.MINUTE, s.departure + s.route.stops.get(index).minutes);
		return c.getTimeInMillis();
	}

	static String clock(Service s, int index) {
		int m = (s.departure + s.route.stops.get(index).minutes) % 1440;
		return String.format("%02d:%02d:00", m / 60, m % 60);
	}

	/** Why no journey can be booked on that day (from today up to the max booking date), or null. */
	static String dateError(String day) {
		if (day == null) {
			return "Please give the journey date as dd/MM/yyyy";
		}
		if (calendar(day).before(today())) {
			return "Journey date can not be less than current date.";
		}
		if (calendar(day).after(calendar(maxBookingDate()))) {
			return "Booking is open up to " + maxBookingDate() + " only";
		}
		return null;
	}

	/** Why this run can't be booked from stop index a to b on that day, or null when it can. */
	String journeyError(Service s, int a, int b, String day) {
		if (s == null || a < 0 || b <= a) {
			return "This service does not run between the selected stops";
		}
		if (dateError(day) != null) {
			return dateError(day);
		}
		// A run is sold for the day it leaves the boarding stop on.
		if (s.departure + s.route.stops.get(a).minutes >= 1440) {
			return "This service does not leave " + s.route.stops.get(a).station.name + " on this date";
		}
		if (at(s, day, a) <= System.currentTimeMillis()) {
			return "This service has already departed";
		}
		return null;
	}

	boolean expired(Block b) {
		return b.ticket == null && System.currentTimeMillis() - b.created > BLOCK_MINUTES * 60000L;
	}

	/** Seats of that run that are booked (not cancelled) or held by a live block. */
	Set<Integer> takenSeats(Service s, String day) {
		Set<Integer> taken = new HashSet<Integer>();
		for (Block b : blocks.values()) {
			if (b.service == s && b.date.equals(day) && (b.ticket != null ? !b.ticket.cancelled : !expired(b))) {
				for (Passenger p : b.passengers) {
					taken.add(p.seatNo);
				}
			}
		}
		return taken;
	}

	User sessionUser(int userId, int sessionId) {
		Integer id = sessions.get(sessionId);
		return id != null && id == userId ? users.get(id) : null;
	}

	User registered(String userName) {
		for (User u : users.values()) {
			if (!u.guest && u.userName.equalsIgnoreCase(userName == null ? "" : userName)) {
				return u;
			}
		}
		return null;
	}

	User byEmail(String email, boolean guest) {
		for (User u : users.values()) {
			if (u.guest == guest && u.email.equalsIgnoreCase(email == null ? "" : email)) {
				return u;
			}
		}
		return null;
	}

	/** The ticket with this ticket number or PNR. */
	Ticket ticket(String number) {
		for (Ticket t : tickets) {
			if (t.ticketNo.equalsIgnoreCase(String.valueOf(number)) || t.pnr.equalsIgnoreCase(String.valueOf(number))) {
				return t;
			}
		}
		return null;
	}

	private User register(boolean guest, String userName, String password, String email, String mobile, String hintq,
			String hintans) {
		User u = new User();
		u.id = nextUser++;
		u.guest = guest;
		u.userName = userName;
		u.password = password;
		u.email = email;
		u.mobile = mobile;
		u.hintq = hintq;
		u.hintans = hintans;
		users.put(u.id, u);
		return u;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	// ---- start-up and search ----

	synchronized Out getBookingStatus(Element r) {
		return new Out("return").add("date", maxBookingDate());
	}

	synchronized Out getProofTypes(Element r) {
		Out ret = new Out("return");
		Out list = ret.child("proofTypes");
		for (Map.Entry<Integer, String> e : seed.proofTypes.entrySet()) {
			list.child("proofType").add("prId", e.getKey()).add("prType", e.getValue());
		}
		return ret;
	}

	synchronized Out GetAllBusTypes(Element r) {
		Out ret = new Out("return");
		for (SeedData.BusType t : seed.busTypes.values()) {
			ret.child("busType").add("busName", t.name).add("busType", t.code).add("isChildConcession",
					t.childConcession ? "Y" : "N");
		}
		return ret;
	}

	synchronized Out getStopNameCodeServices(Element r) {
		String q = Xml.text(r, "stopName", "").toLowerCase();
		Out ret = new Out("return");
		Out list = ret.child("stopCodeNames");
		for (Station s : seed.stations.values()) {
			if (q.length() > 0 && (s.name.toLowerCase().contains(q) || s.code.toLowerCase().contains(q))) {
				list.child("stopCodeName").add("serviceCode", s.code).add("serviceName", s.name);
			}
		}
		return list.children.isEmpty() ? error("No stop found for " + q) : ret;
	}

	synchronized Out showAvailableServices(Element r) {
		final String from = Xml.text(r, "boardingStop"), to = Xml.text(r, "alightingStop");
		String type = Xml.text(r, "busType", "ALL");
		String day = day(Xml.text(r, "dateOfJourney"));
		if (dateError(day) != null) {
			return error(dateError(day));
		}
		List<Service> found = new ArrayList<Service>();
		for (Service s : seed.services.values()) {
			boolean typeMatches = type.equalsIgnoreCase("ALL") || type.equalsIgnoreCase(s.type.code)
					|| type.equalsIgnoreCase(s.type.name);
			if (typeMatches && journeyError(s, s.route.index(from), s.route.index(to), day) == null) {
				found.add(s);
			}
		}
		if (found.isEmpty()) {
			return error("No bus service found for the given date for the given Source and Destination stops!");
		}
		Collections.sort(found, new Comparator<Service>() {
			public int compare(Service x, Service y) {
				return clock(x, x.route.index(from)).compareTo(clock(y, y.route.index(from)));
			}
		});
		Out ret = new Out("return");
		Out list = ret.child("availableServices");
		for (Service s : found) {
			int a = s.route.index(from), b = s.route.index(to);
			int arrivalDay = 1 + (s.departure + s.route.stops.get(b).minutes) / 1440;
			list.child("service").add("serviceId", s.id).add("serviceType", s.type.serviceType)
					.add("routeName", s.route.name()).add("busType", s.type.code).add("busFormatCd", s.type.format.code)
					.add("departureTime", clock(s, a)).add("arrivalTime", clock(s, b)).add("arrivalDay", arrivalDay)
					.add("seatAvailable", s.type.format.seats.size() - takenSeats(s, day).size())
					.add("bordingStop", s.route.stops.get(a).station.code)
					.add("alightingStop", s.route.stops.get(b).station.code)
					.add("boardingName", s.route.stops.get(a).station.name)
					.add("alightingName", s.route.stops.get(b).station.name);
		}
		return ret;
	}

	/** brdaliCode B: the stops one may board at before stopCode; A: those one may leave at after it. */
	synchronized Out getBoardingAlightingStops(Element r) {
		Service s = seed.services.get(Xml.integer(r, "serviceId"));
		int k = s == null ? -1 : s.route.index(Xml.text(r, "stopCode"));
		if (k < 0) {
			return error("This stop is not on the service's route");
		}
		String side = Xml.text(r, "brdaliCode", "");
		Out ret = new Out("return");
		Out list = ret.child("boardingStopDetails");
		List<Stop> stops = s.route.stops;
		for (int i = 0; i < stops.size(); i++) {
			boolean boarding = i < stops.size() - 1 && s.departure + stops.get(i).minutes < 1440 && (!side.equals("B") || i < k);
			boolean alighting = i > 0 && (!side.equals("A") || i > k);
			list.child("boardingStopDetail").add("busStopName", stops.get(i).station.name)
					.add("busStopcode", stops.get(i).station.code).add("stopSequence", i + 1)
					.add("isBoarding", boarding ? "Y" : "N").add("isAlighting", alighting ? "Y" : "N");
		}
		return ret;
	}

	synchronized Out getAllBusFormats(Element r) {
		SeedData.BusFormat f = seed.formats.get(Xml.text(r, "busFormatType", ""));
		if (f == null) {
			return error("Unknown bus format");
		}
		Out ret = new Out("return");
		Out detail = ret.child("busDetail").add("busName", f.name).add("busType", f.code).add("rowCount", f.rows)
				.add("columnCount", f.cols);
		Out layout = detail.child("seatLayout");
		for (Seat seat : f.seats) {
			layout.child("seat").add("seatNumber", seat.number).add("xCoordinate", seat.row).add("yCoordinate", seat.col)
					.add("quota", seat.quota);
		}
		return ret;
	}

	/** 8 properties, the 8th the free seats; an error has 5, the 5th serviceError. */
	synchronized Out getSeatAvailability(Element r) {
		Service s = seed.services.get(Xml.integer(r, "serviceId"));
		String from = Xml.text(r, "fromStopId", ""), to = Xml.text(r, "toStopId", ""), date = Xml.text(r, "dateOfJourney", "");
		String day = day(date);
		Out ret = new Out("return").add("serviceId", Xml.integer(r, "serviceId")).add("fromStopId", from)
				.add("toStopId", to).add("dateOfJourney", date);
		int a = s == null ? -1 : s.route.index(from), b = s == null ? -1 : s.route.index(to);
		String why = journeyError(s, a, b, day);
		List<Integer> free = new ArrayList<Integer>();
		if (why == null) {
			Set<Integer> taken = takenSeats(s, day);
			for (Seat seat : s.type.format.seats) {
				if (!taken.contains(seat.number)) {
					free.add(seat.number);
				}
			}
			why = free.isEmpty() ? "No seat available on this service" : null;
		}
		if (why != null) {
			ret.child("serviceError").add("errorReason", why);
			return ret;
		}
		ret.add("fare", Xml.money(s.fare(a, b))).add("childFare", Xml.money(s.childFare(a, b))).add("sleeperFare",
				Xml.money(0));
		Out seats = ret.child("availableSeats");
		for (Integer n : free) {
			seats.add("availableSeat", n);
		}
		return ret;
	}

	// ---- booking and payment ----

	synchronized Out doTemporaryBooking(Element r) {
		User u = sessionUser(Xml.integer(r, "userId"), Xml.integer(r, "sessionId"));
		if (u == null) {
			return plainError("Your session has expired. Please login again.");
		}
		Service s = seed.services.get(Xml.integer(r, "serviceId"));
		int a = s == null ? -1 : s.route.index(Xml.text(r, "fromBusStopId"));
		int b = s == null ? -1 : s.route.index(Xml.text(r, "toBusStopId"));
		String day = day(Xml.text(r, "dateOfJourney"));
		String why = journeyError(s, a, b, day);
		if (why != null) {
			return plainError(why);
		}
		List<Element> list = Xml.all(r, "passenger");
		if (list.isEmpty() || list.size() > 6) {
			return plainError("A booking has 1 to 6 passengers");
		}
		Block block = new Block();
		Set<Integer> taken = takenSeats(s, day);
		for (Element e : list) {
			Passenger p = new Passenger();
			p.name = Xml.text(e, "passengerName", "");
			p.age = Xml.integer(e, "age");
			p.sex = Xml.text(e, "sex", "");
			p.seatNo = Xml.integer(e, "seatNo");
			p.proofId = Xml.integer(e, "proofId");
			p.proofNo = Xml.text(e, "proofNo", "");
			Seat seat = s.type.format.seat(p.seatNo);
			if (seat == null || !taken.add(p.seatNo)) {
				return plainError("Seat " + p.seatNo + " is not available");
			}
			if (empty(p.name)) {
				return plainError("Please give the name of the passenger on seat " + p.seatNo);
			}
			if (p.age < MIN_AGE) {
				return plainError("Ticket cannot be booked for age below " + MIN_AGE);
			}
			if (seat.quota.equals("LADIES") && !p.sex.toUpperCase().startsWith("F")) {
				return plainError("Seat " + p.seatNo + " is reserved for ladies");
			}
			if (seat.quota.equals("SENIOR CITIZEN") && p.age < SENIOR_AGE) {
				return plainError("Seat " + p.seatNo + " is reserved for senior citizens");
			}
			p.fare = p.age <= CHILD_MAX_AGE ? s.childFare(a, b) : s.fare(a, b);
			block.baseFare += p.fare;
			block.reservationCharges += s.type.reservationCharge;
			block.passengers.add(p);
			if (block.mobile == null && !empty(Xml.text(e, "contactNumber"))) {
				block.mobile = Xml.text(e, "contactNumber");
			}
			if (block.email == null && !empty(Xml.text(e, "email"))) {
				block.email = Xml.text(e, "email");
			}
		}
		block.key = "BK" + (100000 + nextBlock++);
		block.user = u;
		block.service = s;
		block.date = day;
		block.from = a;
		block.to = b;
		block.created = System.currentTimeMillis();
		block.mobile = block.mobile != null ? block.mobile : u.mobile;
		block.email = block.email != null ? block.email : u.email;
		blocks.put(block.key, block);
		return new Out("return").add("blockKey", block.key).add("baseFare", Xml.money(block.baseFare))
				.add("reservationCharges", Xml.money(block.reservationCharges)).add("totalFare", Xml.money(block.total()));
	}

	/** The fields of the gateway request string, e.g. merchantId=..|amt=245.00|txnid=..|bankId=1001. */
	synchronized Out paymentGatewayRequest(Element r) {
		Map<String, String> f = new LinkedHashMap<String, String>();
		for (String part : Xml.text(r, "paymentRequest", "").split("\\|")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				f.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
			}
		}
		double amount;
		try {
			amount = Double.parseDouble(f.containsKey("amt") ? f.get("amt").replace(',', '.') : "");
		} catch (NumberFormatException e) {
			amount = 0;
		}
		String bank = f.containsKey("bankId") ? f.get("bankId") : "NA";
		if (empty(f.get("merchantId")) || empty(f.get("txnid"))) {
			return error("Merchant id and transaction id are required");
		}
		if (amount <= 0) {
			return error("Invalid amount");
		}
		if (!bank.equals("NA") && !seed.banks.containsKey(bank)) {
			return error("Unknown bank");
		}
		if (bank.equals("NA") && !"CC".equals(f.get("cardType")) && !"DC".equals(f.get("cardType"))) {
			return error("Choose a bank or a card");
		}
		return success("Payment request accepted for transaction " + f.get("txnid"));
	}

	synchronized Out doConfirmBooking(Element r) {
		Block b = blocks.get(Xml.text(r, "blockKey", ""));
		if (b == null) {
			return failure("Invalid block key");
		}
		if (b.ticket != null) {
			return failure("This booking is already confirmed");
		}
		if (expired(b)) {
			return failure("The seat block has expired. Please book again.");
		}
		if (sessionUser(Xml.integer(r, "userId"), Xml.integer(r, "sessionId")) != b.user) {
			return failure("Your session has expired. Please login again.");
		}
		if (Xml.integer(r, "seatCount") != b.passengers.size()) {
			return failure("Seat count does not match the blocked seats");
		}
		String payment = Xml.text(r, "atomTechResponse", "");
		Matcher code = Pattern.compile("\"f_code\"\\s*:\\s*\"([^\"]*)\"").matcher(payment);
		if (!code.find() || !code.group(1).equalsIgnoreCase("success_00")) {
			return failure("Payment is not successful");
		}
		Matcher amt = Pattern.compile("\"amt\"\\s*:\\s*\"?([0-9.]+)").matcher(payment);
		if (amt.find() && Double.parseDouble(amt.group(1)) > 0 && Math.abs(Double.parseDouble(amt.group(1)) - b.total()) > 0.01) {
			return failure("Paid amount does not match the fare");
		}
		Ticket t = new Ticket();
		int n = nextTicket++;
		t.ticketNo = "T" + (1000000 + n);
		t.pnr = "UP" + b.date.substring(0, 2) + b.date.substring(3, 5) + b.date.substring(8) + String.format("%04d", n);
		t.block = b;
		t.bookedAt = System.currentTimeMillis();
		b.ticket = t;
		tickets.add(t);
		return new Out("return").add("status", "SUCCESS").add("ticketno", t.ticketNo).add("pnrno", t.pnr);
	}

	// ---- tickets ----

	long departure(Ticket t) {
		return at(t.block.service, t.block.date, t.block.from);
	}

	/** By the FAQ: reservation charges, plus 10% / 15% / 25% of the base fare inside 24 / 2 / 1 hours. */
	static double cancellationCharge(Block b, long minutesLeft) {
		double share = minutesLeft > 24 * 60 ? 0 : minutesLeft >= 120 ? 0.10 : minutesLeft >= 60 ? 0.15 : 0.25;
		return Math.round((b.reservationCharges + share * b.baseFare) * 100) / 100.0;
	}

	synchronized Out cancelTicket(Element r) {
		Ticket t = ticket(Xml.text(r, "ticketno"));
		User u = sessionUser(Xml.integer(r, "userid"), Xml.integer(r, "sessionid"));
		if (Xml.integer(r, "isGuest") == 1 || (u != null && u.guest)) {
			return failure("Tickets can be cancelled online by registered users only");
		}
		if (u == null) {
			return failure("Your session has expired. Please login again.");
		}
		if (t == null || t.block.user != u) {
			return failure("Ticket not found");
		}
		if (t.cancelled) {
			return failure("This ticket is already cancelled");
		}
		long left = (departure(t) - System.currentTimeMillis()) / 60000;
		if (left <= 0) {
			return failure("The bus has departed: no refund");
		}
		t.charge = cancellationCharge(t.block, left);
		t.refund = Math.round((t.block.total() - t.charge) * 100) / 100.0;
		t.cancelled = true;
		t.cancelledAt = System.currentTimeMillis();
		t.voucher = "CV" + (500000 + nextVoucher++);
		return new Out("return").add("status", "SUCCESS").add("newPNR", t.voucher)
				.add("refundAmount", Xml.money(t.refund)).add("cancellationCharge", Xml.money(t.charge));
	}

	/** One row per passenger; type ALL or ISCANCELABLE (booked, not yet departed). Newest first. None: an empty
	 * list for ALL (ViewReceiptActivity then says "No tickets found"), serviceError for ISCANCELABLE (CancelTicketActivity
	 * then says none can be cancelled). */
	synchronized Out myTickets(Element r) {
		String email = Xml.text(r, "emailID", "");
		boolean guest = Xml.integer(r, "isGuest") == 1;
		boolean cancelable = "ISCANCELABLE".equalsIgnoreCase(Xml.text(r, "type"));
		Out ret = new Out("return");
		Out list = ret.child("availableServices");
		for (int i = tickets.size() - 1; i >= 0; i--) {
			Ticket t = tickets.get(i);
			Block b = t.block;
			if (b.user.guest != guest || !b.user.email.equalsIgnoreCase(email)) {
				continue;
			}
			if (cancelable && (t.cancelled || departure(t) <= System.currentTimeMillis())) {
				continue;
			}
			List<Stop> stops = b.service.route.stops;
			for (Passenger p : b.passengers) {
				list.child("ticket").add("guid", t.ticketNo)
						.add("deptDateTime", format(DAY + " HH:mm:ss").format(departure(t)))
						.add("totalAmount", Xml.money(b.total())).add("requestType", t.cancelled ? "CANCELLATION" : "BOOKING")
						.add("ticketStatus", t.cancelled ? "CANCELLED" : "CONFIRMED").add("passengername", p.name)
						.add("routename", b.service.route.name()).add("mobile", b.mobile).add("emailid", b.email)
						.add("ticketNo", t.ticketNo).add("seatno", p.seatNo).add("passengerage", p.age)
						.add("passengersex", p.sex).add("busType", b.service.type.code)
						.add("fromStop", stops.get(0).station.name).add("tillStop", stops.get(stops.size() - 1).station.name)
						.add("refTicketNo", t.cancelled ? t.voucher : "")
						.add("boardingStop", stops.get(b.from).station.name)
						.add("alightingStop", stops.get(b.to).station.name).add("pnrno", t.pnr)
						.add("refPnrno", t.cancelled ? t.voucher : "");
			}
		}
		return list.children.isEmpty() && cancelable ? error("No tickets found") : ret;
	}

	synchronized Out getRatings(Element r) {
		Ticket t = ticket(Xml.text(r, "ticketNo"));
		double value = Xml.number(r, "ratingValue");
		if (t == null) {
			return error("Ticket not found");
		}
		if (value <= 0 || value > 5) {
			return error("Rating must be from 1 to 5");
		}
		t.rating = value;
		t.feedback = Xml.text(r, "feedbackMsg", "");
		return success("Thanks for your feedback");
	}

	// ---- users ----

	synchronized Out userRegistration(Element r) {
		Element d = Xml.first(r, "registerDetails") != null ? Xml.first(r, "registerDetails") : r;
		String[] required = { "userName", "firstName", "lastName", "mobileNo", "emailId", "password", "hintq", "hintans" };
		for (String name : required) {
			if (empty(Xml.text(d, name))) {
				return error("Please give " + name);
			}
		}
		if (registered(Xml.text(d, "userName")) != null) {
			return error("Username already exists. Please choose another one.");
		}
		if (byEmail(Xml.text(d, "emailId"), false) != null) {
			return error("Email Id is already registered");
		}
		User u = register(false, Xml.text(d, "userName"), Xml.text(d, "password"), Xml.text(d, "emailId"),
				Xml.text(d, "mobileNo"), Xml.text(d, "hintq"), Xml.text(d, "hintans"));
		String[] more = { "firstName", "lastName", "gender", "dob", "landlineNo", "address", "country", "state", "city", "pincode" };
		for (String name : more) {
			u.profile.put(name, Xml.text(d, name, ""));
		}
		return success("Registered successfully");
	}

	/** Registered: userName and password; guest (isGuest 1): emailId and mobileNo, one guest user per email. */
	synchronized Out loginUser(Element r) {
		User u;
		if (Xml.integer(r, "isGuest") == 1) {
			String email = Xml.text(r, "emailId"), mobile = Xml.text(r, "mobileNo");
			if (empty(email) || empty(mobile)) {
				return plainError("Please give Email Id and Mobile Number");
			}
			u = byEmail(email, true);
			if (u == null) {
				u = register(true, "Guest", "", email, mobile, "", "");
			}
			u.mobile = mobile;
		} else {
			u = registered(Xml.text(r, "userName"));
			if (u == null || !u.password.equals(Xml.text(r, "password", ""))) {
				return plainError("Invalid username or password");
			}
		}
		int session = nextSession++;
		sessions.put(session, u.id);
		return new Out("return").add("userId", u.id).add("sessionId", session).add("userName", u.userName)
				.add("emailId", u.email).add("mobileNo", u.mobile);
	}

	synchronized Out logoutUser(Element r) {
		// Every session of the user ends.
		if (!sessions.values().removeAll(Collections.singleton(Xml.integer(r, "userId")))) {
			return error("User is not logged in");
		}
		return success("Logged out successfully");
	}

	synchronized Out changePassword(Element r) {
		User u = registered(Xml.text(r, "username"));
		if (Xml.integer(r, "isGuest") == 1 || u == null || !u.password.equals(Xml.text(r, "oldpassword", ""))) {
			return error("Please enter correct Old Password");
		}
		if (empty(Xml.text(r, "newpassword"))) {
			return error("Please enter New Password");
		}
		u.password = Xml.text(r, "newpassword");
		return new Out("return").add("message", "Your password has been changed successfully.");
	}

	synchronized Out forgetPassword(Element r) {
		User u = byEmail(Xml.text(r, "emailID"), false);
		if (u == null) {
			return error("Email Id is not registered.");
		}
		Out ret = new Out("return");
		ret.child("availableServices").child("service").add("hintQuestion", question(u));
		return ret;
	}

	/** The hint question without its "?": ForgetPasswordActivity shows its own after it and sends the text back as shown. */
	static String question(User u) {
		return u.hintq.trim().replaceAll("\\?+$", "");
	}

	/** A right answer sets a new password and "mails" it (printed on the server's output). */
	synchronized Out validateSecurityAnswer(Element r) {
		User u = byEmail(Xml.text(r, "emailID"), false);
		if (u == null) {
			return error("Email Id is not registered.");
		}
		if (!question(u).equalsIgnoreCase(Xml.text(r, "hintq", "")) || !u.hintans.trim().equalsIgnoreCase(Xml.text(r, "hintans", ""))) {
			return error("The answer to the hint question is not correct.");
		}
		u.password = "up" + (100000 + random.nextInt(900000));
		System.out.println("[mail to " + u.email + "] Your new UPSRTC password is " + u.password);
		return success("A new password has been sent to " + u.email);
	}

	// ---- the ticket page ----

	synchronized String ticketPage(String number) {
		Ticket t = ticket(number);
		if (t == null) {
			return null;
		}
		Block b = t.block;
		List<Stop> stops = b.service.route.stops;
		StringBuilder rows = new StringBuilder();
		for (Passenger p : b.passengers) {
			rows.append("<tr><td>").append(Xml.escape(p.name)).append("</td><td>").append(p.age).append("</td><td>")
					.append(Xml.escape(p.sex)).append("</td><td>").append(p.seatNo).append("</td><td>")
					.append(Xml.money(p.fare)).append("</td></tr>");
		}
		String[][] facts = {
				{ "PNR No.", t.pnr }, { "Ticket No.", t.ticketNo },
				{ "Status", t.cancelled ? "Cancelled" : "Confirmed" },
				{ "Route", b.service.route.name() }, { "Service No.", String.valueOf(b.service.id) },
				{ "Bus Type", b.service.type.name },
				{ "Departure", format(DAY + " HH:mm").format(departure(t)) + " from " + stops.get(b.from).station.name },
				{ "Arrival", format(DAY + " HH:mm").format(at(b.service, b.date, b.to)) + " at " + stops.get(b.to).station.name },
				{ "Base Fare", Xml.money(b.baseFare) }, { "Reservation Charges", Xml.money(b.reservationCharges) },
				{ "Total Amount", Xml.money(b.total()) }, { "Mobile", b.mobile }, { "Email", b.email },
				{ "Booked On", format(DAY + " HH:mm:ss").format(t.bookedAt) },
				{ "Cancellation Voucher No.", t.cancelled ? t.voucher : null },
				{ "Refund Amount", t.cancelled ? Xml.money(t.refund) : null },
				{ "Cancellation Charges", t.cancelled ? Xml.money(t.charge) : null } };
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>UPSRTC e-Ticket ")
				.append(t.pnr).append("</title></head><body><h2>UPSRTC e-Ticket</h2><table>");
		for (String[] f : facts) {
			if (f[1] != null) {
				html.append("<tr><th align=\"left\">").append(f[0]).append("</th><td>").append(Xml.escape(f[1])).append("</td></tr>");
			}
		}
		return html.append("</table><h3>Passengers</h3><table border=\"1\"><tr><th>Name</th><th>Age</th><th>Gender</th>")
				.append("<th>Seat No.</th><th>Fare</th></tr>").append(rows).append("</table></body></html>").toString();
	}
}
