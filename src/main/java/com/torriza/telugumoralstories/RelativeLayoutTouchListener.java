/*
 * Turns a down/up touch pair on a view into a swipe direction. ACTION_DOWN stores the start point
 * and returns true so the view keeps receiving the gesture. ACTION_UP measures the distance moved
 * and checks horizontal movement before vertical. Only a right-to-left swipe reaches
 * SwipeListener.onDissmiss; the other three directions only log.
 */
package com.torriza.telugumoralstories;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class RelativeLayoutTouchListener implements View.OnTouchListener {

    private Context mContext;
    static final String TAG = "ActivitySwipeDetector";
    /**
     * Compared against raw MotionEvent coordinates, so this is pixels, not dp, and the physical
     * distance needed varies with screen density.
     */
    static final int MIN_DISTANCE = 100;
    /**
     * The down point stays stored between events; each UP is measured from the most recent DOWN.
     */
    private float downX, downY, upX, upY;
    private SwipeListener mSwipeListener;

    public interface SwipeListener {
        void onDissmiss();
    }


    public RelativeLayoutTouchListener(Context context, SwipeListener listener) {
        mContext = context;
        mSwipeListener = listener;
    }

    public void onRightToLeftSwipe() {
        Log.d(TAG, "RightToLeftSwipe!");
        // A null listener is allowed, and the swipe is then only logged.
        if (null != mSwipeListener)
            mSwipeListener.onDissmiss();
    }

    public void onLeftToRightSwipe() {
        Log.d(TAG, "LeftToRightSwipe!");
    }

    public void onTopToBottomSwipe() {
        Log.d(TAG, "onTopToBottomSwipe!");
    }

    public void onBottomToTopSwipe() {
        Log.d(TAG, "onBottomToTopSwipe!");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Move, cancel and other actions fall through to return false.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // Deltas are start minus end: down at x 400 and up at x 250 gives deltaX 150,
                // which is above 100 and positive, so it is a right-to-left swipe and triggers
                // dismissal.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // left or right
                    if (deltaX < 0) {
                        this.onLeftToRightSwipe();
                        return true;
                    }
                    if (deltaX > 0) {
                        this.onRightToLeftSwipe();
                        return true;
                    }
                }

                // swipe vertical?
                if (Math.abs(deltaY) > MIN_DISTANCE) {
                    // top or down
                    if (deltaY < 0) {
                        // Reached only when horizontal movement is 100 px or less, so a diagonal
                        // swipe large on both axes counts as horizontal.
                        this.onTopToBottomSwipe();
                        return true;
                    }
                    if (deltaY > 0) {
                        this.onBottomToTopSwipe();
                        return true;
                    }
                }


                // Moves within the threshold return false, so the UP goes on to the view's own
                // onTouchEvent.
                return false;
            }
        }
        return false;
    }
}
