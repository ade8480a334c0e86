/*
 * Each test writes preferences, builds a drawer with the example's join, waits for a photo, draws
 * it and checks pixels at points worked out from the photo's size and the scaling option. Colour
 * checks allow under 16 per channel of difference. Besides placement, the tests cover fade frames,
 * how the effect is chosen, photo-info drawing and its listener, not-ready redraws and errors,
 * navigation through the provider, and OpposeColor.
 */
package com.VELNOTO.libslideshowlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import com.VELNOTO.TestAppConfig;
import com.VELNOTO.Wait;
import com.VELNOTO.example.SlideshowExample;
import com.VELNOTO.libLWPCommon.Options;
import com.VELNOTO.libLWPCommon.PhotoInfo;
import com.VELNOTO.libLWPCommon.error;
import com.VELNOTO.libflickrimagesprovider.FlickrProvider;
import com.VELNOTO.libslideshowlwp.ReturnPacket.ReturnCode;

import flickrstandin.FlickrStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Drawer joined as the example joins it, on a 200x300 view, against the Flickr stand-in. The
 * stand-in's photos are one colour with a white band across their top eighth.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
	private static final int RED = 0xffe01010, GREEN = 0xff10e010, CHARTREUSE = 0xff78e010;
	private static FlickrStandIn flickr;
	private Context context;
	private TestAppConfig appConfig;
	private Bitmap screen;
	private Canvas canvas;

	@BeforeClass
	public static void startFlickr() throws Exception {
		flickr = FlickrStandIn.start(0, null);
	}

	@AfterClass
	public static void stopFlickr() {
		flickr.stop();
	}

	@Before
	public void app() {
		FlickrProvider.FlickrRestUrl = flickr.getRestUrl();
		context = RuntimeEnvironment.getApplication();
		appConfig = new TestAppConfig(context);
		// The bitmap has the size of the view laid out in drawer(), so the drawn screen and the
		// checked bitmap line up.
		screen = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(screen);
	}

	private void set(String key, Object value) {
		// Values are stored as strings through toString; an enum constant without its own toString
		// is stored by its name, as the example stores it.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value.toString()).commit();
	}

	private void setFlag(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	private Drawer drawer(String searchTerm) {
		appConfig.searchTerm = searchTerm;
		View view = new View(context);
		view.layout(0, 0, 200, 300);
		return SlideshowExample.join(appConfig, context, view);
	}

	/** The drawer with the first photo found for the term drawn. */
	private Drawer drawn(String searchTerm) throws Exception {
		Drawer drawer = drawer(searchTerm);
		SlideshowExample.showNextPhoto(drawer);
		assertEquals(ReturnCode.CONST_RC_OK, drawer.draw(true, true, canvas).getReturnCode());
		return drawer;
	}

	private void assertPixel(int expected, int x, int y) {
		int actual = screen.getPixel(x, y);
		String msg = String.format("(%d,%d) is #%08x, not #%08x", x, y, actual, expected);
		// A margin of up to 15 per channel absorbs small rounding from scaling and blending.
		assertTrue(msg, Math.abs(Color.red(actual) - Color.red(expected)) < 16
				&& Math.abs(Color.green(actual) - Color.green(expected)) < 16
				&& Math.abs(Color.blue(actual) - Color.blue(expected)) < 16);
	}

	@Test
	public void noScalingCentresThePhoto() throws Exception {
		set(Options.KEY_ScalingOption, Options.ScalingOption.CONST_ScalingOption_No);
		drawn("kite"); // 120x280, downloaded at 103x240: left 48, top 30

		// 103 wide at left 48 covers columns 48 to 150, and 240 tall at top 30 covers rows 30 to
		// 269. Each check sits just inside or outside an edge. Row 35 lies in the white band, the
		// top 240 / 8 = 30 rows.
		assertPixel(Color.BLACK, 47, 150);
		assertPixel(CHARTREUSE, 50, 150);
		assertPixel(CHARTREUSE, 148, 150);
		assertPixel(Color.BLACK, 152, 150);
		assertPixel(Color.BLACK, 100, 28);
		assertPixel(Color.WHITE, 100, 35);
		assertPixel(CHARTREUSE, 100, 268);
		assertPixel(Color.BLACK, 100, 272);
	}

	@Test
	public void fitScalesToTheWidthAndCentresVertically() throws Exception {
		drawn("harbour"); // 1024x768 fits as 200x150 at top 75

		// Fit scales 1024x768 by 200/1024 to 200x150 and centres it at (300 - 150) / 2 = 75. Rows
		// 75 to 224 hold the photo, the first 18 or so of them white.
		assertPixel(Color.BLACK, 100, 70);
		assertPixel(Color.WHITE, 100, 80);
		assertPixel(RED, 0, 150);
		assertPixel(RED, 199, 220);
		assertPixel(Color.BLACK, 100, 230);
	}

	@Test
	public void clippedFillsTheScreen() throws Exception {
		set(Options.KEY_ScalingOption, Options.ScalingOption.CONST_ScalingOption_Clipped);
		drawn("harbour"); // 400x300 at left -100

		// Clipped scales by 300/768 to 400x300 so the height fills the screen, centred at (200 -
		// 400) / 2 = -100. The band is the top 37 rows, so (0,10) is white while (0,150) and
		// (199,299) are red.
		assertPixel(Color.WHITE, 0, 10);
		assertPixel(RED, 0, 150);
		assertPixel(RED, 199, 299);
	}

	@Test
	public void rotationTurnsALandscapePhotoOnAPortraitScreen() throws Exception {
		setFlag(Options.KEY_Rotation, true);
		drawn("harbour"); // turned clockwise to 768x1024, fitted as 200x266 at top 17: the band is on the right

		// After the clockwise turn the top band runs down the right edge. Fit gives 200 by 1024 *
		// 200 / 768 = 266 at top (300 - 266) / 2 = 17, so rows 10 and 290 are black, outside the
		// photo.
		assertPixel(Color.BLACK, 100, 10);
		assertPixel(Color.WHITE, 195, 150);
		assertPixel(RED, 100, 150);
		assertPixel(RED, 100, 25);
		assertPixel(Color.BLACK, 100, 290);
	}

	@Test
	public void scrollFollowsTheWallpaperXOffset() throws Exception {
		setFlag(Options.KEY_Scroll, true);
		setFlag(Options.KEY_Rotation, true);
		set(Options.KEY_ScalingOption, Options.ScalingOption.CONST_ScalingOption_No);
		Drawer drawer = drawer("harbour"); // turned to 768x1024: the band is its right 96 columns
		SlideshowExample.showNextPhoto(drawer);
		drawer.draw(true, true, canvas);
		// Unscaled and unscrolled, the 768 wide photo starts at column 0, so screen column 150
		// shows red photo column 150.
		assertPixel(RED, 150, 150);

		drawer.setOffsets(1.0f, 0.0f); // shifted left by 768 - 200
		drawer.draw(false, true, canvas);
		// Screen x now shows photo x + 568: column 100 shows photo column 668, still red, and
		// column 150 shows 718, inside the band that starts at 672.
		assertPixel(RED, 100, 150);
		assertPixel(Color.WHITE, 150, 150);
	}

	@Test
	public void fadeGoesFromTheOldPhotoToTheNew() throws Exception {
		set(Options.KEY_TransitionEffect, Options.TransitionEffects.CONST_FadeInOut);
		Drawer drawer = drawn("sunset"); // first "Sunset from the ridge", green
		assertPixel(GREEN, 100, 150);

		SlideshowExample.showNextPhoto(drawer); // then "Sunset over the harbour", red
		ReturnPacket rp = drawer.draw(true, true, canvas);
		assertEquals(ReturnCode.CONST_RC_StartTransitionAnimation, rp.getReturnCode());
		assertEquals(Options.TransitionEffects.CONST_FadeInOut, rp.getTransitionEffect());
		// The draw that starts the transition leaves the old green photo on screen; the fade
		// frames come from runTransition.
		assertPixel(GREEN, 100, 150);

		List<Integer> frames = new ArrayList<Integer>();
		SlideshowExample.runTransition(drawer, canvas, rp, () -> frames.add(screen.getPixel(100, 150)));
		// A frame is recorded after each Start, Do and End step. The first all-black frame splits
		// the fade-out, where green falls every frame, from the fade-in, where red rises every
		// frame up to the last Do frame.
		int black = frames.indexOf(Color.BLACK);
		assertTrue(black > 0);
		for (int i = 1; i <= black; i++) {
			assertTrue(Color.green(frames.get(i)) < Color.green(frames.get(i - 1)));
		}
		for (int i = black + 1; i < frames.size() - 1; i++) {
			assertTrue(Color.red(frames.get(i)) > Color.red(frames.get(i - 1)));
		}
		assertPixel(RED, 100, 150);
	}

	@Test
	public void sequentialAndRandomEffectChoice() throws Exception {
		set(Options.KEY_TransitionEffect, Options.TransitionEffects.CONST_SequentialOrder);
		Drawer drawer = drawn("sunset");
		SlideshowExample.showNextPhoto(drawer);
		// In sequential order the answers alternate between OK and StartTransitionAnimation,
		// starting with OK here. Every draw uses the same ready photo.
		ReturnCode shuffle = ReturnCode.CONST_RC_OK, fade = ReturnCode.CONST_RC_StartTransitionAnimation;
		for (ReturnCode expected : new ReturnCode[] { shuffle, fade, shuffle, fade }) {
			assertEquals(expected, drawer.draw(true, false, canvas).getReturnCode());
		}

		set(Options.KEY_TransitionEffect, Options.TransitionEffects.CONST_RandomOrder);
		List<ReturnCode> codes = new ArrayList<ReturnCode>();
		// In random order, 24 draws are expected to show both codes and no other.
		for (int i = 0; i < 24; i++) {
			codes.add(drawer.draw(true, false, canvas).getReturnCode());
		}
		assertTrue(codes.contains(shuffle));
		assertTrue(codes.contains(fade));
		codes.removeIf(c -> c == shuffle || c == fade);
		assertTrue(codes.isEmpty());
	}

	/**
	 * Counts pixels with red above 200 in the rows above bottom, which picks out white text on the
	 * black background.
	 */
	private int whitePixelsAbove(int bottom) {
		int n = 0;
		for (int y = 0; y < bottom; y++) {
			for (int x = 0; x < 200; x++) {
				n += Color.red(screen.getPixel(x, y)) > 200 ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void photoInfoDrawnHandedToTheListenerOrLeftOut() throws Exception {
		appConfig.photoInfoDrawType = 1;
		Drawer drawer = drawn("harbour"); // the photo starts at 75: above it the text shows on black
		assertTrue(whitePixelsAbove(70) > 50);

		List<PhotoInfo> told = new ArrayList<PhotoInfo>();
		// Type 2 hands the info to the listener instead of drawing it, and the next draw, with
		// type 0, neither draws it nor calls the listener, so told keeps one entry.
		drawer.addDrawPhotoInfoListener(told::add);
		appConfig.photoInfoDrawType = 2;
		drawer.draw(false, false, canvas);
		assertEquals(0, whitePixelsAbove(70));
		assertEquals("Sunset over the harbour", told.get(0).getPhotoTitle());

		appConfig.photoInfoDrawType = 0;
		drawer.draw(false, false, canvas);
		assertEquals(0, whitePixelsAbove(70));
		assertEquals(1, told.size());
	}

	@Test
	public void notReadyRedrawsTheLastPhotoAndErrorsReachTheListener() throws Exception {
		appConfig.photoInfoDrawType = 1;
		Drawer fresh = drawer("harbour");
		List<error> errors = new ArrayList<error>();
		fresh.addDrawErrorListener(errors::add);
		// A drawer with nothing ready yet answers NOT_READY, and the screen at the centre stays
		// black.
		assertEquals(ReturnCode.CONST_RC_FAIL_NOTREADY, fresh.draw(true, true, canvas).getReturnCode());
		assertTrue(errors.isEmpty()); // nothing shown yet is no error
		assertPixel(Color.BLACK, 100, 150);

		appConfig.photoInfoDrawType = 0;
		set(Options.KEY_TransitionEffect, Options.TransitionEffects.CONST_SequentialOrder);
		Drawer drawer = drawn("harbour");
		drawer.addDrawErrorListener(errors::add);
		drawer.NextPhoto(); // the download has not come in yet
		// Painting the canvas blue first shows that the last photo and the black border were drawn
		// again, not left from before.
		canvas.drawColor(Color.BLUE);
		assertEquals(ReturnCode.CONST_RC_FAIL_NOTREADY, drawer.draw(true, true, canvas).getReturnCode());
		assertPixel(RED, 100, 150);
		assertPixel(Color.BLACK, 100, 10);

		Wait.until(() -> drawer.getStatus() == Drawer.DrawerStatus.CONST_PHOTO_IS_READY);
		// An empty TransitionEffectManager leaves nothing to pick for the ready photo: draw
		// answers NOT_READY and the listener receives an error with code Undefined.
		drawer.setTransitionEffectManager(new TransitionEffectManager()); // no effect to pick from
		assertEquals(ReturnCode.CONST_RC_FAIL_NOTREADY, drawer.draw(true, true, canvas).getReturnCode());
		assertEquals(error.Undefined, errors.get(0).getErrorCode());
	}

	@Test
	public void navigationMovesThroughTheProvider() throws Exception {
		// A drawer built without a view, context or provider reports CONST_SOMETHING_WRONG.
		assertEquals(Drawer.DrawerStatus.CONST_SOMETHING_WRONG, new Drawer(appConfig).getStatus());
		Drawer drawer = drawer("sunset");
		assertEquals(Drawer.DrawerStatus.CONST_PIC_INFO_NOT_READY, drawer.getStatus());
		Wait.until(() -> drawer.getStatus() == Drawer.DrawerStatus.CONST_PIC_INFO_IS_READY);
		assertEquals(7, drawer.getPhotoTotal());

		Bitmap[] got = new Bitmap[1];
		// The callback receives the bitmap of photo 3 once it has been downloaded.
		drawer.RetrieveAPhoto(3, bmp -> got[0] = bmp);
		Wait.until(() -> drawer.getStatus() == Drawer.DrawerStatus.CONST_PHOTO_IS_READY);
		assertNotNull(got[0]);

		drawer.StartSlideShow();
		assertFalse(drawer.getStatus() == Drawer.DrawerStatus.CONST_PHOTO_IS_READY);
		assertEquals(5, drawer.getProviderNextIndex());
		Wait.until(() -> drawer.getStatus() == Drawer.DrawerStatus.CONST_PHOTO_IS_READY);
		drawer.PauseSlideShow();
		assertEquals(4, drawer.getProviderNextIndex());

		// Reversing from a next index of 4 gives 2, the same two-step jump that
		// AdjustIndexWhenFirstChanged makes in the provider test.
		drawer.setForeward(false);
		assertEquals(2, drawer.getProviderNextIndex());
		drawer.NextPhoto();
		assertEquals(1, drawer.getProviderNextIndex());
		// Index 6 is the last of the 7 photos.
		drawer.setProviderNextIndex(6);
		assertTrue(drawer.IsLastPhoto());

		drawer.getAnotherSetOfPhotos();
		// Another set appends 7 more records, so the total reaches 14 once the info is in.
		Wait.until(() -> drawer.getStatus() != Drawer.DrawerStatus.CONST_PIC_INFO_NOT_READY && drawer.getPhotoTotal() == 14);
	}

	@Test
	public void opposeColorTurnsTheHueHalfWayRound() {
		// The hue turns 180 degrees: red becomes cyan and blue becomes yellow. Orange (255,128,0),
		// at a hue near 30, becomes azure near (0,127,255), with one step of rounding allowed in
		// green.
		assertEquals(Color.CYAN, Drawer.OpposeColor(Color.RED));
		assertEquals(Color.YELLOW, Drawer.OpposeColor(Color.BLUE));
		int azure = Drawer.OpposeColor(Color.rgb(255, 128, 0));
		assertEquals(0, Color.red(azure));
		assertTrue(Math.abs(Color.green(azure) - 127) <= 1);
		assertEquals(255, Color.blue(azure));
	}
}
