/*
 * Holds one shared LocaleManager chosen from a table that gets English ("en") and Serbian ("sr")
 * entries when the class loads. instance() returns null until loadLocale receives a registered
 * code. Subclasses set the alfabet that callers read through getAlfabet.
 */
package rs.dorbevia.renvenex.util;

import java.util.Hashtable;
import java.util.Locale;

import rs.dorbevia.renvenex.util.alfabet.Alfabet;

public abstract class LocaleManager {
	/**
	 * Stays null until loadLocale gets a registered key; an unknown key resets it to null.
	 */
	private static LocaleManager instance = null;
	protected Locale locale;
	protected Alfabet alfabet = null;

	private static Hashtable<String, LocaleManager> supportedLocales = new Hashtable<String, LocaleManager>();
	static {
		supportedLocales.put("en", new EnglishLocale());
		supportedLocales.put("sr", new SerbianLocale());
	}

	protected LocaleManager(Locale l) {
		locale = l;
	}

	public static LocaleManager instance() {
		return instance;
	}

	public Alfabet getAlfabet() {
		return alfabet;
	}

	public static void loadLocale(String l) {
		// A null code throws NullPointerException, because Hashtable rejects null keys.
		instance = supportedLocales.get(l);
	}

	public Locale getLocale() {
		return locale;
	}
}
