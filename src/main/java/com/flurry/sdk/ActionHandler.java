package com.flurry.sdk;

/**
 * Handles an Event and reports to an ActionResponder.
 */
public interface ActionHandler {

	/**
	 * The handler reports its result to the given responder.
	 */
	void handle(Event target,ActionResponder responder,int resultCode);
}
