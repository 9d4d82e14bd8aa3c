/*
 * Shows a full-screen dialog for one downrigger where the user picks a target depth or triggers an
 * action, and turns each choice into a text command of the form *id|letter|value# that is handed
 * to the host activity through OnRiggerDepthChangedCallback. onCreateView reads the rigger's id,
 * depth, unit and release from the fragment arguments. It then loads the per-rigger
 * SharedPreferences file, seeds that file with defaults on first use, and registers a listener
 * that forwards each recognised setting change as a command. The plus and minus buttons step the
 * depth by 0.1, and a long press repeats the step through RptUpdater and a Handler until the
 * finger lifts. Action buttons send their command and dismiss the dialog, and the preference
 * listener lives from onCreateView until onDestroyView.
 */
package privarex.trollingcontrol2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Must be shown with arguments holding rigger_id, rigger_pos, rigger_name, rigger_depth,
 * rigger_unit, stack_mode and rigger_release, because onCreateView reads them without a null check
 * on the bundle. The host activity must implement OnRiggerDepthChangedCallback and be a
 * TrollingControl, since both casts are made on it.
 */
public class SetRiggerSettings extends DialogFragment implements
		View.OnClickListener {

	// SetDepth Values
	public static final String TAG = "SetRiggerSettings";
	/**
	 * Upper bound for increment(): a step is taken only while the new value stays at or below 99.
	 */
	private int maxDepth = 99;
	/**
	 * Target depth in display units, kept at one decimal by roundDecimal. It is multiplied by 1000
	 * before conversion when sent.
	 */
	public double mDepthTargetValue = 0.0;
	/**
	 * Milliseconds between auto-repeat steps. increment() and decrement() lower it as depth grows,
	 * so holding a button speeds up, and RptUpdater reads it for the next post.
	 */
	int mIncDelay = 20;
	int downRiggerId = 0;
	/**
	 * Release number of the rigger. Values below 10 disable the stack-mode and bottom-cycle
	 * buttons.
	 */
	int downRiggerRelease = 0;

	/**
	 * Mirrors of the per-rigger preferences. Each starts at a Constants default and most are only
	 * replaced when the listener sees their key change; at that point the new value is also sent
	 * to the device.
	 */
	int stepFactor = Constants.STEPFACTOR_C;
	/**
	 * Also read by decrement(), where waterLevel/1000 is how far below zero the target may go.
	 * getPreferences loads it with a default of 1000.
	 */
	int waterLevel = Constants.WATERLEVEL_C;

	int minFromBottom = Constants.MINFROMBOTTOM_C;
	int maxFromBottom = Constants.MAXFROMBOTTOM_C;
	int timeAtSettedLevel = Constants.TIMEATSETTEDLEVEL_C;
	int timeAtChangedLevel = Constants.TIMEATCHANGEDLEVEL_C;
	int depthChangeAtChangeMode = Constants.DEPTHCHANGEATCHANGEMODE_C;
	int autoUpMode = Constants.AUTOUPMODE_C;
	boolean autoUpIfNmeaLost = Constants.AUTOUPIFNMEALOST_C;
	boolean manualMode = Constants.MANUALMODE_C;
	int nmeaConnectionLostDelay = Constants.NMEACONNECTIONLOSTDELAY_C;
	int speed_to_up = Constants.SPEED_TO_UP_C;
	int speed_to_down = Constants.SPEED_TO_DOWN_C;
	int speed_min_up = Constants.SPEED_MIN_UP_C;
	int speed_min_down = Constants.SPEED_MIN_DOWN_C;
	int slowingDistanceAutoUp = Constants.SLOWINGDISTANCEAUTOUP_C;
	int slowingDistance = Constants.SLOWINGDISTANCE_C;
	int wireLength = Constants.WIRELENGTH_C;
	int motorPowerWhenLoweredFromBrake = 20;
	int defDifferenceToUpPosition = Constants.DEFDIFFERENCETOUPPOSITION_C;
	int SonarPositionFromWaterLevel = Constants.SONARPOSITIONFROMWATERLEVEL_C;
	int delayToSetDepth = Constants.DELAYTOSETDEPTH_C;
	boolean allow_lower_from_brake = Constants.ALLOW_LOWER_FROM_BRAKE_C;
	int down_rigger_type = Constants.DOWN_RIGGER_TYPE_C;
	int fullSpeedLevelFromBottom = Constants.FULLSPEEDLEVELFROMBOTTOM_C;
	int speed_bottomtrack_to_up = Constants.SPEED_BOTTOMTRACK_TO_UP_C;
	int speed_bottomtrack_to_down = Constants.SPEED_BOTTOMTRACK_TO_DOWN_C;

	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly, and a
	 * listener referenced nowhere else could be garbage collected and stop firing.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener listener;
	/**
	 * Stays null when the host activity does not implement the interface. Every command in this
	 * class goes through this reference.
	 */
	private OnRiggerDepthChangedCallback callback;
	private SharedPreferences prefs;
	private TextView unitTW;
	private Button mBTBottomTrack;
	private Button mBTSettings;
	private Button mBTAutoUp;
	private Button mBTChangeMode;
	private Button mBT_riggerDefA;
	private Button mBT_riggerDefB;
	private Button mBT_riggerDefC;
	private ToggleButton mBTStackMode;
	private Button mBTBottomCycle;
	/**
	 * Preset depths shown on the three preset buttons. getPreferences and the listener replace
	 * them from riggerDefA, riggerDefB and riggerDefC.
	 */
	double mDefaultA = 8.0;
	double mDefaultB = 10.0;
	double mDefaultC = 12.0;
	String riggerName = "";
	String unitString = "";
	int riggerPos = 0;
	/**
	 * Stack-mode depths 0 to 6, stored as strings in preferences. checkStackModeValues keeps them
	 * rising, and a zero at entry 1 or later ends the list.
	 */
	int StackDepth_0 = 0;
	int StackDepth_1 = 0;
	int StackDepth_2 = 0;
	int StackDepth_3 = 0;
	int StackDepth_4 = 0;
	int StackDepth_5 = 0;
	int StackDepth_6 = 0;
	boolean bottomAvoidance = Constants.BOTTOMAVOIDANCE_C;
	int depthFromButton = Constants.DEPTHFROMBUTTON_C;
	int doubleClickAction = Constants.DOUBLECLICKACTION_C;
	int tribleClickAction = Constants.TRIBLECLICKACTION_C;
	int minDepthInBottomTrack = Constants.MINDEPTHINBOTTOMTRACK_C;
	int doubleClickUpAction = Constants.DOUBLECLICKUPACTION_C;
	int tribleClickUpAction = Constants.TRIBLECLICKUPACTION_C;

	// Buttons
	private Button mBTIncrementDepth;
	private Button mBTDecrementDepth;
	private Button mBtSetDepth;
	private TextView settingValue;

	/**
	 * Set by a long press and cleared on ACTION_UP or ACTION_CANCEL. RptUpdater keeps repeating
	 * while one of them is true.
	 */
	private boolean mAutoIncrement = false;
	private boolean mAutoDecrement = false;
	private boolean stackModeOn = false;
	/**
	 * Created when the fragment is constructed, so it posts to the looper of the thread that built
	 * the fragment.
	 */
	private Handler repeatUpdateHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run before the dialog is created, which is why it is called in onCreate
		// rather than later.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MY_DIALOG);
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog d = getDialog();
		if (d != null) {
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			// Applied after super.onStart has shown the dialog, so the full-screen size takes
			// effect on the live window.
			d.getWindow().setLayout(width, height);
		}
	}

	public interface OnRiggerDepthChangedCallback {
		void onRiggerDepthSetted(String command);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface leaves callback null, and the printed
			// stack trace is the only sign of it.
			callback = (OnRiggerDepthChangedCallback) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.down_rigger_set, container);

		Bundle args = getArguments();

		// getArguments must be non-null here. A missing int key reads as 0 and a missing string
		// key as null.
		downRiggerId = args.getInt("rigger_id");
		riggerPos = args.getInt("rigger_pos");
		riggerName = args.getString("rigger_name");
		String depth = args.getString("rigger_depth");

		// get display infos and different initialisations
		unitTW = view.findViewById(R.id.TWUnit1);
		unitString = args.getString("rigger_unit");
		stackModeOn = args.getBoolean("stack_mode");

		unitTW.setText(unitString);
		downRiggerRelease = args.getInt("rigger_release");

		mBtSetDepth = view.findViewById(R.id.btn_done);
		mBtSetDepth.setOnClickListener(this);
		mBTDecrementDepth = view.findViewById(R.id.BtnDecreaseDepth);
		mBTIncrementDepth = view.findViewById(R.id.BtnIncreaseDepth);
		mBTBottomTrack = view.findViewById(R.id.btnBottomTrack);
		mBTAutoUp = view.findViewById(R.id.btn_riggerUp);
		mBTSettings = view.findViewById(R.id.btn_settings);
		mBTChangeMode = view.findViewById(R.id.btn_changeDepthMode);
		mBT_riggerDefA = view.findViewById(R.id.btn_riggerDefA);
		mBT_riggerDefB = view.findViewById(R.id.btn_riggerDefB);
		mBT_riggerDefC = view.findViewById(R.id.btn_riggerDefC);
		mBTStackMode = view.findViewById(R.id.btn_stackMode);
		// Only reflects the current stack-mode state; nothing is sent until the toggle is clicked.
		if (stackModeOn) {
			mBTStackMode.setChecked(true);
		}
		mBTBottomCycle = view.findViewById(R.id.btn_bottomCycleMode);

		// This first pass uses the release from the arguments. getPreferences repeats the check
		// with the stored release, and that result is the one that remains.
		if (downRiggerRelease < 10) {
			mBTStackMode.setEnabled(false);
			mBTBottomCycle.setEnabled(false);
		} else {
			mBTStackMode.setEnabled(true);
			mBTBottomCycle.setEnabled(true);
		}

		settingValue = view.findViewById(R.id.textSetDepthValue);
		try {
			// A null or unparsable depth string leaves mDepthTargetValue at its previous value,
			// which is 0.0 on a fresh fragment. Rounding turns 7.25 into 7.3.
			mDepthTargetValue = Double.parseDouble(depth);
			mDepthTargetValue = roundDecimal(mDepthTargetValue, 1);
		} catch (Exception e) {
			e.getLocalizedMessage();
		}
		settingValue.setText("" + mDepthTargetValue);

		// A short tap steps once. The long-click and touch listeners below add the auto-repeat.
		mBTIncrementDepth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				increment();
			}

		});

		mBTDecrementDepth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				decrement();
			}

		});

		mBTIncrementDepth.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// Starts the repeat loop. Returning false leaves the long press unconsumed.
				mAutoIncrement = true;
				repeatUpdateHandler.post(new RptUpdater());
				return false;
			}
		});

		mBTIncrementDepth.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only clears the flag. Returning false lets the button keep its normal click and
				// long-click handling. An RptUpdater already queued sees the cleared flag and
				// posts nothing further.
				if ((event.getAction() == MotionEvent.ACTION_UP || event
						.getAction() == MotionEvent.ACTION_CANCEL)
						&& mAutoIncrement) {
					mAutoIncrement = false;
				}
				return false;
			}
		});

		mBTDecrementDepth.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				mAutoDecrement = true;
				// Same loop as for increment, driven by mAutoDecrement instead.
				repeatUpdateHandler.post(new RptUpdater());
				return false;
			}
		});

		mBTDecrementDepth.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((event.getAction() == MotionEvent.ACTION_UP || event
						.getAction() == MotionEvent.ACTION_CANCEL)
						&& mAutoDecrement) {
					mAutoDecrement = false;
				}
				return false;
			}
		});

		mBTBottomTrack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomTrack();
			}
		});

		mBT_riggerDefA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultA();
			}
		});

		mBT_riggerDefB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultB();
			}
		});
		mBT_riggerDefC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultC();
			}
		});

		mBTAutoUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				autoUp();
			}
		});

		mBTBottomCycle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomCycle();
			}
		});

		mBTStackMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isChecked already holds the new state here. Turning the toggle on sends status
				// false ('$'), and turning it off sends status true ('@').
				if (((ToggleButton) v).isChecked()) {
					sendStackMode(false);
				} else {
					sendStackMode(true);
				}
			}
		});

		mBTChangeMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeMode();
			}
		});

		mBTSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSettings();
			}
		});

		// One private preference file per rigger id.
		prefs = getActivity().getSharedPreferences(
				"Downrigger_" + downRiggerId, Context.MODE_PRIVATE);

		// Runs after the views are looked up, because it sets button state and labels. It also
		// runs before first-run defaults are written, so on a fresh file it falls back to its own
		// hard-coded defaults.
		getPreferences();
		int SPL = 1;
		// first_timeflag marks a file that has already been seeded. Any other stored value,
		// including none, seeds the file again.
		if (prefs.getInt("first_timeflag", 0) != SPL) {
			// Preset the user changeable settings on first start
			if (downRiggerId > 499999) {
				// Ids above 499999 first get the second preset XML and the matching Constants
				// values, and these field changes are not sent as commands. The general XML
				// applied afterwards only fills keys the first call left unset.
				PreferenceManager
						.setDefaultValues(getActivity(),
								"Downrigger_" + downRiggerId, Context.MODE_PRIVATE,
								R.xml.rig_preferences_scotty, true);
				stepFactor = Constants.SCOTTY_STEPFACTOR_C;
				down_rigger_type = Constants.SCOTTY_DOWN_RIGGER_TYPE_C;
				speed_min_up = Constants.SCOTTY_SPEED_MIN_UP_C;
				speed_min_down = Constants.SCOTTY_SPEED_MIN_DOWN_C;
				allow_lower_from_brake = Constants.SCOTTY_ALLOW_LOWER_FROM_BRAKE_C;
				speed_to_up = Constants.SCOTTY_SPEED_TO_UP_C;
				speed_to_down = Constants.SCOTTY_SPEED_TO_DOWN_C;
				speed_bottomtrack_to_up = Constants.SCOTTY_SPEED_BOTTOMTRACK_TO_UP_C;
				speed_bottomtrack_to_down = Constants.SCOTTY_SPEED_BOTTOMTRACK_TO_DOWN_C;
				tribleClickUpAction = Constants.SCOTTY_TRIBLECLICKUPACTION_C;
			}

			// Defaults are written before the listener is registered, so seeding the file sends
			// nothing to the device.
			PreferenceManager.setDefaultValues(getActivity(),
					"Downrigger_" + downRiggerId, Context.MODE_PRIVATE, R.xml.rig_preferences,
					true);

			// commit writes the flag synchronously, so a dialog opened right after this one will
			// not seed the file again.
			prefs.edit().putInt("first_timeflag", SPL).commit();
		}

		// Each recognised key is parsed from its stored string, kept in its field and sent as
		// *id|letter|value#. The field's current value is the fallback if the key was removed. Any
		// exception, such as a non-numeric string or a null callback, is swallowed and that change
		// is simply not sent. Keys not listed here, including first_timeflag and
		// downRiggerRelease, are ignored.
		listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			public void onSharedPreferenceChanged(
					final SharedPreferences prefs, final String key) {
				try {
					if (key.equals("stepFactor")) {
						stepFactor = Integer.parseInt(prefs.getString(key,
								String.valueOf(stepFactor)));
						final String command = "*" + downRiggerId + "|F|"
								+ stepFactor + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("waterLevel")) {
						waterLevel = Integer.parseInt(prefs.getString(key,
								String.valueOf(waterLevel)));
						final String command = "*" + downRiggerId + "|W|"
								+ waterLevel + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("minFromBottom")) {
						minFromBottom = Integer.parseInt(prefs.getString(key,
								String.valueOf(minFromBottom)));
						final String command = "*" + downRiggerId + "|N|"
								+ minFromBottom + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("maxFromBottom")) {
						maxFromBottom = Integer.parseInt(prefs.getString(key,
								String.valueOf(maxFromBottom)));
						final String command = "*" + downRiggerId + "|X|"
								+ maxFromBottom + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("timeAtSettedLevel")) {
						timeAtSettedLevel = Integer.parseInt(prefs.getString(
								key, String.valueOf(timeAtSettedLevel)));
						final String command = "*" + downRiggerId + "|Y|"
								+ timeAtSettedLevel + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("timeAtChangedLevel")) {
						timeAtChangedLevel = Integer.parseInt(prefs.getString(
								key, String.valueOf(timeAtChangedLevel)));
						final String command = "*" + downRiggerId + "|Z|"
								+ timeAtChangedLevel + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("depthChangeAtChangeMode")) {
						depthChangeAtChangeMode = Integer.parseInt(prefs
								.getString(key,
										String.valueOf(depthChangeAtChangeMode)));
						final String command = "*" + downRiggerId + "|Q|"
								+ depthChangeAtChangeMode + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("autoUpMode")) {
						autoUpMode = Integer.parseInt(prefs.getString(key,
								String.valueOf(autoUpMode)));
						final String command = "*" + downRiggerId + "|U|"
								+ autoUpMode + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("autoUpIfNmeaSignalLost")) {
						// Boolean settings are read with getBoolean, so these keys must be stored
						// as booleans rather than strings. They go out as 1 or 0.
						autoUpIfNmeaLost = prefs.getBoolean(key,
								autoUpIfNmeaLost);
						int tmp = 0;
						if (autoUpIfNmeaLost) {
							tmp = 1;
						}
						final String command = "*" + downRiggerId + "|C|" + tmp
								+ "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("nmeaSignalLostTime")) {
						nmeaConnectionLostDelay = Integer.parseInt(prefs
								.getString(key,
										String.valueOf(nmeaConnectionLostDelay)));
						final String command = "*" + downRiggerId + "|t|"
								+ nmeaConnectionLostDelay + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("speed_to_up")) {
						speed_to_up = Integer.parseInt(prefs.getString(key,
								String.valueOf(speed_to_up)));
						final String command = "*" + downRiggerId + "|u|"
								+ speed_to_up + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("wireLength")) {
						wireLength = Integer.parseInt(prefs.getString(key,
								String.valueOf(wireLength)));
						final String command = "*" + downRiggerId + "|h|"
								+ wireLength + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("slowingDistanceAutoUp")) {
						slowingDistanceAutoUp = Integer.parseInt(prefs
								.getString(key,
										String.valueOf(slowingDistanceAutoUp)));
						final String command = "*" + downRiggerId + "|J|"
								+ slowingDistanceAutoUp + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("slowingDistance")) {
						slowingDistance = Integer.parseInt(prefs.getString(key,
								String.valueOf(slowingDistance)));
						final String command = "*" + downRiggerId + "|j|"
								+ slowingDistance + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("manualMode")) {
						manualMode = prefs.getBoolean(key, manualMode);
						int tmp = 0;
						if (manualMode) {
							tmp = 1;
						}
						final String command = "*" + downRiggerId + "|k|" + tmp
								+ "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("speed_to_down")) {
						speed_to_down = Integer.parseInt(prefs.getString(key,
								String.valueOf(speed_to_down)));
						final String command = "*" + downRiggerId + "|d|"
								+ speed_to_down + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("speed_min_up")) {
						speed_min_up = Integer.parseInt(prefs.getString(key,
								String.valueOf(speed_min_up)));
						final String command = "*" + downRiggerId + "|m|"
								+ speed_min_up + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("speed_min_down")) {
						speed_min_down = Integer.parseInt(prefs.getString(key,
								String.valueOf(speed_min_down)));
						final String command = "*" + downRiggerId + "|n|"
								+ speed_min_down + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("allow_lower_from_brake")) {
						allow_lower_from_brake = prefs.getBoolean(key,
								allow_lower_from_brake);
						int tmp = 0;
						if (allow_lower_from_brake) {
							tmp = 1;
						}
						final String command = "*" + downRiggerId + "|b|" + tmp
								+ "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("down_rigger_type")) {
						down_rigger_type = Integer.parseInt(prefs.getString(
								key, String.valueOf(down_rigger_type)));
						final String command = "*" + downRiggerId + "|e|"
								+ down_rigger_type + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("fullSpeedLevelFromBottom")) {
						fullSpeedLevelFromBottom = Integer.parseInt(prefs
								.getString(key,
										String.valueOf(fullSpeedLevelFromBottom)));
						final String command = "*" + downRiggerId + "|g|"
								+ fullSpeedLevelFromBottom + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("motorPowerWhenLoweredFromBrake")) {
						motorPowerWhenLoweredFromBrake = Integer.parseInt(prefs
								.getString(
										key,
										String.valueOf(motorPowerWhenLoweredFromBrake)));
						final String command = "*" + downRiggerId + "|K|"
								+ motorPowerWhenLoweredFromBrake + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("defDifferenceToUpPosition")) {
						defDifferenceToUpPosition = Integer.parseInt(prefs
								.getString(key,
										String.valueOf(defDifferenceToUpPosition)));
						final String command = "*" + downRiggerId + "|L|"
								+ defDifferenceToUpPosition + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("doubleClickAction")) {
						doubleClickAction = Integer.parseInt(prefs.getString(
								key, String.valueOf(doubleClickAction)));
						final String command = "*" + downRiggerId + "|f|"
								+ doubleClickAction + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("tribleClickAction")) {
						tribleClickAction = Integer.parseInt(prefs.getString(
								key, String.valueOf(tribleClickAction)));
						final String command = "*" + downRiggerId + "|G|"
								+ tribleClickAction + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("bottomAvoidance")) {
						bottomAvoidance = prefs.getBoolean(key,
								bottomAvoidance);
						int tmp = 0;
						if (bottomAvoidance) {
							tmp = 1;
						}
						final String command = "*" + downRiggerId + "|a|" + tmp
								+ "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("depthFromButton")) {
						depthFromButton = Integer.parseInt(prefs.getString(key,
								String.valueOf(depthFromButton)));
						final String command = "*" + downRiggerId + "|l|"
								+ depthFromButton + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("doubleClickUpAction")) {
						doubleClickUpAction = Integer.parseInt(prefs.getString(
								key, String.valueOf(doubleClickUpAction)));
						final String command = "*" + downRiggerId + "|o|"
								+ doubleClickUpAction + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("tribleClickUpAction")) {
						tribleClickUpAction = Integer.parseInt(prefs.getString(
								key, String.valueOf(tribleClickUpAction)));
						final String command = "*" + downRiggerId + "|q|"
								+ tribleClickUpAction + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("minDepthInBottomTrack")) {
						minDepthInBottomTrack = Integer.parseInt(prefs
								.getString(key,
										String.valueOf(minDepthInBottomTrack)));
						final String command = "*" + downRiggerId + "|R|"
								+ minDepthInBottomTrack + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("SonarPositionFromWaterLevel")) {
						SonarPositionFromWaterLevel = Integer.parseInt(prefs
								.getString(
										key,
										String.valueOf(SonarPositionFromWaterLevel)));
						final String command = "*" + downRiggerId + "|V|"
								+ SonarPositionFromWaterLevel + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("delayToSetDepth")) {
						delayToSetDepth = Integer.parseInt(prefs.getString(key,
								String.valueOf(delayToSetDepth)));
						final String command = "*" + downRiggerId + "|v|"
								+ delayToSetDepth + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("speed_bottomtrack_to_up")) {
						speed_bottomtrack_to_up = Integer.parseInt(prefs
								.getString(key,
										String.valueOf(speed_bottomtrack_to_up)));
						final String command = "*" + downRiggerId + "|y|"
								+ speed_bottomtrack_to_up + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("speed_bottomtrack_to_down")) {
						speed_bottomtrack_to_down = Integer.parseInt(prefs
								.getString(key,
										String.valueOf(speed_bottomtrack_to_down)));
						final String command = "*" + downRiggerId + "|E|"
								+ speed_bottomtrack_to_down + "#";
						callback.onRiggerDepthSetted(command);

					} else if (key.equals("riggerDefA")) {
						// Preset values only relabel their buttons; nothing is sent until a preset
						// is tapped.
						mDefaultA = Double.parseDouble(prefs.getString(key,
								String.valueOf(mDefaultA)));
						mBT_riggerDefA.setText("" + mDefaultA);

					} else if (key.equals("riggerDefB")) {
						mDefaultB = Double.parseDouble(prefs.getString(key,
								String.valueOf(mDefaultB)));
						mBT_riggerDefB.setText("" + mDefaultB);

					} else if (key.equals("riggerDefC")) {
						mDefaultC = Double.parseDouble(prefs.getString(key,
								String.valueOf(mDefaultC)));
						mBT_riggerDefC.setText("" + mDefaultC);

					} else if (key.equals("riggerName")) {
						riggerName = prefs.getString(key, riggerName);
						// Name and position are passed to DownRiggerCol, not sent to the device.
						DownRiggerCol.downRiggerCollection.changeName(
								downRiggerId, riggerName);

					} else if (key.equals("riggerPos")) {
						riggerPos = Integer.parseInt(prefs.getString(key, ""
								+ riggerPos));
						DownRiggerCol.downRiggerCollection
								.changePostionOnScreen(downRiggerId, riggerPos);

					} else if (key.equals("StackDepth_0")) {
						StackDepth_0 = Integer.parseInt(prefs.getString(key,
								String.valueOf(StackDepth_0)));
						final String command = "*" + downRiggerId + "|0|"
								+ StackDepth_0 + "#";
						callback.onRiggerDepthSetted(command);
						// checkStackModeValues may reset later entries. Each reset that changes a
						// stored value comes back through this listener and sends a 0 for that
						// entry.
						checkStackModeValues();

					} else if (key.equals("StackDepth_1")) {
						StackDepth_1 = Integer.parseInt(prefs.getString(key,
								String.valueOf(StackDepth_1)));
						final String command = "*" + downRiggerId + "|1|"
								+ StackDepth_1 + "#";
						callback.onRiggerDepthSetted(command);
						checkStackModeValues();

					} else if (key.equals("StackDepth_2")) {
						StackDepth_2 = Integer.parseInt(prefs.getString(key,
								String.valueOf(StackDepth_2)));
						final String command = "*" + downRiggerId + "|2|"
								+ StackDepth_2 + "#";
						callback.onRiggerDepthSetted(command);
						checkStackModeValues();

					} else if (key.equals("StackDepth_3")) {
						StackDepth_3 = Integer.parseInt(prefs.getString(key,
								String.valueOf(StackDepth_3)));
						final String command = "*" + downRiggerId + "|3|"
								+ StackDepth_3 + "#";
						callback.onRiggerDepthSetted(command);
						checkStackModeValues();

					} else if (key.equals("StackDepth_4")) {
						StackDepth_4 = Integer.parseInt(prefs.getString(key,
								String.valueOf(StackDepth_4)));
						final String command = "*" + downRiggerId + "|4|"
								+ StackDepth_4 + "#";
						callback.onRiggerDepthSetted(command);
						checkStackModeValues();

					} else if (key.equals("StackDepth_5")) {
						StackDepth_5 = Integer.parseInt(prefs.getString(key,
								String.valueOf(StackDepth_5)));
						final String command = "*" + downRiggerId + "|5|"
								+ StackDepth_5 + "#";
						callback.onRiggerDepthSetted(command);
						checkStackModeValues();

					} else if (key.equals("StackDepth_6")) {
						StackDepth_6 = Integer.parseInt(prefs.getString(key,
								String.valueOf(StackDepth_6)));
						final String command = "*" + downRiggerId + "|6|"
								+ StackDepth_6 + "#";
						callback.onRiggerDepthSetted(command);
						checkStackModeValues();

					}
				} catch (Exception ex) {

				}
			}
		};
		// Stays registered until onDestroyView, so preference edits made while the dialog's view
		// exists are forwarded.
		prefs.registerOnSharedPreferenceChangeListener(listener);

		return view;
	}

	/**
	 * A dismissed dialog stops listening, so it sends no setting twice.
	 */
	@Override
	public void onDestroyView() {
		prefs.unregisterOnSharedPreferenceChangeListener(listener);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// The target is multiplied by 1000 and passed through convertBackwardsDepth. The int cast
		// truncates toward zero, so a converted 8499.9 is sent as 8499.
		double tmp = ((TrollingControl) getActivity())
				.convertBackwardsDepth(mDepthTargetValue * 1000);
		final int depth = (int) tmp;
		final String command = "*" + downRiggerId + "|D|" + depth + "#";
		callback.onRiggerDepthSetted(command);
		dismiss();
	}

	private void getPreferences() {
		String tmp;
		try {
			// The stored release overrides the one from the arguments. A missing key gives 0,
			// which disables the stack-mode and bottom-cycle buttons, while a non-numeric string
			// keeps the argument value.
			this.downRiggerRelease = Integer.parseInt(prefs.getString(
					"downRiggerRelease", "0"));
		} catch (Exception ex) {
		}

		try {
			if (downRiggerRelease < 10) {
				mBTStackMode.setEnabled(false);
				mBTBottomCycle.setEnabled(false);
			} else {
				mBTStackMode.setEnabled(true);
				mBTBottomCycle.setEnabled(true);
			}

			// Inner try: a bad entry stops parsing at that point. Earlier entries stay loaded and
			// later ones keep their previous values, and validation still runs afterwards.
			try {
				// Load stack mode depths
				StackDepth_0 = Integer.parseInt(prefs.getString("StackDepth_0",
						"0"));
				StackDepth_1 = Integer.parseInt(prefs.getString("StackDepth_1",
						"0"));
				StackDepth_2 = Integer.parseInt(prefs.getString("StackDepth_2",
						"0"));
				StackDepth_3 = Integer.parseInt(prefs.getString("StackDepth_3",
						"0"));
				StackDepth_4 = Integer.parseInt(prefs.getString("StackDepth_4",
						"0"));
				StackDepth_5 = Integer.parseInt(prefs.getString("StackDepth_5",
						"0"));
				StackDepth_6 = Integer.parseInt(prefs.getString("StackDepth_6",
						"0"));
			} catch (Exception ex) {
			}
			// Validated straight after loading, so a stored chain that no longer rises is trimmed
			// and written back before it is used.
			checkStackModeValues();

			// Load water level
			waterLevel = Integer
					.parseInt(prefs.getString("waterLevel", "1000"));

			// A bad water level or preset string throws out of the outer block. That skips every
			// later step, including the preset labels, name and position.
			mDefaultA = Double.parseDouble(prefs.getString("riggerDefA", "8"));
			mBT_riggerDefA.setText("" + mDefaultA);

			mDefaultB = Double.parseDouble(prefs.getString("riggerDefB", "10"));
			mBT_riggerDefB.setText("" + mDefaultB);

			mDefaultC = Double.parseDouble(prefs.getString("riggerDefC", "12"));
			mBT_riggerDefC.setText("" + mDefaultC);

			// An absent name is filled from the argument; a stored name overrides the argument.
			tmp = prefs.getString("riggerName", null);
			if (tmp == null) {
				final SharedPreferences.Editor sEdit = prefs.edit();
				sEdit.putString("riggerName", riggerName);
				sEdit.apply();
			} else {
				riggerName = tmp;
			}

			// Position is stored as a string. A stored value overrides rigger_pos from the
			// arguments.
			tmp = prefs.getString("riggerPos", null);
			if (tmp == null) {
				final SharedPreferences.Editor sEdit = prefs.edit();
				sEdit.putString("riggerPos", String.valueOf(riggerPos));
				sEdit.apply();
			} else {
				riggerPos = Integer.parseInt(tmp);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Each action method below sends a fixed command with value 0 and closes the dialog; only the
	 * letter differs.
	 */
	public void autoUp() {
		final String command = "*" + downRiggerId + "|A|" + 0 + "#";
		callback.onRiggerDepthSetted(command);
		dismiss();
	}

	public void bottomCycle() {
		final String command = "*" + downRiggerId + "|(|" + 0 + "#";
		callback.onRiggerDepthSetted(command);
		dismiss();
	}

	public void ChangeMode() {
		final String command = "*" + downRiggerId + "|M|" + 0 + "#";
		callback.onRiggerDepthSetted(command);
		dismiss();
	}

	public void bottomTrack() {
		final String command = "*" + downRiggerId + "|T|" + 0 + "#";
		callback.onRiggerDepthSetted(command);
		dismiss();
	}

	/**
	 * status true sends '@' and status false sends '$', both with value 0.
	 */
	public void sendStackMode(boolean status) {
		String command = "*" + downRiggerId + "|";
		if (status) {
			command += "@|" + 0 + "#";
		} else {
			command += "$|" + 0 + "#";
		}
		callback.onRiggerDepthSetted(command);
		dismiss();
	}

	/**
	 * Enforces a rising chain: entry 1 must be above entry 0, and each later entry must be above a
	 * non-zero predecessor. A failing entry is set to 0, which then fails the next check, so the
	 * rest of the tail is cleared too. For example, 5, 8, 7, 12 keeps 5 and 8 but resets 7 and
	 * then 12. Entry 0 is never changed, and with entry 0 at 0 any positive entry 1 is kept.
	 */
	public void checkStackModeValues() {
		// Invalid values are reset to 0
		final SharedPreferences.Editor sEdit = prefs.edit();

		// Check if stack mode value 0 is in range, otherwise delete stack
		// mode value 1-6
		if (StackDepth_0 >= StackDepth_1) {
			StackDepth_1 = 0;
			sEdit.putString("StackDepth_1", String.valueOf(StackDepth_1));
		}

		// Check if stack mode value 1 is in range, otherwise delete stack
		// mode value 2-6
		if (StackDepth_1 >= StackDepth_2 || StackDepth_1 == 0) {
			StackDepth_2 = 0;
			sEdit.putString("StackDepth_2", String.valueOf(StackDepth_2));
		}

		// Check if stack mode value 2 is in range, otherwise delete stack
		// mode value 3-6
		if (StackDepth_2 >= StackDepth_3 || StackDepth_2 == 0) {
			StackDepth_3 = 0;
			sEdit.putString("StackDepth_3", String.valueOf(StackDepth_3));
		}

		// Check if stack mode value 3 is in range, otherwise delete stack
		// mode value 4-6
		if (StackDepth_3 >= StackDepth_4 || StackDepth_3 == 0) {
			StackDepth_4 = 0;
			sEdit.putString("StackDepth_4", String.valueOf(StackDepth_4));
		}

		// Check if stack mode value 4 is in range, otherwise delete stack
		// mode value 5-6
		if (StackDepth_4 >= StackDepth_5 || StackDepth_4 == 0) {
			StackDepth_5 = 0;
			sEdit.putString("StackDepth_5", String.valueOf(StackDepth_5));
		}

		// Check if stack mode value 5 is in range, otherwise delete stack
		// mode value 6
		if (StackDepth_5 >= StackDepth_6 || StackDepth_5 == 0) {
			StackDepth_6 = 0;
			sEdit.putString("StackDepth_6", String.valueOf(StackDepth_6));
		}

		// One apply covers all resets, and only entries whose stored value actually changed notify
		// listeners.
		sEdit.apply();
	}

	/**
	 * Same conversion and truncation as onClick, but using the preset instead of the current
	 * target.
	 */
	public void defaultA() {
		double tmp = ((TrollingControl) getActivity())
				.convertBackwardsDepth(mDefaultA * 1000);
		final int depth = (int) tmp;
		final String command = "*" + downRiggerId + "|D|" + depth + "#";
		callback.onRiggerDepthSetted(command);
		dismiss();
	}

	public void defaultB() {
		double tmp = ((TrollingControl) getActivity())
				.convertBackwardsDepth(mDefaultB * 1000);
		final int depth = (int) tmp;
		final String command = "*" + downRiggerId + "|D|" + depth + "#";
		callback.onRiggerDepthSetted(command);
		dismiss();
	}

	public void defaultC() {
		double tmp = ((TrollingControl) getActivity())
				.convertBackwardsDepth(mDefaultC * 1000);
		final int depth = (int) tmp;
		final String command = "*" + downRiggerId + "|D|" + depth + "#";
		callback.onRiggerDepthSetted(command);
		dismiss();
	}

	public void openSettings() {
		// Passes rigger_id and rigger_release as extras. The dialog is not dismissed, so its view
		// and preference listener stay in place while the activity runs.
		final Intent settingsActivity = new Intent(getActivity()
				.getBaseContext(), RigPreferences.class);
		final Bundle args = new Bundle();
		args.putInt("rigger_id", downRiggerId);
		args.putInt("rigger_release", downRiggerRelease);

		settingsActivity.putExtras(args);
		startActivity(settingsActivity);
	}

	public void decrement() {
		// Above 10, each step repeats every 10 ms and stops only when 0.1 less would go negative.
		// At or below 10, it repeats every 25 ms and may go below zero, down to about minus
		// waterLevel/1000, roughly -1.0 with waterLevel 1000. When neither branch applies, the
		// value and delay stay as they were.
		if ((mDepthTargetValue > 10) & (0 <= mDepthTargetValue - .1)) {
			mIncDelay = 10;
			mDepthTargetValue -= .1;
			mDepthTargetValue = roundDecimal(mDepthTargetValue, 1);
		} else if (0.0 <= mDepthTargetValue + (waterLevel / 1000.0) - .1) {
			mIncDelay = 25;
			mDepthTargetValue -= .1;
			mDepthTargetValue = roundDecimal(mDepthTargetValue, 1);
		}
		settingValue.setText("" + mDepthTargetValue);
	}

	public void increment() {
		// Repeat delay shrinks with depth: 30 ms up to 10, 20 ms above 10 and 10 ms above 15. For
		// example, at 12.0 a held button moves to 12.1 and waits 20 ms before the next step. Every
		// branch refuses a step that would pass maxDepth.
		if ((mDepthTargetValue > 15) & (maxDepth >= mDepthTargetValue + .1)) {
			mIncDelay = 10;
			mDepthTargetValue += .1;
			mDepthTargetValue = roundDecimal(mDepthTargetValue, 1);
		} else if ((mDepthTargetValue > 10)
				& (maxDepth >= mDepthTargetValue + .1)) {
			mIncDelay = 20;
			mDepthTargetValue += .1;
			mDepthTargetValue = roundDecimal(mDepthTargetValue, 1);
		} else if (maxDepth >= mDepthTargetValue + .1) {
			mIncDelay = 30;
			mDepthTargetValue += .1;
			mDepthTargetValue = roundDecimal(mDepthTargetValue, 1);
		}
		settingValue.setText("" + mDepthTargetValue);

	}

	/**
	 * new BigDecimal(double) takes the exact binary value and HALF_UP rounds it, which clears
	 * drift from repeated 0.1 steps: 0.30000000000000004 comes back as 0.3. Because the exact
	 * binary value is used, 0.15, stored just under a half, rounds down to 0.1.
	 */
	private double roundDecimal(double value, final int decimalPlace) {
		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(decimalPlace, RoundingMode.HALF_UP);
		value = bd.doubleValue();
		return value;
	}

	/**
	 * Each run does one step and schedules a fresh instance after mIncDelay. The loop ends at the
	 * first run that finds both flags false, and increment takes priority if both are set.
	 */
	class RptUpdater implements Runnable {
		public void run() {
			if (mAutoIncrement) {
				increment();
				repeatUpdateHandler.postDelayed(new RptUpdater(), mIncDelay);
			} else if (mAutoDecrement) {
				decrement();
				repeatUpdateHandler.postDelayed(new RptUpdater(), mIncDelay);
			}
		}
	}

	/**
	 * onCreateView overwrites this from the rigger_id argument, so a value set here is replaced
	 * when the view is created.
	 */
	public void setId(int i) {
		downRiggerId = i;
	}

}
