/*
 * Builds and shows styled dialogs from custom layouts, with fonts read from the static typefaces
 * in TextStyle. Each method follows the same order: create the Dialog, drop the window title,
 * inflate a layout, fill texts and fonts, attach any listeners, then setContentView and show.
 * Methods that return the Dialog leave dismissal to the caller. The void ones return no handle, so
 * only their own buttons or back close them. SidebySideDialog and StackedDialog inflate through
 * the context field, which onCreate sets, while confirm and twoNumberPickers are static and need
 * only the caller's Context.
 */
package com.solvino.materialdialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MaterialDialogs extends Activity {

	 /**
	  * The app's default shared preferences, with an editor on them below; both are set in
	  * onCreate, and edits made through the editor take effect only after commit or apply.
	  */
	 SharedPreferences pref;
	 SharedPreferences.Editor editor;
	/**
	 * Set to this activity in onCreate; SidebySideDialog and StackedDialog inflate through it, so
	 * it must not be read before onCreate has run.
	 */
	Context context;
	private Dialog d,ob;ArrayList<String> listitem=new ArrayList<String>();
	private Button aboutUsbtn,twobtnDialog,sidebysideDialog,stackeddialogbtn,notitelalertdialogbtn,miltiOptDialogContentbtn,miltioptselectcontendialogbtn,multioptbtn;
	/**
	 * Callback for multiOptContentDialog that receives the 1-based number of the tapped row, from
	 * 1 to 4.
	 */
	public interface MYDialogListListener {
		void onItemCLick(int i);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		aboutUsbtn = (Button) findViewById(R.id.aboutusdialog);
		twobtnDialog = (Button) findViewById(R.id.twobtnDialogright);
		sidebysideDialog = (Button) findViewById(R.id.sidebysidedialog);
		stackeddialogbtn= (Button) findViewById(R.id.stackeddialog);
		notitelalertdialogbtn=(Button) findViewById(R.id.notitelalertdialog);
		
		miltiOptDialogContentbtn=(Button) findViewById(R.id.miltiOptDialogContent);
		miltioptselectcontendialogbtn=(Button) findViewById(R.id.miltioptselectcontendialog);
		
		multioptbtn=(Button) findViewById(R.id.multiopt);
	context=this;
pref=PreferenceManager.getDefaultSharedPreferences(context);
editor = pref.edit();

		
	}

/**
 * Shows a one-button dialog with a title, body and button label; nothing is returned, so the
 * button's cancel call is how code here closes it.
 */
public void AboutusDialog(String title,String content1,String btntext,Context context){

		final Dialog dialog = new Dialog(context);
		// The no-title feature must be requested before setContentView, which comes last here;
		// requesting it after content is added makes the window throw.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = LayoutInflater.from(context);
		// Inflating with a null parent means the root's layout parameters from XML are not
		// applied.
		View promptsView = li.inflate(R.layout.alert_aboutus, null);
		final TextView content=(TextView)promptsView.findViewById(R.id.textView2),tit=(TextView)promptsView.findViewById(R.id.textView4);
		final Button okbtn=(Button)promptsView.findViewById(R.id.dialogButton);

		tit.setText(title);
		content.setText(content1);
		okbtn.setText(btntext);
		content.setTypeface(TextStyle.regularRoboto);
		tit.setTypeface(TextStyle.mediumRoboto);
		okbtn.setTypeface(TextStyle.mediumRoboto);
		okbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		dialog.setContentView(promptsView);
		dialog.show();

	}
	/**
	 * Shows a dialog with only a text label and returns it; it has no button, so the caller must
	 * dismiss the returned dialog when the work ends, unless the user cancels it first.
	 */
	public Dialog loadingdialog(Context context,String text){

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background leaves only the inflated layout's own drawing visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.loading_dialog, null);
		final TextView content=(TextView)promptsView.findViewById(R.id.lodingtxt);
		content.setTypeface(TextStyle.regularRoboto);
		content.setText(text);

		dialog.setContentView(promptsView);
		dialog.show();
		return dialog;
	}
	/**
	 * Shows two number pickers, each with its own range and start value, plus a title, separator,
	 * unit text and three buttons. OK does not close the dialog: it passes the dialog to okBtn
	 * with which set to 0. The listener can read the pickers through dialog.findViewById and
	 * dismiss the dialog itself. Example: limits 0..23 and 0..59 with values 8 and 30 open showing
	 * 8 and 30.
	 */
	public static Dialog twoNumberPickers(Context context,String strTitle,String strSeparator,String strUnit,String strBtnUnit,String strBtnCancel,String strBtnOk, int valueNumberPicker1,int valueNumberPicker2, int minLimitNumberPicker1,int maxLimitNumberPicker1,int minLimitNumberPicker2,int maxLimitNumberPicker2,final DialogInterface.OnClickListener okBtn){
    	
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.two_number_pickers_layout, null);
		final TextView tvTitle = (TextView) promptsView.findViewById(R.id.tv_title);
		final TextView tvSeparator = (TextView) promptsView.findViewById(R.id.separator);
		final TextView tvUnit = (TextView) promptsView.findViewById(R.id.unit);
		final Button okbtn = (Button) promptsView.findViewById(R.id.dialogButton);
		final Button cancel = (Button) promptsView.findViewById(R.id.cancelbtn);
		final Button unitBtn = (Button) promptsView.findViewById(R.id.unitbtn);
		final NumberPicker numberPicker1=(NumberPicker) promptsView.findViewById(R.id.numberPicker1);
		final NumberPicker numberPicker2=(NumberPicker) promptsView.findViewById(R.id.numberPicker2);
		// Limits are set before values because a picker keeps its value inside its current range;
		// setting a value first would bound it by the old range instead of the caller's.
		numberPicker1.setMinValue(minLimitNumberPicker1);
		numberPicker1.setMaxValue(maxLimitNumberPicker1);
		numberPicker2.setMinValue(minLimitNumberPicker2);
		numberPicker2.setMaxValue(maxLimitNumberPicker2);
		numberPicker1.setValue(valueNumberPicker1);
		numberPicker2.setValue(valueNumberPicker2);
		tvTitle.setTypeface(TextStyle.mediumRoboto);
		tvSeparator.setTypeface(TextStyle.mediumRoboto);
		tvUnit.setTypeface(TextStyle.mediumRoboto);
		okbtn.setTypeface(TextStyle.mediumRoboto);
		cancel.setTypeface(TextStyle.mediumRoboto);
		unitBtn.setTypeface(TextStyle.mediumRoboto);
		tvTitle.setText(strTitle);
		tvSeparator.setText(strSeparator);
		tvUnit.setText(strUnit);
		okbtn.setText(strBtnOk);
		unitBtn.setText(strBtnUnit);
		cancel.setText(strBtnCancel);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		okbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				okBtn.onClick(dialog, 0);
			}
		});

		dialog.setContentView(promptsView);

		dialog.show();
		return dialog;
		
	}
	/**
	 * Shows a title, a message and two buttons. Cancel closes the dialog, while OK calls okBtn
	 * with this dialog and which 0 and leaves closing to the listener.
	 */
	public static Dialog confirm(Context context,String title,String con,String cancelBtnTxt,String okbtnTxt,final DialogInterface.OnClickListener okBtn){
    	
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.two_btn_right_dia, null);
		final TextView content=(TextView)promptsView.findViewById(R.id.textView2),tit=(TextView)promptsView.findViewById(R.id.textView4);
		final Button okbtn=(Button)promptsView.findViewById(R.id.dialogButton),cancel=(Button)promptsView.findViewById(R.id.cancelbtn);
		cancel.setTypeface(TextStyle.regularRoboto);
		tit.setTypeface(TextStyle.mediumRoboto);
		okbtn.setTypeface(TextStyle.mediumRoboto);
		cancel.setTypeface(TextStyle.mediumRoboto);
		tit.setText(title);
		content.setText(con);
		okbtn.setText(okbtnTxt);
		cancel.setText(cancelBtnTxt);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		okbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				okBtn.onClick(dialog, 0);
			}
		});

		dialog.setContentView(promptsView);

		dialog.show();
		return dialog;
		
	}

	/**
	 * Builds the dialog on this activity and inflates through the context field, so it needs
	 * onCreate to have run. The cancel button closes the dialog, and no handle is returned.
	 */
	public void SidebySideDialog(String titlefordia,String con,String cancelbtn,String okbutton){

		final Dialog dialog=new Dialog(MaterialDialogs.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.sideby_side_dialog, null);
		final TextView content=(TextView)promptsView.findViewById(R.id.textView2),tit=(TextView)promptsView.findViewById(R.id.textView4);
		final Button okbtn=(Button)promptsView.findViewById(R.id.dialogButton),cancel=(Button)promptsView.findViewById(R.id.cancelbtn);
tit.setText(titlefordia);

		content.setText(con);
		okbtn.setText(cancelbtn);
		cancel.setText(okbutton);

		content.setTypeface(TextStyle.regularRoboto);
		tit.setTypeface(TextStyle.mediumRoboto);
		okbtn.setTypeface(TextStyle.mediumRoboto);
		cancel.setTypeface(TextStyle.mediumRoboto);

		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

		dialog.setContentView(promptsView);

		dialog.show();


	}

	/**
	 * Same flow as SidebySideDialog with the stacked button layout, and the same need for onCreate
	 * to have set context.
	 */
	public void StackedDialog(String titlefordia,String con,String cancelbtn,String okbutton){

		final Dialog dialog=new Dialog(MaterialDialogs.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.stacked_full_screenbtndialog, null);
		final TextView content=(TextView)promptsView.findViewById(R.id.textView2),tit=(TextView)promptsView.findViewById(R.id.textView4);
		final Button okbtn=(Button)promptsView.findViewById(R.id.dialogButton),cancel=(Button)promptsView.findViewById(R.id.cancelbtn);
		tit.setText(titlefordia);

		content.setText(con);
		okbtn.setText(cancelbtn);
		cancel.setText(okbutton);

		content.setTypeface(TextStyle.regularRoboto);
		tit.setTypeface(TextStyle.mediumRoboto);
		okbtn.setTypeface(TextStyle.mediumRoboto);
		cancel.setTypeface(TextStyle.mediumRoboto);

		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});

		dialog.setContentView(promptsView);

		dialog.show();


	}

	/**
	 * Shows a message and two buttons, with no title, over a transparent window. okbtnclick
	 * receives the clicked button view, not the dialog, so to close it afterwards the caller keeps
	 * the returned dialog and dismisses it.
	 */
	public  Dialog noTitleAlertDialog(Context context, String con, String cancelbtn, String Discardbtn, View.OnClickListener okbtnclick){

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.notitle_alert_dialog, null);
		final TextView content=(TextView)promptsView.findViewById(R.id.textView2);
		final Button okbtn=(Button)promptsView.findViewById(R.id.dialogButton),cancel=(Button)promptsView.findViewById(R.id.cancelbtn);

		content.setText(con);
		okbtn.setText(Discardbtn);
		cancel.setText(cancelbtn);

		content.setTypeface(TextStyle.regularRoboto);
		okbtn.setTypeface(TextStyle.mediumRoboto);
		cancel.setTypeface(TextStyle.mediumRoboto);

		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
		okbtn.setOnClickListener(okbtnclick);

		dialog.setContentView(promptsView);

		dialog.show();

