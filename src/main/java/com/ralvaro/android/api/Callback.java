/*
 * Receives either the parsed JSON reply or a PFApiError for an API call.
 */
package com.ralvaro.android.api;

import org.json.JSONObject;

public interface Callback {

	public void success(JSONObject success);

	public void failure(PFApiError error);

}
