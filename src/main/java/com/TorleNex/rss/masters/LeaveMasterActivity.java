/*
 * Shows the leave-type master screen. When it starts, it fetches the existing leave types from a
 * SOAP service and lists them, and its save button sends a new name and code to the same service.
 * onCreate sets up the window and calls getViewID, which wires the views and, if the device is
 * online, runs LeaveListAsyncTask. That task calls LeaveTypeList with the saved login and user
 * names, parses the XML text reply into LeavePojo items and sets the list adapter. A click runs
 * isValidate and then LeaveAddAsyncTask, which calls Insert_Leave and toasts the reply; both tasks
 * share the pDialog and result fields.
 */
package com.TorleNex.rss.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.adapter.LeaveListAdapter;
import com.TorleNex.rss.data.LeavePojo;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LeaveMasterActivity extends Activity implements View.OnClickListener {

	Context mContext;
	/**
	 * Holds the sharad nodes from the most recent list parse.
	 */
	NodeList nl;
	private ListView lvLeave;
	EditText etLeaveName, etLeaveCode;
	/**
	 * Both tasks write this in doInBackground. The list task returns it even when its call throws,
	 * so after a failure it holds null if no call has succeeded yet, or else the last stored
	 * reply.
	 */
	private String result;
	Button btnSaveLeave;
	/**
	 * Shared by both tasks: each onPreExecute assigns a new dialog, and each onPostExecute
	 * dismisses whatever the field holds at that moment.
	 */
	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag and the feature request must both come before setContentView,
		// because Android rejects window feature requests once content is set.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_leave_master);
		mContext = this;

		getViewID();
	}

	public void toBackDashboard(View v) {
		finish();
	}

	/**
	 * getviewID:Method Find the id for corresponding View
	 */
	public void getViewID() {

		etLeaveName = (EditText) findViewById(R.id.et_leave_name);
		etLeaveCode = (EditText) findViewById(R.id.et_leave_code);

		btnSaveLeave = (Button) findViewById(R.id.btn_save_leave_master);
		btnSaveLeave.setOnClickListener(this);

		lvLeave = (ListView) findViewById(R.id.leave_list);

		// Connectivity is checked only once, before the first load; offline, the list stays empty
		// and only a toast appears.
		if (CommonMethod.isOnline(mContext)) {
			LeaveListAsyncTask obj = new LeaveListAsyncTask();
			// doInBackground ignores the string argument.
			obj.execute("");
		} else {
			Toast.makeText(mContext,
					"No network connection. Please connect with internet",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * onClick: Call On Button Click
	 */
	public void onClick(View v) {

		// Validation runs before the network check, so an empty field only shows its own toast and
		// no request is made.
		if (isValidate()) {
			if (CommonMethod.isOnline(mContext)) {
				LeaveAddAsyncTask obj = new LeaveAddAsyncTask();
				obj.execute();
			} else {
				Toast.makeText(mContext,
						"No network connection. Please connect with internet",
						Toast.LENGTH_SHORT).show();
			}
		} 
	}
	/**
	 * onBackPressed:Method is used to finish the current Activity.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/**
	 * Checks the name first and then the code, both after trimming. The first empty field gets a
	 * toast and false, so with both fields blank the user sees only the name message.
	 */
	private boolean isValidate() {

		if (etLeaveName.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please Enter Leave Name !",
					Toast.LENGTH_LONG).show();

			return false;
		}
		if (etLeaveCode.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please Enter Leave Code !",
					Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}
	/**
	 * Call Web service Method: To Get All Leave List
	 */
	@SuppressLint("InlinedApi")
	private class LeaveListAsyncTask extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LeaveMasterActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// The dialog cannot be cancelled, so the screen is blocked until onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args1) {

			try {
				String loginName = CommonMethod.getPrefsData(mContext,
						Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_NAME, "");

				// Every request in this class starts with the same loginname and username pair
				// read from preferences; the parameter names must match what the service operation
				// expects.
				SoapObject request = new SoapObject(
						"http://tempuri.org/", "LeaveTypeList");

				PropertyInfo loginPI = new PropertyInfo();
				loginPI.setName("loginname");
				loginPI.setValue(loginName);
				loginPI.setType(String.class);
				request.addProperty(loginPI);

				PropertyInfo userPI = new PropertyInfo();
				userPI.setName("username");
				userPI.setValue(userName);
				userPI.setType(String.class);
				request.addProperty(userPI);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// dotNet makes ksoap2 serialise parameters the way an ASP.NET web service expects,
				// inside a SOAP 1.1 envelope.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				System.out.println("My TAG" + request);
				// The host comes from the saved user IP preference, so changing that setting
				// changes the service address.
				String url1 = "http://"
						+ CommonMethod.getPrefsData(LeaveMasterActivity.this, Constants.PREF_USER_IP,
								"") + "/android.asmx?op=LeaveTypeList";
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						url1);

				androidHttpTransport.call(
						"http://tempuri.org/LeaveTypeList", envelope);
				// The reply is expected to be one primitive whose text is an XML document. Any
				// other reply type throws ClassCastException, which the catch below only prints.
				SoapPrimitive resultString1 = (SoapPrimitive) envelope
						.getResponse();
				result = resultString1.toString();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;

		}

		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			pDialog.dismiss();
			// A null res means no reply has been stored in result yet.
			if (res != null) {

				try {
					DocumentBuilder dBuilder = DocumentBuilderFactory
							.newInstance().newDocumentBuilder();
					InputSource is = new InputSource();
					is.setCharacterStream(new StringReader(res));
					ArrayList<LeavePojo> leaveList = new ArrayList<LeavePojo>();
					Document doc = dBuilder.parse(is);
					// Each sharad element is one leave type. Its LTypeCode and LTypeName children
					// fill one LeavePojo, and items are added in document order.
					nl = doc.getElementsByTagName("sharad");
					if (nl.getLength() == 0) {
						Toast.makeText(getApplicationContext(),
								"Sorry No Data Found !", Toast.LENGTH_LONG)
								.show();
					} else {
						for (int temp = 0; temp < nl.getLength(); temp++) {

							LeavePojo mLPojo = new LeavePojo();
							Element e1 = (Element) nl.item(temp);
							// If a child tag is missing, item(0) is null and
							// getCharacterDataFromElement turns it into an empty string.
							mLPojo.setLTypeCode(""
									+ getCharacterDataFromElement((Element) e1
											.getElementsByTagName("LTypeCode")
											.item(0)));
							mLPojo.setLTypeName(""
									+ getCharacterDataFromElement((Element) e1
											.getElementsByTagName("LTypeName")
											.item(0)));
							leaveList.add(mLPojo);
						}
						LeaveListAdapter leavelistAdapter = new LeaveListAdapter(
								mContext, R.layout.leavelist, leaveList);
						lvLeave.setAdapter(leavelistAdapter);
					}

				}

				catch (ParserConfigurationException | SAXException
						| IOException e) {

					// A parse failure only prints the trace: no toast is shown and the list keeps
					// its earlier adapter.
					e.printStackTrace();
				}
			} else {
				Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Returns the value of the first direct text child. For example, an element whose content is
	 * the text Sick gives "Sick". A null element, one with no children, or one with only non-text
	 * children (including CDATA sections, which are a different node type) gives "".
	 */
	public static String getCharacterDataFromElement(Element e) {
		if (e != null && e.hasChildNodes()) {

			for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {

					return child.getNodeValue();
				}
			}
		}

		return "";
	}

	/**
	 * Call Web service Method:To Add Leave
	 */
	@SuppressLint("InlinedApi")
	private class LeaveAddAsyncTask extends
			AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LeaveMasterActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args1) {

			try {
				String loginName = CommonMethod.getPrefsData(
						getBaseContext(), Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(
						getBaseContext(), Constants.PREF_USER_NAME, "");
				// Both values are trimmed again here; isValidate confirmed at click time that
				// neither was empty after trimming.
				String lname = etLeaveName.getText().toString().trim();
				String lcode = etLeaveCode.getText().toString().trim();

				// Insert_Leave takes loginname, username, leavecode and leavename, added in that
				// order.
				SoapObject request = new SoapObject(
						"http://tempuri.org/", "Insert_Leave");

				PropertyInfo loginPI = new PropertyInfo();
				loginPI.setName("loginname");
				loginPI.setValue(loginName);
				loginPI.setType(String.class);
				request.addProperty(loginPI);

				PropertyInfo userPI = new PropertyInfo();
				userPI.setName("username");
				userPI.setValue(userName);
				userPI.setType(String.class);
				request.addProperty(userPI);

				PropertyInfo leaveCodePI = new PropertyInfo();
				leaveCodePI.setName("leavecode");
				leaveCodePI.setValue(lcode);
				leaveCodePI.setType(String.class);
				request.addProperty(leaveCodePI);

				PropertyInfo leaveNamePI = new PropertyInfo();
				leaveNamePI.setName("leavename");
				leaveNamePI.setValue(lname);
				leaveNamePI.setType(String.class);
				request.addProperty(leaveNamePI);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);

				String url1 = "http://"
						+ CommonMethod.getPrefsData(LeaveMasterActivity.this, Constants.PREF_USER_IP,
								"") + "/android.asmx?op=Insert_Leave";
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						url1);
				// With debug on, HttpTransportSE keeps the request and response dumps for
				// inspection.
				androidHttpTransport.debug = true;

				androidHttpTransport.call(
						"http://tempuri.org/Insert_Leave", envelope);

				// Unlike the list call, this reply is a complex object, and the trimmed text of
				// its first property is the message shown to the user.
				SoapObject result1 = (SoapObject) envelope.getResponse();
				result = result1.getProperty(0).toString().trim();

				return result;

			} catch (Exception e) {
				// Any failure, including an unexpected reply shape, becomes this fixed message, so
				// onPostExecute always has non-null text to toast.
				return "Some error occured!! Please try again.";
			}

		}

		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			pDialog.dismiss();
			
			// Only the server's reply is shown; the list on screen is not reloaded after an add.
			Toast.makeText(mContext, res, Toast.LENGTH_SHORT).show();
			System.out.println("Your Response" + res);
	
		}
	}

}
