/*
 * Runs one round of the puzzle word game on screen: the player builds a word from twelve letter
 * buttons, and server messages move the round from one phase to the next. StartGameIntro shows the
 * intro, StartChoosingLetters runs a scramble animation, and StartSolving writes the real letters
 * and enables input under a timeout that submits the word. Each tap appends a label to myWord and
 * pushes the button index onto currentSolution. A debounced timer then sends CheckWord, and
 * WordStatus shows the result for that word. Confirm or the timeout sends SolutionProvided; later
 * result, ack and overview messages lock the controls, and PuzzleBonus drives the bonus counter.
 */
package rs.dorbevia.renvenex.gui.games.puzzle;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimerTask;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.TimeoutHandlerIF;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.AnimationExecutor;
import rs.dorbevia.renvenex.gui.animation.StartAnimationListener;
import rs.dorbevia.renvenex.gui.games.GameActivity;
import rs.dorbevia.renvenex.gui.games.GameView;
import rs.dorbevia.renvenex.gui.games.LetterButton;
import rs.dorbevia.renvenex.gui.games.Scoreboard;
import rs.dorbevia.renvenex.gui.games.StatusBar;
import rs.dorbevia.renvenex.gui.games.TimerBar;
import rs.dorbevia.renvenex.gui.games.TransitionView;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.dorbevia.renvenex.util.LocaleManager;
import rs.renvenex.communication.message.StartGameIntro;
import rs.renvenex.games.puzzle.message.CheckWord;
import rs.renvenex.games.puzzle.message.PuzzleBonus;
import rs.renvenex.games.puzzle.message.PuzzleOverview;
import rs.renvenex.games.puzzle.message.SolutionAck;
import rs.renvenex.games.puzzle.message.SolutionProvided;
import rs.renvenex.games.puzzle.message.SolutionResult;
import rs.renvenex.games.puzzle.message.StartChoosingLetters;
import rs.renvenex.games.puzzle.message.StartSolving;
import rs.renvenex.games.puzzle.message.WordStatus;

/**
 * Main view class for all modes of this game.
 */
public class PuzzleView extends GameView 
{
	/**
	 * Starting bonus value.
	 */
	private static final int BonusMax = 8;

	/**
	 * Letter buttons.
	 */
	private LetterButton[] letterBtn = new LetterButton[12];
	
	/**
	 * Text field for displaying current word.
	 */
	private FontTextView myWord;	
	/**
	 * Button for confirming submitted solution.
	 */
	private FontTextView confirmButton;
	/**
	 * Button for removing letters done to word.
	 */
	private ImageView backspaceBtn;
	
	/**
	 * Status label for validated word.
	 */
	private FontTextView wordStatus;
	/**
	 * Progress bar used for validation feedback.
	 */
	private ProgressBar wordCheckProgress;
	/**
	 * Status image.
	 */
	private ImageView wordStatusImage;
		
	/**
	 * Timer that activates validation.
	 */
	private TimerTask checkWordTask;
	
	/**
	 * Keeps indices of current solution letters for erase purposes.
	 */
	private ArrayList<Integer> currentSolution = new ArrayList<Integer>();
	
	/**
	 * Animation that scrambles button letters.
	 */
	private AbstractAnimator scrambleLetters;
	
	/**
	 * Layout that holds bonus elements. Can be shown or hidden.
	 */
	private RelativeLayout puzzleBonusHolder;
	
	/**
	 * Text view that displays bonus value.
	 */
	private FontTextView puzzleBonusVal;
	
	/**
	 * Watches whether bonus is active or not.
	 */
	private boolean bonusActive = true;
	
	/**
	 * Bonus current value.
	 */
	private int currentBonus = BonusMax;


	/**
	 * Timeout handler for confirm button pressing. This can be called either when user presses button or through timer.
	 */
	private TimeoutHandlerIF confirmTimeout;
	
	
	/**
	 * Animation executor for bonus decremental animation.
	 */
	private AnimationExecutor decrementAnimationExecutor;
	
