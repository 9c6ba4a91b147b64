package com.supersonic.brickgame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host, Robolectric, and plays a little, printing what the screen shows:
 * {@code mvn -q test -Dtest=Start}. The tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static ActivityController<? extends Activity> controller;

    /**
     * Starts the launcher activity that the manifest names, with the state that a former one
     * saved if there is one, and its field's surface as a device would.
     */
    @SuppressWarnings("unchecked")
    static BrickGameActivity launch(Bundle saved) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(main, intent);
        if (saved == null) {
            controller.setup();
        } else {
            controller.setup(saved);
        }
        surface(controller.get(), true);
        return (BrickGameActivity) controller.get();
    }

    /**
     * Calls the field's surface callbacks as the device does when the surface appears or goes.
     */
    static void surface(Activity activity, boolean created) {
        SurfaceView view = activity.findViewById(R.id.game);
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    /**
     * Ends the activity as a user leaving the app does.
     */
    static void finish() {
        surface(controller.get(), false);
        controller.get().finish();
        controller.pause().stop().destroy();
    }

    /**
     * Sends one touch event with a finger on the middle of each button; pointer names the finger
     * that goes down or up.
     */
    static void touch(int action, int pointer, View... buttons) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[buttons.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            int[] xy = new int[2];
            buttons[i].getLocationOnScreen(xy);
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[0] + buttons[i].getWidth() / 2f;
            coords[i].y = xy[1] + buttons[i].getHeight() / 2f;
        }
        MotionEvent event = MotionEvent.obtain(0, 0, action | pointer << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                buttons.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        controller.get().getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View button) {
        touch(MotionEvent.ACTION_DOWN, 0, button);
        touch(MotionEvent.ACTION_UP, 0, button);
    }

    static void clickPause() {
        controller.get().findViewById(R.id.pauseButton).performClick();
    }

    /**
     * Lets the game's timers run for that long, with the main looper running what they post.
     */
    static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    static void waitFor(String what, long millis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what + ":\n" + screen());
            }
            run(5);
        }
    }

    /**
     * A field that the app keeps private, of the object or, with null, of the class.
     */
    static Object hidden(Class<?> type, Object object, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean[][] field() {
        return (boolean[][]) hidden(DisplayHelper.class, null, "ourScreen");
    }

    /**
     * The four views beside the field, then the 10x20 field, a lit cell as #.
     */
    static String screen() {
        StringBuilder text = new StringBuilder("score " + BrickGameActivity.mScores.getText()
                + "  hi-score " + BrickGameActivity.mHiScore.getText()
                + "  speed " + BrickGameActivity.mSpeed.getText()
                + "  level " + BrickGameActivity.mLevel.getText() + "\n");
        boolean[][] field = field();
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 10; x++) {
                text.append(field[x][y] ? '#' : '.');
            }
            text.append('\n');
        }
        return text.toString();
    }

    @Test
    public void start() throws Exception {
        launch(null);
        run(300);
        System.out.println("The splash:\n" + screen());
        tap(BrickGameActivity.mRotateButton);
        run(1300);
        System.out.println("The chooser, a key pressed:\n" + screen());
        clickPause();
        run(1000);
        tap(BrickGameActivity.mLeftButton);
        tap(BrickGameActivity.mRotateButton);
        run(1000);
        System.out.println("A game started with the pause button, played a little:\n" + screen());
        finish();
    }
}
