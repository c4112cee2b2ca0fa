/*
 * Holds one bus layout as Serializable data. rowCount and columnCount give the grid size, and each
 * Seat in seats is one position in that grid. The fields are public, so callers may write them
 * directly or through the setters; both change the same state.
 */
package com.valmevex.upsrtc.ws_output_classes;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of getAllBusFormats: the bus, the size of its seat grid and every seat on it.
 */
public class AllBusFormat implements Serializable {
	private static final long serialVersionUID = 1L;

	public String busName;
	public String busType;
	public int rowCount;
	public int columnCount;
	/**
	 * Stays null until setSeats or a direct write assigns it.
	 */
	public List<Seat> seats;

	public void setBusName(String busName) {
		this.busName = busName;
	}

	public void setBusType(String busType) {
		this.busType = busType;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public List<Seat> getSeats() {
		return seats;
	}

	public void setSeats(List<Seat> seats) {
		this.seats = seats;
	}
}
