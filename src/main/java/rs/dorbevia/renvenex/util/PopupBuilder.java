/*
 * Builds a PopupWindow that shows a remote image on a black layout, with a fallback image and a
 * close button. showPopup then displays it only some of the time. Tapping the layout or the image
 * opens url through the activity and dismisses the popup. Tapping the close button only dismisses
 * it.
 */
package rs.dorbevia.renvenex.util;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import java.util.Random;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;

public class PopupBuilder {
	public static PopupWindow getImagePopup(final BaseActivity activity,
			int w, int h, final String url, String imgUrl,
			int defaultImageRes, int closeBtnRes, int closeBtnWidth,
			int closeBtnHeight, int closeBtnMargin) {
		RelativeLayout contentView = new RelativeLayout(activity);
		contentView
				.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
		contentView.setBackgroundColor(activity.getResources().getColor(
				R.color.default_black));
		// The layout takes clicks, so taps on the image, which is not clickable by default, reach
		// the listener set on the content view below.
		contentView.setClickable(true);

		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		// if an error occurs shows default image
		imageView.setImageResource(defaultImageRes);
		// FIT_XY stretches the image to fill the popup and ignores its aspect ratio.
		imageView.setScaleType(ScaleType.FIT_XY);
		// load remote image over the default one
		Picasso.with(activity).load(imgUrl).into(imageView);
		contentView.addView(imageView);

		ImageView closeBtn = new ImageView(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				closeBtnWidth, closeBtnHeight);
		params.setMargins(closeBtnMargin, closeBtnMargin, closeBtnMargin, closeBtnMargin);
		// Pins the close button to the top-right corner, inset by closeBtnMargin on every side.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeBtn.setLayoutParams(params);
		closeBtn.setImageResource(closeBtnRes);
		closeBtn.setScaleType(ScaleType.FIT_XY);
		contentView.addView(closeBtn);
		// w and h set the popup size in pixels, and the content's FILL_PARENT params make it cover
		// the whole popup.
		final PopupWindow popup = new PopupWindow(contentView, w, h);

		// The close button has its own listener, so its taps do not reach this handler and never
		// open the url.
		popup.getContentView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				activity.startNewActivity(intent);

				// The popup is dismissed after the view intent is handed to the activity.
				popup.dismiss();
			}
		});

		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popup.dismiss();
			}
		});
		return popup;
	}

	public static void showPopup(PopupWindow popup, View anchor, int odds) {
		Random rand = new Random();
		int randVal = rand.nextInt(100);

		// odds works as a percentage. randVal is 0 to 99, so odds 30 shows the popup for 30 of the
		// 100 values. Odds of 0 or less never show it, and 100 or more always do.
		if (odds > randVal) {
			popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		}

	}
}