return dialog;
	}
	
	/**
	 * Shows four labelled rows with radio buttons and preselects row indx when it is 1 to 4; any
	 * other value leaves every radio unchecked. Tapping a row checks its radio, reports the row's
	 * number to listner and cancels the dialog, in that order.
	 */
	public Dialog multiOptContentDialog(Context context,String title,String con1,String con2,String con3,String con4,final MYDialogListListener listner,int indx){

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.multiopt_content_dialog, null);
		final TextView content1=(TextView)promptsView.findViewById(R.id.textView2),content2=(TextView)promptsView.findViewById(R.id.content2),content3=(TextView)promptsView.findViewById(R.id.content3),content4=(TextView)promptsView.findViewById(R.id.content4),tit=(TextView)promptsView.findViewById(R.id.textView1);

		tit.setText(title);
		content1.setText(con1);
		content2.setText(con2);
		content3.setText(con3);
		content4.setText(con4);

		tit.setTypeface(TextStyle.mediumRoboto);
		content1.setTypeface(TextStyle.regularRoboto);
		content2.setTypeface(TextStyle.regularRoboto);
		content3.setTypeface(TextStyle.regularRoboto);
		content4.setTypeface(TextStyle.regularRoboto);
final RelativeLayout rellayOne=(RelativeLayout)promptsView.findViewById(R.id.firstlay),rellaytwo=(RelativeLayout)promptsView.findViewById(R.id.secondlay),rellaythree=(RelativeLayout)promptsView.findViewById(R.id.thirdlay),rellayfour=(RelativeLayout)promptsView.findViewById(R.id.fourthlay);

