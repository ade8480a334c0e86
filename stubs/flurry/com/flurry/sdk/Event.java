// Stand-in for the Flurry ads SDK, which is not rebuilt here: just enough for this project's
// com.flurry.sdk classes to compile and run.
package com.flurry.sdk;

/**
 * An ad event by name.
 */
public class Event {
	private final String name;

	public Event(String name) {
		this.name = name;
	}

	public String toString() {
		return "event=" + name;
	}
}
