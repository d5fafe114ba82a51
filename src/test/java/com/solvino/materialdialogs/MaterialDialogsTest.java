package com.solvino.materialdialogs;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogsTest {
    private Activity activity;
    private final List<Object> calls = new ArrayList<>();
    /**
     * Records the dialog passed to the click listener.
     */
    private final DialogInterface.OnClickListener okListener = (dialog, which) -> calls.add(dialog);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmShowsTextsCancelsAndConfirms() {
        Dialog dialog = MaterialDialogs.confirm(activity, "Delete", "Sure?", "Cancel", "Ok", okListener);
        assertEquals("Delete", text(dialog, R.id.textView4));
        assertEquals("Sure?", text(dialog, R.id.textView2));
        assertEquals("Cancel", text(dialog, R.id.cancelbtn));
        assertEquals("Ok", text(dialog, R.id.dialogButton));
        TextView title = (TextView) dialog.findViewById(R.id.textView4);
        // Checked first so the identity check below can't pass with both sides null.
        assertNotNull(TextStyle.mediumRoboto);
        assertSame(TextStyle.mediumRoboto, title.getTypeface());

        dialog.findViewById(R.id.dialogButton).performClick();
        assertEquals(1, calls.size());
        assertSame(dialog, calls.get(0));
        // The confirm button calls the listener but leaves the dialog open; only cancel dismisses
        // it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancelbtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twoNumberPickersAppliesLimitsThenValues() {
        // NumberPicker clamps a value to its range, which starts at 0..0; 45 survives only because
        // the limits are applied before the values.
        Dialog dialog = MaterialDialogs.twoNumberPickers(activity, "Duration", "h", "min", "Unit", "Cancel", "Ok",
                45, 30, 0, 59, 10, 40, okListener);
        NumberPicker first = (NumberPicker) dialog.findViewById(R.id.numberPicker1);
        NumberPicker second = (NumberPicker) dialog.findViewById(R.id.numberPicker2);
        assertEquals(45, first.getValue());
        assertEquals(59, first.getMaxValue());
        assertEquals(30, second.getValue());
        assertEquals(10, second.getMinValue());
        assertEquals("Duration", text(dialog, R.id.tv_title));
        assertEquals("h", text(dialog, R.id.separator));
        assertEquals("min", text(dialog, R.id.unit));
        assertEquals("Unit", text(dialog, R.id.unitbtn));
        assertEquals("Cancel", text(dialog, R.id.cancelbtn));

        dialog.findViewById(R.id.dialogButton).performClick();
        assertSame(dialog, calls.get(0));
        dialog.findViewById(R.id.cancelbtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherDialogsShowTheirTexts() {
        MaterialDialogs dialogs = new MaterialDialogs();
        Dialog loading = dialogs.loadingdialog(activity, "Loading");
        assertTrue(loading.isShowing());
        assertEquals("Loading", text(loading, R.id.lodingtxt));

        // This dialog's listener gets the clicked view, not the dialog.
        Dialog alert = dialogs.noTitleAlertDialog(activity, "Discard?", "Keep", "Discard", calls::add);
        assertEquals("Discard?", text(alert, R.id.textView2));
        assertEquals("Keep", text(alert, R.id.cancelbtn));
        alert.findViewById(R.id.dialogButton).performClick();
        assertSame(alert.findViewById(R.id.dialogButton), calls.get(0));

        // The last argument 2 checks radioButton2; tapping the third row reports 3 and dismisses
        // the dialog.
        Dialog choice = dialogs.multiOptContentDialog(activity, "Unit", "a", "b", "c", "d", calls::add, 2);
        assertEquals("Unit", text(choice, R.id.textView1));
        assertEquals("d", text(choice, R.id.content4));
        assertTrue(((RadioButton) choice.findViewById(R.id.radioButton2)).isChecked());
        choice.findViewById(R.id.thirdlay).performClick();
        // Index 1, since index 0 holds the view from the alert.
        assertEquals(3, calls.get(1));
        assertFalse(choice.isShowing());

        Dialog three = dialogs.multiopt(activity, "x", "y", "z", 0, calls::add);
        assertEquals("z", text(three, R.id.content3));
        // The argument before the listener decides the fifth row: 1 shows it, 0 makes it
        // INVISIBLE, so it keeps its space.
        Dialog five = dialogs.multioptdevice(activity, "t", "1", "2", "3", "4", "5", 1, calls::add);
        assertEquals("4", text(five, R.id.content4));
        assertEquals("5", text(five, R.id.content5));
        assertEquals("t", text(five, R.id.textView1));
        assertEquals(View.VISIBLE, five.findViewById(R.id.textView1).getVisibility());
        assertEquals(View.VISIBLE, five.findViewById(R.id.fifthlay).getVisibility());
        Dialog four = dialogs.multioptdevice(activity, "t", "1", "2", "3", "4", "5", 0, calls::add);
        assertEquals(View.INVISIBLE, four.findViewById(R.id.fifthlay).getVisibility());
    }
}
