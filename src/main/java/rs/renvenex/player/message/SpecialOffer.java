/*
 * Server event describing a special offer by type, short key, phone number, country and title; the
 * no-arg constructor leaves type at zero and the strings null, to be filled later.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.ServerEvent;

public class SpecialOffer extends ServerEvent {
	public int type;
	public String shortKey;
	public String phoneNumber;
	public String country;
	public String title;
	
	public SpecialOffer() { }

	public SpecialOffer(int type, String shortKey, String phoneNumber, String country, String title) {
		this.type = type;
		this.shortKey = shortKey;
		this.phoneNumber = phoneNumber;
		this.country = country;
		this.title = title;
	}
}
