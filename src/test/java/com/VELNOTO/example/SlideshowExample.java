package com.VELNOTO.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.VELNOTO.libLWPCommon.AbstractAppConfig;
import com.VELNOTO.libLWPCommon.Options;
import com.VELNOTO.libLWPCommon.PhotoInfo;
import com.VELNOTO.libflickrimagesprovider.FlickrProvider;
import com.VELNOTO.libslideshowlwp.CommandPacket;
import com.VELNOTO.libslideshowlwp.Drawer;
import com.VELNOTO.libslideshowlwp.ReturnPacket;
import com.VELNOTO.libslideshowlwp.TransitionEffectManager;

import flickrstandin.FlickrStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: an app's part in a slideshow, against the Flickr stand-in. It shows three
 * photos with a fade between them, prints each one and writes the frames it drew to
 * target/slideshow-example/.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideshowExample {

	/** The app describes itself: a live wallpaper that draws the photo info on the canvas. */
	static class ExampleAppConfig extends AbstractAppConfig {
		ExampleAppConfig(Context context) { super(context); }
		public boolean IsLiveWallpaper() { return true; }
		public int getPhotoInfoDrawType() { return 1; }
		public boolean IsDebugMessageEnabled() { return false; }
		public String getSearchTerm() { return "sunset"; }
		public String getExtraPrefixString() { return ""; }
		public String getExtraInclusionString() { return ""; }
		public String getExtraExclusionString() { return ""; }
	}

	private final File frames = new File("target/slideshow-example");
	private int frameNo = 0;

	@Test
	public void showThreePhotos() throws Exception {
		FlickrStandIn flickr = FlickrStandIn.start(0, null);
		FlickrProvider.FlickrRestUrl = flickr.getRestUrl();
		Context context = RuntimeEnvironment.getApplication();

		// What the app's settings screen would write.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(Options.KEY_TransitionEffect, Options.TransitionEffects.CONST_FadeInOut.name())
				.putString(Options.KEY_ScalingOption, Options.ScalingOption.CONST_ScalingOption_Fit.name())
				.commit();

		Drawer drawer = join(new ExampleAppConfig(context), context, null);
		Bitmap screen = Bitmap.createBitmap(drawer.getDrawSpecs().getViewPortWidth(),
				drawer.getDrawSpecs().getViewPortHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		frames.mkdirs();

		for (int i = 0; i < 3; i++) {
			showNextPhoto(drawer);
			ReturnPacket rp = drawer.draw(true, true, canvas);
			PhotoInfo photo = drawer.GetPhotoInfo();
			System.out.println("Photo " + (photo.getPhotoIndex() + 1) + "/" + drawer.getPhotoTotal() + ": \""
					+ photo.getPhotoTitle() + "\" by " + photo.getOwnerName());
			saveFrame(screen);
			if (rp.getReturnCode() == ReturnPacket.ReturnCode.CONST_RC_StartTransitionAnimation) {
				runTransition(drawer, canvas, rp, () -> saveFrame(screen));
			}
		}
		System.out.println(frameNo + " frames written to " + frames.getAbsolutePath());
		flickr.stop();
	}

	/** Joins the drawer, its transitions and the Flickr provider as an app does. */
	public static Drawer join(AbstractAppConfig appConfig, Context context, View view) {
		Drawer drawer = new Drawer(appConfig, view);
		drawer.setTransitionEffectManager(new TransitionEffectManager());
		drawer.setContext(context);
		drawer.setProvider(new FlickrProvider(appConfig, drawer.getOptions(), drawer.getDrawSpecs()));
		return drawer;
	}

	/** Asks for the next photo and lets the tasks run until it is ready to draw. */
	public static void showNextPhoto(Drawer drawer) throws InterruptedException {
		drawer.NextPhoto();
		long end = System.currentTimeMillis() + 20000;
		Drawer.DrawerStatus status;
		while ((status = drawer.getStatus()) != Drawer.DrawerStatus.CONST_PHOTO_IS_READY) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("No photo became ready: " + status);
			}
			if (status == Drawer.DrawerStatus.CONST_PIC_INFO_IS_READY) {
				drawer.NextPhoto();
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Runs the transition that draw asked for: a command from its packet (phase -1 starts the
	 * fade-out), then Start, Do with the phase of each answer until the end, and End. onFrame
	 * runs after each frame drawn.
	 */
	public static void runTransition(Drawer drawer, Canvas canvas, ReturnPacket rp, Runnable onFrame) {
		CommandPacket cmd = new CommandPacket();
		cmd.setTransitionEffect(rp.getTransitionEffect());
		cmd.setStartBitmap(rp.getStartBitmap());
		cmd.setStartPhotoTarget(rp.getStartPhotoTarget());
		cmd.setEndBitmap(rp.getEndBitmap());
		cmd.setEndPhotoTarget(rp.getEndPhotoTarget());
		cmd.setXPos(rp.getXPos());
		cmd.setYPos(rp.getYPos());
		cmd.setPhase(-1);

		rp = drawer.StartTransitionAnimation(canvas, cmd);
		onFrame.run();
		while (rp != null && rp.getReturnCode() != ReturnPacket.ReturnCode.CONST_RC_EndTransitionAnimation) {
			cmd.setPhase(rp.getPhase());
			rp = drawer.DoTransitionAnimation(canvas, cmd);
			onFrame.run();
		}
		drawer.EndTransitionAnimation(canvas, cmd);
		onFrame.run();
	}

	private void saveFrame(Bitmap screen) {
		frameNo++;
		try (FileOutputStream out = new FileOutputStream(new File(frames, String.format("frame-%03d.png", frameNo)))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
