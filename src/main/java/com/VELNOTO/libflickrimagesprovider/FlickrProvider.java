/*
 * Feeds a slideshow with photos from the Flickr REST API. It builds a search or interestingness
 * query URL, runs it on a PhotoInfoAsyncTask, and, when polled, merges the returned photos into
 * one growing array before downloading a chosen photo on a GetPhotoAsyncTask. Control runs
 * NextPhoto, then CheckPhotos, then CheckPhotoInfoTask; a failed or empty result calls
 * getAnotherSetOfPhotos, which sends a new request. The search page number and sort order are kept
 * in Options, so paging carries over from one provider instance to the next. getNextIndex,
 * getTotal, getPhotoInfo and RetrievePhoto read the photo array without null checks, so they need
 * CheckPhotos to have merged a set first.
 */
package com.VELNOTO.libflickrimagesprovider;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.VELNOTO.libLWPCommon.AbstractAppConfig;
import com.VELNOTO.libLWPCommon.CommonConstants;
import com.VELNOTO.libLWPCommon.Commons;
import com.VELNOTO.libLWPCommon.DebugUtils;
import com.VELNOTO.libLWPCommon.DrawSpecs;
import com.VELNOTO.libLWPCommon.Options;
import com.VELNOTO.libLWPCommon.PhotoSize;
import com.VELNOTO.libLWPCommon.RandomNumber;
import com.VELNOTO.libLWPCommon.baseprovider;

import java.util.ArrayList;
import java.util.Calendar;

public class FlickrProvider extends baseprovider {

	public static String myTag = "SlideShow";

	/**
	 * The Flickr REST address the requests go to; set it before a provider is created.
	 */
	public static String FlickrRestUrl = "https://api.flickr.com/services/rest/";

	/**
	 * Prefetch threshold: in sequential, forward, continuous mode the next page is requested once
	 * no more than this many loaded photos remain ahead of the current index.
	 */
	private static int PhotoNoToStartPhotoInfoAsyncTask = 10;
	private String FlickrAPIKey = "YOUR_FLICKR_API_KEY";
	/**
	 * Query fragment appended right after the method parameter in every request URL; it is built
	 * from FlickrAPIKey when the instance is initialized.
	 */
	private String APIKey = "&api_key=" + FlickrAPIKey;
	/**
	 * URL-encoded list of extras, using %2C+ as the separator, so that each photo in the result
	 * carries the url_* links and sizes that RetrievePhoto reads for its ten size variants.
	 */
	private String extra = "&extras=description%2C+license%2C+date_upload%2C+date_taken%2C+owner_name%2C+"
			+ "icon_server%2C+original_format%2C+last_update%2C+geo%2C+tags%2C+machine_tags%2C+"
			+ "o_dims%2C+views%2C+media%2C+path_alias%2C+url_sq%2C+url_t%2C+url_s%2C+url_q%2C+"
			+ "url_m%2C+url_n%2C+url_z%2C+url_c%2C+url_l%2C+url_o";

	/**
	 * Built from the static FlickrRestUrl when the instance is initialized, so reassigning
	 * FlickrRestUrl later does not change existing providers.
	 */
	private String SearchPhotosBaseUrl = FlickrRestUrl + "?method=flickr.photos.search";

	private String GetInterestingListBaseUrl = FlickrRestUrl + "?method=flickr.interestingness.getList";

	private String MediaStr = "&media=photos";
	/**
	 * Requests 100 photos per page, so each successful merge in CheckPhotos adds about one page of
	 * this size.
	 */
	private String PerpageStr = "&per_page=100";
	private String ReturnedFormatStr = "&format=json";

	/**
	 * Direction used by NextPhotoIndex and AdjustIndexWhenFirstChanged; setForewardFlag raises
	 * mFirstChanged when this value flips.
	 */
	private boolean mForeward = true;
	private boolean mFirstChanged = false;

	private boolean mContinuous = true;

	/**
	 * Capability flags returned by the has* getters; nothing in this class reassigns them.
	 */
	private boolean mhasSize = true;
	private boolean mhasLocation = true;
	private boolean mhasDateTaken = true;
	private boolean mhasDatePublished = false;
	private boolean mhasDescription = true;
	private boolean mhasTitle = true;
	private boolean mhasAuthor = true;
	private boolean mhasAuthorSite = true;
	private boolean mhasThumbnail = true;
	private boolean mhasRefSite = true;

	/**
	 * The first flag is only stored and returned here; the second becomes true when CheckPhotos
	 * merges a set and is cleared by getAnotherSetOfPhotos.
	 */
	private boolean mfgNeedMorePhotoInfo = true;
	private boolean mfgPhotoInfoReady = false;

