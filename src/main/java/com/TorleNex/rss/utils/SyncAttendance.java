/*
 * Uploads the attendance rows stored in mark_attendance to a SOAP service and deletes each row the
 * service answers. The constructor runs checkTableData, which, only when the device is online,
 * reads every row and starts one MarkGpsAttendanceTask per row, passing the row id first. Each
 * task builds a MarkGpsAttendance request in doInBackground. Then, in onPostExecute on the main
 * thread, it deletes its row by id when a non-empty response came back. Rows whose call fails stay
 * in the table for a later run.
 */
package com.TorleNex.rss.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SyncAttendance {
    Cursor cursor;
    private ProgressDialog pDialog;
    /**
     * These fields hold the current row while the loop runs. Each task gets its values as execute
     * arguments, so later rows overwriting these fields do not change earlier tasks.
     */
    String gUid;
    String gPass;
    String gDate;
    String gLat;
    String gLng;
    String imeino;
    String gAddress;
    String flag;
    Context mContext;
    Handler handler;
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/MarkGpsAttendance";
    private final String USER_LOGIN_METHOD_NAME = "MarkGpsAttendance";
    int id = 0;

    public SyncAttendance(Context mContext) {
        this.mContext = mContext;
        checkTableData();

    }

    /**
     * Does nothing when offline. The cursor and database are closed right after the loop, and each
     * task opens its own DatabaseHandler when it deletes its row.
     */
    private void checkTableData() {
        if (CommonMethod.isOnline(mContext)) {
            SQLiteOpenHelper OpenHelper = new DatabaseHandler(mContext);
            SQLiteDatabase db = OpenHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from mark_attendance", null);

            SyncModel syncModel = new SyncModel();

            if (cursor.getCount() > 0) {
                handler = new Handler();

                while (cursor.moveToNext()) {

                    // Columns are read by index in DatabaseHandler's order: 0 id, 1 uid, 3 date, 4
                    // imei, 5 flag, 6 latitude, 7 longitude, 8 address; column 2, name, is not
                    // read.
                    id = cursor.getInt(0);
                    gUid = cursor.getString(1);

                    // The pwd value sent to the service is the uid value itself.
                    gPass = gUid;
                    gDate = cursor.getString(3);
                    imeino = cursor.getString(4);
                    flag = cursor.getString(5);
                    gLat = cursor.getString(6);
                    gLng = cursor.getString(7);
                    gAddress = cursor.getString(8);

                    Log.i(getClass().getName(), "user id   sd" + gUid);

                    // the row id is passed first so the row can be deleted once the server accepts it
                    new MarkGpsAttendanceTask().execute(String.valueOf(id), gUid, gPass, gDate, imeino, gLat, gLng, gAddress);


                }
            }
            // Closing here does not affect the tasks already started, because they received
            // strings rather than the cursor.
            cursor.close();
            db.close();
        }
    }

    private class MarkGpsAttendanceTask extends AsyncTask<String, String, String> {
        private String loginUser;
        private String results;
        private SoapObject response;
        String rowId;
        String gUid, gPass, gDate, imeino, gLat, gLng, gAddress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Read on the main thread before the background work starts; it is empty when no
                // login name is stored.
                loginUser = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The parameter order must match the execute call: row id, uid, password, date, imei,
            // latitude, longitude, address; flag is not sent.
            rowId = params[0];
            gUid = params[1];
            gPass = params[2];
            gDate = params[3];
            imeino = params[4];
            gLat = params[5];
            gLng = params[6];
            gAddress = params[7];


            try {

                Log.i(getClass().getName(), "all data employee uid " + gUid);

                Log.i(getClass().getName(), "all data employee id " + gUid + "date " + gDate +
                        "latitude " + gLat + "longitude " + gLng + "address " + gAddress);

                // Properties are added in this order: loginname, username, pwd, date, lan, log,
                // Address, imei.
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("loginname");
                pi1.setValue(loginUser);
                pi1.setType(String.class);
                request.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("username");
                pi2.setValue(gUid);
                pi2.setType(String.class);
                request.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("pwd");
                pi3.setValue(gPass);
                pi3.setType(String.class);
                request.addProperty(pi3);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("date");
                pi4.setValue(gDate);
                pi4.setType(String.class);
                request.addProperty(pi4);

                PropertyInfo pi5 = new PropertyInfo();
                pi5.setName("lan");
                pi5.setValue(gLat);
                pi5.setType(String.class);
                request.addProperty(pi5);

                PropertyInfo pi6 = new PropertyInfo();
                pi6.setName("log");
                pi6.setValue(gLng);
                pi6.setType(String.class);
                request.addProperty(pi6);

                PropertyInfo pi7 = new PropertyInfo();
                pi7.setName("Address");
                pi7.setValue(gAddress);
                pi7.setType(String.class);
                request.addProperty(pi7);

                PropertyInfo pi8 = new PropertyInfo();
                pi8.setName("imei");
                pi8.setValue(imeino);
                pi8.setType(String.class);
                request.addProperty(pi8);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Sets ksoap2 to serialize the request in the form an ASP.NET service expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                String finalUrl = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=MarkGpsAttendance";


                HttpTransportSE androidHttpTransport = new HttpTransportSE(finalUrl);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // If the response is not a SoapObject, the cast throws a ClassCastException that
                // is caught below, leaving response null so the row is kept.
                response = (SoapObject) envelope.getResponse();
                results = response.toString();


            } catch (RuntimeException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }


            // This is null when the call or the cast failed.
            return results;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);


            try {
                // Deletion depends on the response field rather than on result, so a failed call
                // never removes its row.
                if (response != null && !response.toString().equalsIgnoreCase("")) {

                    // rowId comes from String.valueOf of an int, so it is never empty here.
                    if (!rowId.equals("")) {
                        SQLiteDatabase db = new DatabaseHandler(mContext).getWritableDatabase();
                        db.delete("mark_attendance", "id=?", new String[]{rowId});
                        db.close();
                    }

                    // getProperty(0) throws when the response has no properties; that exception is
                    // caught below, after the row has already been deleted.
                    String message = response.getProperty(0).toString();
                }


            } catch (Exception e) {
                try {
                    e.printStackTrace();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }
}
