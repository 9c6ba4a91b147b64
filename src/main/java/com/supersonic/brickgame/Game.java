/*
 * Base of each game the activity drives through mGame: shared score, level, lives and speed plus
 * key, tick and lifecycle callbacks; restoreGame restarts what serialization drops.
 */
package com.supersonic.brickgame;

import java.io.Serializable;

public abstract class Game implements Serializable{

	public int scores;
	public int level;
	public int lives;
	public int speed;
	
	public abstract void left ();
	public abstract void right ();
	public abstract void up ();
	public abstract void down ();
	public abstract void rotate ();
	public abstract void pause ();
	public abstract void next ();
	public abstract String getType ();
	public abstract void setEnd();
	abstract boolean isGameOver();
	public abstract void restoreGame();
	private static final long serialVersionUID = 701056767914203613L;
	
	/**
	 * Empty unless a subclass overrides it.
	 */
	public void reDraw()
	{
		
	}
	
	public void end()
	{
		
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}

}
