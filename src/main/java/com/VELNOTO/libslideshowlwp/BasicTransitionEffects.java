/*
 * Registers two transition effects with a TransitionEffectManager and draws a fade between two
 * photos. The constructor stores the drawer and manager, then builds the inner classes, whose
 * constructors register their entries through the outer manager field. Shuffle passes null where
 * Fade passes itself. Fade keeps its alpha between calls: Start resets it and runs the first
 * Execute, each later Execute steps it by the command's phase and draws one frame, and End draws
 * the finished end photo.
 */
package com.VELNOTO.libslideshowlwp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.VELNOTO.libLWPCommon.CommonConstants;
import com.VELNOTO.libLWPCommon.DebugUtils;
import com.VELNOTO.libLWPCommon.Options;

public class BasicTransitionEffects
{
	//****************************************************************************************
	private String ClassName = "BasicTransitionEffects";
	
	//****************************************************************************************
	private Drawer drawer = null;
	private TransitionEffectManager teMgr = null;
	
	//****************************************************************************************
	private ShuffleTransition shuffleTransition = null;
	private FadeTransition fadeTransition = null;
	
	//****************************************************************************************
	public BasicTransitionEffects(Drawer _drawer, TransitionEffectManager _teMgr)
	{
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "BasicTransitionEffects()");
		
		// Assign drawer and transition effect manager
		this.drawer = _drawer;
		this.teMgr = _teMgr;
		
		// Initialize classes
		shuffleTransition = new ShuffleTransition();
		fadeTransition = new FadeTransition();
		
		//--- done
		DebugUtils.Log.d(CommonConstants.myTag,ClassMethodName + "Initialized.");
	}
	
	
	//****************************************************************************************
	//****************************************************************************************
	public class ShuffleTransition extends TransitionEffect
	{
		//*************************************************************************************************************
		private TransitionEffectEntry te = new TransitionEffectEntry(
				"Shuffle", "Shuffle", Options.TransitionEffects.CONST_Shuffle, null);
		
		//**********************************************************************
		public ShuffleTransition()
		{
			// Registration happens here, so each new instance adds its entry to the manager again.
			teMgr.AddTransitionEffect(te);
		}
		
		//**********************************************************************
		public ReturnPacket Start(Canvas c, ReturnPacket rp, CommandPacket cmd) { return null; }
		public ReturnPacket Execute(Canvas c, ReturnPacket rp, CommandPacket cmd) { return null; }
		public void End(Canvas c, CommandPacket cmd) { }
	}
	
	//****************************************************************************************
	//****************************************************************************************
	public class FadeTransition extends TransitionEffect
	{
		//*************************************************************************************************************
		private TransitionEffectEntry te = new TransitionEffectEntry(
				"Fade in/out", "Fade_in_out", Options.TransitionEffects.CONST_FadeInOut, this);
		
		//**********************************************************************
		private int StartAlpha = 0;
		private int MaxAlpha = 255;
		/**
		 * With the default max, integer division gives 255 / 10 = 25. Ten steps move alpha by 250,
		 * and the eleventh step is clamped to the limit.
		 */
		private int inc = MaxAlpha / 10;
		private int aAlpha = 0;
		
		//**********************************************************************
		public FadeTransition()
		{
			teMgr.AddTransitionEffect(te);
		}
		
		//**********************************************************************
		public void setStartAlpha(int a)
		{
			this.StartAlpha = a;
			// Setting the start value also resets the running alpha to it.
			this.aAlpha = StartAlpha;
		}
		
		public void setMaxAlpha(int a)
		{
			this.MaxAlpha = a;
			// The step is always a tenth of the max. For example, 100 gives a step of 10, and any
			// max below 10 gives a step of 0.
			this.inc = MaxAlpha / 10;
		}
		
		//**********************************************************************
		public ReturnPacket Start(Canvas c, ReturnPacket rp, CommandPacket cmd)
		{
			// Init transition
			StartAlpha = 255;
			// Start always begins fully opaque, so a value given to setStartAlpha is overwritten
			// here.
			aAlpha = StartAlpha;
			inc = MaxAlpha / 10;
			
			// execute
			rp = Execute(c, rp, cmd);
			
			// done
			return rp;
		}
		
		//**********************************************************************
		public ReturnPacket Execute(Canvas c, ReturnPacket rp, CommandPacket cmd)
		{
			// check incoming objects
			if ((cmd.getStartBitmap()==null)||(cmd.getEndBitmap()==null))
			{
				// If either bitmap is missing, the method returns null. It draws nothing and
				// leaves alpha unchanged.
				rp = null;
			}
			else
			{
				// create paint object
				Paint cp = new Paint();
				
				// adjust alpha: phase -1 fades out, phase 1 fades in
				if (cmd.getPhase() == -1)
				{
					// Fade-out example from 255 with a step of 25: 230, 205, ... 5, then -20 is
					// clamped to 0 on the eleventh call.
					aAlpha = aAlpha - inc;
				}
				else if (cmd.getPhase() == 1)
				{
					aAlpha = aAlpha + inc;
				}
				if (aAlpha<0) aAlpha = 0;
				// Clamping keeps alpha within 0..MaxAlpha. A phase other than -1 or 1 leaves alpha
				// unchanged.
				if (aAlpha>=MaxAlpha) aAlpha = MaxAlpha;
				
				// set paint object to draw
				cp.setAlpha(aAlpha);
				
				// Clear the canvas
				c.drawColor(Color.BLACK);
				
				// draw the image
				if (cmd.getPhase() == -1)
				{
					// Only phase -1 draws the start photo. Every other phase, including 0, draws
					// the end photo.
					BitmapPosition bp = drawer.AdjustBitmapPosition(cmd.getStartPhotoTarget());
					c.drawBitmap(cmd.getStartBitmap(), bp.getLeft(), bp.getTop(), cp);
				}
				else
				{
					BitmapPosition bp = drawer.AdjustBitmapPosition(cmd.getEndPhotoTarget());
					c.drawBitmap(cmd.getEndBitmap(), bp.getLeft(), bp.getTop(), cp);
				}
				
				// end phase
				if (aAlpha<=0)
				{
					// When alpha reaches 0, only the returned packet's phase becomes 1. rp must be
					// non-null here.
					rp.setPhase(1);
				}
				else if (aAlpha>=MaxAlpha)
				{
					if (cmd.getPhase() == 1)
					{
						// The end code is set only when the fade-in reaches the max. Reaching the
						// max in another phase sets nothing.
						rp.setReturnCode(ReturnPacket.ReturnCode.CONST_RC_EndTransitionAnimation);
					}
				}
			}
			
			// done
			return rp;
		}
		
		//**********************************************************************
		public void End(Canvas c, CommandPacket cmd)
		{
			// The command's object must be a Paint or null, otherwise the cast throws. A null
			// Paint makes drawBitmap use default drawing.
			Paint cp = (Paint)cmd.getObject();
			
			BitmapPosition bp = drawer.AdjustBitmapPosition(cmd.getEndPhotoTarget());
			c.drawColor(Color.BLACK);
			c.drawBitmap(cmd.getEndBitmap(), bp.getLeft(), bp.getTop(), cp);
		}
	}
	
}
