package com.fenlenex.fit.tracker.health.workout.fitness.profile;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.User;

/**
 * Edits the user's name and weight (pounds, used for calories) and saves them in the profile table.
 */
public class UserProfileActivity extends ActionBarActivity {

    private User user;
    private EditText etName;
    private EditText etWeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Profile");

        // Loaded once; an unsaved user shows weight 0.0.
        user = FTA.database.getUserProfileTable().getUser();
        etName = (EditText) findViewById(R.id.et_name);
        etWeight = (EditText) findViewById(R.id.et_weight);
        etName.setText(user.getName());
        // A float shows with a decimal, e.g. "150.0".
        etWeight.setText(String.valueOf(user.getWeightPound()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow leaves without saving.
                finish();
                return true;
            case R.id.action_save:
                // An empty name is saved as "", which the drawer shows as "Profile name".
                user.setName(etName.getText().toString().trim());
                try {
                    // Empty or non-numeric text throws and is caught.
                    user.setWeightPound(Float.parseFloat(etWeight.getText().toString()));
                } catch (NumberFormatException e) {
                    // not a number: the saved weight stays
                }
                // Saved even when the weight didn't parse, so a name change is still kept.
                FTA.database.getUserProfileTable().saveUser(user);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
