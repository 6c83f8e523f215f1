/*
 * Turns the screen size in pixels and a set of dimension resources into pixel sizes and margins
 * for the tournament, player-matching, scoreboard, word-search, letter-layout, result and
 * achievements screens. calculateAll must run before any getter is read, because every field keeps
 * its int default of 0 until then. It first stores the width and height, then runs the private
 * calculators, which all read those two fields. Apart from getWordSearchMargin, which recomputes
 * its value from screenWidth on each call, the getters only return values cached by the last
 * calculateAll, so a new screen size needs another calculateAll call.
 */
package rs.dorbevia.renvenex;

import android.content.Context;

public class DimensionManager {
    private int lobbyBtnWidth;
    private int lobbyBtnMarginBottom;
    private int tournamentRadioTextWidth;
    private int tournamentItemHeight;

    private int screenWidth;
    private int screenHeight;

    private int scoreWidth;

    private int scoreHolderWidth;
    private int scoreHolderMinSize;
    private int scoreHolderMaxSize;

    private int achievementsViewableItemsCount;

    private int scoreSawWidth;
    private int scoreSawHeight;
    private int scoreBoardHeight;
    private int scoreBoardStartMargin;

    private int wordSearchTableHeight;
    private int wordSearchTableWidth;

    private int wordSearchCellHeight;
    private int wordSearchCellWidth;
    private int wordSearchCellTextSize;

    private int wordSearchWordHolderHeight;
    private int wordSearchThickPaintWidth;

    private int renveNexLetterSize;
    private int renveNexLetterTextSize;

    private int renveNexLetterMarginLeft1;
    private int renveNexLetterMarginLeft2;
    private int renveNexLetterMarginLeft3;
    private int renveNexLetterMarginLeft4;

    private int renveNexLetterMarginTop1;
    private int renveNexLetterMarginTop2;
    private int renveNexLetterMarginTop3;

    private int resultThroneHolderWidth;
    private int resultRewardsViewHolderHeight;
    private int resultPlayerHeight;
    private int resultThroneHolderHeight;

    private int playerHolderSize;
    private int playerHolderMarginCornerPosition;
    private int playerHolderImageMargin;
    private int playerHolderImageSize;
    private int playerHolderEdgeMargin;

    private int arrowsSize;

    public void calculateAll(Context context, int width, int height) {
        screenWidth = width;
        screenHeight = height;

        // Resource dimensions come back as float pixels; summing them before the single int cast
        // truncates only once.
        int headerHeight = (int) (context.getResources().getDimension(R.dimen.semafor_height) +
                context.getResources().getDimension(R.dimen.semafor_small_margin) +
                context.getResources().getDimension(R.dimen.status_bar_inflation_margin));

        calculateTournamentDimensions(context);
        calculatePlayerMatchingDimensions(context);
        calculateScoreboardDimensions(context);
        calculateWordSearchDimensions(context);
        calculateRenveNexDimensions(context);
        calculateResultPlayerDimensions(context);

        // Whole rows of achievement items that fit below the toolbar and margin, using integer
        // division, e.g. (1920 - 200) / 150 = 11. The item height is cast to int before dividing,
        // so a dimension below one pixel would make this divide by zero.
        achievementsViewableItemsCount = (screenHeight -
                (int) (context.getResources().getDimension(R.dimen.toolbar_height) +
                context.getResources().getDimension(R.dimen.tournament_vertical_margin)))
                / (int) context.getResources().getDimension(R.dimen.achievement_item_height);
    }

