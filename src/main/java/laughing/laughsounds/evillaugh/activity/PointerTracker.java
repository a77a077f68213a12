package laughing.laughsounds.evillaugh.activity;

import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import laughing.laughsounds.evillaugh.b.Sound;

/**
 * Tracks which sound view each touch pointer is pressing, so a lifted or moved finger releases the
 * right one.
 */
class PointerTracker
{
    final SoundboardActivity activity;
    private final Hashtable activePointers = new Hashtable();

    PointerTracker(SoundboardActivity paramSoundboardActivity)
    {
        this.activity = paramSoundboardActivity;
    }

    /**
     * Returns null when the id is not in this event or the point is outside every grid cell. The
     * view is found by a tag equal to the row's Sound.
     */
    private View findPointerView(int paramInt, MotionEvent paramMotionEvent)
    {
        for (int i = 0; i < paramMotionEvent.getPointerCount(); i++)
        {
            if (paramMotionEvent.getPointerId(i) == paramInt)
            {
                int j = (int)paramMotionEvent.getX(i);
                int k = (int)paramMotionEvent.getY(i);
                int m = this.activity.soundGrid.pointToPosition(j, k);
                if (m != -1)
                    return this.activity.soundGrid.findViewWithTag(Sound.fromCursor((Cursor)this.activity.adapter.getItem(m)));
            }
        }
        return null;
    }

    private void releasePointer(int paramInt)
    {
        View localView = (View)this.activePointers.remove(Integer.valueOf(paramInt));
        if (localView != null)
        {
            // ready is false only around this call, because PressableFrameLayout accepts
            // setPressed only then.
            this.activity.ready = false;
            localView.setPressed(false);
            this.activity.ready = true;
            this.activity.actionHandler.releaseSound(paramInt);
        }
    }

    private void releaseAllPointers()
    {
        // Keys are copied first because releasePointer removes entries from the table.
        Vector localVector = new Vector();
        localVector.addAll(this.activePointers.keySet());
        Iterator localIterator = localVector.iterator();
        while (localIterator.hasNext())
            releasePointer(((Integer)localIterator.next()).intValue());
    }

    public void releaseAll()
    {
        releaseAllPointers();
    }

    public void onTouchEvent(MotionEvent motionEvent)
    {
        int i = motionEvent.getAction();
        // The low byte is the action: 0 down, 1 up, 2 move, 3 cancel, 5 pointer down, 6 pointer
        // up. Bits 8–15 hold the pointer index, e.g. 0x0105 gives action 5, index 1; the pointer's
        // id is read at that index.
        int j = 0x000000FF & motionEvent.getAction();
        int pointerId = motionEvent.getPointerId((i & 0x0000FF00) >> 8);
        int pressEvent = (j == 0) || (j == 5) ? 1 : 0;
        // A new press on an id that is still tracked releases the old entry first. The view under
        // the pointer is then stored and pressed.
        if ((pressEvent != 0) && (this.activePointers.containsKey(Integer.valueOf(pointerId))))
            releasePointer(pointerId);
        View pressedView = pressEvent != 0 ? findPointerView(pointerId, motionEvent) : null;
        if (pressedView != null)
        {
            this.activePointers.put(Integer.valueOf(pointerId), pressedView);
            this.activity.ready = false;
            pressedView.setPressed(true);
            this.activity.ready = true;
        }
        if (j == 2)
        {
            // Ids whose finger left their view are collected, then released after the walk, so the
            // table is not changed while it is enumerated.
            Vector vector = new Vector();
            Enumeration localEnumeration = this.activePointers.keys();
            while (localEnumeration.hasMoreElements())
            {
                int m = ((Integer)localEnumeration.nextElement()).intValue();
                if (!((View)this.activePointers.get(Integer.valueOf(m))).equals(findPointerView(m, motionEvent)))
                    vector.add(Integer.valueOf(m));
            }
            Iterator localIterator = vector.iterator();
            while (localIterator.hasNext())
                releasePointer(((Integer)localIterator.next()).intValue());
        }
        pressEvent = (j == 1) || (j == 6) ? 1 : 0;
        if (pressEvent != 0)
        {
            // A pointer count of 1 on an up means the last finger is lifting, so every pointer is
            // released.
            boolean allReleased = motionEvent.getPointerCount() == 1 ? true : false;
            Sound sound = ( activity.pendingSound != null ) ? activity.pendingSound : null;
            // Stop the looping sound when its pointer is lifted
            if (sound != null) 
            {
	            if (sound.looping)
	            {
	            	boolean isWav = sound.soundPath.substring(sound.soundPath.length() - 4, sound.soundPath.length()).equalsIgnoreCase(".wav")? true : false;
	        	    this.activity.audioController.stopLoop(sound.id,isWav);
	            }
            }
            if (allReleased)
                releaseAllPointers();
            else if (this.activePointers.containsKey(Integer.valueOf(pointerId)))
                releasePointer(pointerId);
        }
        // Cancel drops every tracked pointer.
        if (j == 3)
            releaseAllPointers();
    }
}
