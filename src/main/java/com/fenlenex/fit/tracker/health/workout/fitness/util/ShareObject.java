/*
 * Passes objects between components through a static map keyed by the current time in milliseconds
 * as text. putObject stores an object and returns its key, and getObject looks that key up.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.util;

import java.util.Calendar;
import java.util.HashMap;

public class ShareObject {

    private static HashMap<String,Object> objects;

    private ShareObject(){

    }

    public static String putObject(Object object){
        if (objects==null){
            objects = new HashMap<String,Object>();
        }
        // A second put in the same millisecond gets the same key and replaces the first entry.
        String time = ""+Calendar.getInstance().getTimeInMillis();
        objects.put(time, object);
        return time;
    }

    public static Object getObject(String time){
        Object objectToShare = null;

        // Before the first put the map is null. The resulting exception is caught and null is
        // returned, just as for an unknown key.
        try {
            objectToShare = objects.get(time);
        } catch (Exception e){

        }

        return objectToShare;
    }
}
