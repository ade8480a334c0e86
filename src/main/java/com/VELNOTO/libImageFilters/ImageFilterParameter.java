/*
 * Carries one filter call's input: the source bitmap and numbered slots of several types that the
 * caller sets before apply and the filter reads by its own meaning.
 */
package com.VELNOTO.libImageFilters;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * The source image and the values a filter reads; what each value means is up to the filter.
 */
public class ImageFilterParameter {

	/**
	 * Every filter in BasicImageFilters reads this, so it must be set before apply.
	 */
	private Bitmap mSourceImage;
	/**
	 * The boxed slots start null; filters read them into int, float, double or boolean, so reading
	 * an unset slot throws NullPointerException, as Brightness would with no Integer1.
	 */
	private Integer mInteger1;
	private Integer mInteger2;
	private Integer mInteger3;
	private Float mFloat1;
	private Double mDouble1;
	private Double mDouble2;
	private Double mDouble3;
	private String mString1;
	/**
	 * Watermark draws its text with x as the left end and y as the baseline.
	 */
	private Point mPoint1;
	private Boolean mBoolean1;

	public Bitmap getSourceImage() { return mSourceImage; }
	public void setSourceImage(Bitmap value) { mSourceImage = value; }

	public Integer getInteger1() { return mInteger1; }
	public void setInteger1(Integer value) { mInteger1 = value; }

	public Integer getInteger2() { return mInteger2; }
	public void setInteger2(Integer value) { mInteger2 = value; }

	public Integer getInteger3() { return mInteger3; }
	public void setInteger3(Integer value) { mInteger3 = value; }

	public Float getFloat1() { return mFloat1; }
	public void setFloat1(Float value) { mFloat1 = value; }

	public Double getDouble1() { return mDouble1; }
	public void setDouble1(Double value) { mDouble1 = value; }

	public Double getDouble2() { return mDouble2; }
	public void setDouble2(Double value) { mDouble2 = value; }

	public Double getDouble3() { return mDouble3; }
	public void setDouble3(Double value) { mDouble3 = value; }

	public String getString1() { return mString1; }
	public void setString1(String value) { mString1 = value; }

	public Point getPoint1() { return mPoint1; }
	public void setPoint1(Point value) { mPoint1 = value; }

	public Boolean getBoolean1() { return mBoolean1; }
	public void setBoolean1(Boolean value) { mBoolean1 = value; }
}
