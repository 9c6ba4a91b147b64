package com.supersonic.brickgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The main screen: holds the running game, its views and sounds, and starts one game after
 * another.
 */
public class BrickGameActivity extends MultitouchActivity {
    private static final String SAVED_GAME = "game";

    public static Game mGame;
    public static boolean paused;
    public static TextView mScores, mHiScore, mSpeed, mLevel;
    public static int xRes, yRes;
    public static SharedPreferences settings;
    public static ImageView mRotateButton, mLeftButton, mRightButton, mUpButton, mDownButton;
    public static boolean longPressedRotate, longPressedLeft, longPressedRight, longPressedUp,
            longPressedDown;

    /**
     * The stored high score of the game shown, set from the timer threads and read by refreshViews.
     */
    private static int hiScore;
    private static SoundPool mSoundPool;
    /**
     * The number that the games pass to playSound, to the sound loaded for it.
     */
    private static final SparseIntArray mSounds = new SparseIntArray();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = PreferenceManager.getDefaultSharedPreferences(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        xRes = metrics.widthPixels;
        yRes = metrics.heightPixels;

        setContentView(R.layout.main);
        mScores = (TextView) findViewById(R.id.scores);
        mHiScore = (TextView) findViewById(R.id.hiscore);
        mSpeed = (TextView) findViewById(R.id.speed);
        mLevel = (TextView) findViewById(R.id.level);
        mRotateButton = (ImageView) findViewById(R.id.rotateButton);
        mLeftButton = (ImageView) findViewById(R.id.leftButton);
        mRightButton = (ImageView) findViewById(R.id.rightButton);
        mUpButton = (ImageView) findViewById(R.id.upButton);
        mDownButton = (ImageView) findViewById(R.id.downButton);

        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mSounds.put(2, mSoundPool.load(this, R.raw.change, 1));
        mSounds.put(6, mSoundPool.load(this, R.raw.bigboom, 1));
        mSounds.put(7, mSoundPool.load(this, R.raw.delete, 1));
        mSounds.put(8, mSoundPool.load(this, R.raw.add, 1));
        mSounds.put(9, mSoundPool.load(this, R.raw.wall, 1));
        mSounds.put(10, mSoundPool.load(this, R.raw.change2, 1));

        findViewById(R.id.pauseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGame.pause();
            }
        });

        // A game that the process still holds goes on; else one saved before the process ended
        // comes back without its timers, which restoreGame starts again. Either shows its
        // numbers in the new views at once.
        if (mGame == null) {
            Game saved = savedInstanceState == null ? null
                    : (Game) savedInstanceState.getSerializable(SAVED_GAME);
            if (saved != null) {
                mGame = saved;
                setGameHiScores(mGame.getType());
                mGame.restoreGame();
                refreshViews();
            } else {
                startGame("SPLASH");
            }
        } else {
            refreshViews();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The chooser, splash and game over screens hold their Timers and are not kept.
        if (mGame != null && !(mGame instanceof ChooseGame || mGame instanceof SplashScreen
                || mGame instanceof GameOver)) {
            outState.putSerializable(SAVED_GAME, mGame);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && mGame != null) {
            mGame.setEnd();
            mGame = null;
            paused = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, Settings.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends the current game and makes the screen "CHOOSE", "GAMEOVER" or "SPLASH" current.
     */
    public static void startGame(String type) {
        endGame();
        if (type.equals("CHOOSE")) {
            mGame = new ChooseGame();
        } else if (type.equals("GAMEOVER")) {
            mGame = new GameOver(10, 20);
        } else if (type.equals("SPLASH")) {
            mGame = new SplashScreen(10, 20);
        }
    }

    /**
     * Ends the current game and starts the game of that type, which keeps the current scores.
     */
    public static void startGame(String type, int level, int speed, int lives) {
        int scores = endGame();
        Game game = null;
        if (type.equals("TETRIS")) {
            game = new Tetris(10, 20, level, speed);
        } else if (type.equals("RACING")) {
            game = new Racing(10, 20, level, speed, lives);
        } else if (type.equals("SNAKE")) {
            game = new Snake(10, 20, level, speed, lives);
        } else if (type.equals("ARKANOID")) {
            game = new Arkanoid(10, 20, level, speed, lives);
        } else if (type.equals("FROGGER")) {
            game = new Frogger(10, 20, level, speed, lives);
        }
        game.scores = scores;
        setGameHiScores(type);
        mGame = game;
    }

    /**
     * Ends the current game and leaves mGame empty while the next one is made, so that the new
     * game's first timer tick waits for it instead of meeting the old one. Returns its scores.
     */
    private static int endGame() {
        Game game = mGame;
        mGame = null;
        if (game == null) {
            return 0;
        }
        game.setEnd();
        return game.scores;
    }

    public static void setGameHiScores(String type) {
        hiScore = settings.getInt(type, 0);
    }

    public static void refreshViews() {
        Game game = mGame;
        if (game == null) {
            return;
        }
        mScores.setText(String.valueOf(game.scores));
        mHiScore.setText(String.valueOf(hiScore));
        mSpeed.setText(String.valueOf(game.speed));
        mLevel.setText(String.valueOf(game.level));
    }

    public static void addScores(int scores) {
        Game game = mGame;
        if (game != null) {
            game.scores += scores;
        }
    }

    /**
     * Keeps the score as the game's high score when it beats it, then shows the game over screen.
     */
    public static void gameOver() {
        String type = mGame.getType();
        if (mGame.scores > settings.getInt(type, 0)) {
            settings.edit().putInt(type, mGame.scores).commit();
        }
        startGame("GAMEOVER");
    }

    public static void setPaused() {
        paused = !paused;
    }

    public static void playSound(int sound, boolean priority) {
        if (settings.getBoolean("sound", true)) {
            mSoundPool.play(mSounds.get(sound), 1, 1, priority ? 1 : 0, 0, 1);
        }
    }
}
