/*
 * Drives the settings screen the way a player reaches it: each test launches the main activity,
 * picks the settings item from its options menu and builds the Settings activity from the intent
 * that item started. Preferences are clicked by key, and dialogs are answered through their
 * buttons, with the main looper run idle after each step so that work posted by the click has run.
 * The tests then check the effect in the shared preferences, in the game reached through the main
 * screen's keys, in the sounds the SoundPool shadow records, and in one frame drawn by the field's
 * drawing thread.
 */
package com.supersonic.brickgame;

import static com.supersonic.brickgame.BrickGameActivity.mRotateButton;
import static com.supersonic.brickgame.BrickGameActivity.settings;
import static com.supersonic.brickgame.Start.clickPause;
import static com.supersonic.brickgame.Start.hidden;
import static com.supersonic.brickgame.Start.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.Preference;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String[] GAMES = {"TETRIS", "RACING", "SNAKE", "ARKANOID", "FROGGER"};

    private BrickGameActivity main;
    private Settings screen;

    @Before
    public void openSettingsFromTheMenu() throws Exception {
        // The chooser's choice is static and outlives each test, so it is set back to the first
        // game, which a pause click then starts as Tetris.
        ChooseGame.curChoice = 1;
        main = Start.launch(null);
        Menu menu = new RoboMenu(main);
        assertTrue(main.onCreateOptionsMenu(menu));
        // The inflated menu holds exactly one item, the settings entry.
        assertEquals(1, menu.size());
        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.settings)));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        // setup() takes the settings activity through create, start and resume, so its preference
        // screen and list view exist.
        screen = Robolectric.buildActivity(Settings.class, intent).setup().get();
    }

    @After
    public void end() {
        Start.finish();
    }

    /**
     * Finds the list position whose preference has the key and clicks that row; an unknown key
     * clicks nothing.
     */
    private void click(String key) {
        ListAdapter items = screen.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (key.equals(((Preference) items.getItem(i)).getKey())) {
                screen.getListView().performItemClick(null, i, i);
            }
        }
        // Idling runs the work posted by the click, such as a dialog shown or a value stored,
        // before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Expects the latest dialog to be showing, presses the given button and idles the looper so
     * its handler has run.
     */
    private AlertDialog dialogAnswered(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void rotateOffTurnsTetrisPiecesTheOtherWay() throws Exception {
        // The preference starts from its default of true, so one click turns clockwise rotation
        // off.
        click("rotate");
        assertFalse(settings.getBoolean("rotate_clockwise", true));
        // The first key leaves the splash for the chooser; the pause click then starts Tetris.
        tap(mRotateButton);
        clickPause();
        Tetris.Figure figure = (Tetris.Figure) hidden(Tetris.class, BrickGameActivity.mGame, "figure");
        int rotation = figure.rotate;
        tap(mRotateButton);
        // Counterclockwise rotation counts down through 4 to 1 and wraps, so 3 becomes 2 and 1
        // becomes 4.
        assertEquals(rotation == 1 ? 4 : rotation - 1, figure.rotate);
    }

    @Test
    public void resetHighScoresAsksAndOnlyYesResetsThem() {
        for (String game : GAMES) {
            settings.edit().putInt(game, 500).commit();
        }
        click("reset_hiscores");
        dialogAnswered(AlertDialog.BUTTON_NEGATIVE);
        for (String game : GAMES) {
            assertEquals(500, settings.getInt(game, 0));
        }
        click("reset_hiscores");
        dialogAnswered(AlertDialog.BUTTON_POSITIVE);
        for (String game : GAMES) {
            // The default of -1 tells a stored 0 apart from a key that was removed.
            assertEquals(0, settings.getInt(game, -1));
        }
        assertEquals("High scores reset", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndRateOpensTheMarket() {
        click("about");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Version 1.0", ((TextView) dialog.findViewById(R.id.textView12)).getText().toString());
        assertEquals("Sample Studio, 2012 - 2014", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
        dialogAnswered(AlertDialog.BUTTON_POSITIVE);
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=com.supersonic.brickgame", market.getDataString());
    }

    @Test
    public void soundOffSilencesTheGameAndHidesTheMusicImage() throws Exception {
        // The sound pool is a static field, so it is read with no instance.
        SoundPool sounds = (SoundPool) hidden(BrickGameActivity.class, null, "mSoundPool");
        int bitmaps = bitmapsDrawn();
        // On the splash screen the rotate key plays the change sound.
        tap(mRotateButton);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.change));
        shadowOf(sounds).clearPlayed();

        click("sound");
        assertFalse(settings.getBoolean("sound", true));
        tap(mRotateButton);
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.change));
        // With sound off one frame holds one picture fewer, the music image.
        assertEquals(bitmaps - 1, bitmapsDrawn());
    }

    /**
     * Has the field's drawing thread draw one frame, and counts the pictures in it.
     */
    private static int bitmapsDrawn() throws Exception {
        // The drawing thread is held in a static field of DisplayHelper, and its private doDraw is
        // called by reflection.
        Object thread = hidden(DisplayHelper.class, null, "mThread");
        Method draw = thread.getClass().getDeclaredMethod("doDraw", Canvas.class);
        draw.setAccessible(true);
        // A one-element array lets the anonymous canvas raise the count; only the four-argument
        // drawBitmap overload is counted.
        int[] count = {0};
        draw.invoke(thread, new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                count[0]++;
            }
        });
        return count[0];
    }
}