	private AbstractAppConfig appConfig = null;
	private Options options = null;
	private DrawSpecs ds = null;

	private PhotoInfoAsyncTask taskPhotoInfo = null;
	private GetPhotoAsyncTask taskGetPhoto = null;

	/**
	 * mPageNo is the page last requested; mTotalPages is the page count from the last merged
	 * result and stays 0 until the first merge, which SearchPhotos reads as first retrieval.
	 */
	private Integer mPageNo = 1;
	private Integer mTotalPages = 0;

	private FlickrPhotos photos = null;
	/**
	 * -1 means no photo has been chosen yet. RandomPhotosCnt counts random picks since the last
	 * merge and is reset to -1 by CheckPhotos.
	 */
	private int iNextPhoto = -1;
	private int RandomPhotosCnt = -1;

	/**
	 * No code in this class reassigns it, so the constructor and getAnotherSetOfPhotos both go
	 * through SearchPhotos.
	 */
	private PhotoSource psrc = PhotoSource.SearchPhotos;

	public FlickrProvider(AbstractAppConfig appConfig, Options options, DrawSpecs ds) {

		this.appConfig = appConfig;
		this.options = options;
		this.ds = ds;

		DebugUtils.Log.d(CommonConstants.myTag, "FlickrProvider() : initialized.");

		// The first request goes out from the constructor with fgNextRetrieve false; because
		// mTotalPages is still 0, SearchPhotos moves one page past the stored one.
		switch (this.psrc) {
		case InterestingPhotos:
			this.getInterestingPhotos(false);
			break;
		case SearchPhotos:
			this.SearchPhotos(false);
			break;
		default:
			break;
		}

	}

	@Override
	public void getAnotherSetOfPhotos() {

		// Clears the ready flag and drops both task references. SendRequest then replaces
		// taskPhotoInfo straight away, but taskGetPhoto stays null, so isPhotoReady reports false
		// until the next RetrievePhoto. The merged photo array is kept, and the next result is
		// appended to it.
		this.taskPhotoInfo = null;
		this.taskGetPhoto = null;
		this.mfgPhotoInfoReady = false;

		switch (this.psrc) {
		case InterestingPhotos:
			this.getInterestingPhotos(false);
			break;
		case SearchPhotos:
			// Search asks for the following page, whereas the interestingness path requests
			// today's list again.
			this.SearchPhotos(true);
			break;
		default:
			break;
		}

	}

	@Override
	public Boolean isPhotoInfoReady() {
		return this.mfgPhotoInfoReady;
	}

	@Override
	public Boolean isPhotoInfoTaskReady() {
		// With no task the answer is false rather than an exception.
		if (this.taskPhotoInfo == null) {
			return false;
		} else {
			return this.taskPhotoInfo.isReady();
		}
	}

	@Override
	public Boolean isPhotoReady() {
		if (this.taskGetPhoto == null) {
			return false;
		} else {
			return this.taskGetPhoto.isReady();
		}
	}

	@Override
	public boolean getNeedMorePhotoInfoFlag() {
		return this.mfgNeedMorePhotoInfo;
	}

	@Override
	public void setNeedMorePhotoInfoFlag(boolean value) {
		this.mfgNeedMorePhotoInfo = value;
	}

	@Override
	public Boolean IsContinuous() {
		return this.mContinuous;
	}

	@Override
	public Boolean hasSize() {
		return this.mhasSize;
	}

	@Override
	public Boolean hasLocation() {
		return this.mhasLocation;
	}

	@Override
	public Boolean hasDateTaken() {
		return this.mhasDateTaken;
	}

	@Override
	public Boolean hasDatePublished() {
		return this.mhasDatePublished;
	}

	@Override
	public Boolean hasDescription() {
		return this.mhasDescription;
	}

	@Override
	public Boolean hasTitle() {
		return this.mhasTitle;
	}

	@Override
	public Boolean hasAuthor() {
		return this.mhasAuthor;
	}

	@Override
	public Boolean hasAuthorSite() {
		return this.mhasAuthorSite;
	}

	@Override
	public Boolean hasThumbnail() {
		return this.mhasThumbnail;
	}

	@Override
	public Boolean hasRefSite() {
		return this.mhasRefSite;
	}

