package cn.syrerel.platform.http;

import com.symelor.UnitedPlatform.UnifieCryptoTool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次请求的参数与应答.
 * <p>
 * Request: the parameters go out form-encoded (UTF-8) in the order they were set; a name set twice
 * is sent twice, the first value first, and a null value is not sent. A handler built with the app
 * key appends "sign" = lowercase hex MD5 of (the encoded body before sign + appKey).
 * <p>
 * Reply: {"code":1,"msg":"...","sign":"...","data":...}; code 1 is success, msg a readable failure
 * message, sign the server's error sign, data an object, array or string.
 */
public class DataHandler {

	private final int contextId;
	private final String method;
	private final String appKey;
	private int requestType;
	private final List<String[]> params = new ArrayList<String[]>();

	private String responseString;
	private JSONObject response;

	/**
	 * A GET with no parameters.
	 */
	public DataHandler(int contextId) {
		this(contextId, "GET", null);
	}

	public DataHandler(int contextId, String method) {
		this(contextId, method, null);
	}

	public DataHandler(int contextId, String method, String appKey) {
		this.contextId = contextId;
		this.method = method;
		this.appKey = appKey;
	}

	public int getContextId() {
		return contextId;
	}

	public String getMethod() {
		return method;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestParam(String name, String value) {
		params.add(new String[] { name, value });
	}

	/**
	 * The first value set under the name, or null.
	 */
	public String getRequestParam(String name) {
		for (String[] param : params) {
			if (param[0].equals(name)) {
				return param[1];
			}
		}
		return null;
	}

	/**
	 * The form body, signed when the handler has an app key.
	 */
	public String getRequestBody() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] param : params) {
			if (param[1] == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
		}
		if (appKey != null) {
			String sign = UnifieCryptoTool.md5(sb.toString() + appKey);
			sb.append(sb.length() > 0 ? "&" : "").append("sign=").append(sign);
		}
		return sb.toString();
	}

	/**
	 * Throws when the reply is not a JSON object.
	 */
	public void setResponse(String text) throws JSONException {
		responseString = text;
		response = new JSONObject(text);
	}

	public String getResponseString() {
		return responseString;
	}

	public boolean isSuccess() {
		return response != null && response.optInt("code") == 1;
	}

	public String getErrorMsg(String fallback) {
		String msg = response == null ? null : response.optString("msg", null);
		return (msg == null || msg.length() == 0) ? fallback : msg;
	}

	public String getErrorSign() {
		return response == null ? "" : response.optString("sign", "");
	}

	public JSONObject getDataObject() {
		return response == null ? null : response.optJSONObject("data");
	}

	public JSONArray getDataArray() {
		return response == null ? null : response.optJSONArray("data");
	}

	/**
	 * The data as text: a string as it is, an object or array as JSON, "" when absent.
	 */
	public String getDataString() {
		Object data = response == null ? null : response.opt("data");
		return (data == null || data == JSONObject.NULL) ? "" : data.toString();
	}

	/**
	 * The number of fields in the data object (0 when data is not an object).
	 */
	public int getDataLength() {
		JSONObject data = getDataObject();
		return data == null ? 0 : data.length();
	}

	public String getString(String key) {
		JSONObject data = getDataObject();
		return data == null ? "" : data.optString(key, "");
	}

	/**
	 * -1 when the field is absent or not a number.
	 */
	public long getLong(String key) {
		JSONObject data = getDataObject();
		return data == null ? -1 : data.optLong(key, -1);
	}

	public JSONObject getObject(String key) {
		JSONObject data = getDataObject();
		return data == null ? null : data.optJSONObject(key);
	}
}