final RadioButton radioOne=(RadioButton)promptsView.findViewById(R.id.radioButton1),radiotwo=(RadioButton)promptsView.findViewById(R.id.radioButton2),radiothree=(RadioButton)promptsView.findViewById(R.id.radioButton3),radiofour=(RadioButton)promptsView.findViewById(R.id.radioButton4);

		// Example: indx 3 checks only the third radio, while indx 0 or 5 matches no branch and
		// nothing is checked.
		if(indx==1){
			radioOne.setChecked(true);
		}else if(indx==2){
			radiotwo.setChecked(true);		}
		else if(indx==3){
			radiothree.setChecked(true);		}
		else if(indx==4){
			radiofour.setChecked(true);		}
	
		rellayOne.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				radioOne.setChecked(true);
// The choice is reported before cancel, so any cancel listener on the dialog runs after the
// listener already has the number.
listner.onItemCLick(1);
				dialog.cancel();

			}
		});

		rellaytwo.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				radiotwo.setChecked(true);
				listner.onItemCLick(2);
				dialog.cancel();

			}
		});
		rellaythree.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				radiothree.setChecked(true);
				listner.onItemCLick(3);
				dialog.cancel();

			}
		});
rellayfour.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				radiofour.setChecked(true);
				listner.onItemCLick(4);
				dialog.cancel();
			}
		});

		dialog.setContentView(promptsView);

		dialog.show();
		return dialog;
	}


	/**
	 * Shows the strings of list as rows of a list view, each row filled from list at its position;
	 * an empty list gives an empty dialog.
	 */
	public Dialog multiOptionDialog(final ArrayList<String> list,Context context){

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.multioption_selected_dialog, null);
		final ListView dialogList=(ListView)promptsView.findViewById(R.id.dialoglist);
		ArrayAdapter<String> adaptor=new ArrayAdapter<String>(context, R.layout.multioptitem, list){
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// convertView is a row the list view hands back for reuse; inflating only when it
				// is null keeps the inflated views to about one per visible row instead of one per
				// item.
				if(convertView==null)
				{
					convertView=li.inflate(R.layout.multioptitem, null);
				}
				TextView txt=(TextView)convertView.findViewById(R.id.textView1);
				// The adapter was built on this same list object, so its count matches list's size
				// and position stays in range.
				txt.setText(list.get(position));
	

				return convertView;
			}
		};
		dialogList.setAdapter(adaptor);


		dialog.setContentView(promptsView);

		dialog.show();
		return dialog;
	}
	/**
	 * Shows three text rows over a transparent window and gives all three the same listner, which
	 * can tell them apart by the clicked view's id (firstlay, secondlay or thirdlay). Tapping a
	 * row does not close the dialog; the caller dismisses the returned one.
	 */
	public Dialog multiopt(Context context,String con1,String con2,String con3,int option,View.OnClickListener listner){

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.multiopt_dialog, null);
		final TextView content1=(TextView)promptsView.findViewById(R.id.textView2),content2=(TextView)promptsView.findViewById(R.id.content2),content3=(TextView)promptsView.findViewById(R.id.content3);

		content1.setText(con1);
		content2.setText(con2);
		content3.setText(con3);

		content1.setTypeface(TextStyle.regularRoboto);
		content2.setTypeface(TextStyle.regularRoboto);
		content3.setTypeface(TextStyle.regularRoboto);