	/**
	 * Computes the neighbour index without storing it. Forward wraps with modulo, e.g. 99 with 100
	 * photos gives 0; backward wraps below zero to the last index, e.g. 0 gives 99. The forward
	 * branch divides by photos_cnt, so the count must be positive.
	 */
	private int NextPhotoIndex(int iNextPhoto, int photos_cnt) {
		int i;
		if (this.mForeward) {
			DebugUtils.Log.d(CommonConstants.myTag, "getNextIndex() : Foreward : iNextPhoto(before) = " + iNextPhoto);
			i = iNextPhoto + 1;
			i = i % photos_cnt;
			DebugUtils.Log.d(CommonConstants.myTag, "getNextIndex() : Foreward : iNextPhoto(after) = " + i);
		} else {
			DebugUtils.Log.d(CommonConstants.myTag, "getNextIndex() : Backward : iNextPhoto(before) = " + iNextPhoto);
			i = iNextPhoto - 1;
			if (i < 0) {
				i = photos_cnt - 1;
			}
			DebugUtils.Log.d(CommonConstants.myTag, "getNextIndex() : Backward : iNextPhoto(after) = " + i);
		}

		return i;
	}

	@Override
	public void AdjustIndexWhenFirstChanged() {
		if (this.mForeward) {
			DebugUtils.Log.d(CommonConstants.myTag, "getNextIndex() : Foreward : iNextPhoto(before) = " + this.iNextPhoto);
			this.iNextPhoto = this.iNextPhoto + 2;
			this.iNextPhoto = this.iNextPhoto % this.photos.getPhotos().length;
			DebugUtils.Log.d(CommonConstants.myTag, "getNextIndex() : Foreward : iNextPhoto(after) = " + this.iNextPhoto);
		} else {
			DebugUtils.Log.d(CommonConstants.myTag, "getNextIndex() : Backward : iNextPhoto(before) = " + this.iNextPhoto);
			this.iNextPhoto = this.iNextPhoto - 2;
			if (this.iNextPhoto < 0) {
				this.iNextPhoto = this.photos.getPhotos().length + this.iNextPhoto;
			}
			DebugUtils.Log.d(CommonConstants.myTag, "getNextIndex() : Backward : iNextPhoto(after) = " + this.iNextPhoto);
		}
	}

	@Override
	public int getNextIndex() {
		// Reports the index NextPhoto would step to without changing iNextPhoto.
		return NextPhotoIndex(this.iNextPhoto, this.photos.getPhotos().length);
	}

	@Override
	public int getIndex() {
		return this.iNextPhoto;
	}

	@Override
	public void setIndex(int idx) {
		this.iNextPhoto = idx;
	}

	@Override
	public int getTotal() {
		return this.photos.getPhotos().length;
	}

	@Override
	public boolean getForewardFlag() {
		return this.mForeward;
	}

	@Override
	public void setForewardFlag(boolean value) {
		// Raises the flag only on an actual change; setting the same value leaves it as it was,
		// and only setFirstChangedFlag clears it.
		if (this.mForeward != value) {
			this.mFirstChanged = true;
		}
		this.mForeward = value;
	}

	@Override
	public boolean getFirstChangedFlag() {
		return this.mFirstChanged;
	}

	@Override
	public void setFirstChangedFlag(boolean value) {
		this.mFirstChanged = value;
	}

	/**
	 * Pads single-digit values to two characters, e.g. 7 becomes "07" while 12 stays "12", for the
	 * yyyy-MM-dd date parameter.
	 */
	private String NormalizeDigit(Integer d) {

		String mmstr = d.toString();
		if (mmstr.length() == 1) {
			mmstr = "0" + mmstr;
		}

		return mmstr;
	}

	/**
	 * Builds the interestingness request for the current date, or the day before when fgLastDate
	 * is true; Calendar.add carries the day change into the month and year. Returns the 0 or 1
	 * code from SendRequest.
	 */
	public int getInterestingPhotos(Boolean fgLastDate) {
		Calendar rightNow = Calendar.getInstance();
		rightNow.setLenient(true);
		if (fgLastDate) {
			rightNow.add(Calendar.DAY_OF_MONTH, -1);
		}

		// Calendar.MONTH is zero-based, so index 0 becomes "01".
		String mmstr = NormalizeDigit(rightNow.get(Calendar.MONTH) + 1);
		String ddstr = NormalizeDigit(rightNow.get(Calendar.DAY_OF_MONTH));
		String today = rightNow.get(Calendar.YEAR) + "-" + mmstr + "-" + ddstr;

		String DateStr = "&date=" + today;

		// This request carries no page, sort or media parameters, unlike the search URL.
		String url = GetInterestingListBaseUrl + this.APIKey + DateStr + this.extra + this.PerpageStr
				+ this.ReturnedFormatStr;

		return SendRequest(url);
	}

