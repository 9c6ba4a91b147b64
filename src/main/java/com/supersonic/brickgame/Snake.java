/*
 * Runs a snake game on a cols×rows boolean grid. snakeCoords holds [x,y] cells with the head at
 * index 0, and rateX/rateY give the direction of the next step. Three timers drive the game: a
 * main tick that calls next(), a 5 ms blink that toggles the food cell, and a 100 ms acceleration
 * tick that runs while the rotate key is held. The direction keys also call next() directly, so
 * next() and the key handlers are synchronized. next() checks for a collision first, then for the
 * eat-15 win bonus, then moves the snake, and it hands a restart, a speed increase or game over to
 * BrickGameActivity.
 */
package com.supersonic.brickgame;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Snake extends Game {
	/**
	 * The blink and acceleration timers are static, so a new Snake replaces them for every
	 * instance; setEnd cancels all three timers.
	 */
	private transient Timer timer;
	private static transient Timer blinkTimer;
	private static transient Timer accelerationTimer;
	
	public Snake(int cols, int rows, int level, int speed, int lives) {
		super();
		this.lives = lives;
		
		end = false;
		started = false;
		rotated = false;
		blinks = false;
		this.mCols = cols;
		this.mRows = rows;
		count = 0;
		rateX = 1;
		rateY = 0;
		this.level = level;
		this.speed = speed;
		herCount = 0;
		
		curField = new boolean[cols][rows];
		
		food = new int[2];
		
		// Заполнить снейк-мап
		snakeCoords = new ArrayList<int[]>();
		// The snake starts three cells long in the top row with its head at x=2, and it faces
		// right because rateX is 1.
		snakeCoords.add(new int[] {2, 0});
		snakeCoords.add(new int[] {1, 0});
		snakeCoords.add(new int[] {0, 0});
		
		// Включаем отображение змеи
		int i = 0;
		while(i < snakeCoords.size()) {
			curField[snakeCoords.get(i)[0]][snakeCoords.get(i)[1]] = true;
			i++;
		}
		
		// Рисуем еду
		drawFood();
		
		// While paused, ticks are skipped but the timer keeps running. Once the game ends or
		// another game type is active, the task cancels its own timer.
		TimerTask mTimerTask = new TimerTask() {
	
			@Override
			public void run() {
				if (BrickGameActivity.mGame != null && BrickGameActivity.paused != true) {
					if (BrickGameActivity.mGame.getType() == TYPE && end != true) {
						// A direction key has already stepped the snake and set rotated, so this
						// tick is skipped to avoid moving it twice in one period.
						if (rotated != true){
							next();
						}
						else {
							rotated = false;
						}
					}
					else {
			    	timer.cancel();
					timer.purge();
					}
				}
			}
	    	
	    };
	    
	    timer = new Timer();
	    // The period shrinks by 30 ms per speed level, for example 500-5*30 = 350 ms at speed 5
	    // and 200 ms at speed 10.
	    timer.scheduleAtFixedRate(mTimerTask, 0, 500-(this.speed*30));
	    
	    // The food is never lit by reDraw; only this task makes it visible, by switching its cell
	    // on and off every 5 ms.
	    TimerTask mBlinkTask = new TimerTask() {

			public void run() {
				if (BrickGameActivity.mGame != null) {
					if (BrickGameActivity.mGame.getType() == TYPE && end != true) {
						if (blinks == true) {
							curField[food[0]][food[1]] = true;
							blinks = false;
						}
						else {
							curField[food[0]][food[1]] = false;
							blinks = true;
						}
						DisplayHelper.paintImage(curField);
					}
					else {
			    	blinkTimer.cancel();
					blinkTimer.purge();
					}
				}
				else {
		    	blinkTimer.cancel();
				blinkTimer.purge();
				}
			}
	    	
	    };
	    
	    blinkTimer = new Timer();
	    blinkTimer.scheduleAtFixedRate(mBlinkTask, 0, 5);
	    
	    DisplayHelper.clearSmallScreen();
		// Each remaining life lights one cell of the top row of the small screen.
		for (i=0;i<lives;i++) {
			DisplayHelper.smallToTrue(i, 0);
		}
		
		reDraw();

	}
	
	// Переопределения обработчиков нажатий
	public synchronized void left() {
		// The first press of any key only starts the game. After that, a key that lies on the
		// current axis in either sign is ignored, which blocks reversing into the body; a turn
		// steps the snake at once.
		if (started != true) {
			started = true;
		}
		else {
			// Нельзя 180
			if (rateX == 1 || rateX == -1) {
				return;
			}
			else {
				rateX = -1;
				rateY = 0;
				rotated = true;
				next();
			}
		}
	}
	
	public synchronized void right() {
		if (started != true) {
			started = true;
		}
		else {
			// Нельзя 180
			if (rateX == -1 || rateX == 1) {
				return;
			}
			else {
				rateX = 1;
				rateY = 0;
				rotated = true;
				next();
			}
		}
	}
	
	public synchronized void up() {
		if (started != true) {
			started = true;
		}
		else {
			// Нельзя 180
			if (rateY == 1 || rateY == -1) {
				return;
			}
			else {
				rateY = -1;
				rateX = 0;
				rotated = true;
				next();
			}
		}
	}
	
	public synchronized void down() {
		if (started != true) {
			started = true;
		}
		else {
			// Нельзя 180
			if (rateY == -1 || rateY == 1) {
				return;
			}
			else {
				rateY = 1;
				rateX = 0;
				rotated = true;
				next();
			}
		}
	}
	
	/**
	 * Picks random cells until it finds one that is not lit. It relies on curField already holding
	 * the body, which is why next() calls reDraw before it calls this.
	 */
	private void drawFood() {
		Random rndGenerator = new Random();
		int tmpX = rndGenerator.nextInt(mCols);
		int tmpY = rndGenerator.nextInt(mRows);
		while (curField[tmpX][tmpY] == true) {
			tmpX = rndGenerator.nextInt(mCols);
			tmpY = rndGenerator.nextInt(mRows);
		}
		
		food[0] = tmpX;
		food[1] = tmpY;
	}
	
	/**
	 * Holding the key starts a fresh 100 ms acceleration timer that steps the snake until the
	 * long-press flag clears or the game ends. A release cancels that timer.
	 */
	public void rotate() {
		if (started != true) {
			started = true;
		}
		// Ускорение
		if (BrickGameActivity.longPressedRotate == true) {
	    	TimerTask mAccelerationTask = new TimerTask() {
	
				@Override
				public void run() {
					if (BrickGameActivity.longPressedRotate == true && end != true) {
						next();
					}
					else {
			    	accelerationTimer.cancel();
					accelerationTimer.purge();
					}
				}
		    	
		    };
		    
		    accelerationTimer = new Timer();
		    accelerationTimer.scheduleAtFixedRate(mAccelerationTask, 0, 100);
		}
		else {
			if (accelerationTimer != null) {
				accelerationTimer.cancel();
				accelerationTimer.purge();
			}
		}
		
	}
	
	// Synchronized with the direction keys: the UI thread and the timers all step the snake.
	public synchronized void next() {
		// Конец игры - проиграли
		if (isGameOver() == true) {
			// The next head cell would leave the field or hit the body. With lives left the game
			// restarts at the same level and speed; otherwise lives is reset to 3 before game
			// over.
			lives--;
			end = true;
			BrickGameActivity.playSound(6, true);
			DisplayHelper.gameOver(snakeCoords.get(0)[0], snakeCoords.get(0)[1]);
			if (lives > 0) {
				BrickGameActivity.startGame("SNAKE", level, speed, lives);
			}
			else {
				lives = 3;
				BrickGameActivity.gameOver();
			}
		}
		else {
			if (started == true) {
				// Конец игры - выиграли
				if (count >= NEXT_SPEED) {
					// Бонусные очки, затем переход на следующую скорость
					if (herCount < 10) {
						// After NEXT_SPEED (15) pieces of food, each of the next ten steps adds
						// 100 points while herCount runs from 0 to 9. The eleventh step ends the
						// game and restarts it one speed higher, capped at 10.
						BrickGameActivity.addScores(100);
						herCount++;
						BrickGameActivity.playSound(8, true);
					}
					else {
						end = true;
						if (speed != 10) {
							BrickGameActivity.startGame("SNAKE", level, speed+1, lives);
						}
						else {
							BrickGameActivity.startGame("SNAKE", level, speed, lives);
						}
					}
				}
				else {
					// Eating is decided on the cell the head is about to enter, before the move.
					if (snakeCoords.get(0)[0]+rateX == food[0] && snakeCoords.get(0)[1]+rateY == food[1]) {
						count++;
						BrickGameActivity.playSound(8, true);
						BrickGameActivity.addScores(100);
						DisplayHelper.refreshUI();
						// A copy of the tail is appended, so after moveSnake the last segment
						// stays where the old tail was and the snake grows by one. For example
						// [(3,0),(2,0),(1,0)] becomes [(4,0),(3,0),(2,0),(1,0)].
						int[] nCoords = {snakeCoords.get(snakeCoords.size()-1)[0], snakeCoords.get(snakeCoords.size()-1)[1]};
						snakeCoords.add(nCoords);
						moveSnake();
						reDraw();
						drawFood();
					}
					else {
						moveSnake();
					}
					
					reDraw();
					BrickGameActivity.playSound(10, false);
				}
				DisplayHelper.refreshUI();
			}
			
		}
	}
	
	/**
	 * Moves each segment into the place of the one ahead of it, from tail to head. The head then
	 * gets a new array one rate step further on, so no segment array is changed in place.
	 */
	private void moveSnake() {
		for (int i=snakeCoords.size()-1; i>0; i--) {
			snakeCoords.set(i, snakeCoords.get(i-1));
		}
		int[] first = {snakeCoords.get(0)[0]+rateX, snakeCoords.get(0)[1]+rateY};
		snakeCoords.set(0, first);
	}

	/**
	 * Clears the whole grid and then lights every segment. This also turns off the food cell until
	 * the blink task lights it again.
	 */
	public void reDraw() {
		int x = 0;
		int y = 0;
		
		// Очистить борду от фигуры
		while(x < mCols) {
		
			while(y < mRows) {
			
				curField[x][y] = false;
				
				y++;
			}
			x++;
			y = 0;
		}
		
		// Включаем отображение змеи
		int i = 0;
		
		while(i < snakeCoords.size()) {
			curField[snakeCoords.get(i)[0]][snakeCoords.get(i)[1]] = true;
			i++;
		}
		
		DisplayHelper.paintImage(curField);
	}
	
	public String getType() {
		return TYPE;
	}
	
	public void setEnd() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		if (blinkTimer != null) {
			blinkTimer.cancel();
			blinkTimer.purge();
		}
		if (accelerationTimer != null) {
			accelerationTimer.cancel();
			accelerationTimer.purge();
		}
		end = true;
	}
	
	// Проверка конца игры Snake
	boolean isGameOver() {
		// Tests the cell the head would enter next. For example, with 10 columns, a head at x=9
		// and rateX=1 give 10 > 9, which counts as hitting the border.
		boolean border = false;
		if (snakeCoords.get(0)[0]+rateX < 0 || snakeCoords.get(0)[0]+rateX > mCols-1) {
			border = true;
		}
		else {
			if (snakeCoords.get(0)[1]+rateY < 0 || snakeCoords.get(0)[1]+rateY > mRows-1) {
				border = true;
			}
		}
		// Проверка на столкновение со своим телом
		boolean tail = false;
		// Если голова заходит на собственное тело...
		int i = 1;
		
		// Index 0 is the head itself, so the body check starts at 1.
		while (i < snakeCoords.size()) {
			if ((snakeCoords.get(0)[0]+rateX) == snakeCoords.get(i)[0] && (snakeCoords.get(0)[1]+rateY) == snakeCoords.get(i)[1]) {
				tail = true;
				break;
			}
			i++;
		}
		
		if (border == true || tail == true) {
			return true;
		}
		
		return false;
	}
	
	public void pause() {
		BrickGameActivity.setPaused();
	}
	
	public void restoreGame() {
		// Rebuilds the two timers, which are transient and so not part of serialized state, then
		// redraws the lives and the field.
		TimerTask mTimerTask = new TimerTask() {
	
			@Override
			public void run() {
				if (BrickGameActivity.mGame != null && BrickGameActivity.paused != true) {
					if (BrickGameActivity.mGame.getType().equals(TYPE) && end != true) {
						if (rotated != true){
							next();
						}
						else {
							rotated = false;
						}
					}
					else {
			    	timer.cancel();
					timer.purge();
					}
				}
			}
	    	
	    };
	    
	    timer = new Timer();
	    timer.scheduleAtFixedRate(mTimerTask, 0, 500-(speed*30));
	    
	    TimerTask mBlinkTask = new TimerTask() {

			public void run() {
				if (BrickGameActivity.mGame != null) {
					if (BrickGameActivity.mGame.getType().equals(TYPE)) {
						if (blinks == true) {
							curField[food[0]][food[1]] = true;
							blinks = false;
						}
						else {
							curField[food[0]][food[1]] = false;
							blinks = true;
						}
						DisplayHelper.paintImage(curField);
					}
					else {
			    	blinkTimer.cancel();
					blinkTimer.purge();
					}
				}
				else {
		    	blinkTimer.cancel();
				blinkTimer.purge();
				}
			}
	    	
	    };
	    
	    blinkTimer = new Timer();
	    blinkTimer.scheduleAtFixedRate(mBlinkTask, 0, 5);
	    
	    DisplayHelper.clearSmallScreen();
		for (int i=0;i<lives;i++) {
			DisplayHelper.smallToTrue(i, 0);
		}
		
		reDraw();
	}
	
	private boolean[][] curField;
	public ArrayList<int[]> snakeCoords;
	
	public boolean end;
	
	private int mRows;
	private int mCols;
	
	private int count;
	
	private boolean started;
	private boolean rotated;
	private boolean blinks;
	
	private int herCount;
	
	/**
	 * The direction of a step: exactly one of the two is nonzero, with a value of -1 or 1.
	 */
	private short rateX;
	private short rateY;
	
	private int[] food;
	
	/**
	 * The number of pieces of food to eat before the bonus phase begins.
	 */
	private static final int NEXT_SPEED = 15;
	
	private static final long serialVersionUID = 2628945960402814203L;
	
	public final String TYPE="SNAKE";
}
