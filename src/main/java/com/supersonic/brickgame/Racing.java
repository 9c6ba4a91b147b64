/*
 * Runs a lane-dodging race on a boolean grid. A fixed-rate timer calls next(), which scrolls
 * mField, the track, down one row, adds a dashed right-hand wall and, every 12 ticks, new oncoming
 * cars. It then copies the track into curField and stamps the player's car there before painting.
 * Collision checks read both grids. After NEXT_SPEED ticks, ten bonus ticks award points and a new
 * round starts at speed+1; a crash costs a life and either restarts the round or ends the game.
 */
package com.supersonic.brickgame;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Racing extends Game{
	private static final long serialVersionUID = -2154679338911906780L;
	public String TYPE = "RACING";
	public boolean end;
	private static final int NEXT_SPEED = 200; 
	private int carPos;
	private int count;
	private int herCount;
	private int FIELD_X;
	private int FIELD_Y;
	private boolean[][] mField;
	private boolean[][] curField;
	private transient Timer timer;
	private static transient Timer accelerationTimer;
	
	public Racing(int fieldX, int fieldY, int startLevel, int startSpeed, int _lives){
		super();
		lives = _lives;
		end = false;
		carPos = 1;
		count = 0;
		herCount = 0;
		level = startLevel;
		speed = startSpeed;
		FIELD_X = fieldX;
		FIELD_Y = fieldY;
		
		mField = new boolean[FIELD_X][FIELD_Y];
		curField = new boolean[FIELD_X][FIELD_Y];
		TimerTask task = new TimerTask() {
			public void run() {
				if(BrickGameActivity.mGame != null){
					if((!BrickGameActivity.paused)){
						if(BrickGameActivity.mGame.getType().equals("RACING") && !end){
							next();
						}else{
							setEnd();
						}
					}
				}
			}};
		timer = new Timer();
		// The period is 160-speed*13 ms, so speed 5 gives 95 ms; scheduleAtFixedRate rejects a
		// period below 1, so speed must stay at 12 or lower.
		timer.scheduleAtFixedRate(task, 0, 160-speed*13);	      
		DisplayHelper.clearSmallScreen();
		// One small-screen cell is lit per remaining life.
		for(int i=0;i < lives;i++){
			DisplayHelper.smallToTrue(i,0);
		}
	}
	
	public void left(){
		// There are three lanes, 0 to 2, each three columns wide; carPos*3 is the car's left
		// column.
		if(carPos-1 >= 0  && !isGameOver()){
			carPos--;
		}
		reDraw();
	}

	public void right(){
		if(carPos+1 <= 2  && !isGameOver()){
			carPos++;
		}
		reDraw();
	}

	public void up(){	
	}

	public void down(){	
	}

	public void rotate(){
		// holding rotate accelerates the track
		if(BrickGameActivity.longPressedRotate){
			TimerTask task = new TimerTask() {
				public void run() {
					if(BrickGameActivity.longPressedRotate && !end){
						next();
						reDraw();
					}else
						accelerationTimer.cancel();
				}
			};
			// The timer is static and shared, and it cancels itself once the key is released or
			// the round ends.
			accelerationTimer = new Timer();
			accelerationTimer.scheduleAtFixedRate(task, 0, 100);
		}
		else{
			if (accelerationTimer != null)
				accelerationTimer.cancel();
		}
	}

	// Synchronized with reDraw: the main tick and a held rotate key run both from two timers.
	public synchronized void next(){
		if(!isGameOver()){
			// At speed 10 the round never reaches the bonus phase and keeps scrolling.
			if(count < NEXT_SPEED || speed == 10){
				for(int i=0;i<FIELD_X;i++){
					// The copy runs bottom-up so each row is read before it is overwritten; the
					// bottom row falls off.
					for(int j=FIELD_Y-2; j>=0; j--){
						if(mField[i][j])
							mField[i][j+1] = true;
						else
							mField[i][j+1] = false;
					}
					mField[i][0] = false;
				}

					// The wall is on for two of every three ticks: count 0 leaves a gap, and
					// counts 1 and 2 fill it.
					if(count%3 != 0)
						mField[FIELD_X - 1][0] = true;

				// Each wave holds either one car in a random lane, or two cars with the random
				// lane left open.
				if(count%12 == 0){
					Random generator = new Random();
					int randNumber = generator.nextInt(2);
					int randPos = generator.nextInt(3);
					if(randNumber == 0){
						drawCar(randPos*3,0,false);
					}else{
						for(int i=0; i<3; i++){
							if(randPos != i)
								drawCar(i*3,0,false);
						}
					}
				}
				
				// The first award comes at count 20, since (20+4)%12 is 0, and then at every 12th
				// tick after that.
				if(count > 19 && (count+4)%12 == 0){
					BrickGameActivity.addScores(100);
					BrickGameActivity.playSound(8, true);
				}

				for(int i=0;i<FIELD_X;i++){
					for(int j=0;j<FIELD_Y;j++){
						if(mField[i][j])
							curField[i][j] = true;
						else
							curField[i][j] = false;
					}
				}

				drawCar(carPos*3,16,true);
				DisplayHelper.paintImage(curField);
				count++;
			}else{
				// Ten bonus ticks give 100 points each, then the round restarts one speed higher.
				if(herCount < 10){
					BrickGameActivity.addScores(100);
					herCount++;
					BrickGameActivity.playSound(8, true);
				}else{
					end = true;
					BrickGameActivity.startGame("RACING", level, speed+1,lives);
				}
			}
			DisplayHelper.refreshUI();
		}else{
			lives--;
			end = true;
			BrickGameActivity.playSound(6, true);
			DisplayHelper.gameOver(carPos*3,16);
			if(lives > 0)
				BrickGameActivity.startGame("RACING", level, speed, lives);
			else{
				BrickGameActivity.gameOver();
			}
		}
	}

	/**
	 * A car is a 3-wide, 4-tall shape. At row 16 the player's car fills rows 16 to 19, so the
	 * field needs at least 20 rows and 9 columns.
	 */
	private void drawCar(int posX, int posY, boolean player) {
		if(player){
			curField[posX+1][posY] = true;
			curField[posX][posY+1] = true;
			curField[posX+1][posY+1] = true;
			curField[posX+2][posY+1] = true;
			curField[posX+1][posY+2] = true;
			curField[posX][posY+3] = true;
			curField[posX+2][posY+3] = true;
		}else{
			mField[posX+1][posY] = true;
			mField[posX][posY+1] = true;
			mField[posX+1][posY+1] = true;
			mField[posX+2][posY+1] = true;
			mField[posX+1][posY+2] = true;
			mField[posX][posY+3] = true;
			mField[posX+2][posY+3] = true;
		}
	}

	public String getType(){
		return TYPE;
	}
	
	public void setEnd(){
		if(timer != null){
			timer.cancel();
			timer.purge();
		}
		if(accelerationTimer != null){
			accelerationTimer.cancel();
			accelerationTimer.purge();
		}
	}
	
	/**
	 * The first test fires when a track cell sits just above the car's nose. The second fires when
	 * the track overlaps the car's centre at row 18.
	 */
	public boolean isGameOver(){
		boolean flag = false;
		if(curField[carPos*3+1][16] && curField[carPos*3+1][15])
			flag = true;
		if(mField[carPos*3+1][18] && curField[carPos*3+1][18])
			flag = true;
		return flag;
	}
	public synchronized void reDraw(){
		for(int i=0;i<FIELD_X;i++){
			for(int j=0;j<FIELD_Y;j++){
				if(mField[i][j])
					curField[i][j] = true;
				else
					curField[i][j] = false;
			}
		}
		drawCar(carPos*3,16,true);
		DisplayHelper.paintImage(curField);
	}
	public void pause(){
		BrickGameActivity.setPaused();
	}
	/**
	 * The timer is transient, so a deserialized game must schedule a new one here.
	 */
	public void restoreGame(){
		reDraw();
		end = false;
		TimerTask task = new TimerTask() {
			public void run() {
				if(BrickGameActivity.mGame != null){
					if(!BrickGameActivity.paused){
						if(BrickGameActivity.mGame.getType().equals("RACING") && !end){
							next();
						}else{
							setEnd();
						}
					}
				}
			}};
		timer = new Timer();
		timer.scheduleAtFixedRate(task, 0, 160-speed*13);	      
		 DisplayHelper.clearSmallScreen();
			for(int i=0;i < lives;i++){
				DisplayHelper.smallToTrue(i,0);
			}
	}
}
