package rs.dorbevia.renvenex.gui.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Translation along a quadratic Bezier curve from (fromX, fromY) to (toX, toY), bent towards the
 * control point (ctrlX, ctrlY). All values are pixel offsets from the view's own position.
 * 
 */
public class BezierTranslateAnimation extends Animation {

	private final float fromX, toX, fromY, toY, ctrlX, ctrlY;

	public BezierTranslateAnimation(float fromX, float toX, float fromY, float toY, float ctrlX, float ctrlY) {
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
		this.ctrlX = ctrlX;
		this.ctrlY = ctrlY;
	}

	@Override
	protected void applyTransformation(float t, Transformation transformation) {
		float u = 1 - t;
		float x = u * u * fromX + 2 * u * t * ctrlX + t * t * toX;
		float y = u * u * fromY + 2 * u * t * ctrlY + t * t * toY;
		transformation.getMatrix().setTranslate(x, y);
	}
}
