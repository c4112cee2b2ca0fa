/*
 * Holds one bus service as plain Serializable data, with the service's id, type, route, bus format
 * code, times, free seat count and its boarding and alighting points by code and by name. Every
 * field is public, and most have a getter and setter pair, so callers may use either path; both
 * reach the same state. No method here checks or converts any value.
 */
package com.valmevex.upsrtc.ws_output_classes;

import java.io.Serializable;

/**
 * One service row of showAvailableServices, as SearchBusActivity parses it and the bus list and
 * journey points screens read it.
 */
public class AvailableBusServices implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	public int serviceId;
	public String serviceType;
	public String routeName;
	public String busType;
	public String busFormatCd;
	/**
	 * Times are kept as given text; nothing here parses or checks their format.
	 */
	public String departureTime;
	public String arrivalTime;
	public int arrivalDay;
	public int availableSeats;
	/**
	 * The spelling is kept in the field, getter and setter alike, so renaming one breaks callers
	 * that use the others.
	 */
	public String boarodingPointCode;
	public String alightingPointCode;
	public String boardingPointName;
	public String alightingPointName;

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * serviceType has a setter but no getter, so readers use the public field.
	 */
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public String getBusType() {
		return busType;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public String getBusFormatCd() {
		return busFormatCd;
	}

	public void setBusFormatCd(String busFormatCd) {
		this.busFormatCd = busFormatCd;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public int getArrivalDay() {
		return arrivalDay;
	}

	public void setArrivalDay(int arrivalDay) {
		this.arrivalDay = arrivalDay;
	}

	public int getAvailableSeats() {
		return availableSeats;
	}

	public void setAvailableSeats(int availableSeats) {
		this.availableSeats = availableSeats;
	}

	public String getBoarodingPointCode() {
		return boarodingPointCode;
	}

	public void setBoarodingPointCode(String boarodingPointCode) {
		this.boarodingPointCode = boarodingPointCode;
	}

	public String getAlightingPointCode() {
		return alightingPointCode;
	}

	public void setAlightingPointCode(String alightingPointCode) {
		this.alightingPointCode = alightingPointCode;
	}

	public String getBoardingPointName() {
		return boardingPointName;
	}

	public void setBoardingPointName(String boardingPointName) {
		this.boardingPointName = boardingPointName;
	}

	public String getAlightingPointName() {
		return alightingPointName;
	}

	public void setAlightingPointName(String alightingPointName) {
		this.alightingPointName = alightingPointName;
	}
}