	public int SearchPhotos(boolean fgNextRetrieve) {

		// Paging starts from the page number stored in Options, not from the in-memory mPageNo.
		this.mPageNo = this.options.getFlickrPageNo();

		DebugUtils.StartDebugingThisMethod();
		DebugUtils.Log.d(myTag, "SearchPhotos() : fgNextRetrieve=" + fgNextRetrieve);
		DebugUtils.Log.d(myTag, "SearchPhotos() : mPageNo=" + mPageNo);
		DebugUtils.Log.d(myTag, "SearchPhotos() : mTotalPages=" + mTotalPages);
		DebugUtils.EndDebugingThisMethod();

		String strSortSpec = this.options.getFlickrSortSpec();
		// Follow-up fetch: step one page forward. Past the last known page, restart at page 1 and
		// pick and store a new random sort order, so the restart brings a different ordering.
		if (fgNextRetrieve) {
			// more than one page is retrieved from flickr
			this.mPageNo = this.mPageNo + 1;
			if (this.mPageNo > this.mTotalPages) {
				// the last page has been retrieved
				this.mPageNo = 1;

				this.options.setFlickrPageNo(1);
				strSortSpec = this.getSortOrder();
				this.options.setFlickrSortSpec(strSortSpec);
			}
		} else {
			// mTotalPages is 0 before the first merge, so the page count is unknown; the stored
			// page is stepped once and wrapped past 50, e.g. 50 becomes 51 and then 1.
			if (mTotalPages == 0) {
				// this is the first time to retrieve from Flickr
				this.mPageNo = this.mPageNo + 1;
				if (this.mPageNo > 50) {
					this.mPageNo = 1;
				}
			} else {
				// A known page count lower than the stored page means the saved position no longer
				// exists, so paging restarts at 1 with a new sort order.
				if (this.mPageNo > this.mTotalPages) {
					// the stored page is past the last page, start over
					this.mPageNo = 1;

					this.options.setFlickrPageNo(1);
					strSortSpec = this.getSortOrder();
					this.options.setFlickrSortSpec(strSortSpec);
				}
			}
		}

		// Sort Order
		// date-posted-asc
		// date-posted-desc
		// date-taken-asc
		// date-taken-desc
		// interestingness-desc
		// interestingness-asc
		// relevance
		String SortOrder = "&sort=" + strSortSpec;

		String SearchTerm = this.appConfig.getSearchTerm();
		String PrefixStr = this.appConfig.getExtraPrefixString();
		String InclusionStr = this.appConfig.getExtraInclusionString();
		String ExclusionStr = this.appConfig.getExtraExclusionString();

		// Prefix, term, inclusion and exclusion strings are joined with no separator. Only spaces
		// are then encoded, e.g. "red car" becomes "red%20car"; other characters are passed
		// through unchanged.
		String SearchOption = "&text=" + PrefixStr + SearchTerm + InclusionStr + ExclusionStr;

		// put %20
		SearchOption = SearchOption.replace(" ", "%20");

		// Invoking flickr.photos.search
		String WhichPage = "&page=" + this.mPageNo.toString();

		String url = SearchPhotosBaseUrl + this.APIKey + SearchOption + SortOrder + this.extra + MediaStr + PerpageStr
				+ WhichPage + ReturnedFormatStr;

		DebugUtils.StartDebugingThisMethod();
		// The API key fragment is removed from the logged URL.
		DebugUtils.Log.d(myTag, "SearchPhotos() : url=" + url.replace(this.APIKey, ""));
		DebugUtils.EndDebugingThisMethod();

		// The page is saved before the request runs, so the next call starts from it even if this
		// request fails.
		options.setFlickrPageNo(mPageNo);

		return SendRequest(url);
	}

	private String getSortOrder() {
		String s;
		// A value outside 0 to 6 falls to the default, the same as case 1.
		RandomNumber r = new RandomNumber(0, 7);
		switch (r.getInt()) {
		case 0:
			s = "date-posted-desc";
			break;
		case 1:
			s = "date-posted-asc";
			break;
		case 2:
			s = "date-taken-asc";
			break;
		case 3:
			s = "date-taken-desc";
			break;
		case 4:
			s = "interestingness-desc";
			break;
		case 5:
			s = "interestingness-asc";
			break;
		case 6:
			s = "relevance";
			break;
		default:
			s = "date-posted-asc";
		}

		return s;
	}

