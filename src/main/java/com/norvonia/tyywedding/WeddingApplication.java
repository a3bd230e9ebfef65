/*
 * Holds the app-wide state: static fields for network, location, screen size and badge counts, and
 * instance methods that read and write the login, user, token and city data in SharedPreferences.
 * onCreate sets the static instance first, so getInstance and the static getCurrentcityid work
 * only after the application has started. Stored objects go through fastjson: a setter serializes
 * the object to a string, and a getter parses it back or returns null when nothing is stored.
 * onCreate also starts the image loader, the WeChat API and the location helper, whose callback
 * copies each fix into curLat, curLot and locationAddress.
 */
package com.norvonia.tyywedding;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.norvonia.tyywedding.model.HomeSellerType;
import com.norvonia.tyywedding.model.LoginInfo;
import com.norvonia.tyywedding.model.ReceiverItemInfo;
import com.norvonia.tyywedding.model.SearchTag;
import com.norvonia.tyywedding.model.WeddingUserInfo;
import com.norvonia.tyywedding.net.XRFinalHttp;
import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.Key;
import com.norvonia.tyywedding.util.LocalUtil;
import com.norvonia.tyywedding.util.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.tsz.afinal.FinalHttp;

/**
 * The application. Token, area, city and area list are kept in the SharedPreferences
 * Key.sharePreferenceName, the login and user info (as JSON) in Key.sharePreferenceUserData, so an
 * instance made with WeddingApplication(Context) reads and writes the same state as the running
 * application.
 */
public class WeddingApplication extends Application {

	public static WeddingApplication instance;

	/** Network state, read at start; HomePageActivity and others refresh it before loading. */
	public static ConnectivityManager connectivity;
	public static NetworkInfo netInfo;

	/** The last location (set by the location helper) */
	public static double curLat, curLot;
	public static String locationAddress;
	public static String currentcityid;

	public static int screenWidth, screenHeight;
	public static String photo_path = Environment.getExternalStorageDirectory().getPath() + "/tyywedding/";
	/** Service phone shown and dialled on seller pages (placeholder number) */
	public static String tel = "400-000-0000";

	/**
	 * Kept only in memory, so both counts start at 0 each time the process starts and are not
	 * saved.
	 */
	private static int personBedge, actBedge;

	/** The main pager's tab bar, its divider and the person badge, hidden by the image viewers */
	public View bar_view;
	public View layout_line_diver;
	public TextView bar_person_badge;
	/** Whether the main pager may be swiped */
	public boolean isScrollable = true;

	public List<SearchTag> searchTagList;
	public List<HomeSellerType> sellerTypeList;
	public IWXAPI api;
	/** The member's delivery addresses as last listed */
	private List<ReceiverItemInfo> receiveInfoList;

	private Context context;
	private DisplayImageOptions centerOptions;
	private ImageLoadingListener displayImageListener;

	public WeddingApplication() {
	}

	/**
	 * Lets code that has only a Context reach the stored state. Such an instance never runs
	 * onCreate, so only its preference-backed methods give results; fields that onCreate fills,
	 * such as api, stay unset on it.
	 */
	public WeddingApplication(Context context) {
		this.context = context;
	}

