package com.TorleNex.rss.Splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.registration.LoginActivity;
import com.TorleNex.rss.support.SupportActivity;

public class HomeActivity extends Activity implements View.OnClickListener {
    private Context mContext;
    /*
    * GET STARTED BUTTON OPENS THE LOGIN SCREEN
    * */
    private Button btnGetStarted;
    /*
    *
    * SUPPORT BUTTON OPENS THE SUPPORT SCREEN
    * */
    private Button btnSupport;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
        *
        * WE USE THIS CODE TO MAKE ACTIVITY  FULL SCRWEN DEVICE WITHOUT STATUSBAR.
        * */
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*
        *
        * WE COMBINE THIS ACTIVITY WITH XML
        * */
        setContentView(R.layout.activity_home);
        mContext = HomeActivity.this;
        /*
        *
        * WE INSTANTIATES  ALL ;LAYOUT WIDET HERE
        * */
        getViewIds();
    }

    /*
    *
    * WE DEFINE ALL LAYOUT WIDGET HERE
    * */
    private void getViewIds() {
        btnGetStarted = (Button) findViewById(R.id.btn_get_started);
        btnSupport = (Button) findViewById(R.id.btn_support);
        btnGetStarted.setOnClickListener(this);
        btnSupport.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        /*
        *
        * WHEN GETSTARTED BUTTON CLICKED
        *
        * */
            case R.id.btn_get_started:
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.btn_support:

            /*
            *
            * WHEN SUPPORT BUTTON CLICKED
            *
            * */
                Intent intent_support = new Intent(mContext, SupportActivity.class);
                intent_support.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_support);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
