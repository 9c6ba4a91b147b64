/*
 * Shows the game-choice menu as a Game. rotate cycles through five entries, each of which runs a
 * four-frame animation that a timer repaints every 1200 ms and sets that game's high scores. left
 * and right change level within 0–10, and up and down change speed within 0–10, both wrapping at
 * the ends. pause starts the chosen game with the current level and speed and 3 lives. curChoice
 * is static, so the choice carries over to later menu instances.
 */
package com.supersonic.brickgame;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Game choice screen class
*/


public class ChooseGame extends Game {
	private static final long serialVersionUID = -8350801862008149802L;
	
	/**
	 * Game type
	 */
	public String TYPE = "CHOOSE";
	/**
	 * Games number
	 */
	private static final int GAMES_NUMBER = 5;
	/**
	 * Current game choice
	 */
	public static int curChoice = 1;
	/**
	 * Current animation frame
	 */
	private int frame = 1;
	/**
	 * End game flag
	 */
	public boolean end;
	/**
	 * Timer for frames animation
	 */
	private Timer timer;
	
	/**
	 * Constructor
	 */
	public ChooseGame() {
		// The animation starts at once. Because the first tick moves frame from 1 to 2, the frames
		// run 2, 3, 4, 1 and repeat.
		TYPE = "CHOOSE";
		animateFrame();
		end = false;
	}

	@Override
	public void left() {
	  // The value wraps, so pressing left at level 0 gives 10, and right at 10 gives 0.
	  if (level > 0) {
		  level--;
	  } else {
		level = 10;
	  }
	  DisplayHelper.refreshUI();
	}

	@Override
	public void right() {
	  if (level < 10) {
	 	  level++;
	  } else {
		  level = 0;
	  }
	  DisplayHelper.refreshUI();
	}

	@Override
	public void up() {
	  if (speed < 10) {
		  speed++;
	  } else {
		  speed = 0;
	  }
	  DisplayHelper.refreshUI();
	}

	@Override
	public void down() {
	  if (speed > 0) {
		speed--;
	  } else {
		speed = 10;
	  }
	  DisplayHelper.refreshUI();
	}

	@Override
	public void rotate() {
	  nextGame();
	}

	@Override
	public void next() {
		//do nothing
	}

	@Override
	public String getType() {
		return TYPE;
	}

	/**
	 * Changing screen's choice if rotate tapped
	 */
	private void nextGame() {
	  // The choice wraps from 5 back to 1.
	  if (curChoice + 1 > GAMES_NUMBER) {
        curChoice = 1;
	  } else {
	    curChoice++;
      }		
	  // The old timer is cancelled first so that only one animation timer runs. The new one draws
	  // the new choice straight away.
	  timer.cancel();	
	  animateFrame();		
	}

	/**
	 * Choice screen frames animation, showing in device's screen
	 * @param frame
	 */
	private void showFrame(int frame) {
	  // Each choice loads the image for the current frame and then sets the high scores for that
	  // game's name.
	  switch (curChoice) {
        case 1:
          switch (frame) {
          case 1: {
            DisplayHelper.loadImage(R.raw.a1_1);
       		break;
          }
          case 2: {
            DisplayHelper.loadImage(R.raw.a1_2);
       		break;
          }
          case 3: {
            DisplayHelper.loadImage(R.raw.a1_3);
       		break;
          }
          case 4: {
        	DisplayHelper.loadImage(R.raw.a1_4);
       		break;
          }
        }	
        BrickGameActivity.setGameHiScores("TETRIS");
        break;
	  case 2:
	    switch (frame) {
	    case 1: {
	      DisplayHelper.loadImage(R.raw.b1_1);
	      break;
	    }
	    case 2: {
	      DisplayHelper.loadImage(R.raw.b1_2);
	      break;
	    }
	    case 3: {
	      DisplayHelper.loadImage(R.raw.b1_3);
	      break;
	    }
	    case 4: {
	      DisplayHelper.loadImage(R.raw.b1_4);
	      break;
	    }
	    }	     
	    BrickGameActivity.setGameHiScores("RACING");
	    break;
	  case 3:
	    switch (frame) {
	    case 1: {
	      DisplayHelper.loadImage(R.raw.c1_1);
	      break;
	    }
	    case 2: {
	      DisplayHelper.loadImage(R.raw.c1_2);
	      break;
	    }
	    case 3: {
	      DisplayHelper.loadImage(R.raw.c1_3);
	      break;
	    }
	    case 4: {
	      DisplayHelper.loadImage(R.raw.c1_4);
	      break;
	    }
	    }
	    BrickGameActivity.setGameHiScores("SNAKE");
	    break;
	  case 4:
	    switch (frame) {
        case 1: {
          DisplayHelper.loadImage(R.raw.d1_1);
          break;
        }
        case 2: {
          DisplayHelper.loadImage(R.raw.d1_2);
          break;
        }
        case 3: {
          DisplayHelper.loadImage(R.raw.d1_3);
          break;
        }
        case 4: {
          DisplayHelper.loadImage(R.raw.d1_4);
          break;
        }
	    }
	    BrickGameActivity.setGameHiScores("ARKANOID");
	    break;
	  case 5:
	    switch (frame) {
        case 1: {
          DisplayHelper.loadImage(R.raw.e1_1);
          break;
        }
        case 2: {
          DisplayHelper.loadImage(R.raw.e1_2);
          break;
        }
        case 3: {
          DisplayHelper.loadImage(R.raw.e1_3);
          break;
        }
        case 4: {
          DisplayHelper.loadImage(R.raw.e1_4);
          break;
        }
	    }
	    BrickGameActivity.setGameHiScores("FROGGER");
	    break;
	  }
	  DisplayHelper.refreshUI();
	}
	
	/**
	 * Updates screen's frames 
	 */
	private void animateFrame() {
		
		TimerTask mainTask = new TimerTask() {

			@Override
			public void run() {
				if (BrickGameActivity.mGame != null) {
					// Once another game is active or end is set, the task stops its own timer.
					if (BrickGameActivity.mGame.getType() == "CHOOSE" && !end) {
						if (frame > 3) {
					      frame = 1;
				        } else {
					      frame++;
				        }
			              showFrame(frame);	
					} else {
						if (timer != null) {
							timer.cancel();
							timer.purge();
						}
					}
				}
			}

		};
		timer = new Timer();
		timer.scheduleAtFixedRate(mainTask, 0, 1200);	

	}

	@Override
	public void setEnd() {
		timer.cancel();
		end = true;
	}

	@Override
	boolean isGameOver() {
		// The menu never ends on its own; it is left only through pause.
		return false;
	}

	@Override
	public void pause() {
		// Each choice number maps to one game name, and the new game always starts with 3 lives.
		switch (curChoice) {
	    case 1:
	        BrickGameActivity.startGame("TETRIS", level, speed, 3);
	        break;
	    case 2:
	    	BrickGameActivity.startGame("RACING", level, speed, 3);      
	        break;
	    case 3:
	    	BrickGameActivity.startGame("SNAKE", level, speed, 3);	
	        break;
	    case 4:
	        BrickGameActivity.startGame("ARKANOID", level, speed, 3);
	        break;
	    case 5:
	        BrickGameActivity.startGame("FROGGER", level, speed, 3);
	        break;
	  }
	}

	@Override
	public void restoreGame() {
		// do nothing
	}
}
