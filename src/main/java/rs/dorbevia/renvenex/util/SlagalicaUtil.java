package rs.dorbevia.renvenex.util;

public class SlagalicaUtil {

	/**
	 * Same rule as PlayerInfo.isBot, for ids carried outside a PlayerInfo (e.g. PlayerScore): bots
	 * have a negative numeric facebook id; null, non-numeric ids and numbers outside the int range
	 * are not bots.
	 */
	public static boolean isBot(String facebookIdString) {
		try {
			return Integer.parseInt(facebookIdString) < 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
