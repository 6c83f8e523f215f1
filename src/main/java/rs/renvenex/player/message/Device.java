/*
 * Holds two strings, hardware and os, which stay null until assigned.
 */
package rs.renvenex.player.message;

public class Device {
	public String hardware;
	public String os;
	
	public Device() {
	}
}
