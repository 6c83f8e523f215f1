/*
 * Builds the screen shown between games: a row of four circles, a pointer with a green line and a
 * game-name label, and an objective text. setData must run first to mark finished games and to
 * place the pointer, label and line at the new game's slot, with Fake copies one slot to the left.
 * getIntroAnimation then returns an animator that fades out the old name, slides the real pointer,
 * line and label from the old slot to the new one while the Fake copies are hidden, and types out
 * the objective. Game numbers index a four-entry name table, so only 0 to 3 are valid.
 */
package rs.dorbevia.renvenex.gui.games;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import rs.dorbevia.renvenex.ApplicationService;
import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.animation.AbstractAnimator;
import rs.dorbevia.renvenex.gui.animation.EndAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ParallelAnimator;
import rs.dorbevia.renvenex.gui.animation.Pause;
import rs.dorbevia.renvenex.gui.animation.SequenceAnimator;
import rs.dorbevia.renvenex.gui.animation.StartAnimationListener;
import rs.dorbevia.renvenex.gui.animation.ViewAnimator;
import rs.dorbevia.renvenex.gui.widget.FontTextView;

public class TransitionView extends RelativeLayout {

    /**
     * Indexed by game number: setData shows entry gameNum as the upcoming name and entry gameNum -
     * 1 as the name being left.
     */
    private static final int[] gameNameRes = new int[]{ R.string.puzzle, R.string.concat, R.string.wordsearch, R.string.renvenex};

    /**
     * Both arrays are filled in the constructor in order, from circle_1 and game_text_1 up to the
     * fourth id.
     */
    protected View[] circles = new View[4];
    protected FontTextView[] gameNumbers = new FontTextView[4];
    protected FontTextView gameLabel;
    protected FontTextView gameLabelOver;
    protected FontTextView objectiveLabel;

    protected FrameLayout pointerContainerHolder;
    protected FrameLayout pointerContainerFake;
    protected FrameLayout gameNameHolder;
    protected View greenLine;
    protected FontTextView gameLabelOverFake;
    protected View greenLineFake;

    public TransitionView(GameActivity activity) {
        super(activity);
        View.inflate(activity, R.layout.transition_view, this);

        circles[0] = findViewById(R.id.circle_1);
        circles[1] = findViewById(R.id.circle_2);
        circles[2] = findViewById(R.id.circle_3);
        circles[3] = findViewById(R.id.circle_4);

        gameNumbers[0] = (FontTextView) findViewById(R.id.game_text_1);
        gameNumbers[1] = (FontTextView) findViewById(R.id.game_text_2);
        gameNumbers[2] = (FontTextView) findViewById(R.id.game_text_3);
        gameNumbers[3] = (FontTextView) findViewById(R.id.game_text_4);

        gameLabel = (FontTextView) findViewById(R.id.game_name);
        gameLabelOver = (FontTextView) findViewById(R.id.game_name_over);
        objectiveLabel = (FontTextView) findViewById(R.id.objective_text);

        pointerContainerHolder = (FrameLayout) findViewById(R.id.transitioner_holder);
        pointerContainerFake = (FrameLayout) findViewById(R.id.transitioner_fake);
        gameNameHolder = (FrameLayout) findViewById(R.id.game_name_holder);
        greenLine = findViewById(R.id.green_line);
        gameLabelOverFake = (FontTextView) findViewById(R.id.game_name_over_fake);
        greenLineFake = findViewById(R.id.green_line_fake);
    }

    /**
     * num counts from 0, and a value outside 0 to 3 throws ArrayIndexOutOfBoundsException. Nothing
     * in this class sets a circle back.
     */
    public void setCircleActive(int num) {
        circles[num].setBackgroundResource(R.drawable.transition_circle);
    }

    public void setData(int gameNum) {
        gameLabelOver.setText(getResources().getString(gameNameRes[gameNum]));
        gameLabelOverFake.setText(getResources().getString(gameNameRes[gameNum]));
        // Game 0 has no previous game, so only the label text is set, nothing is moved, and
        // getIntroAnimation adds no slide for it.
        if (gameNum > 0) {
            gameLabel.setText(getResources().getString(gameNameRes[gameNum - 1]));
            // Marks every game before this one: gameNum 2 activates circles 0 and 1.
            for (int i = 0; i < gameNum; i++) {
                setCircleActive(i);
            }
            // initial positions for transition animation
            RelativeLayout.LayoutParams transparams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.transition_pointer_width), (int) getResources().getDimension(R.dimen.transition_pointer_height));
            // The real pointer sits gameNum slot widths from the left, so with a distance of D
            // pixels game 2 puts it at 2D. Each getDimension value is truncated to int before it
            // is multiplied.
            transparams.setMargins((int) getResources().getDimension(R.dimen.transition_translate_distance) * gameNum, 0, 0, 0);
            pointerContainerHolder.setLayoutParams(transparams);

