/*
 * Holds one seat availability answer as Serializable data: where and when the journey runs, three
 * separate fares and the list of free seat numbers. The fields are public, and only some have
 * getters or setters.
 */
package com.valmevex.upsrtc.ws_output_classes;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of getSeatAvailability: the service, stops, date, the three fares and the seat
 * numbers still free.
 */
public class AvailableSeats implements Serializable {
	private static final long serialVersionUID = 1L;

	public int serviceId;
	public String fromStopId;
	public String toStopId;
	public String dateOfJourney;
	public double fare;
	public double sleeprFare;
	/**
	 * The three fares are independent doubles; nothing here derives one from another.
	 */
	public double child_fare;
	/**
	 * Has a getter but no setter, so it stays null until a direct field write assigns it.
	 */
	public List<Integer> availableSeats;

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public void setFromStopId(String fromStopId) {
		this.fromStopId = fromStopId;
	}

	public void setToStopId(String toStopId) {
		this.toStopId = toStopId;
	}

	public void setDateOfJourney(String dateOfJourney) {
		this.dateOfJourney = dateOfJourney;
	}

	public double getFare() {
		return fare;
	}

	public void setFare(double fare) {
		this.fare = fare;
	}

	public double getSleeprFare() {
		return sleeprFare;
	}

	public void setSleeprFare(double sleeprFare) {
		this.sleeprFare = sleeprFare;
	}

	public double getChild_fare() {
		return child_fare;
	}

	public void setChild_fare(double child_fare) {
		this.child_fare = child_fare;
	}

	public List<Integer> getAvailableSeats() {
		return availableSeats;
	}
}
