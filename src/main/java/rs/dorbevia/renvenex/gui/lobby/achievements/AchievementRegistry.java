/*
 * Maps numeric achievement ids, as the server-side Achievement descriptors carry them, to the
 * string and drawable resources used to show them. A single lazily built instance is filled once
 * in its constructor and then only read through contains() and getAchievementDescriptor(). The ids
 * are grouped in blocks from 700 to 752 with gaps between blocks, and a lookup for an id in a gap
 * finds nothing. The list adapter uses this registry to turn each Achievement into a name, a
 * description and an image.
 */
package rs.dorbevia.renvenex.gui.lobby.achievements;

import android.annotation.SuppressLint;

import java.util.HashMap;

import rs.dorbevia.renvenex.R;

public class AchievementRegistry {
    
    /**
     * Shared instance, created on the first call to instance() and reused after that.
     */
    private static AchievementRegistry instance;
    
    /**
     * Keys are achievement ids, boxed to Integer. The lint suppression keeps a HashMap where lint
     * would suggest a SparseArray. The field is public and mutable, so any caller can add or
     * replace entries after construction.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, AchievementResourceDescriptor> achievementsMap = new HashMap<Integer, AchievementResourceDescriptor>();
    
    /**
     * Each entry passes the same drawable as both the small and the large image, so the list shows
     * one picture at either size. Ids that are absent, such as 710, 711, 718, 725, 727, 728 and
     * 731 to 737, have no entry.
     */
    private AchievementRegistry(){
        // Five nest tiers with consecutive ids, 700 for stone through 704 for golden.
        achievementsMap.put(700, new AchievementResourceDescriptor(R.string.ach_name_stone_nest, R.string.ach_desc_stone_nest, R.drawable.achievement_stone_nest, R.drawable.achievement_stone_nest));
        achievementsMap.put(701, new AchievementResourceDescriptor(R.string.ach_name_wooden_nest, R.string.ach_desc_wooden_nest, R.drawable.achievement_wooden_nest, R.drawable.achievement_wooden_nest));
        achievementsMap.put(702, new AchievementResourceDescriptor(R.string.ach_name_bronze_nest, R.string.ach_desc_bronze_nest, R.drawable.achievement_bronze_nest, R.drawable.achievement_bronze_nest));
        achievementsMap.put(703, new AchievementResourceDescriptor(R.string.ach_name_silver_nest, R.string.ach_desc_silver_nest, R.drawable.achievement_silver_nest, R.drawable.achievement_silver_nest));
        achievementsMap.put(704, new AchievementResourceDescriptor(R.string.ach_name_golden_nest, R.string.ach_desc_golden_nest, R.drawable.achievement_golden_nest, R.drawable.achievement_golden_nest));
        
        // Five trophy-cup tiers, 705 to 709, in the same stone to gold order as the nests.
        achievementsMap.put(705, new AchievementResourceDescriptor(R.string.ach_name_stone_trophy_cup, R.string.ach_desc_stone_trophy_cup, R.drawable.achievement_stone_trophy_cup, R.drawable.achievement_stone_trophy_cup));
        achievementsMap.put(706, new AchievementResourceDescriptor(R.string.ach_name_wooden_trophy_cup, R.string.ach_desc_wooden_trophy_cup, R.drawable.achievement_wooden_trophy_cup, R.drawable.achievement_wooden_trophy_cup));
        achievementsMap.put(707, new AchievementResourceDescriptor(R.string.ach_name_bronze_trophy_cup, R.string.ach_desc_bronze_trophy_cup, R.drawable.achievement_bronze_trophy_cup, R.drawable.achievement_bronze_trophy_cup));
        achievementsMap.put(708, new AchievementResourceDescriptor(R.string.ach_name_silver_trophy_cup, R.string.ach_desc_silver_trophy_cup, R.drawable.achievement_silver_trophy_cup, R.drawable.achievement_silver_trophy_cup));
        achievementsMap.put(709, new AchievementResourceDescriptor(R.string.ach_name_gold_trophy_cup, R.string.ach_desc_gold_trophy_cup, R.drawable.achievement_gold_trophy_cup, R.drawable.achievement_gold_trophy_cup));
        
        // The crushing 60/70/80 entries take 712 to 714, and the regular 30/50 entries take 715
        // and 716.
        achievementsMap.put(712, new AchievementResourceDescriptor(R.string.ach_name_crushing_60, R.string.ach_desc_crushing_60, R.drawable.achievement_crushing_60, R.drawable.achievement_crushing_60));
        achievementsMap.put(713, new AchievementResourceDescriptor(R.string.ach_name_crushing_70, R.string.ach_desc_crushing_70, R.drawable.achievement_crushing_70, R.drawable.achievement_crushing_70));
        achievementsMap.put(714, new AchievementResourceDescriptor(R.string.ach_name_crushing_80, R.string.ach_desc_crushing_80, R.drawable.achievement_crushing_80, R.drawable.achievement_crushing_80));
        
        achievementsMap.put(715, new AchievementResourceDescriptor(R.string.ach_name_regular_30, R.string.ach_desc_regular_30, R.drawable.achievement_regular_30, R.drawable.achievement_regular_30));
        achievementsMap.put(716, new AchievementResourceDescriptor(R.string.ach_name_regular_50, R.string.ach_desc_regular_50, R.drawable.achievement_regular_50, R.drawable.achievement_regular_50));
        
        achievementsMap.put(717, new AchievementResourceDescriptor(R.string.ach_name_losing_streak, R.string.ach_desc_losing_streak, R.drawable.achievement_losing_streak, R.drawable.achievement_losing_streak));
        
        // Champion tiers use 719 to 721 and the in-a-row streaks use 722 to 724; 718 between them
        // is unassigned.
        achievementsMap.put(719, new AchievementResourceDescriptor(R.string.ach_name_bronze_champ, R.string.ach_desc_bronze_champ, R.drawable.achievement_bronze_champ, R.drawable.achievement_bronze_champ));
        achievementsMap.put(720, new AchievementResourceDescriptor(R.string.ach_name_silver_champ, R.string.ach_desc_silver_champ, R.drawable.achievement_silver_champ, R.drawable.achievement_silver_champ));
        achievementsMap.put(721, new AchievementResourceDescriptor(R.string.ach_name_gold_champ, R.string.ach_desc_gold_champ, R.drawable.achievement_gold_champ, R.drawable.achievement_gold_champ));
        
        achievementsMap.put(722, new AchievementResourceDescriptor(R.string.ach_name_5_in_a_row, R.string.ach_desc_5_in_a_row, R.drawable.achievement_5_in_a_row, R.drawable.achievement_5_in_a_row));
        achievementsMap.put(723, new AchievementResourceDescriptor(R.string.ach_name_10_in_a_row, R.string.ach_desc_10_in_a_row, R.drawable.achievement_10_in_a_row, R.drawable.achievement_10_in_a_row));
        achievementsMap.put(724, new AchievementResourceDescriptor(R.string.ach_name_25_in_a_row, R.string.ach_desc_25_in_a_row, R.drawable.achievement_25_in_a_row, R.drawable.achievement_25_in_a_row));
        
        achievementsMap.put(726, new AchievementResourceDescriptor(R.string.ach_name_join_me, R.string.ach_desc_join_me, R.drawable.achievement_join_me, R.drawable.achievement_join_me));
        achievementsMap.put(729, new AchievementResourceDescriptor(R.string.ach_name_uplifting, R.string.ach_desc_uplifting, R.drawable.achievement_uplifting, R.drawable.achievement_uplifting));
        achievementsMap.put(730, new AchievementResourceDescriptor(R.string.ach_name_boost_it, R.string.ach_desc_boost_it, R.drawable.achievement_boost_it, R.drawable.achievement_boost_it));
        
        achievementsMap.put(738, new AchievementResourceDescriptor(R.string.ach_name_niner, R.string.ach_desc_niner, R.drawable.achievement_niner, R.drawable.achievement_niner));
        achievementsMap.put(739, new AchievementResourceDescriptor(R.string.ach_name_dime, R.string.ach_desc_dime, R.drawable.achievement_dime, R.drawable.achievement_dime));
        achievementsMap.put(740, new AchievementResourceDescriptor(R.string.ach_name_dozen, R.string.ach_desc_dozen, R.drawable.achievement_dozen, R.drawable.achievement_dozen));
        achievementsMap.put(741, new AchievementResourceDescriptor(R.string.ach_name_knotty_w, R.string.ach_desc_knotty_w, R.drawable.achievement_knotty_w, R.drawable.achievement_knotty_w));
        achievementsMap.put(742, new AchievementResourceDescriptor(R.string.ach_name_knotty_k, R.string.ach_desc_knotty_k, R.drawable.achievement_knotty_k, R.drawable.achievement_knotty_k));
        achievementsMap.put(743, new AchievementResourceDescriptor(R.string.ach_name_knotty_y, R.string.ach_desc_knotty_y, R.drawable.achievement_knotty_y, R.drawable.achievement_knotty_y));
        
        achievementsMap.put(752, new AchievementResourceDescriptor(R.string.ach_name_words_master, R.string.ach_desc_words_master, R.drawable.achievement_words_master, R.drawable.achievement_words_master));
    }
    
    /**
     * The first call builds and fills the map, and every later call returns that same object.
     * Creation takes no lock.
     */
    public static AchievementRegistry instance(){
        if(instance == null){
            instance = new AchievementRegistry();
        }
        return instance;
    }
    
    /**
     * The int id is boxed before the lookup. Check this first when an id may be unregistered.
     */
    public boolean contains(int id){
        return achievementsMap.containsKey(id);
    }
    
    /**
     * Returns null for any id without an entry, for example 710, because HashMap.get finds no key.
     */
    public AchievementResourceDescriptor getAchievementDescriptor(int id){
        return achievementsMap.get(id);
    }
}
