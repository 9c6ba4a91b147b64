/*
 * Draws a Brick Game style screen on a SurfaceView: a 10×20 play field and a 4×4 preview grid,
 * both held as static boolean arrays that game code changes through static methods. The surface
 * callbacks start and stop an inner render thread. That thread redraws the whole scene about 60
 * times a second from those arrays, under the same lock the writers take on the main grid. Layout
 * sizes are static values derived from BrickGameActivity.xRes when the render thread is built, so
 * they must be set before any drawing happens.
 */
package com.supersonic.brickgame;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class DisplayHelper extends SurfaceView implements SurfaceHolder.Callback{
    /**
     * Pixel layout shared by the drawing code and the score views. These values are only assigned
     * in the GameManager constructor, so they are zero until a surface has been created.
     */
    private static double CONSTANT_CELL;
    private static int DISTANCE_CELL;
    private static int FLOAT_LEFT;
    private static int FLOAT_TOP;

    /**
     * The field is FIELD_X columns wide and FIELD_Y rows tall; every grid loop and loadImage
     * depend on these sizes.
     */
    private static final int FIELD_X = 10;
    private static final int FIELD_Y = 20;

    public static Context mContext;
    private SurfaceHolder mSurfaceHolder;
    private static GameManager mThread;
    /**
     * Indexed [x][y], where true means a filled cell. Writers and doDraw synchronize on this array
     * so a frame never shows a half-written field.
     */
    private static boolean ourScreen[][];
    /**
     * Next-piece preview, drawn beside the field; its writers take no lock.
     */
    private static boolean ourSmallScreen[][];

	public DisplayHelper(Context context, AttributeSet attrs) {
		super(context, attrs);

        mContext = context;
        ourScreen = new boolean[FIELD_X][FIELD_Y];
        ourSmallScreen = new boolean[4][4];

        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
	}

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new render thread is built on every surface creation, and its constructor recomputes
        // the static layout values.
        mThread = new GameManager(mSurfaceHolder, mContext);
        mThread.setRunning(true);
        mThread.start();

        // The background is rescaled after start(); setSurfaceSize takes the holder lock that
        // run() holds while drawing, so the bitmap swap never lands in the middle of a frame.
        mThread.setSurfaceSize(BrickGameActivity.xRes, BrickGameActivity.yRes);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the loop, then keeps joining through interrupts, so this method returns only after
        // the thread has ended and no longer touches the surface.
        boolean retry = true;
        mThread.setRunning(false);
        while(retry){
            try {
                mThread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    // Reads the whole stream into one string ("\\A" never matches past the start), then closes it
    public static String convertStreamToString(InputStream is){
        String s = "";
        Scanner scanner = new Scanner(is);
        try{
            // On an empty stream next() throws, so s keeps its initial value of "".
            s = scanner.useDelimiter("\\A").next();
        }catch(NoSuchElementException e){}
        scanner.close();
        return s;

    }

    static public void clearScreen() {
        synchronized (ourScreen) {
            for (int i = 0; i < FIELD_X; i++)
                for (int j = 0; j < FIELD_Y; j++)
                    ourScreen[i][j] = false;
        }
    }

    static public void clearSmallScreen() {
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                ourSmallScreen[i][j] = false;
    }

    static public void fillScreen() {
        synchronized (ourScreen) {
            for (int i = 0; i < FIELD_X; i++)
                for (int j = 0; j < FIELD_Y; j++)
                    ourScreen[i][j] = true;
        }
    }

    /**
     * arr must be at least FIELD_X by FIELD_Y; its contents are copied cell by cell, not kept by
     * reference.
     */
    static public void paintImage(boolean arr[][]){
        synchronized (ourScreen){
            for (int i = 0; i < FIELD_X; i++)
                for (int j = 0; j < FIELD_Y; j++)
                    ourScreen[i][j] = arr[i][j];
        }
    }

    static public void refreshUI(){
        // The helper thread only posts to mScores, so refreshViews runs on that view's UI thread
        // even when refreshUI is called from a game thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BrickGameActivity.mScores.post(new Runnable() {
                    @Override
                    public void run() {
                        BrickGameActivity.refreshViews();
                    }
                });
            }
        }).start();
    }

    /**
     * arr must be at least 4×4.
     */
    static public void paintSmallImage(boolean arr[][]){
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                ourSmallScreen[i][j] = arr[i][j];
    }

    static public void smallToTrue(int posX, int posY) {
        ourSmallScreen[posX][posY] = true;
    }

    static public void loadImage(int resId) {
        synchronized (ourScreen){
            // Holding the lock for the whole load keeps a frame from drawing a half-loaded
            // picture.
            InputStream stream = mContext.getResources().openRawResource(resId);
            String strResult = convertStreamToString(stream);

            // Line breaks and other control characters are stripped so each remaining character
            // maps to exactly one cell. The result must still hold at least 200 characters, or
            // charAt throws.
            strResult = strResult.replaceAll("\n", "");
            strResult = strResult.replaceAll("\b", "");
            strResult = strResult.replaceAll("\t", "");
            strResult = strResult.replaceAll("\f", "");
            strResult = strResult.replaceAll("\r", "");

            // A '0' in the resource marks a filled cell, anything else an empty one
            for (int i = 0; i < FIELD_X * FIELD_Y; i++){
                // Characters fill the grid row by row, 10 per row: i=23 gives x = 23 % 10 = 3 and
                // y = 23 / 10 = 2.
                if (strResult.charAt(i) != '0')
                    ourScreen[i % FIELD_X][i / FIELD_X] = false;
                    else
                    ourScreen[i % FIELD_X][i / FIELD_X] = true;
            }
        }
    }

    static public void toFalse(int posX, int posY) {
        synchronized (ourScreen){
            ourScreen[posX][posY] = false;
        }
    }

    static public void toTrue(int posX, int posY) {
        synchronized (ourScreen){
            ourScreen[posX][posY] = true;
        }
    }

    /**
     * Runs the animation on the calling thread and blocks it for about 7×50 + 6×80 = 830 ms.
     */
    static public void gameOver(int toX, int toY){
        int posX;
        int posY;

        // Clamping keeps the 4×4 block inside the field: x at most 6+3=9 and y at most 16+3=19.
        // Negative inputs are not clamped.
        if (toX > 6)
            posX = 6;
            else
            posX = toX;

        if (toY > 16)
            posY = 16;
            else
            posY = toY;

        // Seven blink cycles: blank the block, wait, draw the X, then wait again except after the
        // last cycle, so the X stays on screen.
        for (int k = 0; k < 7; k++){
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 4; j++)
                    DisplayHelper.toFalse(posX + i, posY + j);

            try {
                GameManager.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 4; j++){
                    // Marks the two diagonals of the 4×4 block; for i=1 the condition holds at j=1
                    // (i==j) and at j=2 (|2-3|=1), forming an X.
                    if ((i == j) || (i == Math.abs(j - 3)))
                        toTrue(posX + i, posY + j);

                }

            if (k != 6){
                try {
                    GameManager.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * The render thread. It is an inner class, so each instance belongs to the DisplayHelper that
     * created it, and its constructor also positions the activity's score, hi-score, speed and
     * level views.
     */
    class GameManager extends Thread {
        private boolean mRunning;
        private SurfaceHolder mSurfaceHolder;
        private Paint mPaint;

        private Bitmap mBackgroundImage;
        private Bitmap cell;
        private Bitmap empty;
        private Bitmap smallCell;
        private Bitmap smallEmpty;

        private Bitmap mPauseImage;
        private Bitmap mMusicImage;
        private Bitmap mScoreImage;
        private Bitmap mHiscoreImage;
        private Bitmap mSpeedImage;
        private Bitmap mLevelImage;

        static final long FPS = 60;

        public GameManager(SurfaceHolder surfaceHolder, Context context) {
            // With xRes=1080: FLOAT_LEFT = round(218.16) = 218, FLOAT_TOP = round(163.5) = 164,
            // CONSTANT_CELL = 40.5 and DISTANCE_CELL = round(44.55) = 45. Cells are therefore 40
            // px wide on a 45 px pitch.
            FLOAT_LEFT = (int) Math.round(BrickGameActivity.xRes * 0.202);
            FLOAT_TOP = (int) Math.round(FLOAT_LEFT * 0.75);
            CONSTANT_CELL = (BrickGameActivity.xRes * 0.0375);
            DISTANCE_CELL = (int) Math.round(CONSTANT_CELL * 1.1);

            mSurfaceHolder = surfaceHolder;
            mRunning = false;

            mPaint = new Paint();
            mPaint.setColor(Color.BLUE);
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);

            Resources res = context.getResources();
            mBackgroundImage = BitmapFactory.decodeResource(res, R.drawable.back);

            mPauseImage = BitmapFactory.decodeResource(res, R.drawable.pause);
            // Label and icon sizes are multiples of the cell size; the labels keep their aspect
            // ratio by scaling height as width × height / width.
            mPauseImage = Bitmap.createScaledBitmap(mPauseImage, (int) (CONSTANT_CELL * 4), (int) (CONSTANT_CELL * 4), true);

            mMusicImage = BitmapFactory.decodeResource(res, R.drawable.music);
            mMusicImage = Bitmap.createScaledBitmap(mMusicImage, (int) CONSTANT_CELL, (int) (CONSTANT_CELL * mMusicImage.getHeight() / mMusicImage.getWidth()), true);

            mScoreImage = BitmapFactory.decodeResource(res, R.drawable.score);
            mScoreImage = Bitmap.createScaledBitmap(mScoreImage, (int) (CONSTANT_CELL  * 4.5), (int) (CONSTANT_CELL * 4.5 * mScoreImage.getHeight() / mScoreImage.getWidth()), true);

            mHiscoreImage = BitmapFactory.decodeResource(res, R.drawable.hiscore);
            mHiscoreImage = Bitmap.createScaledBitmap(mHiscoreImage, (int) (CONSTANT_CELL * 4.5), (int) (CONSTANT_CELL * 4.5 * mHiscoreImage.getHeight() / mHiscoreImage.getWidth()), true);

            mSpeedImage = BitmapFactory.decodeResource(res, R.drawable.speed);
            mSpeedImage = Bitmap.createScaledBitmap(mSpeedImage, (int) (CONSTANT_CELL  * 4.5), (int) (CONSTANT_CELL * 4.5 * mSpeedImage.getHeight() / mSpeedImage.getWidth()), true);

            mLevelImage = BitmapFactory.decodeResource(res, R.drawable.level);
            mLevelImage = Bitmap.createScaledBitmap(mLevelImage, (int) (CONSTANT_CELL * 4.5), (int) (CONSTANT_CELL * 4.5 * mLevelImage.getHeight() / mLevelImage.getWidth()), true);

            cell = BitmapFactory.decodeResource(res, R.drawable.cell);
            empty = BitmapFactory.decodeResource(res, R.drawable.empty);
            cell = Bitmap.createScaledBitmap(cell, (int) CONSTANT_CELL, (int) CONSTANT_CELL, true);
            empty = Bitmap.createScaledBitmap(empty, (int) CONSTANT_CELL, (int) CONSTANT_CELL, true);

            // Preview cells are 1/1.3 of a field cell, matching the 1/1.3 spacing used when the
            // preview is drawn.
            smallCell = Bitmap.createScaledBitmap(cell, (int) (cell.getWidth() / 1.3), (int) (cell.getHeight() / 1.3), true);
            smallEmpty = Bitmap.createScaledBitmap(empty, (int) (empty.getWidth() / 1.3), (int) (empty.getHeight() / 1.3), true);

            RelativeLayout.LayoutParams mScoresParams = new RelativeLayout.LayoutParams(BrickGameActivity.xRes, BrickGameActivity.yRes);
            // Margins are given in cell pitches from the field origin, so the views sit beside the
            // matching labels drawn in doDraw at column 11.
            mScoresParams.leftMargin = (int) (FLOAT_LEFT + DISTANCE_CELL * 10.5);
            mScoresParams.topMargin = (int) (FLOAT_TOP + DISTANCE_CELL * 1);
            BrickGameActivity.mScores.setLayoutParams(mScoresParams);

            RelativeLayout.LayoutParams mHiScoreParams = new RelativeLayout.LayoutParams(BrickGameActivity.xRes, BrickGameActivity.yRes);
            mHiScoreParams.leftMargin = (int) (FLOAT_LEFT + DISTANCE_CELL * 10.5);
            mHiScoreParams.topMargin = (int) (FLOAT_TOP + DISTANCE_CELL * 4);
            BrickGameActivity.mHiScore.setLayoutParams(mHiScoreParams);

            RelativeLayout.LayoutParams mSpeedParams = new RelativeLayout.LayoutParams(BrickGameActivity.xRes, BrickGameActivity.yRes);
            mSpeedParams.leftMargin = (int) (FLOAT_LEFT + DISTANCE_CELL * 13);
            mSpeedParams.topMargin = (int) (FLOAT_TOP + DISTANCE_CELL * 10.5);
            BrickGameActivity.mSpeed.setLayoutParams(mSpeedParams);

            RelativeLayout.LayoutParams mLevelParams = new RelativeLayout.LayoutParams(BrickGameActivity.xRes, BrickGameActivity.yRes);
            mLevelParams.leftMargin = (int) (FLOAT_LEFT + DISTANCE_CELL * 13);
            mLevelParams.topMargin = (int) (FLOAT_TOP + DISTANCE_CELL * 12);
            BrickGameActivity.mLevel.setLayoutParams(mLevelParams);
        }

        public void setRunning(boolean run) {
            mRunning = run;
        }

        @Override
        public void run() {
            Canvas c;
            // Frame budget uses integer division: 1000 / 60 = 16 ms.
            long ticksPS = 1000 / FPS;
            long startTime;
            long sleepTime;
            while (mRunning) {
                c = null;
                startTime = System.currentTimeMillis();

                try {
                    // lockCanvas may return null (for example while the surface is going away), so
                    // doDraw checks the canvas and the canvas is posted only when it was obtained.
                    c = mSurfaceHolder.lockCanvas(null);
                    synchronized (mSurfaceHolder) {
                        doDraw(c);
                    }
                } finally {
                    if (c != null) {
                        mSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }

                // A frame that took 5 ms sleeps 11 ms; a frame over budget still sleeps 10 ms so
                // the loop never spins without yielding.
                sleepTime = ticksPS - (System.currentTimeMillis() - startTime);
                try {
                    if (sleepTime > 0){
                        sleep(sleepTime);
                    }else{
                        sleep(10);
                    }

                } catch (Exception e) {
                }
            }
        }

        public void setSurfaceSize(int width, int height) {
            synchronized (mSurfaceHolder) {
                final int xRes = BrickGameActivity.xRes;
                // The background height is fixed at 1.78 × width, whatever the actual surface
                // height.
                mBackgroundImage = Bitmap.createScaledBitmap(mBackgroundImage, xRes, (int) (xRes * 1.78), true);
            }
        }

        private void doDraw(Canvas canvas) {
            // Holding the field lock for the whole frame keeps toTrue, paintImage and the other
            // writers from changing cells mid-draw.
            synchronized (ourScreen) {
                if (canvas != null){
                    canvas.drawBitmap(mBackgroundImage, 0, 0, null);

                    canvas.drawBitmap(mScoreImage, FLOAT_LEFT + DISTANCE_CELL * 11, FLOAT_TOP, null);
                    canvas.drawBitmap(mHiscoreImage, FLOAT_LEFT + DISTANCE_CELL * 11, FLOAT_TOP + DISTANCE_CELL * 3, null);
                    canvas.drawBitmap(mSpeedImage, FLOAT_LEFT + DISTANCE_CELL * 11, (float) (FLOAT_TOP + DISTANCE_CELL * 9.5), null);
                    canvas.drawBitmap(mLevelImage, FLOAT_LEFT + DISTANCE_CELL * 11, (float) (FLOAT_TOP + DISTANCE_CELL * 13.5), null);
                }

                // Cell (i, j) is drawn at FLOAT_LEFT + 45·i, FLOAT_TOP + 45·j with the 1080-wide
                // example, so column 9 starts at 623 px.
                for (int i = 0; i < FIELD_X; i++) {
                    for (int j = 0; j < FIELD_Y; j++) {
                        if (ourScreen[i][j]) {
                            if (canvas != null){
                                canvas.drawBitmap(cell, FLOAT_LEFT + DISTANCE_CELL * i, FLOAT_TOP + DISTANCE_CELL * j, null);
                            }
                        } else {
                            if (canvas != null) {
                                canvas.drawBitmap(empty, FLOAT_LEFT + DISTANCE_CELL * i, FLOAT_TOP + DISTANCE_CELL * j, null);
	                        } 
                        }
                    }
                }

                // The preview sits at field column 11, row 6, with a pitch of DISTANCE_CELL / 1.3.
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 4; j++) {
                        if (ourSmallScreen[i][j]){
                            if (canvas != null) {
                                canvas.drawBitmap(smallCell, (float) (FLOAT_LEFT + DISTANCE_CELL * 11 + DISTANCE_CELL * i / 1.3), (float) (FLOAT_TOP + DISTANCE_CELL * 6 + DISTANCE_CELL * j / 1.3), null);
                            }
                        }else{
                            if (canvas != null){
                                canvas.drawBitmap(smallEmpty, (float) (FLOAT_LEFT + DISTANCE_CELL * 11 + DISTANCE_CELL * i / 1.3), (float) (FLOAT_TOP + DISTANCE_CELL * 6 + DISTANCE_CELL * j / 1.3), null);
                            }
                        }

                    }
                }

                if (BrickGameActivity.paused)
                    if (canvas != null)
                        canvas.drawBitmap(mPauseImage, FLOAT_LEFT + DISTANCE_CELL * 11, FLOAT_TOP + DISTANCE_CELL * 16, null);

                // The music icon shows when the "sound" setting is on, which is also the default
                // when the setting has never been saved.
                if (BrickGameActivity.settings.getBoolean("sound", true))
                    if (canvas != null)
                        canvas.drawBitmap(mMusicImage, FLOAT_LEFT + DISTANCE_CELL * 12, FLOAT_TOP + DISTANCE_CELL * 15, null);
            }
        }
    }
}
