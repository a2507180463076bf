package com.TorleNex.rss.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/*
 * Asks the service for the latest version name; when it is newer than the running one, shows a
 * dialog that can't be cancelled, whose button opens the package's store page.
 */
public class ForceUpdateAsync extends SoapTask {
    private final String currentVersion;
    private final Activity activity;

    public ForceUpdateAsync(String currentVersion, Activity activity) {
        super(activity, null);
        this.currentVersion = currentVersion;
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(String... params) {
        return super.doInBackground("GetAppVersion", "loginname", CommonMethod.getPrefsData(activity, Constants.PREF_LOGIN_NAME, ""));
    }

    @Override
    protected void onPostExecute(Object latestVersion) {
        String latest = latestVersion == null ? "" : latestVersion.toString().trim();
        // an answer that is no version name (e.g. "Invalid login") offers no update
        if (!latest.matches("\\d+(\\.\\d+)*") || !isNewer(latest, currentVersion) || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Update Available")
                .setMessage("A new version " + latest + " is available. Please update the app.")
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                }).show();
    }

    /* Compares dotted version names part by part, as numbers. */
    static boolean isNewer(String latest, String current) {
        String[] l = latest.split("\\."), c = current.split("\\.");
        for (int i = 0; i < Math.max(l.length, c.length); i++) {
            int a = i < l.length ? Integer.parseInt(l[i]) : 0, b = i < c.length ? Integer.parseInt(c[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
