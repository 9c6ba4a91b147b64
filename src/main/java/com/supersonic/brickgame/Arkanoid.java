/*
 * Runs a brick-breaking game on a boolean grid. The constructor lays out the brick rows in quads,
 * puts the racket on the bottom row and the ball just above it, and starts a fixed-rate timer that
 * calls next(). Each next() works out wall, brick and racket bounces from curField, which is the
 * frame the last reDraw built, then moves the ball with shiftBall and repaints. left and right
 * move the racket, and held keys drive a static acceleration timer. rotate launches the ball, and
 * holding it adds extra next() calls. Clearing every brick restarts the game one speed higher,
 * capped at 10.
 */
package com.supersonic.brickgame;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Arkanoid game's class
*/

public class Arkanoid extends Game {
	private static final long serialVersionUID = -5594363511735365362L;
	
	/**
	 * Game type
	 */
	public String TYPE = "ARKANOID";
	/**
	 * Ball coordinates
	 */
	private int[] ball;
	/**
	 * Ball shift amount on X axis
	 */
	private int rateX;
	/**
	 * Ball shift amount on Y axis
	 */
	private int rateY;
	/**
	 * Set when the ball bounced off something other than a brick
	 */
	private boolean hitted;
	/**
	 * Allows the held racket to push the ball sideways once
	 */
	private boolean leave;
	/**
	 * End detection
	 */
	public boolean end;
	/**
	 * After launch detection
	 */
	private boolean started;
	/**
	 * Set while next() is running
	 */
	private boolean nextRun;
	/**
	 * Racket position
	 */
	private int racketPos;
	/**
	 * Ticks counted after all bricks are cleared
	 */
	private int herCount;
	/**
	 * Field width
	 */
	private int FIELD_X;
	/**
	 * Field height
	 */
	private int FIELD_Y;
	/**
	 * Current field array
	 */
	private boolean[][] curField;
	/**
	 * Array of brick quads
	 */
	private boolean[][] quads;
	/**
	 * Timer
	 */
	transient private Timer timer;
	/**
	 * Acceleration timer
	 */
	transient private static Timer accelerationTimer;
	
	/**
	 * Constructor
	 * @param fieldX
	 * @param fieldY
	 * @param startLevel
	 * @param startSpeed
	 * @param _lives
	 */
	public Arkanoid(int fieldX, int fieldY, int startLevel, int startSpeed, int _lives) {
		lives = _lives;
		end = false;
		started = false;
		leave = true;
		nextRun = false;
		level = startLevel;
		speed = startSpeed;
		racketPos = 4;
		herCount = 0;
		FIELD_X = fieldX;
		FIELD_Y = fieldY;	
		ball = new int[2];
		ball[0] = 5;
		ball[1] = 18;
		rateX = 1;
		rateY = -1;
		
		curField = new boolean[FIELD_X][FIELD_Y];
		quads = new boolean[FIELD_X][FIELD_Y];
		
		// Five brick rows, 4 to 8, alternate between columns 1–8 and 2–7, which gives 8+6+8+6+8 =
		// 38 bricks.
		for (int i = 1; i < 9; i++) {
			quads[i][4] = true;
		}
		for (int i = 2; i < 8; i++) {
			quads[i][5] = true;
		}
		for (int i = 1; i < 9; i++) {
			quads[i][6] = true;
		}
		for (int i = 2; i < 8; i++) {
			quads[i][7] = true;
		}
		for (int i = 1; i < 9; i++) {
			quads[i][8] = true;
		}
		
		// The racket is four cells wide, so racketPos 4 covers columns 4–7 of row 19.
		for (int i = racketPos; i < racketPos + 4; i++) {
			curField[i][19] = true;
		}
		// The ball starts at (5,18), just above the racket, heading up and to the right.
		curField[ball[0]][ball[1]] = true;
		
		// Ticks are skipped while paused, and the task cancels its own timer once another game
		// type is active or end is set. The nextRun check skips a tick while a held rotate is
		// already running next().
		TimerTask mainTask = new TimerTask() {

			@Override
			public void run() {
				if (BrickGameActivity.mGame != null) {
					if (!BrickGameActivity.paused) {
						if (BrickGameActivity.mGame.getType().equals("ARKANOID") && !end) {
							if (!nextRun) next();
						} else {
							timer.cancel();
							timer.purge();
						}
					}
				}
			}

		};
		timer = new Timer();
		// The period shrinks with speed: speed 0 gives 150 ms, speed 5 gives 85 ms and speed 10
		// gives 20 ms.
		timer.scheduleAtFixedRate(mainTask, 0, 150 - speed * 13);
		
		DisplayHelper.clearSmallScreen();
		for (int i = 0; i < lives; i++) DisplayHelper.smallToTrue(i, 0);
	}

