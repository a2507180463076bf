/*
 * Runs one call to the ASMX web service at the saved server address on a background thread. It
 * passes the result, or null on any failure, to a callback on the UI thread. executeForUser puts
 * the saved login name and user name before the caller's pairs. message, items and rows unpack the
 * answer in its three shapes, and loadEmployees combines a call with rows to fill a spinner.
 */
package com.TorleNex.rss.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/*
 * Calls one web service method off the UI thread and hands its answer to the screen
 * (null when the call failed). Parameters: the method name, then name and value pairs.
 */
public class SoapTask extends AsyncTask<String, Void, Object> {
    /**
     * Receives the answer on the UI thread, so it may touch views directly, and it has to cope
     * with null.
     */
    public interface Callback {
        void onAnswer(Object answer);
    }

    /**
     * Used both as the request namespace and, joined with the method name, as the SOAP action.
     */
    private static final String NAMESPACE = "http://tempuri.org/";
    private final Context mContext;
    private final Callback callback;

    public SoapTask(Context context, Callback callback) {
        this.mContext = context;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(String... params) {
        try {
            SoapObject request = new SoapObject(NAMESPACE, params[0]);
            // Parameters after the method name are read in pairs, name then value; an odd count
            // throws inside the try, so the call yields null.
            for (int i = 1; i < params.length; i += 2) {
                PropertyInfo info = new PropertyInfo();
                info.setName(params[i]);
                info.setValue(params[i + 1]);
                info.setType(String.class);
                request.addProperty(info);
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode makes ksoap2 write the request in the form that .NET ASMX services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            String url = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=" + params[0];
            new HttpTransportSE(url).call(NAMESPACE + params[0], envelope);
            return envelope.getResponse();
        } catch (Exception e) {
            Log.i(getClass().getName(), "EXCEPTION " + e.toString());
            return null;
        }
    }

    /* Calls the method with the logged-in user's login name and user name, then the given name and value pairs. */
    public void executeForUser(String method, String... params) {
        // Five leading slots hold the method and the two fixed pairs, e.g.
        // executeForUser("Insert_Shift", "code", "S1", "name", "Night") builds nine entries, with
        // the code pair starting at index 5.
        String[] all = new String[params.length + 5];
        all[0] = method;
        all[1] = "loginname";
        all[2] = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
        all[3] = "username";
        all[4] = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
        System.arraycopy(params, 0, all, 5, params.length);
        execute(all);
    }

    @Override
    protected void onPostExecute(Object answer) {
        // Subclasses that pass a null callback have to override this, since it is called without a
        // check.
        callback.onAnswer(answer);
    }

    /* A list answer's message, or the error text when the call failed. */
    public static String message(Object answer) {
        // The first property of a successful answer is taken as its message text.
        return answer == null ? "Some error occured!! Please try again." : ((SoapObject) answer).getProperty(0).toString();
    }

    /* A list answer [count, item...] as its items. */
    public static List<String> items(Object answer) {
        List<String> list = new ArrayList<String>();
        SoapObject result = (SoapObject) answer;
        // Property 0 holds the item count, e.g. [2, A, B] yields [A, B]; a count larger than the
        // properties present throws.
        int count = Integer.parseInt(result.getProperty(0).toString());
        for (int i = 0; i < count; i++) {
            list.add(result.getProperty(i + 1).toString());
        }
        return list;
    }

    /* Fills the spinner with the employees' names from EmployeeList; their rows (EmpName, CardNo, EmpCode) go to employees. */
    public static void loadEmployees(final Context context, final Spinner spinner, final List<String[]> employees) {
        new SoapTask(context, new Callback() {
            @Override
            public void onAnswer(Object answer) {
                List<String> names = new ArrayList<String>();
                try {
                    // rows returns only after every row is read, so a failed or null answer adds
                    // nothing, never part of a list.
                    employees.addAll(rows(answer, "EmpName", "CardNo", "EmpCode"));
                } catch (Exception e) {
                    Toast.makeText(context, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }
                // Names come from the whole list, including any rows it held before, so a spinner
                // position matches the same index in employees.
                for (String[] employee : employees) {
                    names.add(employee[0]);
                }
                spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, names));
            }
        }).executeForUser("EmployeeList");
    }

    /* A table answer as its "sharad" rows, each with the given columns' text. */
    public static List<String[]> rows(Object answer, String... columns) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // An answer containing a DOCTYPE declaration makes parse throw, which the callers catch.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        // The answer's text is parsed as XML, and each element named sharad becomes one row, in
        // document order.
        NodeList nodes = factory.newDocumentBuilder().parse(new InputSource(new StringReader(answer.toString())))
                .getElementsByTagName("sharad");
        List<String[]> rows = new ArrayList<String[]>();
        for (int i = 0; i < nodes.getLength(); i++) {
            String[] row = new String[columns.length];
            for (int c = 0; c < columns.length; c++) {
                NodeList cell = ((Element) nodes.item(i)).getElementsByTagName(columns[c]);
                // A column missing from a row gives an empty string, so every row has exactly one
                // entry per requested column.
                row[c] = cell.getLength() == 0 ? "" : cell.item(0).getTextContent();
            }
            rows.add(row);
        }
        return rows;
    }
}
