/*
 * Word-search game screen, driven by server messages. StartGameIntro plays the intro.
 * WordSearchRiddle stores the riddle and builds the word list and two stacked grids, disabled
 * background cells under the letter table, for a viewing period. StartSolving switches the cells
 * to the active look and enables input until its timeout. WordSearchFound draws the found line,
 * marks the word in the list and schedules a points animation. While the finger moves, touches
 * extend the selection in WordSearchHolder; lifting it sends the selection as a solution.
 */
package rs.dorbevia.renvenex.gui.games.wordsearch;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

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
import rs.renvenex.games.wordsearch.message.StartSolving;
import rs.renvenex.games.wordsearch.message.WordSearchFound;
import rs.renvenex.games.wordsearch.message.WordSearchRiddle;

public class WordSearchView extends GameView {

    private WordSearchHolder table;

    /**
     * Filled in the same order as riddle.wordRiddles, so an index into one is also the index into
     * the other.
     */
    private ArrayList<WordHolder> wordTasks = new ArrayList<>();
    private WordSearchRiddle riddle;
    /**
     * Both cell lists are kept so StartSolving can restyle every cell at once.
     */
    private ArrayList<FontTextView> letterViews = new ArrayList<>();
    private ArrayList<View> backgroundViews = new ArrayList<>();
    private TableLayout backgroundTable;

    public WordSearchView(Context context) {
        super(context);
    }

    public WordSearchView(GameActivity gameActivity, Scoreboard scoreBoard, StatusBar statusBar, TimerBar timerBar) {
        super(gameActivity, scoreBoard, statusBar, timerBar);

        // Inflates the shared layout, then puts the intro overlay on top of it.
        inflate(gameActivity, R.layout.wordsearch_view, this);
        gameInnerContainer = (ViewGroup) findViewById(R.id.main_game_container);

        gameIntro = new TransitionView(gameActivity);
        gameIntro.setData(WORDSEARCH);
        addView(gameIntro);

        // Input stays disabled until the riddle's viewing timeout enables it.
        animateDisableGameInteraction(false);
    }

