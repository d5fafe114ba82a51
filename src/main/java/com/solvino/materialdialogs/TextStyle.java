package com.solvino.materialdialogs;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Must be registered as the app's Application class so these typefaces are loaded before any
 * dialog is built.
 */
public class  TextStyle  extends Application{

    public static Typeface lightRobto; // roboto light
    public static Typeface regularRobto; //roboto regular
    public static Typeface mediumRobto; //roboto medium


    @Override
    public void onCreate() {
        super.onCreate();

        // Asset files must exist under these exact names, or createFromAsset fails during startup.
        lightRobto = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
        regularRobto = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
        mediumRobto = Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");





    }
}
