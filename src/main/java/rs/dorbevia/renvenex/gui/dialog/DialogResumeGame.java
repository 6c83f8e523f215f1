/*
 * Dialog offering to resume a game, with a countdown that closes it when time runs out. The
 * constructor wires the resume button and the message text, then starts the timer. close also
 * cancels the timer, so it stops ticking once the dialog is gone.
 */
package rs.dorbevia.renvenex.gui.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.BaseActivity;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.TimeoutHandlerIF;
import rs.dorbevia.renvenex.TimerHandlerIF;
import rs.dorbevia.renvenex.gui.games.GameTimer;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class DialogResumeGame extends DialogBasic {
	
	private GameTimer timer;
	private FontTextView timerText;
	private String left;
	
	public DialogResumeGame(BaseActivity parent, String text, View.OnClickListener onClick, int timeoutInMins) {
		super(parent, R.layout.dialog_resume_game);
		timer = new GameTimer();
		RelativeLayout resumeGame = (RelativeLayout)contentHolder.findViewById(R.id.resume_game_btn);
		resumeGame.setOnClickListener(onClick);
		FontTextView content = (FontTextView)contentHolder.findViewById(R.id.content_text);
		content.setText(text);
		timerText = (FontTextView)contentHolder.findViewById(R.id.time_left_text);
		left = parent.getResources().getString(R.string.time_left);
		// Minutes are converted to milliseconds in int arithmetic, so timeouts above 35791 minutes
		// overflow.
		startTimer(60000 * timeoutInMins, new TimeoutHandlerIF() {
			@Override
			public void onTimeout() {
				close();
			}
		});
	}
	
	@Override
	public void close() {
		super.close();
		timer.cancel();
	}
	
	public void startTimer(int millis, final TimeoutHandlerIF timeoutHandler) {
		timerText.setText(millis / 60000 + " : " + (millis - ((millis / 60000)*60000)));
		timer.startTimer(millis, new TimerHandlerIF() {
			@Override
			public void onTimeout() {
				// Closes the dialog before running the optional handler; with a null handler it
				// only closes.
				close();
				if(timeoutHandler != null)
					timeoutHandler.timeout();
			}
			
			@Override
			public void onTick(long millis) {
				// Splits the remaining time into whole minutes and seconds and pads seconds to two
				// digits; e.g. 125000 ms shows as 2 m  05 s after the label.
				long min = millis / 60000;
				long sec = (millis-(min*60000))/1000;
				timerText.setText(left + ": " + min + " m  " + ((sec<10) ? "0" : "") + sec + " s");
			}
		});
	}
}
