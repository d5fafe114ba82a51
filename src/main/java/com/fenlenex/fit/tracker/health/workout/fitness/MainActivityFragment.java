/*
 * Empty support fragment that only passes onCreate on to its superclass and adds no behavior.
 */
package com.fenlenex.fit.tracker.health.workout.fitness;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class MainActivityFragment extends Fragment {
    public MainActivityFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
    }

}
