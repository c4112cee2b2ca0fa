package com.valmevex.upsrtc.ws_output_classes;

import java.io.Serializable;

/**
 * One seat of a bus format: its number, its 1-based grid cell (xCoordinate row, yCoordinate
 * column) and its quota ("GENERAL" or a reserved quota).
 */
public class Seat implements Serializable {
	private static final long serialVersionUID = 1L;

	public int seatNumber;
	/**
	 * Both coordinates start at 1. Subtract 1 to get a 0-based table row or column index.
	 */
	public int xCoordinate;
	public int yCoordinate;
	public String quota;

	public void setSeatNumber(int seatNumber) {
		this.seatNumber = seatNumber;
	}

	public void setxCoordinate(int xCoordinate) {
		this.xCoordinate = xCoordinate;
	}

	public void setyCoordinate(int yCoordinate) {
		this.yCoordinate = yCoordinate;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}
}