	@Override
	public void left() {
		if (racketPos > 0) racketPos--;
		reDraw();
		
		// A long press replaces any running acceleration timer. It then moves the racket one cell
		// every 60 ms after a 100 ms delay, until the key is released or the game ends.
		// accelerationTimer is static, so all three keys share it.
		if (BrickGameActivity.longPressedLeft) {
			TimerTask accelerationTask = new TimerTask() {

				@Override
				public void run() {
					if (BrickGameActivity.longPressedLeft && !end) {
						if (racketPos > 0) {
							racketPos = racketPos - 1;
							reDraw();
						}					
					} else {
						accelerationTimer.cancel();
						accelerationTimer.purge();
					}
				}
				
			}	;
			if (accelerationTimer != null) {
				accelerationTimer.cancel();
				accelerationTimer.purge();
			}
			accelerationTimer = new Timer();
			accelerationTimer.scheduleAtFixedRate(accelerationTask, 100, 60);
		}
	}

	@Override
	public void right() {
		// The upper bound FIELD_X - 4 keeps the whole four-cell racket on the field, so on a
		// 10-wide field racketPos stops at 6.
		if (racketPos < FIELD_X - 4) racketPos++;
		reDraw();
		
		if (BrickGameActivity.longPressedRight) {
			TimerTask accelerationTask = new TimerTask() {

				@Override
				public void run() {
					if (BrickGameActivity.longPressedRight && !end) {
						if (racketPos < FIELD_X - 4) {
							racketPos = racketPos + 1;
							reDraw();
						}					
					}	else {
						accelerationTimer.cancel();
						accelerationTimer.purge();
					}
				}
				
			}	;
			if (accelerationTimer != null) {
				accelerationTimer.cancel();
				accelerationTimer.purge();
			}
			accelerationTimer = new Timer();
			accelerationTimer.scheduleAtFixedRate(accelerationTask, 100, 60);
		}
	}

	@Override
	public void up() {
		//do nothing
	}

	@Override
	public void down() {
		//do nothing
	}

	@Override
	public void rotate() {
		// Until the first rotate, next() only repaints and the ball does not move.
		if (!started) started = true;
		// A held rotate calls next() every 100 ms on top of the main timer, which speeds the ball
		// up. On release the task clears nextRun so the main timer can resume.
		if (BrickGameActivity.longPressedRotate) {
			TimerTask accelerationTask = new TimerTask() {

				@Override
				public void run() {
					if (BrickGameActivity.longPressedRotate && !end) {
						if (!nextRun) next();
						reDraw();
					} else {
						accelerationTimer.cancel();
						accelerationTimer.purge();
						nextRun = false;
					}
				}
				
			}	;
			if (accelerationTimer != null) {
				accelerationTimer.cancel();
				accelerationTimer.purge();
			}
			accelerationTimer = new Timer();
			accelerationTimer.scheduleAtFixedRate(accelerationTask, 0, 100);
		} else if (accelerationTimer != null) {
			accelerationTimer.cancel();
			accelerationTimer.purge();
		}
	}

	@Override
	public void pause() {
		BrickGameActivity.setPaused();
	}

