/*
 * Hit-tests every touch on the window's root view against the on-screen buttons held in
 * BrickGameActivity, in screen coordinates. Each pointer id is mapped to the view it went down on,
 * and a press calls the current game's move once. After every event, each button's image and
 * longPressed flag are set from whether any pointer still holds it. A finger that slides off its
 * button releases it, while sliding onto another button does not press it, since only down events
 * record a view.
 */
package com.supersonic.brickgame;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultitouchActivity extends Activity implements View.OnTouchListener {
    private View parent;
    /**
     * Keyed by pointer id, which stays fixed through a gesture while pointer indexes can shift.
     */
    private final Map<Integer, View> touchedViews = new HashMap<Integer, View>();

    private int mTouchSlop = 24;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // fullscreen
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // The listener goes on the root view, and onTouch finds the button itself from screen
        // coordinates.
        parent = findViewById(android.R.id.content).getRootView();
        parent.setOnTouchListener(this);

        // Get the scaled touch slop value
        mTouchSlop = ViewConfiguration.get(getApplicationContext())
                .getScaledTouchSlop();

    }

    /**
     * Direct children only; an empty list for a non-group or a group with none, so leaves end the
     * walk.
     */
    private ArrayList<View> getChildViews(final View view) {
        ArrayList<View> views = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup v = (ViewGroup) view;
            if (v.getChildCount() > 0) {
                for (int i = 0; i < v.getChildCount(); i++) {
                    views.add(v.getChildAt(i));
                }
                return views;
            }
        }
        return views;
    }

    /**
     * Breadth-first walk from the root: each view whose screen rectangle holds (x, y), edges
     * included, is kept and its children queued; a FrameLayout is kept whatever its bounds, so its
     * children are always searched. The result lists every hit view from the root downward.
     */
    private ArrayList<View> getTouchedViews(final int x, final int y) {
        ArrayList<View> touchedViews = new ArrayList<View>();
        ArrayList<View> possibleViews = new ArrayList<View>();
        if (parent instanceof ViewGroup) {
            possibleViews.add(parent);
            for (int i = 0; i < possibleViews.size(); i++) {
                View view = possibleViews.get(i);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                boolean bottomOk = view.getHeight() + location[1] >= y;
                // Non-short-circuit & is used; every bound is evaluated, in screen coordinates.
                boolean inXBounds = view.getWidth() + location[0] >= x
                        & location[0] <= x;
                if (bottomOk & inXBounds & location[1] <= y || view instanceof FrameLayout) {
                    touchedViews.add(view);
                    possibleViews.addAll(getChildViews(view));
                }
            }
            return touchedViews;
        }
        return touchedViews;
    }
    
    /**
     * Same walk as getTouchedViews, but returns only the last view hit; children are queued after
     * their parents, so this is a hit view at the deepest level reached, e.g. a button inside the
     * content frame rather than the frame. Null when the root is not a ViewGroup.
     */
    private View getTouchedView(final int x, final int y) {
        ArrayList<View> possibleViews = new ArrayList<View>();
        View returnView=null;
        if (parent instanceof ViewGroup) {
            possibleViews.add(parent);
            for (int i = 0; i < possibleViews.size(); i++) {
                View view = possibleViews.get(i);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                boolean bottomOk = view.getHeight() + location[1] >= y;
                boolean inXBounds = view.getWidth() + location[0] >= x
                        & location[0] <= x;
                if (bottomOk & inXBounds & location[1] <= y || view instanceof FrameLayout) {
                    returnView = view;
                    possibleViews.addAll(getChildViews(view));
                }
            }
            return returnView;
        }
        return returnView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action index names the pointer that went down or up; masking drops the index bits so
        // POINTER_DOWN and POINTER_UP match the cases below.
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        int id = event.getPointerId(index);
        int nPointers = event.getPointerCount();

        // working in screen coordinates
        int[] xyOnScreen = new int[2];
        v.getLocationOnScreen(xyOnScreen);

        // Event coordinates are relative to v, so v's screen position is added to compare with
        // getLocationOnScreen bounds.
        int rawX = (int) event.getX(index) + xyOnScreen[0];
        int rawY = (int) event.getY(index) + xyOnScreen[1];

        switch (action) {
        case MotionEvent.ACTION_DOWN: // first finger is down
        case MotionEvent.ACTION_POINTER_DOWN: // other finger is down
            View tempView = getTouchedView(rawX, rawY);
            // Recorded even when the view is no button, so the pointer has an entry for the move
            // and up handling.
            touchedViews.put(id, tempView);
            if (tempView == BrickGameActivity.mRotateButton) {
                BrickGameActivity.longPressedRotate = true;
                // The move fires once per press and not while paused or with no game, but the key
                // sound plays either way.
                if (BrickGameActivity.mGame != null && !BrickGameActivity.paused)
                    BrickGameActivity.mGame.rotate();
                BrickGameActivity.playSound(2, true);
            } else if (tempView == BrickGameActivity.mLeftButton) {
                BrickGameActivity.longPressedLeft = true;
                if (BrickGameActivity.mGame != null && !BrickGameActivity.paused)
                    BrickGameActivity.mGame.left();
                BrickGameActivity.playSound(2, true);
            } else if (tempView == BrickGameActivity.mRightButton) {
                BrickGameActivity.longPressedRight = true;
                if (BrickGameActivity.mGame != null && !BrickGameActivity.paused)
                    BrickGameActivity.mGame.right();
                BrickGameActivity.playSound(2, true);
            } else if (tempView == BrickGameActivity.mUpButton) {
                BrickGameActivity.longPressedUp = true;
                if (BrickGameActivity.mGame != null && !BrickGameActivity.paused)
                    BrickGameActivity.mGame.up();
                BrickGameActivity.playSound(2, true);
            } else if (tempView == BrickGameActivity.mDownButton) {
                BrickGameActivity.longPressedDown = true;
                if (BrickGameActivity.mGame != null && !BrickGameActivity.paused)
                    BrickGameActivity.mGame.down();
                BrickGameActivity.playSound(2, true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // drop each pointer's view once its finger leaves it; a move event carries them all
            for (int i = 0; i < nPointers; i++) {
                ArrayList<View> tempViews = getTouchedViews((int) event.getX(i) + xyOnScreen[0],
                        (int) event.getY(i) + xyOnScreen[1]);
                // A pointer with no entry yields null, which the hit list never holds, and
                // removing an absent key does nothing.
                if (tempViews.contains(touchedViews.get(event.getPointerId(i)))) {

                } else {
                    touchedViews.remove(event.getPointerId(i));
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            // Only the lifted pointer is dropped; the others keep their views.
            touchedViews.remove(id);
            break;
        case MotionEvent.ACTION_CANCEL: // the system took the gesture: no finger holds a button
            touchedViews.clear();
            break;
        default:
            break;
        }

        // implement pressed states to buttons
        if (touchedViews.containsValue(BrickGameActivity.mRotateButton) == false) {
            BrickGameActivity.mRotateButton.setImageResource(R.drawable.rotatebutton);
            BrickGameActivity.longPressedRotate = false;
        } else {
            BrickGameActivity.mRotateButton.setImageResource(R.drawable.rotatebutton_up);
            BrickGameActivity.longPressedRotate = true;
        }
        if (touchedViews.containsValue(BrickGameActivity.mLeftButton) == false) {
            BrickGameActivity.mLeftButton.setImageResource(R.drawable.leftbutton);
            BrickGameActivity.longPressedLeft = false;
        } else {
            BrickGameActivity.mLeftButton.setImageResource(R.drawable.leftbutton_up);
            BrickGameActivity.longPressedLeft = true;
        }
        if (touchedViews.containsValue(BrickGameActivity.mRightButton) == false) {
            BrickGameActivity.mRightButton.setImageResource(R.drawable.rightbutton);
            BrickGameActivity.longPressedRight = false;
        } else {
            BrickGameActivity.mRightButton.setImageResource(R.drawable.rightbutton_up);
            BrickGameActivity.longPressedRight = true;
        }
        if (touchedViews.containsValue(BrickGameActivity.mUpButton) == false) {
            BrickGameActivity.mUpButton.setImageResource(R.drawable.button);
            BrickGameActivity.longPressedUp = false;
        } else {
            BrickGameActivity.mUpButton.setImageResource(R.drawable.button_up);
            BrickGameActivity.longPressedUp = true;
        }
        if (touchedViews.containsValue(BrickGameActivity.mDownButton) == false) {
            BrickGameActivity.mDownButton.setImageResource(R.drawable.downbutton);
            BrickGameActivity.longPressedDown = false;
        } else {
            BrickGameActivity.mDownButton.setImageResource(R.drawable.downbutton_up);
            BrickGameActivity.longPressedDown = true;
        }

        // Consuming every event keeps the rest of the gesture coming to this listener.
        return true;
    }
}
