/*
 * Loads the access-control user list from a SOAP service on the host saved in preferences, turns
 * the XML reply into AccessControlEmployee objects, and shows them in a RecyclerView with a search
 * box. onCreate registers the activity as the search box's TextWatcher and starts
 * UserValidityGetTask only when the device is online. The task fills parentList on the UI thread
 * and sets the first adapter. afterTextChanged then builds new adapters from parentList, so until
 * the task finishes the filter works on an empty list.
 */
package com.TorleNex.rss.dashboard_access_control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.data.AccessControlEmployee;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class UserValidity extends Activity implements TextWatcher {

    /**
     * Set up in onCreate; its layout manager is only attached once a non-empty response has been
     * parsed.
     */
    RecyclerView rV1;
    /**
     * Holds every parsed user; the search filter only reads it and builds new lists, so clearing
     * the query can show it again unchanged.
     */
    List<AccessControlEmployee> parentList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires window features to be requested before setContentView adds content, so
        // this call has to stay above the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_validity);

        rV1= (RecyclerView)findViewById(R.id.recycle1);
        ((TextView)findViewById(R.id.tv_nav)).setText("Users List");
        parentList=new ArrayList<AccessControlEmployee>();
        ((EditText)findViewById(R.id.searchBox)).addTextChangedListener(this);
        // When offline no task runs, so parentList stays empty and the screen shows only the
        // toast.
        if(CommonMethod.isOnline(UserValidity.this))
            new UserValidityGetTask().execute();
        else
            Toast.makeText(UserValidity.this, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();



    }


    /**
     * The View parameter matches the signature Android requires for a handler named in a layout's
     * onClick attribute.
     */
    public void toBackAdminControl(View v)
    {

        NavUtils.navigateUpFromSameTask(this);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        List<AccessControlEmployee> filteredList=new ArrayList<AccessControlEmployee>();
        // A one-character query changes nothing, so the adapter from the previous query stays on
        // screen; only an empty query restores the full list.
        if(s.toString().length()>=2) {

            // Names starting with the query go to the front, other matches to the end
            for (int i = 0; i < parentList.size(); i++) {
                String empName=parentList.get(i).getEmpName().toLowerCase();
                String search=s.toString().toLowerCase();

                // Lower-casing both sides makes the match case-insensitive. For the query "an" and
                // the names anna, joan, andy in that order: anna goes to the front [anna], joan is
                // a non-prefix match and goes to the end [anna, joan], andy goes to the front
                // [andy, anna, joan], so prefix matches end up in reverse source order.
                if(empName.contains(search)){
                    if(search.length()<=empName.length()){
                        if(search.equals(empName.substring(0,search.length()))){
                            filteredList.add(0,parentList.get(i));
                        }
                        else{
                            filteredList.add(parentList.get(i));
                        }
                    }
                }
            }
            RecycleAdapter1 adapter = new RecycleAdapter1(UserValidity.this, filteredList);
            rV1.setAdapter(adapter);
        }
        else if(s.toString().length()==0){
            RecycleAdapter1 adapter = new RecycleAdapter1(UserValidity.this, parentList);
            rV1.setAdapter(adapter);
        }

    }
    /**
     * Runs one SOAP call off the UI thread and parses the reply in onPostExecute, where touching
     * the views and parentList is allowed.
     */
    private class UserValidityGetTask extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The host comes from the PREF_USER_IP preference, and the op query names the same
            // method as the SOAP action used below.
            url = "http://" + CommonMethod.getPrefsData(UserValidity.this, Constants.PREF_USER_IP, "") + "/android.asmx?op=TimeZoneAlluserList";
            pDialog = new ProgressDialog(UserValidity.this,ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute cancels it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                String loginNameStr, userNameStr;
                // The saved login name and user name are sent as the loginname and username
                // parameters of the request.
                loginNameStr=CommonMethod.getPrefsData(UserValidity.this, Constants.PREF_LOGIN_NAME,"");
                userNameStr=CommonMethod.getPrefsData(UserValidity.this, Constants.PREF_USER_NAME,"");
                SoapObject request = new SoapObject("http://tempuri.org/", "TimeZoneAlluserList");
                PropertyInfo loginNameOb = new PropertyInfo();
                loginNameOb.setName("loginname");
                loginNameOb.setValue(loginNameStr);
                loginNameOb.setType(String.class);
                request.addProperty(loginNameOb);
                PropertyInfo userNameOb = new PropertyInfo();
                userNameOb.setName("username");
                userNameOb.setValue(userNameStr);
                userNameOb.setType(String.class);
                request.addProperty(userNameOb);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Makes ksoap2 encode the request in the style expected by .NET web services.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(url);
                androidHttpTransport.debug = true;
                // The SOAPAction header is the namespace followed by the method name, matching the
                // SoapObject built above.
                androidHttpTransport.call("http://tempuri.org/TimeZoneAlluserList",envelope);
                // The service's return value is read as a string of XML, which onPostExecute
                // parses; any exception ends in the null return below, which onPostExecute treats
                // as failure.
                return envelope.getResponse().toString();
            } catch (Exception e) {
                Log.i("apiresult", String.valueOf(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("apiresultwithflag", String.valueOf(result));
            // The dialog is closed before the result is checked, so it goes away on success and on
            // failure alike.
            pDialog.cancel();
            if (result != null) {
                try {
                    AccessControlEmployee employee;
                    DocumentBuilderFactory factory =  DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // Never resolve external entities from the server response
                    builder.setEntityResolver(new EntityResolver() {
                        @Override
                        public InputSource resolveEntity(String publicId, String systemId) {
                            // Every external entity is given an empty stream, so a reference
                            // expands to nothing and the parser never opens it.
                            return new InputSource(new StringReader(""));
                        }
                    });
                    InputSource inputsource=new InputSource();
                    inputsource.setCharacterStream(new StringReader(result));
                    Document doc = builder.parse(inputsource);
                    // Each sharad element is one user record; each field is taken from the first
                    // element inside it that has the matching tag name.
                    NodeList sharadNodeList = doc.getElementsByTagName("sharad");

                    if(sharadNodeList.getLength()==0){
                        Toast.makeText(UserValidity.this, "Sorry No Data Found !", Toast.LENGTH_LONG).show();
                    }
                    else {

                        for(int i=0; i<sharadNodeList.getLength(); i++) {
                            Element sharadItem = (Element) sharadNodeList.item(i);
                            // A missing tag gives a null Element here, which
                            // getCharacterDataFromElement turns into an empty string instead of
                            // failing.
                            Element empNameTag=(Element)sharadItem.getElementsByTagName("EmpName").item(0);
                            Element validitySt=(Element)sharadItem.getElementsByTagName("Validitystart").item(0);
                            Element validityEnd=(Element)sharadItem.getElementsByTagName("Validityend").item(0);
                            Element weekTzone=(Element)sharadItem.getElementsByTagName("WeekTimeZone").item(0);
                            Element cardNo=(Element)sharadItem.getElementsByTagName("Cardno").item(0);
                            Element activeFlag=(Element)sharadItem.getElementsByTagName("ActiveFlag").item(0);
                            Element empId=(Element)sharadItem.getElementsByTagName("EmpId").item(0);

                            employee = new AccessControlEmployee(getCharacterDataFromElement(empNameTag),getCharacterDataFromElement(validitySt),getCharacterDataFromElement(validityEnd),
                                    getCharacterDataFromElement(weekTzone),getCharacterDataFromElement(cardNo),getCharacterDataFromElement(activeFlag),getCharacterDataFromElement(empId));
                            // Users are added in document order, which is also the order shown
                            // while the query is empty.
                            parentList.add(employee);

                        }

                        Log.i("apiresultwithflag", String.valueOf(parentList.size()));
                        rV1.setLayoutManager(new LinearLayoutManager(UserValidity.this));
                        RecycleAdapter1 adapter = new RecycleAdapter1(UserValidity.this, parentList);
                        rV1.setAdapter(adapter);

                    }

                }
                catch (Exception e) {
                    // A parse error is only logged, so no adapter is set and the list stays blank
                    // with no message to the user.
                    Log.i("apiresultwithflag", String.valueOf(e));
                }

            } else {
                // Reached when doInBackground caught an exception and returned null.
                Toast.makeText(UserValidity.this, "Some error occured!! Please try again.",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Walks the element's direct children and returns the value of the first TEXT_NODE, so
     * <EmpName>Ann</EmpName> gives "Ann". CDATA sections have a different node type and are
     * skipped. It returns an empty string for a null element, an element with no children or one
     * with no text child.
     */
    public static String getCharacterDataFromElement(Element e) {
        Node child;
        if (e != null && e.hasChildNodes()) {
            child = e.getFirstChild();
            while (child != null) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
                child = child.getNextSibling();
            }
        }
        return "";
    }



}
