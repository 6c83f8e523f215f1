/*
 * Score row for one player, built from a PlayerInfo plus score, dead flag, type and rank.
 */
package rs.renvenex.communication.message;

import rs.renvenex.player.message.PlayerInfo;

public class PlayerScore {

    public long id;
    public String facebookIdString;
    public String name;
    public int score;
    public boolean dead;
    public int type;
    public int rank;

    public PlayerScore() {
    }

    public PlayerScore(long id, PlayerInfo info, int score, boolean dead, int typeOfScore, int rank) {
        this.id = id;
        this.facebookIdString = info.facebookIdString;
        // A non-empty short name wins; otherwise the first word of the full name is used, so "Blue
        // Fox" gives "Blue" and "Fox" stays "Fox"; info.name must then be non-null.
        if ((info.nameShort != null) && (!info.nameShort.equals(""))) {
            this.name = info.nameShort;
        } else {
            // take first part of name :)
            int spaceIndex = info.name.indexOf(" ");
            this.name = spaceIndex >= 0 ? info.name.substring(0, spaceIndex) : info.name;
        }
        this.score = score;
        this.dead = dead;
        this.type = typeOfScore;
        this.rank = rank;
    }
}
