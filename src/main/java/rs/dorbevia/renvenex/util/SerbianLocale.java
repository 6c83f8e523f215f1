/*
 * Serbian locale whose constructor pairs the "sr" Locale with a new SerbianAlfabet instance.
 */
package rs.dorbevia.renvenex.util;

import java.util.Locale;

import rs.dorbevia.renvenex.util.alfabet.sr.SerbianAlfabet;

public class SerbianLocale extends LocaleManager {
	protected SerbianLocale() {
		super(new Locale("sr"));
		alfabet = new SerbianAlfabet();
	}

}
