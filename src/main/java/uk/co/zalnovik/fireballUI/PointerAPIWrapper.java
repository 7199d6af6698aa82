/*
 * Static wrappers over MotionEvent for multi-touch handling; coordinates are cast to int, dropping
 * any fraction.
 */
package uk.co.zalnovik.fireballUI;

import android.view.MotionEvent;

public class PointerAPIWrapper {
    public static int getActionType(MotionEvent event) {
        int action = event.getAction();
        // Masking removes the pointer-index bits, so a secondary pointer lifting reports
        // ACTION_POINTER_UP whatever its index.
        return action & MotionEvent.ACTION_MASK;
    }

    public static int getPointerId(MotionEvent event, int pointer_index) {
        return event.getPointerId(pointer_index);
    }

    /**
     * Returns -1 when the pointer id isn't present in this event.
     */
    public static int findPointerIndex(MotionEvent event, int pointer_id) {
        return event.findPointerIndex(pointer_id);
    }

    static int getPointerCount(MotionEvent event) {
        return event.getPointerCount();
    }

    static public int getXFromIndex(MotionEvent event, int index) {
        return (int) event.getX(index);
    }

    static public int getYFromIndex(MotionEvent event, int index) {
        return (int) event.getY(index);
    }

    public static boolean isACTION_POINTER_UP_event(MotionEvent event) {
        return getActionType(event) == MotionEvent.ACTION_POINTER_UP;
    }
}
