/*
 * Downloads a Flickr photo-list response on a background thread and turns it into a FlickrPhotos
 * object holding one FlickrPhoto per entry. doInBackground fetches the first URL argument, reads
 * the whole body into one string and passes it to ParsePhotoInfo. ParsePhotoInfo strips the
 * jsonFlickrApi(...) wrapper, reads the paging counts, the per-photo fields and ten size/URL
 * pairs, and stores the result in the photos field. Progress is reported through flags as well as
 * the result: mFinished is set at the end of doInBackground, and mReady is set later in
 * onPostExecute. Callers poll isFinished and isReady, then read the object with GetResult.
 */
package com.VELNOTO.libflickrimagesprovider;

import android.os.AsyncTask;

import com.VELNOTO.libLWPCommon.DebugUtils;
import com.VELNOTO.libLWPCommon.PhotoSize;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-shot task whose input is a request URL, whose progress type is unused and whose result is
 * the parsed photo list, or null when fetching or parsing failed.
 */
public class PhotoInfoAsyncTask extends AsyncTask<String, Integer, FlickrPhotos>
{
	public static String myTag = "SlideShow.PhotoInfoAsyncTask";
	/**
	 * Callback name the response must start with; the parser cuts it off together with the opening
	 * parenthesis that follows it.
	 */
	private static String CONST_JSON_PREFIX = "jsonFlickrApi";

	/**
	 * Filled by ParsePhotoInfo and returned by GetResult; it is assigned as soon as the stat check
	 * passes, so it can already hold a partly filled object if a later step throws.
	 */
	private FlickrPhotos photos;
	/**
	 * Written only in onPostExecute on the main thread, so it can still be false for a short time
	 * after mFinished has become true.
	 */
	private Boolean mReady = false;
	private Boolean mFinished = false;
	/**
	 * Read and written only through the two accessors at the end; nothing in the task itself
	 * changes it.
	 */
	private Boolean mRetrieved = false;

	public PhotoInfoAsyncTask() {
		mReady = false;
		mFinished = false;
	}
	
