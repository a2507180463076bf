/*
 * Shows an employee master screen that loads lookup lists and existing employees from a SOAP web
 * service and sends new employee records to it. onCreate builds endpoint strings from the saved
 * server IP preference, then getViewID binds the views and starts six lookup tasks and the
 * employee list task, so their results can arrive in any order. Each lookup task sends loginname
 * and username to one service operation and fills one spinner from the reply, whose first property
 * holds the item count. The save button runs isValidate and a connectivity check before
 * InsertEmployeeTask sends the form and spinner selections and clears the text fields when a reply
 * comes back. The list and insert tasks share the progress dialog and results fields.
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
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.adapter.EmployeeListAdapter;
import com.TorleNex.rss.data.EmployeePojo;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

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
import org.xmlpull.v1.XmlPullParserException;

public class EmployeeMasterActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds the activity itself, assigned in onCreate before any task starts, and is used for
	 * preference reads, toasts and the list adapter.
	 */
	private Context mContext;
	private Button btnSave;
	private Spinner spnrCompany;
	private Spinner spnrBranch;
	private Spinner spnrDpt;
	private Spinner spnrDesignation;
	private Spinner spnrShift;
	private Spinner spnrOffice;
	private EditText etEmployeeCode;
	private EditText etEmployeeCardNo;
	private EditText etEmployeeName;
	private ListView lvEmployee;
	private EmployeeListAsynkTask mEmployeeListAsynkTask;
	private EmployeeListAdapter employeeListAdapter;
	/**
	 * Created in the onPreExecute of EmployeeListAsynkTask and InsertEmployeeTask and dismissed in
	 * their onPostExecute, so it always refers to the dialog created last.
	 */
	private ProgressDialog pDialog;
	/**
	 * Written on background threads by both the list and insert tasks and returned from their
	 * doInBackground; the list task only writes it on success, so after a failed list call it
	 * keeps its earlier value, null on the first run.
	 */
	private String results;
	/**
	 * Endpoint read by EmployeeListAsynkTask; it is assigned in onCreate before getViewID starts
	 * that task.
	 */
	public String URL;
	/**
	 * Kept as a field so onPostExecute can test it after the parsing try block; it stays null if
	 * parsing throws before the assignment.
	 */
	NodeList nodes;
	/**
	 * Rows for the employee ListView, replaced by a new list on each list reply before the XML is
	 * parsed.
	 */
	private ArrayList<EmployeePojo> mArrayList;
	private SoapObject response5;
	private SoapObject response6;
	/**
	 * A fresh task is created on each save click because an AsyncTask instance can be executed
	 * only once.
	 */
	private InsertEmployeeTask mInsertEmployeeTask;

	// =============== employee list================================
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * SOAP action and method name of the employee list call; every operation here uses the same
	 * namespace value.
	 */
	private final String SOAP_ACTION = "http://tempuri.org/EmployeeList";
	private final String USER_LOGIN_METHOD_NAME = "EmployeeList";

	/**
	 * Constants with the same numeric suffix belong to one service operation: namespace, endpoint,
	 * SOAP action and method name.
	 */
	private final String NAMESPACE7 = "http://tempuri.org/";
	public String URL7 = "";
	private final String SOAP_ACTION7 = "http://tempuri.org/Select_All_Company";
	private final String USER_LOGIN_METHOD_NAME7 = "Select_All_Company";

	private final String NAMESPACE1 = "http://tempuri.org/";
	public String URL1 = "";
	private final String SOAP_ACTION1 = "http://tempuri.org/Select_All_Branch";
	private final String USER_LOGIN_METHOD_NAME1 = "Select_All_Branch";

	private final String NAMESPACE2 = "http://tempuri.org/";
	public String URL2 = "";
	private final String SOAP_ACTION2 = "http://tempuri.org/Select_All_Department";
	private final String USER_LOGIN_METHOD_NAME2 = "Select_All_Department";

	private final String NAMESPACE3 = "http://tempuri.org/";
	public String URL3 = "";
	private final String SOAP_ACTION3 = "http://tempuri.org/Select_All_Designation";
	private final String USER_LOGIN_METHOD_NAME3 = "Select_All_Designation";

	private final String NAMESPACE4 = "http://tempuri.org/";
	public String URL4 = "";
	private final String SOAP_ACTION4 = "http://tempuri.org/Select_All_Shift";
	private final String USER_LOGIN_METHOD_NAME4 = "Select_All_Shift";

	private final String NAMESPACE5 = "http://tempuri.org/";
	public String URL5 = "";
	private final String SOAP_ACTION5 = "http://tempuri.org/Select_All_OfficeTimePolicy";
	private final String USER_LOGIN_METHOD_NAME5 = "Select_All_OfficeTimePolicy";

	private final String NAMESPACE6 = "http://tempuri.org/";
	public String URL6 = "";
	private final String SOAP_ACTION6 = "http://tempuri.org/Insert_Employee";
	private final String USER_LOGIN_METHOD_NAME6 = "Insert_Employee";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen flags and the no-title feature are set before setContentView, because a
		// window feature must be requested before content is added.
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_employee_master);
		mContext = this;
		URL = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"") + "/android.asmx?op=EmployeeList";
		URL1 = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"")
				+ "/android.asmx?op=Select_All_Branch";
		URL2 = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"")
				+ "/android.asmx?op=Select_All_Department";
		URL3 = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"")
				+ "/android.asmx?op=Select_All_Designation";
		URL4 = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"")
				+ "/android.asmx?op=Select_All_Shift";
		URL5 = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"")
				+ "/android.asmx?op=Select_All_OfficeTimePolicy";

		URL6 = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"") + "/android.asmx?op=Insert_Employee";

		URL7 = "http://"
				+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
						"") + "/android.asmx?op=Select_All_Company";
		// Must come after setContentView, so findViewById can find the views, and after URL is
		// assigned, because it starts the list task that reads URL.
		getViewID();
	}

	/**
	 * Takes a View so it matches the signature Android needs for a click handler declared in a
	 * layout; it just closes this screen.
	 */
	public void toBackDashboard(View view) {
		finish();
	}

	/**
	 * Binds the form views, registers this activity as the save button's listener and launches all
	 * loading tasks; each task's onPostExecute touches only its own view, so the order they finish
	 * in does not matter.
	 */
	private void getViewID() {
		btnSave = (Button) findViewById(R.id.btn_save_employee_master);
		etEmployeeCode = (EditText) findViewById(R.id.et_empoloyee_code);
		etEmployeeCardNo = (EditText) findViewById(R.id.et_employee_card);
		etEmployeeName = (EditText) findViewById(R.id.et_employee_name);

		spnrCompany = (Spinner) findViewById(R.id.spnr_company);
		spnrBranch = (Spinner) findViewById(R.id.spnr_branch);
		spnrDpt = (Spinner) findViewById(R.id.spnr_department);
		spnrDesignation = (Spinner) findViewById(R.id.spnr_designation);
		spnrShift = (Spinner) findViewById(R.id.spnr_shift);
		spnrOffice = (Spinner) findViewById(R.id.spnr_office_ime_policy);

		btnSave.setOnClickListener(this);
		new SelectAllCompanyTask().execute();
		new SelectAllBranchTask().execute();
		new SelectAllDeprtTask().execute();
		new SelectAllDesgnTask().execute();
		new SelectAllShiftTask().execute();
		new SelectAllSOfficePolTask().execute();
		// Bound before the list task is started; that task's onPostExecute runs later on the main
		// thread and sets this ListView's adapter.
		lvEmployee = (ListView) findViewById(R.id.emp_list);
		mEmployeeListAsynkTask = new EmployeeListAsynkTask();
		// The empty-string argument is ignored by doInBackground.
		mEmployeeListAsynkTask.execute("");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		// Only the save button is handled; validation comes first, then the connectivity check,
		// and only if both pass is the insert started.
		if (v.getId() == R.id.btn_save_employee_master) {
			if (isValidate()) {
				if (CommonMethod.isOnline(mContext)) {
					  mInsertEmployeeTask = new InsertEmployeeTask();
					  mInsertEmployeeTask.execute("");
				} else {
					Toast.makeText(mContext,
							"No network connection. Please connect with internet",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Checks fields in a fixed order, shows a toast for the first failure only and returns false;
	 * text is trimmed, so a field of spaces counts as empty.
	 */
	private boolean isValidate() {
		if (etEmployeeCode.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please Enter Employee Code !",
					Toast.LENGTH_LONG).show();
			return false;
		} else if (etEmployeeCardNo.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please Enter Employee Card no.!",
					Toast.LENGTH_LONG).show();
			return false;
		} else if (etEmployeeName.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please Enter Employee Name !",
					Toast.LENGTH_LONG).show();
			return false;
		} else if (spnrCompany.getCount() == 0) {
			Toast.makeText(getApplicationContext(), "Please `Select Company !",
					Toast.LENGTH_LONG).show();
			return false;
		} else if (spnrBranch.getCount() == 0) {
			Toast.makeText(getApplicationContext(), "Please Select Branch !", Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (spnrDpt.getCount() == 0) {
			Toast.makeText(getApplicationContext(), "Please Select Department !",
					Toast.LENGTH_LONG).show();
			return false;
		} else if (spnrDesignation.getCount() == 0) {
			Toast.makeText(getApplicationContext(), "Please Select Designation !",
					Toast.LENGTH_LONG).show();
			return false;
		} else if (spnrShift.getCount() == 0) {
			Toast.makeText(getApplicationContext(), "Please Select Shift !", Toast.LENGTH_LONG)
					.show();
			return false;
		} else if (spnrOffice.getCount() == 0) {
			Toast.makeText(getApplicationContext(), "Please Select Office Time Policy !",
					Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	// returns the value of the first text child, or "" if there is none
	public static String getCharacterDataFromElement(Element e) {
		if (e != null && e.hasChildNodes()) {
			// Walks the children in order and returns at the first text node, skipping any
			// elements or comments before it; CDATA sections have a different node type and are
			// not matched.
			for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
			}
		}
		return "";
	}

	// =========================select all OfficeTimepolicy first================================
	private class SelectAllSOfficePolTask extends
			AsyncTask<String, String, SoapObject> {

		/**
		 * Every exception in this body, from preference reads to the network call and the reply
		 * cast, is caught and turned into a null result, which onPostExecute treats as nothing to
		 * show.
		 */
		protected SoapObject doInBackground(String... params) {
			try {
				String loginName = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				SoapObject request = new SoapObject(NAMESPACE5,
						USER_LOGIN_METHOD_NAME5);
				PropertyInfo propinfo1 = new PropertyInfo();
				propinfo1.setName("loginname");
				propinfo1.setValue(loginName);
				propinfo1.setType(String.class);
				request.addProperty(propinfo1);
				PropertyInfo usrn = new PropertyInfo();
				usrn.setName("username");
				usrn.setValue(userName);
				usrn.setType(String.class);
				request.addProperty(usrn);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// The dotNet flag makes ksoap2 encode the request in the form .NET web services
				// expect; debug keeps the raw request and response text on the transport.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				// The endpoint is rebuilt from the IP preference at call time.
				String url = "http://"
						+ CommonMethod.getPrefsData(mContext,
								Constants.PREF_USER_IP, "")
						+ "/android.asmx?op=Select_All_OfficeTimePolicy";
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						url);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION5, envelope);
				// The cast expects a complex reply; a primitive reply throws ClassCastException,
				// which the catch below turns into null.
				SoapObject response = (SoapObject) envelope.getResponse();
				return response;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			if (result != null) {
				// Reply layout: property 0 is the item count as decimal text and properties 1 to
				// count are the item names; for example properties "2", "General", "Night" give
				// count 2 and the list General, Night. A non-numeric first property throws
				// NumberFormatException here on the main thread, where nothing catches it.
				int count = Integer.parseInt(result.getProperty(0).toString());
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					list.add(result.getProperty(i + 1).toString());
				}
				// The closed spinner uses the simple item layout and the opened list uses the
				// dropdown item layout.
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						EmployeeMasterActivity.this,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Setting a non-empty adapter gives the spinner a count above zero and a selected
				// first item, which isValidate and InsertEmployeeTask depend on.
				spnrOffice.setAdapter(dataAdapter);
			}

		}
	}

	// =========================select all Shift first================================
	private class SelectAllShiftTask extends
			AsyncTask<String, String, SoapObject> {

		/**
		 * Same request and reply handling as the office time policy task, for the shift operation.
		 */
		protected SoapObject doInBackground(String... params) {
			try {
				String loginName = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				SoapObject request = new SoapObject(NAMESPACE4,
						USER_LOGIN_METHOD_NAME4);
				PropertyInfo propinfo1 = new PropertyInfo();
				propinfo1.setName("loginname");
				propinfo1.setValue(loginName);
				propinfo1.setType(String.class);
				request.addProperty(propinfo1);
				PropertyInfo usrn = new PropertyInfo();
				usrn.setName("username");
				usrn.setValue(userName);
				usrn.setType(String.class);
				request.addProperty(usrn);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				String url = "http://"
						+ CommonMethod.getPrefsData(mContext,
								Constants.PREF_USER_IP, "")
						+ "/android.asmx?op=Select_All_Shift";
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						url);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION4, envelope);
				SoapObject response = (SoapObject) envelope.getResponse();
				return response;
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			// On a null result the shift spinner stays empty, so a later save is refused with the
			// shift message.
			if (result != null) {
				int count = Integer.parseInt(result.getProperty(0).toString());
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					list.add(result.getProperty(i + 1).toString());
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						EmployeeMasterActivity.this,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrShift.setAdapter(dataAdapter);
			}

		}
	}

	// =========================select all designatio first================================
	private class SelectAllDesgnTask extends
			AsyncTask<String, String, SoapObject> {

		/**
		 * Here only the network call and cast are inside the try, and only IOException and
		 * XmlPullParserException are caught, leaving the response null; other exceptions are not
		 * caught in this method.
		 */
		protected SoapObject doInBackground(String... params) {
			String loginName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_USER_NAME, "");
			SoapObject request = new SoapObject(NAMESPACE3,
					USER_LOGIN_METHOD_NAME3);
			PropertyInfo propinfo1 = new PropertyInfo();
			propinfo1.setName("loginname");
			propinfo1.setValue(loginName);
			propinfo1.setType(String.class);
			request.addProperty(propinfo1);
			PropertyInfo usrn = new PropertyInfo();
			usrn.setName("username");
			usrn.setValue(userName);
			usrn.setType(String.class);
			request.addProperty(usrn);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			String url = "http://"
					+ CommonMethod.getPrefsData(mContext,
							Constants.PREF_USER_IP, "")
					+ "/android.asmx?op=Select_All_Designation";
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					url);
			androidHttpTransport.debug = true;
			SoapObject response = null;
			try {
				androidHttpTransport.call(SOAP_ACTION3, envelope);
				response = (SoapObject) envelope.getResponse();
			} catch (IOException e) {

			} catch (XmlPullParserException e) {
			}
			return response;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			if (result != null) {
				int count = Integer.parseInt(result.getProperty(0).toString());
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					list.add(result.getProperty(i + 1).toString());
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						EmployeeMasterActivity.this,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrDesignation.setAdapter(dataAdapter);
			} else {
				Toast.makeText(mContext,
						"Some error occured!! Please try again.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// =========================select all department first================================
	private class SelectAllDeprtTask extends
			AsyncTask<String, String, SoapObject> {

		/**
		 * Same structure as the designation task, but a null result leaves the department spinner
		 * empty without any message.
		 */
		protected SoapObject doInBackground(String... params) {
			String loginName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_USER_NAME, "");
			SoapObject request = new SoapObject(NAMESPACE2,
					USER_LOGIN_METHOD_NAME2);
			PropertyInfo propinfo1 = new PropertyInfo();
			propinfo1.setName("loginname");
			propinfo1.setValue(loginName);
			propinfo1.setType(String.class);
			request.addProperty(propinfo1);
			PropertyInfo usrn = new PropertyInfo();
			usrn.setName("username");
			usrn.setValue(userName);
			usrn.setType(String.class);
			request.addProperty(usrn);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			String url = "http://"
					+ CommonMethod.getPrefsData(mContext,
							Constants.PREF_USER_IP, "")
					+ "/android.asmx?op=Select_All_Department";
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					url);
			androidHttpTransport.debug = true;
			SoapObject response = null;
			try {
				androidHttpTransport.call(SOAP_ACTION2, envelope);
				response = (SoapObject) envelope.getResponse();
			} catch (IOException e) {

			} catch (XmlPullParserException e) {
			}
			return response;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			if (result != null) {
				int count = Integer.parseInt(result.getProperty(0).toString());
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					list.add(result.getProperty(i + 1).toString());
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						EmployeeMasterActivity.this,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrDpt.setAdapter(dataAdapter);
			}

		}
	}

	// =========================select all branch first================================
	private class SelectAllBranchTask extends
			AsyncTask<String, String, SoapObject> {

		/**
		 * Same structure as the department task; a null result leaves the branch spinner empty
		 * without a message.
		 */
		protected SoapObject doInBackground(String... params) {
			String loginName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_USER_NAME, "");
			SoapObject request = new SoapObject(NAMESPACE1,
					USER_LOGIN_METHOD_NAME1);
			PropertyInfo propinfo1 = new PropertyInfo();
			propinfo1.setName("loginname");
			propinfo1.setValue(loginName);
			propinfo1.setType(String.class);
			request.addProperty(propinfo1);
			PropertyInfo usrn = new PropertyInfo();
			usrn.setName("username");
			usrn.setValue(userName);
			usrn.setType(String.class);
			request.addProperty(usrn);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			String url = "http://"
					+ CommonMethod.getPrefsData(mContext,
							Constants.PREF_USER_IP, "")
					+ "/android.asmx?op=Select_All_Branch";
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					url);
			androidHttpTransport.debug = true;
			SoapObject response = null;
			try {
				androidHttpTransport.call(SOAP_ACTION1, envelope);
				response = (SoapObject) envelope.getResponse();
			} catch (IOException e) {

			} catch (XmlPullParserException e) {
			}
			return response;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			if (result != null) {
				int count = Integer.parseInt(result.getProperty(0).toString());
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					list.add(result.getProperty(i + 1).toString());
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						EmployeeMasterActivity.this,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrBranch.setAdapter(dataAdapter);
			}
		}
	}

	// =========================select all company first================================
	private class SelectAllCompanyTask extends
			AsyncTask<String, String, SoapObject> {

		/**
		 * Same structure as the branch task; the request is built from the suffix 7 constants and
		 * the reply fills the company spinner.
		 */
		protected SoapObject doInBackground(String... params) {
			String loginName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_LOGIN_NAME, "");
			String userName = CommonMethod.getPrefsData(getBaseContext(),
					Constants.PREF_USER_NAME, "");
			SoapObject request = new SoapObject(NAMESPACE7,
					USER_LOGIN_METHOD_NAME7);
			PropertyInfo propinfo1 = new PropertyInfo();
			propinfo1.setName("loginname");
			propinfo1.setValue(loginName);
			propinfo1.setType(String.class);
			request.addProperty(propinfo1);
			PropertyInfo usrn = new PropertyInfo();
			usrn.setName("username");
			usrn.setValue(userName);
			usrn.setType(String.class);
			request.addProperty(usrn);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			String url = "http://"
					+ CommonMethod.getPrefsData(mContext,
							Constants.PREF_USER_IP, "")
					+ "/android.asmx?op=Select_All_Branch";
			HttpTransportSE androidHttpTransport = new HttpTransportSE(
					url);
			androidHttpTransport.debug = true;
			SoapObject response = null;
			try {
				androidHttpTransport.call(SOAP_ACTION7, envelope);
				response = (SoapObject) envelope.getResponse();
			} catch (IOException e) {

			} catch (XmlPullParserException e) {
			}
			return response;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			super.onPostExecute(result);
			if (result != null) {
				int count = Integer.parseInt(result.getProperty(0).toString());
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					list.add(result.getProperty(i + 1).toString());
				}
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
						EmployeeMasterActivity.this,
						android.R.layout.simple_spinner_item, list);
				dataAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnrCompany.setAdapter(dataAdapter);
			}

		}
	}

	@SuppressLint("InlinedApi")
	private class EmployeeListAsynkTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EmployeeMasterActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * The service returns the employee list as one string holding an XML document, which is
		 * stored in results and parsed on the main thread in onPostExecute.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				String loginName = CommonMethod.getPrefsData(mContext,
						Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(mContext,
						Constants.PREF_USER_NAME, "");
				SoapObject request = new SoapObject(NAMESPACE,
						USER_LOGIN_METHOD_NAME);
				PropertyInfo propinfo1 = new PropertyInfo();
				propinfo1.setName("loginname");
				propinfo1.setValue(loginName);
				propinfo1.setType(String.class);
				request.addProperty(propinfo1);
				PropertyInfo usrn = new PropertyInfo();
				usrn.setName("username");
				usrn.setValue(userName);
				usrn.setType(String.class);
				request.addProperty(usrn);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				System.out.println("My TAG" + request);
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
				androidHttpTransport.call(SOAP_ACTION, envelope);
				// The cast expects a primitive reply; a complex one throws ClassCastException,
				// which the catch prints, leaving results unchanged.
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				results=response.toString();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before the branch so the dialog closes for both null and non-null results.
			pDialog.dismiss();
			if(result!=null){
			try {
				// Parses the reply string with DOM; if parsing throws, nodes is not assigned here
				// and, since this task runs once per getViewID call, is still null, which leads to
				// the no-data toast below.
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder documentBuilder = documentBuilderFactory
						.newDocumentBuilder();
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(result));
				mArrayList = new ArrayList<EmployeePojo>();
				Document doc = documentBuilder.parse(is);
				// Collects every record element at any depth in document order; each one becomes
				// one list row.
				nodes = doc.getElementsByTagName("sharad");
			} catch (ParserConfigurationException | SAXException | IOException e1) {
				e1.printStackTrace();
			}
			if (nodes == null || nodes.getLength() == 0) {
				Toast.makeText(getApplicationContext(),
						"Sorry No Data Found !", Toast.LENGTH_LONG).show();
			} else {
				// For each record the first EmpName, CardNo and EmpCode descendants are read; a
				// missing tag makes item(0) null and the helper turns it into "", so a record with
				// only EmpName and CardNo gets an empty code.
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					EmployeePojo mEmployeePojo = new EmployeePojo();
					mEmployeePojo.setEmpName(""+getCharacterDataFromElement((Element) element
							.getElementsByTagName("EmpName").item(0)));
					mEmployeePojo.setCardNo(""+getCharacterDataFromElement((Element) element
							.getElementsByTagName("CardNo").item(0)));
					mEmployeePojo.setEmpCode(""+getCharacterDataFromElement((Element) element
							.getElementsByTagName("EmpCode").item(0)));
					mArrayList.add(mEmployeePojo);
				}
					// The adapter is built once after the loop, holding all parsed rows.
					employeeListAdapter = new EmployeeListAdapter(mContext,
							R.layout.employeelist, mArrayList);
					lvEmployee.setAdapter(employeeListAdapter);
			}}
			else{
				// A null result leaves the ListView without an adapter; the only trace is this
				// console line.
				System.out.println("Server Response is null");
			}
		}
	}

	@SuppressLint("InlinedApi")
	class InsertEmployeeTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EmployeeMasterActivity.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Reads the three trimmed text fields and the selected item of each of the six spinners,
		 * then sends them with the login values as eleven string properties; the property names
		 * are case-sensitive XML names.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				String loginName = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_LOGIN_NAME, "");
				String userName = CommonMethod.getPrefsData(getBaseContext(),
						Constants.PREF_USER_NAME, "");
				String empCode = etEmployeeCode.getText().toString().trim();
				String cardNo = etEmployeeCardNo.getText().toString().trim();
				String empName = etEmployeeName.getText().toString().trim();
				// The spinners' displayed item text is what gets sent, not an index or id.
				String company = spnrCompany.getSelectedItem().toString().trim();
				String branch = spnrBranch.getSelectedItem().toString().trim();
				String department = spnrDpt.getSelectedItem().toString().trim();
				String designation = spnrDesignation.getSelectedItem().toString().trim();
				String shift = spnrShift.getSelectedItem().toString().trim();
				String officeTimePolicy = spnrOffice.getSelectedItem().toString().trim();
			//loginname	username	Empcode	Cardno	Employeename	Company	Branch	Department	Designation	Shift	OfficeTimePolicy
				SoapObject request = new SoapObject(NAMESPACE6, USER_LOGIN_METHOD_NAME6);
				PropertyInfo propertyInfo1 = new PropertyInfo();
				propertyInfo1.setName("loginname");
				propertyInfo1.setValue(loginName);
				propertyInfo1.setType(String.class);
				request.addProperty(propertyInfo1);
				
				PropertyInfo usrn = new PropertyInfo();
				usrn.setName("username");
				usrn.setValue(userName);
				usrn.setType(String.class);
				request.addProperty(usrn);
				
				PropertyInfo employeCode = new PropertyInfo();
				employeCode.setName("Empcode");
				employeCode.setValue(empCode);
				employeCode.setType(String.class);
				request.addProperty(employeCode);

				PropertyInfo employeCardNo = new PropertyInfo();
				employeCardNo.setName("Cardno");
				employeCardNo.setValue(cardNo);
				employeCardNo.setType(String.class);
				request.addProperty(employeCardNo);

				PropertyInfo employeName = new PropertyInfo();
				employeName.setName("Employeename");
				employeName.setValue(empName);
				employeName.setType(String.class);
				request.addProperty(employeName);

				PropertyInfo companyName = new PropertyInfo();
				companyName.setName("Company");
				companyName.setValue(company);
				companyName.setType(String.class);
				request.addProperty(companyName);

				PropertyInfo branchName = new PropertyInfo();
				branchName.setName("Branch");
				branchName.setValue(branch);
				branchName.setType(String.class);
				request.addProperty(branchName);
				
				PropertyInfo deptName = new PropertyInfo();
				deptName.setName("Department");
				deptName.setValue(department);
				deptName.setType(String.class);
				request.addProperty(deptName);
				
				PropertyInfo designationName = new PropertyInfo();
				designationName.setName("Designation");
				designationName.setValue(designation);
				designationName.setType(String.class);
				request.addProperty(designationName);

				PropertyInfo shiftName = new PropertyInfo();
				shiftName.setName("Shift");
				shiftName.setValue(shift);
				shiftName.setType(String.class);
				request.addProperty(shiftName);

				PropertyInfo officeName = new PropertyInfo();
				officeName.setName("OfficeTimePolicy");
				officeName.setValue(officeTimePolicy);
				officeName.setType(String.class);
				request.addProperty(officeName);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				String url = "http://"+ CommonMethod.getPrefsData(mContext,Constants.PREF_USER_IP, "") + "/android.asmx?op=Insert_Employee";
				HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
				androidHttpTransport.debug = true;
				androidHttpTransport.call(SOAP_ACTION6, envelope);
				// The reply is expected to be complex, with the status text in property 0; any
				// exception in this method sets results to null so onPostExecute shows the error
				// toast.
				response6 = (SoapObject) envelope.getResponse();
				results = response6.getProperty(0).toString().trim();

			} catch (Exception e) {
				e.printStackTrace();
				results = null;
			}
			return results;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			System.out.println("RESULTS..... "+ result);
			System.out.println("Response"+results);
			// Only null versus non-null is checked: any returned status text clears the three text
			// fields, while the spinners keep their selections and the employee list is not
			// reloaded here.
			if (result != null) {
				etEmployeeCode.setText("");
				etEmployeeCardNo.setText("");
				etEmployeeName.setText("");
			} else {
				Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
