/*
 * A PlayerInfo subtype; its one-argument constructor fills it from another PlayerInfo via
 * populateWith.
 */
package rs.renvenex.player.message;

public class OpponentInfoUpdate extends PlayerInfo {

	public OpponentInfoUpdate() {
	}

	public OpponentInfoUpdate(PlayerInfo pinfo) {
		populateWith(pinfo);
	}
}
