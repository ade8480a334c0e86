/*
 * Downloads one photo as a Bitmap on a background thread, choosing among the ten size variants
 * held in the command's PhotoSpec array. SelectPhotoUrl picks a first variant from the longer
 * screen side and reads its size tier from the file-name suffix. It steps to a smaller tier
 * through NextImageSize when that variant has no URL or a 0x0 size. doInBackground fetches the
 * URL, and each time the response's Content-Type is "image/gif" it steps down one more tier and
 * fetches again, until a bitmap decodes or the chain ends. The tier in mImageSize and the last
 * Content-Type in mHeader are shared across these steps, and onPostExecute hands the result to the
 * command's listener and to the polling getters isReady, GetResult and isFinished.
 */
package com.VELNOTO.libflickrimagesprovider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.VELNOTO.libLWPCommon.CommonConstants;
import com.VELNOTO.libLWPCommon.DebugUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The Apache HTTP client classes used below are deprecated on Android; this annotation silences
 * those warnings for the whole class.
 */
@SuppressWarnings("deprecation")
public class GetPhotoAsyncTask extends AsyncTask<DownloadCommand, Integer, Bitmap> {

    /**
     * Log tag passed to every DebugUtils log call in this class.
     */
    public static String myTag = "SlideShow.GetPhotoAsyncTask";

    /**
     * Size tiers map to PhotoSpec indexes by ordinal minus one: o is 0, l 1, c 2, z 3, m 4, n 5, s
     * 6, q 7, t 8, sq 9. NextImageSize walks two separate fallback chains over them: l, c, z, m,
     * n, s, and q, t, sq.
     */
    private enum FlickrImageSize {
        /**
         * Sentinel for "no usable tier". NextImageSize returns it when a chain runs out,
         * CheckDefaultImageSize returns it for an unknown suffix, and getImageFileUrl turns it
         * into an empty URL.
         */
        ImageSize_error,
        ImageSize_o,
        ImageSize_l,
        ImageSize_c,
        ImageSize_z,
        ImageSize_m,
        ImageSize_n,
        ImageSize_s,
        ImageSize_q,
        ImageSize_t,
        ImageSize_sq
    }

    /**
     * True only when onPostExecute received a non-null bitmap whose Content-Type was not
     * "image/gif". It is reset to false at the start of doInBackground.
     */
    private Boolean mReady = false;

    /**
     * Set as the last step of onPostExecute, after the listener has returned, so a poller that
     * sees true also sees the final mResult and mReady.
     */
    private Boolean mFinished = false;

    /**
     * Bitmap kept for GetResult. It is the same object passed to the listener, so freeBitmap
     * invalidates both references.
     */
    private Bitmap mResult = null;

    /**
     * Content-Type of the most recent response whose header was read. It is written on the
     * background thread and read by the retry loop and by onPostExecute.
     */
    private String mHeader = null;

    private Integer mPhotoIndex = -1;

    /**
     * Current size tier. SelectPhotoUrl sets the starting tier and the GIF branch of
     * doInBackground advances it, so each retry continues down from the last tier tried.
     */
    private FlickrImageSize mImageSize;

    /**
     * The command being served. It is stored in doInBackground so that onPostExecute can reach its
     * listener.
     */
    private DownloadCommand dc;

