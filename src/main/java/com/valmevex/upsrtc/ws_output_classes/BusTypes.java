package com.valmevex.upsrtc.ws_output_classes;

import java.io.Serializable;

/**
 * One row of GetAllBusTypes: display name, type code and whether the type gives a child
 * concession. SplashActivity fills the fields directly.
 */
public class BusTypes implements Serializable {
	private static final long serialVersionUID = 1L;

	public String busName;
	public String busType;
	/**
	 * No accessor exists, so this flag is read and written through the public field only.
	 */
	public boolean isChildConcession;

	public String getBusName() {
		return busName;
	}

	public String getBusType() {
		return busType;
	}
}
