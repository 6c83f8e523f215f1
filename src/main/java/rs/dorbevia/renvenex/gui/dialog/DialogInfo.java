/*
 * Simple message dialog with a chosen icon and one text view whose text and size callers set after
 * construction; setLargeDialog makes it a quarter taller.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class DialogInfo extends DialogBasic {
	
	/**
	 * Drawable ids for the icon argument; the update-version type reuses the info icon.
	 */
	public static int IconTypeInfo = R.drawable.dialog_icon_info;
	public static int IconTypeLoginProblem = R.drawable.dialog_icon_login_problem;
	public static int IconTypeUpdateVersion = R.drawable.dialog_icon_info;
	public static int IconTypeEqualScore = R.drawable.dialog_icon_equal_score;
	
	private FontTextView textView;
	
	public DialogInfo(BaseActivity parent, int iconResource) {
		super(parent, R.layout.dialog_info);
		ImageView icon = (ImageView)getDialogContent().findViewById(R.id.dialog_info_icon);
		icon.setBackgroundResource(iconResource);
		textView = (FontTextView)getDialogContent().findViewById(R.id.dialog_info_text);
	}
	
	public void setText(String text){
		textView.setText(text);
	}
	
	public void setText(int textResource){
		textView.setText(parent.getResources().getString(textResource));
	}
	
	/**
	 * The value is passed as the format argument of the string resource.
	 */
	public void setText(int textResource, int value){
		textView.setText(parent.getResources().getString(textResource,value));
	}
	
	public void setLargeDialog(){
		ViewGroup.LayoutParams params = dialogContent.getLayoutParams();
		// The compound assignment casts back to int, so 300 becomes 375 and 301 becomes 376; both
		// the content and its inner container grow this way.
		params.height *= 1.25;
		params = dialogContent.findViewById(R.id.dialog_info_container).getLayoutParams();
		params.height *= 1.25;
	}
	
	public void setTextSize(float textSize){
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
}
