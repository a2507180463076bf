/*
 * Shows an attendance report for all employees on a stored date and lets the user filter it by
 * name. The report comes from a SOAP web service. onCreate sets the window and views, and getId
 * builds the service address and action from stored preferences. onPostCreate then starts
 * AllEmployeeAsync if the device is online. The task shows a blocking progress dialog, sends the
 * stored login name, user name and date in the background, parses the returned XML text into
 * ReportPojo rows held in mArrayList, and binds them to the list view. Each edit of the search box
 * rebuilds the adapter from a filtered selection of that same list.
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
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.adapter.EmployeeDetailsListAdapter;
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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The activity is also the TextWatcher for the search box, so the three text callbacks below
 * receive every edit of that field.
 */
public class Employee_DetailsActivity extends Activity implements TextWatcher {

    /**
     * Created in the task's onPreExecute and dismissed in onPostExecute; it is not cancelable, so
     * it blocks the screen for the whole request.
     */
    private ProgressDialog pDialog;
    /**
     * Holds the last response text, and doInBackground returns it. A failed call therefore returns
     * whatever it held before, which is null until some call succeeds.
     */
    private String results;
    private Context mContext;

    NodeList nodes;
    /**
     * Holds every row parsed from the response. The search filter only reads from it, and an empty
     * search box rebinds this same list.
     */
    private ArrayList<ReportPojo> mArrayList;
    /**
     * SOAP_ACTION, URL and the method name are set in getId and read by the background task.
     */
    private String SOAP_ACTION;

    private ListView lvReport;
    private String USER_LOGIN_METHOD_NAME;
    public String URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // requestWindowFeature must come before setContentView, because the window rejects feature
        // requests once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_employeedetails);
        mContext = this;

