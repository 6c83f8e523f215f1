package rs.dorbevia.renvenex.util;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CloneViewTool {
	/**
	 * Counter shared by every clone, so ids run 800, 801, 802 and so on across both image
	 * overloads.
	 */
	private static int id = 0;

	/**
	 * Create and return clone of specific image.
	 * 
	 * @param original
	 *            ImageView to clone
	 * @return cloned ImageView
	 */
	public static ImageView getClonedImageView(ImageView original) {
		ImageView snapshot = new ImageView(original.getContext());

		// copy image from original image
		snapshot.setImageDrawable(original.getDrawable());

		// copy position and size from original image
		RelativeLayout.LayoutParams layoutParams = getLayoutParams(
				original.getWidth(), original.getHeight(),
				Locator.getLocation(original));

		snapshot.setLayoutParams(layoutParams);

		// Set id
		snapshot.setId(id++ + 800);

		return snapshot;
	}

	public static ImageView getClonedImageView(ImageView original, int posX,
			int posY, int dimensionX, int dimensionY) {

		ImageView snapshot = new ImageView(original.getContext());

		// copy image from original image
		snapshot.setImageDrawable(original.getDrawable().mutate());

		// use given position and size
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				dimensionX, dimensionY);

		// Only left and top margins place the view, so the position is relative to the parent
		// RelativeLayout's top-left corner.
		layoutParams.setMargins(posX, posY, 0, 0);

		snapshot.setLayoutParams(layoutParams);

		// Set id
		snapshot.setId(id++ + 800);

		return snapshot;
	}

	/**
	 * Create and return clone of original object TextView
	 * 
	 * @param original
	 *            TextView to clone
	 * @return cloned TextView
	 */
	public static TextView getClonedTextView(TextView original, int backgroundId) {
		TextView cloned = new TextView(original.getContext());

		// set given background
		cloned.setBackgroundResource(backgroundId);

		// copy position and size from original view
		RelativeLayout.LayoutParams params = getLayoutParams(
				original.getWidth(), original.getHeight(),
				Locator.getLocation(original));
		cloned.setLayoutParams(params);

		// copy attributes
		cloned.setText(original.getText());
		cloned.setGravity(original.getGravity());
		cloned.setTypeface(original.getTypeface());
		// getTextSize() returns pixels, so the size is applied as PX; applying it as SP would
		// scale it a second time.
		cloned.setTextSize(TypedValue.COMPLEX_UNIT_PX, original.getTextSize());

		return cloned;
	}

	private static RelativeLayout.LayoutParams getLayoutParams(int width,
			int height, int[] location) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, height);

		// A view that has not been laid out reports 0x0, so the size falls back to 48x48 px.
		if (width + height == 0) {
			layoutParams = new RelativeLayout.LayoutParams(48, 48);
		}

		// The window location is used only when both coordinates are non-zero with the same sign;
		// (0, 150) or (-5, 40) falls back to 200,200.
		if (location[0] * location[1] > 0) {
			layoutParams.setMargins(location[0], location[1], 0, 0);
		} else {
			layoutParams.setMargins(200, 200, 0, 0);
		}

		return layoutParams;
	}
}
