/*
 * Tracks which sound cell of the activity's soundGrid each touch pointer is holding, so several
 * cells can be held at once. onTouchEvent keeps a map from pointer id to the pressed cell view. A
 * press stores and presses the cell under the pointer. A move releases pointers that slid off
 * their cell, a lift releases one pointer or all of them, and a cancel releases all. Releasing a
 * pointer unpresses its view and asks soundFiles to release that pointer's sound. The activity's
 * ready flag is lowered around each setPressed call so that PressableFrameLayout accepts the
 * change.
 */
package laughing.laughsounds.evillaugh.activity;

import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import laughing.laughsounds.evillaugh.b.Sound;
import laughing.laughsounds.evillaugh.b.SoundPaths;

class PointerTracker
{
    final SoundboardActivity activity;
    /**
     * Keys are Integer pointer ids and values are the pressed Views. An id is present only while
     * its pointer holds a cell.
     */
    private final Hashtable activePointers = new Hashtable();

    PointerTracker(SoundboardActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Finds the pointer's index in the event and turns its coordinates into a grid position. It
     * returns the grid view tagged with the Sound at that position. It returns null if the pointer
     * is missing from the event or is over no item.
     */
    private View findPointerView(int pointerId, MotionEvent event)
    {
        for (int i = 0; i < event.getPointerCount(); i++)
        {
            if (event.getPointerId(i) == pointerId)
            {
                int x = (int)event.getX(i);
                int y = (int)event.getY(i);
                int position = this.activity.soundGrid.pointToPosition(x, y);
                if (position != AdapterView.INVALID_POSITION)
                    return this.activity.soundGrid.findViewWithTag(Sound.fromCursor((Cursor)this.activity.adapter.getItem(position)));
            }
        }
        return null;
    }

    private void releasePointer(int pointerId)
    {
        // Removing the entry first makes a second release of the same id do nothing.
        View view = (View)this.activePointers.remove(Integer.valueOf(pointerId));
        if (view != null)
        {
            this.activity.ready = false;
            view.setPressed(false);
            this.activity.ready = true;
            this.activity.soundFiles.releaseSound(pointerId);
        }
    }

    private void releaseAllPointers()
    {
        // The ids are copied first, because releasePointer removes entries from the table while
        // the loop walks over them.
        Vector pointerIds = new Vector();
        pointerIds.addAll(this.activePointers.keySet());
        Iterator iterator = pointerIds.iterator();
        while (iterator.hasNext())
            releasePointer(((Integer)iterator.next()).intValue());
    }

    public void releaseAll()
    {
        releaseAllPointers();
    }

    public void onTouchEvent(MotionEvent motionEvent)
    {
        // The pointer's id is read at the index the action names.
        int action = motionEvent.getActionMasked();
        int pointerId = motionEvent.getPointerId(motionEvent.getActionIndex());
        boolean pressEvent = (action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_POINTER_DOWN);
        // A new press on an id that is still tracked releases the old entry first. The view under
        // the pointer is then stored and pressed.
        if (pressEvent && (this.activePointers.containsKey(Integer.valueOf(pointerId))))
            releasePointer(pointerId);
        // Only press actions look up a view; every other action leaves pressedView null.
        View pressedView = pressEvent ? findPointerView(pointerId, motionEvent) : null;
        if (pressedView != null)
        {
            this.activePointers.put(Integer.valueOf(pointerId), pressedView);
            this.activity.ready = false;
            pressedView.setPressed(true);
            this.activity.ready = true;
        }
        if (action == MotionEvent.ACTION_MOVE)
        {
            Vector vector = new Vector();
            Enumeration ids = this.activePointers.keys();
            while (ids.hasMoreElements())
            {
                int id = ((Integer)ids.nextElement()).intValue();
                // A pointer that is now over a different cell, or over empty space where the
                // lookup returns null, is collected. It is released after the scan, so the table
                // is not changed while it is being enumerated.
                if (!((View)this.activePointers.get(Integer.valueOf(id))).equals(findPointerView(id, motionEvent)))
                    vector.add(Integer.valueOf(id));
            }
            Iterator iterator = vector.iterator();
            while (iterator.hasNext())
                releasePointer(((Integer)iterator.next()).intValue());
        }
        // pressEvent is reused from here on to mean a lift.
        pressEvent = (action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_POINTER_UP);
        if (pressEvent)
        {
            // When an up event has one pointer left, that pointer is the last one lifting, so
            // every tracked entry is released. Otherwise only the lifted id is released.
            boolean allReleased = motionEvent.getPointerCount() == 1;
            // pendingSound is whatever sound SoundRecordAdapter.onSoundPressed stored last, so a
            // lift by any pointer stops that sound's loop.
            Sound sound = activity.pendingSound;
            // Stop the looping sound when its pointer is lifted
            if (sound != null) 
            {
	            if (sound.looping)
	            {
	            	boolean isWav = SoundPaths.isWav(sound.soundPath);
	        	    this.activity.loopPlayer.stopLoop(sound.id,isWav);
	            }
            }
            if (allReleased)
                releaseAllPointers();
            else if (this.activePointers.containsKey(Integer.valueOf(pointerId)))
                releasePointer(pointerId);
        }
        if (action == MotionEvent.ACTION_CANCEL)
            releaseAllPointers();
    }
}
