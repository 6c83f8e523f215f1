/*
 * Holds a fixed table of 40 rank descriptors and a matching table of cumulative ranking-point
 * thresholds, both indexed by rank from 0 to MAX_POSSIBLE_RANK. One shared registry is built
 * lazily by instance(), whose constructor fills the descriptor list and then computes the
 * thresholds. The descriptor lookups treat the rank as a list index and send any rank past the end
 * to the last entry, so callers can ask for rank + 1 at the top rank. Threshold lookups clamp at
 * both ends.
 */
package rs.dorbevia.renvenex.gui.lobby;

import android.content.Context;

import java.util.ArrayList;

import rs.dorbevia.renvenex.R;

public class RankRegistry {
    /**
     * Last valid index of both tables: 40 descriptors and 40 thresholds give indexes 0 to 39.
     */
    public static final int MAX_POSSIBLE_RANK = 39;
	/**
	 * Created on the first call to instance() and then reused.
	 */
	private static RankRegistry instance;
	
	/**
	 * List index equals rank, and each entry's first constructor argument is rank + 1, so rank 0
	 * is the entry built with 1.
	 */
	private ArrayList<RankDescriptor> rangs = new ArrayList<RankDescriptor>();
	/**
	 * Running total of points per rank, filled by initLimitsForRanking; its length of 40 is
	 * MAX_POSSIBLE_RANK + 1.
	 */
	private int[] limitsForRanking = new int[40];
	