	/**
	 * Synchronized with reDraw, as the main tick and a held rotate key run both from two timer
	 * threads on the same field.
	 */
	@Override
	public synchronized void next() {
		// The ball-lost check comes first, so a ball that reached row 19 is never moved again.
		if (!isGameOver()) {
			nextRun = true;
			
			if (started) {
				// Once the board is empty, ten ticks each award 100 points. The eleventh tick ends
				// this game and restarts it with speed + 1, capped at 10.
				if (checkQuads()) {
					if (herCount < 10) {
						BrickGameActivity.addScores(100);
						herCount++;
						BrickGameActivity.playSound(8, true);
					} else {
						end = true;
					  if (speed != 10) {
							BrickGameActivity.startGame("ARKANOID", level, speed + 1, lives);
						} else {
							BrickGameActivity.startGame("ARKANOID", level, speed, lives);
						}
					}
				} else {
					// hitted is set only when the ball bounces off a lit cell that is not a brick,
					// meaning the racket. shiftBall reads it in this same tick.
					hitted = false;
					
					// The top-wall cases come first, so the later lookups at ball[1] + rateY never
					// use a negative row. Inside columns 0–9 only the vertical direction flips; in
					// a top corner both flip.
					if ((ball[0] + rateX >= 0 && ball[0] + rateX <= 9) && ball[1] + rateY < 0) {
						rateY = -rateY;
						BrickGameActivity.playSound(9, true);
					} else if ((ball[0] + rateX < 0 || ball[0] + rateX > 9) && ball[1] + rateY < 0) {
						rateY = -rateY;
						rateX = -rateX;	
						BrickGameActivity.playSound(9, true);
					} else if (curField[ball[0]][ball[1] + rateY] && (ball[0] + rateX < 0 || ball[0] + rateX > 9)) {
						if (quads[ball[0]][ball[1] + rateY]) {
							quads[ball[0]][ball[1] + rateY] = false;
							BrickGameActivity.addScores(100);
						} else {
							hitted = true;
						}
						rateY = -rateY;
						rateX = -rateX;
						BrickGameActivity.playSound(10, true);
					} else if (!curField[ball[0] - rateX][ball[1] + rateY] && !curField[ball[0]][ball[1] + rateY] && (ball[0] + rateX < 0 || ball[0] + rateX > 9)) {
					  rateX = -rateX;	
					  BrickGameActivity.playSound(9, true);
					} else if (!curField[ball[0]][ball[1] + rateY] && curField[ball[0] - rateX][ball[1] + rateY] && (ball[0] + rateX < 0 || ball[0] + rateX > 9)) {
						if (quads[ball[0] - rateX][ball[1] + rateY]) {
							quads[ball[0] - rateX][ball[1] + rateY] = false;
							BrickGameActivity.addScores(100);
						} else {
							hitted = true;
						}
						rateY = -rateY;
						rateX = -rateX;
						BrickGameActivity.playSound(10, true);
					} else if (curField[ball[0]][ball[1] + rateY] && curField[ball[0] + rateX][ball[1]]) {
						quads[ball[0]][ball[1] + rateY] = false;
						quads[ball[0] + rateX][ball[1]] = false;
						BrickGameActivity.addScores(200);
						rateY = -rateY;
						rateX = -rateX;
						BrickGameActivity.playSound(10, true);
					} else if (!curField[ball[0]][ball[1] + rateY] && !curField[ball[0] + rateX][ball[1]] && curField[ball[0] + rateX][ball[1] + rateY]) {
						if (quads[ball[0] + rateX][ball[1] + rateY]) {
							quads[ball[0] + rateX][ball[1] + rateY] = false;
							BrickGameActivity.addScores(100);
						} else {
							hitted = true;
						}
						rateY = -rateY;
						rateX = -rateX;
						BrickGameActivity.playSound(10, true);
					} else if (curField[ball[0]][ball[1] + rateY] && !curField[ball[0] + rateX][ball[1]]) {
						if (quads[ball[0]][ball[1] + rateY]) {
							quads[ball[0]][ball[1] + rateY] = false;
							BrickGameActivity.addScores(100);
						} else {
							hitted = true;
						}
						rateY = -rateY;
						BrickGameActivity.playSound(10, true);
          } else if (!curField[ball[0]][ball[1] + rateY] && curField[ball[0] + rateX][ball[1]]) {
          	if (quads[ball[0] + rateX][ball[1]]) {
          		quads[ball[0] + rateX][ball[1]] = false;
          		BrickGameActivity.addScores(100);
          	}
						rateX = -rateX;
						BrickGameActivity.playSound(10, true);
					}   
					
					// A bounce only changes the direction here; the move itself happens in
					// shiftBall, which again checks the target cell.
					shiftBall();
					
				}
			}
			DisplayHelper.refreshUI();
			// reDraw rebuilds curField, and the collision checks in the next tick depend on it.
			reDraw();
		} else {
			// Losing the ball costs a life and restarts the game at the same level and speed. At
			// zero lives, lives is set back to 3 before gameOver.
			lives = lives - 1;
			end = true;
			BrickGameActivity.playSound(6, true);
			DisplayHelper.gameOver(racketPos, 16);
			if (lives > 0) {
				BrickGameActivity.startGame("ARKANOID", level, speed, lives);
			} else {
				lives = 3;
				BrickGameActivity.gameOver();
			}				
		}
		nextRun = false;
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public void setEnd() {
		// Both timers are stopped, so no further next() or racket moves occur.
		if (accelerationTimer != null) {
			accelerationTimer.cancel();
			accelerationTimer.purge();
		}
		timer.cancel();
		timer.purge();
		end = true;
	}

	/**
  * Checking if the game is over
  * @return Game over flag
  */
	@Override
	boolean isGameOver() {
		// The ball reaches row 19 only through a cell the racket does not cover, because shiftBall
		// never moves it onto a lit cell.
		return ball[1] >= 19;
	}

	/**
  * Redrawing the screen
  */
	@Override
	public synchronized void reDraw() {
		// The whole field is cleared, then a fixed 10×20 area of quads is copied over it. The
		// racket and then the ball are drawn last, so the ball shows even over another lit cell.
		for (int i = 0; i < FIELD_X; i++) {
			for (int j = 0; j < FIELD_Y; j++) {
				curField[i][j] = false;
			}
		}
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 20; j++) {
				curField[i][j] = quads[i][j];
			}
		}
		for (int i = racketPos; i < racketPos + 4; i++) {
			curField[i][19] = true;
		}
		
