/*
 * Runs the client side of a word-building round. A riddle message fills a grid of hidden word
 * slots and places the letter tiles, a start-solving message styles the tiles as enabled, and
 * lifting a finger from a traced word checks it locally before sending its index through the
 * controller. Selected tiles live in currentWord, which is shared with LetterHolder so it can draw
 * the connecting lines. solvedWords records the indices reported by WordFound, so a repeated word
 * is treated as neutral. Found words are revealed in a colour that shows who solved them, along
 * with a points animation.
 */
package rs.dorbevia.renvenex.gui.games.renvenex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.TimeoutHandlerIF;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.gui.games.GameActivity;
import rs.dorbevia.renvenex.gui.games.GameView;
import rs.dorbevia.renvenex.gui.games.Scoreboard;
import rs.dorbevia.renvenex.gui.games.StatusBar;
import rs.dorbevia.renvenex.gui.games.TimerBar;
import rs.dorbevia.renvenex.gui.games.TransitionView;
import rs.dorbevia.renvenex.gui.games.WordHolder;
import rs.dorbevia.renvenex.gui.widget.FontTextView;
import rs.renvenex.communication.message.StartGameIntro;
import rs.renvenex.games.renvenex.message.CheckWord;
import rs.renvenex.games.renvenex.message.StartSolving;
import rs.renvenex.games.renvenex.message.WordFound;
import rs.renvenex.games.renvenex.message.RenveNexRiddle;
import rs.renvenex.games.wordsearch.message.WordRiddle;

public class RenveNexView extends GameView {

    /**
     * The grid holds at most 4 columns by 7 rows of word slots, and LETTERS_COUNT sizes the tile
     * array, matching the six-entry margin tables in setRenveNex.
     */
    private static final int WORDS_COLUMNS_COUNT = 4;
    private static final int WORDS_ROWS_COUNT = 7;
    private static final int LETTERS_COUNT = 6;

    /**
     * These word status codes are shared with LetterHolder: Correct is an unsolved riddle word,
     * Wrong matches no riddle word, and Neutral is already solved. Unknown is passed only to
     * LetterHolder, to get its default line colour.
     */
    protected static final int StateUnknown = -1;
    protected static final int StateCorrect = 0;
    protected static final int StateWrong = 1;
    protected static final int StateNeutral = 2;

    private RenveNexRiddle renveNexRiddle;
    private TimeoutHandlerIF waitForAnswer;
    private LinearLayout solutionHolders[] = new LinearLayout[WORDS_COLUMNS_COUNT];
    private ArrayList<WordHolder> solutions = new ArrayList<>();
    private FontTextView letterTextViews[] = new FontTextView[LETTERS_COUNT];
    /**
     * Holds the tiles currently selected, in touch order; the same list object is given to
     * LetterHolder, so every change is followed by setCurrentWord to redraw.
     */
    private ArrayList<FontTextView> currentWord = new ArrayList<>();
    private ArrayList<Integer> solvedWords = new ArrayList<>(); // contains ids of words which have been solved
    private FontTextView wordStatus;
    private LetterHolder letterHolder;

    private View topSeparator;
    private View bottomSeparator;

    public RenveNexView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout, adds the intro view last so it sits above the game content, then caches
     * child views; initViews must follow inflation because it looks them up by id.
     */
    public RenveNexView(GameActivity gameActivity, Scoreboard scoreBoard, StatusBar statusBar, TimerBar timerBar) {
        super(gameActivity, scoreBoard, statusBar, timerBar);
        inflate(gameActivity, R.layout.word_race_view, this);
        gameInnerContainer = (ViewGroup) findViewById(R.id.main_game_container);

        gameIntro = new TransitionView(gameActivity);
        gameIntro.setData(RENVENEX);
        addView(gameIntro);

        initViews();
    }

