/*
 * Player's answer to the survey named by surveyId; response starts at 0, not at NoResponse (-1).
 */
package rs.renvenex.player.message;

import rs.renvenex.communication.message.PlayerAction;

public class SurveyResponse extends PlayerAction {
	public static int NoResponse = -1;
	
	public int response;
	public long surveyId;

	public SurveyResponse() {
	}
}