		curField[ball[0]][ball[1]] = true;
		
		DisplayHelper.paintImage(curField);
	}

	/**
	 * Checking out quads for the last kill
	 * @return last kill flag
	 */
	private boolean checkQuads() {
		// Row 19, the racket row, is left out of the count, so 10 columns × 19 rows = 190 empty
		// cells means no brick is left.
		int count = 0;
		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 19; j++) {
				if (!quads[i][j]) count++;
			}
		}
		return count == 190;
	}

	/**
	 * Shifting ball on the field
	 */
	private void shiftBall() {
	  // If a held left or right key is down just after a racket bounce on row 18, the ball is
	  // pushed one column that way instead of taking its normal step. leave then blocks a second
	  // push on the next tick.
	  if (BrickGameActivity.longPressedLeft && ball[1] == 18 && ball[0] > 0 && leave && hitted) {
	  	ball[0] = ball[0] - 1;
	  	rateX = -1;
	  	leave = false;
	  } else if (BrickGameActivity.longPressedRight && ball[1] == 18 && ball[0] < 9 && leave && hitted) {
	  	ball[0] = ball[0] + 1;
	  	rateX = 1;
	  	leave = false;
	  } else {
		  leave = true;
		  // The ball moves only if the target is inside the grid and unlit. Otherwise it stays
		  // put, and the next tick works out the bounce.
		  if (ball[0] + rateX < 10 && ball[1] + rateY < 20) {
		  	if (!curField[ball[0] + rateX][ball[1] + rateY]) {
		  		ball[0] = ball[0] + rateX;
		  		ball[1] = ball[1] + rateY;	
		  	}
		  }
	  }
	}

	@Override
	public void restoreGame() {
		// timer is transient, so a restored game needs a new main timer. Unlike the constructor's
		// task, this one does not test end.
		reDraw();
		TimerTask mainTask = new TimerTask() {

			@Override
			public void run() {
				if (BrickGameActivity.mGame != null) {
					if (!BrickGameActivity.paused) {
						if (BrickGameActivity.mGame.getType().equals("ARKANOID")) {
							if (!nextRun) next();
						} else {
							timer.cancel();
							timer.purge();
						}
					}
				}
			}

		};
		timer = new Timer();
		timer.scheduleAtFixedRate(mainTask, 0, 150 - speed * 13);
		
		DisplayHelper.clearSmallScreen();
		for (int i = 0; i < lives; i++) DisplayHelper.smallToTrue(i, 0);
  }
}