	private RankRegistry() {
		// Entries come in groups of three that share one title string and differ only in the order
		// string (one, two, three). The final entry stands alone with order_none, and every entry
		// passes the same drawable for both icon arguments.
		rangs.add(new RankDescriptor(1, R.string.title_1to3, R.string.order_one, R.string.title_1to3, R.drawable.titula_01, R.drawable.titula_01));
		rangs.add(new RankDescriptor(2, R.string.title_1to3, R.string.order_two, R.string.title_1to3, R.drawable.titula_02, R.drawable.titula_02));
		rangs.add(new RankDescriptor(3, R.string.title_1to3, R.string.order_three, R.string.title_1to3, R.drawable.titula_03, R.drawable.titula_03));
		rangs.add(new RankDescriptor(4, R.string.title_4to6, R.string.order_one, R.string.title_4to6, R.drawable.titula_04, R.drawable.titula_04));
		rangs.add(new RankDescriptor(5, R.string.title_4to6, R.string.order_two, R.string.title_4to6, R.drawable.titula_05, R.drawable.titula_05));
		rangs.add(new RankDescriptor(6, R.string.title_4to6, R.string.order_three, R.string.title_4to6, R.drawable.titula_06, R.drawable.titula_06));
		rangs.add(new RankDescriptor(7, R.string.title_7to9, R.string.order_one, R.string.title_7to9, R.drawable.titula_07, R.drawable.titula_07));
		rangs.add(new RankDescriptor(8, R.string.title_7to9, R.string.order_two, R.string.title_7to9, R.drawable.titula_08, R.drawable.titula_08));
		rangs.add(new RankDescriptor(9, R.string.title_7to9, R.string.order_three, R.string.title_7to9, R.drawable.titula_09, R.drawable.titula_09));
		rangs.add(new RankDescriptor(10, R.string.title_10to12, R.string.order_one, R.string.title_10to12, R.drawable.titula_10, R.drawable.titula_10));
		rangs.add(new RankDescriptor(11, R.string.title_10to12, R.string.order_two, R.string.title_10to12, R.drawable.titula_11, R.drawable.titula_11));
		rangs.add(new RankDescriptor(12, R.string.title_10to12, R.string.order_three, R.string.title_10to12, R.drawable.titula_12, R.drawable.titula_12));
		rangs.add(new RankDescriptor(13, R.string.title_13to15, R.string.order_one, R.string.title_13to15, R.drawable.titula_13, R.drawable.titula_13));
		rangs.add(new RankDescriptor(14, R.string.title_13to15, R.string.order_two, R.string.title_13to15, R.drawable.titula_14, R.drawable.titula_14));
		rangs.add(new RankDescriptor(15, R.string.title_13to15, R.string.order_three, R.string.title_13to15, R.drawable.titula_15, R.drawable.titula_15));
		rangs.add(new RankDescriptor(16, R.string.title_16to18, R.string.order_one, R.string.title_16to18, R.drawable.titula_16, R.drawable.titula_16));
		rangs.add(new RankDescriptor(17, R.string.title_16to18, R.string.order_two, R.string.title_16to18, R.drawable.titula_17, R.drawable.titula_17));
		rangs.add(new RankDescriptor(18, R.string.title_16to18, R.string.order_three, R.string.title_16to18, R.drawable.titula_18, R.drawable.titula_18));
		rangs.add(new RankDescriptor(19, R.string.title_19to21, R.string.order_one, R.string.title_19to21, R.drawable.titula_19, R.drawable.titula_19));
		rangs.add(new RankDescriptor(20, R.string.title_19to21, R.string.order_two, R.string.title_19to21, R.drawable.titula_20, R.drawable.titula_20));
		rangs.add(new RankDescriptor(21, R.string.title_19to21, R.string.order_three, R.string.title_19to21, R.drawable.titula_21, R.drawable.titula_21));
		rangs.add(new RankDescriptor(22, R.string.title_22to24, R.string.order_one, R.string.title_22to24, R.drawable.titula_22, R.drawable.titula_22));
		rangs.add(new RankDescriptor(23, R.string.title_22to24, R.string.order_two, R.string.title_22to24, R.drawable.titula_23, R.drawable.titula_23));
		rangs.add(new RankDescriptor(24, R.string.title_22to24, R.string.order_three, R.string.title_22to24, R.drawable.titula_24, R.drawable.titula_24));
		rangs.add(new RankDescriptor(25, R.string.title_25to27, R.string.order_one, R.string.title_25to27, R.drawable.titula_25, R.drawable.titula_25));
		rangs.add(new RankDescriptor(26, R.string.title_25to27, R.string.order_two, R.string.title_25to27, R.drawable.titula_26, R.drawable.titula_26));
		rangs.add(new RankDescriptor(27, R.string.title_25to27, R.string.order_three, R.string.title_25to27, R.drawable.titula_27, R.drawable.titula_27));
		rangs.add(new RankDescriptor(28, R.string.title_28to30, R.string.order_one, R.string.title_28to30, R.drawable.titula_28, R.drawable.titula_28));
		rangs.add(new RankDescriptor(29, R.string.title_28to30, R.string.order_two, R.string.title_28to30, R.drawable.titula_29, R.drawable.titula_29));
		rangs.add(new RankDescriptor(30, R.string.title_28to30, R.string.order_three, R.string.title_28to30, R.drawable.titula_30, R.drawable.titula_30));
		rangs.add(new RankDescriptor(31, R.string.title_31to33, R.string.order_one, R.string.title_31to33, R.drawable.titula_31, R.drawable.titula_31));
		rangs.add(new RankDescriptor(32, R.string.title_31to33, R.string.order_two, R.string.title_31to33, R.drawable.titula_32, R.drawable.titula_32));
		rangs.add(new RankDescriptor(33, R.string.title_31to33, R.string.order_three, R.string.title_31to33, R.drawable.titula_33, R.drawable.titula_33));
		rangs.add(new RankDescriptor(34, R.string.title_34to36, R.string.order_one, R.string.title_34to36, R.drawable.titula_34, R.drawable.titula_34));
		rangs.add(new RankDescriptor(35, R.string.title_34to36, R.string.order_two, R.string.title_34to36, R.drawable.titula_35, R.drawable.titula_35));
		rangs.add(new RankDescriptor(36, R.string.title_34to36, R.string.order_three, R.string.title_34to36, R.drawable.titula_36, R.drawable.titula_36));
		rangs.add(new RankDescriptor(37, R.string.title_37to39, R.string.order_one, R.string.title_37to39, R.drawable.titula_37, R.drawable.titula_37));
		rangs.add(new RankDescriptor(38, R.string.title_37to39, R.string.order_two, R.string.title_37to39, R.drawable.titula_38, R.drawable.titula_38));
		rangs.add(new RankDescriptor(39, R.string.title_37to39, R.string.order_three, R.string.title_37to39, R.drawable.titula_39, R.drawable.titula_39));
		rangs.add(new RankDescriptor(40, R.string.title_40, R.string.order_none, R.string.title_40, R.drawable.titula_40, R.drawable.titula_40));
		
		// Runs after the list is filled, although the thresholds depend only on MAX_POSSIBLE_RANK
		// and not on the list.
		initLimitsForRanking();
	}

