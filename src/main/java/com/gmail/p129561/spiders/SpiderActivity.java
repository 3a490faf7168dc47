/*
 * Hosts the game in a full-screen GLSurfaceView when the device reports OpenGL ES 2.0 support,
 * with an ad banner laid over it. onCreate checks support, wires up rendering and touch handling,
 * then builds a RelativeLayout with the game view beneath the banner. Pausing the activity ends
 * the process, and the back key asks for confirmation before doing the same.
 */
package com.gmail.p129561.spiders;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class SpiderActivity extends AppCompatActivity
{
    private GLSurfaceView myView;
    private Boolean bSupport;
    protected AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Keep it full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        myView = new GLSurfaceView(this);

        //Check to see if the device supports OpenGLES 2.0
        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        ConfigurationInfo configurationInfo =
                activityManager.getDeviceConfigurationInfo();

        // reqGlEsVersion packs the major version into the upper 16 bits and the minor version into
        // the lower 16, so 0x20000 means 2.0 and any value at or above it passes.
        bSupport = configurationInfo.reqGlEsVersion >= 0x20000;

        if(bSupport) {
            // The client version has to be set before setRenderer, which starts the render thread.
            myView.setEGLContextClientVersion(2);
            myView.setRenderer(new myRenderer(this));
            // Drawing and touches go to two separate myRenderer instances, so they see only state
            // shared outside their own instance fields.
            myView.setOnTouchListener(new myRenderer(this));
        } else {
            Toast.makeText(this, "This device does not support OpenGLES 2.0",
                    Toast.LENGTH_SHORT).show();

            // Finishes before the layout is built, so nothing below runs on unsupported devices,
            // and the process stays up for the toast to show.
            finish();
            return;
        }

        //Using RelativeLayout to put the GLSurfaceView on the bottom and AdView on top
        RelativeLayout container = new RelativeLayout(this);
        // Added first, so the game view is drawn beneath the banner added later.
        container.addView(myView);

        // The ads SDK is initialized before the banner requests its first ad.
        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        adView = new AdView(this);
        adView.setBackgroundColor(Color.TRANSPARENT);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // The listener only defers to the default behaviour, so ad loading has no effect on the
        // game.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                super.onAdLoaded();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

        adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        // The banner keeps its natural size and sits over the game view.
        container.addView(adView, adParams);
        setContentView(container);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Any pause, such as leaving the app or the screen turning off, finishes the activity and
        // terminates the process, so the game starts from scratch on the next launch.
        finish();
        System.exit(0);
        myView.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // GLSurfaceView needs this resume forwarded to restart its render thread.
        myView.onResume();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity without going through this
        // dialog.
        AlertDialog.Builder adb =
                new AlertDialog.Builder(this)
                        .setIcon(null)
                        .setTitle("Exit")
                        .setMessage("Are you sure you want to exit?");
        adb.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Yes ends the process; No has no listener and only dismisses the dialog.
                finish();
                System.exit(0);
            }
        });
        adb.setNegativeButton("No", null).show();
    }
}
