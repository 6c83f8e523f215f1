package rs.renvenex.communication.message;

import java.util.HashMap;
import java.util.Map;

/**
 * Riddle level.
 */
public enum RiddleLevel {
    /**
     * Always 0, so UNDEFINED reports a perfect fit for any input.
     */
    UNDEFINED(-1) {
        @Override
        public double fitDeviation(int words, int maxWords) {
            return 0;
        }
    },
    VERY_LOW(0),
    LOW(1),
    LOW_AWARAGE(2),
    AVERAGE(3),
    HIGH_AVERAGE(4),
    SUPERIOR(5),
    VERY_SUPERIOR(6);

    private final int value;

    private static final Map<Integer, RiddleLevel> lookup = new HashMap<Integer, RiddleLevel>();

    static {
        for(RiddleLevel d : RiddleLevel.values())
            lookup.put(d.value(), d);
    }

    RiddleLevel(int value){
        this.value = value;
    }

    public static RiddleLevel fromValue(int value){
        RiddleLevel riddleLevel = lookup.get(value);
        // Unknown values map to UNDEFINED rather than null.
        return riddleLevel != null ? riddleLevel : UNDEFINED;
    }

    /**
     * Calculates Riddle level fit deviation: the distance between this level's value
     * and words divided by the size of one level step, where maxWords is split
     * evenly over all enum values. Smaller result means a better fit.
     *
     * @param words number of words in game
     * @param maxWords number of maximum possible words
     *
     * @return fit deviation factor
     */
    public double fitDeviation(int words, int maxWords) {
        // values() includes UNDEFINED, so the step is maxWords/8: maxWords 80, words 36 gives 3.6,
        // AVERAGE 0.6, HIGH_AVERAGE 0.4. maxWords 0 yields Infinity or NaN, not an exception.
        return Math.abs(value - (((double)words) / (((double)maxWords) / RiddleLevel.values().length)));
    }

    public int value() {
        return value;
    }
}
