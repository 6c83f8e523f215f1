/*
 * Builds IconButton and TextIconButton in code under Robolectric to check that enabled state and
 * text reach their inner views. It also checks that a TextIconButton given a text attribute but no
 * size gets the normal text size.
 */
package rs.dorbevia.renvenex.gui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rs.dorbevia.renvenex.R;

@RunWith(RobolectricTestRunner.class)
public class ButtonsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void buttonsMadeInCodeTakeTextListenersAndEnabled() {
		IconButton icon = new IconButton(context);
		icon.setOnClickListener(v -> { });
		icon.setEnabled(false);
		// Disabling the outer button also disables its inner button.
		assertFalse(icon.findViewById(R.id.inner_btn).isEnabled());
		TextIconButton text = new TextIconButton(context);
		text.setText("Play");
		assertEquals("Play", ((TextView) text.findViewById(R.id.button_label)).getText().toString());
	}

	@Test
	public void aTextIconButtonWithoutATextSizeHasTheNormalOne() {
		// The attribute set gives only a text, so the label's size comes from the button's
		// default.
		TextIconButton button = new TextIconButton(context, Robolectric.buildAttributeSet().addAttribute(R.attr.text, "Play").build());
		TextView label = button.findViewById(R.id.button_label);
		// The sizes may differ by up to half a pixel.
		assertEquals(context.getResources().getDimension(R.dimen.text_size_normal), label.getTextSize(), 0.5f);
	}
}
