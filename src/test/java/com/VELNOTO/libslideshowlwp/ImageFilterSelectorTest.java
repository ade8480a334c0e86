package com.VELNOTO.libslideshowlwp;

import static com.VELNOTO.libLWPCommon.Options.ImageFilterID.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.VELNOTO.libImageFilters.ImageFilter;
import com.VELNOTO.libImageFilters.ImageFiltersManager;
import com.VELNOTO.libLWPCommon.Options.ImageFilterID;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFilterSelectorTest {
	// Quadrants of a 128x128 picture: A top left, B top right, C bottom left, D bottom right.
	private static final int A = 0xFFC9332B, B = 0xFF2BA33D, C = 0xFF1D3DCB, D = 0xFF838383, N = 128;
	private static final Set<ImageFilterID> RANDOM = EnumSet.of(CONST_ImageFilter_Black, CONST_ImageFilter_Snow, CONST_ImageFilter_Flea);
	private final ImageFiltersManager mgr = new ImageFiltersManager();
	private Bitmap src, pristine;

	@Before
	public void drawQuadrants() {
		src = Bitmap.createBitmap(N, N, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(src);
		int[] colours = { A, B, C, D };
		Paint p = new Paint();
		for (int q = 0; q < 4; q++) {
			p.setColor(colours[q]);
			cv.drawRect(q % 2 * 64, q / 2 * 64, q % 2 * 64 + 64, q / 2 * 64 + 64, p);
		}
		pristine = src.copy(Bitmap.Config.ARGB_8888, false);
	}

	/** Applies id and checks the result is a new, changed ARGB_8888 bitmap and the source is untouched. */
	private Bitmap apply(ImageFilterID id) {
		Bitmap out = ImageFilterSelector.ApplyFilter(src, mgr, id);
		assertNotSame(id.name(), src, out);
		assertEquals(id.name(), Bitmap.Config.ARGB_8888, out.getConfig());
		assertFalse(id.name(), out.sameAs(src));
		assertTrue(id.name(), src.sameAs(pristine));
		return out;
	}

	private static void near(int expected, int actual, int tol) {
		String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
		assertTrue(msg, Math.abs(Color.red(expected) - Color.red(actual)) <= tol
				&& Math.abs(Color.green(expected) - Color.green(actual)) <= tol
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) <= tol);
	}

	private static int rgb(int r, int g, int b) {
		return Color.rgb(Math.max(0, Math.min(255, r)), Math.max(0, Math.min(255, g)), Math.max(0, Math.min(255, b)));
	}

	/** Per channel (wa * a + wb * b) / div + off, clamped: a 3x3 kernel across a vertical edge. */
	private static int mix(int a, int b, int wa, int wb, int div, int off) {
		return rgb((wa * Color.red(a) + wb * Color.red(b)) / div + off,
				(wa * Color.green(a) + wb * Color.green(b)) / div + off, (wa * Color.blue(a) + wb * Color.blue(b)) / div + off);
	}

	@Test
	public void colourFiltersMapEachPixelByTheirRule() {
		assertEquals(rgb(255, 51, 43), apply(CONST_ImageFilter_Boost).getPixel(20, 20));
		assertEquals(rgb(201, 201, 201), apply(CONST_ImageFilter_Brightness).getPixel(100, 100));
		near(rgb(91, 104, 91), apply(CONST_ImageFilter_ColorFilter).getPixel(100, 100), 1);
		assertEquals(rgb(200, 48, 40), apply(CONST_ImageFilter_ColorDepth).getPixel(20, 20));
		int gamma = (int) Math.round(255 * Math.pow(131 / 255.0, 1 / 1.8));
		near(rgb(gamma, gamma, gamma), apply(CONST_ImageFilter_GammaCorrection).getPixel(100, 100), 1);
		int grey = (int) Math.round(0.299 * 201 + 0.587 * 51 + 0.114 * 43);
		near(rgb(grey, grey, grey), apply(CONST_ImageFilter_Greyscale).getPixel(20, 20), 1);
		float[] before = new float[3], after = new float[3];
		Color.colorToHSV(A, before);
		Color.colorToHSV(apply(CONST_ImageFilter_Hue).getPixel(20, 20), after);
		assertEquals(before[0] + 9, after[0], 1);
		Color.colorToHSV(apply(CONST_ImageFilter_Saturation).getPixel(20, 20), after);
		assertEquals(before[1] / 100, after[1], 0.01);
		assertEquals(before[2], after[2], 0.01);
		// Sepia on grey 131: tone 20.4, so red +16, green +6, blue -8.
		near(rgb(147, 137, 123), apply(CONST_ImageFilter_Sepia).getPixel(100, 100), 1);
		assertEquals(A & 0xFFFFC568, apply(CONST_ImageFilter_Shading).getPixel(20, 20));
		assertEquals(~B | 0xFF000000, apply(CONST_ImageFilter_Invert).getPixel(100, 20));
		assertEquals(~B | 0xFF000000, apply(CONST_ImageFilter_Negative).getPixel(100, 20));
	}

	@Test
	public void convolutionsApplyTheirKernelsAcrossEdges() {
		Bitmap emboss = apply(CONST_ImageFilter_Emboss), engrave = apply(CONST_ImageFilter_Engrave);
		assertEquals(rgb(127, 127, 127), emboss.getPixel(20, 20));
		assertEquals(mix(B, A, 2, -2, 1, 127), emboss.getPixel(64, 20));
		assertEquals(rgb(95, 95, 95), engrave.getPixel(20, 20));
		assertEquals(mix(B, A, 2, -2, 1, 95), engrave.getPixel(64, 20));
		// Kernels summing to their factor leave flat areas alone and change the last A column.
		ImageFilterID[] ids = { CONST_ImageFilter_GaussianBlur, CONST_ImageFilter_MeanRemoval, CONST_ImageFilter_Sharpen, CONST_ImageFilter_Smooth };
		int[] edge = { mix(A, B, 12, 4, 16, 0), mix(A, B, 4, -3, 1, 0), mix(A, B, 5, -2, 3, 0), mix(A, B, 10, 3, 13, 0) };
		for (int i = 0; i < ids.length; i++) {
			Bitmap out = apply(ids[i]);
			assertEquals(ids[i].name(), A, out.getPixel(20, 20));
			assertEquals(ids[i].name(), edge[i], out.getPixel(63, 20));
		}
	}

	@Test
	public void geometryFiltersMoveOrReshapeThePicture() {
		Bitmap h = apply(CONST_ImageFilter_FlipHorizontal), v = apply(CONST_ImageFilter_FlipVertical);
		assertEquals(B, h.getPixel(0, 0));
		assertEquals(C, h.getPixel(N - 1, N - 1));
		assertEquals(C, v.getPixel(0, 0));
		assertEquals(D, v.getPixel(N - 1, 0));

		Bitmap rot = apply(CONST_ImageFilter_Rotate);
		int w = rot.getWidth(), mid = w / 2;
		assertEquals(181, w, 1);
		assertEquals(w, rot.getHeight());
		assertEquals(0, Color.alpha(rot.getPixel(0, 0)));
		// 45 degrees clockwise: corner A ends on top, B on the right, D at the bottom, C on the left.
		near(A, rot.getPixel(mid, 20), 2);
		near(B, rot.getPixel(w - 21, mid), 2);
		near(D, rot.getPixel(mid, w - 21), 2);
		near(C, rot.getPixel(20, mid), 2);

		Bitmap refl = apply(CONST_ImageFilter_Reflection);
		assertEquals(N, refl.getWidth());
		assertEquals(N + 4 + N / 2, refl.getHeight());
		assertEquals(A, refl.getPixel(20, 20));
		assertEquals(0, Color.alpha(refl.getPixel(20, N + 2)));
		int first = refl.getPixel(20, N + 4);
		near(C, first, 3);
		assertEquals(0x70, Color.alpha(first), 4);
		assertTrue(Color.alpha(refl.getPixel(20, refl.getHeight() - 1)) < 8);

		// PI / 2 gives a radius of a quarter of the side: 32 px.
		Bitmap round = apply(CONST_ImageFilter_RoundCorner);
		assertEquals(N, round.getHeight());
		assertEquals(0, Color.alpha(round.getPixel(4, 4)));
		assertEquals(0, Color.alpha(round.getPixel(N - 5, N - 5)));
		assertEquals(A, round.getPixel(20, 20));
		assertEquals(D, round.getPixel(N - 20, N - 20));

		Bitmap glow = apply(CONST_ImageFilter_Highlight);
		assertEquals(N + 20, glow.getWidth());
		assertEquals(A, glow.getPixel(30, 30));
		int halo = glow.getPixel(7, 74);
		assertTrue(Integer.toHexString(halo), Color.alpha(halo) > 0 && Color.alpha(halo) < 255);
		near(0xff33b5e5, halo, 4);
		assertTrue(Color.alpha(glow.getPixel(0, 0)) < 16);
	}

	@Test
	public void randomAndDecorativeFiltersMarkSomePixels() {
		ImageFilterID[] ids = { CONST_ImageFilter_Black, CONST_ImageFilter_Snow, CONST_ImageFilter_Flea };
		int[] mark = { Color.BLACK, Color.WHITE, 0 };
		for (int i = 0; i < ids.length; i++) {
			Bitmap out = apply(ids[i]);
			int changed = 0;
			for (int y = 0; y < N; y++)
				for (int x = 0; x < N; x++)
					if (out.getPixel(x, y) != src.getPixel(x, y)) {
						changed++;
						if (mark[i] != 0)
							assertEquals(ids[i].name(), mark[i], out.getPixel(x, y));
					}
			assertTrue(ids[i].name() + " " + changed, changed > 0 && changed < N * N / 2);
		}

		// "Slideshow" in magenta, bold, size 18, baseline at (50, 100): only rows 80-104 change.
		Bitmap out = apply(CONST_ImageFilter_Watermark);
		int magenta = 0;
		for (int y = 0; y < N; y++)
			for (int x = 0; x < N; x++) {
				int c = out.getPixel(x, y);
				if (y < 80 || y > 104 || x < 50)
					assertEquals(src.getPixel(x, y), c);
				else if (Color.red(c) > 220 && Color.green(c) < 40 && Color.blue(c) > 220)
					magenta++;
			}
		assertTrue("magenta " + magenta, magenta > 20);
	}

	/** The output of each entry of mgr, in order; null for the random filters. */
	private Bitmap[] expectedOutputs() {
		int n = mgr.getImageFiltersCount();
		assertEquals(ImageFilterID.values().length - 2, n);
		Bitmap[] expected = new Bitmap[n];
		for (int i = 0; i < n; i++) {
			ImageFilterID id = mgr.getImageFilterEntry(i).getImageFilterID();
			assertEquals(ImageFilterID.values()[i], id);
			expected[i] = RANDOM.contains(id) ? null : ImageFilterSelector.ApplyFilter(src, mgr, id);
		}
		return expected;
	}

	private boolean produced(Bitmap expected, Bitmap out) {
		return expected == null ? out.getWidth() == N && out.getHeight() == N && !out.sameAs(src) : expected.sameAs(out);
	}

	@Test
	public void sequentialPickRunsTheRegisteredFiltersInOrderAndWraps() {
		Bitmap[] expected = expectedOutputs();
		int n = expected.length;
		Bitmap[] got = new Bitmap[n + 1];
		for (int j = 0; j <= n; j++)
			got[j] = ImageFilterSelector.ApplyFilter(src, mgr, CONST_ImageFilter_SequentialFilter);
		// The shared index may start anywhere: exactly one start k must explain all n + 1 results.
		int starts = 0;
		for (int k = 0; k < n; k++) {
			boolean all = true;
			for (int j = 0; j <= n && all; j++)
				all = produced(expected[(k + j) % n], got[j]);
			if (all)
				starts++;
		}
		assertEquals(1, starts);
	}

	@Test
	public void randomPickRunsARegisteredFilter() {
		Bitmap[] expected = expectedOutputs();
		Set<Integer> hit = new HashSet<Integer>();
		for (int t = 0; t < 30; t++) {
			Bitmap out = ImageFilterSelector.ApplyFilter(src, mgr, CONST_ImageFilter_RandomFilters);
			int found = -1;
			for (int i = 0; i < expected.length && found < 0; i++)
				if (produced(expected[i], out))
					found = i;
			assertTrue(found >= 0);
			hit.add(found);
		}
		assertTrue(hit.size() > 1);
	}

	@Test
	public void nullManagerGivesNull() {
		assertNull(ImageFilterSelector.ApplyFilter(src, null, CONST_ImageFilter_Greyscale));
	}

	@Test
	public void idWithoutFilterObjectGivesSourceBack() {
		ImageFiltersManager partial = new ImageFiltersManager() {
			@Override
			public ImageFilter getImageFilterObject(ImageFilterID id) {
				return id == CONST_ImageFilter_Greyscale ? null : super.getImageFilterObject(id);
			}
		};
		assertSame(src, ImageFilterSelector.ApplyFilter(src, partial, CONST_ImageFilter_Greyscale));
	}
}
