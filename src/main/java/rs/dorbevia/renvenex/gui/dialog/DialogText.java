/*
 * Wraps DialogBasic around the dialog_text layout: the constructor binds its single FontTextView
 * and sets the title, and the remaining methods change that view's text or switch it between two
 * dimension-resource sizes.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.util.TypedValue;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class DialogText extends DialogBasic {
    private FontTextView textView;

    public DialogText(BaseActivity activity, String title) {
        super(activity, R.layout.dialog_text);
        textView = (FontTextView) getDialogContent().findViewById(R.id.dialog_info_text);
        setTitle(title);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int text) {
        // Resolves the string resource id through the parent activity's resources before setting
        // it.
        textView.setText(parent.getResources().getString(text));
    }

    public void setLargeTextSize() {
        // getDimension returns pixels already scaled for the screen, so the size is passed as
        // COMPLEX_UNIT_PX to avoid scaling it twice; the int cast drops any fraction, e.g. 22.5
        // becomes 22.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (parent.getResources().getDimension(R.dimen.dialog_large_text_size)));
    }

    public void setSmallTextSize() {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (parent.getResources().getDimension(R.dimen.dialog_small_text_size)));
    }
}
