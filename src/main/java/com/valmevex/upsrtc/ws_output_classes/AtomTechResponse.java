package com.valmevex.upsrtc.ws_output_classes;

import java.io.Serializable;

/**
 * The payment gateway's answer as PGActivity collects it from the key/value arrays; Gson turns it
 * into the JSON that PaymentScreenActivity reads (f_code, date, desc) and sends on in
 * ConfirmBookingRequest.atomTechResponse.
 */
public class AtomTechResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The field names are the JSON keys Gson writes. Renaming one changes what
	 * PaymentScreenActivity reads, such as f_code, date and desc.
	 */
	public String merchant_id;
	public String mer_txn;
	public String f_code;
	public String bank_txn;
	public String clientcode;
	public String bank_name;
	public String prod;
	public String date;
	public String desc;
	public String mmp_txn;
	public String discriminator;
	public String udf1;
	public String udf2;
	public String udf3;
	public String udf4;
	public String udf5;
	public String udf6;
	public String udf9;
	/**
	 * Created up front, so nested values can be set without creating objects first. Gson then
	 * writes them as nested objects.
	 */
	public PaymentMethod paymentMethod = new PaymentMethod();

	public static class PaymentMethod implements Serializable {
		private static final long serialVersionUID = 1L;

		public String CardNumber;
		public String auth_code;
		public String ipg_txn_id;
		public PaymentTransaction paymentTransaction = new PaymentTransaction();
	}

	public static class PaymentTransaction implements Serializable {
		private static final long serialVersionUID = 1L;

		public double amt;
		public double surcharge;
	}
}
