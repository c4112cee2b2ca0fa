// Stand-in for the reservation web service's master data (R.string.WebServiceURL): stations,
// routes with their stops, daily services, bus types, bus formats (seat layouts and quotas),
// fares, proof types and the payment gateway's bank list.
package com.valmevex.upsrtc.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SeedData {

	static final class Station {
		final String code, name;

		Station(String code, String name) {
			this.code = code;
			this.name = name;
		}
	}

	/** A stop of a route: its distance and running time from the route's origin. */
	static final class Stop {
		final Station station;
		final int km, minutes;

		Stop(Station station, int km, int minutes) {
			this.station = station;
			this.km = km;
			this.minutes = minutes;
		}
	}

	static final class Route {
		final int id;
		final List<Stop> stops = new ArrayList<Stop>();

		Route(int id) {
			this.id = id;
		}

		/** Position of the stop with this station code, or -1. */
		int index(String code) {
			for (int i = 0; i < stops.size(); i++) {
				if (stops.get(i).station.code.equalsIgnoreCase(code == null ? "" : code)) {
					return i;
				}
			}
			return -1;
		}

		String name() {
			return stops.get(0).station.name + " - " + stops.get(stops.size() - 1).station.name;
		}
	}

	/** One seat of a layout; row and col are 1-based (the app's xCoordinate and yCoordinate). */
	static final class Seat {
		final int number, row, col;
		final String quota;

		Seat(int number, int row, int col, String quota) {
			this.number = number;
			this.row = row;
			this.col = col;
			this.quota = quota;
		}
	}

	static final class BusFormat {
		final String code, name;
		final int rows, cols;
		final List<Seat> seats = new ArrayList<Seat>();

		BusFormat(String code, String name, int rows, int cols) {
			this.code = code;
			this.name = name;
			this.rows = rows;
			this.cols = cols;
		}

		Seat seat(int number) {
			for (Seat s : seats) {
				if (s.number == number) {
					return s;
				}
			}
			return null;
		}
	}

	static final class BusType {
		final String code, name, serviceType;
		final boolean childConcession;
		final double ratePerKm, reservationCharge;
		final BusFormat format;

		BusType(String code, String name, String serviceType, boolean childConcession, double ratePerKm,
				double reservationCharge, BusFormat format) {
			this.code = code;
			this.name = name;
			this.serviceType = serviceType;
			this.childConcession = childConcession;
			this.ratePerKm = ratePerKm;
			this.reservationCharge = reservationCharge;
			this.format = format;
		}
	}

	/** A service runs every day: it leaves the route's origin at departure (minutes after midnight). */
	static final class Service {
		final int id, departure;
		final Route route;
		final BusType type;

		Service(int id, Route route, int departure, BusType type) {
			this.id = id;
			this.route = route;
			this.departure = departure;
			this.type = type;
		}

		/** Adult fare between two stops: whole rupees by distance. */
		double fare(int from, int to) {
			return Math.round((route.stops.get(to).km - route.stops.get(from).km) * type.ratePerKm);
		}

		/** Children pay half (rounded) on bus types with child concession, else the adult fare. */
		double childFare(int from, int to) {
			return type.childConcession ? Math.round(fare(from, to) / 2) : fare(from, to);
		}
	}

	final Map<String, Station> stations = new LinkedHashMap<String, Station>();
	final Map<String, BusFormat> formats = new LinkedHashMap<String, BusFormat>();
	final Map<String, BusType> busTypes = new LinkedHashMap<String, BusType>();
	final List<Route> routes = new ArrayList<Route>();
	final Map<Integer, Service> services = new LinkedHashMap<Integer, Service>();
	final Map<Integer, String> proofTypes = new LinkedHashMap<Integer, String>();
	/** Bank id to bank name, as the gateway's bank list gives them. */
	final Map<String, String> banks = new LinkedHashMap<String, String>();

	SeedData() {
		station("LKO", "Lucknow");
		station("KNP", "Kanpur");
		station("ETW", "Etawah");
		station("AGR", "Agra");
		station("RBL", "Raebareli");
		station("ALD", "Allahabad");
		station("VNS", "Varanasi");
		station("FZD", "Faizabad");
		station("BST", "Basti");
		station("GKP", "Gorakhpur");

		// 2+2 seater: aisle in column 3, a back row of 5; seats 1-4 ladies, 5-6 senior citizens.
		BusFormat f45 = format("2X2-45", "2x2 Seater (45 seats)", 11, 5, new int[] { 1, 2, 4, 5 }, 4, 6);
		// 2+1 seater: aisle in column 3; seats 1-3 ladies.
		BusFormat f30 = format("2X1-30", "2x1 Seater (30 seats)", 10, 4, new int[] { 1, 2, 4 }, 3, 3);

		busType("ORD", "Ordinary", "ORDINARY", true, 1.05, 10, f45);
		busType("SUH", "Suhani", "EXPRESS", true, 1.30, 15, f45);
		busType("AC", "AC", "EXPRESS", true, 1.60, 20, f45);
		busType("SLX", "Super Luxury", "NON-STOP", false, 1.85, 25, f30);

		// Each line is one route and its way back, with the services of both directions.
		route(new String[] { "LKO", "KNP", "ETW", "AGR" }, new int[] { 0, 80, 245, 335 },
				new int[] { 0, 120, 270, 390 }, new String[] { "06:00 ORD", "08:30 SUH", "13:00 AC", "20:45 SLX" });
		route(new String[] { "LKO", "RBL", "ALD", "VNS" }, new int[] { 0, 80, 205, 325 },
				new int[] { 0, 110, 250, 420 }, new String[] { "05:30 ORD", "09:00 AC", "15:45 SUH", "21:30 ORD" });
		route(new String[] { "LKO", "FZD", "BST", "GKP" }, new int[] { 0, 130, 215, 275 },
				new int[] { 0, 165, 270, 345 }, new String[] { "07:00 SUH", "11:30 ORD", "17:00 AC" });

		proofTypes.put(1, "PAN Card");
		proofTypes.put(2, "Voter ID");
		proofTypes.put(3, "Passport");
		proofTypes.put(4, "Driving Licence");
		proofTypes.put(5, "Aadhaar Card");

		banks.put("1001", "State Bank of India");
		banks.put("1002", "Punjab National Bank");
		banks.put("1003", "Bank of Baroda");
		banks.put("1004", "Allahabad Bank");
		banks.put("1005", "HDFC Bank");
		banks.put("1006", "ICICI Bank");
		banks.put("1007", "Axis Bank");
	}

	private void station(String code, String name) {
		stations.put(code, new Station(code, name));
	}

	/** Seats 1..ladies are the ladies quota, the next ones up to senior the senior citizens quota. */
	private BusFormat format(String code, String name, int rows, int cols, int[] seatCols, int ladies, int senior) {
		BusFormat f = new BusFormat(code, name, rows, cols);
		int n = 1;
		for (int row = 1; row <= rows; row++) {
			// The last row of a 5-column layout has a seat in the aisle too.
			boolean backRow = row == rows && cols == 5;
			for (int col = 1; col <= cols; col++) {
				boolean isSeat = backRow;
				for (int c : seatCols) {
					isSeat |= c == col;
				}
				if (isSeat) {
					String quota = n <= ladies ? "LADIES" : n <= senior ? "SENIOR CITIZEN" : "GENERAL";
					f.seats.add(new Seat(n++, row, col, quota));
				}
			}
		}
		formats.put(code, f);
		return f;
	}

	private void busType(String code, String name, String serviceType, boolean child, double rate, double resv,
			BusFormat f) {
		busTypes.put(code, new BusType(code, name, serviceType, child, rate, resv, f));
	}

	/** Adds the route (codes with km and minutes from the origin) and its reverse, both with these services. */
	private void route(String[] codes, int[] km, int[] minutes, String[] departures) {
		int last = codes.length - 1;
		Route there = new Route(routes.size() + 1);
		Route back = new Route(routes.size() + 2);
		for (int i = 0; i <= last; i++) {
			there.stops.add(new Stop(stations.get(codes[i]), km[i], minutes[i]));
			back.stops.add(new Stop(stations.get(codes[last - i]), km[last] - km[last - i], minutes[last] - minutes[last - i]));
		}
		for (Route r : new Route[] { there, back }) {
			routes.add(r);
			for (int i = 0; i < departures.length; i++) {
				String[] d = departures[i].split("[: ]");
				int id = r.id * 100 + i + 1;
				services.put(id, new Service(id, r, Integer.parseInt(d[0]) * 60 + Integer.parseInt(d[1]), busTypes.get(d[2])));
			}
		}
	}
}