    @Override
    protected void buildHandlers() {
        super.buildHandlers();

        // The riddle is stored before the board is built, since later handlers and the touch
        // listener read renveNexRiddle. This timeout only stops the timer and resets the status
        // bar.
        registerHandler(RenveNexRiddle.class, new MessageHandler<RenveNexRiddle>() {
            @Override
            public void onMessage(RenveNexRiddle message) {
                animateDisableGameInteraction(false);
                renveNexRiddle = message;
                setRenveNex(message);

                waitForAnswer = new TimeoutHandlerIF() {
                    @Override
                    public void onTimeout() {
                        timerBar.stopTimerIfRunning();
                        statusBar.resetStatus();
                    }
                };

                setGameState(R.string.renvenex_start_visualization, controller.calculateClientTimeout(message), NO_ACTIVE, waitForAnswer, false);
            }
        });

        registerHandler(StartSolving.class, new MessageHandler<StartSolving>() {
            @Override
            public void onMessage(StartSolving message) {
                // When solving time runs out, the selection and line are cleared. The touch
                // listener is replaced by one returning false, so letterHolder stops consuming
                // touches and no more words can be traced or sent. The tiles then switch to the
                // disabled look.
                TimeoutHandlerIF stopSolvingTimeout = new TimeoutHandlerIF() {
                    @Override
                    public void onTimeout() {
                        animateDisableGameInteraction(false);
                        currentWord.clear();
                        letterHolder.setCurrentWord(currentWord);
                        letterHolder.setOnTouchListener(new OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return false;
                            }
                        });

                        for (FontTextView letterTextView : letterTextViews) {
                            letterTextView.setBackgroundResource(R.drawable.word_race_letter_background_disabled);
                            letterTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.word_search_text_disabled));
                        }
                    }
                };

                animateEnableGameInteraction();

                setGameState("", controller.calculateClientTimeout(message), NO_ACTIVE, stopSolvingTimeout, true);