	/**
	 * Returns true for both an "ok" response and an API error response, and false only when the
	 * text cannot be unwrapped or parsed; the two true cases are told apart by the stat stored in
	 * photos.
	 */
	private Boolean ParsePhotoInfo(String jsonstr)
	{
		Boolean success = false;

		try {
			DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : The return JSON string is ==> " + jsonstr);

			// Strip the JSONP wrapper: jsonFlickrApi( ... )
			if (jsonstr.endsWith(")")) {
				// The body must both end with ")" and start with the prefix. For
				// "jsonFlickrApi({...})" the substring runs from index 14 (13 prefix characters
				// plus the "(") to the last ")", which leaves just "{...}".
				if (jsonstr.startsWith(CONST_JSON_PREFIX)) {
					jsonstr = jsonstr.substring(CONST_JSON_PREFIX.length() + 1, jsonstr.lastIndexOf(")"));
				} else {
					return false;
				}
			} else {
				return false;
			}

			JSONObject jObj = new JSONObject(jsonstr);

			// A missing "stat" key throws JSONException and fails the whole parse. The comparison
			// ignores case, so "OK" also counts as success.
			if (jObj.getString("stat").equalsIgnoreCase("ok")) {
				
				photos = new FlickrPhotos();
				JSONObject jphotos = jObj.getJSONObject("photos");

				DebugUtils.StartDebugingThisMethod();
				DebugUtils.Log.d(myTag, "==============================================");

				// Unlike the per-photo fields below, these four counts have no default: a missing
				// or non-integer value throws and makes the parse return false.
				photos.setPage(jphotos.getInt("page"));
				DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : page=" + photos.getPage());
				photos.setPages(jphotos.getInt("pages"));
				DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : pages=" + photos.getPages());
				photos.setPerpage(jphotos.getInt("perpage"));
				DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : perpage=" + photos.getPerpage());
				photos.setAvailables(jphotos.getInt("total"));
				DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : Total=" + photos.getAvailables());

				DebugUtils.Log.d(myTag, "==============================================");
				DebugUtils.EndDebugingThisMethod();

				JSONArray arrJPhoto = jphotos.getJSONArray("photo");

				ArrayList<FlickrPhoto> lstPhoto = new ArrayList<FlickrPhoto>();
				int iIndex = -1;

				// Inside the loop, each string field falls back to "" when its key is missing, so
				// a sparse entry still produces a complete FlickrPhoto.
				for (int i = 0; i < arrJPhoto.length(); i++) {
					FlickrPhoto photo = new FlickrPhoto();
					JSONObject aPhoto = arrJPhoto.getJSONObject(i);
					try {
						photo.setId(aPhoto.getString("id"));
					} catch (JSONException e1) {
						photo.setId("");
					}

					try {
						photo.setOwner(aPhoto.getString("owner"));
					} catch (JSONException e1) {
						photo.setOwner("");
					}

					try {
						photo.setSecret(aPhoto.getString("secret"));
					} catch (JSONException e1) {
						photo.setSecret("");
					}

					try {
						photo.setServer(aPhoto.getString("server"));
					} catch (JSONException e1) {
						photo.setServer("");
					}

					try {
						photo.setFarm(aPhoto.getString("farm"));
					} catch (JSONException e1) {
						photo.setFarm("");
					}

					try {
						photo.setPhotoTitle(aPhoto.getString("title"));
					} catch (JSONException e1) {
						photo.setPhotoTitle("");
					}

					try {
						photo.setIsPublic(aPhoto.getString("ispublic"));
					} catch (JSONException e1) {
						photo.setIsPublic("");
					}

					try {
						photo.setIsFriend(aPhoto.getString("isfriend"));
					} catch (JSONException e1) {
						photo.setIsFriend("");
					}

					try {
						photo.setIsFamily(aPhoto.getString("isfamily"));
					} catch (JSONException e1) {
						photo.setIsFamily("");
					}

					try {
						// The description is a nested object whose text sits under "_content"; a
						// missing object or key gives "".
						JSONObject aDesc = aPhoto.getJSONObject("description");
						photo.setPhotoDescription(aDesc.getString("_content"));
					} catch (JSONException e1) {
						photo.setPhotoDescription("");
					}
					
					try {
						photo.setLicense(aPhoto.getString("license"));
					} catch (JSONException e1) {
						photo.setLicense("");
					}
					DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : license=" + photo.getLicense());

					try {
						photo.setDateTaken(aPhoto.getString("datetaken"));
					} catch (JSONException e1) {
						photo.setDateTaken("");
					}

					try {
						photo.setLastUpdate(aPhoto.getString("lastupdate"));
					} catch (JSONException e1) {
						photo.setLastUpdate("");
					}
					DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : LastUpdate=" + photo.getLastUpdate());

					try {
						photo.setOwnerName(aPhoto.getString("ownername"));
					} catch (JSONException e1) {
						photo.setOwnerName("");
					}

					try {
						photo.setIconServer(aPhoto.getString("iconserver"));
					} catch (JSONException e1) {
						photo.setIconServer("");
					}
					DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : iconserver=" + photo.getIconServer());

					try {
						photo.setTags(aPhoto.getString("tags"));
					} catch (JSONException e1) {
						photo.setTags("");
					}

					try {
						photo.setMachineTags(aPhoto.getString("machine_tags"));
					} catch (JSONException e1) {
						photo.setMachineTags("");
					}

					try {
						photo.setOriginalFormat(aPhoto.getString("originalformat"));
					} catch (JSONException e1) {
						photo.setOriginalFormat("");
					}

					try {
						photo.setOriginalSecret(aPhoto.getString("originalsecret"));
					} catch (JSONException e1) {
						photo.setOriginalSecret("");
					}
					DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : originalSecret=" + photo.getOriginalSecret());

					try {
						photo.setWoeID(aPhoto.getString("woeid"));
					} catch (JSONException e1) {
						photo.setWoeID("");
					}

					try {
						photo.setLatitude(aPhoto.getString("latitude"));
					} catch (JSONException e) {
						photo.setLatitude("");
					}

					try {
						photo.setLongitude(aPhoto.getString("longitude"));
					} catch (JSONException e) {
						photo.setLongitude("");
					}

					try {
						photo.setAccuracy(aPhoto.getString("accuracy"));
					} catch (JSONException e) {
						photo.setAccuracy("");
					}

					try {
						photo.setPlaceID(aPhoto.getString("place_id"));
					} catch (JSONException e) {
						photo.setPlaceID("");
					}

					try {
						photo.setContext(aPhoto.getString("Context"));
					} catch (JSONException e) {
						photo.setContext("");
					}
					DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : Context=" + photo.getContext());

					try {
						photo.setViews(aPhoto.getString("views"));
					} catch (JSONException e) {
						photo.setViews("");
					}
					DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : views=" + photo.getViews());

					try {
						photo.setMedia(aPhoto.getString("media"));
					} catch (JSONException e) {
						photo.setMedia("");
					}
					DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : media=" + photo.getMedia());

					try {
						photo.setMediaStatus(aPhoto.getString("media_status"));
					} catch (JSONException e) {
						photo.setMediaStatus("");
					}
					DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : media_status=" + photo.getMediaStatus());

					try {
						photo.setPathAlias(aPhoto.getString("pathalias"));
					} catch (JSONException e) {
						photo.setPathAlias("");
					}
					DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : pathalias=" + photo.getPathAlias());

					// Each size is read as a width/height pair plus a URL, with missing keys
					// turned into "" and then 0. A missing "width_sq" gives size 0 x h. A value
					// such as "75" gives 75, but non-numeric text throws NumberFormatException,
					// which reaches the general catch and fails the parse.
					String strW = getJSONValue(aPhoto, "width_sq");
					String strH = getJSONValue(aPhoto, "height_sq");
					photo.setPhotoSize_sq(new PhotoSize(getInteger(strW), getInteger(strH)));
					photo.setPhotoFileUrl_sq(getJSONValue(aPhoto, "url_sq"));

					strW = getJSONValue(aPhoto, "width_t");
					strH = getJSONValue(aPhoto, "height_t");
					photo.setPhotoSize_t(new PhotoSize(getInteger(strW), getInteger(strH)));
					photo.setPhotoFileUrl_t(getJSONValue(aPhoto, "url_t"));

					strW = getJSONValue(aPhoto, "width_s");
					strH = getJSONValue(aPhoto, "height_s");
					photo.setPhotoSize_s(new PhotoSize(getInteger(strW), getInteger(strH)));
					photo.setPhotoFileUrl_s(getJSONValue(aPhoto, "url_s"));

					strW = getJSONValue(aPhoto, "width_q");
					strH = getJSONValue(aPhoto, "height_q");
					photo.setPhotoSize_q(new PhotoSize(getInteger(strW), getInteger(strH)));
					photo.setPhotoFileUrl_q(getJSONValue(aPhoto, "url_q"));

					strW = getJSONValue(aPhoto, "width_m");
					strH = getJSONValue(aPhoto, "height_m");
					photo.setPhotoSize_m(new PhotoSize(getInteger(strW), getInteger(strH)));
					photo.setPhotoFileUrl_m(getJSONValue(aPhoto, "url_m"));

					strW = getJSONValue(aPhoto, "width_n");
					strH = getJSONValue(aPhoto, "height_n");
					photo.setPhotoSize_n(new PhotoSize(getInteger(strW), getInteger(strH)));
					photo.setPhotoFileUrl_n(getJSONValue(aPhoto, "url_n"));

					strW = getJSONValue(aPhoto, "width_z");
					strH = getJSONValue(aPhoto, "height_z");
					photo.setPhotoSize_z(new PhotoSize(getInteger(strW), getInteger(strH)));
					photo.setPhotoFileUrl_z(getJSONValue(aPhoto, "url_z"));

					strW = getJSONValue(aPhoto, "width_c");
					strH = getJSONValue(aPhoto, "height_c");
					photo.setPhotoSize_c(new PhotoSize(getInteger(strW), getInteger(strH)));
					photo.setPhotoFileUrl_c(getJSONValue(aPhoto, "url_c"));

					strW = getJSONValue(aPhoto, "width_l");
					strH = getJSONValue(aPhoto, "height_l");
					photo.setPhotoSize_l(new PhotoSize(getInteger(strW), getInteger(strH)));
					photo.setPhotoFileUrl_l(getJSONValue(aPhoto, "url_l"));

					strW = getJSONValue(aPhoto, "width_o");
					strH = getJSONValue(aPhoto, "height_o");
					photo.setPhotoSize_o(new PhotoSize(getInteger(strW), getInteger(strH)));
					photo.setPhotoFileUrl_o(getJSONValue(aPhoto, "url_o"));

					 // The index starts at -1 and is raised before use, so the first photo gets 0
					 // and each index matches the photo's position in the array.
					 iIndex++;
					 photo.setPhotoIndex(iIndex);

					lstPhoto.add(photo);
				} 
				
				FlickrPhoto[] photosArr = new FlickrPhoto[lstPhoto.size()];
				photosArr = lstPhoto.toArray(photosArr);

				photos.setPhotos(photosArr);

				// success
				FlickrStat stat = new FlickrStat();
				// A successful stat always carries error code 0, so callers can check either the
				// stat text or the code.
				stat.setStat(jObj.getString("stat"));
	            stat.setErrorCode(0);

				photos.setStat(stat);

				success = true;
			} else {
				// fail
				FlickrStat errmsg = new FlickrStat();
				errmsg.setStat(jObj.getString("stat"));
				// On an error response, "code" and "message" must both be present. Non-numeric
				// code text throws NumberFormatException, which is caught below and turns the
				// result into false.
				errmsg.setErrorCode(Integer.parseInt(jObj.getString("code")));
				errmsg.setErrorMsg(jObj.getString("message"));

				// The object is created here only to carry the error stat; no photo array is set
				// on it, and onPostExecute uses that array to decide readiness.
				if (photos == null) {
					photos = new FlickrPhotos();
				}
				photos.setStat(errmsg);

				// Reports success so that doInBackground still returns the object and the caller
				// can read the API error from its stat.
				success = true;
			}

		} catch (JSONException e) {
			success = false;
			DebugUtils.Log.e(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : ****** Error parsing data : " + e.toString());
		} catch (Exception e) {
			success = false;
			DebugUtils.Log.e(myTag, "PhotoInfoAsyncTask/ParsePhotoInfo() : *** Error : " + e.toString());
		}

		return success;
	}
	
	/**
	 * Treats an empty string as 0, which is what getJSONValue returns for a missing key; any other
	 * text must parse as a decimal int or the call throws.
	 */
	private Integer getInteger(String s) {
		Integer retVal = 0;
		if ( s.length() == 0 ) {
			retVal = 0;
		} else { 
			retVal = Integer.parseInt(s);
		}
		return retVal;
	}
	
	/**
	 * Never returns null for a missing key; it logs the lookup failure and returns "", which
	 * getInteger then maps to 0.
	 */
	private String getJSONValue(JSONObject aPhoto, String akey) {
		String aValue = "";
		try {
			aValue = aPhoto.getString(akey);
		} catch (JSONException e) {
			DebugUtils.Log.e(myTag, "PhotoInfoAsyncTask/getJSONValue() : *** Error parsing data : " + e.toString());
		}
		return aValue;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected FlickrPhotos doInBackground(String... url) {
		FlickrPhotos retVal = null;

		mReady = false;
		mFinished = false;

		DefaultHttpClient client = new DefaultHttpClient();
		try {

			// 첫 번째 인자(url[0])로부터 받은 url에 대해 문자열 받고 request에 set함.
			// 이  request를 client가 실행하게 됨
			HttpGet request = new HttpGet(url[0]);
			request.setHeader("Connection", "Keep-Alive");

			// httpResponse 이후 이걸 하나의 String으로 만들어 parsing, code, message, 가질 수 있음
			HttpResponse httpResponse = client.execute(request);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();

			// The reader decodes the bytes with the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;

			// readLine drops the line terminators, so "\n" is added back to keep lines apart.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			reader.close();
			is.close();

			// The trim removes the final "\n" added by the loop above; without it the
			// endsWith(")") check in the parser would fail on every response.
			Boolean success = ParsePhotoInfo(sb.toString().trim());

			if (!success) {
				DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/doInBackground() : parsing fail.");
				// This early return skips the assignment after the try block, so the flag has to
				// be set here.
				mFinished = true;
				return retVal;
			} else {
				retVal = photos;
			}
		} catch (UnsupportedEncodingException e) {
			DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/doInBackground() : UnsupportedEncodingException.");
			e.printStackTrace();
			mFinished = true;
		} catch (ClientProtocolException e) {
			DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/doInBackground() : ClientProtocolException.");
			e.printStackTrace();
			mFinished = true;
		} catch (IOException e) {
			DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/doInBackground() : IOException.");
			e.printStackTrace();
			mFinished = true;
		} finally {
			// Shutting the client down closes its connection, also when reading the body failed.
			client.getConnectionManager().shutdown();
		}

		mFinished = true;
		return retVal;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPostExecute(FlickrPhotos result) {

		super.onPostExecute(result);

		// Runs on the main thread after doInBackground. Readiness needs both a non-null result and
		// a photo array, so an API error response leaves mReady false even though a result object
		// exists.
		if (result == null) {
			mReady = false;
		} else {

			if (result.getPhotos() == null) {
				mReady = false;
			} else {
				mReady = true;
			}
		}
	}

	/**
	 * Logs the state on every call, so polling in a loop writes one debug line per check.
	 */
	public Boolean isReady() {

		if (mReady) {
			DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/isReady() : taskPhotoInfo is ready.");
		} else {
			DebugUtils.Log.d(myTag, "PhotoInfoAsyncTask/isReady() : taskPhotoInfo is not ready.");
		}

		return mReady;
	}

	public Boolean isFinished() {
		return mFinished;
	}

	/**
	 * Returns the field itself, not the value handed to onPostExecute; it is null until parsing
	 * gets past the stat check.
	 */
	public FlickrPhotos GetResult() {
		return photos;
	}

	public Boolean getRetrievedFlag() {
		return mRetrieved;
	}

	public void setRetrievedFlag(Boolean value) {
		mRetrieved = value;
	}
}
