/*
 * Volley request that sends given headers and form parameters and delivers the reply as a
 * JSONObject. The shorter constructors default to GET and an empty header map, then hand over to
 * the full constructor, which sets a 30-second timeout with no retries. Volley calls
 * parseNetworkResponse to decode the body as UTF-8 JSON; a bad body becomes a ParseError for the
 * error listener, and a good one reaches deliverResponse, which calls the listener only if one was
 * given.
 */
package com.ralvaro.android.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PFJsonRequest extends Request<JSONObject> {

	private Listener<JSONObject> listener;
	private Map<String, String> params;
	private Map<String, String> headers;

	public PFJsonRequest(String url, Map<String, String> params,
			Listener<JSONObject> reponseListener, ErrorListener errorListener) {
		this(Method.GET, url, new HashMap<String, String>(), params,
				reponseListener, errorListener);
	}

	public PFJsonRequest(int method, String url, Map<String, String> params,
			Listener<JSONObject> reponseListener, ErrorListener errorListener) {
		this(method, url, new HashMap<String, String>(), params,
				reponseListener, errorListener);
	}

	public PFJsonRequest(int method, String url, Map<String, String> headers,
			Map<String, String> params, Listener<JSONObject> reponseListener,
			ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = reponseListener;
		this.params = params;
		this.headers = headers;

		// The arguments are the timeout in ms (30000), the retry count (0) and the backoff
		// multiplier, so a slow request fails once and is not sent again.
		DefaultRetryPolicy myBackoff = new DefaultRetryPolicy(30000, 0, 1.0f);
		this.setRetryPolicy(myBackoff);

	}

	@Override
	public Map<String, String> getHeaders() {

		return headers;
	}

	@Override
	public Map<String, String> getParams() {

		return params;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

		try {
			String jsonString = new String(response.data, "UTF-8");
			// The cache entry is built from the response's own headers.
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {

			return Response.error(new ParseError(je));

		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {

		if (listener != null)
			listener.onResponse(response);

	}

}