    /**
     * Starts at the large tier. SelectPhotoUrl overwrites it unless it throws before choosing a
     * tier.
     */
    public GetPhotoAsyncTask() {
        mImageSize = FlickrImageSize.ImageSize_l;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Returns the URL to fetch first, or an empty string when no variant is usable. It also leaves
     * the chosen tier in mImageSize for the retry loop.
     */
    private String SelectPhotoUrl(DownloadCommand dc) {
        String strPhotoFileUrl;

        try {
            // l is the longer screen side, so the choice does not depend on orientation.
            int l = 0;

            if (dc.getScreenWidth() >= dc.getScreenHeight()) {
                l = dc.getScreenWidth();
            } else {
                l = dc.getScreenHeight();
            }

            PhotoSpec[] photoSpec = dc.getPhotoSpec();

            // Example traces: 480x800 gives l=800 and index 2 (c); 1080x1920 gives l=1920 and
            // index 1 (l). A screen whose longer side is under 320 also falls through to index 1.
            if (l >= 320 && l < 400) {
                strPhotoFileUrl = photoSpec[5].getPhotoFileUrl(); // n
            } else if (l >= 400 && l < 600) {
                strPhotoFileUrl = photoSpec[4].getPhotoFileUrl(); // m
            } else if (l >= 600 && l < 800) {
                strPhotoFileUrl = photoSpec[3].getPhotoFileUrl(); // z
            } else if (l >= 800 && l < 960) {
                strPhotoFileUrl = photoSpec[2].getPhotoFileUrl(); // c
            } else {
                strPhotoFileUrl = photoSpec[1].getPhotoFileUrl(); // l
            }

            DebugUtils.Log
                    .d(myTag,
                            "GetPhotoAyncTask/SelectPhotoUrl() : strPhotoFileUrl=["
                                    + strPhotoFileUrl + "].");
            // The trailing "?zz=1" is cut from a local copy only, so that the ".jpg" suffix tests
            // can match. For example, "x_z.jpg?zz=1" becomes "x_z.jpg" and is read as ImageSize_z.
            // The URL returned below is read again from PhotoSpec, so the download keeps the
            // query.
            if (strPhotoFileUrl.trim().endsWith("?zz=1")) {
                int idx;
                DebugUtils.Log.d(myTag,
                        "GetPhotoAyncTask/SelectPhotoUrl() : Stripe out [?zz=1].");
                idx = strPhotoFileUrl.indexOf("?zz=1");
                // idx is greater than 0 unless the string starts with "?zz=1"; in that case it is
                // left unchanged and later matches no suffix.
                if (idx > 0) {
                    DebugUtils.Log.d(myTag,
                            "GetPhotoAyncTask/SelectPhotoUrl() : idx=" + idx);
                    strPhotoFileUrl = strPhotoFileUrl.substring(0, idx);
                }
                DebugUtils.Log
                        .d(myTag,
                                "GetPhotoAyncTask/SelectPhotoUrl() : strPhotoFileUrl="
                                        + strPhotoFileUrl);
            } else {
                DebugUtils.Log
                        .d(myTag,
                                "GetPhotoAyncTask/SelectPhotoUrl() : the Url is not ended with [?zz=1].");
            }

            // An empty URL starts the search from the large tier, so the first candidate is c.
            // This holds even when the screen picked a smaller entry: for a 360-pixel screen, n is
            // picked, but the search still begins at c.
            if (strPhotoFileUrl == null) {
                mImageSize = NextImageSize(dc.getPhotoSpec(),
                        FlickrImageSize.ImageSize_l);
            } else if (strPhotoFileUrl.length() == 0) {
                mImageSize = NextImageSize(dc.getPhotoSpec(),
                        FlickrImageSize.ImageSize_l);
            } else {
                // The tier comes from the URL suffix and can differ from the index chosen by
                // screen size above.
                mImageSize = CheckDefaultImageSize(strPhotoFileUrl);
            }

            // IsPhotoZero returns true for ImageSize_error. An unrecognised suffix therefore also
            // goes to NextImageSize, whose default branch yields error, and an empty string is
            // returned.
            if (IsPhotoZero(dc, mImageSize)) {
                mImageSize = NextImageSize(dc.getPhotoSpec(), mImageSize);

                if (mImageSize == FlickrImageSize.ImageSize_error) {
                    return CommonConstants.CONST_STR_EMPTYSTRING;
                } else {
                    return getImageFileUrl(dc.getPhotoSpec(), mImageSize);
                }
            } else {
                return getImageFileUrl(dc.getPhotoSpec(), mImageSize);
            }
        } catch (Exception e) {
            // Any exception leads here. Examples are a null URL failing at trim() or a PhotoSpec
            // array shorter than the index used. doInBackground treats the empty string as nothing
            // to fetch.
            return CommonConstants.CONST_STR_EMPTYSTRING;
        }
    }

    /**
     * True when the tier's width and height are both 0. A 0x100 size counts as present.
     * ImageSize_error keeps the initial true, so callers treat it as absent.
     */
    private boolean IsPhotoZero(DownloadCommand dc, FlickrImageSize imgSize) {
        boolean rc = true;
        PhotoSpec[] ps = dc.getPhotoSpec();

        switch (imgSize) {
            case ImageSize_o:
                rc = ps[0].getPhotoSize().getWidth() == 0
                        && ps[0].getPhotoSize().getHeight() == 0;
                break;
            case ImageSize_l:
                rc = ps[1].getPhotoSize().getWidth() == 0
                        && ps[1].getPhotoSize().getHeight() == 0;
                break;
            case ImageSize_c:
                rc = ps[2].getPhotoSize().getWidth() == 0
                        && ps[2].getPhotoSize().getHeight() == 0;
                break;
            case ImageSize_z:
                rc = ps[3].getPhotoSize().getWidth() == 0
                        && ps[3].getPhotoSize().getHeight() == 0;
                break;
            case ImageSize_m:
                rc = ps[4].getPhotoSize().getWidth() == 0
                        && ps[4].getPhotoSize().getHeight() == 0;
                break;
            case ImageSize_n:
                rc = ps[5].getPhotoSize().getWidth() == 0
                        && ps[5].getPhotoSize().getHeight() == 0;
                break;
            case ImageSize_s:
                rc = ps[6].getPhotoSize().getWidth() == 0
                        && ps[6].getPhotoSize().getHeight() == 0;
                break;
            case ImageSize_q:
                rc = ps[7].getPhotoSize().getWidth() == 0
                        && ps[7].getPhotoSize().getHeight() == 0;
                break;
            case ImageSize_t:
                rc = ps[8].getPhotoSize().getWidth() == 0
                        && ps[8].getPhotoSize().getHeight() == 0;
                break;
            case ImageSize_sq:
                rc = ps[9].getPhotoSize().getWidth() == 0
                        && ps[9].getPhotoSize().getHeight() == 0;
                break;
            default:
                break;
        }
        return rc;
    }

    /**
     * Returns the next smaller tier after imgSize that has a non-empty URL and a size other than
     * 0x0, recursing past each entry that fails. For example, from l with c empty and z valid, it
     * returns z. A chain's end, o and error all give ImageSize_error.
     */
    private FlickrImageSize NextImageSize(PhotoSpec[] ps,
            FlickrImageSize imgSize) {
        // This local shadows the field, so the method itself never changes the task's tier;
        // callers assign the result.
        FlickrImageSize mImageSize = FlickrImageSize.ImageSize_l;
        switch (imgSize) {
            case ImageSize_l:
                DebugUtils.Log.d(myTag,
                        "GetPhotoAyncTask/NextImageSize() : ImageSize_l");
                mImageSize = FlickrImageSize.ImageSize_c;
                // Each case checks the candidate's URL first and then its size. A non-error result
                // is therefore always an entry with a usable URL.
                if (ps[2].getPhotoFileUrl().length() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                } else if (ps[2].getPhotoSize().getWidth() == 0
                        && ps[2].getPhotoSize().getHeight() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                }
                break;

            case ImageSize_c:
                DebugUtils.Log.d(myTag,
                        "GetPhotoAyncTask/NextImageSize() : ImageSize_c");
                mImageSize = FlickrImageSize.ImageSize_z;
                if (ps[3].getPhotoFileUrl().length() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                } else if (ps[3].getPhotoSize().getWidth() == 0
                        && ps[3].getPhotoSize().getHeight() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                }
                break;

            case ImageSize_z:
                DebugUtils.Log.d(myTag,
                        "GetPhotoAyncTask/NextImageSize() : ImageSize_z");
                mImageSize = FlickrImageSize.ImageSize_m;
                if (ps[4].getPhotoFileUrl().length() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                } else if (ps[4].getPhotoSize().getWidth() == 0
                        && ps[4].getPhotoSize().getHeight() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                }
                break;

            case ImageSize_m:
                DebugUtils.Log.d(myTag,
                        "GetPhotoAyncTask/NextImageSize() : ImageSize_m");
                mImageSize = FlickrImageSize.ImageSize_n;
                if (ps[5].getPhotoFileUrl().length() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                } else if (ps[5].getPhotoSize().getWidth() == 0
                        && ps[5].getPhotoSize().getHeight() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                }
                break;

            case ImageSize_n:
                DebugUtils.Log.d(myTag,
                        "GetPhotoAyncTask/NextImageSize() : ImageSize_n");
                mImageSize = FlickrImageSize.ImageSize_s;
                if (ps[6].getPhotoFileUrl().length() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                } else if (ps[6].getPhotoSize().getWidth() == 0
                        && ps[6].getPhotoSize().getHeight() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                }
                break;

            // s ends the first chain. It is only returned after the n case has checked index 6,
            // and asking for the tier below s gives error.
            case ImageSize_s:
                DebugUtils.Log.d(myTag,
                        "GetPhotoAyncTask/NextImageSize() : ImageSize_s");
                mImageSize = FlickrImageSize.ImageSize_error;
                break;

            // The square and thumbnail tiers form their own chain, q to t to sq, and never join
            // the l-to-s chain.
            case ImageSize_q:
                DebugUtils.Log.d(myTag,
                        "GetPhotoAyncTask/NextImageSize() : ImageSize_q");
                mImageSize = FlickrImageSize.ImageSize_t;
                if (ps[8].getPhotoFileUrl().length() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                } else if (ps[8].getPhotoSize().getWidth() == 0
                        && ps[8].getPhotoSize().getHeight() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                }
                break;

            case ImageSize_t:
                DebugUtils.Log.d(myTag,
                        "GetPhotoAyncTask/NextImageSize() : ImageSize_t");
                mImageSize = FlickrImageSize.ImageSize_sq;
                if (ps[9].getPhotoFileUrl().length() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                } else if (ps[9].getPhotoSize().getWidth() == 0
                        && ps[9].getPhotoSize().getHeight() == 0) {
                    mImageSize = NextImageSize(ps, mImageSize);
                }
                break;

            case ImageSize_sq:
                DebugUtils.Log.d(myTag,
                        "GetPhotoAyncTask/NextImageSize() : ImageSize_sq");
                mImageSize = FlickrImageSize.ImageSize_error;
                break;

            // Reached for o and for error, so nothing falls back from the original size.
            default:
                DebugUtils.Log.d(myTag,
                        "GetPhotoAyncTask/NextImageSize() : ImageSize_error");
                mImageSize = FlickrImageSize.ImageSize_error;
                break;
        }

        return mImageSize;
    }

    /**
     * Maps a URL's file suffix to a tier. The order of tests matters because every specific suffix
     * also ends with ".jpg". Note the mappings: "_s" maps to sq, "_m" to s, "_b" to l, and a bare
     * ".jpg" to m.
     */
    public FlickrImageSize CheckDefaultImageSize(String strPhotoFileUrl) {
        DebugUtils.Log
                .d(myTag,
                        "GetPhotoAyncTask/CheckDefaultImageSize() : strPhotoFileUrl="
                                + strPhotoFileUrl);
        FlickrImageSize size;
        if (strPhotoFileUrl.endsWith("_s.jpg")) {
            DebugUtils.Log.d(myTag,
                    "GetPhotoAyncTask/CheckDefaultImageSize() : _s.jpg");
            size = FlickrImageSize.ImageSize_sq;
        } else if (strPhotoFileUrl.endsWith("_t.jpg")) {
            DebugUtils.Log.d(myTag,
                    "GetPhotoAyncTask/CheckDefaultImageSize() : _t.jpg");
            size = FlickrImageSize.ImageSize_t;
        } else if (strPhotoFileUrl.endsWith("_q.jpg")) {
            DebugUtils.Log.d(myTag,
                    "GetPhotoAyncTask/CheckDefaultImageSize() : _q.jpg");
            size = FlickrImageSize.ImageSize_q;
        } else if (strPhotoFileUrl.endsWith("_m.jpg")) {
            DebugUtils.Log.d(myTag,
                    "GetPhotoAyncTask/CheckDefaultImageSize() : _m.jpg");
            size = FlickrImageSize.ImageSize_s;
        } else if (strPhotoFileUrl.endsWith("_n.jpg")) {
            DebugUtils.Log.d(myTag,
                    "GetPhotoAyncTask/CheckDefaultImageSize() : _n.jpg");
            size = FlickrImageSize.ImageSize_n;
        } else if (strPhotoFileUrl.endsWith("_z.jpg")) {
            DebugUtils.Log.d(myTag,
                    "GetPhotoAyncTask/CheckDefaultImageSize() : _z.jpg");
            size = FlickrImageSize.ImageSize_z;
        } else if (strPhotoFileUrl.endsWith("_c.jpg")) {
            DebugUtils.Log.d(myTag,
                    "GetPhotoAyncTask/CheckDefaultImageSize() : _c.jpg");
            size = FlickrImageSize.ImageSize_c;
        } else if (strPhotoFileUrl.endsWith("_b.jpg")) {
            DebugUtils.Log.d(myTag,
                    "GetPhotoAyncTask/CheckDefaultImageSize() : _b.jpg");
            size = FlickrImageSize.ImageSize_l;
        } else if (strPhotoFileUrl.endsWith("_o.jpg")) {
            DebugUtils.Log.d(myTag,
                    "GetPhotoAyncTask/CheckDefaultImageSize() : _o.jpg");
            size = FlickrImageSize.ImageSize_o;
        } else if (strPhotoFileUrl.endsWith(".jpg")) {
            DebugUtils.Log.d(myTag,
                    "GetPhotoAyncTask/CheckDefaultImageSize() : .jpg");
            size = FlickrImageSize.ImageSize_m;
        } else {
            DebugUtils.Log.d(myTag,
                    "GetPhotoAyncTask/CheckDefaultImageSize() : error!");
            size = FlickrImageSize.ImageSize_error;
        }
        return size;
    }

    /**
     * Maps a tier to its PhotoSpec entry using the ordinal-minus-one layout; error yields the
     * empty string.
     */
    private String getImageFileUrl(PhotoSpec[] ps, FlickrImageSize imgSize) {
        String imgFileUrl;
        switch (imgSize) {
            case ImageSize_o:
                imgFileUrl = ps[0].getPhotoFileUrl();
                break;

            case ImageSize_l:
                imgFileUrl = ps[1].getPhotoFileUrl();
                break;

            case ImageSize_c:
                imgFileUrl = ps[2].getPhotoFileUrl();
                break;

            case ImageSize_z:
                imgFileUrl = ps[3].getPhotoFileUrl();
                break;

            case ImageSize_m:
                imgFileUrl = ps[4].getPhotoFileUrl();
                break;

            case ImageSize_n:
                imgFileUrl = ps[5].getPhotoFileUrl();
                break;

            case ImageSize_s:
                imgFileUrl = ps[6].getPhotoFileUrl();
                break;

            case ImageSize_q:
                imgFileUrl = ps[7].getPhotoFileUrl();
                break;

            case ImageSize_t:
                imgFileUrl = ps[8].getPhotoFileUrl();
                break;

            case ImageSize_sq:
                imgFileUrl = ps[9].getPhotoFileUrl();
                break;

            case ImageSize_error:
            default:
                imgFileUrl = CommonConstants.CONST_STR_EMPTYSTRING;
                break;
        }

        return imgFileUrl;
    }

    /**
     * Only the first command is used. It returns the decoded bitmap, or null when no URL is
     * usable, a download fails, or every remaining tier answers with a GIF.
     */
    @Override
    protected Bitmap doInBackground(DownloadCommand... dc) {
        Bitmap rc = null;
        mReady = false;

        // System.gc() is only a request; the VM may ignore it.
        System.gc();

        String strUrl;

        // Kept in a field because onPostExecute gets only the Bitmap, not the command.
        this.dc = dc[0];
        // the first size is chosen once; later passes try the next smaller size
        strUrl = SelectPhotoUrl(dc[0]);
        do {
            DebugUtils.StartDebugingThisMethod();
            DebugUtils.Log.d(myTag,
                    "GetPhotoAsyncTask/doInBackground() : strUrl=" + strUrl);
            DebugUtils.EndDebugingThisMethod();

            // An empty URL from SelectPhotoUrl or getImageFileUrl ends the loop with a null
            // result.
            if (strUrl == null) {
                DebugUtils.Log
                        .d(myTag,
                                "GetPhotoAsyncTask/doInBackground() : null PhotoFileUrl.");
                break;
            } else if (strUrl.length() <= 0) {
                break;
            }

            rc = doInBackground_getIamge(strUrl);

            if (rc != null)
                break;

            // mHeader is only assigned once a response header is read. After a request that fails
            // earlier, it still holds the previous pass's value, or null on a new task's first
            // pass.
            if (mHeader == null) {
                DebugUtils.Log
                        .d(myTag,
                                "GetPhotoAsyncTask/doInBackground() : The image can not be found.");
                break;
            } else if (mHeader.length() <= 0) {
                DebugUtils.Log
                        .d(myTag,
                                "GetPhotoAsyncTask/doInBackground() : The image can not be found.");
                break;
            } else if (mHeader.compareTo("image/gif") == 0) {
                DebugUtils.Log.d(myTag,
                        "GetPhotoAsyncTask/doInBackground() : The image is unavailable.");
                mImageSize = NextImageSize(dc[0].getPhotoSpec(), mImageSize);
                if (mImageSize == FlickrImageSize.ImageSize_error) {
                    break;
                } else {
                    DebugUtils.Log
                            .d(myTag,
                                    "GetPhotoAsyncTask/doInBackground() : Try the next image size of photo.");
                    // NextImageSize only returns a non-error tier whose URL it has checked is
                    // non-empty, so the next pass has something to fetch.
                    strUrl = getImageFileUrl(dc[0].getPhotoSpec(), mImageSize);
                }
            } else {
                DebugUtils.Log
                        .d(myTag,
                                "GetPhotoAsyncTask/doInBackground() : The image can not be found.");
                break;
            }
        } while (true);

        return rc;
    }

    /**
     * Fetches one URL, records its Content-Type in mHeader, and decodes the body. It returns null
     * on any failure or when the content is a GIF.
     */
    private Bitmap doInBackground_getIamge(String url) {
        DebugUtils.Log.d(myTag,
                "GetPhotoAsyncTask/doInBackground_getIamge() : url=" + url);

        Bitmap rc = null;
        // A new client is created for each attempt and shut down in the finally block, even when
        // the request fails.
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet(url);
            HttpResponse httpResponse = client.execute(request);
            final HttpEntity httpEntity = httpResponse.getEntity();

            Header hdr = httpResponse.getFirstHeader("Content-Type");
            // A response without Content-Type makes hdr null. The resulting NullPointerException
            // is caught by the generic handler below, and mHeader keeps its old value.
            mHeader = hdr.getValue();

            // The body is read whole, so the retry below can decode it again from its start.
            InputStream is = new ByteArrayInputStream(EntityUtils.toByteArray(httpEntity));

            try {
                // decodeStream returns null rather than throwing when the bytes are not a
                // decodable image.
                rc = BitmapFactory.decodeStream(is);
            } catch (OutOfMemoryError e) {
                DebugUtils.Log
                        .d(myTag,
                                "GetPhotoAsyncTask/doInBackground_getIamge() : OutOfMemoryError gotten. error on BitmapFactory.decodestream(). re-execute it.");

                DebugUtils.Log.e(
                        myTag,
                        "GetPhotoAsyncTask/doInBackground_getIamge() : message = "
                                + e.getMessage());
                e.printStackTrace();

                // The retry decodes at one eighth of each side. A 4000x3000 image becomes 500x375,
                // one sixty-fourth of the pixels.
                System.gc();
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inSampleSize = 8;
                // reset() returns to the start because a ByteArrayInputStream's mark defaults to
                // position 0. A second OutOfMemoryError escapes to the outer handler below.
                is.reset();
                rc = BitmapFactory.decodeStream(is, null, option);
            }

            DebugUtils.Log.d(myTag,
                    "GetPhotoAsyncTask/doInBackground_getIamge() : ContentType="
                            + mHeader);

            is.close();

            // The exact, case-sensitive comparison drops the decoded GIF; the caller then uses
            // mHeader to step to a smaller tier.
            if (mHeader.compareTo("image/gif") == 0) {
                DebugUtils.Log
                        .d(myTag,
                                "GetPhotoAsyncTask/doInBackground_getIamge() : the photo is unavailable.");
                rc = null;
            } else {
                DebugUtils.Log.d(myTag,
                        "GetPhotoAsyncTask/doInBackground_getIamge() : return a bitmap.");
            }
        } catch (OutOfMemoryError e) {
            // Reached when reading the body into memory or the subsampled retry runs out of
            // memory.
            DebugUtils.Log
                    .d(myTag,
                            "GetPhotoAsyncTask/doInBackground_getIamge() : OutOfMemoryError gotten. return null.");

            DebugUtils.Log.e(
                    myTag,
                    "GetPhotoAsyncTask/doInBackground_getIamge() : message = "
                            + e.getMessage());
            e.printStackTrace();

            System.gc();

            rc = null;
        } catch (UnsupportedEncodingException e) {
            // This handler and the ClientProtocolException handler must come before the
            // IOException handler, since both are its subclasses.
            DebugUtils.Log
                    .d(myTag,
                            "GetPhotoAsyncTask/doInBackground_getIamge() : UnsupportedEncodingException gotten. return null.");

            DebugUtils.Log.e(
                    myTag,
                    "GetPhotoAsyncTask/doInBackground_getIamge() : message = "
                            + e.getMessage());
            e.printStackTrace();
            rc = null;
        } catch (ClientProtocolException e) {
            DebugUtils.Log
                    .d(myTag,
                            "GetPhotoAsyncTask/doInBackground_getIamge() : ClientProtocolException gotten. return null.");

            DebugUtils.Log.e(
                    myTag,
                    "GetPhotoAsyncTask/doInBackground_getIamge() : message = "
                            + e.getMessage());
            e.printStackTrace();
            rc = null;
        } catch (IOException e) {
            DebugUtils.Log
                    .d(myTag,
                            "GetPhotoAsyncTask/doInBackground_getIamge() : IOException gotten. return null.");

            DebugUtils.Log.e(
                    myTag,
                    "GetPhotoAsyncTask/doInBackground_getIamge() : message = "
                            + e.getMessage());
            System.gc();
            e.printStackTrace();
            rc = null;
        } catch (Exception e) {
            // Catches the remaining runtime failures, such as the missing-header
            // NullPointerException or an invalid URL rejected by HttpGet.
            DebugUtils.Log
                    .d(myTag,
                            "GetPhotoAsyncTask/doInBackground_getIamge() : Exception gotten. return null.");

            DebugUtils.Log.e(
                    myTag,
                    "GetPhotoAsyncTask/doInBackground_getIamge() : message = "
                            + e.getMessage());
            e.printStackTrace();
            rc = null;
        } finally {
            // Shutting down the manager releases the connection whether the body was consumed or
            // not.
            client.getConnectionManager().shutdown();
        }
        return rc;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    /**
     * Runs on the UI thread after doInBackground. It sets mResult and mReady, notifies the
     * listener, and only then sets mFinished.
     */
    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (result == null) {
            mResult = null;
            mReady = false;
        } else {
            if (mHeader.compareTo("image/gif") == 0) {
                mResult = null;
                mReady = false;
            } else {
                mResult = result;
                mReady = true;
            }
        }

        // The listener receives the raw result, including null, whether or not mReady ended up
        // true.
        if (dc.getListener() != null) {
            dc.getListener().onComplete(result);
        }

        mFinished = true;
    }

    /**
     * Content-Type of the last response read, or null if no header was read.
     */
    public String getHeaderValue() {
        return mHeader;
    }

    public Integer getPhotoIndex() {
        return mPhotoIndex;
    }

    /**
     * Lets callers poll for completion instead of registering a listener.
     */
    public Boolean isFinished() {
        return mFinished;
    }

    /**
     * Logs on every call, so frequent polling fills the log.
     */
    public Boolean isReady() {
        if (mReady) {
            DebugUtils.Log
                    .d(myTag,
                            "GetPhotoAsyncTask/isReady() : taskGetPhoto is ready.");
        } else {
            DebugUtils.Log.d(myTag,
                    "GetPhotoAsyncTask/isReady() : taskGetPhoto is not ready.");
        }
        return mReady;
    }

    /**
     * Null until a successful onPostExecute, and again after freeBitmap.
     */
    public Bitmap GetResult() {
        return mResult;
    }

    /**
     * Requires a non-null mResult, meaning isReady() was true and this is the first call since
     * then. recycle() also makes the bitmap unusable for the listener, which received the same
     * object.
     */
    public void freeBitmap() {
        mResult.recycle();
        mResult = null;
    }
}
