/*
 * A player action with no fields; its type alone carries the request.
 */
package rs.renvenex.player.achievements.message;

import rs.renvenex.communication.message.PlayerAction;

public class RequestAchievementInfo extends PlayerAction {
	public RequestAchievementInfo() {}
}