	/**
	 * Starts a new info task for each request and replaces the previous reference. Returns 0 when
	 * execute was called, or 1 if creating or starting the task threw; the result itself arrives
	 * later through the task.
	 */
	public int SendRequest(String url) {
		int ret = 0;

		try {
			taskPhotoInfo = new PhotoInfoAsyncTask();
			taskPhotoInfo.execute(url);

		} catch (Exception e) {

			e.printStackTrace();
			ret = 1;
		}

		return ret;
	}

	@Override
	public Boolean CheckPhotoInfoTask() {

		Boolean result;

		DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotoInfoTask() : entered.");
		DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotoInfoTask() : Is task PhotoInfo ready ?");
		// Check taskPhotoInfo has finished
		if (!taskPhotoInfo.isReady()) {

			DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotoInfoTask() : It is not ready.");

			// check taskPhotoInfo is really working
			DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotoInfoTask() : Has task PhotoInfo finished ?");
			if (taskPhotoInfo.isFinished()) {
				DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotoInfoTask() : It has finished.");
				// taskPhotoInfo has finished without retrieving any photo link
				DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotoInfoTask() : Re-invoke it.");
				// try NextSetOfPhotos again
				getAnotherSetOfPhotos();

				DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotoInfoTask() : exit.");
				result = false;
			} else {
				DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotoInfoTask() : It has not finished.");
				DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotoInfoTask() : exit.");
				result = false;
			}
		} else {
			DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotoInfoTask() : It is ready.");
			DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotoInfoTask() : exit.");
			result = true;
		}

		return result;
	}

