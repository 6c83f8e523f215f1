/*
 * Player action asking for a survey; it carries no fields of its own.
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class SurveyRequest extends PlayerAction {

	public SurveyRequest() {}
}