	/**
	 * Builds the registry on the first call; later calls return the same object.
	 */
	public static RankRegistry instance() {
		if (instance == null)
			instance = new RankRegistry();
		 return instance;
	}
	
	/**
	 * A rank of 40 or more falls back to the last descriptor, but a negative rank goes straight to
	 * ArrayList.get and throws IndexOutOfBoundsException. The getters below follow the same rule
	 * and delegate to the chosen descriptor.
	 */
	public RankDescriptor getRangDescriptor(int rank) {
	    if (rank >= rangs.size())
            return rangs.get(rangs.size() - 1);
		return rangs.get(rank);
	}
	
	public int getLevel(int rank) {
		if (rank >= rangs.size())
			return rangs.get(rangs.size() - 1).getLevel();
		
		return rangs.get(rank).getLevel();
	}
	
	public String getName(Context context, int rank) {
		if (rank >= rangs.size())
			return rangs.get(rangs.size() - 1).getName(context);
		
		return rangs.get(rank).getName(context);
	}
	
	public String getNameTwoLines(Context context, int rank) {
		if (rank >= rangs.size())
			return rangs.get(rangs.size() - 1).getNameTwoLines(context);
		
		return rangs.get(rank).getNameTwoLines(context);
	}
	
	public int getLargeIconResource(int rank) {
		if (rank >= rangs.size())
			return rangs.get(rangs.size() - 1).getLargeIconResource();
		
		return rangs.get(rank).getLargeIconResource();
	}
	
	public int getSmallIconResource(int rank) {
        if (rank >= rangs.size())
            return rangs.get(rangs.size() - 1).getSmallIconResource();
        
        return rangs.get(rank).getSmallIconResource();
    }

	/**
	 * Builds a running total where step i adds an amount chosen by i's band: nothing for 0, 100
	 * for 1 to 29, 300 for 30 to 32, 500 for 33 to 35, 800 for 36 to 38, and 1300 for 39.
	 */
	private void initLimitsForRanking() {
        int previousLimit = 0;
        int i = 0;
        while (i <= RankRegistry.MAX_POSSIBLE_RANK) {
            if (i > 0 && i < 30) {
                previousLimit += 100;
            } else if (i >= 30 && i < 33) {
                previousLimit += 300;
            } else if (i >= 33 && i < 36) {
                previousLimit += 500;
            } else if (i >= 36 && i < 39) {
                previousLimit += 800;
            } else if (i >= 39) {
                previousLimit += 1300;
            }
            // Traced values: rank 29 stores 2900, 30 stores 3200, 32 stores 3800, 35 stores 5300,
            // 38 stores 7700, and 39 stores 9000.
            limitsForRanking[i] = previousLimit;
            i++;
        }
    }
	
	/**
	 * Any rank at or below 0 gives 0 and any rank above 39 gives 9000, so rank + 1 at the top rank
	 * stays inside the array.
	 */
	public int getLevelRankingPoints(int rank) {
	    
	    if (rank <= 0)
	        return limitsForRanking[0];
	    
	    if (rank > RankRegistry.MAX_POSSIBLE_RANK)
	        return limitsForRanking[RankRegistry.MAX_POSSIBLE_RANK];
	    
	    return limitsForRanking[rank];
	}
}