    private void calculateTournamentDimensions(Context context) {
        // Half of the width left after the toolbar's left margin, back-button margin and back
        // button, minus the icon and the margins beside each radio label.
        tournamentRadioTextWidth = (screenWidth - (int) (context.getResources().getDimension(R.dimen.tournament_toolbar_margin_left) +
                context.getResources().getDimension(R.dimen.tournament_back_btn_margin) +
                context.getResources().getDimension(R.dimen.toolbar_back_btn))) / 2 -
                (int) (context.getResources().getDimension(R.dimen.tournament_toolbar_text_margin_right) +
                        context.getResources().getDimension(R.dimen.tournament_toolbar_icon_margin_left) +
                        context.getResources().getDimension(R.dimen.tournament_back_btn_margin) +
                        context.getResources().getDimension(R.dimen.tournament_toolbar_icon) +
                        context.getResources().getDimension(R.dimen.tournament_radio_btn_margin));

        // Multiplying by 2 before dividing by 15 keeps integer precision, e.g. (1920 - 270) * 2 /
        // 15 = 220 pixels per item.
        tournamentItemHeight = (screenHeight -
                (int) (context.getResources().getDimension(R.dimen.toolbar_tournament_height) +
                context.getResources().getDimension(R.dimen.banner_container_height)))
                * 2 / 15;
    }

    private void calculatePlayerMatchingDimensions(Context context) {
        // Sizes below are pixel values for a 1080-pixel-wide screen, scaled linearly. At width 720
        // the factor is about 0.667, so the 220 image size becomes 146 after truncation.
        float commonConstant = (float) screenWidth / 1080;

        playerHolderEdgeMargin = (int) (15 * commonConstant);
        playerHolderImageMargin = (int) (20 * commonConstant);
        playerHolderImageSize = (int) (220 * commonConstant);
        playerHolderSize = (int) (260 * commonConstant);
        playerHolderMarginCornerPosition = (int) (130 * commonConstant);
        arrowsSize = (int) (300 * commonConstant);
    }

    private void calculateResultPlayerDimensions(Context context) {
        // Each size is a fixed fraction of the screen, so these values do not depend on any
        // resources.
        resultThroneHolderWidth = (int) (screenWidth * 0.72);
        resultPlayerHeight = (int) (screenHeight * 0.13);
        resultThroneHolderHeight = (int) (screenHeight * 0.47);
        resultRewardsViewHolderHeight = (int) (screenHeight * 0.07);
        lobbyBtnWidth = (int) (screenWidth * 0.6);
        lobbyBtnMarginBottom = (int) (screenHeight * 0.04);
    }

    private void calculateScoreboardDimensions(Context context) {
        // Half of the width inside the two vertical margins, minus one and a half picture
        // backgrounds and two semafor margins.
        scoreWidth = (screenWidth - ((int) context.getResources().getDimension(R.dimen.vertical_margin)) * 2) / 2 -
                (int) (context.getResources().getDimension(R.dimen.scoreboard_picture_background) +
                        context.getResources().getDimension(R.dimen.semafor_margin) * 2 +
                        context.getResources().getDimension(R.dimen.scoreboard_picture_background) / 2);

        // Eight holders share the width, so at 1080 pixels each holder is 135 wide.
        scoreHolderWidth = screenWidth / 8;
        scoreHolderMinSize = (int) (context.getResources().getDimension(R.dimen.scoreboard_holder_score_text_size) +
                context.getResources().getDimension(R.dimen.scoreboard_holders_picture_margin) * 2 +
                scoreHolderWidth);
        scoreHolderMaxSize = (int) (screenHeight * 0.22f);

        scoreSawWidth = scoreHolderWidth;
        // Fixed 135:40 aspect, so a 135-wide saw is 40 tall.
        scoreSawHeight = scoreSawWidth * 40 / 135;
        scoreBoardHeight = scoreHolderMaxSize;
        // Pixels left over by the integer division above, always in 0..7, e.g. 1082 gives 135 * 8
        // = 1080 and a margin of 2.
        scoreBoardStartMargin = screenWidth - (scoreHolderWidth * 8);
    }

