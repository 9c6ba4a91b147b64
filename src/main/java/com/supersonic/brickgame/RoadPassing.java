/*
 * Runs a road-passing board on a fixed-rate timer. The constructor fills every second row from 8
 * to 18 across columns 0 to 9 and starts a timer that calls next() on each tick. next() paints
 * those same rows again. Ticks do nothing while no game is set or the game is paused. The timer
 * cancels itself on the first tick where the active game's type differs or end is true.
 */
package com.supersonic.brickgame;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class RoadPassing extends Game {
    private static Timer accelerationTimer;
    public final String TYPE = "ROADPASSING";
    private int mCols;
    private int mRows;
    private short rateX;
    private short rateY;
    private boolean[][] curField;
    private Timer timer;
    private int[] man;
    private boolean rotated;
    private boolean blinks;
    private int herCount;
    private int count;
    private boolean nextRun;
    public boolean end = false;
    /**
     * Milliseconds taken off the 150 ms tick period for each speed step.
     */
    private static final int NEXT_SPEED = 13;

    private boolean started = false;

    public RoadPassing(int mCols, int mRows, int level, int speed) {
        this.mCols = mCols;
        this.mRows = mRows;
        this.level = level;
        this.speed = speed;
        // Indexed [column][row]. The fill loops reach x = 9 and y = 18, so mCols must be at least
        // 10 and mRows at least 19.
        curField = new boolean[mCols][mRows];
        man = new int[2];

        Log.w(" ", BrickGameActivity.mGame + " " + BrickGameActivity.paused + " " + end);

        // fill every second line from 8 to 18
        for (int y = 8; y < 19; y += 2) {
            for (int x = 0; x < 10; x ++) {
                curField[x][y] = true;
            }
        }


        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (BrickGameActivity.mGame != null  && !BrickGameActivity.paused) {
                    if(BrickGameActivity.mGame.getType() == "ROADPASSING" && !end) {
                        next();
                    } else {
                        // A timer may cancel itself from inside its own task. purge() then drops
                        // the cancelled task from the queue.
                        timer.cancel();
                        timer.purge();
                    }
                }
            }
        };

        timer = new Timer();
        // Period is 150 - speed * 13 ms, so speed 5 gives 85 ms. Speed 12 or more gives a period
        // of zero or less, which scheduleAtFixedRate rejects with IllegalArgumentException.
        timer.scheduleAtFixedRate(task, 0, 150 - (speed * NEXT_SPEED));

        DisplayHelper.clearSmallScreen();
        // Clears the small screen, then lights one cell per life.
        for(int i = 0; i < lives; i ++) {
            DisplayHelper.smallToTrue(i, 0);
        }
    }
    @Override
    boolean isGameOver() {
        return false;
    }

    @Override
    public void left() {

    }

    @Override
    public void right() {

    }

    @Override
    public void up() {

    }

    @Override
    public void down() {

    }

    @Override
    public void rotate() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void next() {
        // Runs on the timer thread.
        for(int y = 8; y < 19; y += 2) {
            for(int x = 0; x < 10; x ++) {
                curField[x][y] = true;
            }
        }
    }

    @Override
    public String getType() {
      return "ROADPASSING";
    }

    @Override
    public void setEnd() {

    }

    @Override
    public void restoreGame() {

    }
}
