/*
 * Runs a falling-block game on a grid of boolean cells, driven by java.util.Timer threads. mField
 * holds the settled cells plus an extra floor row that is always filled, and reDraw lays the
 * falling Figure over a copy in curField, which is what DisplayHelper paints. A main timer calls
 * next() to drop the figure; when it can fall no further, curField is merged into mField,
 * deleteRows blinks and removes full rows, and a new Figure takes the previewed piece. While
 * delayActive is set by the row blink, ticks and key moves are ignored. The timers are transient,
 * so restoreGame must rebuild the main one after deserialization.
 */
package com.supersonic.brickgame;

import java.io.Serializable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Tetris extends Game
{
	private static final long serialVersionUID = -3996709950939047341L;

	private int mCols;
	private int mRows;
	/**
	 * Settled cells indexed [column][row]. Row index mRows is an extra floor row set true in every
	 * column, so the landing test in next() stops a figure at the bottom without a bounds check.
	 */
	private boolean[][] mField;
	/**
	 * Display buffer: mField's visible rows plus the falling figure's blocks, rebuilt by reDraw.
	 * next() copies it back into mField to settle a figure.
	 */
	private boolean[][] curField;

	private transient Timer timer;

	private Figure figure;
	/**
	 * Type, 0 to 6, of the piece shown in the preview. Each new Figure takes it and draws a fresh
	 * one.
	 */
	private int nextFigure;
	public boolean rotate_clockwise;

	public final String TYPE ="TETRIS";

	transient private TimerTask task;
	/**
	 * Lines cleared since the last speed raise. At 30 or more, next() enters the bonus and
	 * speed-up phase.
	 */
	private int count;
	/**
	 * Bonus ticks paid so far in the current speed-up phase, from 0 to 10.
	 */
	private int herCount;
	public boolean end = false;
	private transient Timer accelerationTimer;
	private transient Timer blinkTimer;
	/**
	 * Set while full rows blink and shift, so timer ticks and moves return early instead of
	 * changing the field under the blink task.
	 */
	private boolean delayActive = false;

	public Tetris(int columns, int rows, int nLevel, int nSpeed)
	{
		mCols = columns;
		mRows = rows;

		herCount = 0;

		rotate_clockwise = BrickGameActivity.settings.getBoolean("rotate_clockwise", true);

		Random generator = new Random();
		nextFigure = generator.nextInt(7);

		// One row beyond rows is allocated for the floor.
		mField = new boolean[columns][rows+1];
		curField = new boolean[columns][rows+1];

		// Bottom line
		for (int i = 0; i < mCols; i++)
		{
			mField[i][rows] = true;
			curField[i][rows] = true;
		}

		level = nLevel;
		speed = nSpeed;

		//Pre filled lines
		for(int i = 1; i<level+1; i++)
		{
			// For each of the bottom level rows (i = 1 is row rows-1), the loop redraws the row
			// until it holds at least one set and one unset cell, so no pre-filled row starts full
			// or empty. Level 0 fills none.
			boolean flagEmpty = false;
			boolean flagFill = false;

			// Ensure at least one blank and one filled space
			while (!flagFill || !flagEmpty)
			{
				flagEmpty = false;
				flagFill = false;

				for (int j = 0; j < mCols; j++)
				{
					mField[j][rows - i] = generator.nextBoolean();
					curField[j][rows - i] = mField[j][rows - i];

					if (!mField[j][rows - i])
						flagFill = true;
					else
						flagEmpty = true;
				}
			}
		}

		// Figure's constructor writes into curField and paints the preview, so it must run after
		// both arrays are built.
		figure = new Figure();
		reDraw();

		// Ticks do nothing while no game is active, the game is paused or rows are blinking. Once
		// another game type is active or end is set, the task cancels its own timer.
		task = new TimerTask()
		{
			public void run()
			{
				if(BrickGameActivity.mGame == null || BrickGameActivity.paused || delayActive)
					return;

				if(BrickGameActivity.mGame.getType().equals(TYPE) && !end)
				{
					next();
				}
				else
				{
					timer.cancel();
					timer.purge();
				}
			}
		};
		timer = new Timer();
		// The period is 500 - 40*speed ms: speed 0 gives 500 ms and speed 10 gives 100 ms. A speed
		// of 13 or more gives a period of zero or less, which Timer rejects with
		// IllegalArgumentException.
		timer.scheduleAtFixedRate(task, 0, 500-speed*40);
	}

	@Override
	public void reDraw()
	{
		int i;
		// Only rows 0 to mRows-1 are copied, so curField's floor row keeps the value set in the
		// constructor.
		for (i=0; i<mCols; i++)
			for (int j=0; j<mRows; j++)
				curField[i][j] = mField[i][j];

		// Blocks still above the top row, with a negative y, are not drawn.
		if(figure != null)
			for (i = 1; i < 5; i++)
				if(figure.fCoords[2][i]+figure.posY>=0)
					curField[figure.posX+figure.fCoords[1][i]][figure.posY+figure.fCoords[2][i]] = true;

		DisplayHelper.paintImage(curField);
	}

	public void deleteRows()
	{
		// Set at once, so the main tick stays idle from here until the blink task has shifted the
		// rows.
		delayActive = true;
		boolean flag = true;
		int oCount = 0;

		// Four slots suffice. Pre-filled rows always keep an empty cell, so a full row needs a
		// block of the figure that just settled, and a figure's y offsets span at most four rows.
		int[] blinkLines = new int[4];

		// Rows are scanned top to bottom, so the indices are stored in ascending order.
		for (int i=0; i<mRows; i++)
		{
			flag = true;

			for (int j=0; j<mCols; j++)
				if(!mField[j][i])
					flag = false;
			if(flag)
			{
				blinkLines[oCount] = i;
				oCount++;
			}
		}

		if(oCount > 0)
		{
			final int count = oCount;
			final int[] lines = blinkLines;

			// Runs every 50 ms. Ticks 0 to 9 erase one column per line on the display, even
			// entries from the left and odd ones from the right, so a 10-column row is wiped in
			// 500 ms. Tick 10 shifts the rows and stops the timer.
			TimerTask task2 = new TimerTask()
			{
				int iterCount = 0;

				public void run()
				{
					if(iterCount > 9)
					{
						// Ascending order keeps later indices valid: removing an upper row only
						// moves the rows above it, never the lower full rows still waiting. Each
						// shift copies row j-1 into row j down to row 1, and row 0 is left as it
						// was.
						for(int i=0; i<count; i++)
						{
							for (int j = lines[i]; j > 0; j--) {
								for (int k = 0; k < mCols; k++)
									mField[k][j] = mField[k][j - 1];
							}
						}

						// Ticks and moves are allowed again only from here.
						delayActive = false;

						iterCount = 0;
						blinkTimer.cancel();
						blinkTimer.purge();
						return;
					}

					// Play sound on first iteration
					if(iterCount==0)
						BrickGameActivity.playSound(7,true);

					delayActive = true;

					synchronized (curField)
					{
						for (int i = 0; i < count; i++)
						{
							if(i % 2 == 0)
								DisplayHelper.toFalse(iterCount, lines[i]);
							else
								DisplayHelper.toFalse(mCols - iterCount - 1, lines[i]);
						}
					}

					iterCount++;
				}
			};
			// A running blink timer is cancelled first, so only one blink task changes the rows.
			if(blinkTimer!=null)
			{
				blinkTimer.cancel();
				blinkTimer.purge();
			}
			blinkTimer = new Timer();
			blinkTimer.scheduleAtFixedRate(task2, 0, 50);
		}
		else
			delayActive = false;

		// One line scores 100, two 300, three 600 and four 1000, and count grows by the number of
		// lines. The points are added at once, before the blink ends.
		switch (oCount)
		{
			case 0:	oCount = 0;					break;
			case 1: oCount = 100; 	count++;	break;
			case 2: oCount = 300; 	count+=2;	break;
			case 3: oCount = 600; 	count+=3;	break;
			case 4: oCount = 1000;	count+=4;	break;
			default: break;
		}

		if(oCount != 0)
		{
			BrickGameActivity.addScores(oCount);
		}
	}

	/**
	 * Synchronized, as the main tick and a held down key call it from two timer threads.
	 */
	@Override
	public synchronized void next()
	{
		// isGameOver also sets end when row 0 holds a settled cell, so later ticks keep taking
		// this branch.
		if(isGameOver() || end)
			BrickGameActivity.gameOver();
		else
		{
			// The normal drop runs while fewer than 30 lines are counted, or always at speed 10. A
			// speed climbing from below therefore stops at 10.
			if(count < 30 || (speed == 10))
			{
				boolean flag = true;
				// Landing test: a visible block stops the figure if the cell one row below it is
				// settled, and the floor row makes this hold at the bottom. Blocks above the top
				// are not tested.
				for (int i = 1; i < 5; i++)
					if((figure.fCoords[2][i]+figure.posY)>=0 && mField[figure.posX + figure.fCoords[1][i]][figure.posY + figure.fCoords[2][i] + 1]){
						flag = false;
					}

				if(flag){
					figure.down();
					reDraw();
					DisplayHelper.paintImage(curField);
				}
				else
				{
					// curField still holds the figure from the last reDraw, so copying it settles
					// the figure into mField. Blocks that are still above the top row are not
					// kept.
					for (int i=0; i<mCols; i++)
						for (int j=0; j<mRows; j++){
							mField[i][j] = curField[i][j];
						}
					DisplayHelper.paintImage(curField);
					deleteRows();
					// The new figure is made before reDraw so the overlay shows it. Clearing
					// longPressedDown makes a held-down repeat cancel itself, so it does not carry
					// over to the new piece.
					figure = new Figure();
					BrickGameActivity.longPressedDown = false;
					reDraw();
				}
			}
			else
			{
				// Speed-up phase: award bonus points, then raise the speed
				if(herCount < 10)
				{
					// Example: with count 32 and speed 3, ticks one to ten each add 100 points and
					// play sound 8 while the figure stays still. The eleventh tick sets speed 4,
					// restarts the timer at 500 - 160 = 340 ms and sets count to 0, so the two
					// extra lines are not kept.
					BrickGameActivity.addScores(100);
					herCount++;
					BrickGameActivity.playSound(8, true);
				}
				else
				{
					speed++;
					// The old timer is cancelled from its own thread, which Timer allows, and a
					// new timer with the shorter period takes its place.
					timer.cancel();
					timer.purge();
					herCount = 0;
					task.cancel();
					task = new TimerTask() {
						public void run() {
							if(BrickGameActivity.mGame == null || BrickGameActivity.paused || delayActive)
								return;

							if (BrickGameActivity.mGame.getType() == TYPE && !end)
								next();
							else
								timer.cancel();
						}
					};
					timer = new Timer();
					timer.scheduleAtFixedRate(task, 0, 500 - speed * 40);
					count = 0;
				}
			}

			DisplayHelper.refreshUI();
		}
	}

	@Override
	public boolean isGameOver()
	{
		boolean flag = false;
		// Row 0 is the top visible row. A settled cell there ends the game, and end stays set.
		for(int i=0;i<mCols;i++)
			if(mField[i][0]){
				flag = true;
			}

		if(flag)
			this.end = true;

		return flag;
	}

	@Override
	public void left()
	{
		// Moves are ignored while rows blink.
		if(delayActive)
			return;

		figure.left();
		reDraw();

		// While the key is held, a repeat timer moves again after 170 ms and then every 100 ms
		// until longPressedLeft clears or the game ends. It skips moves during a blink.
		if(BrickGameActivity.longPressedLeft)
		{
			TimerTask task2 = new TimerTask()
			{
				public void run()
				{
					if(!BrickGameActivity.longPressedLeft || end)
					{
						accelerationTimer.cancel();
						accelerationTimer.purge();
					}
					else
					{
						if(!delayActive)
						{
							figure.left();
							reDraw();
						}
					}
				}
			};
			// accelerationTimer is shared by left, right and down, so a new hold replaces any
			// repeat that is running.
			if(accelerationTimer!=null)
			{
				accelerationTimer.cancel();
				accelerationTimer.purge();
			}
			accelerationTimer = new Timer();
			accelerationTimer.scheduleAtFixedRate(task2, 170, 100);
		}
	}

	@Override
	public void right() {

		if(delayActive)
			return;

		figure.right();
		reDraw();

		// Same repeat scheme as left, tied to longPressedRight.
		if(BrickGameActivity.longPressedRight)
		{
			TimerTask task2 = new TimerTask()
			{
				public void run()
				{
					if(!BrickGameActivity.longPressedRight || end)
					{
						accelerationTimer.cancel();
						accelerationTimer.purge();
					}
					else
					{
						if(!delayActive)
						{
							figure.right();
							reDraw();
						}
					}
				}
			};
			if(accelerationTimer!=null)
			{
				accelerationTimer.cancel();
				accelerationTimer.purge();
			}
			accelerationTimer = new Timer();
			accelerationTimer.scheduleAtFixedRate(task2, 170, 100);
		}
	}

	@Override
	public void rotate() {
		if(delayActive)
			return;

		// The direction comes from the rotate_clockwise setting read in the constructor.
		figure.rotate(rotate_clockwise);
		reDraw();
	}

	@Override
	public void up() {
	}

	@Override
	public void down() {

		if(delayActive)
			return;

		// Without a hold nothing happens. With one, next() runs at once and then every 55 ms, and
		// the repeat stops when the key is released or when next() clears longPressedDown on
		// landing.
		if (BrickGameActivity.longPressedDown)
		{
			TimerTask task2 = new TimerTask()
			{
				public void run()
				{
					if(!BrickGameActivity.longPressedDown || end)
					{
						accelerationTimer.cancel();
						accelerationTimer.purge();
					}
					else
					{
						if(!delayActive)
							next();
					}
				}
			};
			if(accelerationTimer!=null)
			{
				accelerationTimer.cancel();
				accelerationTimer.purge();
			}
			accelerationTimer = new Timer();
			accelerationTimer.scheduleAtFixedRate(task2, 0, 55);
		}
	}

	@Override
	public String getType()
	{
		return TYPE;
	}

	@Override
	public void setEnd()
	{
		// Stops the main, repeat and blink timers. The repeat and blink timers are created only
		// when needed, hence the null checks.
		end = true;
		if(accelerationTimer!=null)
			accelerationTimer.cancel();
		if(blinkTimer!=null)
			blinkTimer.cancel();
		timer.cancel();
	}

	@Override
	public void pause() {
		BrickGameActivity.setPaused();
	}

	/**
	 * Falling piece: block offsets from drawFigure plus a position (posX, posY). Offset plus
	 * position gives the field cell of each block.
	 */
	public class Figure implements Serializable
	{
		private static final long serialVersionUID = 9303085544664369L;

		//Figures
		//0 - T
		//1 - S
		//2 - Z
		//3 - L
		//4 - J
		//5 - Cube
		//6 - I

		private int type;
		/**
		 * Current orientation, from 1 to 4.
		 */
		public int rotate;
		/**
		 * posY is negative while some blocks are above the top row.
		 */
		public int posX, posY;

		//Figure coords: [1] holds x, [2] holds y, blocks at indices 1-4
		public int[][] fCoords;

		Figure()
		{
			this.type = nextFigure;	//using the previously generated next figure
			Random generator = new Random();

			// nextInt(3) + 1 gives 1, 2 or 3, so a new piece never starts in orientation 4.
			rotate = generator.nextInt(3) + 1;
			fCoords = new int[3][5];

			//Draw using rotation number
			System.arraycopy(drawFigure(type, rotate), 0, fCoords, 0, fCoords.length);

			posX = 4;
			posY = 0;

			int counter = 0;
			for (int i=1; i<5; i++)
				if(fCoords[2][i]>counter)
					counter = fCoords[2][i];

			posY -= counter;

			// Writes straight into curField before the next reDraw.
			for (int i=1; i<5; i++)
				if(fCoords[2][i]+posY>=0)
					curField[posX+fCoords[1][i]][posY+fCoords[2][i]] = true;

			//Display the next figure
			nextFigure = generator.nextInt(7);

			// The preview uses orientation 1, whose offsets all lie in 0 to 3, so they fit the 4x4
			// grid.
			boolean[][] addDisplay = new boolean[4][4];
			int[][] nCoords = drawFigure(nextFigure, 1);

			for(int i=1; i<5; i++)
				addDisplay[nCoords[1][i]][nCoords[2][i]] = true;

			DisplayHelper.paintSmallImage(addDisplay);
		}

		private int[][] drawFigure(int fType, int mRotate)
		{
			int[][] retCoords = new int[3][5];
			switch (fType)
			{
				// T
				case 0:

					switch (mRotate) {
						case 1:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 0;
							retCoords[2][2] = 1;
							retCoords[1][3] = 1;
							retCoords[2][3] = 1;
							retCoords[1][4] = 1;
							retCoords[2][4] = 2;
							break;

						case 2:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 0;
							retCoords[2][2] = 1;
							retCoords[1][3] = 1;
							retCoords[2][3] = 1;
							retCoords[1][4] = 2;
							retCoords[2][4] = 1;
							break;

						case 3:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 1;
							retCoords[2][2] = 2;
							retCoords[1][3] = 1;
							retCoords[2][3] = 1;
							retCoords[1][4] = 2;
							retCoords[2][4] = 1;
							break;

						case 4:
							retCoords[1][1] = 1;
							retCoords[2][1] = 2;
							retCoords[1][2] = 0;
							retCoords[2][2] = 1;
							retCoords[1][3] = 1;
							retCoords[2][3] = 1;
							retCoords[1][4] = 2;
							retCoords[2][4] = 1;
							break;
					}
					break;

				// S
				case 1:

					switch (mRotate)
					{
						case 1:
							retCoords[1][1] = 1;
							retCoords[2][1] = 1;
							retCoords[1][2] = 2;
							retCoords[2][2] = 1;
							retCoords[1][3] = 1;
							retCoords[2][3] = 2;
							retCoords[1][4] = 0;
							retCoords[2][4] = 2;
							break;

						case 2:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 2;
							retCoords[2][3] = 1;
							retCoords[1][4] = 2;
							retCoords[2][4] = 2;
							break;

						case 3:
							retCoords[1][1] = 1;
							retCoords[2][1] = 1;
							retCoords[1][2] = 2;
							retCoords[2][2] = 1;
							retCoords[1][3] = 1;
							retCoords[2][3] = 2;
							retCoords[1][4] = 0;
							retCoords[2][4] = 2;
							break;

						case 4:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 2;
							retCoords[2][3] = 1;
							retCoords[1][4] = 2;
							retCoords[2][4] = 2;
							break;
					}
					break;

				// Z
				case 2:

					switch (mRotate)
					{
						case 1:
							retCoords[1][1] = 0;
							retCoords[2][1] = 1;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 1;
							retCoords[2][3] = 2;
							retCoords[1][4] = 2;
							retCoords[2][4] = 2;
							break;

						case 2:
							retCoords[1][1] = 2;
							retCoords[2][1] = 0;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 2;
							retCoords[2][3] = 1;
							retCoords[1][4] = 1;
							retCoords[2][4] = 2;
							break;

						case 3:
							retCoords[1][1] = 0;
							retCoords[2][1] = 1;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 1;
							retCoords[2][3] = 2;
							retCoords[1][4] = 2;
							retCoords[2][4] = 2;
							break;

						case 4:
							retCoords[1][1] = 2;
							retCoords[2][1] = 0;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 2;
							retCoords[2][3] = 1;
							retCoords[1][4] = 1;
							retCoords[2][4] = 2;
							break;
					}
					break;

				// L
				case 3:

					switch (mRotate)
					{
						case 1:
							retCoords[1][1] = 0;
							retCoords[2][1] = 1;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 2;
							retCoords[2][3] = 1;
							retCoords[1][4] = 2;
							retCoords[2][4] = 0;
							break;

						case 2:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 1;
							retCoords[2][3] = 2;
							retCoords[1][4] = 2;
							retCoords[2][4] = 2;
							break;

						case 3:
							retCoords[1][1] = 0;
							retCoords[2][1] = 1;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 2;
							retCoords[2][3] = 1;
							retCoords[1][4] = 0;
							retCoords[2][4] = 2;
							break;

						case 4:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 0;
							retCoords[2][2] = 0;
							retCoords[1][3] = 1;
							retCoords[2][3] = 1;
							retCoords[1][4] = 1;
							retCoords[2][4] = 2;
							break;
					}
					break;

				// J
				case 4:

					switch (mRotate)
					{
						case 1:
							retCoords[1][1] = 0;
							retCoords[2][1] = 1;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 2;
							retCoords[2][3] = 1;
							retCoords[1][4] = 2;
							retCoords[2][4] = 2;
							break;

						case 2:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 1;
							retCoords[2][3] = 2;
							retCoords[1][4] = 0;
							retCoords[2][4] = 2;
							break;

						case 3:
							retCoords[1][1] = 0;
							retCoords[2][1] = 1;
							retCoords[1][2] = 0;
							retCoords[2][2] = 2;
							retCoords[1][3] = 1;
							retCoords[2][3] = 2;
							retCoords[1][4] = 2;
							retCoords[2][4] = 2;
							break;

						case 4:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 2;
							retCoords[2][2] = 0;
							retCoords[1][3] = 1;
							retCoords[2][3] = 1;
							retCoords[1][4] = 1;
							retCoords[2][4] = 2;
							break;
					}
					break;

				// Cube
				case 5:

					switch (mRotate)
					{
						case 1:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 2;
							retCoords[2][3] = 0;
							retCoords[1][4] = 2;
							retCoords[2][4] = 1;
							break;

						case 2:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 2;
							retCoords[2][3] = 0;
							retCoords[1][4] = 2;
							retCoords[2][4] = 1;
							break;

						case 3:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 2;
							retCoords[2][3] = 0;
							retCoords[1][4] = 2;
							retCoords[2][4] = 1;
							break;

						case 4:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 2;
							retCoords[2][3] = 0;
							retCoords[1][4] = 2;
							retCoords[2][4] = 1;
							break;
					}
					break;

				// I
				case 6:

					switch (mRotate)
					{
						case 1:
							retCoords[1][1] = 0;
							retCoords[2][1] = 1;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 2;
							retCoords[2][3] = 1;
							retCoords[1][4] = 3;
							retCoords[2][4] = 1;
							break;

						case 2:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 1;
							retCoords[2][3] = 2;
							retCoords[1][4] = 1;
							retCoords[2][4] = 3;
							break;

						case 3:
							retCoords[1][1] = 0;
							retCoords[2][1] = 1;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 2;
							retCoords[2][3] = 1;
							retCoords[1][4] = 3;
							retCoords[2][4] = 1;
							break;

						case 4:
							retCoords[1][1] = 1;
							retCoords[2][1] = 0;
							retCoords[1][2] = 1;
							retCoords[2][2] = 1;
							retCoords[1][3] = 1;
							retCoords[2][3] = 2;
							retCoords[1][4] = 1;
							retCoords[2][4] = 3;
							break;
					}
					break;
			}
			return retCoords;
		}

		/**
		 * Rotation steps through 1 to 4 and wraps around in either direction. The new orientation
		 * is applied only if none of its visible cells overlaps a settled cell or the floor.
		 */
		public void rotate(boolean clockwise)
		{
			int mRotate;

			int[][] virtCoords;
			virtCoords = new int[3][5];

			//Checking for rotation overflow
			if(clockwise)
			{
				if(rotate == 4)
					mRotate = 1;
				else
					mRotate = rotate + 1;
			}
			else
			{
				if(rotate == 1)
					mRotate = 4;
				else
					mRotate = rotate - 1;
			}

			boolean flag = true;

			//Draw using rotation number
			System.arraycopy(drawFigure(type, mRotate), 0, virtCoords, 0, virtCoords.length);

			// A wall kick: a block past either side edge shifts the whole shape by one column
			// inward. Every block is checked after the last shift.
			for (int i=1; i<5; i++)
			{
				if(virtCoords[1][i]+posX > mCols-1)
				{
					for(int j=1; j<5; j++)
						virtCoords[1][j] -= 1;
				}

				if(virtCoords[1][i]+posX < 0)
				{
					for(int j=1; j<5; j++)
						virtCoords[1][j] += 1;
				}
			}

			for (int i=1; i<5; i++)
			{
				// A block on or below the floor row is refused like one on a settled cell.
				if(virtCoords[2][i]+posY >= mRows)
					flag = false;
				else if(virtCoords[2][i]+posY>=0 && virtCoords[1][i]+posX < mCols){
					if(mField[virtCoords[1][i]+posX][virtCoords[2][i]+posY])
						flag = false;
				}

			}

			if(flag)
			{
				// Only an orientation that fits is committed. A refused one leaves fCoords and
				// rotate unchanged.
				System.arraycopy(virtCoords, 0, fCoords, 0, fCoords.length);
				rotate = mRotate;
			}
		}

		/**
		 * No collision test here, because next() checks the row below before calling it.
		 */
		public void down()
		{
			posY++;
		}

		/**
		 * The move is refused if any block's new column leaves 0 to mCols-1, or if a visible block
		 * would land on a settled cell. Blocks above the top are checked only for the column
		 * range.
		 */
		public void left()
		{
			boolean flag = true;
			for (int i = 1; i < 5; i++)
			{
				if(!(fCoords[1][i]+posX-1 <= mCols-1 && fCoords[1][i]+posX-1 >= 0))
					flag = false;
				else if((fCoords[2][i]+posY)>=0 && mField[fCoords[1][i]+posX-1][fCoords[2][i]+posY])
					flag = false;
			}

			if(flag)
				posX--;
		}

		/**
		 * Same as left, but tests and moves to column + 1.
		 */
		public void right()
		{
			boolean flag = true;
			for (int i = 1; i < 5; i++)
			{
				if(!(fCoords[1][i]+posX+1 <= mCols-1 && fCoords[1][i]+posX+1 >= 0)  )
					flag = false;
				else if((fCoords[2][i]+posY)>=0 && mField[fCoords[1][i]+posX+1][fCoords[2][i]+posY])
					flag = false;
			}

			if(flag)
				posX++;
		}
	}

	/**
	 * Rebuilds what serialization does not keep: the painted display, the preview of nextFigure
	 * and the transient main timer. The repeat and blink timers stay null until a hold or a row
	 * clear creates them.
	 */
	@Override
	public void restoreGame()
	{
		reDraw();

		boolean[][] addDisplay = new boolean[4][4];
		int[][] nCoords = figure.drawFigure(nextFigure, 1);

		for(int i=1; i<5; i++)
			addDisplay[nCoords[1][i]][nCoords[2][i]] = true;

		DisplayHelper.paintSmallImage(addDisplay);

		task = new TimerTask()
		{
			public void run()
			{
				if(BrickGameActivity.mGame == null || BrickGameActivity.paused || delayActive)
					return;

				if (BrickGameActivity.mGame.getType().equals(TYPE) && !end)
					next();
				else
				{
					timer.cancel();
					timer.purge();
				}
			}
		};
		timer = new Timer();
		timer.scheduleAtFixedRate(task, 0, 500 - speed * 40);
	}
}
