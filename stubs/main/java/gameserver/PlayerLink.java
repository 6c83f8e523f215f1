/*
 * Stand-in for the game server (part of the game-server stand-in in stubs/; not the real server).
 * What the game sequence needs of one signed-in player's connection; GameServer implements it.
 */
package gameserver;

import rs.renvenex.communication.message.ServerEvent;

public interface PlayerLink {

	/** The player's id (the playerId of the PlayerController start). */
	long playerId();

	/** The id of this player's PlayerController. */
	String playerControllerId();

	/** The player's state kept in memory. */
	PlayerState state();

	/** Sends one event to this player; playerId and sourcePlayerId default to this player when left 0. */
	void send(ServerEvent event);

	/** Sends the player's current PlayerInfo (after tokens, feathers or rank points changed). */
	void sendPlayerInfo();
}
