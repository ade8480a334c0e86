package com.VELNOTO.libslideshowlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.VELNOTO.TestAppConfig;
import com.VELNOTO.libLWPCommon.Options.TransitionEffects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransitionEffectManagerTest {
	private TransitionEffectManager teMgr;

	@Before
	public void joinAsDrawerDoes() {
		Context context = RuntimeEnvironment.getApplication();
		teMgr = new TransitionEffectManager();
		Drawer drawer = new Drawer(new TestAppConfig(context));
		drawer.setTransitionEffectManager(teMgr);
		drawer.setContext(context);
	}

	@Test
	public void setContextRegistersShuffleAndFade() {
		assertEquals(2, teMgr.getTransitionEffectsCount());
		assertEquals(0, teMgr.getIndex("SHUFFLE"));
		assertEquals(1, teMgr.getIndex("fade_IN_out"));
		assertEquals(TransitionEffects.CONST_FadeInOut, teMgr.getID("Fade_in_out"));
		assertEquals(0, teMgr.getIndex(TransitionEffects.CONST_Shuffle));
		assertNull(teMgr.getTransitionEffectObject(TransitionEffects.CONST_Shuffle));
		assertTrue(teMgr.getTransitionEffectObject(TransitionEffects.CONST_FadeInOut) instanceof BasicTransitionEffects.FadeTransition);
	}

	@Test
	public void missesDeletePastTheEndAndClear() {
		assertEquals(-1, teMgr.getIndex("Dissolve"));
		assertEquals(-1, teMgr.getIndex(""));
		assertEquals(-1, teMgr.getIndex(TransitionEffects.CONST_RandomOrder));
		assertNull(teMgr.getID("Dissolve"));
		assertNull(teMgr.getTransitionEffectObject(TransitionEffects.CONST_SequentialOrder));

		teMgr.DeleteTransitionEffect(2);
		assertEquals(2, teMgr.getTransitionEffectsCount());
		teMgr.DeleteTransitionEffect(0);
		assertEquals(TransitionEffects.CONST_FadeInOut, teMgr.getID(0));

		teMgr.ClearTransitionEffectTable();
		assertEquals(0, teMgr.getTransitionEffectsCount());
		assertEquals(-1, teMgr.getIndex("Fade_in_out"));
	}
}
