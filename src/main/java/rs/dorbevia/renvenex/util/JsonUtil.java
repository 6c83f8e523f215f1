package rs.dorbevia.renvenex.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Fetches a JSON object with a blocking HTTP GET; call it off the main thread.
	 * 
	 * @param url Address to fetch.
	 * @return The parsed object, or null when the server does not answer 200 OK.
	 */
	public static JSONObject getJson(String url) throws IOException, JSONException {
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return null;
		}
		return new JSONObject(body);
	}
}
