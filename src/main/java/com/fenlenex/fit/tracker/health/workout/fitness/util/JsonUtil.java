/*
 * Wraps org.json reads and writes so that no exception ever reaches the caller. A read of a
 * missing or unconvertible key returns a fixed default: 0 for numbers, false for booleans, or an
 * empty string. A write that throws leaves the object unchanged. A null JSONObject is handled the
 * same way, because its NullPointerException is caught too.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.util;

import org.json.JSONObject;

public class JsonUtil {

    /**
     * getInt coerces numbers and numeric text, so 7.9 or "7" yields 7, while non-numeric text
     * throws and leaves 0.
     */
    public static int getInt(JSONObject mainObject, String key){
        int value=0;

        try {
            value=mainObject.getInt(key);
        } catch (Exception e){}

        return value;
    }

    public static long getLong(JSONObject mainObject, String key){
        long value=0;

        try {
            value=mainObject.getLong(key);
        } catch (Exception e){}

        return value;
    }

    public static double getDouble(JSONObject mainObject, String key){
        double value=0;

        try {
            value=mainObject.getDouble(key);
        } catch (Exception e){}

        return value;
    }

    public static boolean getBoolean(JSONObject mainObject, String key){
        boolean value=false;

        try {
            value=mainObject.getBoolean(key);
        } catch (Exception e){}

        return value;
    }

    /**
     * Android's getString returns the text form of non-string values, so a stored number 5 gives
     * "5".
     */
    public static String getString(JSONObject mainObject, String key){
        String value="";

        try {
            value=mainObject.getString(key);
        } catch (Exception e){}

        return value;
    }

    public static void put(JSONObject mainObject, String key, int value){
        try {
            mainObject.put(key,value);
        } catch (Exception e){}
    }

    public static void put(JSONObject mainObject, String key, long value){
        try {
            mainObject.put(key,value);
        } catch (Exception e){}
    }

    /**
     * JSONObject.put throws on NaN or infinite doubles, so such a value is not stored and any
     * earlier value under the key remains.
     */
    public static void put(JSONObject mainObject, String key, double value){
        try {
            mainObject.put(key,value);
        } catch (Exception e){}
    }

    public static void put(JSONObject mainObject, String key, boolean value){
        try {
            mainObject.put(key,value);
        } catch (Exception e){}
    }

    /**
     * In Android's JSONObject, putting a null value removes the key instead of failing.
     */
    public static void put(JSONObject mainObject, String key, String value){
        try {
            mainObject.put(key,value);
        } catch (Exception e){}
    }


}