	@Override
	public Boolean CheckPhotos() {
		Boolean result = false;

		FlickrPhoto[] photoArray;
		Integer iIndex;

		DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotos() : entered.");

		if (photos == null) {
			DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotos() : Photo set is empty.");
		} else if (photos.getPhotos().length == 0) {
			DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotos() : the length of Photo set is 0.");
		} else {
			DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotos() : Photo set is not empty.");
		}

		// check taskPhotoInfo has finished
		if (!this.CheckPhotoInfoTask()) {

			DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotos() : ended. Check PhotoInfoTask failed !!!");
			result = false;
		} else {

			// New photos do not need to be retrieved from Flickr server
			if (taskPhotoInfo.getRetrievedFlag()) {

				DebugUtils.Log.d(myTag,
						"FlickrProvider/CheckPhotos() : ended. The new photos has been retrieved before.");
				result = true;

			} else {
				// New photos do need to be retrieved from Flickr server

				if (taskPhotoInfo.GetResult() == null) {
					DebugUtils.Log.d(myTag,
							"FlickrProvider/CheckPhotos() : ended. There is no new photo been retrieved !!!");
					result = false;
				} else {

					// check the status of the infomation returned from Flickr
					FlickrStat stat = taskPhotoInfo.GetResult().getStat();
					int ErrCode = stat.getErrorCode();
					if ((ErrCode != 0) || (taskPhotoInfo.GetResult().getPhotos() == null)) {
						if (ErrCode == ErrorCode.EC_NOT_A_VALID_DATE_STIRNG.value) {
							this.getAnotherSetOfPhotos();
						} else {
							this.getAnotherSetOfPhotos();
						}

						DebugUtils.Log.d(myTag,
								"FlickrProvider/CheckPhotos() : ended. Flickr returned status failed !!!");
						result = false;
					} else {

						DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotos() : ended. Flickr returned status OK !!!");

						// check the content
						if (taskPhotoInfo.GetResult().getPhotos().length == 0) {

							this.getAnotherSetOfPhotos();

							result = false;
						} else {

							// new set of photos has been retrieved

							// Add the new set of photos to the previous
							// retrieved
							// photos
							ArrayList<FlickrPhoto> lstPhoto = new ArrayList<FlickrPhoto>();
							lstPhoto.clear();
							iIndex = -1;

							if (this.photos == null) {
								DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotos() : Photo set is empty.");
								this.photos = new FlickrPhotos();
							} else {
								DebugUtils.Log.d(myTag,
										"FlickrProvider/CheckPhotos() : Photo set is not empty. add new photos to the photo set.");
								// add previously retrieved photos to the first
								// of the
								// new list
								photoArray = this.photos.getPhotos();
								for (int i = 0; i < photoArray.length; i++) {
									iIndex = iIndex + 1;
									DebugUtils.Log.d(myTag,
											"FlickrProvider/CheckPhotos() : iIndex=" + iIndex.toString());
									photoArray[i].setPhotoIndex(iIndex);
									lstPhoto.add(photoArray[i]);
								}
							}

							photoArray = taskPhotoInfo.GetResult().getPhotos();
							for (int i = 0; i < photoArray.length; i++) {
								iIndex = iIndex + 1;
								DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotos() : iIndex=" + iIndex.toString());
								photoArray[i].setPhotoIndex(iIndex);
								lstPhoto.add(photoArray[i]);
							}

							FlickrPhoto[] p = new FlickrPhoto[lstPhoto.size()];
							lstPhoto.toArray(p);

							// Paging metadata is replaced by the newest result's values, and
							// mTotalPages takes the new page count that SearchPhotos uses to wrap.
							this.photos.setPhotos(p);
							this.photos.setAvailables(taskPhotoInfo.GetResult().getAvailables());
							this.photos.setPage(taskPhotoInfo.GetResult().getPage());
							this.photos.setPages(taskPhotoInfo.GetResult().getPages());
							this.photos.setPerpage(taskPhotoInfo.GetResult().getPerpage());
							this.photos.setStat(taskPhotoInfo.GetResult().getStat());

							this.mTotalPages = taskPhotoInfo.GetResult().getPages();

							DebugUtils.StartDebugingThisMethod();
							DebugUtils.Log.d(myTag,
									"FlickrProvider/CheckPhotos() : Available Photos =" + this.photos.getAvailables());
							DebugUtils.Log.d(myTag,
									"FlickrProvider/CheckPhotos() : Current page =" + this.photos.getPage());
							DebugUtils.Log.d(myTag,
									"FlickrProvider/CheckPhotos() : Total pages =" + this.photos.getPages());
							DebugUtils.Log.d(myTag,
									"FlickrProvider/CheckPhotos() : Photos per page =" + this.photos.getPerpage());
							DebugUtils.EndDebugingThisMethod();

							// When the server answered with page 1 for a higher requested page,
							// the stored page is reset to 1 to match what was returned.
							if (this.mPageNo > taskPhotoInfo.GetResult().getPage()) {

								if (taskPhotoInfo.GetResult().getPage() == 1) {

									// the result wrapped around to the first page
									this.options.setFlickrPageNo(1);
								}
							}

							// Marks this result as merged, restarts the random-pick count for the
							// larger set, and reports the info as ready.
							this.taskPhotoInfo.setRetrievedFlag(true);

							this.RandomPhotosCnt = -1;

							this.mfgPhotoInfoReady = true;

							DebugUtils.Log.d(myTag, "FlickrProvider/CheckPhotos() : exit.");

							result = true;
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	public void NextPhoto(Options.DisplayOrder doDo, int ScreenWidth, int ScreenHeight) {

		DebugUtils.Log.d(myTag, "FlickrProvider/NextPhoto() : >>> aaaaaa <<<");

		if (this.taskPhotoInfo.isReady()) {
			DebugUtils.Log.d(myTag, "FlickrProvider/NextPhoto() : >>> bbbbbb <<<");
			// Check continuousTask
			if (this.CheckPhotos()) {

				if ((iNextPhoto >= 0) && (taskGetPhoto != null)
						&& (taskGetPhoto.getStatus() != AsyncTask.Status.FINISHED)) {
					DebugUtils.Log.d(myTag,
							"FlickrProvider/NextPhoto() : taskGetPhoto.getStatus !=  Status.FINISHED. return!!!");
				} else if ((iNextPhoto >= 0) && (taskGetPhoto != null) && !taskGetPhoto.isFinished()) {
					DebugUtils.Log.d(myTag, "FlickrProvider/NextPhoto() : taskGetPhoto has not finished. return!!!");
				} else {

					if (taskGetPhoto != null) {

						if (taskGetPhoto.getHeaderValue() != null) {

							if (taskGetPhoto.getHeaderValue().compareTo("image/gif") == 0) {

								DebugUtils.Log.d(myTag, "FlickrProvider/NextPhoto() : gif found!!!");
							}
						}
					}

					DebugUtils.Log.d(myTag, "FlickrProvider/NextPhoto() : >>> cccccc <<<");

					// An empty set downloads nothing and resets the stored page to 1.
					int photos_cnt = this.photos.getPhotos().length;

					DebugUtils.Log.d(myTag, "FlickrProvider/NextPhoto() : photos_cnt = " + photos_cnt);
					if (photos_cnt == 0) {
						this.options.setFlickrPageNo(1);
					} else {

						if (doDo == Options.DisplayOrder.CONST_DisplayOrder_Sequential) {

							// The first sequential pick turns -1 into 0; later picks step with
							// NextPhotoIndex and wrap at either end.
							if (this.iNextPhoto == -1) {
								this.iNextPhoto = this.iNextPhoto + 1;
							} else {
								if (taskGetPhoto != null && taskGetPhoto.GetResult() == null) {

									DebugUtils.Log.d(myTag, "FlickrProvider/NextPhoto() : Something wrong.");
									this.iNextPhoto = NextPhotoIndex(this.iNextPhoto, photos_cnt);
								} else {
									this.iNextPhoto = NextPhotoIndex(this.iNextPhoto, photos_cnt);
								}
							}

							DebugUtils.StartDebugingThisMethod();
							DebugUtils.Log.d(myTag, "FlickrProvider/NextPhoto() : mContinuous=" + this.mContinuous);
							DebugUtils.Log.d(myTag, "FlickrProvider/NextPhoto() : mForeward=" + this.mForeward);
							DebugUtils.Log.d(myTag, "FlickrProvider/NextPhoto() : iNextPhoto=" + this.iNextPhoto);
							DebugUtils.Log.d(myTag, "FlickrProvider/NextPhoto() : photos_cnt=" + photos_cnt);
							DebugUtils.Log.d(myTag, 
									"FlickrProvider/NextPhoto() : PhotoNoToStartPhotoInfoAsyncTask=" + PhotoNoToStartPhotoInfoAsyncTask);

							int n = this.photos.getAvailables();
							DebugUtils.Log.d(myTag, "FlickrProvider/NextPhoto() : photos.getAvailables()=" + n);

							DebugUtils.EndDebugingThisMethod();

							// Prefetch in continuous forward mode while the server reports more
							// photos than are loaded. For example, 100 loaded, 500 available and
							// index 90 give 100 - 90 = 10, which is within the threshold, so the
							// next page is requested.
							if (this.mContinuous) {
								if (this.mForeward) {
									if (this.photos != null) {
										if (photos_cnt < this.photos.getAvailables()) {
											if ((photos_cnt - this.iNextPhoto) <= PhotoNoToStartPhotoInfoAsyncTask) {
												this.getAnotherSetOfPhotos();
											}
										}
									}

								}
							}

						} else {

							// Random order picks any index of the current set. The count starts at
							// -1 after a merge, so with 100 photos the 101st pick raises it to 100
							// and requests another set.
							RandomNumber rn = new RandomNumber(0, photos_cnt - 1);

							this.iNextPhoto = rn.getInt();

							DebugUtils.Log.d(myTag, "PanoranmioProvider/NextPhoto() : DisplayOrder=Random, iNextPhoto="
									+ this.iNextPhoto);

							this.RandomPhotosCnt = this.RandomPhotosCnt + 1;
							if (this.mContinuous) {
								if (this.RandomPhotosCnt >= this.photos.getPhotos().length) {
									this.getAnotherSetOfPhotos();
								}
							}

						}

						// Get the next photo
						DebugUtils.Log.d(myTag, "FlickrProvider/NextPhoto() : Retrieve the Photo no. "
								+ this.iNextPhoto);

						// Downloads the chosen photo from the current array; getAnotherSetOfPhotos
						// above does not replace that array, so the index is still valid here.
						this.RetrievePhoto(this.iNextPhoto, ScreenWidth, ScreenHeight, null);
					}
				}
			}
		}

	}

	@Override
	public void RetrievePhoto(int idx, int ScreenWidth, int ScreenHeight, Commons.OnCompleteListener listener) {

		FlickrPhoto[] p = this.photos.getPhotos();
		FlickrPhoto img = p[idx];

		DownloadCommand dc = new DownloadCommand();
		dc.setScreenWidth(ScreenWidth);
		dc.setScreenHeight(ScreenHeight);
		dc.setPhotoIndex(idx);
		
		PhotoSpec[] photoSpec = new PhotoSpec[10];
		photoSpec[0] = new PhotoSpec();
		photoSpec[0].setPhotoSize(new PhotoSize(img.getPhotoSize_o().getWidth(), img.getPhotoSize_o().getHeight()));
		photoSpec[0].setPhotoFileUrl(img.getPhotoFileUrl_o());

		photoSpec[1] = new PhotoSpec();
		photoSpec[1].setPhotoSize(new PhotoSize(img.getPhotoSize_l().getWidth(), img.getPhotoSize_l().getHeight()));
		photoSpec[1].setPhotoFileUrl(img.getPhotoFileUrl_l());

		photoSpec[2] = new PhotoSpec();
		photoSpec[2].setPhotoSize(new PhotoSize(img.getPhotoSize_c().getWidth(), img.getPhotoSize_c().getHeight()));
		photoSpec[2].setPhotoFileUrl(img.getPhotoFileUrl_c());

		photoSpec[3] = new PhotoSpec();
		photoSpec[3].setPhotoSize(new PhotoSize(img.getPhotoSize_z().getWidth(), img.getPhotoSize_z().getHeight()));
		photoSpec[3].setPhotoFileUrl(img.getPhotoFileUrl_z());

		photoSpec[4] = new PhotoSpec();
		photoSpec[4].setPhotoSize(new PhotoSize(img.getPhotoSize_m().getWidth(), img.getPhotoSize_m().getHeight()));
		photoSpec[4].setPhotoFileUrl(img.getPhotoFileUrl_m());

		photoSpec[5] = new PhotoSpec();
		photoSpec[5].setPhotoSize(new PhotoSize(img.getPhotoSize_n().getWidth(), img.getPhotoSize_n().getHeight()));
		photoSpec[5].setPhotoFileUrl(img.getPhotoFileUrl_n());

		photoSpec[6] = new PhotoSpec();
		photoSpec[6].setPhotoSize(new PhotoSize(img.getPhotoSize_s().getWidth(), img.getPhotoSize_s().getHeight()));
		photoSpec[6].setPhotoFileUrl(img.getPhotoFileUrl_s());

		photoSpec[7] = new PhotoSpec();
		photoSpec[7].setPhotoSize(new PhotoSize(img.getPhotoSize_q().getWidth(), img.getPhotoSize_q().getHeight()));
		photoSpec[7].setPhotoFileUrl(img.getPhotoFileUrl_q());

		photoSpec[8] = new PhotoSpec();
		photoSpec[8].setPhotoSize(new PhotoSize(img.getPhotoSize_t().getWidth(), img.getPhotoSize_t().getHeight()));
		photoSpec[8].setPhotoFileUrl(img.getPhotoFileUrl_t());

		photoSpec[9] = new PhotoSpec();
		photoSpec[9].setPhotoSize(new PhotoSize(img.getPhotoSize_sq().getWidth(), img.getPhotoSize_sq().getHeight()));
		photoSpec[9].setPhotoFileUrl(img.getPhotoFileUrl_sq());

		dc.setPhotoSpec(photoSpec);
		dc.setListener(listener);
		// Replacing the task makes isPhotoReady, GetPhoto and freemem follow only the latest
		// download.
		this.taskGetPhoto = new GetPhotoAsyncTask();
		this.taskGetPhoto.execute(dc);

		DebugUtils.Log.d(myTag, "FlickrProvider/RetrievePhoto() : Initialize getphotoTask.");
	}

	@Override
	public void CheckContinuousTask() {
		if (this.mContinuous) {
			this.CheckPhotos();
		}
	}

	@Override
	public FlickrPhoto getPhotoInfo() {
		FlickrPhoto[] p = this.photos.getPhotos();
		return p[this.iNextPhoto];
	}

	@Override
	public Bitmap GetPhoto() {

		Bitmap rotatedBitmap = null;

		// Check getPhotoTask is ready
		if (taskGetPhoto.isReady()) {

			if (taskGetPhoto.GetResult() != null) {

				rotatedBitmap = taskGetPhoto.GetResult();
				if (rotatedBitmap != null) {
					return rotatedBitmap;
				}
			}
		} else {
			rotatedBitmap = null;
		}

		return rotatedBitmap;
	}

	@Override
	public void freemem() {
		this.taskGetPhoto.freeBitmap();
		this.taskGetPhoto = null;
		System.gc();
	}

	/**
	 * The numbers match Flickr API error codes, as FlickrStat carries them.
	 */
	public enum ErrorCode {
		/**
		 * CheckPhotos compares the status code from FlickrStat against EC_NOT_A_VALID_DATE_STIRNG
		 * through the value field.
		 */
		EC_NOT_A_VALID_DATE_STIRNG(1), EC_INVALID_API_KEY(100), EC_SERVICE_CURRENTLY_UNAVAILABLE(
				105), EC_FORMAT_NOT_FOUND(111), EC_METHOD_NOT_FOUND(112), EC_INVALID_SOAP_ENVELOPE(
				114), EC_INVALID_XMLRPC_METHOD_CALL(115), EC_BAD_URL_FOUND(116);

		private int value;

		private ErrorCode(int value) {
			this.value = value;
		}
	}

	/**
	 * Chooses which request the constructor and getAnotherSetOfPhotos send: the interestingness
	 * list or a text search.
	 */
	public enum PhotoSource {
		InterestingPhotos, SearchPhotos
	}
}
