/*
 * Lays out a tournament ranking as seven fixed rows. Slots 0 to 5 show the top six list entries,
 * and slot 6 shows the player when their position is outside 1 to 6. updateList blanks every row,
 * places the player's row and then fills the rest. Each shown row is tagged with its slot index
 * and each blank one with -1.
 */
package rs.dorbevia.renvenex.gui.lobby.tournament;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;
import rs.renvenex.player.message.PlayerInfo;
import rs.renvenex.player.message.RangList;

public class TournamentListVersion2 extends LinearLayout {
    private TournamentItemVersion2[] tournamentItems;

    public TournamentListVersion2(Context context, AttributeSet attrs) {
        super(context, attrs);

        tournamentItems = new TournamentItemVersion2[7];
        inflate(context, R.layout.tournament_list_version_2, this);

        tournamentItems[0] = (TournamentItemVersion2) findViewById(R.id.tournament_item_1);
        tournamentItems[1] = (TournamentItemVersion2) findViewById(R.id.tournament_item_2);
        tournamentItems[2] = (TournamentItemVersion2) findViewById(R.id.tournament_item_3);
        tournamentItems[3] = (TournamentItemVersion2) findViewById(R.id.tournament_item_4);
        tournamentItems[4] = (TournamentItemVersion2) findViewById(R.id.tournament_item_5);
        tournamentItems[5] = (TournamentItemVersion2) findViewById(R.id.tournament_item_6);
        tournamentItems[6] = (TournamentItemVersion2) findViewById(R.id.tournament_item_7);
    }

    public void resetList() {
        for (int i = 0; i < 7; i++) {
            tournamentItems[i].setInvisible();
            tournamentItems[i].setTag(-1);
        }
    }

    /**
     * Sets every row's alpha to the given value through 1 ms animators started together.
     */
    protected void setStartAlpha(float alpha) {
        AnimatorSet preAlpha = new AnimatorSet();
        for (int i = 0; i < 7; i++) {
            ObjectAnimator itemAlpha = ObjectAnimator.ofFloat(tournamentItems[i], "alpha", new float[]{alpha, alpha});
            itemAlpha.setDuration(1);
            preAlpha.playTogether(itemAlpha);
        }
        preAlpha.start();
    }

    public void updateList(ApplicationService app, ArrayList<PlayerInfo> list, PlayerInfo myPlayerInfo, int myListPosition) {
        // A null list or null player info leaves the rows as they were.
        if (list == null || myPlayerInfo == null) return;

        resetList();

        // A position from 1 to 6 puts the highlighted player row into its own slot and frees slot
        // 6; position 3 uses slot 2.
        if (myListPosition > 0 && myListPosition <= 6) {
            tournamentItems[myListPosition - 1].setInfo(app, myPlayerInfo, myListPosition, true, 0);
            tournamentItems[myListPosition - 1].setTag(myListPosition - 1);
            tournamentItems[6].setInvisible();
            tournamentItems[6].setTag(-1);
        } else {
            tournamentItems[6].setInfo(app, myPlayerInfo, myListPosition, true, 0);
            tournamentItems[6].setTag(6);
            // Setting -1 makes the skip test below compare against -2, which no slot matches, so
            // all six top slots come from the list.
            myListPosition = -1;
        }

        for (int i = 0; i < 6; i++) {
            if (i == myListPosition - 1) continue;
            if (i >= list.size()) {
                tournamentItems[i].setInvisible();
                tournamentItems[i].setTag(-1);
            } else {
                // Shade alternates from slot 0, with even slots dark and odd slots light. With the
                // player at position 3 and four entries, slots 0, 1 and 3 show entries 1, 2 and 4,
                // slot 2 shows the player, and slots 4 to 6 are blank.
                tournamentItems[i].setInfo(app, list.get(i), i + 1, false, i % 2);
                tournamentItems[i].setTag(i);
            }
        }

    }

    public void updateList(ApplicationService app, RangList rangList, PlayerInfo myPlayerInfo) {
        if (rangList == null) return;
        updateList(app, rangList.list, myPlayerInfo, rangList.myPosition);
    }

    /**
     * Returns the internal array itself, so writing into it changes this list's rows.
     */
    public TournamentItemVersion2[] getListItems() {
        return tournamentItems;
    }

    /**
     * Unlike resetList, leaves each row's tag as it was.
     */
    public void hideListItems() {
        for (int i = 0; i < 7; i++) {
            tournamentItems[i].setInvisible();
        }
    }


    public TournamentItemVersion2 getItem(int index) {
        return tournamentItems[index];
    }
}