    private void calculateWordSearchDimensions(Context context) {
        float horizontalFullScreenRatio = 0.05f;
        // Same 5% value that getWordSearchMargin returns, so table and margin stay consistent.
        int wordSearchStartEndMargin = (int) (horizontalFullScreenRatio * screenWidth);

        wordSearchTableWidth = (int) ((1 - 2 * horizontalFullScreenRatio) * screenWidth);
        // Height left from 78% of the screen after the status bar, one and a half margins and four
        // word-holder rows, each row counting its height plus three margins.
        wordSearchTableHeight = (int) ((0.78f * screenHeight) -
                (context.getResources().getDimension(R.dimen.status_bar_height) +
                        wordSearchStartEndMargin * 3 / 2 +
                        4 * (context.getResources().getDimension(R.dimen.word_holder_height) +
                                3 * context.getResources().getDimension(R.dimen.word_holder_margin))));

        float ratio = 0.75f;
        // Clamps one side against 0.75 of the other. Width 972 and height 600: 729 > 600, so width
        // becomes 450. Width 972 and height 800 satisfy neither test and stay unchanged.
        if (wordSearchTableWidth * ratio > wordSearchTableHeight) {
            wordSearchTableWidth = (int) (wordSearchTableHeight * ratio);
        } else if (wordSearchTableHeight * ratio > wordSearchTableWidth) {
            wordSearchTableHeight = (int) (wordSearchTableWidth * ratio);
        }

        // The table is split into an 8 by 8 grid, so each cell is one eighth of each side, rounded
        // down.
        wordSearchCellWidth = wordSearchTableWidth / 8;
        wordSearchCellHeight = wordSearchTableHeight / 8;

        wordSearchCellTextSize = wordSearchCellHeight * 2 / 3;
        wordSearchWordHolderHeight = (int) (screenWidth / 10);

        // Stroke is 70% of the smaller cell side, so it fits inside a cell in both directions.
        wordSearchThickPaintWidth = (int) (((wordSearchCellWidth > wordSearchCellHeight ? wordSearchCellHeight : wordSearchCellWidth) * 0.7f));
    }

    private void calculateRenveNexDimensions(Context context) {
        float totalHeightRatio = 0.78f;
        float renveNexAllLetterSize = screenWidth * 0.14f;

        // Space left from 78% of the screen after the status bar, the status container and seven
        // word-holder rows with their margins.
        float overallSize = (screenHeight * totalHeightRatio) -
                (context.getResources().getDimension(R.dimen.status_bar_height)
                        + context.getResources().getDimension(R.dimen.word_race_word_holder_margin_horizontal)
                        + context.getResources().getDimension(R.dimen.word_race_status_container_margin)
                        + context.getResources().getDimension(R.dimen.word_race_status_container_height)
                        + context.getResources().getDimension(R.dimen.word_race_word_holder_margin_horizontal) * 7
                        + context.getResources().getDimension(R.dimen.word_race_word_holder_height) * 7);

        double letterSizeRatioVertical = 0.28;

        // The first test holds when the width is more than twice overallSize. Otherwise the larger
        // of overallSize and the width is chosen, and 14% of the chosen value becomes the letter
        // size. For width 1080 and overallSize 1200: 151.2 > 336 fails, 1200 > 1080 holds, so the
        // letter size is 168.
        if (renveNexAllLetterSize > overallSize * letterSizeRatioVertical) {
            renveNexAllLetterSize = overallSize;
        } else if (overallSize > screenWidth) {
            renveNexAllLetterSize = overallSize;
        } else {
            renveNexAllLetterSize = screenWidth;
        }

        renveNexAllLetterSize *= 0.14f;

        renveNexLetterSize = (int) renveNexAllLetterSize;
        renveNexLetterTextSize = (int) (renveNexLetterSize * 2f / 3);

        // Left margins 3 and 4 mirror margins 2 and 1 from the right edge, after subtracting the
        // letter width so that letters end at the mirrored offset.
        renveNexLetterMarginLeft1 = (int) (screenWidth * 0.15f);
        renveNexLetterMarginLeft2 = (int) (screenWidth * 0.31f);
        renveNexLetterMarginLeft3 = screenWidth - renveNexLetterSize - renveNexLetterMarginLeft2;
        renveNexLetterMarginLeft4 = screenWidth - renveNexLetterSize - renveNexLetterMarginLeft1;

        // For overallSize 1200 and letter size 168: top1 is 120, top2 is 1032 / 2 = 516, and top3
        // is 1200 - 120 - 168 = 912, mirroring top1 from the bottom.
        renveNexLetterMarginTop1 = (int) (overallSize * 0.1f);
        // The cast binds before the division, so the halving is integer division on the truncated
        // remainder.
        renveNexLetterMarginTop2 = (int) (overallSize - renveNexLetterSize) / 2;
        renveNexLetterMarginTop3 = (int) (overallSize - renveNexLetterMarginTop1 - renveNexLetterSize);
    }

