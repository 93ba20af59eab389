/*
 * Sends a set of string fields as a multipart form body through Volley and parses the reply as a
 * JSON object. The constructor adds each map entry to a builder as a UTF-8 plain-text part.
 * getBody builds the entity from that builder, keeps it in httpentity and serializes it, and
 * getBodyContentType reads the content type, boundary included, from that kept entity. The reply
 * bytes are decoded with the charset named in the headers, turned into a JSONObject and handed to
 * the success listener.
 */
package com.zalvira.music.sydavik.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipartEntityRequest extends Request<JSONObject> {

	HttpEntity httpentity;
	MultipartEntityBuilder entity = MultipartEntityBuilder.create();

	private final Response.Listener<JSONObject> mListener;
	private final Map<String, String> mStringPart;

	public MultipartEntityRequest(int method, String url,
								  Response.Listener<JSONObject> listener,
								  Response.ErrorListener errorListener,
								  Map<String, String> mStringPart) {
		super(method, url, errorListener);
		this.mStringPart = mStringPart;
		this.mListener = listener;
		entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		// Parts are added once, at construction, so entries put into the map afterwards do not
		// reach the body.
		buildMultipartEntity();
	}

	private void buildMultipartEntity() {
		for (Map.Entry<String, String> stringEntry : mStringPart.entrySet()) {
			entity.addTextBody(stringEntry.getKey(), stringEntry.getValue(), ContentType.create("text/plain", Consts.UTF_8));
		}
	}

	@Override
	public String getBodyContentType() {
		// httpentity is assigned only in getBody, so this works only after getBody has run; before
		// that the field is still null.
		return httpentity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			httpentity = entity.build();
			httpentity.writeTo(bos);
		} catch (IOException e) {
			// On a write failure the error is only logged, and whatever bytes reached the stream
			// are still returned as the body.
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> respons;

		try {
			String jsonString =
					new String(response.data, HttpHeaderParser.parseCharset(response.headers));

			respons = Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			respons = Response.error(new ParseError(e));
		} catch (JSONException je) {
			respons = Response.error(new ParseError(je));
		}

		return respons;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}

}
