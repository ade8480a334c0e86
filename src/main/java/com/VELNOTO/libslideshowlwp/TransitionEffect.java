package com.VELNOTO.libslideshowlwp;

import android.graphics.Canvas;

/**
 * Start and Execute return a ReturnPacket. End returns nothing.
 */
public abstract class TransitionEffect {

    /**
     * Start the transition effect. 
     */
	public abstract ReturnPacket Start(Canvas inCanvas, ReturnPacket retPkt, CommandPacket cmdPkt);
    
    /**
     * Executes the transition effect. 
     */
    public abstract ReturnPacket Execute(Canvas inCanvas, ReturnPacket retPkt, CommandPacket cmdPkt);

    /**
     * End the transition effect. 
     */
	public abstract void End(Canvas inCanvas, CommandPacket cmdPkt);
}
