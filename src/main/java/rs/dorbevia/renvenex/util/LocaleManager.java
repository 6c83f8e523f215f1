package rs.dorbevia.renvenex.util;

import java.util.Hashtable;
import java.util.Locale;

import rs.dorbevia.renvenex.util.alfabet.Alfabet;

public abstract class LocaleManager {
	/**
	 * Stays null until loadLocal gets a registered key; an unknown key resets it to null.
	 */
	private static LocaleManager instance = null;
	protected Locale local;
	protected Alfabet alfabet = null;

	/**
	 * Only "en" and "sr" exist, and both are created eagerly when the class loads.
	 */
	private static Hashtable<String, LocaleManager> supportedLocals = new Hashtable<String, LocaleManager>();
	static {
		supportedLocals.put("en", new EnglishLocale());
		supportedLocals.put("sr", new SerbianLocale());
	}

	protected LocaleManager(Locale l) {
		local = l;
	}

	public static LocaleManager instance() {
		return instance;
	}

	public Alfabet getAlfabet() {
		return alfabet;
	}

	public static void loadLocal(String l) {
		instance = supportedLocals.get(l);
	}

	public Locale getLocale() {
		return local;
	}
}
