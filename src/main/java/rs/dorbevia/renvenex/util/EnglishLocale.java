/*
 * English locale whose constructor pairs the "en" Locale with a new EnglishAlfabet instance.
 */
package rs.dorbevia.renvenex.util;

import java.util.Locale;

import rs.dorbevia.renvenex.util.alfabet.en.EnglishAlfabet;

public class EnglishLocale extends LocaleManager {
	protected EnglishLocale() {
		super(new Locale("en"));
		alfabet = new EnglishAlfabet();
	}

}
