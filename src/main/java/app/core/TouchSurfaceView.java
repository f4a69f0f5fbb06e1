/*
 * Surface view that forwards touch input to native code through FTTJNI.AddTouch, with one call per
 * pointer sample. Each call gets x and y divided by the view's width and height, the masked
 * action, the pointer ID, and the event time in milliseconds multiplied by 1000. While
 * FTTMainActivity.runMode is 2, touches are still consumed but not forwarded.
 */
package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTMainActivity;

public class TouchSurfaceView extends SurfaceView
{
    public TouchSurfaceView(Context context)
    {
        super(context);

        // Routes every touch through onTouchEvent and reports a click; it returns true, so the
        // event counts as handled even when onTouchEvent returns false.
        setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                TouchSurfaceView.this.onTouchEvent(event);
                v.performClick();
                return true;
            }
        });
    } 

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent)
    {
        if (FTTMainActivity.runMode == 2) return true;

        super.performClick();

        int action = motionEvent.getAction();
        // Masking strips the pointer-index bits; for example, action 0x0105 masks to 5, which is
        // ACTION_POINTER_DOWN.
        int actionMasked = action & MotionEvent.ACTION_MASK;
        int i = 0;

        if (actionMasked != MotionEvent.ACTION_DOWN && actionMasked != MotionEvent.ACTION_UP)
        {
            if (actionMasked != MotionEvent.ACTION_MOVE)
            {
                if (actionMasked != MotionEvent.ACTION_CANCEL)
                {
                    if (actionMasked == MotionEvent.ACTION_POINTER_DOWN || actionMasked == MotionEvent.ACTION_POINTER_UP)
                    {

                        // For 0x0105: 0x0105 & 0xff00 is 0x0100, and shifting right by 8 gives
                        // pointer index 1; only that pointer is sent.
                        int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                        FTTJNI.AddTouch(motionEvent.getX(pointerIndex) / getWidth(), 
                            motionEvent.getY(pointerIndex) / getHeight(), 
                            actionMasked, 
                            motionEvent.getPointerId(pointerIndex), 
                            motionEvent.getEventTime() * 1000);
					
						return true;
                    }
                    else
                    {
                        // Other actions, such as hover or outside events, are not forwarded and
                        // report unhandled.
                        return false;
                    }
                }
                else
                {

                    // Cancel sends every current pointer with ACTION_CANCEL.
                    while (i < motionEvent.getPointerCount())
                    {
                        FTTJNI.AddTouch(motionEvent.getX(i) / getWidth(), 
                            motionEvent.getY(i) / getHeight(), 
                            actionMasked, 
                            motionEvent.getPointerId(i), 
                            motionEvent.getEventTime() * 1000);
                        ++i;
                    }

                    return true;
                }
            }
            else
            {
                // A move can batch older samples; these are sent first, oldest to newest, each
                // with all pointers, before the current positions.
                int historySize = motionEvent.getHistorySize();
                int k = 0;

                while( k < historySize)
                {
                    int index = 0;
                    while (index < motionEvent.getPointerCount()) 
                    {
                        // For example, x of 540 in a 1080-wide view gives 0.5; a zero width gives
                        // Infinity or NaN rather than an exception.
                        FTTJNI.AddTouch(motionEvent.getHistoricalX(index, k) / getWidth(), 
                            motionEvent.getHistoricalY(index, k) / getHeight(), 
                            actionMasked, 
                            motionEvent.getPointerId(index), 
                            motionEvent.getHistoricalEventTime(k) * 1000L);
                        ++index;
                    }
                    ++k;
                }

                while (i < motionEvent.getPointerCount())
                {
                    FTTJNI.AddTouch(motionEvent.getX(i) / getWidth(), 
                        motionEvent.getY(i) / getHeight(), 
                        actionMasked, 
                        motionEvent.getPointerId(i), 
                        motionEvent.getEventTime() * 1000);
                    ++i;
                }

                return true;
            }
        }
        else
        {
            // Down and up send every pointer in the event with the same action and time.
            while (i < motionEvent.getPointerCount())
            {
                FTTJNI.AddTouch(motionEvent.getX(i) / getWidth(), 
                    motionEvent.getY(i) / getHeight(), 
                    actionMasked, 
                    motionEvent.getPointerId(i), 
                    motionEvent.getEventTime() * 1000);
                ++i;
            }

            return true;
        }
    }
}