    public int getTournamentRadioTextWidth() {
        return tournamentRadioTextWidth;
    }

    public int getTournamentItemHeight() {
        return tournamentItemHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScoreWidth() {
        return scoreWidth;
    }

    public int getScoreHolderWidth() {
        return scoreHolderWidth;
    }

    public int getScoreHolderMinSize() {
        return scoreHolderMinSize;
    }

    public int getScoreHolderMaxSize() {
        return scoreHolderMaxSize;
    }

    public int getAchievementsViewableItemsCount() {
        return achievementsViewableItemsCount;
    }

    public int getScoreSawWidth() {
        return scoreSawWidth;
    }

    public int getScoreSawHeight() {
        return scoreSawHeight;
    }

    public int getScoreBoardHeight() {
        return scoreBoardHeight;
    }

    public int getScoreBoardStartMargin() {
        return scoreBoardStartMargin;
    }

    public int getPlayerHolderEdgeMargin() {
        return playerHolderEdgeMargin;
    }

    public int getPlayerHolderSize() {
        return playerHolderSize;
    }

    public int getPlayerHolderMarginCornerPosition() {
        return playerHolderMarginCornerPosition;
    }

    public int getPlayerHolderImageMargin() {
        return playerHolderImageMargin;
    }

    public int getPlayerHolderImageSize() {
        return playerHolderImageSize;
    }

    public int getArrowsSize() {
        return arrowsSize;
    }

    public int getWordSearchTableHeight() {
        return wordSearchTableHeight;
    }

    public int getWordSearchTableWidth() {
        return wordSearchTableWidth;
    }

    public int getWordSearchCellHeight() {
        return wordSearchCellHeight;
    }

    public int getWordSearchCellWidth() {
        return wordSearchCellWidth;
    }

    public int getWordSearchCellTextSize() {
        return wordSearchCellTextSize;
    }

    public int getWordSearchWordHolderHeight() {
        return wordSearchWordHolderHeight;
    }

    public int getWordSearchThickPaintWidth() {
        return wordSearchThickPaintWidth;
    }


    /**
     * Recomputed from screenWidth on each call, so it is only meaningful after calculateAll.
     */
    public int getWordSearchMargin(){
        return (int) (0.05f*screenWidth);
    }

    public int getRenveNexLetterSize() {
        return renveNexLetterSize;
    }

    public int getRenveNexLetterTextSize() {
        return renveNexLetterTextSize;
    }

    public int getRenveNexLetterMarginLeft1() {
        return renveNexLetterMarginLeft1;
    }

    public int getRenveNexLetterMarginLeft2() {
        return renveNexLetterMarginLeft2;
    }

    public int getRenveNexLetterMarginLeft3() {
        return renveNexLetterMarginLeft3;
    }

    public int getRenveNexLetterMarginLeft4() {
        return renveNexLetterMarginLeft4;
    }

    public int getRenveNexLetterMarginTop1() {
        return renveNexLetterMarginTop1;
    }

    public int getRenveNexLetterMarginTop2() {
        return renveNexLetterMarginTop2;
    }

    public int getRenveNexLetterMarginTop3() {
        return renveNexLetterMarginTop3;
    }

    public int getResultThroneHolderWidth() {
        return resultThroneHolderWidth;
    }

    public int getResultRewardsViewHolderHeight() {
        return resultRewardsViewHolderHeight;
    }

    public int getLobbyBtnWidth() {
        return lobbyBtnWidth;
    }

    public int getLobbyBtnMarginBottom() {
        return lobbyBtnMarginBottom;
    }

    public int getResultPlayerHeight() {
        return resultPlayerHeight;
    }

    public int getResultThroneHolderHeight() {
        return resultThroneHolderHeight;
    }
}
