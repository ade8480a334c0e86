/*
 * Ties a transition effect's display name and string value to its enum ID and the TransitionEffect
 * object that runs it. TransitionEffectManager searches these entries by value or by ID.
 */
package com.VELNOTO.libslideshowlwp;

import com.VELNOTO.libLWPCommon.Options;

public class TransitionEffectEntry {

	/**
	 * With the no-argument constructor, name and value stay null until set. The value must be set
	 * before the entry is searched, because the manager calls equalsIgnoreCase on it.
	 */
	private String mstrTransitionEffectName = null;
	private String mstrTransitionEffectValue = null;
	private Options.TransitionEffects mteTransitionEffectID;
	private TransitionEffect teObj = null;
	
	public TransitionEffectEntry()
	{
		 //nothing more to do here.
	}
	
    /**
     * Stores each argument as given, with no checks.
     */
    public TransitionEffectEntry(String strTransitionEffectName, String strTransitionEffectValue, Options.TransitionEffects teTransitionEffectID, TransitionEffect teObj) {
    	mstrTransitionEffectName = strTransitionEffectName;
    	mstrTransitionEffectValue = strTransitionEffectValue;
    	mteTransitionEffectID = teTransitionEffectID;
    	this.teObj = teObj;
    }

	public String getTransitionEffectName() {
		return mstrTransitionEffectName;
	}
	public void setTransitionEffectName(String val) {
		mstrTransitionEffectName = val;
	}	
	
	public String getTransitionEffectValue() {
		return mstrTransitionEffectValue;
	}
	public void setTransitionEffectValue(String val) {
		mstrTransitionEffectValue = val;
	}	
	
	
	public Options.TransitionEffects getTransitionEffectID() {
		return mteTransitionEffectID;
	}
	public void setTransitionEffectID(Options.TransitionEffects val) {
		mteTransitionEffectID = val;
	}	
	
	public TransitionEffect getTransitionEffectObject() {
		return teObj;
	}
	/**
	 * Replaces the object that getTransitionEffectObject returns.
	 */
	public void setTransitionEffect(TransitionEffect TEobj) {
		teObj = TEobj;
	}	
	

}