final RelativeLayout rellayOne=(RelativeLayout)promptsView.findViewById(R.id.firstlay),rellaytwo=(RelativeLayout)promptsView.findViewById(R.id.secondlay),rellaythree=(RelativeLayout)promptsView.findViewById(R.id.thirdlay);

	rellayOne.setOnClickListener(listner);
		rellaytwo.setOnClickListener(listner);
		rellaythree.setOnClickListener(listner);

		dialog.setContentView(promptsView);

		dialog.show();
		return dialog;
	}



/**
 * Inflates multiopt_dialog, the same layout as multiopt, so that layout must also contain the
 * content4, fifthlay and content5 views, and the textView1 title that stays hidden in multiopt.
 */
public Dialog multioptdevice(Context context,String title,String con1,String con2,String con3,String con4,String con5,int fifthOption,View.OnClickListener listner){

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.multiopt_dialog, null);
		final TextView content1=(TextView)promptsView.findViewById(R.id.textView2),content2=(TextView)promptsView.findViewById(R.id.content2),content3=(TextView)promptsView.findViewById(R.id.content3),content4=(TextView)promptsView.findViewById(R.id.content4),tit=(TextView)promptsView.findViewById(R.id.textView1);

	
		tit.setText(title);
		tit.setVisibility(View.VISIBLE);
		content1.setText(con1);
		content2.setText(con2);
		content3.setText(con3);
			content4.setText(con4);

		tit.setTypeface(TextStyle.mediumRoboto);
		content1.setTypeface(TextStyle.regularRoboto);
		content2.setTypeface(TextStyle.regularRoboto);
		content3.setTypeface(TextStyle.regularRoboto);
		content4.setTypeface(TextStyle.regularRoboto);