	public static WeddingApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance returns this application from here on.
		instance = this;
		ToastUtil.init(this);
		// When this system property is present, it replaces the server base path that request URLs
		// are built from, as in OutAccountAdapter.
		String server = System.getProperty("tyywedding.server");
		if (server != null) {
			Constants_server.serverpath = server;
		}
		// Caches the stored city id in the static field; setCurrentcityid keeps the two in step
		// afterwards.
		currentcityid = get(Key.CurrentCityId);
		connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active. This is a snapshot taken once; this class does not
		// update it.
		netInfo = connectivity.getActiveNetworkInfo();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// The location helper's fix is the app's current location.
		LocalUtil.init(this);
		LocalUtil.startLocal(new LocalUtil.LocalSuccess() {
			@Override
			public void localSuccess() {
				curLat = LocalUtil.curLat;
				curLot = LocalUtil.curLot;
				locationAddress = LocalUtil.locationAddress;
			}
		});
	}

	private SharedPreferences prefs(String name) {
		// An instance made with a Context uses that Context, and the running application uses
		// itself. Both open the same named files, so they see the same data.
		return (context != null ? context : this).getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private String get(String key) {
		return prefs(Key.sharePreferenceName).getString(key, null);
	}

	private void put(String key, String value) {
		// commit writes synchronously, so a get made right after, even from another instance, sees
		// the new value.
		prefs(Key.sharePreferenceName).edit().putString(key, value).commit();
	}

	public FinalHttp getFinalHttp() {
		return XRFinalHttp.getInstance();
	}

	public String getToken() {
		return get(Key.Token);
	}

	public void setToken(String token) {
		put(Key.Token, token);
	}

	public LoginInfo getLoginInfo() {
		String json = prefs(Key.sharePreferenceUserData).getString(Key.UserID, null);
		// Null when nothing is stored, for example after clearLoginInfo, so callers must check
		// before use.
		return json == null ? null : JSON.parseObject(json, LoginInfo.class);
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		// Passing null stores null, which SharedPreferences treats as removing the key, so
		// getLoginInfo then returns null.
		prefs(Key.sharePreferenceUserData).edit()
				.putString(Key.UserID, loginInfo == null ? null : JSON.toJSONString(loginInfo)).commit();
	}

	public WeddingUserInfo getUserInfo() {
		String json = prefs(Key.sharePreferenceUserData).getString(Key.UserNAme, null);
		return json == null ? null : JSON.parseObject(json, WeddingUserInfo.class);
	}

	public void setUserInfo(WeddingUserInfo userInfo) {
		prefs(Key.sharePreferenceUserData).edit()
				.putString(Key.UserNAme, userInfo == null ? null : JSON.toJSONString(userInfo)).commit();
	}

	/** Logging out: token, login info and user info are dropped. */
	public static void clearLoginInfo(Context context) {
		WeddingApplication app = new WeddingApplication(context);
		app.setToken(null);
		// Clearing the whole user-data file removes both the login info and the user info in one
		// commit. The token lives in the other file, which is why setToken(null) is called
		// separately above.
		app.prefs(Key.sharePreferenceUserData).edit().clear().commit();
	}

	public String getAreaid() {
		return get(Key.AreaID);
	}

	public void setAreaid(String areaid) {
		put(Key.AreaID, areaid);
	}

	public String getAreaname() {
		return get(Key.AreaName);
	}

	public void setAreaname(String areaname) {
		put(Key.AreaName, areaname);
	}

	/** The districts of the chosen city, each a map of "id" and "name" */
	public void setQudata(List<Map<String, String>> qudata) {
		// Stored as one JSON array string, for example [{"id":"3","name":"x"}].
		put(Key.QUData, JSON.toJSONString(qudata));
	}

	/** The located city's name */
	public String getCurrentcity() {
		return get(Key.CurrentCity);
	}

	public void setCurrentcity(String currentcity) {
		put(Key.CurrentCity, currentcity);
	}

	public static String getCurrentcityid() {
		// Reads the preferences, not the static currentcityid field. Throws NullPointerException
		// if called before onCreate has set instance.
		return instance.get(Key.CurrentCityId);
	}

	public void setCurrentcityid(String id) {
		// Updates the static field and the stored value together, so readers of either one see the
		// new id.
		currentcityid = id;
		put(Key.CurrentCityId, id);
	}

	/** The date of the last daily sign-in, kept in the stored login info */
	public void setSignDate(String signDate) {
		// A read-modify-write of the stored JSON; it does nothing when no login info is stored.
		LoginInfo loginInfo = getLoginInfo();
		if (loginInfo != null) {
			loginInfo.setSignDate(signDate);
			setLoginInfo(loginInfo);
		}
	}

	public void setReceiveInfoList(List<ReceiverItemInfo> receiveInfoList) {
		this.receiveInfoList = receiveInfoList;
	}

	public static int getPersonBedge() {
		return personBedge;
	}

	public static void setPersonBedge(int count) {
		personBedge = count;
	}

	public static int getActBedge() {
		return actBedge;
	}

	public static void setActBedge(int count) {
		actBedge = count;
	}

	/** Options for big images shown centred: loading and failure pictures, cached */
	public DisplayImageOptions getCenterDisplayImageOptions() {
		// Built once, on first use, and then reused. RGB_565 takes 2 bytes per pixel instead of
		// the 4 of ARGB_8888, which halves the memory used by big images.
		if (centerOptions == null) {
			centerOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.img_loading)
					.showImageForEmptyUri(R.drawable.img_failed)
					.showImageOnFail(R.drawable.img_failed)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return centerOptions;
	}

	/** Fades an image in the first time its uri is shown. */
	public ImageLoadingListener getDisplayImageListener() {
		if (displayImageListener == null) {
			displayImageListener = new SimpleImageLoadingListener() {
				// One list shared by every image shown with this listener for the life of the
				// application. It grows by one entry per distinct uri and never shrinks.
				final List<String> displayed = Collections.synchronizedList(new LinkedList<String>());

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Only the first completed load of a uri fades in; a later display of the same
					// uri, such as a recycled row scrolling back, appears at once. A null bitmap
					// or a view that is not an ImageView gets neither the fade nor a record in the
					// list.
					if (loadedImage != null && view instanceof ImageView && !displayed.contains(imageUri)) {
						// The fade lasts 500 ms.
						FadeInBitmapDisplayer.animate(view, 500);
						displayed.add(imageUri);
					}
				}
			};
		}
		return displayImageListener;
	}
}