        // Must run before onPostCreate starts the task, since the task reads URL, SOAP_ACTION and
        // mArrayList as set here.
        getId();


    }

    /**
     * Takes a View so it fits the click handler signature; finishing the activity returns to the
     * previous screen.
     */
    public void toBackDashboard(View v) {
        finish();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fetch starts only when a connection is reported; otherwise only a toast appears and
        // the list stays empty.
        if (CommonMethod.isOnline(mContext)) {
            new AllEmployeeAsync().execute("");
        }
        else
        {
            Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
    }

    private void getId() {
        lvReport = (ListView) findViewById(R.id.lv_report);
        // Created empty here, so the search callback has a list to scan even before any response
        // arrives.
        mArrayList=new ArrayList<ReportPojo>();
        ((EditText) findViewById(R.id.searchBox)).addTextChangedListener(this);


        // The address is the stored server host from preferences, followed by the fixed service
        // path with the operation name as the query.
        URL="http://"+ CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,
                "")+"/android.asmx?op=AllEmployee";

        SOAP_ACTION="http://tempuri.org/AllEmployee";

        USER_LOGIN_METHOD_NAME="AllEmployee";
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.i("beforeTextChanged", "Text-> " + s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("onTextChanged", "Text-> " + s.toString());
    }

    /**
     * With two or more characters, the trimmed text is matched case-insensitively as a substring
     * of each trimmed name. With exactly one character, nothing happens and the current list
     * stays. An empty box restores the full list.
     */
    @Override
    public void afterTextChanged(Editable s) {

        ArrayList<ReportPojo> dummyArray=new ArrayList<ReportPojo>();

        if(s.toString().length()>=2)
        {
            String finalString="";

            for(int i=0;i<mArrayList.size();i++)
            {
                String empNameDataBase=mArrayList.get(i).getEmployeeName().trim().toLowerCase();
                String searchedString=s.toString().toLowerCase().trim();



                if(empNameDataBase.contains(searchedString)&&empNameDataBase.length()>=searchedString.length())
                {
                    // names starting with the search text go to the top
                    finalString=empNameDataBase.substring(0, searchedString.length());
                    // Example, searching "ra" over "karan" and then "ravi": "karan" contains "ra"
                    // but starts with "ka", so it is appended; "ravi" starts with "ra", so it is
                    // inserted at index 0, giving ravi, karan. Because each prefix match goes to
                    // the front, several prefix matches end up in reverse of their order in the
                    // full list.
                    if(searchedString.equals(finalString))
                    {
                        dummyArray.add(0, mArrayList.get(i));
                    }
                    else
                    {

                        dummyArray.add(mArrayList.get(i));
                    }

                }
            }
            // A new adapter is built on every qualifying edit instead of updating the existing
            // one.
            EmployeeDetailsListAdapter mlAdapter = new EmployeeDetailsListAdapter(mContext, R.layout.list_employeedetails,
                    dummyArray);
            lvReport.setAdapter(mlAdapter);

        }
        else if(s.toString().length()==0)
        {
            // This assigns the same list object, not a copy, so the adapter shows the parsed rows
            // directly.
            dummyArray=mArrayList;
            EmployeeDetailsListAdapter mlAdapter = new EmployeeDetailsListAdapter(mContext, R.layout.list_employeedetails,
                    dummyArray);
            lvReport.setAdapter(mlAdapter);
        }

    }

    /**
     * Returns the value of the first direct text child, or "" when the element is null or has no
     * text child; for <EmpCode>42</EmpCode> it returns "42". Callers pass item(0) of a tag lookup,
     * which is null when the tag is absent, so a missing field becomes "".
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
    class AllEmployeeAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // A Holo light themed dialog is tied to the activity; it is shown before the request
            // starts and closes when the result is delivered.
            pDialog = new ProgressDialog(Employee_DetailsActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. The three request parameters are read from stored
            // preferences, and the date is the one stored under "date_Daily".
            String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME,
                    "");
            String userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME,
                    "");
            SoapObject request = new SoapObject("http://tempuri.org/",USER_LOGIN_METHOD_NAME);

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

            PropertyInfo  StartDatepi = new PropertyInfo();
            StartDatepi.setName("Date1");
            StartDatepi.setValue(CommonMethod.getPrefsData(mContext, "date_Daily",
                    ""));
            StartDatepi.setType(String.class);
            request.addProperty(StartDatepi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Set because the endpoint is a .NET ASMX service; this changes how ksoap2 qualifies
            // the parameter elements it sends.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            try {

                httpTransport.call(SOAP_ACTION, envelope);
                // Expects a single primitive response carrying the whole report as XML text. Any
                // other response type fails the cast, which the catch below absorbs.
                SoapPrimitive resultString = (SoapPrimitive) envelope
                        .getResponse();

                results = resultString.toString();

                Log.i(getClass().getName(), "result .. .fd " + results);

            } catch (Exception exception) {
                // Failures are only printed here. The caller learns of them only through the value
                // of results.
                exception.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes on every outcome, including a
            // parse failure.
            pDialog.dismiss();
            System.out.println("RESULTS..... "+result);
            if (result != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // refuse DTDs so the response cannot pull in external entities
                    try {
                        // If the parser rejects this feature, setFeature throws, and the fallback
                        // only turns off entity reference expansion.
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                        dbf.setExpandEntityReferences(false);
                    }
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    Document doc = db.parse(is);
                    // Each matching record element becomes one row, with its fields read from
                    // child tags by name.
                    nodes = doc.getElementsByTagName("sharad");
                    if (nodes.getLength() == 0) {
                        Toast.makeText(getApplicationContext(), "Sorry No Data Found !", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        for (int i = 0; i < nodes.getLength(); i++) {
                            Element element = (Element) nodes.item(i);
                            ReportPojo reportPojo = new ReportPojo();
                            reportPojo.setEmpCode(""+getCharacterDataFromElement((Element) element.getElementsByTagName("EmpCode").item(0)));
                            reportPojo.setEmployeeName("" + getCharacterDataFromElement((Element) element.getElementsByTagName("EmployeeName").item(0)));
                            reportPojo.setIn1("" + getCharacterDataFromElement((Element) element.getElementsByTagName("In1").item(0)));
                            reportPojo.setOut1("" + getCharacterDataFromElement((Element) element.getElementsByTagName("Out1").item(0)));

                            reportPojo.setStatus("" + getCharacterDataFromElement((Element) element.getElementsByTagName("Status").item(0)));
                            reportPojo.setHoursWorks("" + getCharacterDataFromElement((Element) element.getElementsByTagName("HoursWorks").item(0)));
                            // Rows are appended to the list kept from earlier, so another run of
                            // the task in this activity adds to the rows already held.
                            mArrayList.add(reportPojo);

                        }
                    }

                    // The adapter is bound even when no records were found, which shows whatever
                    // mArrayList already contains.
                    EmployeeDetailsListAdapter mlAdapter = new EmployeeDetailsListAdapter(mContext, R.layout.list_employeedetails, mArrayList);
                    lvReport.setAdapter(mlAdapter);

                } catch (ParserConfigurationException e) {
                    // Parse errors are only printed; no adapter is set and the list view keeps its
                    // previous content.
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A null result means no response text was ever stored, so the user is asked to
                // retry.
                Toast.makeText(getApplicationContext(), "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
