/*
 * Holds an error code and message for a failed API call. The two builders turn a Volley error into
 * one: they print the stack trace, write it to the log file, and use the raw response body as the
 * message when a response came back; otherwise the message is generic.
 */
package com.ralvaro.android.api;

import com.android.volley.VolleyError;
import com.ralvaro.android.toolbox.CGLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class PFApiError {

	int errorCode;
	String errorMessage;

	public PFApiError() {
		// Every constructor except the two-argument one leaves the code at 0, so errors built from
		// Volley failures always carry code 0.
		this(0, "Something went wrong");
	}

	public PFApiError(String errorMessage) {
		this(0, errorMessage);
	}

	public PFApiError(int errorCode, String errorMessage) {
		super();
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public static PFApiError buildApiError(VolleyError error) {

		if (error != null) {
			error.printStackTrace();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			error.printStackTrace(pw);
			CGLogger.file("Volley: " + sw.toString());

			// The body bytes become the message using the platform's default charset, whether or
			// not they hold JSON.
			if (error.networkResponse != null)
				return new PFApiError(new String(error.networkResponse.data));
		}

		return new PFApiError("Something went wrong");
	}
	
	/**
	 * Behaves like the builder above, but also writes the request URL to the log file.
	 */
	public static PFApiError buildApiError(String url,VolleyError error) {

		if (error != null) {
			error.printStackTrace();
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			error.printStackTrace(pw);
			CGLogger.file("Volley url: "+ url +"\n" + sw.toString());

			if (error.networkResponse != null)
				return new PFApiError(new String(error.networkResponse.data));
		}

		return new PFApiError("Something went wrong");
	}
}
