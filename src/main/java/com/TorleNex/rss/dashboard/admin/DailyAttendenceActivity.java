/*
 * Shows one daily employee report (present, absent, attendance or late arrival), chosen by the
 * "value" extra, fetched from a SOAP web service and listed with a live name search. onCreate
 * calls getId, which picks the header text, service URL, SOAP action and method name from that
 * extra; onPostCreate then starts DailyAttendenceAsync if the device is online. The task sends the
 * stored login name, user name and "date_Daily" date, and onPostExecute parses the returned XML
 * string into ReportPojo rows appended to mArrayList. afterTextChanged filters that shared list
 * into a temporary adapter without changing the list itself.
 */
package com.TorleNex.rss.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.adapter.EmployeeDetailsListAdapter;
import com.TorleNex.rss.adapter.ListAdapter;
import com.TorleNex.rss.data.ReportPojo;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DailyAttendenceActivity extends Activity implements TextWatcher {
	private Context mContext;
	private ProgressDialog pDialog;
	private TextView tvHeader;
	/**
	 * Full unfiltered report rows; filled only by onPostExecute and read by afterTextChanged,
	 * which builds filtered copies instead of editing it.
	 */
	private ArrayList<ReportPojo> mArrayList;
	private ListView lvReport;
	private ListAdapter mlAdapter;

	/**
	 * Trimmed request type from the "value" extra; onPostExecute reads it again to decide whether
	 * Status is filled.
	 */
	String strValue;
	/**
	 * Stays empty unless getId matches one of the four request types; the task hands it to
	 * HttpTransportSE.
	 */
	public String URL = "";
	NodeList nodes;

	private String USER_LOGIN_METHOD_NAME;
	private String NAMESPACE = "http://tempuri.org/";
	private String SOAP_ACTION;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.latearrivalactivity_daily_prasent_attendence);

		mContext = DailyAttendenceActivity.this;
		// getId has to run here, before onPostCreate starts the task, because it sets URL,
		// SOAP_ACTION and the method name that the task uses.
		getId();
	}

	public void toBackDashboard(View v) {
		finish();
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		//Check Network connection
		if (CommonMethod.isOnline(mContext)) {

			//Get Present/Absent Report
			new DailyAttendenceAsync().execute("");
		} else {

			//Show alert
			Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
		}
	}

	//Get and Bind View ID
	private void getId() {

		EditText etSearch = (EditText) findViewById(R.id.searchBox);
		// The activity itself is the watcher, so every edit of the search box reaches
		// afterTextChanged.
		etSearch.addTextChangedListener(this);

		mArrayList = new ArrayList<ReportPojo>();
		lvReport = (ListView) findViewById(R.id.lv_report);
		tvHeader = (TextView) findViewById(R.id.tv_nav);

		//Check Perform Task(Request Type ->> Value 0 : Daily Present, 1 : Daily Absent, 2 : Attendance, 3 : Late Arrival)
		strValue = getIntent().getExtras().getString("value");
		strValue = strValue.trim();
		if (strValue.equalsIgnoreCase("0")) {
			tvHeader.setText(getResources().getString(R.string.prasent_report));
			// The service host is the stored PREF_USER_IP value, and the op query names the same
			// operation used for SOAP_ACTION and the method name.
			URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyPresent";
			SOAP_ACTION = NAMESPACE + "DailyPresent";
			USER_LOGIN_METHOD_NAME = "DailyPresent";

		} else if (strValue.equalsIgnoreCase("1")) {
			tvHeader.setText(getResources().getString(R.string.absent_report));
			URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyAbsent";
			SOAP_ACTION = NAMESPACE + "DailyAbsent";
			USER_LOGIN_METHOD_NAME = "DailyAbsent";

		} else if (strValue.equalsIgnoreCase("2")) {
			tvHeader.setText(getResources().getString(R.string.attendence_report));
			URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyAttendance";
			SOAP_ACTION = NAMESPACE + "DailyAttendance";
			USER_LOGIN_METHOD_NAME = "DailyAttendance";

		} else if (strValue.equalsIgnoreCase("3")) {
			tvHeader.setText(getResources().getString(R.string.late_report));
			URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyLateArrival";
			SOAP_ACTION = NAMESPACE + "DailyLateArrival";
			USER_LOGIN_METHOD_NAME = "DailyLateArrival";

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		Log.i("beforeTextChanged", "Text-> " + s.toString());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i("onTextChanged", "Text-> " + s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
		ArrayList<ReportPojo> mTempArrayList = new ArrayList<ReportPojo>();

		// Filtering starts at two characters; a single character leaves the current list shown,
		// and clearing the box restores the full list.
		if(s.toString().length()>=2){
			for(int index = 0; index < mArrayList.size(); index++) {
				// Both the name and the search text are lower-cased and trimmed, so matching
				// ignores case and outer spaces.
				String name = mArrayList.get(index).getEmployeeName().toLowerCase().trim();
				String search = s.toString().toLowerCase().trim();

				//add serch text for name wise
				if (name.contains(search)) {
					if(name.length() >= search.length()) {
						// Names that start with the search text go to the top, others that only
						// contain it go below; e.g. the search "ra" puts "Ravi" above "Kiran".
						// Because each prefix match is inserted at index 0, later prefix matches
						// end up above earlier ones.
						if (search.equals(name.substring(0, search.length()).trim())) {
							mTempArrayList.add(0, mArrayList.get(index)); // add to top
						} else {
							mTempArrayList.add(mArrayList.get(index)); // add to Bottom
						}
					}
				}
			}
			// set temp adapter
			EmployeeDetailsListAdapter mTempAdapter = new EmployeeDetailsListAdapter(mContext, R.layout.list_row_report, mTempArrayList);
			// A new adapter per edit leaves mArrayList intact, so the empty-search branch can show
			// it again.
			lvReport.setAdapter(mTempAdapter);
		}
		else if(s.toString().length() == 0){
			// set real adapter
			EmployeeDetailsListAdapter mTempAdapter = new EmployeeDetailsListAdapter(mContext, R.layout.list_row_report, mArrayList);
			lvReport.setAdapter(mTempAdapter);
		}
	}

	//Use for display the element value
	public static String getCharacterDataFromElement(Element e) {
		// Returns the value of the first text child, skipping other node types. A null element,
		// such as item(0) of a missing tag, or one with no text child, yields "", so absent fields
		// become empty strings.
		if (e != null && e.hasChildNodes()) {
			for (Node child = e.getFirstChild(); child != null; child = child
					.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();

				}
			}
		}
		return "";
	}

	//Async Thread for get Prasent/Absent Data
	@SuppressLint("InlinedApi")
	class DailyAttendenceAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog can't be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(DailyAttendenceActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}



		@Override
		protected String doInBackground(String... params) {

			// Credentials and the date come from preferences; the date is the "date_Daily" value
			// that DailyReportActivity saves before opening this screen.
			String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

			//Soap Object and merge name space and Webservice method name
			SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);

			//Add Property to request
			PropertyInfo addpropertyinfo = new PropertyInfo();
			// These three properties become the operation's loginname, username and Date1
			// parameters, in that order.
			addpropertyinfo.setName("loginname");
			addpropertyinfo.setValue(loginname);
			addpropertyinfo.setType(String.class);
			request.addProperty(addpropertyinfo);

			PropertyInfo userNameProp = new PropertyInfo();
			userNameProp.setName("username");
			userNameProp.setValue(userName);
			userNameProp.setType(String.class);
			request.addProperty(userNameProp);

			PropertyInfo dateProp = new PropertyInfo();
			dateProp.setName("Date1");
			dateProp.setValue(CommonMethod.getPrefsData(mContext, "date_Daily", ""));
			dateProp.setType(String.class);
			request.addProperty(dateProp);

			//Now create Soap Serialization Envelope
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// With dotNet set, ksoap2 serializes the request in the form ASP.NET services expect.
			envelope.dotNet = true;

			//Most important line(set the request object in Envelope)
			envelope.setOutputSoapObject(request);

			//Create instance for HttpTransportSE
			HttpTransportSE httpTransport = new HttpTransportSE(URL);

			String TempResponse = null;
			// The response is read as a single string holding an XML document; any exception,
			// including a network error or a failed cast, leaves TempResponse null.
			try {

				httpTransport.call(SOAP_ACTION, envelope);

				//Get response in form Object and here it's Primitive
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				Log.i("aaaaaaaaaa",String.valueOf(response));

				TempResponse =  response.toString();
			} catch (Exception e) {

			}
			return TempResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Dismissed first, so the dialog closes on both the success path and the failure path.
			pDialog.dismiss();

			if(result != null) {
				try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					DocumentBuilder builder = factory.newDocumentBuilder();
					//Don't resolve external entities
					builder.setEntityResolver(new EntityResolver() {
						@Override
						public InputSource resolveEntity(String publicId, String systemId) {
							return new InputSource(new StringReader(""));
						}
					});
					InputSource inputSource = new InputSource();
					//Parse the XML
					inputSource.setCharacterStream(new StringReader(result));
					Document doc = builder.parse(inputSource);

					// Each "sharad" element is one report row; its child tags hold the fields read
					// below.
					nodes = doc.getElementsByTagName("sharad");

					if(nodes.getLength() == 0) {
						Toast.makeText(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_LONG).show();
					} else {

						for(int i = 0; i < nodes.getLength(); i++) {

							//Get row element value
							Element element = (Element)nodes.item(i);

							ReportPojo mPojo = new ReportPojo();
							mPojo.setEmpCode("" + getCharacterDataFromElement((Element) element.getElementsByTagName("EmpCode").item(0)));
							mPojo.setEmployeeName("" + getCharacterDataFromElement((Element) element.getElementsByTagName("EmployeeName").item(0)));
							mPojo.setIn1("" + getCharacterDataFromElement((Element) element.getElementsByTagName("In1").item(0)));
							mPojo.setOut1("" + getCharacterDataFromElement((Element) element.getElementsByTagName("Out1").item(0)));

							// Status is set only for the absent report (type "1"), with "A" placed
							// before the returned status text; other types leave it unset.
							if(strValue.equalsIgnoreCase("1"))
								mPojo.setStatus("A" + getCharacterDataFromElement((Element) element.getElementsByTagName("Status").item(0)));

							mPojo.setHoursWorks("" + getCharacterDataFromElement((Element) element.getElementsByTagName("HoursWorks").item(0)));

							// Rows are appended, so each completed task adds to whatever
							// mArrayList already holds.
							mArrayList.add(mPojo);
						}

						//Initialize local array list to map with adapter to bind with ListView
						mlAdapter = new ListAdapter(mContext, R.layout.list_row_report, mArrayList);
						lvReport.setAdapter(mlAdapter);
					}
				} catch (ParserConfigurationException e) {
					// Parse failures only print the stack trace; the dialog is already gone and no
					// message is shown.
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// A null result means doInBackground got no string response.
				Toast.makeText(getApplicationContext(), "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
