/*
 * Models one recorded workout and derives everything shown for it: the start time as a Calendar
 * plus cached display strings, the duration split into hours, minutes and seconds, the distance in
 * meters, speed, pace and calories. Start-time setters always rebuild the date strings. Speed and
 * pace are recomputed lazily: distance and duration setters, or a change in the user's
 * distance-unit preference, raise the calculate flag, and the next speed or pace getter recomputes
 * both. Objects are built from a database Cursor or a JSON string and written back with toJson.
 * The formatted getters shrink the trailing unit text with a RelativeSizeSpan.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.fenlenex.fit.tracker.health.workout.fitness.addActivity.ActivityTypeArrayAdapter;
import com.fenlenex.fit.tracker.health.workout.fitness.util.FormatUtil;
import com.fenlenex.fit.tracker.health.workout.fitness.util.JsonUtil;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;
import com.fenlenex.fit.tracker.health.workout.fitness.util.PrefUtils;
import com.fenlenex.fit.tracker.health.workout.fitness.util.UnitsUtil;
import com.fenlenex.fit.tracker.health.workout.fitness.util.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class FitAct implements Serializable{
    private static final String TAG = "FitAct";

    //--- Activity Table
    private long id;
    private String name;
    private String description;
    private int type;

    private String date;
    private String timeOfDay;
    private String dateAndTime;

    private int durationHour;
    private int durationMinute;
    private int durationSecond;

    private int distance;
    /**
     * True means paceMinute, paceSecond, speed and speedBd are stale. Duration and distance
     * setters and unit-change checks set it; only calculate() clears it.
     */
    private boolean calculate;
    /**
     * The distance unit that speed and pace were last computed for. It starts at 0 and is compared
     * against PrefUtils.getDistanceUnit() to spot a preference change.
     */
    private int distanceUnit = 0;

    private float speed;
    /**
     * speed truncated (not rounded) to two decimals; this is the value getSpeedStr formats.
     */
    private BigDecimal speedBd;

    private int paceMinute;
    private int paceSecond;

    private int calories;
    /**
     * Multiplier in the calorie formula weight * minutes * factor, taken from the activity type's
     * entry.
     */
    private double factor;

    private String route;
    private float weight;

    /**
     * Looked up from type on first use by the type getters and then reused.
     */
    private ActivityTypeArrayAdapter.SpinnerModel typeDescription;

    /**
     * Sole source for the start time. Any change to it must be followed by updateStartTimeString,
     * or date, timeOfDay and dateAndTime go stale.
     */
    private Calendar time = Calendar.getInstance();

    //---------------------------------------------------------------------------------------------
    public FitAct() {
        // set the minutes to 0
        time.set(Calendar.MINUTE, 0);
        // Starts at the current time with minutes zeroed; seconds and milliseconds stay as read
        // from the clock. Building the strings here means they are never null after construction.
        updateStartTimeString();
    }

    //---------------------------------------------------------------------------------------------

    /**
     * This routine simply returns a Date object for the start time.
     */
    public Date getCalDate() {
        return time.getTime();
    }

    public int getStartTimeField(int field) {
        return time.get(field);
    }

    /**
     * This method simply returns millisecond value for the start time.
     */
    public long getStartTime() {
        return time.getTimeInMillis();
    }

    /**
     * Returns the Date string = Full date string regardless of the current year.
     */
    public String getStartDate() {
        return date;
    }

    /**
     * Returns only time of day part.
     */
    public String getStartTimeOfDay() {
        return timeOfDay;
    }

    public String getStartDateAndTime() {
        return dateAndTime;
    }

    //---------------------------------------------------------------------------------------------

    public void setStartTime(Calendar cal) {
        setStartTime(cal.getTimeInMillis());
    }

    /**
     * Takes epoch milliseconds, replaces the whole instant, then rebuilds the display strings.
     */
    public void setStartTime(long time) {
        this.time.setTimeInMillis(time);
        updateStartTimeString();
    }

    /**
     * Set date string. The date set will always be a full date string regardless of the current
     * year.
     */
    private void updateStartTimeString() {
       date = Utils.dateFormatWithYear.format(time.getTime());
       timeOfDay = Utils.timeFormat.format(time.getTime());

        // Start times before the current calendar year show time of day plus the full date; this
        // year or later show only the month-and-day format.
        if (time.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)) dateAndTime = timeOfDay + ' ' + date;
        else dateAndTime = Utils.dateFormat_MMM_DD.format(time.getTime());
    }

    /**
     * Sets the date. The date set will always be a full date string regardless of the current
     * year.
     */
    public void setStartDate(Calendar cal) {
        // Copies only year, month and day, so the existing hour and minute survive a date change.
        time.set(Calendar.YEAR, cal.get(Calendar.YEAR));
        time.set(Calendar.MONTH, cal.get(Calendar.MONTH));
        time.set(Calendar.DATE, cal.get(Calendar.DATE));
        updateStartTimeString();
    }

    /**
     * Sets the hour and minute of the time of day.
     */
    public void setStartTimeOfDay(Calendar cal) {
        // Copies only hour and minute; the stored seconds and milliseconds are left unchanged.
        time.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
        time.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
        updateStartTimeString();
    }
    //---------------------------------------------------------------------------------------------

    /**
     * Get Duration of activity
     *
     * @return the duration of an activity in seconds.
     */
    public int getDuration() {
        // For example, 1 h 2 min 5 s gives 3600 + 120 + 5 = 3725.
        return durationHour * 3600 + durationMinute * 60 + durationSecond;
    }

    public int getDurationHour() {
        return durationHour;
    }

    public int getDurationMinute() {
        return durationMinute;
    }

    public int getDurationSecond() {
        return durationSecond;
    }

    public String getDurationStr() {
        // TODO: remove unnecessary duration hours or mins
        return String.format("%dh %02dmin",getDurationHour(),getDurationMinute());
    }

    public SpannableString getDurationFormatted() {
        SpannableString spannableString = new SpannableString(getDurationStr());
        // For "1h 05min" (length 8), the first span covers index 1 to 2, the "h". The second
        // covers the last three characters, "min". Both rely on the fixed "%dh %02dmin" shape.
        spannableString.setSpan(new RelativeSizeSpan(0.35f), spannableString.length() - 7, spannableString.length() - 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.35f), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;

    }

    /**
     * Set Duration of activity in hours
     *
     * @param hours the hours of the activity
     */
    public void setDurationHours(int hours) {
        // Each duration setter raises calculate so the next speed or pace read recomputes.
        calculate = true;
        durationHour = hours;
    }

    public void setDurationMinute(int minutes) {
        calculate = true;
        durationMinute = minutes;
    }

    public void setDurationSecond(int second) {
        calculate = true;
        durationSecond = second;
    }

    public void setDuration(int seconds) {
        if (seconds < 0) {
            new IllegalArgumentException("Duration cannot set to a negative value " +
                    "'seconds = " + seconds + "'");
        } else if (seconds == 0) {
            // Zero returns before any setter runs, so earlier duration fields and the calculate
            // flag stay as they were.
            return;
        }
        // Multiplying by approximate reciprocals and truncating splits the total. For 3725 s:
        // hours = (int) 1.0347 = 1, remainder 125, minutes = (int) 2.083 = 2, seconds = 125 - 120
        // = 5.
        int hours = (int) (seconds * 0.000277778);   //3600  hours
        int remainingSeconds = seconds - hours * 3600;
        int minutes = (int) (remainingSeconds * 0.0166667); //minutes

        setDuration(hours, minutes, remainingSeconds - minutes * 60);
    }

    /**
     * Leaves durationSecond at its previous value.
     */
    public void setDuration(int hours, int minutes){
        setDurationHours(hours);
        setDurationMinute(minutes);
    }

    public void setDuration(int hours, int minutes, int seconds){
        setDurationHours(hours);
        setDurationMinute(minutes);
        setDurationSecond(seconds);
    }

    /**
     * Set name of activity
     *
     * @param name String value of name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get name of activity
     *
     * @return name of activity
     */
    public String getName() {
        return name;
    }

    /**
     * Get type of activity
     *
     * @return the type of activity.
     */

    public int getType() {
        return type;
    }

    public int getTypeBackgroundColor() {
        if (typeDescription == null) {
            // Only the first type getter call does the adapter lookup; later calls reuse the
            // cached model.
            typeDescription = ActivityTypeArrayAdapter.getItemOfType(type);
        }
        return typeDescription.backgroundColor;
    }

    public int getTypeBackgroundColorCode(Context context) {
        if (typeDescription == null) {
            typeDescription = ActivityTypeArrayAdapter.getItemOfType(type);
        }
        // backgroundColor holds a resource id here, resolved to a color through the given context.
        return context.getResources().getColor(typeDescription.backgroundColor);
    }

    public int getTypeIcon() {
        if (typeDescription == null) {
            typeDescription = ActivityTypeArrayAdapter.getItemOfType(type);
        }
        return typeDescription.image;
    }

    public String getTypeName() {
        if (typeDescription == null) {
            typeDescription = ActivityTypeArrayAdapter.getItemOfType(type);
        }
        return typeDescription.name;
    }

    /**
     * Set type of activity
     *
     * @param type integer value for type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Set description of activity
     *
     * @param description String description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get description of activity
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets ID
     *
     * @param id the id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns ID
     *
     * @return id
     */
    public long getId() {
        return id;
    }

    /**
     * The cursor must already be positioned on a row. Columns are read by fixed index (0–7, 14,
     * 16), so the query's column order must match these positions.
     */
    public static FitAct fromCursor(Cursor cursor) {
        FitAct fitAct = new FitAct();
        fitAct.setId(cursor.getInt(0));
        fitAct.setName(cursor.getString(1));
        fitAct.setDescription(cursor.getString(2));
        fitAct.setType(cursor.getInt(3));
        // The factor is looked up by type, so setType has to run first.
        fitAct.setFactor(ActivityTypeArrayAdapter.getItemOfType(fitAct.getType()).factor);
        fitAct.setStartTime(cursor.getLong(4));
        // The stored value is total seconds; setDuration(int) splits it into hours, minutes and
        // seconds.
        fitAct.setDuration(cursor.getInt(5));
        fitAct.setDistance(cursor.getInt(6));
        fitAct.setCalories(cursor.getInt(7));
        fitAct.setWeight(cursor.getInt(16));
        fitAct.setPathEncoded(cursor.getString(14));
        return fitAct;
    }

    /**
     * Uses the same keys toJson writes, plus "_id".
     */
    public static FitAct fromJSON(String strFitAct) {
        FitAct fitAct = new FitAct();
        JSONObject json;
        try {
            json = new JSONObject(strFitAct);
        } catch (Exception e) {
            // A parse failure is swallowed and reading continues against an empty object, so every
            // field gets whatever JsonUtil returns for a missing key.
            json = new JSONObject();
        }

        fitAct.setId(JsonUtil.getInt(json, "_id"));
        fitAct.setName(JsonUtil.getString(json, "name"));
        fitAct.setDescription(JsonUtil.getString(json, "description"));
        fitAct.setType(JsonUtil.getInt(json, "type"));
        fitAct.setFactor(ActivityTypeArrayAdapter.getItemOfType(fitAct.getType()).factor);
        fitAct.setStartTime(JsonUtil.getLong(json, "startTime"));
        fitAct.setDuration(JsonUtil.getInt(json, "durationSecond"));
        fitAct.setDistance(JsonUtil.getInt(json, "distance"));
        fitAct.setCalories(JsonUtil.getInt(json, "calories"));
        fitAct.setWeight(JsonUtil.getInt(json, "weight"));
        fitAct.setPathEncoded(JsonUtil.getString(json, "pathEncoded"));
        return fitAct;
    }


    /**
     * Recomputes calories on the passed object before writing, so the caller's fitAct is changed
     * too. No "_id" key is written.
     */
    public static String toJson(FitAct fitAct) {

        fitAct.calculateCalories();

        JSONObject json = new JSONObject();

        JsonUtil.put(json, "name", fitAct.getName());
        JsonUtil.put(json, "description", fitAct.getDescription());

        JsonUtil.put(json, "type", fitAct.getType());
        JsonUtil.put(json, "startTime", fitAct.getStartTime());
        // Stored as total seconds from getDuration.
        JsonUtil.put(json, "durationSecond", fitAct.getDuration());

        // Distance is written in meters.
        JsonUtil.put(json, "distance", fitAct.getDistanceM());
        JsonUtil.put(json, "calories", fitAct.getCalories());
        JsonUtil.put(json, "weight", fitAct.getWeight());
        JsonUtil.put(json, "pathEncoded", fitAct.getPathEncoded());
        return json.toString();
    }

    @Override
    public String toString() {
        return "{ " + "id:" + getId() + ", " +
                "date:" + getStartDate() + ", " +
                "time:" + getStartTimeOfDay() + ", " +
                "duration:" + getDurationHour() + ":" + getDurationMinute() + ", " +
                "type:" + type +
                " }";
    }

    //---------------------------------------------------------------------------------------------

    public String getDistanceStr() {
        String distStr = null;
        // Any unit other than kilometers or miles throws.
        switch (PrefUtils.getDistanceUnit()) {
            case UnitsUtil.DISTANCE_UNIT_KILO_METER:
                BigDecimal distKmBigDecimal = new BigDecimal(getDistanceKm());
                // ROUND_DOWN truncates: 1239 m gives 1.239 km, then 1.23, never 1.24.
                distKmBigDecimal = distKmBigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
                distStr = FormatUtil.decimalFormat.format(distKmBigDecimal);
                break;
            case UnitsUtil.DISTANCE_UNIT_MILE:
                BigDecimal distMiBigDecimal = new BigDecimal(getDistanceMi());
                distMiBigDecimal = distMiBigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
                distStr = FormatUtil.decimalFormat.format(distMiBigDecimal);
                break;
            default:
                throw new RuntimeException("'" + PrefUtils.getDistanceUnit() + "' invalid value " +
                        "returned by 'PrefUtils.getDistanceUnit()'");
        }
        return distStr;
    }

    public String getDistanceWithUnitStr() {
        // For a unit other than km or mi, getDistanceStr throws before the null unit is used.
        return String.format("%s%s", getDistanceStr(), getDistanceUnit());
    }

    public String getDistanceUnit() {
        // Returns null for any preference other than kilometers or miles.
        String distanceUnit = null;
        switch (PrefUtils.getDistanceUnit()) {
            case UnitsUtil.DISTANCE_UNIT_KILO_METER:
                distanceUnit = "km";
                break;
            case UnitsUtil.DISTANCE_UNIT_MILE:
                distanceUnit = "mi";
                break;
        }
        return distanceUnit;
    }

    public SpannableString getDistanceWithUnitStrFormatted() {
        SpannableString spannableString = new SpannableString(getDistanceWithUnitStr());
        // Shrinks the last two characters, which are the "km" or "mi" suffix.
        spannableString.setSpan(new RelativeSizeSpan(0.35f), spannableString.length() - 2, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public int getDistanceM() {
        return distance;
    }

    public float getDistanceKm() {
        // Meters to kilometers, for example 1500 gives 1.5.
        return (float) (this.distance * 0.001);
    }

    public float getDistanceMi() {
        // Meters to miles, for example 1609 gives about 1.0.
        return (float) (this.distance * 0.000621371);
    }

    /**
     * Set Distance in meters
     * @param distance the distance of the activity
     */
    public void setDistance(int distance) {
        this.calculate = true;
        this.distance = distance;
    }

    /**
     * Example: 5000 m in 1800 s gives 0.5 h and 5 / 0.5 = 10 km/h; with miles cached, 10 *
     * 0.621371 = 6.21371, stored as 6.21. A zero duration yields speed 0 instead of dividing by
     * zero.
     */
    private void calculateSpeed() {
        float durationHour = (float) (this.getDuration() * 0.000277778);
        if (durationHour <= 0) {
            speed = 0;
        } else {
            speed = getDistanceKm() / durationHour;
            // The speed is worked out in km/h and converted for miles only when the cached unit is
            // miles.
            if (distanceUnit == UnitsUtil.DISTANCE_UNIT_MILE) {
                speed = (float) (speed * 0.621371);
            }
        }
        // Building a BigDecimal from a float carries its exact binary value; setScale with
        // ROUND_DOWN then truncates it to two decimals.
        this.speedBd = new BigDecimal(this.speed);
        this.speedBd = this.speedBd.setScale(2, BigDecimal.ROUND_DOWN);
    }

    /**
     * Pace is minutes per distance unit. Example: 1800 s is 30 min; over 5 km that gives 6.0, so
     * 6:00. Over 3.107 mi it gives 9.656, so 9 min 39 s. Zero or negative distance yields 0:00.
     */
    private void calculatePace() {
        if (distance <= 0) {
            this.paceSecond = 0;
            this.paceMinute = 0;
        } else {

            float pace;
            if (distanceUnit == UnitsUtil.DISTANCE_UNIT_MILE) {
                pace = (float) (getDuration() * 0.0166667 / getDistanceMi());
            } else {
                pace = (float) (getDuration() * 0.0166667 / getDistanceKm());
            }
            this.paceMinute = (int) pace;
            // fractional minute converted to seconds
            this.paceSecond = (int) ((pace - this.paceMinute) * 60);
        }
    }

    /**
     * Pace and speed read only distance, duration and distanceUnit, so their order does not
     * matter. The flag is cleared only after both are refreshed.
     */
    private void calculate() {
        calculatePace();
        calculateSpeed();
        this.calculate = false;
    }

    public String getSpeedStr() {
        // A changed unit preference is adopted here and forces a recompute before formatting.
        if (PrefUtils.getDistanceUnit() != distanceUnit) {
            calculate = true;
            distanceUnit = PrefUtils.getDistanceUnit();
        }
        if (calculate) {
            calculate();
        }
        return FormatUtil.decimalFormat.format(speedBd);
    }

    public String getSpeedUnit() {
        if (PrefUtils.getDistanceUnit() != distanceUnit) {
            calculate = true;
            distanceUnit = PrefUtils.getDistanceUnit();
        }

        // Any unit other than kilometers is labelled mph.
        return distanceUnit == UnitsUtil.DISTANCE_UNIT_KILO_METER ? "kph" : "mph";
    }

    public String getSpeedWithUnitStr() {
        return getSpeedStr() + getSpeedUnit();
    }

    public SpannableString getSpeedStrFormatted() {
        SpannableString spannableString = new SpannableString(getSpeedWithUnitStr());
        // The last three characters are "kph" or "mph".
        spannableString.setSpan(new RelativeSizeSpan(0.35f), spannableString.length() - 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public String getPaceStr() {
        if (PrefUtils.getDistanceUnit() != distanceUnit) {
            calculate = true;
            distanceUnit = PrefUtils.getDistanceUnit();
        }
        if (calculate) {
            calculate();
        }
        // Both branches format the same way.
        return distanceUnit == UnitsUtil.DISTANCE_UNIT_KILO_METER ?
                (String.format("%02d:%02d", paceMinute, paceSecond)) :
                (String.format("%02d:%02d", paceMinute, paceSecond));
    }

    public String getPaceUnitStr() {
        if (PrefUtils.getDistanceUnit() != distanceUnit) {
            calculate = true;
            distanceUnit = PrefUtils.getDistanceUnit();
        }

        // No recompute happens here; getPaceWithUnitStr calls getPaceStr first, which refreshes
        // the values.
        return distanceUnit == UnitsUtil.DISTANCE_UNIT_KILO_METER ? "min/km" : "min/mi";
    }

    public String getPaceWithUnitStr() {
        return String.format("%s%s", getPaceStr(), getPaceUnitStr());
    }

    public SpannableString getPaceStrFormatted() {
        SpannableString spannableString = new SpannableString(getPaceWithUnitStr());
        // Six characters match "min/km" and "min/mi".
        spannableString.setSpan(new RelativeSizeSpan(0.35f), spannableString.length() - 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Set Calories for an activity
     *
     * @param calories the calories
     */
    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getCalories(float weight, double factor, double timeMinutes) {
        // Overwrites the stored calories using the arguments, not the object's own fields. The log
        // line shows minutes taken from the duration fields, not timeMinutes.
        calories = (int) (weight * timeMinutes * factor);
        LogUtils.LOGD(TAG, "factor: " + factor + ", weight: " + weight + ", " +
                "time:" + (getDurationHour() * 60 + getDurationMinute()));
        return calories;
    }


    /**
     * Uses fractional minutes: weight 70, 30 min 30 s gives 30.5, and with factor 0.1 that is
     * 213.5, truncated to 213. This overwrites any value set by setCalories.
     */
    public void calculateCalories(){
        // calculate calories activity
        calories = (int) (weight * (getDurationHour() * 60 + getDurationMinute() +
                getDurationSecond() * 0.01666666666667) * factor);
    }

    public int getCalories() {
        return calories;
    }

    public String getCaloriesStr() {
        // Returns the stored calories as text; it does not recompute them first.
        return "" + calories;
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Set the weight of the user
     *
     * @param weight the user weight
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }

    //---------------------------------------------------------------------------------------------

    /**
     * Set the factor used to calculate calories of an activity
     *
     * @param factor an value to define the activity.
     */
    public void setFactor(double factor) {
        this.factor = factor;
    }

    public String getPathEncoded(){
        // Returns the stored route string unchanged, null if never set.
        return this.route;
    }

    public void setPathEncoded(String coordinates){
        this.route = coordinates;
    }

}
