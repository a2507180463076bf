/*
 * Shows a GPS attendance report for one employee on one date, both read from stored preferences
 * and fetched from a SOAP web service. onCreate sets up the window, builds the service address in
 * getId and, if the device is online, starts GpsAttendenceAsync at once. The task shows a blocking
 * progress dialog, sends the login name, user name, employee name and date in the background, and
 * returns the response text, or null on any failure. On the main thread it parses that text into
 * GPSReportPojo rows and binds them to the list view through GPSListAdapter.
 */
package com.TorleNex.rss.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.adapter.GPSListAdapter;
import com.TorleNex.rss.data.GPSReportPojo;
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

public class GpsAttendenceActivity extends Activity {

    private Context mContext;
    private ProgressDialog pDialog;
    /**
     * Holds the started task; the activity does not read it again after execute.
     */
    private GpsAttendenceAsync mGpsAttendenceAsync;
    private String NAMESPACE = "http://tempuri.org/";
    NodeList nodes;
    /**
     * Replaced by a new list for each parsed response, so rows never pile up across runs.
     */
    private ArrayList<GPSReportPojo> mArrayList;
    private ListView lvReport;
    private GPSListAdapter mlAdapter;
    private String USER_LOGIN_METHOD_NAME;
    public String URL;
    private String SOAP_ACTION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before setContentView, because feature requests are rejected once the window
        // has content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listgps_report);

        mContext = this;

        // Must run before the task starts, since doInBackground reads URL, SOAP_ACTION and the
        // method name set there.
        getId();

        // The fetch starts only when a connection is reported; otherwise only a short toast
        // appears.
        if (CommonMethod.isOnline(mContext)) {
            mGpsAttendenceAsync = new GpsAttendenceAsync();
            mGpsAttendenceAsync.execute("");
        } else {
            Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }

    public void toBackDashboard(View v) {
        finish();
    }

    private void getId() {
        lvReport = (ListView) findViewById(R.id.lv_report);

        // The address is the stored server host from preferences, followed by the fixed service
        // path with the GpsReport operation as the query.
        URL="http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
                "")+"/android.asmx?op=GpsReport";

        SOAP_ACTION="http://tempuri.org/GpsReport";

        USER_LOGIN_METHOD_NAME="GpsReport";
    }

    /**
     * Returns the first direct text child's value, or "" when the element is null or has no text
     * child; for <Time>09:15</Time> it returns "09:15". A missing tag gives a null item(0) and so
     * yields "".
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null && e.hasChildNodes()) {
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.TEXT_NODE) {
                    return n.getNodeValue();
                }
            }

        }
        return "";

    }


    // .-------------------------------------------Inner Class----------------------------------------------------------
    @SuppressLint("InlinedApi")
    private class GpsAttendenceAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Created before the request and dismissed in onPostExecute; because it is not
            // cancelable, the screen stays blocked until the result arrives.
            pDialog = new ProgressDialog(GpsAttendenceActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // Runs off the main thread. The login and user names come from stored preferences.
            String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME,
                    "");
            String userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME,
                    "");
            SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);

            PropertyInfo Loginnamepi = new PropertyInfo();
            Loginnamepi.setName("loginname");
            Loginnamepi.setValue(loginname);
            Loginnamepi.setType(String.class);
            request.addProperty(Loginnamepi);

            PropertyInfo Usernamepi = new PropertyInfo();
            Usernamepi.setName("username");
            Usernamepi.setValue(userName);
            Usernamepi.setType(String.class);
            request.addProperty(Usernamepi);

            // The employee filter is the preference "employee_list" and the date is "date_Daily",
            // both sent as strings.
            PropertyInfo Employeenamepi = new PropertyInfo();
            Employeenamepi.setName("Employeename");
            Employeenamepi.setValue(CommonMethod.getPrefsData(mContext, "employee_list",
                    ""));
            Employeenamepi.setType(String.class);
            request.addProperty(Employeenamepi);

            PropertyInfo  AttDatepi = new PropertyInfo();
            AttDatepi.setName("Date1");
            AttDatepi.setValue(CommonMethod.getPrefsData(mContext, "date_Daily",
                    ""));
            AttDatepi.setType(String.class);
            request.addProperty(AttDatepi);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Set for a .NET ASMX endpoint; this changes how ksoap2 qualifies the parameter
            // elements it sends.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            SoapPrimitive resultString = null;
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            try {

                httpTransport.call(SOAP_ACTION, envelope);
                // Expects the report as a single primitive holding XML text; another response type
                // fails this cast.
                resultString = (SoapPrimitive) envelope.getResponse();
                return resultString.toString();

            } catch (Exception exception) {
                // Any failure, whether network, fault or cast, becomes null, which onPostExecute
                // reports with an error toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first, so the dialog closes even if parsing fails later.
            pDialog.dismiss();

            if (result != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // refuse DTDs so the response cannot pull in external entities
                    try {
                        // If the parser rejects this feature, setFeature throws, and the fallback
                        // only disables entity reference expansion.
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        dbf.setExpandEntityReferences(false);
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    // Created before parsing, so a parse failure leaves a fresh empty list that
                    // never reaches the adapter.
                    mArrayList = new ArrayList<GPSReportPojo>();
                    Document doc = db.parse(is);
                    // Each matching record element becomes one row, with its fields read from
                    // child tags by name.
                    nodes = doc.getElementsByTagName("sharad");
                    if (nodes.getLength() == 0) {
                        Toast.makeText(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element element = (Element) nodes.item(i);
                            GPSReportPojo reportPojo = new GPSReportPojo();
                            // The tags are mapped into the shared field set: Cardno becomes the
                            // code, empname the name, Time fills In1 and Location fills Out1, so
                            // the adapter shows time and place in the in and out slots.
                            reportPojo.setEmpCode("" + getCharacterDataFromElement((Element) element.getElementsByTagName("Cardno").item(0)));
                            reportPojo.setEmployeeName("" + getCharacterDataFromElement((Element) element.getElementsByTagName("empname").item(0)));
                            reportPojo.setIn1("" + getCharacterDataFromElement((Element) element.getElementsByTagName("Time").item(0)));
                            reportPojo.setOut1("" + getCharacterDataFromElement((Element) element.getElementsByTagName("Location").item(0)));

                            mArrayList.add(reportPojo);

                        }
                    }

                    // The adapter is bound even with zero records, which leaves the list view
                    // empty after the no-data toast.
                    mlAdapter = new GPSListAdapter(mContext, R.layout.list_row_gpsreport, mArrayList);
                    lvReport.setAdapter(mlAdapter);

                } catch (ParserConfigurationException e) {
                    // Parse errors are only printed; no adapter is set, so the list view keeps its
                    // previous state.
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A null result comes from any failure in doInBackground, so the user is asked to
                // try again.
                Toast.makeText(getApplicationContext(), "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }

        }

    }

}
