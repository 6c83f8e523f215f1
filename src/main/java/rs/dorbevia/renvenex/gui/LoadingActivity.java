/*
 * Runs the start screen. On first resume it either plays an intro animation and then tries auto
 * login, or, when started after a logout, goes straight to the facebook and guest login buttons.
 * While a login runs, the buttons are hidden behind a progress spinner. On success it opens the
 * lobby, and on a refused or failed connection it hides everything and shows a dialog. A one-shot
 * global layout listener passes the root size to the dimension manager once layout is done.
 */
package rs.dorbevia.renvenex.gui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.login.widget.LoginButton;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.UserPreferences;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.SequenceAnimator;
import rs.dorbevia.renvenex.gui.animation.ViewAnimator;
import rs.dorbevia.renvenex.gui.lobby.LobbyActivity;
import rs.renvenex.communication.message.SignInCompleted;

public class LoadingActivity extends BaseActivity {
	private View loadingProgressBackground;
	private ProgressBar loadingProgressBar;
	private ImageView fbLoginImage;
	private ImageView guestLoginImage;
	private LoginButton loginButton;
	private Bundle saved;
	private ImageView dorbeviaBlueLight;
	private boolean resumedOnce;
	private RelativeLayout dorbeviaContainer;
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;  
	
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.loading_activity);
        this.setRootViewGroup((ViewGroup)this.findViewById(R.id.loading_container));
        
        this.getApp().onLoadingDone(this);
        
        loginButton = new LoginButton(this);
        // Extras are kept for the logout check and auto login on first resume.
        saved = getIntent().getExtras();
        fbLoginImage = (ImageView)this.findViewById(R.id.login_facebook_btn);
        fbLoginImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the buttons for the spinner first, so a second tap cannot start another
				// login.
				showLoading();
				getApp().getSoundManager().playClick();
				// Passes the extras the activity was started with on to the facebook login.
				getApp().getLoginManager().loginAsFacebook(LoadingActivity.this, getIntent().getExtras());
			}
		});
        
        guestLoginImage =  (ImageView)this.findViewById(R.id.login_guest_btn);
        guestLoginImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				getApp().getSoundManager().playClick();
				getApp().getLoginManager().loginAsGuest(LoadingActivity.this);
			}
		});
        
        dorbeviaContainer = (RelativeLayout)this.findViewById(R.id.dorbevia_container);
        dorbeviaBlueLight = (ImageView)this.findViewById(R.id.blue_light);
        ((GradientDrawable)dorbeviaBlueLight.getDrawable()).setGradientRadius(this.getResources().getDimension(R.dimen.dorbevia_light_radius));
        
        loadingProgressBar = (ProgressBar)this.findViewById(R.id.loading_progress_bar);
        // Tints the spinner drawable with the loading color via SRC_IN, keeping its shape but
        // replacing its colors.
        loadingProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.loading_progress_color), PorterDuff.Mode.SRC_IN);
        loadingProgressBackground = this.findViewById(R.id.progress_bar_background);
        
        
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// Removes itself first so the sizes are computed only on the first layout pass,
				// not on every later one.
				LoadingActivity.this.removeGlobalListener();
				int rootWidth = LoadingActivity.this.findViewById(R.id.loading_container).getWidth();
				int rootHeight = LoadingActivity.this.findViewById(R.id.loading_container).getHeight();
				LoadingActivity.this.getApp().getDimensionManager().calculateAll(LoadingActivity.this, rootWidth, rootHeight);
			}
		};
        dorbeviaContainer.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        // False until the first onResume, which sets it so the intro runs once per creation.
        resumedOnce = false;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		if (!resumedOnce) {
			resumedOnce = true;
			// A logout extra skips the intro: the logo is hidden and the login buttons shown at
			// once.
			if (saved != null && saved.getBoolean("logout")) {
    			dorbeviaContainer.setVisibility(RelativeLayout.INVISIBLE);
    			showOptions();
    		} else {
    			// Scales the light from 1 to 0.75 around its center over 1500 ms, then reverses
    			// once, so it shrinks and grows back in 3000 ms.
    			ScaleAnimation zoom = new ScaleAnimation(1f, 0.75f, 1, 0.75f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    			zoom.setDuration(1500);
    			zoom.setRepeatMode(ScaleAnimation.REVERSE);
    			zoom.setRepeatCount(1);
    			
    			SequenceAnimator seq = new SequenceAnimator();
    			seq.addAnimator(new ViewAnimator(dorbeviaBlueLight, zoom, false));
    			// Fades the logo container from full to zero opacity over 400 ms.
    			seq.addAnimator(new ViewAnimator(dorbeviaContainer, new AlphaAnimation(1, 0), 400, false));
    			seq.addAnimationListener(new EndAnimationListener() {
    				
    				@Override
    				public void onAnimationEnd(Animation animation) {
    					// Hides the container once the animations end and only then begins login.
    					dorbeviaContainer.setVisibility(RelativeLayout.INVISIBLE);
    					startLogin();
    				}
    			});
    			seq.play();
    		}
		}
	}
	
	/**
	 * Shows the spinner when auto login has started and the login buttons when it could not.
	 */
	private void startLogin() {
		if (!this.getApp().getLoginManager().tryAutoLogin(LoadingActivity.this, saved)) {
        	showOptions();
        } else {
        	showLoading();
        }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * showLoading, showOptions and showNone set the same four views: the first shows only the
	 * spinner with its background, the second only the two login buttons, the third none of them.
	 */
	public void showLoading() {
		guestLoginImage.setVisibility(ImageView.INVISIBLE);
		fbLoginImage.setVisibility(ImageView.INVISIBLE);
		loadingProgressBar.setVisibility(ProgressBar.VISIBLE);
		loadingProgressBackground.setVisibility(View.VISIBLE);
	}
	
	public void showOptions() {
		guestLoginImage.setVisibility(ImageView.VISIBLE);
		fbLoginImage.setVisibility(ImageView.VISIBLE);
		loadingProgressBar.setVisibility(ProgressBar.INVISIBLE);
		loadingProgressBackground.setVisibility(View.INVISIBLE);
	}
	
	public void showNone() {
		guestLoginImage.setVisibility(ImageView.INVISIBLE);
		fbLoginImage.setVisibility(ImageView.INVISIBLE);
		loadingProgressBar.setVisibility(ProgressBar.INVISIBLE);
		loadingProgressBackground.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Also exits the application after the normal back handling.
		this.exitApplication();
	}

	@Override
	public void onAuthenticationDone() {
		super.onAuthenticationDone();
		// The lobby is told to play intro music and that it came from this screen.
		Bundle bundle = new Bundle();
		bundle.putBoolean("intro_music", true);
		bundle.putBoolean("from_loading", true);
		Intent intent = new Intent(this, LobbyActivity.class);
		intent.putExtras(bundle);
		this.startActivityWithNoTransition(intent);
	}
	
	@Override
	public void onInitConnectionFail(int connectionErrorType) {
		// Hides buttons and spinner before the base class handles the failure.
		this.showNone();
		super.onInitConnectionFail(connectionErrorType);
	}
	
	@Override
	public void onRefusedConnection(int messageType) {
		this.showNone();
		// An outdated client gets a dialog whose OK opens the store page built from the market URI
		// string plus this package name and closes this screen.
		if (messageType == SignInCompleted.UnsupportedClientVersion) {
			View.OnClickListener onOk = new View.OnClickListener(){
	            @Override
	            public void onClick(View v) { 
	            	getApp().getSoundManager().playClick();
	            	Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.market_uri) + getPackageName()));
	            	startActivity(goToMarket);
	            	finish();
	            }};
	        this.showDialogPreemptive(this.getApp().getDialogBuilder().buildUnsupportedClientVersion(LoadingActivity.this, onOk));
		} else {
			// Any other refusal clears the active login type and the saved server address and port
			// before showing the refusal dialog.
			this.getApp().getUserPreferences().setActiveLoginType(UserPreferences.TypeNoLogin);
			this.getApp().getUserPreferences().resetServerIpAndPort();
			this.showDialogPreemptive(this.getApp().getDialogBuilder().buildServerRefusedConnection(LoadingActivity.this, messageType));
		}
	}
	
	@Override
	public void onConnectionBreak() {
		
	}
	
	@Override
	public Boolean supportPayment() {
		// Payments are not offered on this screen.
		return false;
	}
	
	@SuppressLint("NewApi")
	public void removeGlobalListener() {
		ViewTreeObserver vObserver = dorbeviaContainer.getViewTreeObserver();
		// Removing from an observer that is no longer alive would throw, so it is skipped then.
		if (vObserver.isAlive()) {
			// Before Jelly Bean only the older removeGlobalOnLayoutListener name exists.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				vObserver.removeGlobalOnLayoutListener(this.onGlobalLayoutListener);
			} else {
				vObserver.removeOnGlobalLayoutListener(this.onGlobalLayoutListener);
			}
		}
	}
	
}
