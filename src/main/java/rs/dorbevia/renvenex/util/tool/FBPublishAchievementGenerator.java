/*
 * Writes script-style assignment lines to the Android log, one block per registered achievement,
 * giving its title, description, image file name and a fixed points value, all resolved through
 * the app's resources.
 */
package rs.dorbevia.renvenex.util.tool;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import rs.dorbevia.renvenex.gui.lobby.achievements.AchievementRegistry;
import rs.dorbevia.renvenex.gui.lobby.achievements.AchievementResourceDescriptor;

public class FBPublishAchievementGenerator {

    /**
     * Logs the values needed for the publish achievement code.
     * @param c application used to resolve the resources
     */
    public static void generate(Application c) {
        HashMap<Integer, AchievementResourceDescriptor> map = AchievementRegistry.instance().achievementsMap;

        // Take keys.
        Set<Integer> keys = map.keySet();
        ArrayList<Integer> sortedKeys = new ArrayList<Integer>();
        for (Integer key : keys) {
            sortedKeys.add(key);
        }
        // Keys come from a HashMap with no set order, so sorting makes the log list achievements
        // by ascending id.
        Collections.sort(sortedKeys);

        for (Integer k : sortedKeys) {
            Log.i("Achievements", "\t$titles[\"" + String.valueOf(k) +
                    "\"]=\"" + c.getResources().getString(map.get(k).getNameResource()) + "\";");
            Log.i("Achievements", "\t$description[\"" + String.valueOf(k) +
                    "\"]=\"" + c.getResources().getString(map.get(k).getDescriptionResource()) + "\";");
            Log.i("Achievements", "\t$images[\"" + String.valueOf(k) +
                    "\"]=\"" + c.getResources().getResourceName(map.get(k).getImageResource()).split("/")[1] + ".png\";");
            // Points are logged as the constant 30 for every achievement.
            Log.i("Achievements", "\t$points[\"" + String.valueOf(k) + "\"]=\"30\";");
            Log.i("Achievements", "\t");
        }
    }
}
