/*
 * Runs one Frogger round on a boolean grid: the man starts at column 4, row 19 and crosses traffic
 * lanes on rows 17, 15, 13, 11 and 9 to reach row 7. A fixed-rate timer calls next(), which shifts
 * two to four lanes and repaints, a 16 ms timer blinks the man's cell, and the move methods step
 * him. All three share curField and man under the instance lock. A crash, or five crossings, sets
 * end and, unless no lives remain, asks BrickGameActivity for a new Frogger.
 */
package com.supersonic.brickgame;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Frogger extends Game{
	
	/**
	 * Shown grid, indexed [column][row], holding the lanes, the filled bands and the man's cell.
	 */
	private boolean[][] curField;
	/**
	 * Position as {column, row}; rows change by 2, so from row 19 the man stays on odd rows, off
	 * the filled even bands.
	 */
	private int[] man;
	/**
	 * Copy of curField taken only while the man's cell is clear, so a true cell under him means a
	 * car or a lit goal cell.
	 */
	private boolean[][] helpField;
	private int mCols, mRows;
	public boolean end;
	public final String TYPE = "FROGGER";
	private boolean blinks;
	private transient Timer timer;
	private transient static Timer blinkTimer;
	
	private int manCount;
	
	private static final long serialVersionUID = 3100885088795089254L;
	
	public Frogger(int columns, int rows, int startLevel, int startSpeed, int _lives)
	{	
	
		lives = _lives;
		manCount = 0;
		end = false;
		mCols = columns;
		mRows = rows;
		level = startLevel;
		speed = startSpeed;
		
		curField = new boolean [columns][rows];
		helpField = new boolean [columns][rows];
		man = new int[2];
		man[0]=4;
		man[1]=19;
		int i, j;
		
		for(i = 0; i < mCols; i++)
		{
			for(j=8; j < mRows; j+=2)
			{
				curField[i][j] = true;
			}
		}
		
		for(i = 2; i < 5; i++)
		{
			curField[i][17] = true;
		}
		
		for(i = 4; i < 8; i++)
		{
			curField[i][15] = true;
		}
		
		
		for(i = 2; i < 5; i++)
		{
			curField[i][13] = true;
		}
		curField[7][13] = true;
		curField[8][13] = true;
		
		
			for(i = 0; i < 3; i++)
			{
				curField[i][11] = true;
			}	
			curField[8][11] = true;
			curField[9][11] = true;
		
		
		for(i = 1; i < 4; i++)
		{
			curField[i][9] = true;
		}
		
		for(i = 6; i < 9; i++)
		{
			curField[i][9] = true;
		}
		
		
		// Copies the whole field, so a crash is found in every column and row.
		for(i = 0; i < mCols; i++)
		{
			for(j = 0; j < mRows; j++)
			{
				helpField[i][j] = curField[i][j];
			}
		}
		
		curField[man[0]][man[1]] = true;
		
		DisplayHelper.paintImage(curField);
		
		// Game tick, skipped while paused; once end is set or another game is current, it cancels
		// its own timer.
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if(BrickGameActivity.mGame != null && !BrickGameActivity.paused)
				{
					if(BrickGameActivity.mGame.getType() == "FROGGER" && !end)
					{
						next();
						DisplayHelper.paintImage(curField);
					} else
					{
						timer.cancel();
						timer.purge();
					}
				}	
			}
		};
		timer = new Timer();
		// Period in ms shrinks with speed: speed 5 gives 700-150 = 550 and speed 23 gives 10; a
		// higher speed would give less than zero, which scheduleAtFixedRate rejects.
		timer.scheduleAtFixedRate(timerTask, 0, 700-speed*30);
		
		//blink
		TimerTask blinkTask = new TimerTask() {
			@Override
			public void run() {
				// Toggles the man's cell under the instance lock, so a move cannot clear or redraw
				// it midway; in column 7 the cell is held lit.
				if(BrickGameActivity.mGame != null)
				{
					if(BrickGameActivity.mGame.getType() == "FROGGER" && !end)
					{
						synchronized(Frogger.this)
						{
							if(blinks || man[0] == 7)
							{
								curField[man[0]][man[1]] = true;
								blinks = false;
							}	else
							{
								curField[man[0]][man[1]] =false;
								blinks = true;
							}
						}
						DisplayHelper.paintImage(curField);
					} else
					{
						blinkTimer.cancel();
						blinkTimer.purge();
					}
				} else
				{
					blinkTimer.cancel();
					blinkTimer.purge();
				}
			}	
		};
		blinkTimer = new Timer();
		blinkTimer.scheduleAtFixedRate(blinkTask, 0, 16);
		
		//display hearts
		DisplayHelper.clearSmallScreen();
		for(i=0;i<lives;i++)
		{
			DisplayHelper.smallToTrue(i, 0);
		}
	}
	
	/**
	 * Each move keeps one order: clear the old cell, step within bounds, test the new cell for a
	 * crash, score a crossing, then draw the man.
	 */
	public synchronized void left() {
		curField[man[0]][man[1]] =false;
		
		if(man[0] == 0)
		{
		} else
		{
			man[0]--;
		}
		
		checkCrash();
		checkNumbMan();
		drawMan();
	}

	public synchronized void right() {
		curField[man[0]][man[1]] =false;
		
		if(man[0] == 9)
		{
		} else
		{
			man[0]++;
		}
		
		checkCrash();
		checkNumbMan();
		drawMan();
	}

	public synchronized void up() {
		curField[man[0]][man[1]] =false;
		
		// No bound here: from row 9, up lands on row 7, where checkNumbMan scores and sends the
		// man back to row 19.
		man[1]-=2;
		
		checkCrash();
		checkNumbMan();
		drawMan();
	}

	public synchronized void down() {
		curField[man[0]][man[1]] =false;
		
		if(man[1] == 19)
		{
		} else
		{
			man[1]+=2;
		}
		
		checkCrash();
		checkNumbMan();
		drawMan();
	}

	public void rotate() {
		up();
	}

	public void pause() {
		BrickGameActivity.setPaused();
	}
	
	/**
	 * Synchronized with the keys and the blink, so the man's cell is never set while the lanes
	 * shift.
	 */
	@Override
	public synchronized void next()
	{
		// The crash test uses the copy from the previous shift, so a car moved onto the man in
		// this tick is found on the next tick or key press.
		curField[man[0]][man[1]] =false;
		checkCrash();
		roadMove();
		drawMan();
		checkNumbMan();
		DisplayHelper.paintImage(curField);
	}
	
	public String getType()
	{
		return TYPE;
	}
	
	public void setEnd()
	{
		if(timer != null)
		{
			timer.cancel();
			timer.purge();
		}	
		
		if(blinkTimer != null)
		{
			blinkTimer.cancel();
			blinkTimer.purge();
		}
		
		end = true;
	}

	@Override
	boolean isGameOver() {
		return false;
	}
	
	public void roadMove()
	{
		// Two to four lanes move per tick: x is nextInt(3)+2, and lanes are drawn with retries
		// until x distinct ones are marked, e.g. x = 3 might mark roads 0, 2 and 4.
		int x = new Random().nextInt(3)+2;
		boolean[] roads = new boolean[5];
		int i;
		for(i=0;i<5;i++)
		{
			roads[i] = false;
		}
		
		Random generator = new Random();
		int y = generator.nextInt(5);
		
		while(x != 0)
		{
			if(!roads[y])
			{
				x--;
				roads[y] = true;
				y = generator.nextInt(5);
			} else
			{
				y = generator.nextInt(5);
			}
		}
				
		// Roads 0, 2 and 4 (rows 17, 13, 9) shift left and roads 1 and 3 (rows 15, 11) shift
		// right; the edge cell is saved first and wraps, e.g. row 17 cells 1..9 move to 0..8 and
		// old column 0 lands in 9.
		if(roads[0])
		{
			boolean wrapped = curField[0][17];
			for(i = 0; i<9; i++)
			{
				curField[i][17] = curField[i+1][17];
			}
			curField[9][17] = wrapped;
		}
		
		if(roads[1])
		{
			boolean wrapped = curField[9][15];
			for(i = 9; i>0; i--)
			{
				curField[i][15] = curField[i-1][15];
			}
			curField[0][15] = wrapped;
		}
		
		if(roads[2])
		{
			boolean wrapped = curField[0][13];
			for(i = 0; i<9; i++)
			{
				curField[i][13] = curField[i+1][13];
			}
			curField[9][13] = wrapped;
		}
		
		if(roads[3])
		{
			boolean wrapped = curField[9][11];
			for(i = 9; i>0; i--)
			{
				curField[i][11] = curField[i-1][11];
			}
			curField[0][11] = wrapped;
		}
		
		if(roads[4])
		{
			boolean wrapped = curField[0][9];
			for(i = 0; i<9; i++)
			{
				curField[i][9] = curField[i+1][9];
			}
			curField[9][9] = wrapped;
		}
		
		
		// Refreshes the traffic copy.
		for(i = 0; i < mCols; i++)
		{
			for(int j = 0; j < mRows; j++)
			{
				helpField[i][j] = curField[i][j];
			}
		}		
	}
	
	public void drawMan()
	{
		curField[man[0]][man[1]] =true;
	}
	
	public void checkNumbMan()
	{		
		// Row 7 is the far bank; the cell stays lit, enters helpField at the next lane shift, and
		// then another man reaching it counts as a crash, since the crash test runs first.
		if(man[1] == 7)
		{
			BrickGameActivity.playSound(8, true);
			BrickGameActivity.addScores(300);
			curField[man[0]][man[1]] =true;
			DisplayHelper.refreshUI();
			man[1] = 19;
			man[0] = 4;
			manCount++;
		}
		
		// After five men, a new Frogger starts one speed higher, up to 23, with a bonus of 5 x 100.
		if(manCount == 5)
		{
			end = true;
			BrickGameActivity.startGame("FROGGER", level, (speed < 23) ? speed + 1 : speed, lives);
			for(int i = 0;i<5;i++)
			{
				BrickGameActivity.addScores(100);
				DisplayHelper.refreshUI();
			}
			return;
		}
	}
	
	public void checkCrash()
	{
		// With lives left a new Frogger replaces this one at the same level and speed; otherwise
		// BrickGameActivity's game over is called.
		if(helpField[man[0]][man[1]])
		{
			lives--;
			end=true;
			BrickGameActivity.playSound(6, true);
			DisplayHelper.gameOver(man[0], man[1]);
			if(lives > 0)
			{
				BrickGameActivity.startGame("FROGGER", level, speed, lives);
			} else
			{
				BrickGameActivity.gameOver();
				return;
			}
		}
	}
	
	/**
	 * Recreates the timers, which are transient and so absent after deserialization, with the
	 * constructor's periods, and redraws the hearts.
	 */
	public void restoreGame()
	{
		reDraw();
		
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				if(BrickGameActivity.mGame != null && !BrickGameActivity.paused)
				{
					if(BrickGameActivity.mGame.getType() == "FROGGER" && !end)
					{
						next();
						DisplayHelper.paintImage(curField);
					} else
					{
						timer.cancel();
						timer.purge();
					}
				}	
			}
		};
		timer = new Timer();
		timer.scheduleAtFixedRate(timerTask, 0, 700-speed*30);
		
		//blink
		TimerTask blinkTask = new TimerTask() {
			@Override
			public void run() {
				if(BrickGameActivity.mGame != null)
				{
					if(BrickGameActivity.mGame.getType().equals("FROGGER"))
					{
						synchronized(Frogger.this)
						{
							if(blinks || man[0] == 7)
							{
								curField[man[0]][man[1]] = true;
								blinks = false;
							}	else
							{
								curField[man[0]][man[1]] =false;
								blinks = true;
							}
						}
						DisplayHelper.paintImage(curField);
					} else
					{
						blinkTimer.cancel();
						blinkTimer.purge();
					}
				} else
				{
					blinkTimer.cancel();
					blinkTimer.purge();
				}
			}	
		};
		blinkTimer = new Timer();
		blinkTimer.scheduleAtFixedRate(blinkTask, 0, 16);
		
		//display hearts
		DisplayHelper.clearSmallScreen();
		for(int i = 0;i<lives;i++)
		{
			DisplayHelper.smallToTrue(i, 0);
		}
	}
}