            RelativeLayout.LayoutParams labelparams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.transition_pointer_width), (int) getResources().getDimension(R.dimen.transitioner_name_h));
            labelparams.setMargins((int) getResources().getDimension(R.dimen.transition_translate_distance) * gameNum, 0, 0, 0);
            gameLabelOver.setLayoutParams(labelparams);
            gameLabelOver.setPadding((int) getResources().getDimension(R.dimen.game_label_over_padding_left), 0, 0, 0);

            RelativeLayout.LayoutParams greenparams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.green_line_width), (int) getResources().getDimension(R.dimen.green_line_height));
            // The line keeps its own left offset and is shifted by the same slot width as the
            // pointer.
            greenparams.setMargins((int) getResources().getDimension(R.dimen.green_line_margin_left) + (int) getResources().getDimension(R.dimen.transition_translate_distance) * gameNum, 0, 0, 0);
            greenLine.setLayoutParams(greenparams);


            RelativeLayout.LayoutParams transparamsFake = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.transition_pointer_width), (int) getResources().getDimension(R.dimen.transition_pointer_height));
            // The Fake copies sit one slot to the left, at the previous game's position (D for
            // game 2). gameNameHolder gets this same params object, so it stays aligned with the
            // Fake pointer.
            transparamsFake.setMargins((int) getResources().getDimension(R.dimen.transition_translate_distance) * (gameNum-1), 0, 0, 0);
            pointerContainerFake.setLayoutParams(transparamsFake);
            gameNameHolder.setLayoutParams(transparamsFake);

            RelativeLayout.LayoutParams labelparamsFake = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.transition_pointer_width), (int) getResources().getDimension(R.dimen.transitioner_name_h));
            labelparamsFake.setMargins((int) getResources().getDimension(R.dimen.transition_translate_distance) * (gameNum-1), 0, 0, 0);
            gameLabelOverFake.setLayoutParams(labelparamsFake);
            gameLabelOverFake.setPadding((int) getResources().getDimension(R.dimen.game_label_over_padding_left), 0, 0, 0);

            RelativeLayout.LayoutParams greenparamsFake = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.green_line_width), (int) getResources().getDimension(R.dimen.green_line_height));
            greenparamsFake.setMargins((int) getResources().getDimension(R.dimen.green_line_margin_left) + (int) getResources().getDimension(R.dimen.transition_translate_distance) * (gameNum-1), 0, 0, 0);
            greenLineFake.setLayoutParams(greenparamsFake);
        } else {
            gameLabel.setText(getResources().getString(gameNameRes[gameNum]));
        }
    }

    /**
     * The sequence is a 500 ms pause on the global timer and, for games after the first, a 500 ms
     * fade of the old name followed by the 1000 ms slide, then the objective typed over 1000 ms.
     * setData should have run with the same gameNum so that the views start in place.
     */
    public AbstractAnimator getIntroAnimation(int gameNum, ApplicationService app, int objectiveRes) {
        SequenceAnimator sequence = new SequenceAnimator();
        sequence.addAnimator(new Pause(app.getGlobalTimer(), 500));
        if (gameNum > 0) {
            sequence.addAnimator(getAlphaOut());
            sequence.addAnimator(getGameTransition(gameNum));
        }
        sequence.addAnimator(getObjectiveAnimator(app, objectiveRes));

        return sequence;
    }

    /**
     * When the fade ends the label is emptied and hidden, so the old name stays gone after the
     * fade.
     */
    protected AbstractAnimator getAlphaOut() {
        ViewAnimator alphaOut = new ViewAnimator(gameLabel, new AlphaAnimation(1, 0));
        alphaOut.setDuration(500);
        alphaOut.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                gameLabel.setText("");
                gameLabel.setVisibility(View.INVISIBLE);
            }
        });

        return alphaOut;
    }

    /**
     * The translate starts one slot width to the left, where the Fake label sits, and fades in
     * while sliding to the real position. The Fake label is hidden only at the end, so it stays
     * visible under the incoming label during the fade.
     */
    protected AbstractAnimator getAlphaIn(int gameNum) {
        float distance = getResources().getDimension(R.dimen.transition_translate_distance);

        AnimationSet animset = new AnimationSet(false);
        animset.addAnimation(new TranslateAnimation(-distance, 0, 0, 0));
        animset.addAnimation(new AlphaAnimation(0, 1));
        ViewAnimator alphaIn = new ViewAnimator(gameLabelOver, animset, 1000, true);

        alphaIn.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                gameLabelOver.setVisibility(View.VISIBLE);
            }
        });
        alphaIn.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                gameLabelOverFake.setVisibility(View.INVISIBLE);
            }
        });

        return alphaIn;
    }

    /**
     * Starting at -distance puts each real view exactly over its Fake copy, because setData placed
     * them one slot apart, so the slide appears to move from the old slot to the new one. The
     * pointer and the line share this one TranslateAnimation and its interpolator.
     */
    public AbstractAnimator getGameTransition(int gameNum) {
        float distance = getResources().getDimension(R.dimen.transition_translate_distance);
        TranslateAnimation translator = new TranslateAnimation(-distance, 0, 0, 0);
        translator.setInterpolator(new AccelerateDecelerateInterpolator());
        ViewAnimator translatePointer = new ViewAnimator(pointerContainerHolder, translator, 1000, false);
        translatePointer.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The Fake pointer is hidden when the real one appears on top of it. The Fake
                // line, by contrast, is hidden only when the slide ends.
                pointerContainerHolder.setVisibility(View.VISIBLE);
                pointerContainerFake.setVisibility(View.INVISIBLE);
            }
        });

        ViewAnimator translateLine = new ViewAnimator(greenLine, translator, 1000, false);
        translateLine.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                greenLine.setVisibility(View.VISIBLE);
            }
        });
        translateLine.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                greenLineFake.setVisibility(View.INVISIBLE);
            }
        });

        // Pointer, line and label run together, each lasting 1000 ms, so the slide takes 1000 ms
        // in total.
        ParallelAnimator paral = new ParallelAnimator();
        paral.addAnimator(translatePointer);
        paral.addAnimator(translateLine);
        paral.addAnimator(getAlphaIn(gameNum));

        return paral;
    }

    public AbstractAnimator getObjectiveAnimator(ApplicationService app, int objectiveRes) {
        // The builder from ApplicationService types the objective string into objectiveLabel over
        // 1000 ms.
        return app.getAnimationBuilder().buildTypeWriterAnimator(objectiveLabel, getResources().getString(objectiveRes), 1000);
    }
}
