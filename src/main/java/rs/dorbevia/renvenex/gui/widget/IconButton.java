/*
 * Builds a clickable icon button from XML attributes: an icon resource, plus a buttonless flag
 * that picks which of two layouts is inflated into this view. The enabled state and click
 * listeners set on the outer view are passed on to the inner button view as well.
 */
package rs.dorbevia.renvenex.gui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.R;

/**
 * Button displaying an icon, optionally without the button look.
 * 
 * 
 */
public class IconButton extends RelativeLayout {

	protected ImageView iconImage;
	protected ImageView innerBtn;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context in which button is found.
	 * @param attrs
	 *            XML attributes.
	 */
	public IconButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.IconButton, 0, 0);
		int imageResource = a.getResourceId(R.styleable.IconButton_icon, 0);

		boolean buttonless = a.getBoolean(R.styleable.IconButton_buttonless, false);

		a.recycle();

		// Either layout must hold views with ids icon_image and inner_btn, since the lookups below
		// dereference both.
		if (buttonless) {
			View.inflate(context, R.layout.icon_button_buttonless, this);
		} else {
			View.inflate(context, R.layout.icon_button, this);
		}
		iconImage = (ImageView) findViewById(R.id.icon_image);
		iconImage.setImageResource(imageResource);
		innerBtn = (ImageView) findViewById(R.id.inner_btn);

		setClickable(true);
		innerBtn.setClickable(true);
	}

	public IconButton(Context context) {
		this(context, null);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		innerBtn.setEnabled(enabled);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		// The inner view is itself clickable, so it needs the listener too for its taps to reach
		// the caller.
		innerBtn.setOnClickListener(l);
	}
}
