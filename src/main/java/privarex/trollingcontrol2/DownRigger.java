/*
 * Shows one rigger's depth, name, unit and mode in a fragment, and opens a settings dialog for
 * that rigger when its button is clicked. onCreateView fills the text views from the argument
 * Bundle, whose keys are the ARG_ constants, and the setters update those views as new readings
 * arrive. showSettingsDialog copies id, name, screen position, depth, unit, release and stack-mode
 * state into a new Bundle for SetRiggerSettings, so the same keys link the creator, this fragment
 * and the dialog.
 */
package privarex.trollingcontrol2;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class DownRigger extends Fragment implements View.OnClickListener {
    /**
     * These keys are shared by this fragment's arguments and the dialog's arguments, so renaming
     * one means changing every put and get that uses it.
     */
    public static final String ARG_RIGGER_DEPTH = "rigger_depth";
    public static final String ARG_RIGGER_UNIT = "rigger_unit";
    public static final String ARG_RIGGER_MODE = "rigger_mode";
    public static final String ARG_RIGGER_POS = "rigger_pos";
    public static final String ARG_RIGGER_ID = "rigger_id";
    public static final String ARG_RIGGER_NAME = "rigger_name";
    public static final String ARG_RIGGER_RELEASE = "rigger_release";
    public static final String ARG_STACK_MODE_STATUS = "stack_mode";
    Button setUpBtn;
    private TextView rigDepthTW;
    private TextView rigNameTW;
    private TextView rigUnitTW;
    private TextView rigmodeTW;
    private int downRiggerId;
    private int downRiggerRelease = 0;
    private int riggerPos = 0;
    private boolean stackModeOn = false;
    private String riggerName = " ";
    private String unitString;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rigger_fragment, container, false);
        // getArguments must not be null: the fragment has to be created with setArguments carrying
        // these keys, otherwise the first args.getString throws.
        Bundle args = getArguments();
        rigDepthTW = rootView.findViewById(R.id.riggerDepth);
        rigDepthTW.setText(args.getString(ARG_RIGGER_DEPTH));

        rigNameTW = rootView.findViewById(R.id.LabelRiggerID);
        rigNameTW.setText(args.getString(ARG_RIGGER_NAME));

        rigUnitTW = rootView.findViewById(R.id.DRUnit);
        unitString = args.getString(ARG_RIGGER_UNIT);
        rigUnitTW.setText(unitString);
        rigmodeTW = rootView.findViewById(R.id.riggermode);
        rigmodeTW.setText(args.getString(ARG_RIGGER_MODE));

        downRiggerId = args.getInt(ARG_RIGGER_ID);
        riggerPos = args.getInt(ARG_RIGGER_POS);
        riggerName = args.getString(ARG_RIGGER_NAME);
        setUpBtn = rootView.findViewById(R.id.SetUpbtn);
        setUpBtn.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        showSettingsDialog();
    }

    public void setDepth(String depth) {
        // Catches the NullPointerException raised when this is called before onCreateView has
        // assigned rigDepthTW. setName, setUnit and setMode have no such guard and need the view
        // created first.
        try {
            rigDepthTW.setText(depth);
        } catch (Exception e) {
            ;
        }
    }

    public void setName(String caption) {
        rigNameTW.setText(caption);
    }

    public void setUnit(String caption) {
        unitString = caption;
        rigUnitTW.setText(caption);
    }

    public void setMode(String caption) {
        rigmodeTW.setText(caption);
        // Stack mode is on only when the caption equals the StackModeName string exactly; any
        // other mode text turns it off.
        if (getResources().getString(R.string.StackModeName).equals(caption))
            stackModeOn = true;
        else
            stackModeOn = false;

    }

    public void setId(int riggerId) {
        downRiggerId = riggerId;
    }


    private void showSettingsDialog() {
        // Create an instance of the dialog fragment and show it
        SetRiggerSettings dialog = new SetRiggerSettings();
        Bundle args = new Bundle();
        args.putInt(ARG_RIGGER_ID, downRiggerId);
        args.putString(ARG_RIGGER_NAME, riggerName);
        args.putInt(ARG_RIGGER_POS, riggerPos);
        // The dialog's starting depth is the text currently displayed, not a stored number.
        String depthString = rigDepthTW.getText().toString();
        try {
            Double tmp = Double.parseDouble(depthString);
            Double tmpDepth = ((TrollingControl) getActivity()).getDepth();
            // A negative displayed depth is replaced before it is passed on: if getDepth() returns
            // 8.5 the dialog gets "7.5", and if it returns 15.0 it gets "10.0" because that is
            // above 11. Text that does not parse as a number, or any failure in getDepth, skips
            // this step and the text is sent as shown.
            if (tmp < 0) {
                if(tmpDepth>11)
                    depthString = "10.0";
                else
                    depthString = String.valueOf(tmpDepth - 1.0);
            }
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        args.putString(ARG_RIGGER_DEPTH, depthString);

        args.putString(ARG_RIGGER_UNIT, unitString);
        args.putInt(ARG_RIGGER_RELEASE, downRiggerRelease);
        args.putBoolean(ARG_STACK_MODE_STATUS, stackModeOn);
        dialog.setArguments(args);
        // The host activity must be both a FragmentActivity and a TrollingControl, as this cast
        // and the one in the depth lookup both require.
        FragmentActivity fragmentActivity = (FragmentActivity) getActivity();

        dialog.show(fragmentActivity.getSupportFragmentManager(), "SetRiggerSettings");
    }

}
