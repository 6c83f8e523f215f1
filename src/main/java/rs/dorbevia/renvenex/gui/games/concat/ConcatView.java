/*
 * Runs the client side of a word-building game: the player taps letter-fragment buttons to rebuild
 * words that were shown briefly and then masked. Registered message handlers drive it.
 * ConcatRiddle shows and masks the words and wires the buttons, StartSolving enables them, and
 * ConcatStatus refreshes each word's points. ConcatCorrect reveals a word this player solved and
 * animates the points. Taps build up currentSol and activeButtons, and each tap is compared with
 * solutionsRemain. On a match the view sends a ConcatSolution, hides the used buttons and clears
 * the entry. At game end every unsolved word is revealed in white with zero points.
 */
package rs.dorbevia.renvenex.gui.games.concat;

import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.TimeoutHandlerIF;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.SequenceAnimator;
import rs.dorbevia.renvenex.gui.animation.StartAnimationListener;
import rs.dorbevia.renvenex.gui.games.GameActivity;
import rs.dorbevia.renvenex.gui.games.GameView;
import rs.dorbevia.renvenex.gui.games.LetterButton;
import rs.dorbevia.renvenex.gui.games.Scoreboard;
import rs.dorbevia.renvenex.gui.games.StatusBar;
import rs.dorbevia.renvenex.gui.games.TimerBar;
import rs.dorbevia.renvenex.gui.games.TransitionView;
import rs.dorbevia.renvenex.gui.games.WordHolder;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.renvenex.communication.message.StartGameIntro;
import rs.renvenex.games.concat.message.ConcatContent;
import rs.renvenex.games.concat.message.ConcatCorrect;
import rs.renvenex.games.concat.message.ConcatRiddle;
import rs.renvenex.games.concat.message.ConcatSolution;
import rs.renvenex.games.concat.message.ConcatStatus;
import rs.renvenex.games.concat.message.StartSolving;

public class ConcatView extends GameView {

    private static final int BUTTONS_COLUMN_COUNT = 5;

    private ConcatRiddle riddle;

    private ConcatStatus concatStatus;

    /**
     * The five word rows; index i matches riddle.concatRiddles index i, ConcatContent index i and
     * ConcatCorrect.id.
     */
    private ArrayList<WordHolder> solutionResults;

    /**
     * The fragments tapped so far, joined in tap order and mirrored in myWord.
     */
    private String currentSol = "";

    private FontTextView myWord;

    /**
     * Words not yet matched locally; each entry is removed when currentSol equals it.
     */
    private ArrayList<String> solutionsRemain;

    /**
     * Buttons tapped for the current entry, in tap order. Backspace makes them usable again; a
     * match hides them for good.
     */
    private ArrayList<LetterButton> activeButtons;

    /**
     * Fragment i of riddle.parts goes on button i, so a riddle must have at most 15 parts.
     */
    private LetterButton[] concatButtons;

    private ImageView backspaceBtn;

    private TimeoutHandlerIF startVisualizationTimeout;


    public ConcatView(GameActivity parentActivity, Scoreboard scoreBoard, StatusBar statusBar, TimerBar timerBar) {
        super(parentActivity, scoreBoard, statusBar, timerBar);

        solutionResults = new ArrayList<>();
        solutionsRemain = new ArrayList<>();
        activeButtons = new ArrayList<>();
        concatButtons = new LetterButton[15];

        inflate(parentActivity, R.layout.concat_view, this);
        gameInnerContainer = (ViewGroup) findViewById(R.id.main_game_container);

        gameIntro = new TransitionView(parentActivity);
        gameIntro.setData(CONCAT);
        // The intro view is added after the inflated content, so it is drawn on top of it.
        addView(gameIntro);

        initViews();
    }

