/*
 * Plays the game-over animation: a 20 ms timer lights one cell per tick, walking the field in an
 * inward clockwise spiral, and after FIELD_X*FIELD_Y ticks switches to the "CHOOSE" screen; any
 * key, or pause, switches at once.
 */
package com.supersonic.brickgame;

import java.util.Timer;
import java.util.TimerTask;

public class GameOver extends Game{
	
	private Timer timer;
	private int beginLimitX;
	private int endLimitX;
	private int beginLimitY;
	private int endLimitY;
	private int countX;
	private int countY;
	private int rate;
	public String TYPE = "GAMEOVER";
	private int count;
	private int FIELD_X;
	private int FIELD_Y;
	public boolean end;
	
	public GameOver(int fieldX, int fieldY)
	{
		FIELD_X = fieldX;
		FIELD_Y = fieldY;
		
		// Starts at -1 so the first left-to-up turn happens at column 0; e.g. on 10 x 20 the walk
		// goes (0,0) to (9,0), down to (9,19), left to (0,19), up to (0,1), then right again with
		// limits narrowed to columns 0..8 and rows 1..18.
		beginLimitX = -1;
		beginLimitY = 0;
		
		endLimitX = FIELD_X-1;
		endLimitY = FIELD_Y-1;
		
		countX = 0;
		countY = 0;
		
		count = 0;
		
		// Direction: 1 right, 2 down, 3 left, 4 up.
		rate = 1;
		
		end = false;
		
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				if(BrickGameActivity.mGame != null)
				{
					// Stops its own timer once another game is current or end is set.
					if(BrickGameActivity.mGame.getType() == "GAMEOVER" && !end)
					{
						next();
					} else
					{
						if(timer != null)
							timer.cancel();
					}
				}
			}		
		};
		
		timer = new Timer();
		timer.scheduleAtFixedRate(timerTask, 0, 20);
		
		DisplayHelper.clearSmallScreen();
	}

	@Override
	public void left() {
		BrickGameActivity.startGame("CHOOSE");
	}

	@Override
	public void right() {
		BrickGameActivity.startGame("CHOOSE");
	}

	@Override
	public void up() {
		BrickGameActivity.startGame("CHOOSE");
	}

	@Override
	public void down() {
		BrickGameActivity.startGame("CHOOSE");
	}

	@Override
	public void rotate() {
		BrickGameActivity.startGame("CHOOSE");
	}

	@Override
	public void next() {
		count++;
		
		if(count == FIELD_X*FIELD_Y)
		{
			BrickGameActivity.startGame("CHOOSE");
		}		
		
		DisplayHelper.toTrue(countX,countY);
		
		// fill the field in a spiral, turning at the current limits
		if(countX == endLimitX && countY == beginLimitY)
		{
			rate = 2;
			beginLimitX++;
		} else if(countX == endLimitX && countY == endLimitY)
		{
			beginLimitY++;
			rate = 3;
		} else if(countX == beginLimitX && countY == endLimitY)
		{
			endLimitX--;
			rate = 4;
		} else if(countX == beginLimitX && countY == beginLimitY)
		{
			endLimitY--;
			rate = 1;
		}
				
		switch(rate)
		{
		case 1: {
			countX++;
			break;
		}
		case 2: {
			countY++;
			break;
		}
		case 3: {
			countX--;
			break;
		}
		case 4: {
			countY--;
			break;
		}
		default: { }
		}
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public void setEnd() {
		timer.cancel();
		end = true;
	}

	@Override
	boolean isGameOver() {
		return false;
	}
	
	public void pause()
	{
		// Ends this screen's timer before leaving.
		BrickGameActivity.mGame.setEnd();
		BrickGameActivity.startGame("CHOOSE");
	}

	@Override
	public void restoreGame() {
		
	}

}
