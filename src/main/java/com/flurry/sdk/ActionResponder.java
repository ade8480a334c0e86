package com.flurry.sdk;

/**
 * Responds to an Action reported by an ActionHandler.
 */
public interface ActionResponder {

	/**
	 * Called with the Action, the handler that produced it and its result code.
	 */
	void respond(Action action,ActionHandler handler,int resultCode);
}
