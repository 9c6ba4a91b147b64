package com.supersonic.brickgame;

import static com.supersonic.brickgame.BrickGameActivity.mDownButton;
import static com.supersonic.brickgame.BrickGameActivity.mGame;
import static com.supersonic.brickgame.BrickGameActivity.mHiScore;
import static com.supersonic.brickgame.BrickGameActivity.mLeftButton;
import static com.supersonic.brickgame.BrickGameActivity.mRightButton;
import static com.supersonic.brickgame.BrickGameActivity.mRotateButton;
import static com.supersonic.brickgame.BrickGameActivity.mScores;
import static com.supersonic.brickgame.BrickGameActivity.mUpButton;
import static com.supersonic.brickgame.Start.clickPause;
import static com.supersonic.brickgame.Start.field;
import static com.supersonic.brickgame.Start.hidden;
import static com.supersonic.brickgame.Start.run;
import static com.supersonic.brickgame.Start.tap;
import static com.supersonic.brickgame.Start.touch;
import static com.supersonic.brickgame.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Before
    public void launch() throws Exception {
        ChooseGame.curChoice = 1;
        Start.launch(null);
    }

    @After
    public void end() {
        Start.finish();
    }

    private static boolean[][] copy(boolean[][] field) {
        boolean[][] copy = new boolean[field.length][];
        for (int i = 0; i < field.length; i++) {
            copy[i] = field[i].clone();
        }
        return copy;
    }

    /**
     * A choice's block in the chooser: its frames are as wide as twice its number.
     */
    private static int blockWidth() {
        int width = 0;
        for (int x = 0; x < 10; x++) {
            width += field()[x][10] ? 1 : 0;
        }
        return width;
    }

    /**
     * From the splash to the chooser, on to the game's choice, the keys that set level and speed,
     * and the pause button that starts the game.
     */
    private Game start(int choice, View... keys) throws Exception {
        tap(mUpButton);
        waitFor("the chooser", 2000, () -> mGame instanceof ChooseGame);
        for (int i = 1; i < choice; i++) {
            tap(mRotateButton);
        }
        for (View key : keys) {
            tap(key);
        }
        clickPause();
        return mGame;
    }

    private void pointsShown(Game game) throws Exception {
        waitFor("points", 20000, () -> game.scores > 0);
        waitFor("the points in the score view", 2000,
                () -> mScores.getText().toString().equals(String.valueOf(mGame.scores)));
    }

    /**
     * A life lost starts the same game again with one life less and the score kept.
     */
    private Game lifeLost(Game game, int lives) throws Exception {
        waitFor("a life lost", 20000, () -> mGame != game && mGame != null);
        assertSame(game.getClass(), mGame.getClass());
        assertEquals(lives, mGame.lives);
        assertEquals(game.scores, mGame.scores);
        return mGame;
    }

    /**
     * The last life lost: the game-over spiral runs round the field, then the chooser shows the
     * score as the game's high score.
     */
    private void gameOver(Game last, String type) throws Exception {
        waitFor("game over", 20000, () -> mGame instanceof GameOver);
        waitFor("the spiral's outer ring", 3000, () -> {
            boolean[][] field = field();
            for (int x = 0; x < 10; x++) {
                for (int y = 0; y < 20; y++) {
                    if ((x == 0 || x == 9 || y == 0 || y == 19) && !field[x][y]) {
                        return false;
                    }
                }
            }
            return true;
        });
        assertTrue(mGame instanceof GameOver);
        waitFor("the chooser", 6000, () -> mGame instanceof ChooseGame);
        assertTrue(last.scores > 0);
        assertEquals(last.scores, BrickGameActivity.settings.getInt(type, 0));
        waitFor("the high score", 3000, () -> mHiScore.getText().toString().equals(String.valueOf(last.scores)));
    }

    @Test
    public void opensOnTheSplashAndAKeyOpensTheChooser() throws Exception {
        assertTrue(mGame instanceof SplashScreen);
        assertTrue(field()[4][10]);
        tap(mLeftButton);
        assertTrue(mGame instanceof ChooseGame);
        waitFor("Tetris's frame", 2000, () -> blockWidth() == 2);
    }

    @Test
    public void theChooserSetsGameLevelAndSpeedAndShowsEachHighScore() throws Exception {
        BrickGameActivity.settings.edit().putInt("RACING", 700).commit();
        // the first key leaves the splash, the second picks the second game
        tap(mRotateButton);
        tap(mRotateButton);
        waitFor("Racing's frame and high score", 2000,
                () -> blockWidth() == 4 && mHiScore.getText().toString().equals("700"));
        // level and speed run from 0 to 10 and round again
        tap(mLeftButton);
        assertEquals(10, mGame.level);
        tap(mRightButton);
        tap(mRightButton);
        tap(mDownButton);
        assertEquals(10, mGame.speed);
        tap(mUpButton);
        tap(mUpButton);
        clickPause();
        assertTrue(mGame instanceof Racing);
        assertEquals(1, mGame.level);
        assertEquals(1, mGame.speed);
        assertEquals(3, mGame.lives);
        assertEquals(0, mGame.scores);
    }

    @Test
    public void tetrisClearsARowAndEndsWhenTheStackReachesTheTop() throws Exception {
        // level 10 fills the lower ten rows; the top one of them is made full for the first
        // piece to land on
        Game tetris = start(1, mLeftButton, mDownButton);
        assertEquals(10, tetris.level);
        boolean[][] settled = (boolean[][]) hidden(Tetris.class, tetris, "mField");
        for (int x = 0; x < 10; x++) {
            settled[x][10] = true;
        }
        pointsShown(tetris);
        assertEquals(100, tetris.scores);
        gameOver(tetris, "TETRIS");
    }

    @Test
    public void tetrisRefusesARotationIntoTheFloor() throws Exception {
        Tetris tetris = (Tetris) start(1);
        clickPause();
        Tetris.Figure figure = (Tetris.Figure) hidden(Tetris.class, tetris, "figure");
        Field type = Tetris.Figure.class.getDeclaredField("type");
        type.setAccessible(true);
        type.setInt(figure, 6);
        tetris.rotate_clockwise = true;
        figure.rotate = 4;
        figure.posX = 4;
        figure.posY = 0;
        tetris.rotate();
        assertEquals(1, figure.rotate);
        // the I piece lies flat on the bottom row: standing up would take it through the floor
        figure.posY = 18;
        tetris.rotate();
        assertEquals(1, figure.rotate);
    }

    @Test
    public void racingScoresForCarsPassedAndLosesALifeInACrash() throws Exception {
        Game racing = start(2, mUpButton, mUpButton, mUpButton, mUpButton, mUpButton);
        // the first cars come in at the top: the car, at the bottom in the middle lane, moves to a
        // free lane
        waitFor("cars", 2000, () -> field()[3][19] && (carsIn(0) || carsIn(1) || carsIn(2)));
        if (carsIn(1)) {
            tap(carsIn(0) ? mRightButton : mLeftButton);
        }
        pointsShown(racing);
        Game next = lifeLost(racing, 2);
        next = lifeLost(next, 1);
        gameOver(next, "RACING");
    }

    private static boolean carsIn(int lane) {
        for (int x = lane * 3; x < lane * 3 + 3; x++) {
            for (int y = 0; y < 8; y++) {
                if (field()[x][y]) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void snakeEatsAndDiesAtTheWall() throws Exception {
        Snake snake = (Snake) start(3, mDownButton);
        int[] food = (int[]) hidden(Snake.class, snake, "food");
        // the first key starts the snake, which runs right along the top row from column 2
        tap(mUpButton);
        if (food[1] != 0) {
            tap(mDownButton);
            // food right below the head is eaten, and put elsewhere, in the same tick
            waitFor("the food's row", 8000,
                    () -> snake.snakeCoords.get(0)[1] == food[1] || snake.scores > 0);
            if (snake.scores == 0) {
                tap(food[0] < snake.snakeCoords.get(0)[0] ? mLeftButton : mRightButton);
            }
        }
        pointsShown(snake);
        assertEquals(4, snake.snakeCoords.size());
        Game next = lifeLost(snake, 2);
        // a new snake waits for its first key; up then turns it off the top row
        tap(mUpButton);
        tap(mUpButton);
        next = lifeLost(next, 1);
        tap(mUpButton);
        tap(mUpButton);
        gameOver(next, "SNAKE");
    }

    @Test
    public void arkanoidScoresForBricksAndLosesTheBallPastTheRacket() throws Exception {
        Game arkanoid = start(4, mDownButton);
        Game last = arkanoid;
        for (int lives = 2; lives >= 0; lives--) {
            // the racket goes to the left wall, then rotate serves the ball, which passes it
            for (int i = 0; i < 4; i++) {
                tap(mLeftButton);
            }
            tap(mRotateButton);
            if (lives == 2) {
                pointsShown(arkanoid);
            }
            if (lives > 0) {
                last = lifeLost(last, lives);
            }
        }
        gameOver(last, "ARKANOID");
    }

    @Test
    public void froggerScoresForAManAcrossAndLosesALifeUnderACar() throws Exception {
        Game frogger = start(5);
        // the man waits on the bottom row for a column free of cars, then crosses it
        int[] man = (int[]) hidden(Frogger.class, frogger, "man");
        waitFor("a free column", 20000, () -> {
            for (int x = 0; x < 10; x++) {
                if (!field()[x][17] && !field()[x][15] && !field()[x][13] && !field()[x][11] && !field()[x][9]) {
                    while (man[0] != x) {
                        tap(man[0] < x ? mRightButton : mLeftButton);
                    }
                    for (int i = 0; i < 6; i++) {
                        tap(mUpButton);
                    }
                    return true;
                }
            }
            return false;
        });
        assertEquals(300, frogger.scores);
        pointsShown(frogger);
        Game last = frogger;
        for (int lives = 2; lives >= 0; lives--) {
            walkUnderACar(last);
            if (lives > 0) {
                last = lifeLost(last, lives);
            }
        }
        gameOver(last, "FROGGER");
    }

    @Test
    public void froggerSpeedsUpOnlyWhileItsTickLasts() throws Exception {
        Game frogger = start(5);
        clickPause();
        frogger.speed = 23;
        int[] man = (int[]) hidden(Frogger.class, frogger, "man");
        // five men across start the next level; one more speed step would end its tick
        for (int i = 0; i < 5; i++) {
            man[1] = 9;
            frogger.up();
        }
        assertTrue(mGame instanceof Frogger);
        assertNotSame(frogger, mGame);
        assertEquals(23, mGame.speed);
    }

    @Test
    public void roadPassingFillsEveryOtherRowOfTheUsualField() {
        RoadPassing road = new RoadPassing(10, 20, 0, 0);
        road.next();
        boolean[][] field = (boolean[][]) hidden(RoadPassing.class, road, "curField");
        assertTrue(field[0][8] && field[9][18] && !field[0][9]);
    }

    /**
     * The man walks to the right edge, steps up when a car is above him, and back when the car
     * moved on first.
     */
    private void walkUnderACar(Game frogger) throws Exception {
        int[] man = (int[]) hidden(Frogger.class, frogger, "man");
        while (man[0] != 9) {
            tap(mRightButton);
        }
        waitFor("a crash", 20000, () -> {
            if (mGame != frogger || frogger.lives == 0) {
                return true;
            }
            if (man[1] != 19) {
                tap(mDownButton);
            } else if (field()[man[0]][17]) {
                tap(mUpButton);
            }
            return false;
        });
    }

    @Test
    public void pauseStopsTheGameAndItsKeysAndResumes() throws Exception {
        Game tetris = start(1, mDownButton);
        run(300);
        clickPause();
        assertTrue(BrickGameActivity.paused);
        run(150);
        boolean[][] before = copy(field());
        tap(mLeftButton);
        run(400);
        assertTrue(Arrays.deepEquals(before, field()));
        clickPause();
        assertFalse(BrickGameActivity.paused);
        waitFor("the piece falling", 1000, () -> !Arrays.deepEquals(before, field()));
        assertSame(tetris, mGame);
    }

    @Test
    public void twoButtonsAreHeldAtOnce() throws Exception {
        Tetris tetris = (Tetris) start(1);
        Tetris.Figure figure = (Tetris.Figure) hidden(Tetris.class, tetris, "figure");
        int x = figure.posX;
        int rotation = figure.rotate;
        touch(MotionEvent.ACTION_DOWN, 0, mLeftButton);
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, mLeftButton, mRotateButton);
        assertTrue(BrickGameActivity.longPressedLeft);
        assertTrue(BrickGameActivity.longPressedRotate);
        assertEquals(R.drawable.rotatebutton_up, shadowOf(mRotateButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.leftbutton_up, shadowOf(mLeftButton.getDrawable()).getCreatedFromResId());
        assertEquals(x - 1, figure.posX);
        assertEquals(rotation % 4 + 1, figure.rotate);
        touch(MotionEvent.ACTION_POINTER_UP, 1, mLeftButton, mRotateButton);
        assertTrue(BrickGameActivity.longPressedLeft);
        assertFalse(BrickGameActivity.longPressedRotate);
        assertEquals(R.drawable.rotatebutton, shadowOf(mRotateButton.getDrawable()).getCreatedFromResId());
        // the held left key goes on moving the piece
        waitFor("the piece at the wall", 2000, () -> figure.posX + figure.fCoords[1][1] == 0
                || figure.posX + figure.fCoords[1][2] == 0 || figure.posX + figure.fCoords[1][3] == 0
                || figure.posX + figure.fCoords[1][4] == 0);
        touch(MotionEvent.ACTION_UP, 0, mLeftButton);
        assertFalse(BrickGameActivity.longPressedLeft);
    }

    @Test
    public void aButtonIsHeldOnlyWhileAFingerIsOnIt() throws Exception {
        // a finger on the field just above a button, whose row lies lower on the screen than in
        // its parent
        int[] xy = new int[2];
        mRotateButton.getLocationOnScreen(xy);
        View decor = Start.controller.get().getWindow().getDecorView();
        MotionEvent above = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0] + 5, xy[1] - 10, 0);
        decor.dispatchTouchEvent(above);
        assertFalse(BrickGameActivity.longPressedRotate);
        assertTrue(mGame instanceof SplashScreen);
        above.setAction(MotionEvent.ACTION_UP);
        decor.dispatchTouchEvent(above);
        // the second finger slides off its button onto the field, then the system takes the
        // gesture back
        View field = Start.controller.get().findViewById(R.id.game);
        touch(MotionEvent.ACTION_DOWN, 0, mLeftButton);
        touch(MotionEvent.ACTION_POINTER_DOWN, 1, mLeftButton, mRotateButton);
        assertTrue(BrickGameActivity.longPressedRotate);
        touch(MotionEvent.ACTION_MOVE, 0, mLeftButton, field);
        assertTrue(BrickGameActivity.longPressedLeft);
        assertFalse(BrickGameActivity.longPressedRotate);
        touch(MotionEvent.ACTION_CANCEL, 0, mLeftButton, field);
        assertFalse(BrickGameActivity.longPressedLeft);
    }

    @Test
    public void aLowerScoreKeepsTheHighScore() throws Exception {
        BrickGameActivity.settings.edit().putInt("TETRIS", 1000).commit();
        start(1).scores = 300;
        BrickGameActivity.gameOver();
        assertTrue(mGame instanceof GameOver);
        assertEquals(1000, BrickGameActivity.settings.getInt("TETRIS", 0));
    }

    @Test
    public void aGameGoesOnThroughAConfigurationChangeAndShowsItsScore() throws Exception {
        Game game = start(5);
        // the chooser's last refreshes run before the screen is made again
        run(300);
        game.scores = 300;
        Start.controller.recreate();
        assertSame(game, mGame);
        assertEquals("300", mScores.getText().toString());
    }

    @Test
    public void theChooserIsNotSavedAndANewProcessOpensOnTheSplash() throws Exception {
        tap(mUpButton);
        Start.launch(saveAndEnd());
        assertTrue(mGame instanceof SplashScreen);
    }

    /**
     * The activity's saved state, written out as Android does before it ends the process.
     */
    private static Bundle saveAndEnd() {
        Bundle saved = new Bundle();
        Start.controller.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Start.finish();
        assertEquals(null, mGame);
        return Bundle.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void aSavedGameComesBackInANewProcessAndTicksOn() throws Exception {
        Game snake = start(3, mRightButton, mRightButton);
        tap(mUpButton);
        snake.scores = 500;
        Start.launch(saveAndEnd());
        Snake back = (Snake) mGame;
        assertNotSame(snake, back);
        assertEquals(500, back.scores);
        assertEquals(2, back.level);
        int head = back.snakeCoords.get(0)[0];
        waitFor("the snake moving", 2000, () -> back.snakeCoords.get(0)[0] > head);
    }
}
