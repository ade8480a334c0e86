package com.VELNOTO.libflickrimagesprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.VELNOTO.TestAppConfig;
import com.VELNOTO.Wait;
import com.VELNOTO.libLWPCommon.DrawSpecs;
import com.VELNOTO.libLWPCommon.Options;
import com.VELNOTO.libLWPCommon.PhotoSize;

import flickrstandin.FlickrStandIn;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlickrProviderTest {
	/**
	 * The paging test only checks that the new sort spec is one of these.
	 */
	private static final List<String> SORTS = Arrays.asList("date-posted-desc", "date-posted-asc", "date-taken-asc",
			"date-taken-desc", "interestingness-desc", "interestingness-asc", "relevance");
	private static FlickrStandIn flickr;
	private TestAppConfig appConfig;
	private Options options;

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
		appConfig = new TestAppConfig(RuntimeEnvironment.getApplication());
		// A fresh Options per test, whose sort spec and page number some tests change before
		// calling provider().
		options = new Options(appConfig);
	}

	private FlickrProvider provider() {
		// Construction already starts the info request: a provider built here is fetching before
		// merged or Wait is called.
		return new FlickrProvider(appConfig, options, new DrawSpecs(appConfig.getContext(), null));
	}

	/**
	 * Totals and records are read only after this, once the fetched info has been taken in.
	 */
	private static void merged(FlickrProvider p) {
		Wait.until(p::isPhotoInfoTaskReady);
		assertTrue(p.CheckPhotos());
	}

	private static FlickrPhoto photo(FlickrProvider p, int i) {
		// This moves the provider's current index, so a later NextPhoto steps on from i.
		p.setIndex(i);
		return p.getPhotoInfo();
	}

	private static String text(FlickrPhoto photo) {
		// Lower-cased so the term checks match whatever the case in title, description or tags.
		return (photo.getPhotoTitle() + " " + photo.getPhotoDescription() + " " + photo.getTags()).toLowerCase();
	}

	@Test
	public void searchFindsTheTermInTheStoredSortOrder() {
		// Set before construction so the first request uses this order; the views must then fall
		// strictly from each photo to the next.
		options.setFlickrSortSpec("interestingness-desc");
		FlickrProvider p = provider();
		assertEquals(1, options.getFlickrPageNo());
		merged(p);

		assertTrue(p.isPhotoInfoReady());
		assertEquals(7, p.getTotal());
		for (int i = 0; i < 7; i++) {
			assertTrue(text(photo(p, i)).contains("sunset"));
			if (i > 0) {
				assertTrue(Long.parseLong(photo(p, i - 1).getViews()) > Long.parseLong(photo(p, i).getViews()));
			}
		}
	}

	@Test
	public void exclusionStringLeavesOutItsWord() {
		// With " -beach" as the exclusion string, one of the 7 sunset photos is dropped, leaving
		// 6, none of which mentions beach.
		appConfig.exclusion = " -beach";
		FlickrProvider p = provider();
		merged(p);

		assertEquals(6, p.getTotal());
		for (int i = 0; i < 6; i++) {
			assertFalse(text(photo(p, i)).contains("beach"));
		}
	}

	@Test
	public void pastTheLastPageBackToPageOneWithNewSortAndRunningIndices() {
		options.setFlickrSortSpec("none");
		FlickrProvider p = provider();
		merged(p);

		// The 7 sunset results are used up, so the next set goes back to page 1 with a sort from
		// SORTS. The 7 new records are appended, giving a total of 14, and their indices run on
		// from 7 to 13 instead of restarting at 0.
		p.getAnotherSetOfPhotos();
		assertEquals(1, options.getFlickrPageNo());
		assertTrue(SORTS.contains(options.getFlickrSortSpec()));
		merged(p);
		assertEquals(14, p.getTotal());
		for (int i = 0; i < 14; i++) {
			assertEquals(i, photo(p, i).getPhotoIndex());
		}

		// A new provider continues after the stored page; Flickr answers page 1 past the last.
		options.setFlickrPageNo(4);
		FlickrProvider next = provider();
		// Construction stores page 4 + 1 = 5 before the request goes out; once merged, the
		// answered page 1 replaces it.
		assertEquals(5, options.getFlickrPageNo());
		merged(next);
		assertEquals(1, options.getFlickrPageNo());
	}

	@Test
	public void interestingnessListIsAddedMostViewedFirst() {
		FlickrProvider p = provider();
		merged(p);

		// 12 interestingness records follow the 7 search results, most viewed first: index 7 holds
		// the most viewed and 18 the least. A second call, with true, appends another 12, giving
		// 31.
		p.getInterestingPhotos(false);
		merged(p);
		assertEquals(7 + 12, p.getTotal());
		assertEquals("City skyline", photo(p, 7).getPhotoTitle());
		assertEquals("Kite string", photo(p, 18).getPhotoTitle());

		p.getInterestingPhotos(true);
		merged(p);
		assertEquals(7 + 12 + 12, p.getTotal());
	}

	@Test
	public void rejectedKeyMakesNoPhotosReadyAndTheProviderAsksAgain() throws Exception {
		FlickrStandIn keyed = FlickrStandIn.start(0, "another-key");
		try {
			FlickrProvider.FlickrRestUrl = keyed.getRestUrl();
			FlickrProvider p = provider();
			// At least 3 requests show that the provider keeps asking after each failure, while
			// CheckPhotos stays false throughout.
			Wait.until(() -> !p.CheckPhotos() && keyed.getRequestCount() >= 3);
			assertFalse(p.isPhotoInfoTaskReady());
			assertFalse(p.isPhotoInfoReady());
		} finally {
			keyed.stop();
		}
	}

	/**
	 * Runs one PhotoInfoAsyncTask straight on a URL and idles the main looper until the task is
	 * FINISHED, so its onPostExecute has run.
	 */
	private static PhotoInfoAsyncTask answer(String url) {
		PhotoInfoAsyncTask task = new PhotoInfoAsyncTask();
		task.execute(url);
		Wait.until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		return task;
	}

	@Test
	public void answersParsedOkFailOrMalformed() {
		String rest = flickr.getRestUrl() + "?api_key=k&format=json&method=";
		// 7 results at 3 per page give ceil(7/3) = 3 pages. Indices count from 0 within the
		// answered page, so the third photo of page 2 has index 2.
		PhotoInfoAsyncTask ok = answer(rest + "flickr.photos.search&text=sunset&per_page=3&page=2");
		assertTrue(ok.isReady());
		FlickrPhotos photos = ok.GetResult();
		assertEquals(Integer.valueOf(2), photos.getPage());
		assertEquals(Integer.valueOf(3), photos.getPages());
		assertEquals(Integer.valueOf(7), photos.getAvailables());
		assertEquals(3, photos.getPhotos().length);
		assertEquals(2, photos.getPhotos()[2].getPhotoIndex());
		assertEquals(Integer.valueOf(0), photos.getStat().getErrorCode());

		// An unknown method comes back with stat "fail", code 112 and a message, with no photos,
		// and the task is not ready.
		PhotoInfoAsyncTask fail = answer(rest + "flickr.photos.nothing");
		assertFalse(fail.isReady());
		assertEquals("fail", fail.GetResult().getStat().getStat());
		assertEquals(Integer.valueOf(112), fail.GetResult().getStat().getErrorCode());
		assertEquals("Method \"flickr.photos.nothing\" not found", fail.GetResult().getStat().getErrorMsg());
		assertNull(fail.GetResult().getPhotos());

		// A path that is not the REST endpoint gives an answer the task cannot use: it finishes,
		// but isReady is false and the result is null.
		PhotoInfoAsyncTask malformed = answer("http://127.0.0.1:" + flickr.getPort() + "/nothing");
		assertTrue(malformed.isFinished());
		assertFalse(malformed.isReady());
		assertNull(malformed.GetResult());
	}

	/**
	 * Waiting for each download lets every step in the loops below start with the previous photo
	 * already in.
	 */
	private static void downloaded(FlickrProvider p) {
		Wait.until(p::isPhotoReady);
	}

	@Test
	public void sequentialWrapsBothWaysAndTurnsWithTheDirection() {
		FlickrProvider p = provider();
		merged(p);
		// Forward steps start at 0 and wrap from 6, the last of 7, back to 0.
		for (int expected : new int[] { 0, 1, 2, 3, 4, 5, 6, 0 }) {
			p.NextPhoto(Options.DisplayOrder.CONST_DisplayOrder_Sequential, 300, 400);
			assertEquals(expected, p.getIndex());
			downloaded(p);
		}

		// Reversing the direction raises the first-changed flag. The next step wraps back from 0
		// to 6, and AdjustIndexWhenFirstChanged then moves two further, from 6 to 4.
		p.setForewardFlag(false);
		assertTrue(p.getFirstChangedFlag());
		p.NextPhoto(Options.DisplayOrder.CONST_DisplayOrder_Sequential, 300, 400);
		assertEquals(6, p.getIndex());
		p.AdjustIndexWhenFirstChanged();
		assertEquals(4, p.getIndex());
		// Setting the direction it already has does not raise the flag again.
		p.setFirstChangedFlag(false);
		p.setForewardFlag(false);
		assertFalse(p.getFirstChangedFlag());

		// Once the shown photo is freed, the next call still moves on from it.
		downloaded(p);
		p.freemem();
		p.NextPhoto(Options.DisplayOrder.CONST_DisplayOrder_Sequential, 300, 400);
		// Backward from 4 by one gives 3.
		assertEquals(3, p.getIndex());
	}

	@Test
	public void randomPicksStayInRangeAndFetchMoreOnceAllWereShown() {
		FlickrProvider p = provider();
		merged(p);
		// 8 random picks among 7 photos: once all have been shown the provider fetches another
		// set, and the second merged sees the total at 14.
		for (int n = 0; n < 8; n++) {
			p.NextPhoto(Options.DisplayOrder.CONST_DisplayOrder_Random, 300, 400);
			assertTrue(p.getIndex() >= 0 && p.getIndex() < 7);
			downloaded(p);
		}
		merged(p);
		assertEquals(14, p.getTotal());
	}

	@Test
	public void downloadSizeFromTheScreenSteppingDownPastTheGif() {
		FlickrProvider p = provider();
		merged(p);
		final Bitmap[] got = new Bitmap[1];

		// "Sunset from the ridge", 480x640: a 400 pixel screen takes the 500 size.
		p.RetrievePhoto(0, 400, 300, bmp -> got[0] = bmp);
		downloaded(p);
		// The 480x640 photo at a height of 500 has a width of 480 * 500 / 640 = 375.
		assertEquals(375, got[0].getWidth());
		assertEquals(500, got[0].getHeight());
		assertEquals(500, p.GetPhoto().getHeight());

		// An 800 pixel screen takes the 800 size, which this photo lacks: the host answers the
		// "unavailable" GIF and the download steps down to 640.
		FlickrPhoto ridge = photo(p, 0);
		// Giving the record an 800-size URL and a 600x800 size makes the provider choose it for
		// the 800 pixel screen.
		ridge.setPhotoFileUrl_c(ridge.getPhotoFileUrl_z().replace("_z.jpg", "_c.jpg"));
		ridge.setPhotoSize_c(new PhotoSize(600, 800));
		p.RetrievePhoto(0, 480, 800, bmp -> got[0] = bmp);
		downloaded(p);
		assertEquals(640, got[0].getHeight());

		// freemem releases the downloaded bitmap, so isPhotoReady turns false.
		p.freemem();
		assertFalse(p.isPhotoReady());
	}

	@Test
	public void photoRecordLinks() {
		FlickrProvider p = provider();
		merged(p);
		FlickrPhoto ridge = photo(p, 0);
		// The shared start of the file URLs: farm 1, the record's server, the id 49871504226 and
		// the secret. The suffixes _s and _b end the thumbnail and the default file URL.
		String file = "https://farm1.staticflickr.com/" + ridge.getServer() + "/49871504226_" + ridge.getSecret();

		assertEquals(file + "_s.jpg", ridge.getThumbnail());
		assertEquals(file + "_b.jpg", ridge.getPhotoFileUrl());
		// The owner page and the photo page are built from the owner id and the photo id.
		assertEquals("https://www.flickr.com/people/12037949@N03/", ridge.getOwnerSite());
		assertEquals("https://www.flickr.com/photos/12037949@N03/49871504226", ridge.getPhotoUrl());
	}
}