	/**
	 * Constructor.
	 */
	public PuzzleView(GameActivity context, Scoreboard _scoreBoard, StatusBar _statusBar, TimerBar _timerBar) 
	{
		super(context, _scoreBoard, _statusBar, _timerBar);
		
		// The layout must be inflated into this view before initViews, because every findViewById
		// lookup there depends on it.
		inflate(context, R.layout.puzzle_view, this);
		
		gameInnerContainer = (ViewGroup) this.findViewById(R.id.main_game_container);
		
		// The intro view is added after the layout is inflated, so it is the last child of this
		// view.
		gameIntro = new TransitionView(context);
		gameIntro.setData(PUZZLE);
		addView(gameIntro);
		
		initViews(context);
		
		// This executor is separate from the shared animationExecutor, so cancelling a queued
		// bonus decrement leaves point animations untouched.
		decrementAnimationExecutor = new AnimationExecutor("DecrementAnimExecutor", getApp());
	}
	
	/**
	 * Schedules word validation.
	 */
	private void checkWordDelayed() {
		// Cancelling first keeps at most one check pending, so every call restarts the 2000 ms
		// delay. For example, taps at 0 ms and 1500 ms send one CheckWord at about 3500 ms.
		cancelCheckingWord();
		checkWordTask = new TimerTask() {
			
			@Override
			public void run() {
				// checkWord reads myWord only when the task fires, so the word sent is the one on
				// screen at that moment, not at scheduling time.
				checkWord();
			}
		};
		getApp().getGlobalTimer().schedule(checkWordTask, 2000);
	}	
	
	/**
	 * Cancels word validation.
	 */
	private void cancelCheckingWord() {
		// The null check makes repeated calls harmless, and clearing the field lets the next call
		// skip the cancel.
		if (checkWordTask != null) {
			checkWordTask.cancel();
			checkWordTask = null;
		}
	}
	