// Rows one to four always share listner; the fifth row receives it only in the branch below.
final RelativeLayout rellayOne=(RelativeLayout)promptsView.findViewById(R.id.firstlay),rellaytwo=(RelativeLayout)promptsView.findViewById(R.id.secondlay),rellaythree=(RelativeLayout)promptsView.findViewById(R.id.thirdlay),rellayfour=(RelativeLayout)promptsView.findViewById(R.id.fourthlay),rellayfive=(RelativeLayout)promptsView.findViewById(R.id.fifthlay);
			// the fifth row is only shown and clickable when fifthOption is 1
			if(fifthOption==1){
				rellayfive.setVisibility(View.VISIBLE);
final TextView content5=(TextView)promptsView.findViewById(R.id.content5);
				content5.setText(con5);
				content5.setTypeface(TextStyle.regularRoboto);
	rellayfive.setOnClickListener(listner);
		}
else{
			// INVISIBLE keeps the fifth row's space in the layout, unlike GONE, and no listener is
			// attached to it.
			rellayfive.setVisibility(View.INVISIBLE);
		}

		rellayOne.setOnClickListener(listner);
		rellaytwo.setOnClickListener(listner);
		rellaythree.setOnClickListener(listner);
		rellayfour.setOnClickListener(listner);

		dialog.setContentView(promptsView);

		dialog.show();
		return dialog;
	}

}
