package rs.dorbevia.renvenex.util;

import android.view.View;

public class Locator {

	/**
	 * 
	 * @param component
	 *            View on wich location needs to be determined
	 * @param referentComponent
	 *            View on wich component needs to be related
	 * @return This method returns int[] {x, y}
	 */
	public static int[] getLocation(View component, View referentComponent) {
		int locref[] = new int[2];
		referentComponent.getLocationInWindow(locref);

		int loc[] = new int[2];
		component.getLocationInWindow(loc);

		return new int[] { loc[0] - locref[0], loc[1] - locref[1] };
	}

	/**
	 * 
	 * @param component
	 *            View on wich location needs to be determined
	 * @param referentComponent
	 *            View on wich component needs to be related
	 * @return This method returns int[] {x, y}
	 */
	public static int[] getCenterLocation(View component, View referentComponent) {
		int loc[] = getLocation(component, referentComponent);

		// Measured size is already set after measure and before layout, when getWidth() may still
		// be 0.
		loc[0] += component.getMeasuredWidth() / 2;
		loc[1] += component.getMeasuredHeight() / 2;

		return loc;
	}

	/**
	 * Returns absolute location relative to the window
	 * 
	 * @param component
	 *            Component for which it will be find location
	 * @return Returns int[] compose of x,y
	 */
	public static int[] getLocation(View component) {
		int loc[] = new int[2];
		component.getLocationInWindow(loc);

		return loc;
	}

	/**
	 * Integer halving: a width of 101 adds 50. The result is in window coordinates, not screen
	 * coordinates.
	 */
	public static int[] getCentralLocation(View component) {
		int loc[] = new int[2];
		component.getLocationInWindow(loc);

		loc[0] += component.getWidth() / 2;
		loc[1] += component.getHeight() / 2;

		return loc;
	}

	public static int[] getScreenLocation(View component) {
		int loc[] = new int[2];
		component.getLocationOnScreen(loc);

		return loc;
	}
}