	/**
	 * Finds all required views and assigns top-level onclick handlers.
	 */
	private void initViews(GameActivity context) {

		myWord  = (FontTextView) this.findViewById(R.id.puzzle_edit_field);

		confirmButton  = (FontTextView) this.findViewById(R.id.check_button);
		backspaceBtn = (ImageView) this.findViewById(R.id.backspace_btn);
		// Backspace stays disabled until a letter is chosen; the letter click handler in
		// setLetters enables it.
		backspaceBtn.setEnabled(false);
		
		wordCheckProgress = (ProgressBar) this.findViewById(R.id.word_status_progress);
		wordStatus = (FontTextView) this.findViewById(R.id.word_status);
		wordStatusImage = (ImageView) this.findViewById(R.id.word_status_image);
		
		puzzleBonusHolder = (RelativeLayout) this.findViewById(R.id.bonus_holder);
		puzzleBonusVal = (FontTextView) this.findViewById(R.id.puzzle_bonus_val);
		
		letterBtn[0] = (LetterButton) this.findViewById(R.id.letter_btn_1);
		letterBtn[1] = (LetterButton) this.findViewById(R.id.letter_btn_2);
		letterBtn[2] = (LetterButton) this.findViewById(R.id.letter_btn_3);
		letterBtn[3] = (LetterButton) this.findViewById(R.id.letter_btn_4);
		letterBtn[4] = (LetterButton) this.findViewById(R.id.letter_btn_5);
		letterBtn[5] = (LetterButton) this.findViewById(R.id.letter_btn_6);
		letterBtn[6] = (LetterButton) this.findViewById(R.id.letter_btn_7);
		letterBtn[7] = (LetterButton) this.findViewById(R.id.letter_btn_8);
		letterBtn[8] = (LetterButton) this.findViewById(R.id.letter_btn_9);
		letterBtn[9] = (LetterButton) this.findViewById(R.id.letter_btn_10);
		letterBtn[10] = (LetterButton) this.findViewById(R.id.letter_btn_11);
		letterBtn[11] = (LetterButton) this.findViewById(R.id.letter_btn_12);

		gameFinishedMaskContainer = (FrameLayout) findViewById(R.id.game_finished_mask_container);
		
		confirmButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// confirmTimeout is null until the first StartSolving. Cancelling it stops the
				// timer from calling submitSolution a second time after a manual confirm.
				if (confirmTimeout != null) 
				{
					confirmTimeout.cancel();
				}
				submitSolution();
				// No more edits are possible after submitting, so backspace and the word status
				// area are hidden and the timer bar goes quiet.
				backspaceBtn.setVisibility(View.INVISIBLE);
				findViewById(R.id.puzzle_word_status_container).setVisibility(View.INVISIBLE);
				getApp().getSoundManager().playClick();
				timerBar.setSoundsEnabled(false);
			}
		});
		
		
		OnClickListener backspaceShortClick = new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				eraseLetter();
				getApp().getSoundManager().playClick();
			}
		};
		
		// Returning true consumes the long press, so the short click handler does not also remove
		// a letter after the whole word is cleared.
		OnLongClickListener backspaceLongClick = new OnLongClickListener() 
		{
			
			@Override
			public boolean onLongClick(View v) 
			{
				getApp().getSoundManager().playClick();
				eraseAllLetters();
				return true;
			}
		};
		
		backspaceBtn.setOnClickListener(backspaceShortClick);
		backspaceBtn.setOnLongClickListener(backspaceLongClick);

		// All input starts disabled; only the StartSolving handler turns it on.
		setButtonsEnabled(false);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void buildHandlers()
	{
		// The base handlers are registered first, and the puzzle handlers are added after them.
		super.buildHandlers();
		
		registerHandler(StartSolving.class, new MessageHandler<StartSolving>()
		{
			@Override
			public void onMessage(StartSolving event) {
				// A scramble that is still running is stopped before the real letters are written,
				// so it cannot overwrite them.
				if (scrambleLetters != null) 
				{
					scrambleLetters.cancel(AbstractAnimator.END_PLAYING_ANIMATIONS);
				}
				setLetters(event.letters);
				setButtonsEnabled(true);
				// Confirm stays disabled until the first letter is tapped, which prevents
				// submitting an empty word by click.
				confirmButton.setEnabled(false);
				playAnimation(getAnimBuilder().getScaleElementFromCenterAnimator(confirmButton, 275));
				animateEnableGameInteraction();
				// On timeout, this handler submits whatever word has been built. It is kept in a
				// field so the confirm click can cancel it.
				confirmTimeout = new TimeoutHandlerIF() 
				{
					@Override
					public void onTimeout() 
					{
						submitSolution();
					}
				};
				setGameState(getResources().getString(R.string.puzzle_find_word), controller.calculateClientTimeout(event), NO_ACTIVE, confirmTimeout, true);
			}
		});
		
		registerHandler(StartChoosingLetters.class, new MessageHandler<StartChoosingLetters>()
		{
			@Override
			public void onMessage(StartChoosingLetters event)
			{
				animateDisableGameInteraction(false);
				setGameState(R.string.puzzle_choose_letters, controller.calculateClientTimeout(event), false);
				// A new scramble animator is built every round and stored, so that StartSolving
				// can cancel it.
				scrambleLetters = getAnimBuilder().buildScrambleLettersAnimation(letterBtn);
				playAnimation(scrambleLetters);
			}
		});
		
		registerHandler(WordStatus.class, new MessageHandler<WordStatus>()
		{
			@Override
			public void onMessage(WordStatus event) {
				// WordStatus replies meant for other players are ignored.
				if (!event.isForMe()) {
					return;
				}
				// At most 12 codes are accepted, which matches the number of letter buttons.
				if (event.word != null && event.word.length >= 0 && event.word.length <= 12) {
					String checkedWord = LocaleManager.instance().getAlfabet().intArrayToStringWord(event.word).toUpperCase(Locale.getDefault());
					// A reply can arrive after the player has changed the word. If it is for "KA"
					// while the field shows "KAR", nothing changes and the progress indicator
					// stays until the newer check answers.
					if (checkedWord.equals(myWord.getText().toString())) {
						wordStatus.setText(event.isCorrect ? getResources().getString(R.string.word_is_correct) : getResources().getString(R.string.word_is_incorrect));
						wordStatus.setTextColor(ContextCompat.getColor(getContext(), event.isCorrect ? R.color.puzzle_bonus_value_text_color : R.color.word_bonus_holder));
						wordStatus.setVisibility(View.VISIBLE);
						wordCheckProgress.setVisibility(View.INVISIBLE);
						wordStatusImage.setImageResource(event.isCorrect ? R.drawable.word_correct : R.drawable.word_incorrect);
						wordStatusImage.setVisibility(View.VISIBLE);
						// The shown word already has its result, so a still-pending check is
						// dropped.
						cancelCheckingWord();
					}
				}
			}
		});
		
		registerHandler(SolutionResult.class, new MessageHandler<SolutionResult>()
		{
			@Override
			public void onMessage(SolutionResult event)
			{
				// The lock and the win or lose sound apply only to the player who solved. The
				// points animation runs for any result with points above zero.
				if (event.playerSolved == getApp().getPlayerController().getPlayerInfo().getPlayerId()) {
					animateDisableGameInteraction(false);
					setButtonsEnabled(false);
					hideGameButtons();
					playStatusSound(event);
				}
				
				if (event.points > 0) {
					animationExecutor.scheduleAnimation(getPointsAnimator(getMyAddedPointsPosition(), event.points, event.playerSolved));
				}
			}
		});
		
		registerHandler(SolutionAck.class, new MessageHandler<SolutionAck>()
		{
			@Override
			public void onMessage(SolutionAck event)
			{
				if (event.isForMe()) {
					animateDisableGameInteraction(false);
					setButtonsEnabled(false);
					hideGameButtons();
					// The field is replaced with the word the server reports in the ack,
					// uppercased for display.
					myWord.setText(LocaleManager.instance().getAlfabet().intArrayToStringWord(event.word).toUpperCase());
				}
			}
		});
		
		registerHandler(PuzzleBonus.class, new MessageHandler<PuzzleBonus>() 
		{
			@Override
			public void onMessage(PuzzleBonus event) 
			{
				// currentBonus starts at BonusMax (8). The first differing value only reveals the
				// holder with that number, and updates equal to the current value do nothing. Each
				// later value of zero or more animates a -1. For example, 8→7 shows "7", then 6
				// animates and shows "6", and 0 animates and then hides the holder.
				if (event.currentBonus != currentBonus) {
					if (currentBonus == BonusMax) {
						currentBonus = event.currentBonus;
						showBonusHolder();
					}
					else 
					{
						if (event.currentBonus >= 0) {
							currentBonus = event.currentBonus;
							AbstractAnimator decrement = getAnimBuilder().buildAddPointsAnimatorVersion3(
									((GameActivity) getParentActivity()).getAnimationContainer(), 
									R.color.scoreboard_opponent_points, -1, getBonusPointsPosition(), R.dimen.puzzle_bonus_value_text_size);
							decrement.addAnimationListener(new StartAnimationListener() {
								
								@Override
								public void onAnimationStart(Animation animation) {
									// The label changes when the -1 animation starts, and it reads
									// the field at that moment, so it shows the newest bonus even
									// if several updates arrived.
									puzzleBonusVal.setText(currentBonus + "");
								}
							});							
							// Any decrement still queued is cancelled, so quick successive updates
							// do not pile up animations.
							decrementAnimationExecutor.cancel();
							decrementAnimationExecutor.scheduleAnimation(decrement);
						}
						// Reaching zero starts the hide animation right after the last decrement
						// has been scheduled.
						if (event.currentBonus == 0) {
							hideBonusHolder();
						}
					}
				}
				
			}
		});
		
		registerHandler(StartGameIntro.class, new MessageHandler<StartGameIntro>()
		{
			@Override
			public void onMessage(StartGameIntro event) {
				startGameIntro(PUZZLE, R.string.puzzle_objective, controller.calculateClientTimeout(event));
			}
		});
		
		registerHandler(PuzzleOverview.class, new MessageHandler<PuzzleOverview>()
		{
			@Override
			public void onMessage(PuzzleOverview event) {
				animateDisableGameInteraction(false);
				setButtonsEnabled(false);
				hideGameButtons();
				hideWordStatusElements();
			}
		});
	}
	
	/**
	 * Hides puzzle bonus layout - animates.
	 */
	private void hideBonusHolder() {
		playAnimation(getAnimBuilder().getScaleElementToCenter(puzzleBonusHolder, 300));
	}
	
	/**
	 * Shows puzzle bonus layout - animates.
	 */
	private void showBonusHolder() {
		puzzleBonusVal.setText(currentBonus + "");
		playAnimation(getAnimBuilder().getScaleElementFromCenterAnimator(puzzleBonusHolder, 300));
	}

	/**
	 * Plays status sound.
	 */
	private void playStatusSound(SolutionResult event) {
		// Any positive score plays the winning sound; zero or negative plays the losing one.
		if (event.points > 0) {
			getApp().getSoundManager().playWinning();
		}
		else {
			getApp().getSoundManager().playLosing();
		}
	}
	
	/**
	 * Sets labels for buttons.
	 * @param letters Integer codes for letters.
	 */
	private void setLetters(int[] letters) 
	{
		for (int i = 0; i < letters.length; i++) 
		{
			final int j = i;
			// Each listener captures its button index j and the uppercased label, so taps append
			// exactly the text shown on that button.
			final String letter = LocaleManager.instance().getAlfabet().codeIntToString(letters[j]).toUpperCase();
			letterBtn[j].setText(letter);
			letterBtn[j].invalidate();
			letterBtn[j].setOnClickListener(new OnClickListener() 
			{
				
				@Override
				public void onClick(View v) 
				{
					// The tapped button is disabled so each letter is used once. Its index goes
					// onto currentSolution so eraseLetter can re-enable buttons in reverse order.
					letterBtn[j].setEnabled(false);
					myWord.setText(myWord.getText() + letter);
					currentSolution.add(j);
					confirmButton.setEnabled(true);
					backspaceBtn.setEnabled(true);
					scheduleCheckWord();
					getApp().getSoundManager().playClick();
				}
			});
		}
		// All twelve buttons are enabled here, including any that a previous round had disabled.
		setLettersEnabled(true);
	}
	
	/**
	 * Enables or disables all button letters.
	 * @param value True if enabled, false if disabled.
	 */
	private void setLettersEnabled(boolean value) 
	{
		for (LetterButton btn : letterBtn) 
		{
			btn.setEnabled(value);
		}
	}
	
	/**
	 * Erase all letters in a current solution.
	 */
	private void eraseAllLetters() {
		// All letters are cleared at once, which returns to the empty state: the index list is
		// emptied, every button is re-enabled, status is hidden and any pending check is
		// cancelled.
		myWord.setText("");
		currentSolution.clear();
		for (int i = 0; i < letterBtn.length; i++) {
			letterBtn[i].setEnabled(true);
		}
		backspaceBtn.setEnabled(false);
		confirmButton.setEnabled(false);
		hideWordStatusElements();
		cancelCheckingWord();
	}
	
	/**
	 * Erase previously selected letter.
	 */
	private void eraseLetter() 
	{
		// Labels can be longer than one character, so the trailing text of the last-used button is
		// stripped, taking one or two characters. For example, "KAR" with a one-character last
		// label becomes "KA"; a two-character label removes two.
		int lastIndex = currentSolution.size() - 1;
		if (lastIndex >= 0) {
			int letterLength = 1;
			if (letterBtn[currentSolution.get(lastIndex)].getText().toString().length() > 1) {
				letterLength = 2;
			}
			String word = myWord.getText().toString();
			if (word.length() == letterLength) {
				myWord.setText("");
			}
			else {
				myWord.setText(word.substring(0, word.length() - letterLength));
			}
			// The button's index is read before it is removed from the list, so this re-enables
			// the button the stripped text came from.
			letterBtn[currentSolution.get(lastIndex)].setEnabled(true);
			currentSolution.remove(lastIndex);
			// A lastIndex of 0 means the only letter was removed, so the controls return to their
			// empty-word state.
			if (lastIndex == 0) {
				backspaceBtn.setEnabled(false);
				confirmButton.setEnabled(false);
				hideWordStatusElements();
			}
			// If the list is now empty, this only cancels the pending check; otherwise it restarts
			// the delay for the shorter word.
			scheduleCheckWord();
		}
	}
	
	/**
	 * Plans timer task for validating current solution. Solution check doesn't happen immediately.
	 */
	private void scheduleCheckWord() {
		// An empty word is never sent for checking. A non-empty word shows "checking" with
		// progress until a matching WordStatus arrives.
		if (currentSolution.size() == 0) {
			cancelCheckingWord();
		}
		else {
			wordStatus.setText(getResources().getString(R.string.checking));
			wordStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.puzzle_letter_button_text));
			wordStatus.setVisibility(View.VISIBLE);
			wordCheckProgress.setVisibility(View.VISIBLE);
			wordStatusImage.setVisibility(View.INVISIBLE);
			checkWordDelayed();
		}
	}
	
	/**
	 * Sends checking message immediately - ie. validates.
	 */
	private void checkWord() 
	{
		controller.sendMessage(new CheckWord(codeWord(myWord.getText().toString())));
	}
	
	/**
	 * Sends solution message to the server and disables user interaction.
	 */
	private void submitSolution() 
	{
		// The UI is locked before sending, so no edits can follow the submitted word. The confirm
		// click and the solving timeout both reach this method.
		animateDisableGameInteraction(false);
		setButtonsEnabled(false);
		hideGameButtons();
		controller.sendMessage(new SolutionProvided(codeWord(myWord.getText().toString())));
	}
	
	/**
	 * Sets the value of all buttons.
	 * @param value Enabled/disabled.
	 */
	private void setButtonsEnabled(boolean value) {
		confirmButton.setEnabled(value);
		
		// The loop bound of 12 matches the size of the letterBtn array.
		for(int i=0; i<12; ++i)
		{
			letterBtn[i].setEnabled(value);
		}
			myWord.setEnabled(value);
	}
	
	/**
	 * Hides game buttons.
	 */
	private void hideGameButtons() {
		confirmButton.setVisibility(View.INVISIBLE);
		for (int i = 0; i < 12; i++) {
			letterBtn[i].setVisibility(View.INVISIBLE);
		}
		backspaceBtn.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Translates user interface string data to server readable format
	 * @param userWord User constructed word
	 * @return int[] representation of userWord
	 */
	private int[] codeWord(String userWord){
		// Display labels are uppercased in setLetters, so the word is lowercased again before it
		// is encoded for the server.
		userWord = userWord.toLowerCase();
		return LocaleManager.instance().getAlfabet().performTargetWordCoding(userWord);
	}
	
	/**
	 * Return position for added points animation animate to my word container view.
	 */
	private int[] getMyAddedPointsPosition() {
		// A negative extra-space offset places the points animation relative to the right edge of
		// the word field.
		return getPointsRightPosition(myWord, -getDimen(R.dimen.anim_points_extra_space));
	}
	
	/**
	 * Returns position to animate bonus value lowering.
	 * @return x and y coords.
	 */
	private int[] getBonusPointsPosition() {
		// The bonus offset adds the move distance to the extra space, so the -1 animation starts
		// beside the bonus holder.
		return getPointsRightPosition(puzzleBonusHolder, getDimen(R.dimen.anim_points_move) + getDimen(R.dimen.anim_points_extra_space));
	}
	
	/**
	 * Hides elements of current word status and image.
	 */
	private void hideWordStatusElements() {
		// The word status is hidden but not cleared, so the next scheduleCheckWord sets fresh text
		// before showing it again.
		wordStatus.setVisibility(View.INVISIBLE);
		wordStatusImage.setVisibility(View.INVISIBLE);
		wordCheckProgress.setVisibility(View.INVISIBLE);
	}
	
}
