/*
 * Shows the splash image and then lights its cells one at a time every 20 ms along an inward
 * clockwise spiral, starting again once every field cell has been lit. The four limit fields
 * shrink the spiral by one row or column at each corner, and rate selects the move direction for
 * the next tick. Any key, or pause, leaves for the "CHOOSE" screen. A background thread posts
 * refreshViews onto the UI thread through the scores view.
 */
package com.supersonic.brickgame;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends Game {
	public String TYPE = "SPLASH";
	
	SplashScreen(int fieldX, int fieldY) {
		FIELD_X = fieldX;
		FIELD_Y = fieldY;
		
		// beginLimitX starts at -1 so that the upper-left corner test in next() does not match at
		// (0,0) on the first tick; it becomes 0 at the first turn.
		beginLimitX = -1;
		beginLimitY = 0;
		endLimitX = FIELD_X - 1;
		endLimitY = FIELD_Y - 1;
		countX = 0;
		countY = 0;
		count = 0;
		rate = 1;
		end = false;
		lives = 3;
		
		DisplayHelper.loadImage(R.raw.splash);
		
		// Once the game ends or another game type is active, the task cancels the timer instead of
		// advancing the spiral.
		TimerTask mTimerTask = new TimerTask() {
	
			@Override
			public void run() {
				if (BrickGameActivity.mGame != null) {
					if (BrickGameActivity.mGame.getType() == TYPE && end != true) {
						next();
					}
					else {
						timer.cancel();
					}
				}
			}
	    	
	    };
	    
	    timer = new Timer();
	    timer.scheduleAtFixedRate(mTimerTask, 0, 20);
	    
	    // refreshViews is posted to the scores view so that it runs on that view's UI thread
	    // rather than on this background thread.
	    Thread delayThread = new Thread(new Runnable() {
	        public void run() {

	        	BrickGameActivity.mScores.post(new Runnable() {

	        	    public void run() {
	        	       	BrickGameActivity.refreshViews();
	        		}
	        	});
	            
	        }
	    });
	    delayThread.start();
	}
	
	public void left() {
		BrickGameActivity.startGame("CHOOSE");
	}
	
	public void right() {
		BrickGameActivity.startGame("CHOOSE");
	}
	
	public void up() {
		BrickGameActivity.startGame("CHOOSE");
	}
	
	public void down() {
		BrickGameActivity.startGame("CHOOSE");
	}
	
	public void rotate() {
		BrickGameActivity.startGame("CHOOSE");
	}
	
	public void next() {
		count++;
		
		// Once the spiral has lit one cell per field position, the image is reloaded and the
		// spiral restarts from the corner, whose cell this tick lights as the first one.
		if (count > FIELD_X*FIELD_Y) {
			DisplayHelper.loadImage(R.raw.splash);
			
			beginLimitX = -1;
			beginLimitY = 0;
			endLimitX = FIELD_X - 1;
			endLimitY = FIELD_Y - 1;
			countX = 0;
			countY = 0;
			count = 1;
			rate = 1;
		}
		
		DisplayHelper.toTrue(countX, countY);
		
		// At each corner the spiral turns, and the side it has just finished is pulled inward. For
		// example, on a 10×20 field the spiral runs right to (9,0), which sets beginLimitX to 0,
		// then down to (9,19), left to (0,19), and up to (0,1), where endLimitY becomes 18 and it
		// turns right again.
		if (countX == endLimitX && countY == beginLimitY) {
			rate = 2;
			beginLimitX++;
		}
		else if (countX == endLimitX && countY == endLimitY) {
			beginLimitY++;
			rate = 3;
		}
		else if (countX == beginLimitX && countY == endLimitY) {
			endLimitX--;
			rate = 4;
		}
		else if (countX == beginLimitX && countY == beginLimitY) {
			endLimitY--;
			rate = 1;
		}
		
		// rate 1 moves right, 2 down, 3 left and 4 up.
		switch(rate) {
		case 1: countX++;
			break;
		case 2: countY++;
			break;
		case 3: countX--;
			break;
		case 4: countY--;
			break;
		default:
			break;
		}
		
	}
	
	public void restoreGame() {
		
	}
	
	public String getType() {
		return TYPE;
	}
	
	public void setEnd() {
		timer.cancel();
		end = true;
	}
	
	boolean isGameOver() {
		return false;
	}
	
	/**
	 * Pausing the splash ends it and goes straight to the "CHOOSE" screen.
	 */
	public void pause() {
		BrickGameActivity.mGame.setEnd();
		BrickGameActivity.startGame("CHOOSE");
	}
	
	private int FIELD_X;
	private int FIELD_Y;
	private int beginLimitX;
	private int beginLimitY;
	private int endLimitX;
	private int endLimitY;
	private int countX;
	private int countY;
	private int count;
	private int rate;
	
	public boolean end;
	
	private Timer timer;

}
