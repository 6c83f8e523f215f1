/*
 * Describes one rank level by holding string and drawable resource ids and building display titles
 * from them. The name builders combine a shared owl title string with this rank's name and order
 * strings and append the level in brackets. The word order is chosen by the level's group of
 * three.
 */
package rs.dorbevia.renvenex.gui.lobby;

import android.content.Context;

import rs.dorbevia.renvenex.R;

public class RankDescriptor {

    /**
     * Shared by every instance; each name builder inserts this same string.
     */
    private static int owlResource = R.string.title_owl;

    private int level;

    private int titleNameResource;
    private int titleOrderResource;
    private int titleLeagueResource;

    private int largeIconResource;
    private int smallIconResource;

    public RankDescriptor(int level, int titleNameResource, int titleOrderResource, int titleLeagueResource, int largeIconResource, int smallIconResource) {
        this.level = level;
        this.titleNameResource = titleNameResource;
        this.titleOrderResource = titleOrderResource;
        this.titleLeagueResource = titleLeagueResource;
        this.largeIconResource = largeIconResource;
        this.smallIconResource = smallIconResource;
    }

    public int getLevel() {
        return level;
    }

    /**
     * The format depends on (level - 1) / 3 (integer division), one value per title group. Levels
     * 7–9 put the owl title first with " the ", levels 28–30 put it first without " the ", and
     * every other level puts it after the name. For example, level 7 gives
     * "<owl> the <name> <order> [7]".
     */
    public String getName(Context context) {
        // Integer division truncates toward zero, so level 0 also lands in group 0 and takes the
        // default word order.
        return ((level - 1) / 3 == 2 ? context.getResources().getString(owlResource) + " the " + context.getResources().getString(titleNameResource) + " " + context.getResources().getString(titleOrderResource) + " [" + level + "]"
                : (level - 1) / 3 == 9 ? context.getResources().getString(owlResource) + " " + context.getResources().getString(titleNameResource) + " " + context.getResources().getString(titleOrderResource) + " [" + level + "]"
                : context.getResources().getString(titleNameResource) + " " + context.getResources().getString(owlResource) + " " + context.getResources().getString(titleOrderResource) + " [" + level + "]");
    }

    /**
     * Uses the same word order as getName, but a line break replaces the space before the order
     * string; level 29 falls in group 9 and gives "<owl> <name>\n<order> [29]".
     */
    public String getNameTwoLines(Context context) {
        return ((level - 1) / 3 == 2 ? context.getResources().getString(owlResource) + " the " + context.getResources().getString(titleNameResource) + "\n" + context.getResources().getString(titleOrderResource) + " [" + level + "]"
                : (level - 1) / 3 == 9 ? context.getResources().getString(owlResource) + " " + context.getResources().getString(titleNameResource) + "\n" + context.getResources().getString(titleOrderResource) + " [" + level + "]"
                : context.getResources().getString(titleNameResource) + " " + context.getResources().getString(owlResource) + "\n" + context.getResources().getString(titleOrderResource) + " [" + level + "]");
    }

    /**
     * Always puts the name before the owl title and leaves out the order string and level,
     * whatever the level group.
     */
    public String getSimpleName(Context context) {
        return context.getResources().getString(titleNameResource) + " " + context.getResources().getString(owlResource);
    }

    /**
     * Ignores the context and returns only the bracketed level with a leading space; level 12
     * gives " [12]".
     */
    public String getNameOrder(Context context) {
        return " [" + level + "]";
    }

    public int getLargeIconResource() {
        return largeIconResource;
    }

    public int getSmallIconResource() {
        return smallIconResource;
    }

    public int getTitleLeagueResource() {
        return titleLeagueResource;
    }

}
