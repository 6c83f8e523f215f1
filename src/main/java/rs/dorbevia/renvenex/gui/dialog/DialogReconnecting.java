/*
 * Full-screen, see-through dialog for the reconnect state: the header is hidden, the content
 * background is removed, there are no margins and no close button, and back is set to exit.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;

public class DialogReconnecting extends DialogBasic {
	
	public DialogReconnecting(BaseActivity parent) {
		super(parent, R.layout.dialog_reconnecting);
		// INVISIBLE rather than GONE keeps the header's space in the layout.
		contentHolder.findViewById(R.id.dialog_header).setVisibility(View.INVISIBLE);
		contentHolder.findViewById(R.id.content_container).setBackgroundResource(0);
		RelativeLayout dialog = (RelativeLayout)contentHolder.findViewById(R.id.dialog);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		params.setMargins(0, 0, 0, 0);
		dialog.setLayoutParams(params);
		// Alpha 00 makes the dialog background fully transparent.
		dialog.setBackgroundColor(Color.parseColor("#00000000"));
		hideCloseButton();
		setOnBackExit();
	}

}
