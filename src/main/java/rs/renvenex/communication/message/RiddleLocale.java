/*
 * Maps locale code strings to constants, with GENERAL as the fallback.
 */
package rs.renvenex.communication.message;

import java.util.HashMap;
import java.util.Map;

public enum RiddleLocale {
    USA("US"), UK("UK"), GENERAL("GENERAL");

    private final String value;

    private static final Map<String, RiddleLocale> lookup = new HashMap<String, RiddleLocale>();

    static {
        for(RiddleLocale d : RiddleLocale.values())
            lookup.put(d.value(), d);
    }

    RiddleLocale(String value) {
        this.value = value;
    }

    /**
     * Lookup is by code, not by constant name: "US" gives USA, while "USA", null or any unknown
     * code gives GENERAL.
     */
    public static RiddleLocale fromValue(String value){
        RiddleLocale riddleLocale = lookup.get(value);
        return riddleLocale != null ? riddleLocale : GENERAL;
    }

    public String value(){
        return value;
    }

}