    private void initViews() {
        myWord = (FontTextView) this.findViewById(R.id.puzzle_edit_field);
        backspaceBtn = (ImageView) this.findViewById(R.id.backspace_btn);
        // Backspace stays disabled until at least one fragment has been tapped.
        backspaceBtn.setEnabled(false);

        solutionResults.add((WordHolder) this.findViewById(R.id.word_holder_1));
        solutionResults.add((WordHolder) this.findViewById(R.id.word_holder_2));
        solutionResults.add((WordHolder) this.findViewById(R.id.word_holder_3));
        solutionResults.add((WordHolder) this.findViewById(R.id.word_holder_4));
        solutionResults.add((WordHolder) this.findViewById(R.id.word_holder_5));

        for(WordHolder wordHolder:solutionResults){
            wordHolder.getWordLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.word_holder_text_size));
            wordHolder.setVisibility(View.INVISIBLE);
        }

        concatButtons[0] = (LetterButton) this.findViewById(R.id.concat_btn_1);
        concatButtons[1] = (LetterButton) this.findViewById(R.id.concat_btn_2);
        concatButtons[2] = (LetterButton) this.findViewById(R.id.concat_btn_3);
        concatButtons[3] = (LetterButton) this.findViewById(R.id.concat_btn_4);
        concatButtons[4] = (LetterButton) this.findViewById(R.id.concat_btn_5);
        concatButtons[5] = (LetterButton) this.findViewById(R.id.concat_btn_6);
        concatButtons[6] = (LetterButton) this.findViewById(R.id.concat_btn_7);
        concatButtons[7] = (LetterButton) this.findViewById(R.id.concat_btn_8);
        concatButtons[8] = (LetterButton) this.findViewById(R.id.concat_btn_9);
        concatButtons[9] = (LetterButton) this.findViewById(R.id.concat_btn_10);
        concatButtons[10] = (LetterButton) this.findViewById(R.id.concat_btn_11);
        concatButtons[11] = (LetterButton) this.findViewById(R.id.concat_btn_12);
        concatButtons[12] = (LetterButton) this.findViewById(R.id.concat_btn_13);
        concatButtons[13] = (LetterButton) this.findViewById(R.id.concat_btn_14);
        concatButtons[14] = (LetterButton) this.findViewById(R.id.concat_btn_15);


        gameFinishedMaskContainer = (FrameLayout) findViewById(R.id.game_finished_mask_container);

        // Backspace clears the whole entry at once rather than removing the last fragment.
        OnClickListener backspaceShortClick = new OnClickListener() {
            public void onClick(View v) {
                erase();
                getApp().getSoundManager().playClick();
            }
        };
        backspaceBtn.setOnClickListener(backspaceShortClick);

        // All fragment buttons stay disabled until a StartSolving message arrives.
        disableAllButtons();
    }

    @Override
    protected void buildHandlers() {
        super.buildHandlers();

        registerHandler(ConcatRiddle.class, new MessageHandler<ConcatRiddle>() {

            @Override
            public void onMessage(ConcatRiddle data) {

                // When the viewing period runs out, this stops the timer, resets the status line
                // and animates the game into its interactive state.
                startVisualizationTimeout = new TimeoutHandlerIF() {
                    @Override
                    public void onTimeout() {
                        timerBar.stopTimerIfRunning();
                        statusBar.resetStatus();
                        animateEnableGameInteraction();
                    }
                };
                setGameState(getResources().getString(R.string.concat_start_visualization), controller.calculateClientTimeout(data), NO_ACTIVE, startVisualizationTimeout, false);

                // The riddle is stored before the animation because playShowAndHideWordsAnimation
                // reads its words and parts.
                riddle = data;
                playShowAndHideWordsAnimation();
            }
        });

        registerHandler(StartSolving.class, new MessageHandler<StartSolving>() {
            @Override
            public void onMessage(StartSolving data) {
                // When the solving period ends, all fragment buttons and backspace are disabled.
                // Words that are already matched keep their state.
                TimeoutHandlerIF timeoutHandler = new TimeoutHandlerIF() {
                    @Override
                    public void onTimeout() {
                        disableAllButtons();
                    }
                };
                setGameState(getResources().getString(R.string.concat_start_visualization), controller.calculateClientTimeout(data), NO_ACTIVE, timeoutHandler, true);
                enableAllButtons();
            }
        });

        registerHandler(ConcatStatus.class, new MessageHandler<ConcatStatus>() {
            @Override
            public void onMessage(ConcatStatus data) {
                // The new status is stored only after refreshViews, because refreshViews compares
                // the incoming points with the previous concatStatus.
                if (data.isForMe()) {
                    refreshViews(data.concatContentList);
                    concatStatus = data;
                }
            }
        });

        registerHandler(ConcatCorrect.class, new MessageHandler<ConcatCorrect>() {
            @Override
            public void onMessage(ConcatCorrect data) {
                // An id of -1 names no word: nothing to reveal or animate.
                if (data.id == ConcatCorrect.NOT_CORRECT) {
                    return;
                }
                // Only the solver's own view reveals the word. The points animation plays for
                // every player and reads the points from the last stored ConcatStatus.
                if (data.playerSolved == getApp().getPlayerController().getPlayerInfo().getPlayerId()) {
                    showSolution(data.id);
                }
                getPointsAnimator(getMyAddedPointsPosition(solutionResults.get(data.id)), concatStatus.concatContentList.get(data.id).currentPoints, data.playerSolved).play();
            }
        });

        registerHandler(StartGameIntro.class, new MessageHandler<StartGameIntro>() {
            @Override
            public void onMessage(StartGameIntro data) {
                startGameIntro(CONCAT, R.string.concat_objective, controller.calculateClientTimeout(data));
            }
        });
    }

    /**
     * Uses a negative extra offset, while the decrement animation in refreshViews uses the
     * positive one, so the two animations start on opposite sides of the same anchor.
     */
    private int[] getMyAddedPointsPosition(WordHolder wordHolder) {
        return getPointsRightPosition(wordHolder, -getDimen(R.dimen.anim_points_extra_space));
    }

    private void showSolution(int id) {
        // This repeats the NOT_CORRECT guard, so calling it with -1 does nothing.
        if (id != ConcatCorrect.NOT_CORRECT) {
            solutionResults.get(id).setSolved(true);
            solutionResults.get(id).setWord(riddle.concatRiddles.get(id));
            solutionResults.get(id).setColor(ContextCompat.getColor(getContext(), R.color.puzzle_bonus_value_text_color));
        }
    }

    private void refreshViews(ArrayList<ConcatContent> concatContentList) {
        for (int i = 0; i < concatContentList.size(); i++) {
            // A final copy of the index, needed for use inside the listener below.
            final int j = i;
            // With no earlier status, such as on the first ConcatStatus, points are set directly
            // without animation.
            if (concatStatus == null) {
                solutionResults.get(j).setPoints(concatContentList.get(j).currentPoints);
            } else {
                // Only unsolved words whose points changed get a decrement animation. The label
                // changes when the animation starts; for example, 5 → 4 shows 4 as the animation
                // begins.
                if (!solutionResults.get(j).isSolved() && concatContentList.get(j).getCurrentPoints() != concatStatus.concatContentList.get(j).getCurrentPoints()) {
                    AbstractAnimator decrement = getAnimBuilder().buildAddPointsAnimatorVersion3(((GameActivity) getParentActivity()).getAnimationContainer(), R.color.scoreboard_opponent_points,
                            -1, getPointsRightPosition(solutionResults.get(j), getDimen(R.dimen.anim_points_extra_space)), R.dimen.word_holder_text_size);
                    decrement.addAnimationListener(new StartAnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            solutionResults.get(j).setPoints(concatContentList.get(j).currentPoints);
                        }
                    });
                    decrement.play();
                }
            }
        }
    }

    private void playShowAndHideWordsAnimation() {
        SequenceAnimator seq = new SequenceAnimator();

        int j = 0;
        // Each word's scale-in gets its own inner sequence inside the outer one. Word j goes to
        // holder j, so a riddle must have at most five words.
        for (String solution : riddle.concatRiddles) {
            SequenceAnimator s = new SequenceAnimator();

            // Every shown word becomes a candidate that later taps can match.
            solutionsRemain.add(solution);

            final WordHolder wordHolder = solutionResults.get(j);
            wordHolder.setWord(solution);
            wordHolder.setPoints(0);
            s.addAnimator(getAnimBuilder().getScaleElementFromLargeToNormal(getApp(), wordHolder, 1.75f, 800, 1000));
            seq.addAnimator(s);
            j++;
        }

        // Once shown, the words are masked so only their length stays visible
        seq.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                for (WordHolder wordHolder : solutionResults) {
                    wordHolder.setWord(wordHolder.getWordText().replaceAll(".", "_"));
                }
            }
        });
        seq.play();

        for (int i = 0; i < riddle.parts.size(); i++) {
            final LetterButton btn = concatButtons[i];
            btn.setText(riddle.parts.get(i));
            final OnClickListener clickListener = new View.OnClickListener() {

                public void onClick(View v) {

                    getApp().getSoundManager().playClick();
                    // The button is disabled after the tap, so one fragment cannot be used twice
                    // in the same entry.
                    currentSol += btn.getText();
                    myWord.setText(currentSol);
                    activeButtons.add(btn);
                    btn.setEnabled(false);
                    backspaceBtn.setEnabled(true);
                    checkWord();
                }
            };


            btn.setOnClickListener(clickListener);
        }
    }

    private void checkWord() {
        // The loop runs backwards so that removing an entry does not shift the indices still to be
        // checked.
        for (int i = solutionsRemain.size() - 1; i >= 0; i--) {
            if (currentSol.equals(solutionsRemain.get(i))) {
                controller.sendMessage(new ConcatSolution(solutionsRemain.get(i)));
                getApp().getSoundManager().playCorrect();
                // Matched buttons are hidden and dropped from activeButtons, so a later erase
                // cannot bring them back.
                for (int j = activeButtons.size() - 1; j >= 0; j--) {
                    activeButtons.get(j).setVisibility(View.INVISIBLE);

                    activeButtons.remove(j);
                }
                currentSol = "";
                myWord.setText(currentSol);
                solutionsRemain.remove(solutionsRemain.get(i));
                backspaceBtn.setEnabled(false);
                // activeButtons is already empty at this point, so the word container hides once
                // every word has been matched.
                if (activeButtons.isEmpty() && solutionsRemain.isEmpty()) {
                    findViewById(R.id.word_container).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void onGameFinish() {
        super.onGameFinish();
        // Runs after the base finish handling; every row not marked solved is filled in by
        // solveByEngine.
        for (int i = 0; i < solutionResults.size(); i++) {
            if (!solutionResults.get(i).isSolved()) {
                solveByEngine(i);
            }
        }
    }

    private void solveByEngine(int index) {
        // White text and zero points set engine-revealed words apart from words this player
        // solved, which use the bonus colour.
        solutionResults.get(index).setColor(ContextCompat.getColor(getContext(), R.color.default_white));
        solutionResults.get(index).setWord(riddle.concatRiddles.get(index));
        solutionResults.get(index).setPoints(0);
    }

    private void erase() {
        currentSol = "";
        myWord.setText(currentSol);
        backspaceBtn.setEnabled(false);
        // Restores the tapped buttons from last to first, making each one visible and enabled
        // again.
        for (int j = activeButtons.size() - 1; j >= 0; j--) {
            activeButtons.get(j).setVisibility(View.VISIBLE);
            activeButtons.get(j).setEnabled(true);
            activeButtons.remove(j);
        }
    }

    /**
     * Backspace is left alone here; it becomes enabled only after a fragment is tapped.
     */
    private void enableAllButtons() {
        for (LetterButton button : concatButtons) {
            button.setEnabled(true);
        }
    }

    /**
     * Also disables backspace so nothing can change the entry while solving is closed.
     */
    private void disableAllButtons() {
        for (LetterButton letterButton : concatButtons) {
            letterButton.setEnabled(false);
        }
        backspaceBtn.setEnabled(false);
    }
}
