/*
 * Builds the side navigation drawer: a header showing the stored user profile, and a list of seven
 * fixed entries that open screens, open the store page, compose a feedback email or show an about
 * dialog. onCreateView inflates the view and wires the clicks. The host MainActivity must then
 * call setUp, which stores the activity, drawer layout and toggle that closeDrawer and several
 * click cases rely on. The isProfileUpdating flag links onCreateView and the header click to
 * onResume, which reloads the profile name and picture only when the flag is set. Whether the user
 * has opened the drawer before is kept in a private preferences file.
 */
package com.fenlenex.fit.tracker.health.workout.fitness.navigation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlenex.fit.tracker.health.workout.fitness.FTA;
import com.fenlenex.fit.tracker.health.workout.fitness.MainActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.R;
import com.fenlenex.fit.tracker.health.workout.fitness.RecyclerTouchListener;
import com.fenlenex.fit.tracker.health.workout.fitness.addActivity.AddFitActActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.custom.view.RoundImage;
import com.fenlenex.fit.tracker.health.workout.fitness.data.database.dao.User;
import com.fenlenex.fit.tracker.health.workout.fitness.history.HistoryActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.profile.UserProfileActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.setting.SettingsActivity;
import com.fenlenex.fit.tracker.health.workout.fitness.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment {
    /**
     * Its value is stored as the text "true" or "false" in the preferences file named by
     * PREF_FILE_NAME.
     */
    public static final String KEY_USER_LEARNED_DRAWER = "user_learned_drawer";
    public static final String PREF_FILE_NAME = "testpref";
    private static final String TAG = "NavigationDrawerFragment";
    MainActivity activity;
    private RecyclerView recyclerView;
    /**
     * Order matters: the click switch in onCreateView picks its action by list index, so entries 0
     * to 6 here must stay in step with its cases. Only "Rate us" sets the separator flag.
     */
    public static List<NavigationItem> getData() {
        List<NavigationItem> data = new ArrayList<NavigationItem>();
        NavigationItem item = new NavigationItem();
        item.iconId = R.drawable.ic_start_activity;
        item.title = "Start Activity";
        data.add(item);
        item = new NavigationItem();
        item.iconId = R.drawable.ic_add_activity;
        item.title = "Add Activity";
        data.add(item);
        item = new NavigationItem();
        item.iconId = R.drawable.ic_action_history;
        item.title = "History";
        data.add(item);
        item = new NavigationItem();
        item.iconId = R.drawable.ic_action_settings;
        item.title = "Settings";
        data.add(item);
        item = new NavigationItem();
        item.iconId = R.drawable.ic_action_rate_us;
        item.title = "Rate us";
        item.isItemSeparatorVisible = true;
        data.add(item);
        item = new NavigationItem();
        item.iconId = R.drawable.ic_content_feedback;
        item.title = "Feedback";
        data.add(item);
        item = new NavigationItem();
        item.iconId = R.drawable.ic_action_about_us;
        item.title = "About us";
        data.add(item);
        return data;
    }
    private NavigationAdapter adapter;
    private boolean isDrawerOpened=false;

    /**
     * Waits 500 ms on the calling thread's looper before closing all drawers. It reads
     * mDrawerLayout, which only setUp assigns, so it needs setUp to have run first.
     */
    public void closeDrawer() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                mDrawerLayout.closeDrawers();
            }
        }, 500);
    }

    public NavigationDrawerFragment() {
    }

    /**
     * Values are saved as strings, so callers store booleans as text. apply() updates the
     * in-memory copy at once and writes to disk in the background.
     */
    public static void saveToPreferences(Context context, String preferenceName, String preferenceValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceName, preferenceValue);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key has never been saved.
     */
    public static String readFromPreferences(Context context, String preferenceName, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(preferenceName, defaultValue);
    }

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View containerView;
    /**
     * True once the drawer has been opened in this session or an earlier one.
     */
    private boolean mUserLearnedDrawer;
    private boolean mFromSavedInstanceState;
    private View layout;
    /**
     * Set whenever the header may be out of date; onResume reloads the profile and clears it.
     */
    private boolean isProfileUpdating;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Boolean.valueOf gives true only for "true", ignoring case, so the default "false" or any
        // other text reads as false.
        mUserLearnedDrawer = Boolean.valueOf(readFromPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, "false"));

        if (savedInstanceState != null) {
            mFromSavedInstanceState = true;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The database read and bitmap decode happen only when flagged: after the view is first
        // built and after the profile screen was opened. Other resumes skip them.
        if (isProfileUpdating) {
            ImageView imgUser = (ImageView) layout.findViewById(R.id.img_user);
            TextView tvName = (TextView) layout.findViewById(R.id.tv_name);
            User user = FTA.database.getUserProfileTable().getUser();
            // An empty stored name shows a placeholder label instead.
            if (!user.getName().equals("")) {
                tvName.setText(user.getName());
            } else {
                tvName.setText("Profile name");
            }
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The image path is relative to the app's internal files directory. decodeFile
                // returns null when the file is missing or cannot be decoded, which leads to the
                // default icon.
                Bitmap bitmap = BitmapFactory.decodeFile(getActivity().getFilesDir() + "/" + user.getImagePath(), options);
                if (bitmap == null) {
                    // The default icon is tinted white. The filter is cleared in the other branch
                    // so a real photo is not tinted too.
                    imgUser.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                    imgUser.setImageResource(R.drawable.ic_action_perm_identity);
                } else {
                    imgUser.clearColorFilter();
                    imgUser.setImageDrawable(new RoundImage(bitmap));
                }
            } catch (Exception e) {
                LogUtils.LOGE(TAG, e.toString(), e.getCause());
            }
            isProfileUpdating = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating through an AppCompat-themed wrapper gives the drawer views that theme whatever
        // the activity's theme is.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);

        layout = localInflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // Makes the first onResume after the view is built fill in the header.
        isProfileUpdating = true;
        layout.findViewById(R.id.containerDrawerImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                Intent i = new Intent(getActivity(),
                        UserProfileActivity.class);
                startActivity(i);
                // When this fragment resumes after the profile screen, the header is reloaded with
                // any changes.
                isProfileUpdating = true;
            }
        });
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        adapter = new NavigationAdapter(getActivity(), getData());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // position is the index into the list from getData.
                switch (position) {
                    case 0:
                        closeDrawer();
                        Intent i = new Intent(getActivity(),
                                AddFitActActivity.class);
                        // The code is sent both as an extra and as the request code so
                        // AddFitActActivity and MainActivity can tell "start" from "add". Cases 0
                        // and 1 differ only in this value.
                        i.putExtra("requestCode", MainActivity.REQUEST_START_ACTIVITY);
                        // Started from the activity, not the fragment, so the result goes to
                        // MainActivity's onActivityResult with the unchanged request code.
                        getActivity().startActivityForResult(i, MainActivity.REQUEST_START_ACTIVITY);
                        break;
                    case 1:
                        closeDrawer();
                        i = new Intent(getActivity(),
                                AddFitActActivity.class);
                        i.putExtra("requestCode", MainActivity.REQUEST_ADD_MANUAL_ACTIVITY);
                        getActivity().startActivityForResult(i, MainActivity.REQUEST_ADD_MANUAL_ACTIVITY);
                        break;
                    case 2:
                        closeDrawer();
                        i = new Intent(getActivity(),
                                HistoryActivity.class);
                        getActivity().startActivity(i);
                        break;
                    case 3:
                        closeDrawer();
                        i = new Intent(getActivity(),
                                SettingsActivity.class);
                        getActivity().startActivity(i);
                        break;
                    case 4:
                        // The Rate us, Feedback and About cases use the activity field, which
                        // setUp assigns, and they leave the drawer open. This one opens the store
                        // page for this app's package name.
                        Intent rateUs = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                        startActivity(rateUs);
                        break;
                    case 5:
                        // Any exception ends in the toast. That includes a failed package lookup
                        // and ActivityNotFoundException when no app accepts the send intent.
                        try {

                            String releaseVersion = android.os.Build.VERSION.RELEASE;
                            String model = android.os.Build.MODEL;
                            String appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                            String appName = activity.getString(R.string.app_name);

                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            // The message/rfc822 type limits the choice of apps to those that
                            // handle email.
                            emailIntent.setType("message/rfc822");
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@example.com"});
                            // The subject takes the form "Feedback - <app name> <version>[<device
                            // model>-<OS release>]".
                            emailIntent.putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    "Feedback - " + appName + " " + appVersion + "["
                                            + model + "-" + releaseVersion + "]");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                            startActivity(emailIntent);
                        } catch (Exception e1) {

                            Toast.makeText(activity, "Plz Install app for email", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 6:

                        // Shows 1.0 if the package lookup below throws.
                        String appVersion = "1.0";
                        String appName = activity.getString(R.string.app_name);
                        try {
                            appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                        } catch (Exception e) {
                            LogUtils.LOGE(TAG, "", e);
                        }
                        // A title-less dialog built from the about layout. Its OK button cancels
                        // it.
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        LayoutInflater li = LayoutInflater.from(activity);
                        View promptsView = li.inflate(R.layout.alert_aboutus, null);
                        TextView tv_aboutus = (TextView) promptsView.findViewById(R.id.tv_about_us);
                        tv_aboutus.setText(appName + " " + appVersion + "\n" + "Copyright @ 2015 Example Studio\n" + "All rights reserved");
                        RelativeLayout okbtn = (RelativeLayout) promptsView.findViewById(R.id.dialogButton);
                        okbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        dialog.setContentView(promptsView);
                        dialog.show();
                        break;
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return layout;
    }

    /**
     * Must be called by the host after the fragment's view exists. The cast means a host that is
     * not MainActivity throws ClassCastException.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        activity = (MainActivity) getActivity();
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                // The preference is written only the first time the drawer opens, not on every
                // open.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    saveToPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, "true");
                }
                // Rebuilds the options menu so it can reflect the open or closed drawer.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // setDrawerListener replaces any listener set earlier on this layout.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Posting runs syncState after pending work on the main thread, so the toolbar icon
        // matches the drawer's current state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

}
