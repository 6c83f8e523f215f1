package rs.renvenex.games.concat.message;

/**
 * @brief Contains content of one concat (riddle) 
 */
public class ConcatContent {
	/**
	 * @brief Starting value of points for a riddle 
	 */
	public static final int START_POINTS = 6;
	
	/**
	 * @brief Minimum number of points which can be given for solve of riddle 
	 */
	public static final int MIN_POINTS = 2;
	
	/**
	 * @brief Riddle 
	 */
	public String solution = null;
	
	/**
	 * @brief Current points for solving the riddle 
	 */
	public int currentPoints = START_POINTS;
	
	/**
	 * @brief Default constructor 
	 */
	public ConcatContent() {}

	/**
	 * @param solution Riddle 
	 */
	public ConcatContent(String solution) {
		this.solution = solution;
	}

	/**
	 * @return Current points for solving the word
	 */
	public int getCurrentPoints() {
		return currentPoints;
	}
	
	/**
	 * @return Word which represents solution for riddle 
	 */
	public String getWord() {
		return solution;
	}

	/**
 	 * @brief Called when riddle is solved 
	 */
	public void solved() {
		// Each solve takes one point, but points never drop below MIN_POINTS. Starting from 6,
		// five solves give 5, 4, 3, 2, 2.
		if (currentPoints > MIN_POINTS) {
			currentPoints--;
		}
	}
}
