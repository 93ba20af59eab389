/*
 * Turns a Volley response body into a HibyUserBaseInfo, using the ObjectMapper held by the SydaVik
 * singleton, and caches it according to the response headers.
 */
package com.lormelor.libsmartplayer.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.lormelor.libsmartplayer.SydaVik;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Volley request whose response body is read into HibyUserBaseInfo with the ObjectMapper shared by
 * SydaVik.
 */
public class GetBaseInfoRequest extends JsonRequest<HibyUserBaseInfo> {

	public  GetBaseInfoRequest(int method, String url, String requestBody,Response.Listener<HibyUserBaseInfo> listener,
            Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
	}

	@Override
	protected Response<HibyUserBaseInfo> parseNetworkResponse(NetworkResponse response) {
		// Depends on SydaVik.getInstance() already holding a configured mapper.
		ObjectMapper objectMapper = SydaVik.getInstance().getObjectMapper();
		HibyUserBaseInfo userInfo = null;
		try {
			// Parses the raw bytes of response.data directly; the mapper decides the charset.
			userInfo = objectMapper.readValue(response.data, HibyUserBaseInfo.class);
		} catch (JsonParseException e) {
			
			e.printStackTrace();
		} catch (JsonMappingException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		// Parse errors are only printed, so the listener then receives success with a null
		// userInfo and must handle null.
		return Response.success(userInfo, HttpHeaderParser.parseCacheHeaders(response));
		
	}

}
