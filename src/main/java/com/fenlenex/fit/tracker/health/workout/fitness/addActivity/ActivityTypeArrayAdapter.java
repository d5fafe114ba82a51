/*
 * Supplies the activity-type picker: a static list of twenty SpinnerModel entries (id, label,
 * icon, color resource, factor), filled once in a static initializer, plus an ArrayAdapter that
 * draws each entry as an icon and label row. The same row is used for the closed spinner and for
 * its dropdown. Callers pass getData() as the adapter's list, then read entries back by position
 * through getItemSpinner or by id through getItemOfType. Ids run 1 to 20 in list order, so an
 * entry's position is always its id minus one.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.addActivity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenex.fit.tracker.health.workout.fitness.R;

import java.util.ArrayList;

public class ActivityTypeArrayAdapter extends ArrayAdapter<String> {
  
    private Activity activity;
    /**
     * Raw list that getCustomView and getItemSpinner cast element by element to SpinnerModel, so
     * every element must be a SpinnerModel. An empty list gives a spinner with no rows.
     */
    private ArrayList data;
    public Resources res;
    SpinnerModel tempValues=null;
    LayoutInflater inflater;
    int color;

    /*************  CustomAdapter Constructor *****************/
    public ActivityTypeArrayAdapter(Activity activitySpinner, int textViewResourceId, ArrayList objects,Resources resLocal)
    {
        super(activitySpinner, textViewResourceId, objects);

        /********** Take passed values **********/
        activity = activitySpinner;
        data     = objects;
        res      = resLocal;

        // Resolved once per adapter and reused for every row's icon tint.
        color = activity.getResources().getColor(R.color.colorAccent);
        /***********  Layout inflator to call external xml layout () **********************/
        inflater = ( LayoutInflater )activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // This funtion called for each row ( Called data.size() times )
    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        // Dropdown rows and the closed spinner share one layout, so both show icon and label.
        return getCustomView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    // This funtion called for each row ( Called data.size() times )
    public View getCustomView(int position, View convertView, ViewGroup parent)
    {

        /********** Inflate spinner_rows.xml file for each row ( Default ) **********/
        View row = inflater.inflate(R.layout.spinner_rows, parent, false);

        /***** Get each Model object from Arraylist ********/
        tempValues=null;
        // Position comes from the spinner and must be below data.size(); a non-SpinnerModel
        // element fails here with ClassCastException.
        tempValues = ( SpinnerModel ) data.get(position);


        TextView label        = (TextView)row.findViewById(R.id.label);
        ImageView typeIcon = (ImageView)row.findViewById(R.id.image);

        label.setText(tempValues.name);
        typeIcon.setImageResource(tempValues.image);
        // SRC_IN keeps the icon's alpha shape but paints every visible pixel in the accent color,
        // so all type icons look the same color whatever their drawable colors are.
        typeIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        return row;
    }
    public SpinnerModel getItemSpinner (int position) {
        // Uses the same indexing as the rows, so the spinner position passed to onItemSelected
        // maps straight to the model shown there.
        return (SpinnerModel) data.get(position);
    }

    /**
     * Shared by every adapter built from getData(), which returns this list itself rather than a
     * copy.
     */
    static final ArrayList<SpinnerModel> activityTypeList = new ArrayList<>();

    public static ArrayList getData () {
        return activityTypeList;
    }
    @NonNull
    public static SpinnerModel getItemOfType (int type) {
        for (SpinnerModel s : activityTypeList) {
            if (s.id == type)
                return s;
        }
        return activityTypeList.get(0);
    }
    static {
        // The order here must keep ids equal to position plus one, because AddFitActActivity
        // selects position storedId - 1. For example, stored id 13 gives position 12, which is
        // Football.
        activityTypeList.add(new SpinnerModel(1, "Walking", R.drawable.ic_walking, R.color.act_type_walking, 0.054166667));     //1
        activityTypeList.add(new SpinnerModel(2, "Running", R.drawable.ic_running, R.color.act_type_running, 0.060512821));    //2
        activityTypeList.add(new SpinnerModel(3, "Biking", R.drawable.ic_biking, R.color.act_type_biking, 0.037820513));        //3
        activityTypeList.add(new SpinnerModel(4, "Badminton", R.drawable.ic_badminton, R.color.act_type_others, 0.034102564)); //4
        activityTypeList.add(new SpinnerModel(5, "Baseball", R.drawable.ic_baseball, R.color.act_type_others, 0.038020833));   //5
        activityTypeList.add(new SpinnerModel(6, "Basketball", R.drawable.ic_basketball, R.color.act_type_others, 0.0625));  //6
        activityTypeList.add(new SpinnerModel(7, "Volleyball", R.drawable.ic_volleyball, R.color.act_type_others, 0.030416667));//7
        activityTypeList.add(new SpinnerModel(8, "Bowling", R.drawable.ic_bowling, R.color.act_type_others, 0.0228125));      //8
        activityTypeList.add(new SpinnerModel(9, "Boxing", R.drawable.ic_boxing, R.color.act_type_others, 0.090769231));      //9
        activityTypeList.add(new SpinnerModel(10, "Climbing", R.drawable.ic_climbing, R.color.act_type_others, 0.083205128)); //10
        activityTypeList.add(new SpinnerModel(11, "Cricket", R.drawable.ic_cricket, R.color.act_type_others, 0.037820513)); //11
        activityTypeList.add(new SpinnerModel(12, "Fencing", R.drawable.ic_fencing, R.color.act_type_others, 0.045384615)); // 12
        activityTypeList.add(new SpinnerModel(13, "Football", R.drawable.ic_football, R.color.act_type_others, 0.068076923)); //13
        activityTypeList.add(new SpinnerModel(14, "Golf", R.drawable.ic_golf, R.color.act_type_others, 0.03025641));         //14
        activityTypeList.add(new SpinnerModel(15, "Body building", R.drawable.ic_gym, R.color.act_type_others, 0.045384615));//15
        activityTypeList.add(new SpinnerModel(16, "Ice skating", R.drawable.ic_ice_skating, R.color.act_type_others, 0.053229167)); //16
        // The only entry with a zero factor.
        activityTypeList.add(new SpinnerModel(17, "Other", R.drawable.ic_other, R.color.act_type_others, 0.0));            //17
        activityTypeList.add(new SpinnerModel(18, "Rugby", R.drawable.ic_rugby, R.color.act_type_others, 0.075641026));        //18
        activityTypeList.add(new SpinnerModel(19, "Swimming", R.drawable.ic_swimming, R.color.act_type_others, 0.060512821));   //19
        activityTypeList.add(new SpinnerModel(20, "Table Tennis", R.drawable.ic_table_tennis, R.color.act_type_others, 0.03025641)); //20
    }

    /**
     * Plain holder. image is a drawable resource id passed to setImageResource, and
     * backgroundColor is a color resource id, not a resolved color value.
     */
    public static class SpinnerModel {
        public int id;
        public String name;
        public int image;
        public int backgroundColor;
        public double factor;

        SpinnerModel (int id, String name, int image, int backgroundColor, double factor) {
            this.id = id;
            this.name = name;
            this.image = image;
            this.backgroundColor = backgroundColor;
            this.factor = factor;
        }
    }

}
