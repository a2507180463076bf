/*
 * Shared screen for simple code-and-name masters. Each subclass passes a title resource and a
 * master name. The screen lists the entries from Select_All_ plus that name and saves a new code
 * and name through Insert_ plus that name. After each save it clears both fields and reloads the
 * list, so the list shows the server's state after the save.
 */
package com.TorleNex.rss.masters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.utils.SoapTask;


/* A master of codes and names (as LeaveMasterActivity): lists Select_All_X and saves with Insert_X. */
public abstract class NamedMasterActivity extends Activity {
    private final int title;
    /**
     * Suffix appended to Select_All_ and Insert_, e.g. "Shift" gives Select_All_Shift and
     * Insert_Shift, so it has to match the service's method names exactly.
     */
    private final String master;
    private Context mContext;
    private EditText etCode, etName;
    private ListView lvMaster;

    /**
     * Android creates activities through a public no-argument constructor, so each subclass
     * supplies one that calls this with its fixed values.
     */
    protected NamedMasterActivity(int title, String master) {
        this.title = title;
        this.master = master;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Requesting the no-title feature has to come before setContentView, which Android
        // otherwise rejects.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_named_master);
        mContext = this;
        ((TextView) findViewById(R.id.tv_nav)).setText(title);
        etCode = findViewById(R.id.et_code);
        etName = findViewById(R.id.et_name);
        lvMaster = findViewById(R.id.lv_list);
        loadList();
    }

    private void loadList() {
        new SoapTask(mContext, new SoapTask.Callback() {
            @Override
            public void onAnswer(Object answer) {
                // A failed call leaves the current list as it is rather than clearing it.
                if (answer != null) {
                    lvMaster.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, SoapTask.items(answer)));
                }
            }
        }).executeForUser("Select_All_" + master);
    }

    public void save(View v) {
        String code = etCode.getText().toString().trim();
        String name = etName.getText().toString().trim();
        if (code.length() == 0 || name.length() == 0) {
            Toast.makeText(mContext, "Please Enter Code and Name !", Toast.LENGTH_LONG).show();
            return;
        }
        new SoapTask(mContext, new SoapTask.Callback() {
            @Override
            public void onAnswer(Object answer) {
                Toast.makeText(mContext, SoapTask.message(answer), Toast.LENGTH_SHORT).show();
                etCode.setText("");
                etName.setText("");
                // Runs after any answer, failed or not, so the fields clear and the list reloads
                // even when the error toast shows.
                loadList();
            }
        }).executeForUser("Insert_" + master, "code", code, "name", name);
    }

    public void toBackDashboard(View v) {
        finish();
    }
}
