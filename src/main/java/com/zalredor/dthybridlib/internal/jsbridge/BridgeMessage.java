/*
 * Holds one message exchanged with the page's JavaScript bridge as five optional string fields and
 * converts it to and from JSON text. toJson writes one object, parse reads one object and
 * parseList reads an array of them, all using the same key constants. A key missing from the input
 * becomes a null field. JSON errors never escape: they are printed, reported to Sentry and turned
 * into a null string, an empty message or a shortened list.
 */
package com.zalredor.dthybridlib.internal.jsbridge;

import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {
	private String callbackId;
	private String responseData;
	private String responseId;
	private String data;
	private String handlerName;
	
	/**
	 * Key names shared by toJson, parse and parseList, so written and read messages always use the
	 * same fields.
	 */
	private static final String CALLBACK_ID_KEY = "callbackId";
	private static final String RESPONSE_ID_KEY = "responseId";
	private static final String RESPONSE_DATA_KEY = "responseData";
	private static final String DATA_KEY = "data";
	private static final String HANDLER_NAME_KEY = "handlerName";

	public String getCallbackId() {
		return callbackId;
	}
	public String getData() {
		return data;
	}
	public String getHandlerName() {
		return handlerName;
	}
	public String getResponseData() {
		return responseData;
	}
	public String getResponseId() {
		return responseId;
	}
	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}
	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}
	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}

	/**
	 * Builds a JSON object from all five fields and returns its text. org.json drops a key whose
	 * value is null, so unset fields are left out rather than written as null. Returns null only
	 * if a put fails.
	 */
	public String toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(CALLBACK_ID_KEY, getCallbackId());
			jsonObject.put(DATA_KEY, getData());
			jsonObject.put(HANDLER_NAME_KEY, getHandlerName());
			jsonObject.put(RESPONSE_DATA_KEY, getResponseData());
			jsonObject.put(RESPONSE_ID_KEY, getResponseId());
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			Sentry.captureException(e);
		}
		return null;
	}
	
	/**
	 * Never returns null. If jsonStr is not a JSON object, the exception is reported and the new
	 * message comes back with every field null, exactly as for an empty object.
	 */
	public static BridgeMessage parse(String jsonStr) {
		BridgeMessage bridgeMessage = new BridgeMessage();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			bridgeMessage.setHandlerName(jsonObject.has(HANDLER_NAME_KEY) ? jsonObject.getString(HANDLER_NAME_KEY) : null);
			bridgeMessage.setCallbackId(jsonObject.has(CALLBACK_ID_KEY) ? jsonObject.getString(CALLBACK_ID_KEY) : null);
			bridgeMessage.setResponseData(jsonObject.has(RESPONSE_DATA_KEY) ? jsonObject.getString(RESPONSE_DATA_KEY) : null);
			bridgeMessage.setResponseId(jsonObject.has(RESPONSE_ID_KEY) ? jsonObject.getString(RESPONSE_ID_KEY) : null);
			bridgeMessage.setData(jsonObject.has(DATA_KEY) ? jsonObject.getString(DATA_KEY) : null);
		} catch (JSONException e) {
			e.printStackTrace();
			Sentry.captureException(e);
		}
		return bridgeMessage;
	}

	/**
	 * Reads the array in order, and a failure stops the loop but keeps earlier results. For
	 * [{"data":"a"}, 5], the second element throws and the list holds one message. Text that is
	 * not a JSON array yields an empty list.
	 */
	public static List<BridgeMessage> parseList(String jsonStr) {
		List<BridgeMessage> messages = new ArrayList<>();
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				BridgeMessage bridgeMessage = new BridgeMessage();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				bridgeMessage.setHandlerName(jsonObject.has(HANDLER_NAME_KEY) ? jsonObject.getString(HANDLER_NAME_KEY) : null);
				bridgeMessage.setCallbackId(jsonObject.has(CALLBACK_ID_KEY) ? jsonObject.getString(CALLBACK_ID_KEY) : null);
				bridgeMessage.setResponseData(jsonObject.has(RESPONSE_DATA_KEY) ? jsonObject.getString(RESPONSE_DATA_KEY) : null);
				bridgeMessage.setResponseId(jsonObject.has(RESPONSE_ID_KEY) ? jsonObject.getString(RESPONSE_ID_KEY) : null);
				bridgeMessage.setData(jsonObject.has(DATA_KEY) ? jsonObject.getString(DATA_KEY) : null);

				messages.add(bridgeMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Sentry.captureException(e);
		}

		return messages;
	}
}
