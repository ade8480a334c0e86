package com.VELNOTO.libImageFilters;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.VELNOTO.libLWPCommon.CommonConstants;
import com.VELNOTO.libLWPCommon.DebugUtils;
import com.VELNOTO.libLWPCommon.Options.ImageFilterID;

import java.util.Random;

/**
 * Creates the built-in image filters; each one registers itself with the image filters manager
 * when it is constructed, in the order of Options.ImageFilterID. Every apply returns a new
 * ARGB_8888 bitmap and leaves the source untouched.
 */
public class BasicImageFilters
{
	//****************************************************************************************
	private String ClassName = "BasicImageFilters";

	//****************************************************************************************
	private ImageFiltersManager ifMgr = null;
	private final Random rnd = new Random();

	//****************************************************************************************
	public BasicImageFilters(ImageFiltersManager _ifMgr)
	{
		String ClassMethodName = CommonConstants.getClassMethodName(ClassName, "BasicImageFilters()");

		// Must be set before the inner classes are built, because their constructors register with it.
		this.ifMgr = _ifMgr;

		// Built in enum order, so entry i is the filter the sequential pick runs at index i.
		new BlackFilter(); new BoostFilter(); new BrightnessFilter(); new ColorFilterFilter();
		new ColorDepthFilter(); new EmbossFilter(); new EngraveFilter(); new FleaFilter();
		new FlipHorizontalFilter(); new FlipVerticalFilter(); new GammaCorrectionFilter();
		new GaussianBlurFilter(); new GreyscaleFilter(); new HighlightFilter(); new HueFilter();
		new InvertFilter("Invert", ImageFilterID.CONST_ImageFilter_Invert); new MeanRemovalFilter();
		new InvertFilter("Negative", ImageFilterID.CONST_ImageFilter_Negative); new ReflectionFilter();
		new RotateFilter(); new RoundCornerFilter(); new SaturationFilter(); new SepiaFilter();
		new ShadingFilter(); new SharpenFilter(); new SmoothFilter(); new SnowFilter(); new WatermarkFilter();

		//--- done
		DebugUtils.Log.d(CommonConstants.myTag, ClassMethodName + "Initialized.");
	}

	//****************************************************************************************
	// Shared helpers
	//****************************************************************************************
	private interface PixelOp { int op(int c); }

	private static int clamp(int v, int lo, int hi) { return v < lo ? lo : (v > hi ? hi : v); }

	/** Packs r, g, b (each clamped to 0..255) into an RGB value without alpha. */
	private static int rgb(double r, double g, double b)
	{
		return (clamp((int) r, 0, 255) << 16) | (clamp((int) g, 0, 255) << 8) | clamp((int) b, 0, 255);
	}

