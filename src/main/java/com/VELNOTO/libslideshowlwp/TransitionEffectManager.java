/*
 * Keeps an ordered list of TransitionEffectEntry records and finds them by list position, by
 * string value ignoring case, or by enum ID. Each search scans from the front and returns the
 * first match, so when two entries share a value or ID the earlier one wins. Getters that take an
 * index throw when it is out of range. The value and ID searches return -1 or null when nothing
 * matches.
 */
package com.VELNOTO.libslideshowlwp;

import com.VELNOTO.libLWPCommon.CommonConstants;
import com.VELNOTO.libLWPCommon.DebugUtils;
import com.VELNOTO.libLWPCommon.Options;

import java.util.ArrayList;

public class TransitionEffectManager {

	private ArrayList<TransitionEffectEntry> lstTE = new ArrayList<TransitionEffectEntry>();
	private String ClassName = "TransitionEffectManager";
	
	public TransitionEffectManager()
	{
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "TransitionEffectManager()");
		
		lstTE.clear();
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Initialized.");
	}
	
	public int getTransitionEffectsCount()
	{
		return lstTE.size();
	}
	
	public void AddTransitionEffect(TransitionEffectEntry tee)
	{
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "AddTransitionEffect()");
		
		lstTE.add(tee);
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + tee.getTransitionEffectName() + " added.");
	}
	
	/**
	 * An index at or beyond the size is ignored without error. A removal shifts later entries down
	 * by one, so index values callers saved earlier may no longer point to the same entry.
	 */
	public void DeleteTransitionEffect(int iTEEntry)
	{
		if (lstTE.size() > 0)
		{
			if (iTEEntry < lstTE.size())
				lstTE.remove(iTEEntry);
		}
	}
	
	public void ClearTransitionEffectTable()
	{
		lstTE.clear();
	}

	public int getIndex(String strTransitionEffectValue)
	{
		// An empty string returns -1 without scanning. Otherwise case is ignored, so "Fade" finds
		// an entry whose value is "fade".
		if (strTransitionEffectValue.length() != 0) {
			for (int i =0; i < lstTE.size(); i++)	
			{
				if (lstTE.get(i).getTransitionEffectValue().equalsIgnoreCase(strTransitionEffectValue))
					return i;
			}
		}
		
		return -1;

	}
	
	/**
	 * Compares with ==, which is exact for enum constants. A null argument matches the first entry
	 * whose ID is still null.
	 */
	public int getIndex(Options.TransitionEffects teTransitionEffectID) {

		for (int i =0; i < lstTE.size(); i++)
		{
			if (lstTE.get(i).getTransitionEffectID() == teTransitionEffectID)
				return i;
		}
		
		return -1;

	}
	
	public TransitionEffectEntry getTransitionEffectEntry(int iTEEntry)
	{
		return lstTE.get(iTEEntry);
	}
	
	public Options.TransitionEffects getID(int iTEEntry)
	{
		return lstTE.get(iTEEntry).getTransitionEffectID();
	}
	
	/**
	 * Unlike getIndex(String), this has no empty-string shortcut, and it returns null instead of
	 * -1 when no value matches.
	 */
	public Options.TransitionEffects getID(String strTransitionEffectValue)
	{
		for (int i =0; i < lstTE.size(); i++)
		{
			if (lstTE.get(i).getTransitionEffectValue().equalsIgnoreCase(strTransitionEffectValue))
				return lstTE.get(i).getTransitionEffectID();
		}
		
		return null;
	}
	
	
	public TransitionEffect getTransitionEffectObject(int iTEEntry)
	{
		return lstTE.get(iTEEntry).getTransitionEffectObject();
	}
	
	/**
	 * Logs each call, then returns the effect object of the first entry with this ID, or null when
	 * none matches. Callers must handle null before calling Start or Execute.
	 */
	public TransitionEffect getTransitionEffectObject(Options.TransitionEffects teTransitionEffectID)
	{
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "getTransitionEffectObject()");
		
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + CommonConstants.CONST_STR_ENTERED);
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "teID=" + teTransitionEffectID);
		
		for (int i =0; i < lstTE.size(); i++)
		{
			if (lstTE.get(i).getTransitionEffectID() == teTransitionEffectID)
				return lstTE.get(i).getTransitionEffectObject();
		}
		
		return null;
	}
	
}