                // Tiles take the enabled style and normal text colour for the solving period.
                for (FontTextView letterTextView : letterTextViews) {
                    letterTextView.setBackgroundResource(R.drawable.word_race_letter_background_enabled);
                    letterTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.puzzle_letter_button_text));
                }
            }
        });

        registerHandler(WordFound.class, new MessageHandler<WordFound>() {
            @Override
            public void onMessage(WordFound message) {
                // wordId indexes both solutions and wordRiddles. They line up because setRenveNex
                // adds one holder per riddle word, in riddle order.
                solvedWords.add(message.wordId);
                uncoverWord(message.wordId, message.playerSolved);
                // The points figure animated next to the revealed slot is the riddle's own value
                // for that word.
                animationExecutor.scheduleAnimation(getPointsAnimator(getMyAddedPointsPosition(solutions.get(message.wordId)), renveNexRiddle.wordRiddles.get(message.wordId).points, message.playerSolved));
            }
        });

        registerHandler(StartGameIntro.class, new MessageHandler<StartGameIntro>() {
            @Override
            public void onMessage(StartGameIntro message) {
                startGameIntro(RENVENEX, R.string.renvenex_objective, controller.calculateClientTimeout(message));
            }
        });
    }

    /**
     * Gives the slot's right-side points position, shifted by the negative of
     * anim_points_extra_space.
     */
    private int[] getMyAddedPointsPosition(WordHolder wordHolder) {
        return getPointsRightPosition(wordHolder, -getDimen(R.dimen.anim_points_extra_space));
    }

    /**
     * Colours the revealed word by who solved it: the local player's id gets the bonus colour and
     * the correct sound, a negative id gets white, and any other id gets the opponent colour. The
     * slot then shows the real word in upper case in place of the underscores.
     */
    private void uncoverWord(int wordId, long playerId) {
        int colorRes;

        WordHolder wordHolder = solutions.get(wordId);

        if (playerId == getApp().getPlayerController().getPlayerInfo().getPlayerId()) {
            colorRes = R.color.puzzle_bonus_value_text_color;
            getApp().getSoundManager().playCorrect();
        } else if (playerId < 0) {
            colorRes = R.color.default_white;
        } else {
            colorRes = R.color.scoreboard_opponent_points;
        }

        wordHolder.setColor(ContextCompat.getColor(getContext(), colorRes));
        wordHolder.setWord(renveNexRiddle.wordRiddles.get(wordId).word.toUpperCase());
    }

    private void initViews() {
        solutionHolders[0] = (LinearLayout) findViewById(R.id.renvenex_solution_column1);
        solutionHolders[1] = (LinearLayout) findViewById(R.id.renvenex_solution_column2);
        solutionHolders[2] = (LinearLayout) findViewById(R.id.renvenex_solution_column3);
        solutionHolders[3] = (LinearLayout) findViewById(R.id.renvenex_solution_column4);

        letterTextViews[0] = (FontTextView) findViewById(R.id.renvenex_letter1);
        letterTextViews[1] = (FontTextView) findViewById(R.id.renvenex_letter2);
        letterTextViews[2] = (FontTextView) findViewById(R.id.renvenex_letter3);
        letterTextViews[3] = (FontTextView) findViewById(R.id.renvenex_letter4);
        letterTextViews[4] = (FontTextView) findViewById(R.id.renvenex_letter5);
        letterTextViews[5] = (FontTextView) findViewById(R.id.renvenex_letter6);

        wordStatus = (FontTextView) findViewById(R.id.word_status);
        letterHolder = (LetterHolder) findViewById(R.id.renvenex_letter_holder);
        // percentHolder is the layout whose children the touch listener hit-tests as letter tiles.
        letterHolder.setPercentHolder((RelativeLayout) findViewById(R.id.renvenex_percent_holder));

        topSeparator = findViewById(R.id.top_separator);
        bottomSeparator = findViewById(R.id.bottom_separator);

        gameFinishedMaskContainer = (FrameLayout) findViewById(R.id.game_finished_mask_container);
    }

    private void setRenveNex(RenveNexRiddle renveNexRiddle) {
        // Spreads the words over four columns as evenly as possible, with the earlier columns
        // taking the remainder. For example, 10 words give 2 each plus one more for columns 0 and
        // 1, so the sizes are 3,3,2,2.
        int count = renveNexRiddle.wordRiddles.size();

        int columnWordCount[] = new int[WORDS_COLUMNS_COUNT];
        int sameWordCount = count / WORDS_COLUMNS_COUNT;
        for (int i = 0; i < WORDS_COLUMNS_COUNT; i++) {
            columnWordCount[i] = sameWordCount;
        }
        for (int z = 0; z < count % WORDS_COLUMNS_COUNT; z++) {
            columnWordCount[z]++;
        }

        // column maps each word index to its column, filling column 0 first. For 10 words it is
        // 0,0,0,1,1,1,2,2,3,3, so words read top to bottom, then left to right.
        int column[] = new int[count];
        int counter = 0;
        for (int i = 0; i < columnWordCount.length; i++) {
            for (int j = 0; j < columnWordCount[i]; j++) {
                column[counter] = i;
                counter++;
            }
        }

        int ci = 0;
        for (WordRiddle w : renveNexRiddle.wordRiddles) {
            // Only 7 rows by 4 columns of slots are built, and reaching that limit returns from
            // setRenveNex at once.
            if (ci >= WORDS_ROWS_COUNT * WORDS_COLUMNS_COUNT)
                return;

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.word_race_word_holder_height), 1);
            lp.setMargins((int) getResources().getDimension(R.dimen.word_race_word_holder_margin_vertical), (int) getResources().getDimension(R.dimen.word_race_word_holder_margin_horizontal), (int) getResources().getDimension(R.dimen.word_race_word_holder_margin_vertical), 0);

            WordHolder wordHolder = new WordHolder(getContext());
            wordHolder.setLayoutParams(lp);
            wordHolder.setBackgroundResource(R.drawable.word_holder_background);
            wordHolder.getWordLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.word_race_word_holder_height) * 2.0f / 3.0f);

            String sol = w.word;
            // replaceAll takes a regex, so the dot matches every character and the slot shows one
            // underscore per letter, hiding the word while keeping its length.
            sol = sol.replaceAll(".", "_");
            wordHolder.setWord(sol);
            wordHolder.setPoints(w.points);

            wordHolder.recalculateLayout((int) getResources().getDimension(R.dimen.word_race_word_holder_height));

            solutions.add(wordHolder);

            solutionHolders[column[ci]].addView(wordHolder);

            ci++;
        }

        // The number of rows used is count divided by four, rounded up. The height of the unused
        // rows is split between the top and bottom separators to centre the grid. For 10 words: 3
        // rows, leaving 4 spare slot heights, 2 above and 2 below.
        int wordRows = (count / WORDS_COLUMNS_COUNT) + (count % WORDS_COLUMNS_COUNT > 0 ? 1 : 0);
        int height = (int) getResources().getDimension(R.dimen.word_race_word_holder_height);
        int totalSpace = (WORDS_ROWS_COUNT - wordRows) * height;

        topSeparator.getLayoutParams().height = totalSpace / 2;
        bottomSeparator.getLayoutParams().height = totalSpace / 2;


        // Tile positions come in pairs that share a top margin, giving three rows of two. The
        // outer rows use left margins 2 and 3, and the middle row uses 1 and 4.
        int letterMarginsLeft[] = {
                getApp().getDimensionManager().getRenveNexLetterMarginLeft2(),
                getApp().getDimensionManager().getRenveNexLetterMarginLeft3(),
                getApp().getDimensionManager().getRenveNexLetterMarginLeft1(),
                getApp().getDimensionManager().getRenveNexLetterMarginLeft4(),
                getApp().getDimensionManager().getRenveNexLetterMarginLeft2(),
                getApp().getDimensionManager().getRenveNexLetterMarginLeft3()
        };

        int letterMarginsTop[] = {
                getApp().getDimensionManager().getRenveNexLetterMarginTop1(),
                getApp().getDimensionManager().getRenveNexLetterMarginTop1(),
                getApp().getDimensionManager().getRenveNexLetterMarginTop2(),
                getApp().getDimensionManager().getRenveNexLetterMarginTop2(),
                getApp().getDimensionManager().getRenveNexLetterMarginTop3(),
                getApp().getDimensionManager().getRenveNexLetterMarginTop3()
        };

        // The loop runs over the riddle's letters, so their count must not exceed the six tiles
        // and the six margin entries. Each tile shows its letter in upper case.
        for (int i = 0; i < renveNexRiddle.letters.length(); i++) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        getApp().getDimensionManager().getRenveNexLetterSize(),
                        getApp().getDimensionManager().getRenveNexLetterSize()
            );

            lp.setMargins(letterMarginsLeft[i], letterMarginsTop[i], 0, 0);
            letterTextViews[i].setLayoutParams(lp);
            letterTextViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getApp().getDimensionManager().getRenveNexLetterTextSize());
            letterTextViews[i].setText(String.valueOf(renveNexRiddle.letters.charAt(i)).toUpperCase());
        }

        // The listener is installed once the tiles are placed, and the StartSolving timeout later
        // replaces it.
        assignTouchListener();
    }

    private void assignTouchListener() {
        letterHolder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Lifting the finger submits the trace, and every other action, down and move
                // alike, adds or trims letters under the finger.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    sendSolution();
                } else {
                    // Scanning stops at the first child that is not a FontTextView, so the tiles
                    // must come before any other children of percentHolder. Each tile's bounds
                    // within percentHolder are tested against the touch point as letterHolder
                    // receives it.
                    for (int i = 0; i < letterHolder.percentHolder.getChildCount(); i++) {
                        if (letterHolder.percentHolder.getChildAt(i) instanceof FontTextView) {
                            FontTextView letterView = (FontTextView) letterHolder.percentHolder.getChildAt(i);
                            Rect r = new Rect(letterView.getLeft(), letterView.getTop(),
                                    letterView.getRight(), letterView.getBottom());

                            if (r.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                                evaluateLetter(letterView);
                            }
                        } else {
                            break;
                        }
                    }
                }
                return true;
            }
        });
    }

    private void sendSolution() {
        // The state is worked out before the selection is cleared, because clearing empties the
        // current word.
        int state = getWordStatusState();

        // Only a Correct word, one in the riddle and not yet solved, is sent, as its index. A
        // wrong word gets the wrong sound and an already solved one gets a click, and nothing is
        // sent for either.
        if (state == StateWrong) {
            getApp().getSoundManager().playWrong();
        } else if (state == StateNeutral) {
            getApp().getSoundManager().playClick();
        } else {
            controller.sendMessage(new CheckWord(findWordIndex(getCurrentWord())));
        }

        // The status text keeps the colour of the submitted word while its text is emptied below.
        setStatusState(state);

        for (FontTextView view : currentWord)
            view.setBackgroundResource(R.drawable.word_race_letter_background_enabled);

        currentWord.clear();
        letterHolder.setCurrentWord(currentWord);
        setStatusWord(getCurrentWord());
    }

    /**
     * A case-insensitive linear search returns the first matching riddle index, so a duplicated
     * word always maps to its first slot, and -1 means no match.
     */
    private int findWordIndex(String word) {
        for (int i = 0; i < renveNexRiddle.wordRiddles.size(); i++) {
            if (renveNexRiddle.wordRiddles.get(i).word.toLowerCase().equals(word.toLowerCase())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds a tile not yet in the word, or trims the word back to a tile already in it. Touching B
     * while the word is A,B,C,D resets C and D to enabled and leaves A,B. Touching the last tile
     * again, as repeated move events do, changes nothing.
     */
    private void evaluateLetter(FontTextView letterTextView) {
        if (currentWord.contains(letterTextView)) {
            if (currentWord.size() > 1) {
                for (FontTextView view : currentWord.subList(currentWord.indexOf(letterTextView) + 1, currentWord.size())) {
                    view.setBackgroundResource(R.drawable.word_race_letter_background_enabled);
                }

                currentWord.subList(currentWord.indexOf(letterTextView) + 1, currentWord.size()).clear();
            }
        } else {
            currentWord.add(letterTextView);
            letterTextView.setBackgroundResource(R.drawable.word_race_letter_background_pressed);
        }

        letterHolder.setCurrentWord(currentWord);
        setStatusWord(getCurrentWord());
        // While tracing, the status text stays yellow, and correctness shows only in the line
        // colour. The line colour reflects correctness only from three letters up; shorter words
        // get LetterHolder's default colour.
        setStatusState(StateNeutral);
        letterHolder.setWordStatusState(getCurrentWord().length() >= 3 ? getWordStatusState() : StateUnknown);
    }

    /**
     * Returns Wrong when no riddle word matches, Neutral when the match's index is already in
     * solvedWords, and Correct otherwise.
     */
    private int getWordStatusState() {
        int wordIndex = findWordIndex(getCurrentWord());

        int state = StateWrong;
        if (wordIndex >= 0) {
            if (solvedWords.contains(wordIndex)) {
                state = StateNeutral;
            } else {
                state = StateCorrect;
            }
        }

        return state;
    }

    /**
     * Joins the tile texts in selection order; tiles hold upper-case letters, and an empty
     * selection gives an empty string.
     */
    public String getCurrentWord() {
        String s = "";
        for (FontTextView ftv : currentWord) {
            s += ftv.getText();
        }
        return s;
    }

    public void setStatusWord(String word) {
        wordStatus.setText(word);
    }

    /**
     * Any state other than Correct or Wrong, including Neutral, shows as yellow.
     */
    public void setStatusState(int state) {
        switch (state) {
            case StateCorrect:
                wordStatus.setTextColor(Color.GREEN);
                break;
            case StateWrong:
                wordStatus.setTextColor(Color.RED);
                break;
            default:
                wordStatus.setTextColor(Color.YELLOW);
        }
    }
}
