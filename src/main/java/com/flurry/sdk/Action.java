package com.flurry.sdk;

import java.util.Map;

/**
 * An action name with its parameters and the event it refers to.
 */
public class Action {
	public final String action;
	public final Map<String,String> params;
	/**
	 * The params map is stored as given. Changes to it by the caller show in this Action.
	 */
	public final Event target;
	
	public Action(String action,Map<String,String> params,Event target) {
		this.action=action;
		this.params=params;
		this.target=target;
	}
	
	/**
	 * Appends the target's own toString output after the params.
	 */
	public String toString() {
		return "action="+action+",params="+params+","+target;
	}
}
