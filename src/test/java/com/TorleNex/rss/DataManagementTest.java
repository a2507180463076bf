/*
 * Tests the admin's data management screens against the local service. Each test logs in as admin,
 * opens data management, picks a machine from its spinner and opens device management for it, then
 * checks the toasts and the machine list each button produces. The helpers chain: machine() goes
 * through dataManagement(), which goes through loginAdmin(), and every step settles so background
 * calls have answered before the next. Confirmations are answered through the latest AlertDialog,
 * and lists are compared as the spinner's items joined by List.toString(). One test also covers
 * the user validity list, its search box and its up navigation.
 */
package com.TorleNex.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.DeviceManagement.DataManagementOption;
import com.TorleNex.rss.DeviceManagement.Device_Mgmt_Activity;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DataManagementTest extends AppTestSupport {

    /* Clicks the (last) view showing this text, as its layout binds it. */
    private static void press(Activity activity, String label) {
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, ignoring case.
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        // With no match, the list is empty and get(-1) throws, failing the test at once.
        views.get(views.size() - 1).performClick();
        settle();
    }

    private static String items(Activity activity, int spinnerId) {
        Spinner spinner = activity.findViewById(spinnerId);
        List<Object> items = new ArrayList<>();
        // Items are read in spinner order, so toString() gives, for example, "[All, 101, 0, 102,
        // 1, 103, 0]".
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add(spinner.getItemAtPosition(i));
        }
        return items.toString();
    }

    private Activity dataManagement() throws Exception {
        // loginAdmin() has already settled, so the board's own start-up calls are done before the
        // click.
        Activity board = loginAdmin();
        click(board, R.id.fl_data_mangmt);
        return next();
    }

    /* Device management for the machine at this place in the data management spinner. */
    private Activity machine(int place) throws Exception {
        Activity options = dataManagement();
        ((Spinner) options.findViewById(R.id.spnr_machine)).setSelection(place);
        // Pressed after the selection so the device screen opens for the machine at that spinner
        // position.
        press(options, "Device Management");
        return next();
    }

    /* Answers the latest confirmation with its positive (true) or negative button. */
    private static void answer(boolean yes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null button here would throw, so a confirmation must actually be showing.
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
    }

    private static String machineList(Activity device) {
        // The download button refills the spinner from the machine before its items are read.
        click(device, R.id.btn_download_enrolled);
        return items(device, R.id.spinner_Machine);
    }

    private static void select(Activity device, int place) {
        ((Spinner) device.findViewById(R.id.spinner_Machine)).setSelection(place);
    }

    @Test
    public void pickedMachineOpensWithTheDatabaseList() throws Exception {
        // The machine spinner is filled from the service when data management opens; position 1 is
        // the second machine.
        assertEquals("[MAC1001, MAC1002]", items(dataManagement(), R.id.spnr_machine));
        Activity device = machine(1);
        assertEquals(Device_Mgmt_Activity.class, device.getClass());
        assertEquals("MAC1002", device.getIntent().getStringExtra("MachineSrNo"));
        assertEquals("[All, 101, 0, 102, 1, 103, 0]", items(device, R.id.spinner_Machine));
    }

    @Test
    public void noMachineListMeansNoDeviceScreen() throws Exception {
        Activity board = loginAdmin();
        // Points the app at port 1 on localhost, where the service does not listen, so the machine
        // list call made when data management opens fails.
        CommonMethod.setPrefsData(app, Constants.PREF_USER_IP, "127.0.0.1:1");
        click(board, R.id.fl_data_mangmt);
        Activity options = next();
        assertEquals("Some error occured!! Please try again.", toast());
        press(options, "Device Management");
        assertEquals("Please Select Machine !", toast());
        // The refusal starts no screen.
        assertNull(nextScreen());
    }

    @Test
    public void callsThatCannotReachTheServiceSaySoAndKeepNoEarlierAnswer() throws Exception {
        Activity device = machine(0);
        String listed = machineList(device);
        // After this, every call fails. The open screen's spinner still shows the list it had,
        // while the reopened screen below shows none.
        service.stop();
        assertEquals(listed, machineList(device));
        assertEquals("Error try again later!", toast());
        click(device, R.id.btn_Remove_admin);
        assertEquals("Error try again later!", toast());

        // Reopening with the same intent builds a fresh activity whose own loading call fails.
        Activity reopened = start(Device_Mgmt_Activity.class, device.getIntent());
        assertEquals("Error try again later!", toast());
        assertEquals("[]", items(reopened, R.id.spinner_Machine));
    }

    @Test
    public void removeAdminAndConfirmedClearLogShowTheServiceAnswer() throws Exception {
        Activity device = machine(0);
        click(device, R.id.btn_Remove_admin);
        assertEquals("Admin Removed From Machine MAC1001", toast());
        click(device, R.id.btn_clear_log);
        // Clearing the log runs only after the positive button of its confirmation.
        answer(true);
        assertEquals("All Logs Cleared From Machine MAC1001", toast());
    }

    @Test
    public void clearUserEmptiesTheMachineAndUploadAllRefillsIt() throws Exception {
        Activity device = machine(0);
        click(device, R.id.btn_clear_user);
        answer(true);
        assertEquals("All Users Cleared From Machine MAC1001", toast());
        // Only the "All" entry remains once the machine has no users.
        assertEquals("[All]", machineList(device));
        click(device, R.id.btn_upload_enrolled);
        // With "All" still selected at position 0, the upload sends every database entry.
        assertEquals("3 Enrollment(s) Uploaded To Machine MAC1001", toast());
        assertEquals("[All, 101, 0, 102, 1, 103, 0]", machineList(device));
    }

    @Test
    public void uploadSendsOnlyTheSelectedDatabaseEntry() throws Exception {
        Activity device = machine(1);
        // Position 1 is the first entry after "All".
        select(device, 1);
        click(device, R.id.btn_upload_enrolled);
        assertEquals("1 Enrollment(s) Uploaded To Machine MAC1002", toast());
        assertEquals("[All, 103, 0, 101, 0]", machineList(device));
    }

    @Test
    public void deleteRemovesOneConfirmedEntryAndRefusesAll() throws Exception {
        Activity device = machine(0);
        machineList(device);
        click(device, R.id.btn_del_FP_MAC);
        // With "All" selected, deletion is refused by a toast, and the latest dialog is still a
        // ProgressDialog rather than a confirmation.
        assertEquals("Please Select Single Enrolled Id", toast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        select(device, 1);
        click(device, R.id.btn_del_FP_MAC);
        answer(true);
        assertEquals("Enroll No 101 Backup No 0 Deleted From Machine MAC1001", toast());
        assertEquals("[All, 102, 1]", machineList(device));
    }

    @Test
    public void fingerDatabaseIsDeletedOnlyAfterConfirmation() throws Exception {
        Activity device = machine(0);
        click(device, R.id.btn_del_FP_DB);
        // Declining leaves the finger database untouched, as the full list from the next download
        // shows.
        answer(false);
        click(device, R.id.btn_download_DB);
        assertEquals("[All, 101, 0, 102, 1, 103, 0]", items(device, R.id.spinner_Machine));
        click(device, R.id.btn_del_FP_DB);
        answer(true);
        assertEquals("Finger Database Cleared", toast());
        click(device, R.id.btn_download_DB);
        assertEquals("[All]", items(device, R.id.spinner_Machine));
    }

    @Test
    public void userValidityListsSearchesAndGoesBackUp() throws Exception {
        press(dataManagement(), "User Validity");
        Activity validity = next();
        RecyclerView list = validity.findViewById(R.id.recycle1);
        // Each card's visible texts are joined in layout order.
        assertEquals("[Asha Patil 1001 Active 1/1/2024 - 31/12/2099, Ravi Kumar 1002 Active 1/1/2024 - 31/12/2099, "
                + "Meena Shah 1003 Active 1/6/2024 - 31/12/2099]", rows(list).toString());
        // The search filters as the text changes: "ku" and "k" each leave one card, and an empty
        // box brings back all three.
        type(validity, R.id.searchBox, "ku");
        assertEquals("[Ravi Kumar 1002 Active 1/1/2024 - 31/12/2099]", rows(list).toString());
        type(validity, R.id.searchBox, "k");
        assertEquals(1, rows(list).size());
        type(validity, R.id.searchBox, "");
        assertEquals(3, rows(list).size());
        // Back finishes the screen. The up target comes from the parent activity declared in the
        // manifest, which NavUtils reads.
        validity.onBackPressed();
        assertTrue(validity.isFinishing());
        Intent up = NavUtils.getParentActivityIntent(validity);
        assertEquals(DataManagementOption.class.getName(), up.getComponent().getClassName());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Builds a holder with view type 0 for each position and binds it, so no layout pass
            // is needed before texts() reads it.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView).trim());
        }
        return rows;
    }
}
