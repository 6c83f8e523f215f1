/*
 * Fetches a JSON object from a fixed address through JsonUtil and returns the string stored under
 * a configured key.
 */
package rs.dorbevia.renvenex.util.countrycode;

import org.json.JSONObject;

import rs.dorbevia.renvenex.util.JsonUtil;

public class JsonCountryCodeLoader {

    private String webAddress;
    private String countryCodeName;

    public JsonCountryCodeLoader(String webAddress, String countryCodeName) {
        this.webAddress = webAddress;
        this.countryCodeName = countryCodeName;
    }

    /**
     * Each call fetches again; any failure, including a missing key, prints the stack trace and
     * yields null.
     */
    public String getCountryCode(){
        String code = null;
        try {
            JSONObject json = JsonUtil.getJson(webAddress);
            code = json.getString(countryCodeName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
}
