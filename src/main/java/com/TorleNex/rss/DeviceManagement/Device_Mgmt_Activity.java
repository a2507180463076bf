/*
 * Runs a maintenance screen that calls a SOAP web service for one machine. It can clear admins,
 * users or logs on the machine, list enrolled finger IDs from the database or from the machine,
 * upload enrolled data, and delete finger data from the database or one ID from the machine.
 * onCreate builds every endpoint URL from the stored IP preference, then loads the database list
 * into the spinner. Each button click passes an item-count check and a connectivity check, and for
 * the destructive actions a confirmation dialog, before it starts one AsyncTask. Each task shows
 * the shared progress dialog on the UI thread and sends a request built from stored preferences
 * and the intent's machine serial. When it finishes it shows the outcome in a toast. The spinner
 * shows the downloaded lists, and it also supplies the item that the upload task and the single-ID
 * delete task send.
 */
package com.TorleNex.rss.DeviceManagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * One instance handles the clicks of all eight buttons. All working state lives in instance fields
 * that the inner AsyncTask classes read and write, so a task sees whatever the UI thread stored
 * before calling execute.
 */
public class Device_Mgmt_Activity extends Activity implements View.OnClickListener {
	/**
	 * All tasks share this one dialog slot. Each task's onPreExecute replaces it with a new
	 * dialog, and its onPostExecute dismisses whichever dialog the field holds at that moment.
	 */
	private ProgressDialog pDialog;
	private Spinner SpMachine;
	/**
	 * results is written by the admin, user and log tasks, by both delete tasks and by the
	 * machine-list download. results12 is written only by the upload task. resultsDwnDB holds the
	 * count string from the database download. enrollNo, backupToken and backupNo are filled from
	 * the selected spinner item just before a single-ID delete.
	 */
	private String results,results12,resultsDwnDB,enrollNo,backupToken,backupNo;
	/**
	 * Both hold list replies in which property 0 is an entry count and the entries follow it in
	 * order.
	 */
	private SoapObject  response_DownloadDBEnroll,response_DEnroll;
	/**
	 * Each of these holds a scalar reply for one task, and that task turns it into the text shown
	 * in its toast.
	 */
	private SoapPrimitive  response,responseUser,responseLog,response_DelMacEnroll,response_UPEnroll,response_DelDBEnroll;
	private Context mContext;
	/**
	 * Raw lists used as spinner data. Each time one is rebuilt, it starts with the entry All,
	 * followed by the downloaded entries in reply order.
	 */
	private ArrayList listDwnDBFP,listDwnMacFP;
	/**
	 * These handles keep the last task started of each kind. Every click creates a fresh instance,
	 * because an AsyncTask object can be executed only once.
	 */
	private DeviceRemoveAdminAsync mDeviceRemoveAdminAsync;
	private DeviceClearUserAsync mDeviceClearUserAsync;
	private DeviceClearLogAsync mDeviceClearLogAsync;
	private DownloadFPDBAsync mDownloadFPDBAsync;
	private DownloadEnrolledFPMachineAsync mDownloadEnrolledFPMachineAsync;
	private UploadEnrolledAsync mUploadEnrolledAsync;
	private DeleteEnrolledFpDBAsync mDeleteEnrolledFpDBAsync;
	private DeleteEnrolledMachineAsync mDeleteEnrolledMachineAsync;
	/**
	 * The machine serial sent as srno. Each task copies it from the intent extra MachineSrNo just
	 * before it builds its request.
	 */
	String MacSrno;
	


/**
 * Every operation uses four values: a namespace shared by all of them, an endpoint URL that
 * prepareUrls fills in, the SOAPAction value passed to call, and the method name that becomes the
 * request element.
 */
private final String 	NAMESPACE_ADMIN = "http://tempuri.org/";
/**
 * Stays empty until prepareUrls fills it in during onCreate.
 */
public String 			URL_ADMIN = "";
private final String 	SOAP_ACTION_ADMIN = "http://tempuri.org/RemoveAdmint52";
private final String 	USER_LOGIN_METHOD_NAME_ADMIN = "RemoveAdmint52";

private final String 	NAMESPACE_USER = "http://tempuri.org/";
public String 			URL_USER = "";
private final String 	SOAP_ACTION_USER= "http://tempuri.org/Clearuser52";
private final String 	USER_LOGIN_METHOD_NAME_USER ="Clearuser52";

private final String 	NAMESPACE_LOG = "http://tempuri.org/";
public String 			URL_LOG = "";
private final String 	SOAP_ACTION_LOG = "http://tempuri.org/ClearLog52";
private final String 	USER_LOGIN_METHOD_NAME_LOG ="ClearLog52";

private final String 	NAMESPACE_D_ENROLL = "http://tempuri.org/";
public String 			URL_D_ENROLL = "";
private final String 	SOAP_ACTION_D_ENROLL = "http://tempuri.org/DownloadAllEnrollT52";
private final String 	USER_LOGIN_METHOD_NAME_D_ENROLL ="DownloadAllEnrollT52";

private final String 	NAMESPACE_DWN_DB_ENROLL = "http://tempuri.org/";
public String 			URL_DWN_DB_ENROLL = "";
private final String 	SOAP_ACTION_DWN_DB_ENROLL = "http://tempuri.org/loadEnrollT52";
private final String 	USER_LOGIN_METHOD_NAME_DWN_DB_ENROLL ="loadEnrollT52";

private final String 	NAMESPACE_UP_ENROLL = "http://tempuri.org/";
public String 			URL_UP_ENROLL = "";
private final String 	SOAP_ACTION_UP_ENROLL = "http://tempuri.org/uploadEnrollT52";
private final String 	USER_LOGIN_METHOD_NAME_UP_ENROLL ="uploadEnrollT52";

private final String 	NAMESPACE_DEL_FPDB_ENROLL = "http://tempuri.org/";
public String 			URL_DEL_FPDB_ENROLL = "";
private final String 	SOAP_ACTION_DEL_FPDB_ENROLL = "http://tempuri.org/DeleteFingerDB";
private final String 	USER_LOGIN_METHOD_NAME_DEL_FPDB_ENROLL ="DeleteFingerDB";

private final String 	NAMESPACE_DEL_MAC_ENROLL = "http://tempuri.org/";
public String 			URL_DEL_MAC_ENROLL = "";
private final String 	SOAP_ACTION_DEL_MAC_ENROLL = "http://tempuri.org/DeleteEnrollT52";
private final String 	USER_LOGIN_METHOD_NAME_DEL_MAC_ENROLL ="DeleteEnrollT52";
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window is switched to full screen before any content is set.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView; the platform rejects a feature
		// request once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_device_mgmt);
		// mContext must be set before prepareUrls runs, because prepareUrls passes it to
		// CommonMethod.getPrefsData to read the stored IP.
		mContext = Device_Mgmt_Activity.this;
		prepareUrls();
		// Views are looked up only after setContentView; before the layout is set, findViewById
		// finds none of them.
		getViewID();
	}

	/**
	 * Looks up the buttons and spinner, starts the initial list download, which reads the URL that
	 * prepareUrls sets first, and routes all clicks to onClick.
	 */
	private void getViewID() {
	final Button btnRmAdmin = (Button) findViewById(R.id.btn_Remove_admin);
	final Button btnClearUser = (Button) findViewById(R.id.btn_clear_user);
	final Button btnClearLog = (Button) findViewById(R.id.btn_clear_log);
	
	final Button btnDwnDB = (Button) findViewById(R.id.btn_download_DB);
	final Button btnDwnMac_Enrolled = (Button) findViewById(R.id.btn_download_enrolled);
	final Button btnUpMac_Enrolled = (Button) findViewById(R.id.btn_upload_enrolled);
	final Button btnDelFP_DB = (Button) findViewById(R.id.btn_del_FP_DB);
	final Button btnDelFP_Mac = (Button) findViewById(R.id.btn_del_FP_MAC);
	
	// SpMachine is assigned before the download starts, because that task's onPostExecute sets the
	// adapter on it.
	SpMachine=(Spinner) this.findViewById(R.id.spinner_Machine);
	mDownloadFPDBAsync = new DownloadFPDBAsync();
	// The startup load skips the isOnline check that the button path makes. If it fails, only the
	// error toast appears and the spinner stays without items.
	mDownloadFPDBAsync.execute("");
	
	
	btnRmAdmin.setOnClickListener(this);
	btnClearUser.setOnClickListener(this);
	btnClearLog.setOnClickListener(this);
	btnDwnDB.setOnClickListener(this);
	btnDwnMac_Enrolled.setOnClickListener(this);
	btnUpMac_Enrolled.setOnClickListener(this);
	btnDelFP_DB.setOnClickListener(this);
	btnDelFP_Mac.setOnClickListener(this);
}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Every case runs isValidate first and CommonMethod.isOnline
		// second. Remove admin, both downloads and upload start their task at once. Clear log,
		// clear user and both deletes start theirs only from the positive button of a confirmation
		// dialog.
		switch (v.getId()) {
	    case R.id.btn_Remove_admin:
	    	// Because isValidate runs before isOnline, an empty spinner shows its toast even when
	    	// the device is offline.
	    	if(isValidate()){
	    	if(CommonMethod.isOnline(mContext))
			{
	    		mDeviceRemoveAdminAsync = new DeviceRemoveAdminAsync();
	    	 	mDeviceRemoveAdminAsync.execute("");
			 
			}
			else
			{
				// When offline, no task is created and no dialog is shown.
				Toast.makeText(mContext,"No network connection. Please connect with internet",
						Toast.LENGTH_LONG).show();
			}
	    }
	    break;
			
	    case R.id.btn_clear_log:
	    	if(isValidate()){
	    		if(CommonMethod.isOnline(mContext)){
	    		// The dialog does not start the task itself. The task starts in the positive
	    		// button's listener on the UI thread, after the user confirms.
	    		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    		builder.setTitle("Warning");
	    		builder.setIcon(R.drawable.icon_36);
	    		builder.setMessage("Clear all log data from machine, This action cannot be undone");
	    		builder.setPositiveButton("Clear", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface arg0, int arg1) {
	    			mDeviceClearLogAsync = new DeviceClearLogAsync();
	    			mDeviceClearLogAsync.execute("");
	    			}
	    		});
	    		// The Cancel listener is empty. An AlertDialog closes itself when any of its
	    		// buttons is pressed, so cancelling sends nothing.
	    		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	    		
	    		@Override
	    public void onClick(DialogInterface dialog, int which) {
	                }
	            });
			// show returns at once, so onClick finishes before the user answers.
			builder.show();
			
					}
			else
			{
				Toast.makeText(mContext,"No network connection. Please connect with internet",
						Toast.LENGTH_LONG).show();
			}
			}
			break;
	    // Follows the same confirm-then-run pattern as clearing the log, but the confirmed action
	    // is DeviceClearUserAsync.
	    case R.id.btn_clear_user:
	    	if(isValidate()){
	    		if(CommonMethod.isOnline(mContext)){
	    		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
	    		builder.setTitle("Warning");
	    		builder.setIcon(R.drawable.icon_36);
	    		builder.setMessage("Clear all user from machine, This action cannot be undone");
	    		builder.setPositiveButton("Clear", new DialogInterface.OnClickListener() {
	    		public void onClick(DialogInterface arg0, int arg1) {
	    			mDeviceClearUserAsync = new DeviceClearUserAsync();
	    			mDeviceClearUserAsync.execute("");
	    			}
	    		});
	    		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	    		
	    		@Override
	    public void onClick(DialogInterface dialog, int which) {
	                }
	            });
	    		builder.show();
			
					}
			else
			{
				Toast.makeText(mContext,"No network connection. Please connect with internet",
						Toast.LENGTH_LONG).show();
			}
			}
			break;
			
		case R.id.btn_del_FP_DB:
			{
				if(isValidate()){
					if(CommonMethod.isOnline(mContext)){
			    		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			    		builder.setTitle("Warning");
			    		builder.setIcon(R.drawable.icon_36);
			
			    		// The message speaks of all finger data because the delete request names
			    		// no spinner item.
			    		builder.setMessage("Delete all enrolled finger data from database, This action cannot be undone");
			    		builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface arg0, int arg1) {
			    			mDeleteEnrolledFpDBAsync = new DeleteEnrolledFpDBAsync();
			    			mDeleteEnrolledFpDBAsync.execute("");
			    			}
			    		});
			    		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			    		
			    		@Override
			    public void onClick(DialogInterface dialog, int which) {
			                }
			            });
			    		builder.show();
				
						}
					else
					{
						Toast.makeText(mContext,"No network connection. Please connect with internet",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		break;
	
		case R.id.btn_del_FP_MAC:
    	if(isValidate()){
    	if(CommonMethod.isOnline(mContext)){
    		
    		// Read and trimmed on the UI thread when the button is pressed, and kept final so the
    		// dialog listener can use it after the user answers. isValidate has already ensured
    		// the spinner holds at least one item, so an item is selected here.
    		final String  typefinger1 = SpMachine.getSelectedItem().toString().trim();
    		
    		// All is the first entry of every downloaded list and stands for the whole list. It
    		// cannot be deleted as a single ID, so it is refused with a toast and no dialog.
    		if(typefinger1.equals("All")){
    			
    			Toast.makeText(mContext, "Please Select Single Enrolled Id", Toast.LENGTH_SHORT).show();
    		}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("Warning");
				builder.setIcon(R.drawable.icon_36);
		
				builder.setMessage("Delete selected enrolled finger ID from Machine, This action cannot be undone");
				builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					
					// An item is split on the comma into enroll number and backup number, e.g.
					// "12, 3" gives enrollNo "12" and backupToken " 3". An item with no comma makes the
					// second nextToken throw NoSuchElementException on the UI thread.
					StringTokenizer tokenizer = new StringTokenizer(typefinger1,",");
					enrollNo 	= tokenizer.nextToken();
					backupToken 	= tokenizer.nextToken();
					// Only the backup number is trimmed; enrollNo is sent exactly as it sits before
					// the comma.
					backupNo = backupToken.trim();
					
					// enrollNo and backupNo are set before execute, so the worker thread sees them
					// when it builds the request.
					mDeleteEnrolledMachineAsync = new DeleteEnrolledMachineAsync();
					mDeleteEnrolledMachineAsync.execute("");
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				
				@Override
					public void onClick(DialogInterface dialog, int which) {
	                }
	            });
				builder.show();
       		}
			}
		else
		{
			Toast.makeText(mContext,"No network connection. Please connect with internet",
				Toast.LENGTH_LONG).show();
			}
		}
    	 break;
    	 
		case R.id.btn_download_DB:
	    	// Reloads the database list into the spinner, replacing any machine list shown there.
	    	if(isValidate()){
	    	if(CommonMethod.isOnline(mContext))
			{
	    		mDownloadFPDBAsync = new DownloadFPDBAsync();
	    		mDownloadFPDBAsync.execute("");
			 
			}
			else
			{
				Toast.makeText(mContext,"No network connection. Please connect with internet",
						Toast.LENGTH_LONG).show();
			}
	    	}
			break;
		// Replaces the spinner contents with the list read from the machine. These are the items
		// that the single-ID delete later splits on the comma.
		case R.id.btn_download_enrolled:
	    	if(isValidate()){
	    	if(CommonMethod.isOnline(mContext))
			{
	    		mDownloadEnrolledFPMachineAsync = new DownloadEnrolledFPMachineAsync();
	    		mDownloadEnrolledFPMachineAsync.execute("");
			 
			}
			else
			{
				Toast.makeText(mContext,"No network connection. Please connect with internet",
						Toast.LENGTH_LONG).show();
			}
	    }
			break;
		// The upload sends the selected spinner item as type, and unlike the single-ID delete it
		// accepts All.
		case R.id.btn_upload_enrolled:
	    	if(isValidate()){
	    	if(CommonMethod.isOnline(mContext))
			{
	    		mUploadEnrolledAsync = new UploadEnrolledAsync();
	    		mUploadEnrolledAsync.execute("");
			 
			}
			else
			{
				Toast.makeText(mContext,"No network connection. Please connect with internet",
						Toast.LENGTH_LONG).show();
			}
	    }
			break;

			default:
			break;
		}
	}

	private boolean isValidate()
	{		
	// The count is zero only while no adapter with items is set. Both download tasks put All
	// first, so once either succeeds the count is at least 1 and every button passes this check.
	if(SpMachine.getCount()==0)
		{
		Toast.makeText(getApplicationContext(),"Please Select Machine !", Toast.LENGTH_LONG).show();
		return false;
		}
		return true;
	}

	/**
	 * Calls RemoveAdmint52 with the login name, user name and machine serial, then toasts either
	 * the server's text reply or the error text.
	 */
	class DeviceRemoveAdminAsync extends AsyncTask<String, String, String>{
	   	@SuppressLint("InlinedApi")
		@Override
	    protected void onPreExecute() {
	      super.onPreExecute();
	      // The dialog cannot be cancelled, so the user cannot dismiss it while the call runs;
	      // only onPostExecute closes it.
	      pDialog = new ProgressDialog(Device_Mgmt_Activity.this,ProgressDialog.THEME_HOLO_LIGHT);
		  pDialog.setMessage("Please Wait...");
		  pDialog.setIndeterminate(false);
		  pDialog.setCancelable(false);
		  pDialog.show();
	    }
	   
	    @Override
	    protected String doInBackground(String... params) {
	 	try {
	      // Runs on the worker thread. getExtras returns null when the intent has no extras, and
	      // the NullPointerException that getString then throws lands in the catch below.
	      Bundle extras 	= getIntent().getExtras();
		  MacSrno          = extras.getString("MachineSrNo");
	 		
	      enableStrictMode();
	      // Both names are read from stored preferences on every run, so a login changed elsewhere
	      // is picked up by the next call.
	      String PrefLoginNm = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");	
	      String PrefUserNm  = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
	      
	      // The method name becomes the request element inside the shared namespace.
	      SoapObject request = new SoapObject(NAMESPACE_ADMIN,USER_LOGIN_METHOD_NAME_ADMIN);
	      
	      PropertyInfo prefLogCompnyname  = new PropertyInfo();
	      prefLogCompnyname.setName("loginname");
	      prefLogCompnyname.setValue(PrefLoginNm);
	      prefLogCompnyname.setType(String.class);
	      request.addProperty(prefLogCompnyname);
	      
	      PropertyInfo prefLogUsernm = new PropertyInfo();
	      prefLogUsernm.setName("username");
	      prefLogUsernm.setValue(PrefUserNm);
	      prefLogUsernm.setType(String.class);
	      request.addProperty(prefLogUsernm);
	      
	      PropertyInfo MachineSerialNumber = new PropertyInfo();
	      MachineSerialNumber.setName("srno");
	      MachineSerialNumber.setValue(MacSrno);
	      MachineSerialNumber.setType(String.class);
	      request.addProperty(MachineSerialNumber);
	      

	      
	      // A SOAP 1.1 envelope. dotNet switches ksoap2 to the encoding that .NET ASMX services
	      // expect.
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	      envelope.dotNet = true;
	      envelope.setOutputSoapObject(request);
	      // Posts to the URL built in prepareUrls. With debug on, the transport keeps the raw
	      // request and response text.
	      HttpTransportSE androidHttpTrasport = new HttpTransportSE(URL_ADMIN);
          androidHttpTrasport.debug = true;  
          // Blocking HTTP call. A network failure or SOAP fault throws into the catch, which puts
          // the error text in results.
          androidHttpTrasport.call(SOAP_ACTION_ADMIN, envelope);
          
          // Printed after the call, so it appears only when the call did not throw.
          System.out.println("Soap Request pic: \t"+request);
          
		  // The cast expects a scalar reply. A complex reply throws ClassCastException, and the
		  // catch turns that into the error text.
		  response = (SoapPrimitive)envelope.getResponse();
		  
		  results = response.toString();
		  
	   } 
	   catch (Exception e) 
	   {
		   e.printStackTrace();
		   results = "Error try again later!";
	   }
	    
	    // Returns the shared field, which holds either the reply text or the error text.
	    return results;
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	      super.onPostExecute(result);
	      
	      pDialog.dismiss();
	      // Shows whatever text the results field holds when this runs.
	      Toast.makeText(getApplicationContext(),results, Toast.LENGTH_LONG).show();
	     }
	    }
	
	/**
	 * Sends the same three properties as DeviceRemoveAdminAsync, but to Clearuser52, and toasts
	 * the reply the same way.
	 */
	class DeviceClearUserAsync extends AsyncTask<String, String, String>{
	   	@SuppressLint("InlinedApi")
		@Override
	    protected void onPreExecute() {
	      super.onPreExecute();
	      pDialog = new ProgressDialog(Device_Mgmt_Activity.this,ProgressDialog.THEME_HOLO_LIGHT);
		  pDialog.setMessage("Please Wait...");
		  pDialog.setIndeterminate(false);
		  pDialog.setCancelable(false);
		  pDialog.show();
	    }
	   
	    @Override
	    protected String doInBackground(String... params) {
	 	try {
	      Bundle extras 	= getIntent().getExtras();
		  MacSrno          = extras.getString("MachineSrNo");
	 		
	      enableStrictMode();
	      String PrefLoginNm = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");	
	      String PrefUserNm  = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
	      
	      SoapObject request = new SoapObject(NAMESPACE_USER,USER_LOGIN_METHOD_NAME_USER);
	      
	      PropertyInfo prefLogCompnyname  = new PropertyInfo();
	      prefLogCompnyname.setName("loginname");
	      prefLogCompnyname.setValue(PrefLoginNm);
	      prefLogCompnyname.setType(String.class);
	      request.addProperty(prefLogCompnyname);
	      
	      PropertyInfo prefLogUsernm = new PropertyInfo();
	      prefLogUsernm.setName("username");
	      prefLogUsernm.setValue(PrefUserNm);
	      prefLogUsernm.setType(String.class);
	      request.addProperty(prefLogUsernm);
	      
	      PropertyInfo MachineSerialNumber = new PropertyInfo();
	      MachineSerialNumber.setName("srno");
	      MachineSerialNumber.setValue(MacSrno);
	      MachineSerialNumber.setType(String.class);
	      request.addProperty(MachineSerialNumber);
	      

	      
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	      envelope.dotNet = true;
	      envelope.setOutputSoapObject(request);
	      HttpTransportSE androidHttpTrasport = new HttpTransportSE(URL_USER);
          androidHttpTrasport.debug = true;  
          androidHttpTrasport.call(SOAP_ACTION_USER, envelope);
          
          System.out.println("Soap Request pic22: \t"+request);
          
		  // responseUser is a field of its own, but the text derived from it goes into the shared
		  // results field.
		  responseUser = (SoapPrimitive)envelope.getResponse();
		  
		  results = responseUser.toString();
		  
		  
		  
	   } 
	   catch (Exception e) 
	   {
		   e.printStackTrace();
		   results = "Error try again later!";
	   }
	    
	    return results;
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	      super.onPostExecute(result);
	      
	      pDialog.dismiss();
	      Toast.makeText(getApplicationContext(),results, Toast.LENGTH_LONG).show();
	     }
	    }
	
	/**
	 * Sends the same three properties to ClearLog52. Unlike the two tasks above, it does not print
	 * the request.
	 */
	class DeviceClearLogAsync extends AsyncTask<String, String, String>{
		@SuppressLint("InlinedApi")
		@Override		
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
	    }
	   
	    @Override
	    protected String doInBackground(String... params) {
	 	try {
	      Bundle extras 	= getIntent().getExtras();
		  MacSrno          = extras.getString("MachineSrNo");
	 		
	      enableStrictMode();
	      String PrefLoginNm = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");	
	      String PrefUserNm  = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
	      
	      SoapObject request = new SoapObject(NAMESPACE_LOG,USER_LOGIN_METHOD_NAME_LOG);
	      
	      PropertyInfo prefLogCompnyname  = new PropertyInfo();
	      prefLogCompnyname.setName("loginname");
	      prefLogCompnyname.setValue(PrefLoginNm);
	      prefLogCompnyname.setType(String.class);
	      request.addProperty(prefLogCompnyname);
	      
	      PropertyInfo prefLogUsernm = new PropertyInfo();
	      prefLogUsernm.setName("username");
	      prefLogUsernm.setValue(PrefUserNm);
	      prefLogUsernm.setType(String.class);
	      request.addProperty(prefLogUsernm);
	      
	      PropertyInfo MachineSerialNumber = new PropertyInfo();
	      MachineSerialNumber.setName("srno");
	      MachineSerialNumber.setValue(MacSrno);
	      MachineSerialNumber.setType(String.class);
	      request.addProperty(MachineSerialNumber);
	      

	      
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	      envelope.dotNet = true;
	      envelope.setOutputSoapObject(request);
	      HttpTransportSE androidHttpTrasport = new HttpTransportSE(URL_LOG);
          androidHttpTrasport.debug = true;  
          androidHttpTrasport.call(SOAP_ACTION_LOG, envelope);
          
		  responseLog = (SoapPrimitive)envelope.getResponse();
		  
		  results = responseLog.toString();
		  
		  
		  
	   } 
	   catch (Exception e) 
	   {
		   e.printStackTrace();
		   results = "Error try again later!";
	   }
	    
	    return results;
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	      super.onPostExecute(result);
	      
	      pDialog.dismiss();
	      Toast.makeText(getApplicationContext(),results, Toast.LENGTH_LONG).show();
	     }
	    }
	
	/**
	 * Fetches the enrolled finger list from the database through loadEnrollT52 and, on success,
	 * makes it the spinner's data. Any exception makes doInBackground return null, which
	 * onPostExecute treats as failure.
	 */
	class DownloadFPDBAsync extends AsyncTask<String, String, String>{
		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		    	 
	     }
		@Override
		protected String doInBackground(String... params) {
	
	 	try {
	 		
	 	  Bundle extras 	= getIntent().getExtras();
		  MacSrno          = extras.getString("MachineSrNo");
	 		
	      enableStrictMode();
	      String PrefLoginNm = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");	
	      String PrefUserNm  = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
	      
	      SoapObject request = new SoapObject(NAMESPACE_DWN_DB_ENROLL,USER_LOGIN_METHOD_NAME_DWN_DB_ENROLL);
	      
	      PropertyInfo prefLogCompnyname  = new PropertyInfo();
	      prefLogCompnyname.setName("loginname");
	      prefLogCompnyname.setValue(PrefLoginNm);
	      prefLogCompnyname.setType(String.class);
	      request.addProperty(prefLogCompnyname);
	      
	      PropertyInfo prefLogUsernm = new PropertyInfo();
	      prefLogUsernm.setName("username");
	      prefLogUsernm.setValue(PrefUserNm);
	      prefLogUsernm.setType(String.class);
	      request.addProperty(prefLogUsernm);
	      
	      PropertyInfo MachineSerialNumber = new PropertyInfo();
	      MachineSerialNumber.setName("srno");
	      MachineSerialNumber.setValue(MacSrno);
	      MachineSerialNumber.setType(String.class);
	      request.addProperty(MachineSerialNumber);
	      

	      
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	      envelope.dotNet = true;
	      envelope.setOutputSoapObject(request);
	      HttpTransportSE androidHttpTrasport = new HttpTransportSE(URL_DWN_DB_ENROLL);
          androidHttpTrasport.debug = true;  
          androidHttpTrasport.call(SOAP_ACTION_DWN_DB_ENROLL, envelope);
          
          System.out.println("Soap Request pic22: \t"+request);
          
          // Cast to SoapObject because this reply is a list of properties, not a scalar.
          response_DownloadDBEnroll = (SoapObject)envelope.getResponse();
          
          // property 0 holds the entry count, the entries follow it
          // For a response with properties "2", "a", "b", size is 2 and the list becomes "All",
          // "a", "b". A count larger than the properties present makes getProperty throw partway
          // through the loop.
          int size = Integer.parseInt(response_DownloadDBEnroll.getProperty(0).toString()); 
          listDwnDBFP = new  ArrayList();
          // resultsDwnDB receives the count string. It is what the task returns, and being
          // non-null is what marks success.
          resultsDwnDB=response_DownloadDBEnroll.getProperty(0).toString(); 
          listDwnDBFP.add("All"); 
          for(int i=0; i < size; i++)
          listDwnDBFP.add(response_DownloadDBEnroll.getProperty(i+1).toString());
          
		  System.out.println("string OUPTPUT pic22"+ response_DownloadDBEnroll.toString());
		  // Assigned the same count string again, so the returned value is the count, for example
		  // "2", and not the list itself.
		  resultsDwnDB=response_DownloadDBEnroll.getProperty(0).toString();
		  
		  System.out.println("string OUPTPUT pic22"+ resultsDwnDB);
		  
    	} 
		 catch (Exception e) 
		 {
			 e.printStackTrace();
			 // Returns null rather than error text, because onPostExecute only tells null apart
			 // from non-null.
			 return null;
		 }
	    
		 return resultsDwnDB;
		 }
	    
	    @Override
	    	protected void onPostExecute(String result) {
	    	  super.onPostExecute(result);
	    	  pDialog.dismiss();
	  	      
	  	      // A non-null result counts as success and rebuilds the adapter from listDwnDBFP.
	  	      if(result!=null){
	  	      // doInBackground filled listDwnDBFP before returning, and AsyncTask hands the result
	  	      // to onPostExecute only after that, so the full list is in place here.
	  	      ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, listDwnDBFP);
			  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			  SpMachine.setAdapter(adapter);

	  	      
	  	      Toast.makeText(getApplicationContext(),"Download Successfull.", Toast.LENGTH_LONG).show();
	  	      }else{
	  	    	Toast.makeText(mContext,"Error try again later!", Toast.LENGTH_LONG).show();
	  	      }
	      	}
	    }
	
	/**
	 * Parses the DownloadAllEnrollT52 reply the same way as the database download: a count first,
	 * then the entries. The entries become the spinner items that the single-ID delete works on.
	 */
	class DownloadEnrolledFPMachineAsync extends AsyncTask<String, String, String>{
		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		    	 
	     }
		@Override
		protected String doInBackground(String... params) {
	
	 	try {
	 		
	 	  Bundle extras 	= getIntent().getExtras();
		  MacSrno          = extras.getString("MachineSrNo");
	 		
	      enableStrictMode();
	      String PrefLoginNm = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");	
	      String PrefUserNm  = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
	      
	      SoapObject request = new SoapObject(NAMESPACE_D_ENROLL,USER_LOGIN_METHOD_NAME_D_ENROLL);
	      
	      PropertyInfo prefLogCompnyname  = new PropertyInfo();
	      prefLogCompnyname.setName("loginname");
	      prefLogCompnyname.setValue(PrefLoginNm);
	      prefLogCompnyname.setType(String.class);
	      request.addProperty(prefLogCompnyname);
	      
	      PropertyInfo prefLogUsernm = new PropertyInfo();
	      prefLogUsernm.setName("username");
	      prefLogUsernm.setValue(PrefUserNm);
	      prefLogUsernm.setType(String.class);
	      request.addProperty(prefLogUsernm);
	      
	      PropertyInfo MachineSerialNumber = new PropertyInfo();
	      MachineSerialNumber.setName("srno");
	      MachineSerialNumber.setValue(MacSrno);
	      MachineSerialNumber.setType(String.class);
	      request.addProperty(MachineSerialNumber);
	      

	      
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	      envelope.dotNet = true;
	      
	      
	      envelope.setOutputSoapObject(request);
	      HttpTransportSE androidHttpTrasport = new HttpTransportSE(URL_D_ENROLL);
          androidHttpTrasport.debug = true;  
  
          // Printed before the call in this task, so it appears even when the call fails.
          System.out.println("Soap Request pic22: \t"+request);
          
          androidHttpTrasport.call(SOAP_ACTION_D_ENROLL, envelope);
          
          
          // A list reply, so the cast is to SoapObject. A scalar reply throws here and ends in the
          // catch, which returns null.
          response_DEnroll = (SoapObject)envelope.getResponse();          

          // property 0 holds the entry count, the entries follow it
          int size = Integer.parseInt(response_DEnroll.getProperty(0).toString());
          
            
          
          // For example, properties "1" and "5, 0" give a size of 1 and the list All, "5, 0".
          // Deleting that second item sends enrollNo "5" and backupNo "0".
          listDwnMacFP = new  ArrayList();
          listDwnMacFP.add("All"); 
          for(int i=0; i < size; i++){
        	  listDwnMacFP.add(response_DEnroll.getProperty(i+1).toString());
        	  
          }
          
        
    	}catch (Exception e) 
		 {
			 // Returns null without printing the stack trace. onPostExecute then shows the error
			 // toast and leaves the current spinner contents in place.
			 return null;
		 }
    	
    	// A failed call has returned null above, so results here holds this response.
    	if(response_DEnroll!=null){
    		// The returned text is the whole reply's toString. onPostExecute uses it only as a
    		// non-null success marker and never shows it.
    		results=response_DEnroll.toString();  		
    	}
  	    
		 return results;
		 }
	    
	    @Override
	    	protected void onPostExecute(String result) {
	    	 super.onPostExecute(result);
	    	 pDialog.dismiss();
	  	      if(result!=null){
	  	      // Replaces whatever list the spinner showed before, including the database list.
	  	      ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, listDwnMacFP);
			  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			  SpMachine.setAdapter(adapter);

	  	      Toast.makeText(mContext,"Download Successful.", Toast.LENGTH_LONG).show();
	  	      
	  	      }else{
	  	    	Toast.makeText(mContext,"Error try again later!", Toast.LENGTH_LONG).show();
	  	    	  
	  	      }
	      }
	    }
	
	/**
	 * Sends the selected spinner item as type to uploadEnrollT52, together with the login name,
	 * user name and machine serial, and toasts the reply.
	 */
	class UploadEnrolledAsync extends AsyncTask<String, String, String>{
		/**
		 * Carries the spinner value from onPreExecute on the UI thread to doInBackground on the
		 * worker thread.
		 */
		String typefinger;
		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			// The extras and the spinner are read here on the UI thread before the worker starts,
			// since view access belongs on the UI thread. An exception here, such as missing
			// extras, falls outside doInBackground's catch.
			Bundle extras 	= getIntent().getExtras();
		    MacSrno          	= extras.getString("MachineSrNo");
		    typefinger = SpMachine.getSelectedItem().toString().trim();
		      
			
			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		    	 
	     }
		@Override
		protected String doInBackground(String... params) {
	
	 	try {
	 		
	      enableStrictMode();
	      String PrefLoginNm = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");	
	      String PrefUserNm  = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
	      
	      SoapObject request = new SoapObject(NAMESPACE_UP_ENROLL,USER_LOGIN_METHOD_NAME_UP_ENROLL);
	      
	      PropertyInfo prefLogCompnyname  = new PropertyInfo();
	      prefLogCompnyname.setName("loginname");
	      prefLogCompnyname.setValue(PrefLoginNm);
	      prefLogCompnyname.setType(String.class);
	      request.addProperty(prefLogCompnyname);
	      
	      PropertyInfo prefLogUsernm = new PropertyInfo();
	      prefLogUsernm.setName("username");
	      prefLogUsernm.setValue(PrefUserNm);
	      prefLogUsernm.setType(String.class);
	      request.addProperty(prefLogUsernm);
	      
	      PropertyInfo MachineSerialNumber = new PropertyInfo();
	      MachineSerialNumber.setName("srno");
	      MachineSerialNumber.setValue(MacSrno);
	      MachineSerialNumber.setType(String.class);
	      request.addProperty(MachineSerialNumber);
	      
	      PropertyInfo SelectType = new PropertyInfo();
	      SelectType.setName("type");
	      SelectType.setValue(typefinger);
	      SelectType.setType(String.class);
	      request.addProperty(SelectType);
	    
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	      envelope.dotNet = true;
	      
	      
	      envelope.setOutputSoapObject(request);
	      HttpTransportSE androidHttpTrasport = new HttpTransportSE(URL_UP_ENROLL);
          androidHttpTrasport.debug = true;  
  
          androidHttpTrasport.call(SOAP_ACTION_UP_ENROLL, envelope);
          
          System.out.println("Soap Request pic22::::  "+request);
          
          
          response_UPEnroll = (SoapPrimitive)envelope.getResponse();          

		  // Written to results12, which only this task uses, rather than the shared results field.
		  results12 = response_UPEnroll.toString();
    	} 
		 catch (Exception e) 
		 {
			 e.printStackTrace();
			 results12 = "Error try again later!";
		 }
	    
		 return results12;
		 }
	    
	    @Override
	    	protected void onPostExecute(String result) {
	    	 super.onPostExecute(result);
	    	 pDialog.dismiss();
	  	      
	  	     // Toasts results12, which holds either the reply text or the error text from
	  	     // doInBackground.
	  	     Toast.makeText(getApplicationContext(),results12, Toast.LENGTH_LONG).show();
	  	      
	      }
	    }
	
	/**
	 * Calls DeleteFingerDB and toasts the server's reply or the error text. Nothing from the
	 * spinner is sent.
	 */
	class DeleteEnrolledFpDBAsync extends AsyncTask<String, String, String>{
		
		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		    	 
	     }
		@Override
		protected String doInBackground(String... params) {
	
	 	try {
	 		
	 	  Bundle extras 	= getIntent().getExtras();
		  MacSrno          = extras.getString("MachineSrNo");
	 		
	      enableStrictMode();
	      String PrefLoginNm = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");	
	      
	      // Only one property is added below, so the server receives just the login name and no
	      // user name, serial or selected item.
	      SoapObject request = new SoapObject(NAMESPACE_DEL_FPDB_ENROLL,USER_LOGIN_METHOD_NAME_DEL_FPDB_ENROLL);
	      
	      PropertyInfo prefLogCompnyname  = new PropertyInfo();
	      prefLogCompnyname.setName("loginname");
	      prefLogCompnyname.setValue(PrefLoginNm);
	      prefLogCompnyname.setType(String.class);
	      request.addProperty(prefLogCompnyname);
	      
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	      envelope.dotNet = true;

	      envelope.setOutputSoapObject(request);
	      HttpTransportSE androidHttpTrasport = new HttpTransportSE(URL_DEL_FPDB_ENROLL);
          androidHttpTrasport.debug = true;  
          androidHttpTrasport.call(SOAP_ACTION_DEL_FPDB_ENROLL, envelope);
          
          System.out.println("Soap Request pic22::::  "+request);
          
          
          // A scalar reply is expected. Any other shape throws, and the catch turns that into the
          // error text.
          response_DelDBEnroll = (SoapPrimitive)envelope.getResponse();          

          results = response_DelDBEnroll.toString();
		  
    	} 
		 catch (Exception e) 
		 {
			 e.printStackTrace();
			 results = "Error try again later!";
		 }
	    
		 return results;
		 }
	    
	    @Override
	    	protected void onPostExecute(String result) {
	    	  super.onPostExecute(result);
	    	  pDialog.dismiss();
	  	      
	  	      Toast.makeText(getApplicationContext(),results, Toast.LENGTH_LONG).show();
	  	      
	      }
	    }
	
	/**
	 * Deletes one enrolled finger ID from the machine, using enrollNo and backupNo parsed from the
	 * spinner item.
	 */
	class DeleteEnrolledMachineAsync  extends AsyncTask<String, String, String>{
		@SuppressLint("InlinedApi")
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			
			pDialog = new ProgressDialog(Device_Mgmt_Activity.this,ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Please Wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		    	 
	     }
		@Override
		protected String doInBackground(String... params) {
	
	 	try {
	 		
	 	  Bundle extras 	= getIntent().getExtras();
		  MacSrno          = extras.getString("MachineSrNo");
	 		
	      enableStrictMode();
	      String PrefLoginNm = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME, "");	
	      String PrefUserNm  = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
	      
	      SoapObject request = new SoapObject(NAMESPACE_DEL_MAC_ENROLL,USER_LOGIN_METHOD_NAME_DEL_MAC_ENROLL);
	      
	      PropertyInfo prefLogCompnyname  = new PropertyInfo();
	      prefLogCompnyname.setName("loginname");
	      prefLogCompnyname.setValue(PrefLoginNm);
	      prefLogCompnyname.setType(String.class);
	      request.addProperty(prefLogCompnyname);
	      
	      PropertyInfo prefLogUsernm = new PropertyInfo();
	      prefLogUsernm.setName("username");
	      prefLogUsernm.setValue(PrefUserNm);
	      prefLogUsernm.setType(String.class);
	      request.addProperty(prefLogUsernm);
	      
	      PropertyInfo MachineSerialNumber = new PropertyInfo();
	      MachineSerialNumber.setName("srno");
	      MachineSerialNumber.setValue(MacSrno);
	      MachineSerialNumber.setType(String.class);
	      request.addProperty(MachineSerialNumber);
	      
	      // enrollno and backupno follow the three common properties in the request.
	      PropertyInfo SelectEnrolledNo = new PropertyInfo();
	      SelectEnrolledNo.setName("enrollno");
	      // Uses the enrollNo and backupNo fields set by the confirm listener just before execute.
	      SelectEnrolledNo.setValue(enrollNo);
	      SelectEnrolledNo.setType(String.class);
	      request.addProperty(SelectEnrolledNo);
	      
	      PropertyInfo SelectBackupNo = new PropertyInfo();
	      SelectBackupNo.setName("backupno");
	      SelectBackupNo.setValue(backupNo);
	      SelectBackupNo.setType(String.class);
	      request.addProperty(SelectBackupNo);
	      
	 
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	      envelope.dotNet = true;

	      envelope.setOutputSoapObject(request);
	      HttpTransportSE androidHttpTrasport = new HttpTransportSE(URL_DEL_MAC_ENROLL);
          androidHttpTrasport.debug = true;  
          androidHttpTrasport.call(SOAP_ACTION_DEL_MAC_ENROLL, envelope);
          
          // Printed after the call, so it appears only when the call succeeded.
          System.out.println("Soap Request pic22::::  "+request);
          
          
          response_DelMacEnroll = (SoapPrimitive)envelope.getResponse();          

          results = response_DelMacEnroll.toString();
		  
    	} 
		 catch (Exception e) 
		 {
			 e.printStackTrace();
			 results = "Error try again later!";
		 }
	    
		 return results;
		 }
	    
	    @Override
	    	protected void onPostExecute(String result) {
	    	  super.onPostExecute(result);
	    	  pDialog.dismiss();
	  	      
	  	      // Toasts results, which holds either the reply to the single-ID delete or the error
	  	      // text.
	  	      Toast.makeText(getApplicationContext(),results, Toast.LENGTH_LONG).show();
	  	      
	      }
	    }
	
	
	/*
	 * Allows network access on the calling thread
	 */
	private void enableStrictMode()
	{
	        // permitAll lifts every thread check, not only the one on network access, for
	        // whichever thread calls this method.
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        // setThreadPolicy changes only the current thread's policy. Here that thread is the
	        // AsyncTask worker, so the UI thread keeps its own policy.
	        StrictMode.setThreadPolicy(policy);
	}
	/**
	 * Builds each endpoint from the http scheme, the stored IP preference, the android.asmx path
	 * and an op query that names the same operation as its method constant. The preference is read
	 * once for each of the eight URLs.
	 */
	private void prepareUrls() {
		// The stored value is inserted unchanged between the scheme and the path, so a value
		// written as host:port carries its port into every URL.
		URL_ADMIN =  "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=RemoveAdmint52";
		URL_USER =  "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=Clearuser52";
		URL_LOG =  "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=ClearLog52";
		URL_D_ENROLL =  "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=DownloadAllEnrollT52";
		URL_UP_ENROLL =  "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=uploadEnrollT52";
		URL_DEL_FPDB_ENROLL =  "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=DeleteFingerDB";
		URL_DEL_MAC_ENROLL =  "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=DeleteEnrollT52";
		// URL_DWN_DB_ENROLL is set last, yet still before the startup download in getViewID reads
		// it.
		URL_DWN_DB_ENROLL =  "http://"+CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "")+"/android.asmx?op=loadEnrollT52";
	}
}