	private static int grey(int c)
	{
		return (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c) + 0.5);
	}

	private static int[] pixels(Bitmap src)
	{
		int w = src.getWidth(), h = src.getHeight();
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		return px;
	}

	private static Bitmap make(int[] px, int w, int h)
	{
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(px, 0, w, 0, 0, w, h);
		return out;
	}

	/** Runs op on every pixel; the source alpha is kept, only the op's RGB is used. */
	private static Bitmap perPixel(Bitmap src, PixelOp op)
	{
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++)
			px[i] = (px[i] & 0xff000000) | (op.op(px[i]) & 0xffffff);
		return make(px, src.getWidth(), src.getHeight());
	}

	/** 3x3 convolution: sum(m * neighbour) / factor + offset per channel; edges clamp coordinates. */
	private static Bitmap convolve(Bitmap src, int[] m, int factor, int offset)
	{
		int w = src.getWidth(), h = src.getHeight();
		int[] px = pixels(src), out = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				int r = 0, g = 0, b = 0;
				for (int k = 0; k < 9; k++)
				{
					int c = px[clamp(y + k / 3 - 1, 0, h - 1) * w + clamp(x + k % 3 - 1, 0, w - 1)];
					r += m[k] * Color.red(c);
					g += m[k] * Color.green(c);
					b += m[k] * Color.blue(c);
				}
				out[y * w + x] = (px[y * w + x] & 0xff000000) | rgb(r / factor + offset, g / factor + offset, b / factor + offset);
			}
		return make(out, w, h);
	}

	private static Bitmap argb(Bitmap src)
	{
		return src.getConfig() == Bitmap.Config.ARGB_8888 ? src : src.copy(Bitmap.Config.ARGB_8888, false);
	}

	private static Bitmap transform(Bitmap src, Matrix m, boolean filter)
	{
		return Bitmap.createBitmap(argb(src), 0, 0, src.getWidth(), src.getHeight(), m, filter);
	}

	//****************************************************************************************
	// Filters
	//****************************************************************************************
	public class BlackFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Black", "Black", ImageFilterID.CONST_ImageFilter_Black, this);
		public BlackFilter() { ifMgr.AddImageFilter(ife); }

		// A pixel whose channels are all under a threshold drawn for it (0..255) turns black.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			return perPixel(ifp.getSourceImage(), c -> {
				int t = rnd.nextInt(256);
				return (Color.red(c) < t && Color.green(c) < t && Color.blue(c) < t) ? 0 : c;
			});
		}
	}

	public class BoostFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Boost", "Boost", ImageFilterID.CONST_ImageFilter_Boost, this);
		public BoostFilter() { ifMgr.AddImageFilter(ife); }

		// Integer1 picks the channel (1 red, 2 green, 3 blue), multiplied by 1 + Float1, clamped.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			int ch = ifp.getInteger1();
			double f = 1 + ifp.getFloat1();
			return perPixel(ifp.getSourceImage(), c -> rgb(Color.red(c) * (ch == 1 ? f : 1),
					Color.green(c) * (ch == 2 ? f : 1), Color.blue(c) * (ch == 3 ? f : 1)));
		}
	}

	public class BrightnessFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Brightness", "Brightness", ImageFilterID.CONST_ImageFilter_Brightness, this);
		public BrightnessFilter() { ifMgr.AddImageFilter(ife); }

		// Integer1 is added to each channel.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			int v = ifp.getInteger1();
			return perPixel(ifp.getSourceImage(), c -> rgb(Color.red(c) + v, Color.green(c) + v, Color.blue(c) + v));
		}
	}

	public class ColorFilterFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Color filter", "Color_filter", ImageFilterID.CONST_ImageFilter_ColorFilter, this);
		public ColorFilterFilter() { ifMgr.AddImageFilter(ife); }

		// Red, green and blue are multiplied by Double1, Double2 and Double3.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			double r = ifp.getDouble1(), g = ifp.getDouble2(), b = ifp.getDouble3();
			return perPixel(ifp.getSourceImage(), c -> rgb(Color.red(c) * r, Color.green(c) * g, Color.blue(c) * b));
		}
	}

	public class ColorDepthFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Color depth", "Color_depth", ImageFilterID.CONST_ImageFilter_ColorDepth, this);
		public ColorDepthFilter() { ifMgr.AddImageFilter(ife); }

		// Each channel is rounded to the nearest multiple of Integer1.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			int s = ifp.getInteger1();
			return perPixel(ifp.getSourceImage(), c -> rgb((Color.red(c) + s / 2) / s * s,
					(Color.green(c) + s / 2) / s * s, (Color.blue(c) + s / 2) / s * s));
		}
	}

	public class EmbossFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Emboss", "Emboss", ImageFilterID.CONST_ImageFilter_Emboss, this);
		public EmbossFilter() { ifMgr.AddImageFilter(ife); }

		// Flat areas become mid grey (127), edges stand out.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			return convolve(ifp.getSourceImage(), new int[] { -1, 0, -1, 0, 4, 0, -1, 0, -1 }, 1, 127);
		}
	}

	public class EngraveFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Engrave", "Engrave", ImageFilterID.CONST_ImageFilter_Engrave, this);
		public EngraveFilter() { ifMgr.AddImageFilter(ife); }

		// Flat areas become dark grey (95), diagonal edges stand out.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			return convolve(ifp.getSourceImage(), new int[] { -2, 0, 0, 0, 2, 0, 0, 0, 0 }, 1, 95);
		}
	}

	public class FleaFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Flea", "Flea", ImageFilterID.CONST_ImageFilter_Flea, this);
		public FleaFilter() { ifMgr.AddImageFilter(ife); }

		// About one pixel in 20 becomes a speck of random colour.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			return perPixel(ifp.getSourceImage(), c -> rnd.nextInt(20) == 0 ? rnd.nextInt(0x1000000) : c);
		}
	}

	public class FlipHorizontalFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Flip horizontal", "Flip_horizontal", ImageFilterID.CONST_ImageFilter_FlipHorizontal, this);
		public FlipHorizontalFilter() { ifMgr.AddImageFilter(ife); }

		// Mirrored left to right.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			Matrix m = new Matrix();
			m.preScale(-1, 1);
			return transform(ifp.getSourceImage(), m, false);
		}
	}

	public class FlipVerticalFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Flip vertical", "Flip_vertical", ImageFilterID.CONST_ImageFilter_FlipVertical, this);
		public FlipVerticalFilter() { ifMgr.AddImageFilter(ife); }

		// Mirrored top to bottom.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			Matrix m = new Matrix();
			m.preScale(1, -1);
			return transform(ifp.getSourceImage(), m, false);
		}
	}

	public class GammaCorrectionFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Gamma correction", "Gamma_correction", ImageFilterID.CONST_ImageFilter_GammaCorrection, this);
		public GammaCorrectionFilter() { ifMgr.AddImageFilter(ife); }

		// out = 255 * (in / 255) ^ (1 / gamma) per channel, gamma from Double1-3; above 1 brightens mid-tones.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			double[] gamma = { ifp.getDouble1(), ifp.getDouble2(), ifp.getDouble3() };
			int[][] lut = new int[3][256];
			for (int k = 0; k < 3; k++)
				for (int v = 0; v < 256; v++)
					lut[k][v] = clamp((int) Math.round(255 * Math.pow(v / 255.0, 1 / gamma[k])), 0, 255);
			return perPixel(ifp.getSourceImage(), c -> rgb(lut[0][Color.red(c)], lut[1][Color.green(c)], lut[2][Color.blue(c)]));
		}
	}

	public class GaussianBlurFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Gaussian blur", "Gaussian_blur", ImageFilterID.CONST_ImageFilter_GaussianBlur, this);
		public GaussianBlurFilter() { ifMgr.AddImageFilter(ife); }

		// Weighted 3x3 average.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			return convolve(ifp.getSourceImage(), new int[] { 1, 2, 1, 2, 4, 2, 1, 2, 1 }, 16, 0);
		}
	}

	public class GreyscaleFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Greyscale", "Greyscale", ImageFilterID.CONST_ImageFilter_Greyscale, this);
		public GreyscaleFilter() { ifMgr.AddImageFilter(ife); }

		// Luminance 0.299 R + 0.587 G + 0.114 B in all three channels.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			return perPixel(ifp.getSourceImage(), c -> rgb(grey(c), grey(c), grey(c)));
		}
	}

	public class HighlightFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Highlight", "Highlight", ImageFilterID.CONST_ImageFilter_Highlight, this);
		public HighlightFilter() { ifMgr.AddImageFilter(ife); }

		// The picture over a blue glow of its own shape; the result has a margin of twice the blur radius.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			Bitmap src = ifp.getSourceImage();
			int w = src.getWidth(), h = src.getHeight();
			int r = Math.max(4, Math.min(w, h) / 25), m = 2 * r;
			Bitmap out = Bitmap.createBitmap(w + 2 * m, h + 2 * m, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(out);
			Paint blur = new Paint();
			blur.setMaskFilter(new BlurMaskFilter(r, BlurMaskFilter.Blur.NORMAL));
			int[] off = new int[2];
			Bitmap glow = src.extractAlpha(blur, off);
			Paint glowPaint = new Paint();
			glowPaint.setColor(0xff33b5e5);
			cv.drawBitmap(glow, m + off[0], m + off[1], glowPaint);
			glow.recycle();
			cv.drawBitmap(src, m, m, null);
			return out;
		}
	}

	public class HueFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Hue", "Hue", ImageFilterID.CONST_ImageFilter_Hue, this);
		public HueFilter() { ifMgr.AddImageFilter(ife); }

		// The hue is turned by Integer1 degrees.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			int deg = ifp.getInteger1();
			float[] hsv = new float[3];
			return perPixel(ifp.getSourceImage(), c -> {
				Color.colorToHSV(c, hsv);
				hsv[0] = ((hsv[0] + deg) % 360 + 360) % 360;
				return Color.HSVToColor(hsv);
			});
		}
	}

	public class InvertFilter extends ImageFilter
	{
		private ImageFilterEntry ife;

		// One class serves Invert and Negative: each instance registers under its own ID.
		public InvertFilter(String name, ImageFilterID id)
		{
			ife = new ImageFilterEntry(name, name, id, this);
			ifMgr.AddImageFilter(ife);
		}

		// The colour negative: 255 - channel.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			return perPixel(ifp.getSourceImage(), c -> ~c);
		}
	}

	public class MeanRemovalFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Mean removal", "Mean_removal", ImageFilterID.CONST_ImageFilter_MeanRemoval, this);
		public MeanRemovalFilter() { ifMgr.AddImageFilter(ife); }

		// Strong sharpening: the pixel minus the mean of its neighbours.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			return convolve(ifp.getSourceImage(), new int[] { -1, -1, -1, -1, 9, -1, -1, -1, -1 }, 1, 0);
		}
	}

	public class ReflectionFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Reflection", "Reflection", ImageFilterID.CONST_ImageFilter_Reflection, this);
		public ReflectionFilter() { ifMgr.AddImageFilter(ife); }

		// The picture, a 4 px gap, then the mirrored lower half fading out (height h + 4 + h - h/2).
		public Bitmap apply(ImageFilterParameter ifp)
		{
			Bitmap src = argb(ifp.getSourceImage());
			int w = src.getWidth(), h = src.getHeight(), gap = 4, top = h + gap, outH = top + h - h / 2;
			Matrix m = new Matrix();
			m.preScale(1, -1);
			Bitmap mirror = Bitmap.createBitmap(src, 0, h / 2, w, h - h / 2, m, false);
			Bitmap out = Bitmap.createBitmap(w, outH, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(out);
			cv.drawBitmap(src, 0, 0, null);
			cv.drawBitmap(mirror, 0, top, null);
			mirror.recycle();
			Paint fade = new Paint();
			fade.setShader(new LinearGradient(0, top, 0, outH, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			cv.drawRect(0, top, w, outH, fade);
			return out;
		}
	}

	public class RotateFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Rotate", "Rotate", ImageFilterID.CONST_ImageFilter_Rotate, this);
		public RotateFilter() { ifMgr.AddImageFilter(ife); }

		// Turned clockwise by Integer1 degrees; the result grows to hold the turned picture.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			Matrix m = new Matrix();
			m.postRotate(ifp.getInteger1());
			return transform(ifp.getSourceImage(), m, true);
		}
	}

	public class RoundCornerFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Round corner", "Round_corner", ImageFilterID.CONST_ImageFilter_RoundCorner, this);
		public RoundCornerFilter() { ifMgr.AddImageFilter(ife); }

		// Float1 is an angle: radius = shorter side * Float1 / (2 PI), at most half the shorter side,
		// so PI / 2 rounds with a quarter of the shorter side and 2 PI makes a square a circle.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			Bitmap src = ifp.getSourceImage();
			int w = src.getWidth(), h = src.getHeight(), side = Math.min(w, h);
			float r = Math.min(side / 2f, side * ifp.getFloat1() / (float) (2 * Math.PI));
			Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(out);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(0xff000000);
			cv.drawRoundRect(new RectF(0, 0, w, h), r, r, p);
			p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			cv.drawBitmap(src, 0, 0, p);
			return out;
		}
	}

	public class SaturationFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Saturation", "Saturation", ImageFilterID.CONST_ImageFilter_Saturation, this);
		public SaturationFilter() { ifMgr.AddImageFilter(ife); }

		// The saturation is scaled to Integer1 percent (at most 1).
		public Bitmap apply(ImageFilterParameter ifp)
		{
			float pct = ifp.getInteger1() / 100f;
			float[] hsv = new float[3];
			return perPixel(ifp.getSourceImage(), c -> {
				Color.colorToHSV(c, hsv);
				hsv[1] = Math.min(1f, hsv[1] * pct);
				return Color.HSVToColor(hsv);
			});
		}
	}

	public class SepiaFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Sepia", "Sepia", ImageFilterID.CONST_ImageFilter_Sepia, this);
		public SepiaFilter() { ifMgr.AddImageFilter(ife); }

		// Rule: tone = 255 * Integer1 / 100 (depth in percent); red = grey + tone * Double1,
		// green = grey + tone * Double2, blue = grey - tone * Double3 (8/0.8/0.3/0.4: +16, +6, -8).
		public Bitmap apply(ImageFilterParameter ifp)
		{
			double tone = 255 * ifp.getInteger1() / 100.0;
			double r = tone * ifp.getDouble1(), g = tone * ifp.getDouble2(), b = tone * ifp.getDouble3();
			return perPixel(ifp.getSourceImage(), c -> rgb(grey(c) + r, grey(c) + g, grey(c) - b));
		}
	}

	public class ShadingFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Shading", "Shading", ImageFilterID.CONST_ImageFilter_Shading, this);
		public ShadingFilter() { ifMgr.AddImageFilter(ife); }

		// Each pixel's RGB ANDed with Integer1 taken as a colour; the source alpha is kept.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			int shade = ifp.getInteger1();
			return perPixel(ifp.getSourceImage(), c -> c & shade);
		}
	}

	public class SharpenFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Sharpen", "Sharpen", ImageFilterID.CONST_ImageFilter_Sharpen, this);
		public SharpenFilter() { ifMgr.AddImageFilter(ife); }

		// Centre weight Integer1 against -2 on each side, divided by weight - 8.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			int w = ifp.getInteger1();
			return convolve(ifp.getSourceImage(), new int[] { 0, -2, 0, -2, w, -2, 0, -2, 0 }, w - 8, 0);
		}
	}

	public class SmoothFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Smooth", "Smooth", ImageFilterID.CONST_ImageFilter_Smooth, this);
		public SmoothFilter() { ifMgr.AddImageFilter(ife); }

		// Average of the 3x3 block with centre weight Integer1, divided by weight + 8.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			int w = ifp.getInteger1();
			return convolve(ifp.getSourceImage(), new int[] { 1, 1, 1, 1, w, 1, 1, 1, 1 }, w + 8, 0);
		}
	}

	public class SnowFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Snow", "Snow", ImageFilterID.CONST_ImageFilter_Snow, this);
		public SnowFilter() { ifMgr.AddImageFilter(ife); }

		// A pixel whose channels are all over a threshold drawn for it (0..255) turns white.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			return perPixel(ifp.getSourceImage(), c -> {
				int t = rnd.nextInt(256);
				return (Color.red(c) > t && Color.green(c) > t && Color.blue(c) > t) ? 0xffffff : c;
			});
		}
	}

	public class WatermarkFilter extends ImageFilter
	{
		private ImageFilterEntry ife = new ImageFilterEntry("Watermark", "Watermark", ImageFilterID.CONST_ImageFilter_Watermark, this);
		public WatermarkFilter() { ifMgr.AddImageFilter(ife); }

		// String1 drawn on a copy at Point1 (baseline), colour Integer1, alpha Integer2, size Integer3, bold if Boolean1.
		public Bitmap apply(ImageFilterParameter ifp)
		{
			Bitmap out = ifp.getSourceImage().copy(Bitmap.Config.ARGB_8888, true);
			Point at = ifp.getPoint1();
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(ifp.getInteger1());
			p.setAlpha(ifp.getInteger2());
			p.setTextSize(ifp.getInteger3());
			boolean bold = ifp.getBoolean1();
			p.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			p.setFakeBoldText(bold);
			new Canvas(out).drawText(ifp.getString1(), at.x, at.y, p);
			return out;
		}
	}
}
