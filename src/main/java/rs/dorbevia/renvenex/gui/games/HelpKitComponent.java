/*
 * A RelativeLayout that shows a help kit's description, the player's total of it and a picture of
 * its price. Both constructors inflate the layout, look up the three child views and then register
 * a StorageContent handler. Events reach that handler only through pushEvent, which hands them to
 * the shared MessageListener, and only after setAsListener has registered this view with the
 * player controller. On each storage update the total is refreshed from the help kit item whose
 * itemId is 0.
 */
package rs.dorbevia.renvenex.gui.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.communication.MessageListener;
import rs.dorbevia.renvenex.communication.MessageListenerIF;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.player.reward.message.Reward;
import rs.renvenex.player.store.Item;
import rs.renvenex.player.store.message.StorageContent;

public class HelpKitComponent extends RelativeLayout implements MessageListenerIF {

	/**
	 * Indexed by count - 1, so only counts 1 to 5 are valid; 0 or 6 throws
	 * ArrayIndexOutOfBoundsException in setInfo and setPrice.
	 */
	private static final int[] priceImageRes = new int[] {
		R.drawable.help_kit_text_1,
		R.drawable.help_kit_text_2,
		R.drawable.help_kit_text_3,
		R.drawable.help_kit_text_4,
		R.drawable.help_kit_text_5,
	};

	private FontTextView infoText;
	private FontTextView totalCount;
	private ImageView priceCountImage;
	private boolean isActive;
	protected MessageListener listener = new MessageListener();

	public HelpKitComponent(Context context) {
		super(context);
		initialize();
		// Handlers are registered after initialize, so the child views already exist when a
		// StorageContent event reaches updateCount.
		buildHandlers();
	}

	public HelpKitComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		buildHandlers();
	}

	/**
	 * A subclass may inflate a different layout, but it must still hold the three ids looked up in
	 * initialize, or those fields stay null.
	 */
	protected void inflateComponentResource() {
		inflate(getContext(), R.layout.help_kit, this);
	}

	private void initialize() {
		inflateComponentResource();
		infoText = (FontTextView) findViewById(R.id.help_kit_text);
		totalCount = (FontTextView) findViewById(R.id.help_kit_total);
		priceCountImage = (ImageView) findViewById(R.id.help_kit_price_image);
	}

	public void setInfo(String desc, int count, int total) {
		infoText.setText(desc);
		totalCount.setText("" + total);
		// For example count 3 selects index 2, help_kit_text_3.
		priceCountImage.setImageResource(priceImageRes[count - 1]);
	}

	public void updateCount(int total) {
		totalCount.setText("" + total);
	}

	public void setPrice(int count) {
		priceCountImage.setImageResource(priceImageRes[count - 1]);
	}

	/**
	 * The price image is made INVISIBLE rather than GONE, so it keeps its space and the layout
	 * does not shift when toggled.
	 */
	public void setActive(boolean enabled) {
		isActive = enabled;
		totalCount.setTextColor(getResources().getColor(enabled ? R.color.help_kit_total_enabled : R.color.help_kit_total_disabled));
		priceCountImage.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
		setEnabled(enabled);
	}

	public boolean isActive() {
		return isActive;
	}

	protected final void registerHandler(Class<? extends ServerEvent> event, MessageHandler<?> handler) {
		listener.registerHandler(event, handler);
	}

	@Override
	public void pushEvent(ServerEvent event) {
		listener.pushEvent(event);
	}

	protected void buildHandlers() {
		registerHandler(StorageContent.class, new MessageHandler<StorageContent>() {
			@Override
			public void onMessage(StorageContent event) {
				// Every matching item overwrites the total, so the last match wins; with no match
				// the shown total stays as it was.
				for(Item item : event.storage) {
					if(item.description.groupId == Reward.TypeHelpKit && item.description.itemId == 0) {
						updateCount(item.count);
					}
				}
			}
		});
	}

	public void setAsListener(BaseActivity activity) {
		activity.getApp().getPlayerController().registerListener(this);
	}
}
