/*
 * Loads three Roboto typefaces from the app's assets into static fields that MaterialDialogs
 * reads. Application onCreate runs before any activity is created, provided this class is the
 * app's Application.
 */
package com.solvino.materialdialogs;

import android.app.Application;
import android.graphics.Typeface;

public class  TextStyle  extends Application{

    public static Typeface lightRoboto; // roboto light
    public static Typeface regularRoboto; //roboto regular
    public static Typeface mediumRoboto; //roboto medium


    @Override
    public void onCreate() {
        super.onCreate();

        // createFromAsset throws when a named font file is missing from assets.
        lightRoboto = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
        regularRoboto = Typeface.createFromAsset(getAssets(),"Roboto-Regular.ttf");
        mediumRoboto = Typeface.createFromAsset(getAssets(),"Roboto-Medium.ttf");





    }
}
