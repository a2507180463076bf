/*
 * Resolves a latitude and longitude to a readable address off the UI thread and hands it to a
 * MarkAttendance activity. doInBackground first asks the platform Geocoder. When that throws
 * IOException, it falls back to the Google geocoding web service through
 * fetchCityNameUsingGoogleMap, which reads the coordinate fields set by doInBackground and writes
 * its result into addressFromJson. A found address is saved in shared preferences under
 * Constants.localAdd, and a failed lookup shows a toast and returns the saved value instead.
 * onPostExecute passes the resulting string, possibly null, to activity.callBackDataFromAsyncTask.
 */
package com.TorleNex.rss.gps;

import android.location.Address;
import android.location.Geocoder;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.TorleNex.rss.dashboard.user.MarkAttendance;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetAddressTask extends AsyncTask<String, Void, String> {

	private static final String TAG = "GetAddressTask";

	private static final String GEOCODING_API_KEY = "YOUR_API_KEY";

	/**
	 * One HTTP client, created when the class loads and shared by every instance of the task.
	 */
	private static final AndroidHttpClient ANDROID_HTTP_CLIENT = AndroidHttpClient
			.newInstance(GetAddressTask.class.getName());

	/**
	 * Set by fetchCityNameUsingGoogleMap only when the service reports an OK status;
	 * doInBackground may then replace it with the stored preference value.
	 */
	String addressFromJson;
	/**
	 * doInBackground sets these before any web lookup, and fetchCityNameUsingGoogleMap reads them
	 * to build its query, so the fallback must not run before they are parsed.
	 */
	double latitude, longitude;
	private String address;
	private MarkAttendance activity;

	public GetAddressTask(MarkAttendance activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Get a Geocoder instance, look up the address of the given latitude and
	 * longitude, and return it. If the Geocoder fails, the Google geocoding
	 * web service is queried instead.
	 * 
	 * @param params
	 *            the latitude and the longitude as strings
	 * @return the address line of the location, or the address found by the
	 *         web service when the Geocoder failed
	 */
	@Override
	protected String doInBackground(String... params) {
		Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
		// Get the current location from the input parameter list
		latitude = Double.parseDouble(params[0]);
		longitude = Double.parseDouble(params[1]);

		try {

			List<Address> addresses = geocoder.getFromLocation(
					Double.parseDouble(params[0]),
					Double.parseDouble(params[1]), 1);
			/*
			 * Return 1 address.
			 */
			if (addresses != null && addresses.size() > 0) {
				// Only the first address line is kept. With no match, the stored address is used
				// below.
				Address address = addresses.get(0);
				this.address = address.getAddressLine(0);
			}
			Log.e(TAG, "doInBackground one : " + address);
			if ((addresses == null) || (addresses.isEmpty())) {
				// The task body runs on a worker thread, so the toast is posted to the activity's
				// UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity, "location error one", Toast.LENGTH_SHORT)
								.show();
					}
				});
				// The field's current value is the default for the preference read when nothing is
				// stored under Constants.localAdd.
				address = CommonMethod
						.getPrefsData(activity, Constants.localAdd, address);

			} else {

				// Keeps the last address the Geocoder found, so a later failed lookup can return
				// it.
				CommonMethod.setPrefsData(activity, Constants.localAdd, address);
			}

			return address;
		} catch (IOException e) {
			try {
				Log.i(getClass().getName(), "IOException " + e.toString());
				fetchCityNameUsingGoogleMap();
				Log.e(TAG, "doInBackground two: " + addressFromJson);
				// An empty string counts as a failure, the same as null.
				if ((addressFromJson == null) || (addressFromJson.equals(""))) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(activity, "location error one",
									Toast.LENGTH_SHORT).show();
						}
					});
					addressFromJson = CommonMethod.getPrefsData(activity,
							Constants.localAdd, address);

				} else if ((addressFromJson != null) && (!addressFromJson.equalsIgnoreCase(""))) {

					CommonMethod.setPrefsData(activity, Constants.localAdd,
							addressFromJson);
				}

			} catch (Exception e2) {
				// Any exception in the fallback, including from the preference calls, is only
				// printed. The method then returns whatever addressFromJson already held, which
				// may be null.
				e2.printStackTrace();
			}

			// The stored address when the web lookup did not reach an OK status.
			return addressFromJson;

		}

	}

	/**
	 * Called once doInBackground() completes; hands the result to the
	 * activity.
	 */
	@Override
	protected void onPostExecute(String result) {

		activity.callBackDataFromAsyncTask(result);

	}

	/**
	 * Queries the Google geocoding web service and stores the formatted
	 * address in addressFromJson when the status is OK.
	 */
	private String fetchCityNameUsingGoogleMap() {
		String addressName = null;
		try {
			StringBuilder googleMapUrl = new StringBuilder(
					"https://maps.googleapis.com/maps/api/geocode/json?");

			googleMapUrl
					.append("latlng=")
					.append(latitude)
					.append(",")
					.append(longitude)
					.append("&sensor=false")
					.append("&language=fr").append("&key=").append(GEOCODING_API_KEY);

			Log.i(getClass().getName(),
					"url to get address " + googleMapUrl.toString().replace(GEOCODING_API_KEY, "***"));
			// BasicResponseHandler returns the body as a string and throws for an HTTP status of
			// 300 or above. The catch below turns that into a null return and leaves
			// addressFromJson unchanged.
			JSONObject googleMapResponse = new JSONObject(
					ANDROID_HTTP_CLIENT.execute(new HttpGet(
							googleMapUrl.toString()), new BasicResponseHandler()));
			// The first result's formatted_address is read before the status check. An empty
			// results array throws here and also ends in the catch.
			addressName = ((JSONArray) googleMapResponse.get("results"))
					.getJSONObject(0).getString("formatted_address");
			Log.i(getClass().getName(), "address ASDF"
					+ addressName);
			if ("OK".equalsIgnoreCase(googleMapResponse.getString("status"))) {
				Log.d("status", googleMapResponse.getString("status"));
				Address address = new Address(Locale.getDefault());

				// Visits results from index 1 up to length minus 3, skipping the first and the
				// last two. With 6 results, i runs over 1, 2 and 3; with 3 or fewer results, the
				// loop does not run.
				for (int i = 1; i < ((JSONArray) googleMapResponse.get("results"))
						.length() - 2; i++) {

					JSONArray addressComponentList = ((JSONArray) googleMapResponse
							.get("results"))
							.getJSONObject(i)
							.getJSONArray("address_components");

					for (int x = 0; x < addressComponentList.length(); x++) {
						// Only the first entry of each component's types array is compared, so a
						// component is matched by its primary type alone.
						String key = ((JSONArray) (((JSONObject) addressComponentList
								.get(x)).get("types"))).getString(0);

						if (((JSONArray) ((JSONObject) addressComponentList
								.get(x)).get("types")).getString(0).compareTo(
								"neighborhood") == 0) {
							address.setSubThoroughfare(((JSONObject) addressComponentList
									.get(x)).getString("long_name"));
						}
						if (key.compareTo("locality") == 0) {
							address.setLocality(((JSONObject) addressComponentList
									.get(0)).getString("long_name"));
						}
						key = ((JSONArray) (((JSONObject) addressComponentList
								.get(x)).get("types"))).getString(0);

						if (key.compareTo("administrative_area_level_2") == 0) {
							address.setSubAdminArea(((JSONObject) addressComponentList
									.get(x)).getString("long_name"));
						}

						if (((JSONArray) ((JSONObject) addressComponentList
								.get(x)).get("types")).getString(0).compareTo(
								"administrative_area_level_1") == 0) {
							address.setAdminArea(((JSONObject) addressComponentList
									.get(x)).getString("long_name"));
						}

						if (((JSONArray) ((JSONObject) addressComponentList
								.get(x)).get("types")).getString(0).compareTo(
								"postal_code") == 0) {
							address.setPostalCode(((JSONObject) addressComponentList
									.get(x)).getString("long_name"));
						}

						if (((JSONArray) ((JSONObject) addressComponentList
								.get(x)).get("types")).getString(0).compareTo(
								"sublocality") == 0) {
							address.setSubLocality(((JSONObject) addressComponentList
									.get(x)).getString("long_name"));
						}

						if (((JSONArray) ((JSONObject) addressComponentList
								.get(x)).get("types")).getString(0).compareTo(
								"country") == 0) {
							address.setCountryName(((JSONObject) addressComponentList
									.get(x)).getString("long_name"));
						}

					}

				}
				// The formatted address from the first result gets a fixed prefix, giving for
				// example "Address: " followed by that text.
				addressName = "Address: " + addressName;

				Log.i(getClass().getName(),
						"address from json is " + addressName);
				addressFromJson = addressName;
			}
			// The result travels through the addressFromJson field. Both return paths give null,
			// and doInBackground ignores the return value.
			return null;
		} catch (Exception e) {
			return null;
		}
	}
}