    private void initViews() {
        // The layout has twelve fixed word slots; the riddle's words fill them in order.
        WordHolder[] wordHolder = {
                (WordHolder) findViewById(R.id.ws_word_holder_1),
                (WordHolder) findViewById(R.id.ws_word_holder_2),
                (WordHolder) findViewById(R.id.ws_word_holder_3),
                (WordHolder) findViewById(R.id.ws_word_holder_4),
                (WordHolder) findViewById(R.id.ws_word_holder_5),
                (WordHolder) findViewById(R.id.ws_word_holder_6),
                (WordHolder) findViewById(R.id.ws_word_holder_7),
                (WordHolder) findViewById(R.id.ws_word_holder_8),
                (WordHolder) findViewById(R.id.ws_word_holder_9),
                (WordHolder) findViewById(R.id.ws_word_holder_10),
                (WordHolder) findViewById(R.id.ws_word_holder_11),
                (WordHolder) findViewById(R.id.ws_word_holder_12)
        };

        int margin = getApp().getDimensionManager().getWordSearchMargin();
        // All four containers get side margins. Only the first gets a half top margin, and only
        // the last a half bottom margin.
        findViewById(R.id.wordsearch_container_1).setPadding(margin, margin/2, margin, 0);
        findViewById(R.id.wordsearch_container_2).setPadding(margin, 0, margin, 0);
        findViewById(R.id.wordsearch_container_3).setPadding(margin, 0, margin, 0);
        findViewById(R.id.wordsearch_container_4).setPadding(margin, 0, margin, margin/2);

        gameFinishedMaskContainer = (FrameLayout) findViewById(R.id.game_finished_mask_container);

        for (int i = 0; i < riddle.wordRiddles.size(); i++) {
            // Words are uppercased here, and getWordFoundIndex compares against uppercase, so the
            // two must stay consistent.
            wordHolder[i].setWord(riddle.wordRiddles.get(i).word.toUpperCase());
            wordHolder[i].setTextSize(getResources().getDimension(R.dimen.word_search_word_holder_text_size));
            wordHolder[i].setPoints(riddle.wordRiddles.get(i).points);
            wordTasks.add(wordHolder[i]);
        }
        // Unused slots are made INVISIBLE rather than GONE, so they keep their layout space.
        for (int i = riddle.wordRiddles.size(); i < wordHolder.length; i++) {
            wordHolder[i].setVisibility(INVISIBLE);
        }

        // The background table and the letter table share one size and gravity so that each letter
        // sits exactly over its background cell.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getApp().getDimensionManager().getWordSearchTableWidth(), getApp().getDimensionManager().getWordSearchTableHeight());

        backgroundTable = (TableLayout) findViewById(R.id.table_under_view);
        backgroundTable.setLayoutParams(lp);
        backgroundTable.setGravity(Gravity.CENTER);

        table = (WordSearchHolder) findViewById(R.id.wordsearch_table);
        table.setLineThickness(getApp().getDimensionManager().getWordSearchThickPaintWidth());
        table.setLayoutParams(lp);
        table.setGravity(Gravity.CENTER);

        findViewById(R.id.table_under_view).setLayoutParams(lp);

        int padding = (int) getResources().getDimension(R.dimen.word_search_table_letter_padding);

        // Background grid: one row per grid row, with as many cells as the first grid row has.
        for (int i = 0; i < riddle.grid.size(); i++) {
            TableRow tableRow = new TableRow(getContext());
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, getApp().getDimensionManager().getWordSearchCellHeight()));
            backgroundTable.addView(tableRow);
            tableRow.setGravity(Gravity.CENTER);
            for (int j = 0; j < riddle.grid.get(0).size(); j++) {
                View bgv = new View(getContext());
                tableRow.addView(bgv);
                bgv.setLayoutParams(new TableRow.LayoutParams(getApp().getDimensionManager().getWordSearchCellWidth(), getApp().getDimensionManager().getWordSearchCellHeight()));
                bgv.setPadding(padding, padding, padding, padding);
                bgv.setBackgroundResource(R.drawable.word_search_table_letter_background_disabled);
                backgroundViews.add(bgv);
            }
        }

        // Built with the same row and cell sizes as the background grid; each cell's row i and
        // column j become the coordinates that WordSearchHolder uses.
        for (int i = 0; i < riddle.grid.size(); i++) {
            TableRow tableRow = new TableRow(getContext());
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, getApp().getDimensionManager().getWordSearchCellHeight()));
            table.addView(tableRow);
            tableRow.setGravity(Gravity.CENTER);
            for (int j = 0; j < riddle.grid.get(0).size(); j++) {
                FontTextView ftv = new FontTextView(getContext());
                tableRow.addView(ftv);
                ftv.setLayoutParams(new TableRow.LayoutParams(getApp().getDimensionManager().getWordSearchCellWidth(), getApp().getDimensionManager().getWordSearchCellHeight()));
                ftv.setGravity(Gravity.CENTER);
                ftv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getApp().getDimensionManager().getWordSearchCellTextSize());
                ftv.setTextColor(ContextCompat.getColor(getContext(), R.color.word_search_text_disabled));
                // Appending an empty string turns the grid entry into the text the cell shows.
                ftv.setText(riddle.grid.get(i).get(j) + "");
                ftv.setPadding(padding, padding, padding, padding);
                letterViews.add(ftv);
            }
        }

        table.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Lifting the finger ends the drag and submits the selection; every other action
                // hit-tests the rows and cells.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    sendSolution();
                } else {
                    for (int i = 0; i < table.getChildCount(); i++) {
                        if (table.getChildAt(i) instanceof TableRow) {
                            TableRow tr = (TableRow) table.getChildAt(i);
                            // Row bounds are in the table's coordinates, matching the touch point
                            // the table's listener receives.
                            Rect rect = new Rect(tr.getLeft(), tr.getTop(), tr.getRight(), tr.getBottom());
                            if (rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                                //response on the line
                                for (int j = 0; j < tr.getChildCount(); j++) {
                                    if (tr.getChildAt(j) instanceof FontTextView) {
                                        FontTextView v = (FontTextView) tr.getChildAt(j);
                                        // Horizontal bounds come from the cell and vertical bounds
                                        // from its row, because the cell's top and bottom are
                                        // relative to its row.
                                        Rect rectFTV = new Rect(v.getLeft(), tr.getTop(), v.getRight(), tr.getBottom());
                                        if (rectFTV.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                                            //response on letter
                                            if (evaluateLetter(v, i, j)) {
                                                // The status bar shows the selected word only when
                                                // the cell was accepted.
                                                statusBar.setStatusWithoutAnim(table.getWord());
                                            }
                                            // Returning true in every case keeps this listener
                                            // receiving the rest of the gesture, including the
                                            // final ACTION_UP.
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return true;
            }
        });

    }

    private TimeoutHandlerIF startVisualizationTimeout;

    @Override
    protected void buildHandlers() {
        super.buildHandlers();

        registerHandler(WordSearchRiddle.class, new MessageHandler<WordSearchRiddle>() {
            @Override
            public void onMessage(WordSearchRiddle riddle) {
                // When the viewing period ends, this stops the timer, clears the status and
                // enables input.
                startVisualizationTimeout = new TimeoutHandlerIF() {
                    @Override
                    public void onTimeout() {
                        timerBar.stopTimerIfRunning();
                        statusBar.resetStatus();
                        animateEnableGameInteraction();
                    }
                };
                setGameState(getResources().getString(R.string.wordsearch_start_visualization), controller.calculateClientTimeout(riddle), NO_ACTIVE, startVisualizationTimeout, false);
                // The riddle is stored before initViews, which reads it to build the word list and
                // grid.
                WordSearchView.this.riddle = riddle;
                WordSearchView.this.initViews();
            }
        });

        registerHandler(StartSolving.class, new MessageHandler<StartSolving>() {
            @Override
            public void onMessage(StartSolving event) {
                TimeoutHandlerIF stopSolvingTimeout = new TimeoutHandlerIF() {
                    @Override
                    public void onTimeout() {
                        animateDisableGameInteraction(false);
                    }
                };
                // Enables input for solving; the timeout below disables it again.
                animateEnableGameInteraction();
                setGameState(getResources().getString(R.string.concat_start_visualization), controller.calculateClientTimeout(event), NO_ACTIVE, stopSolvingTimeout, true);
                // Switches every cell from the disabled look to the active one.
                for (View view : backgroundViews) {
                    view.setBackgroundResource(R.drawable.word_search_table_letter_background);
                }
                for (FontTextView f : letterViews) {
                    f.setTextColor(ContextCompat.getColor(getContext(), R.color.puzzle_letter_button_text));
                }
            }
        });

        registerHandler(WordSearchFound.class, new MessageHandler<WordSearchFound>() {
            @Override
            public void onMessage(WordSearchFound event) {
                showSolution(event);
                // The same index picks the word's holder for the animation position and its riddle
                // entry for the points.
                int wordIndex = getWordFoundIndex(event.word);
                animationExecutor.scheduleAnimation(
                        getPointsAnimator(getMyAddedPointsPosition(wordIndex), riddle.wordRiddles.get(wordIndex).points, event.playerSolved));
            }
        });

        registerHandler(StartGameIntro.class, new MessageHandler<StartGameIntro>() {
            @Override
            public void onMessage(StartGameIntro event) {
                startGameIntro(WORDSEARCH, R.string.wordsearch_objective, controller.calculateClientTimeout(event));
            }
        });
    }

    /**
     * An empty word means no cell was hit during the gesture, so nothing is sent. The selection
     * and status are cleared either way.
     */
    private void sendSolution() {
        // nothing was selected when the touch started outside the letters
        if (!table.getWord().isEmpty()) {
            controller.sendMessage(table.getSolution());
        }
        table.clearWord();
        statusBar.setStatusWithoutAnim("");
    }

    private boolean evaluateLetter(FontTextView letterTextView, int x, int y) {
        return table.addLetterIfOk(letterTextView, x, y);
    }

    private void showSolution(WordSearchFound msg) {
        // The word counts as the local player's when the solver id equals this player's id.
        boolean isMe = msg.playerSolved == getApp().getPlayerController().getPlayerInfo().getPlayerId();
        table.registerSolution(msg, isMe);
        solveWord(msg.word, isMe);
    }

    /**
     * Colour and sound depend on who found the word. Words not in the list are ignored.
     */
    private void solveWord(String word, boolean isMe) {
        int i = getWordFoundIndex(word);
        if (i != -1) {
            int colorRes;
            if (isMe) {
                colorRes = R.color.puzzle_bonus_value_text_color;
            } else {
                colorRes = R.color.scoreboard_opponent_points;
            }
            if (isMe) {
                getApp().getSoundManager().playCorrect();
            } else {
                getApp().getSoundManager().playWrong();
            }
            wordTasks.get(i).setColor(ContextCompat.getColor(getContext(), colorRes));
            wordTasks.get(i).setSolved(true);
            wordTasks.get(i).setPaintFlags();
            wordTasks.get(i).setPoints(riddle.wordRiddles.get(i).points);
        }
    }

    /**
     * Spaces are removed from each label before it is compared with the upper-cased word, so a
     * label "CAT" matches a found "cat". Returns the first match, or -1 if there is none.
     */
    private int getWordFoundIndex(String word) {
        int index = -1;
        for (int i=0; i<wordTasks.size(); i++){
            String w = wordTasks.get(i).getWordText().replace(" ", "");
            if (w.equals(word.toUpperCase())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private int[] getMyAddedPointsPosition(int i) {
        // The animation starts beside the word's holder, shifted left by the extra-space
        // dimension.
        return getPointsRightPosition(wordTasks.get(i), -getDimen(R.dimen.anim_points_extra_space));
    }
}
