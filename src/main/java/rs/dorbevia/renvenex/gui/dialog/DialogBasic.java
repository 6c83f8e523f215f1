package rs.dorbevia.renvenex.gui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.widget.DialogButton;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

/**
 * Common dialog frame: title, close icon, up to three footer buttons and an injected content
 * layout. The view fields stay null until initializeDialog runs.
 */
public class DialogBasic {

	protected RelativeLayout contentHolder;				// This is the parent view
	protected FontTextView dialogTitle;				// Dialog title
	protected ImageView closeButton;					// Dialog close button
	protected DialogButton leftButton;					// First button
	protected DialogButton rightButton;					// Second button
	protected DialogButton centerButton;				// Third button
	protected DialogButton closeButtonInvisible;		// Invisible button used for on close listener
	protected ViewGroup dialogContent;					// Dialog secondary content view (injected)

	protected BaseActivity parent;						// Parent activity

	protected View.OnClickListener onBack;

	/**
	 * Nothing is inflated here. A subclass using this constructor must set contentHolder and call
	 * initializeDialog before any other method touches the views.
	 */
	public DialogBasic(BaseActivity baseActivity) {
		parent = baseActivity;
	}

	public DialogBasic(BaseActivity baseActivity, int dialogLayout) {
		parent = baseActivity;
		// Dialog holder view is common for all dialogs. It is parent for title, bottom buttons and close buttons
		// and dialog content is injected given parameter.
		contentHolder = (RelativeLayout) parent.getLayoutInflater().inflate(R.layout.dialog_basic_version_2,
				null);
		initializeDialog(dialogLayout);
	}

	/**
	 * Each lookup assumes the frame layout defines that id. A missing id ends in a
	 * NullPointerException at the cast-and-call that follows.
	 */
	protected void initializeDialog(int contentResource) {
		dialogTitle = (FontTextView) contentHolder.findViewById(R.id.dialog_title);

		leftButton = (DialogButton) contentHolder.findViewById(R.id.dialog_button_left);
		leftButton.setParentDialog(this);

		rightButton = (DialogButton) contentHolder.findViewById(R.id.dialog_button_right);
		rightButton.setParentDialog(this);

		centerButton = (DialogButton) contentHolder.findViewById(R.id.dialog_button_center);
		centerButton.setParentDialog(this);

		// We add a default listener to close button to close the dialog.
        closeButton = (ImageView) contentHolder.findViewById(R.id.close_btn);
        closeButtonInvisible = (DialogButton) contentHolder.findViewById(R.id.close_button);
        closeButtonInvisible.setParentDialog(this);

		// The visible icon only forwards to the hidden button. Whatever addCloseButtonListener
		// installed runs first, then the click sound plays.
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				closeButtonInvisible.performClick();
				parent.getApp().getSoundManager().playClick();
			}
		});

        // Back handling is kept apart from the close button, so replacing the close listener still
        // leaves back closing the dialog.
        onBack = new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Listener for close button and back button. It closes the current dialog and opens next in
                // the queue.
                close();
            }
        };
        addCloseButtonListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                close();
            }
        });

		// We set this view to clickable to lock all touches on views under this view
		contentHolder.setClickable(true);

		// Inject dialog content
		LayoutInflater inflater = parent.getLayoutInflater();
		RelativeLayout contentLayout = (RelativeLayout) contentHolder.findViewById(R.id.dialog_content);
		// Note: view is automatically added to content holder after inflating
		dialogContent = (ViewGroup) inflater.inflate(contentResource, contentLayout, true);
	}

	public void setTitle(String title) {
		
		dialogTitle.setText(title);
	}

	public void setTitle(int id) {

		dialogTitle.setText(parent.getResources().getString(id));
	}

	protected View getDialogContent() {

		return dialogContent;
	}
	
	/**
	 * Make close button disabled and not visible (for dialogs without close button)
	 */
	public void hideCloseButton() {
		
		// INVISIBLE keeps the icon's space in the layout, and disabling it also blocks clicks
		// while it is hidden.
		closeButton.setEnabled(false);
		closeButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Make close button enabled and visible
	 */
	protected void showCloseButton() {

        closeButton.setEnabled(true);
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * This replaces the listener, so the default close listener set in initializeDialog is
     * dropped.
     */
    public void addCloseButtonListener(View.OnClickListener onClick) {

        closeButtonInvisible.setOnClickListener(onClick);
    }

    public void setOnBackListener(View.OnClickListener onClick) {

        this.onBack = onClick;
    }

    public void setOnBackExit() {

        setOnBackListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                parent.exitApplication();
            }
        });
    }

    public void addLeftButton(String text, OnClickListener onClick) {

        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(text);
        leftButton.setOnClickListener(onClick);
    }

    public void addLeftButton(int id, OnClickListener onClick) {

        addLeftButton(parent.getResources().getString(id), onClick);
    }

    public void addRightButton(String text, OnClickListener onClick) {

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(text);
        rightButton.setOnClickListener(onClick);
    }

    public void addRightButton(int id, OnClickListener onClick) {

        addRightButton(parent.getResources().getString(id), onClick);
    }

    public void addCenterButton(String text, OnClickListener onClick) {

        centerButton.setVisibility(View.VISIBLE);
        centerButton.setText(text);
        centerButton.setOnClickListener(onClick);
    }

    public void addCenterButton(int id, OnClickListener onClick) {

        addCenterButton(parent.getResources().getString(id), onClick);
    }

    /**
	 * Make the footer small and collapse the footer buttons
	 */
    protected void setFooterSmall() {

        // The new params drop any rules the footer had in XML except BELOW dialog_content.
        View footer = contentHolder.findViewById(R.id.dialog_footer);
        RelativeLayout.LayoutParams fparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) footer.getContext().getResources().getDimension(R.dimen.dialog_footer_small_height));
        fparams.addRule(RelativeLayout.BELOW, R.id.dialog_content);
        fparams.setMargins(0, 0, 0, 0);
        footer.setLayoutParams(fparams);

        // One 0x0 params object is shared by the aligner and all three buttons to collapse them. A
        // later change to it affects all four.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        params.setMargins(0, 0, 0, 0);

        View dialogButtonAligner = contentHolder.findViewById(R.id.dialog_button_aligner);
        dialogButtonAligner.setLayoutParams(params);

        View dialogButtonLeft = contentHolder.findViewById(R.id.dialog_button_left);
        dialogButtonLeft.setLayoutParams(params);

        View dialogButtonRight = contentHolder.findViewById(R.id.dialog_button_right);
        dialogButtonRight.setLayoutParams(params);

        View dialogButtonCenter = contentHolder.findViewById(R.id.dialog_button_center);
        dialogButtonCenter.setLayoutParams(params);
    }

	public View getContentHolder() {

		return contentHolder;
	}

	public void close() {

	    // The overlay and the active dialog are removed first. Only then is the next queued dialog
	    // shown.
	    parent.closeDialogOverLayout();
        parent.closeActiveDialogIfShown();
        parent.showNextDialog();
    }

    public void onBackPressed() {

        // A null listener makes back do nothing. The hidden close button is passed in as the
        // clicked view.
        if (onBack != null)
            onBack.onClick(closeButtonInvisible);
    }

    public void onShow(BaseActivity activity) {

        // Some dialogs can override this method to do extra work when they are shown
    }
}
