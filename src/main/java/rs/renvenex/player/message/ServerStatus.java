/*
 * Server event reporting how many players are online, playing and registered, and whether a
 * maintenance period is active. toString returns null rather than any text.
 */
package rs.renvenex.player.message;

import java.util.Random;

import rs.renvenex.communication.message.ServerEvent;

public class ServerStatus extends ServerEvent {
	
	public boolean isMaintaingPeriod = false;

	public int playersOnline;
	public int playersPlaying;
	public int playersRegistered;
		
	public ServerStatus() {
		
	}
	
	public ServerStatus(int onlineCount, int playingCount, int registeredCount, boolean maintenance) {
		playersOnline = onlineCount;
		playersPlaying = playingCount;
		playersRegistered = registeredCount;
		isMaintaingPeriod = maintenance;
	}
	
	@Override
	public String toString(){
		return null;
	}

	public static Random generator = new Random();

}
