package com.flurry.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.ViewGroup;

import com.flurry.android.impl.ads.avro.protocol.v10.AdUnit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

	@Test
	public void userIdStoreGivesTheStoredIdOrEmpty() {
		Context context = RuntimeEnvironment.getApplication();
		FlurryContext.getInstance().setContext(context);
		UserIdStore store = new UserIdStore();
		assertEquals("", store.getLastUserId());

		context.getSharedPreferences("FLURRY_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
				.putString("flurry_last_user_id", "user-42").commit();
		assertEquals("user-42", store.getLastUserId());
	}

	@Test
	public void adRendererKeepsTheAdUnitIdAndNullWithoutOne() {
		assertEquals("unit-7", renderer(new AdUnit(new StringBuilder("unit-7"))).getAdUnitId());
		assertNull(renderer(null).getAdUnitId());
	}

	@Test
	public void actionDescribesItselfWithParamsAndTarget() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("url", "http://example.invalid/");
		Action action = new Action("open", params, new Event("clicked"));
		params.put("x", "1");
		assertEquals("action=open,params={url=http://example.invalid/, x=1},event=clicked", action.toString());
	}

	private static AdRenderer renderer(AdUnit adUnit) {
		return new AdRenderer(null, adUnit, null) {
			public void render(Context context, ViewGroup container) {
			}
		};
	}
}
