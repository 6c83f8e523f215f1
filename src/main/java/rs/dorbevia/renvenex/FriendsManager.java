/*
 * Keeps three PlayerInfo lists: friends kept sorted by ranking points, highest first; friends this
 * player has invited; and pending invitations received from others. The getters return the live
 * lists, not copies, so callers see later changes and can alter the stored state directly.
 */
package rs.dorbevia.renvenex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rs.renvenex.player.message.PlayerInfo;

public class FriendsManager {
    private ArrayList<PlayerInfo> friendsStatus = new ArrayList<>();
    private ArrayList<PlayerInfo> invitedFriends = new ArrayList<>();
    private ArrayList<PlayerInfo> pendingInvitations = new ArrayList<>();

    private void sortFriendsInPanel() {
        // Collections.sort is stable, so friends with equal points keep their relative order.
        Collections.sort(this.friendsStatus, new Comparator<PlayerInfo>() {
            @Override
            public int compare(PlayerInfo p1, PlayerInfo p2) {
                return p2.rankingPoints - p1.rankingPoints;
            }
        });
    }

    public void setFriends(ArrayList<PlayerInfo> friends) {
        // The caller's list is kept and sorted in place, not copied; null becomes a new empty
        // list.
        this.friendsStatus = friends;
        if (this.friendsStatus == null) {
            this.friendsStatus = new ArrayList<>();
        }
        sortFriendsInPanel();
    }

    public void updateFriend(PlayerInfo friend) {
        // Removes at most the first entry with the same id. The break is required because removing
        // inside a for-each loop and then continuing would throw ConcurrentModificationException.
        for (PlayerInfo p : friendsStatus) {
            if (p.id == friend.id) {
                friendsStatus.remove(p);
                break;
            }
        }
        // The new entry is appended before sorting, so it lands after any friends with the same
        // points.
        friendsStatus.add(friend);

        sortFriendsInPanel();
    }

    public ArrayList<PlayerInfo> getFriendsSorted() {
        return this.friendsStatus;
    }

    public PlayerInfo getFriend(long challengerId) {
        for (PlayerInfo p : friendsStatus) {
            if (p.id == challengerId) {
                return p;
            }
        }
        return null;
    }

    public void addInvitation(PlayerInfo invitor) {
        if (invitor != null) {
            pendingInvitations.add(invitor);
        }
    }

    public void removeInvitation(PlayerInfo invitor) {
        // Matching uses the list's equals-based lookup on PlayerInfo, not the id comparison used
        // for friends.
        pendingInvitations.remove(invitor);
    }

    public ArrayList<PlayerInfo> getPendingInvitations() {
        return pendingInvitations;
    }

    public void clearPendingInvitations() {
        this.pendingInvitations.clear();
    }

    public void addFriendInvited(PlayerInfo friend) {
        invitedFriends.add(friend);
    }

    public void removeFriendInvited(PlayerInfo friend) {
        invitedFriends.remove(friend);
    }

    public boolean isFriendInvited(PlayerInfo friend) {
        return invitedFriends.contains(friend);
    }

    public ArrayList<PlayerInfo> getInvitedFriends() {
        return invitedFriends;
    }

    public void clearInvitedFriends() {
        invitedFriends.clear();
    }
}
