/*
 * Keeps the on-screen set of up to eight rigger fragments, the ordered list of rigger ids saved in
 * default preferences, and the commands sent to riggers. riggerIds, downRiggerList and lastpos
 * move together: addRigger stores an id at slot lastpos, appends its fragment and places it in the
 * container numbered lastpos+1. setValues routes each incoming depth and mode to the fragment for
 * that id, creating a new rigger when the id is unknown. Reordering and removal edit riggerIds,
 * write it back compacted under keys riggerListId0 to riggerListId7 and relaunch the app, and
 * regenerateDownRiggers rebuilds the screen from those keys.
 */
package privarex.trollingcontrol2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class DownRiggerCol {
    /**
     * Holds the most recently constructed instance, so other classes can reach the live collection
     * through it.
     */
    public static DownRiggerCol downRiggerCollection;
    ArrayList<DownRigger> downRiggerList = new ArrayList<>();
    /**
     * Eight slots of rigger ids in screen order; 0 marks an empty slot, so only positive ids count
     * as riggers.
     */
    int[] riggerIds = new int[8];
    /**
     * Number of filled slots, which is also the index of the next free one; it picks the key
     * riggerListId<lastpos> when a new id is first saved.
     */
    int lastpos = 0;
    /**
     * When false, setValues ignores unknown ids once at least one rigger is on screen.
     */
    boolean generateNewDownriggers = true;
    Context context;

    /**
     * context must be the TrollingControl activity, because several methods cast it to Activity
     * and to TrollingControl.
     */
    public DownRiggerCol(Context activity_appl) {
        context = activity_appl;
        downRiggerCollection = this;

    }


    public void addRigger(int riggerid) {
        // Slots 0 to 7 are the limit, so lastpos 8 means full; the id is then neither stored nor
        // shown.
        if (lastpos > 7) {
            Toast.makeText(context, context.getString(R.string.riggerCollectionFull), Toast.LENGTH_LONG).show();
            return;
        } else {
            DownRigger downrigger = new DownRigger();
            // store it in the list
            riggerIds[lastpos] = riggerid;
            lastpos++;

            Bundle args = new Bundle();
            args.putString(DownRigger.ARG_RIGGER_DEPTH, "0.0");
            String unitString = ((TrollingControl) context).measurementUnitString();
            args.putString(DownRigger.ARG_RIGGER_UNIT, unitString);
            args.putString(DownRigger.ARG_RIGGER_MODE, context.getString(R.string.avoidBottom));
            args.putInt(DownRigger.ARG_RIGGER_ID, riggerid);
            args.putInt(DownRigger.ARG_RIGGER_POS, lastpos - 1);
            String prefName = "Downrigger_" + riggerid;
            SharedPreferences tmpPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // If no name is stored, or the stored name is " ", the name falls back to the string
            // resource "Rig"+lastpos, read after the increment, so the first rigger uses Rig1.
            String name = tmpPrefs.getString("riggerName", " ");
            if (name.equals(" ")) {
                int nameID = context.getResources().getIdentifier("Rig" + lastpos, "string", context.getApplicationInfo().packageName);
                name = context.getString(nameID);
            }

            args.putString(DownRigger.ARG_RIGGER_NAME, name);
            downrigger.setArguments(args);
            downRiggerList.add(downrigger);

            // Container ids are also numbered from 1: slot 0 goes into fragment_holder1 and slot 7
            // into fragment_holder8.
            int fragID = context.getResources().getIdentifier("fragment_holder" + lastpos, "id", context.getApplicationInfo().packageName);

            swapFragment(downrigger, fragID, false);
        }
    }

    /**
     * Returns the slot holding rigId, or 99 when absent. With ids {5, 9, 0, ...}, getPos(9) is 1,
     * getPos(7) is 99, and getPos(0) finds the first empty slot.
     */
    private int getPos(int rigId) {
        boolean found = false;
        int i;
        for (i = 0; i < riggerIds.length; i++) {
            if (riggerIds[i] == rigId) {
                found = true;
                break;
            }
        }
        if (!found) {
            i = 99;
        }
        return i;
    }

    public void setValues(int riggerId, String depth, String mode) {
        // With no rigger on screen, the id is always added, whatever generateNewDownriggers says.
        if (lastpos == 0) {
            riggerNotFound(riggerId);
        } else {
            int pos = getPos(riggerId);
            if (pos == 99) {
                if (generateNewDownriggers)
                    riggerNotFound(riggerId);
            } else {
                // pos also indexes downRiggerList, which relies on the list order matching the
                // slots.
                DownRigger item = downRiggerList.get(pos);

                item.setDepth(depth);
                item.setMode(mode);
            }
        }

    }

    private void riggerNotFound(int riggerid) {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sEdit = sPrefs.edit();
        // The id is saved at key riggerListId<lastpos> before addRigger raises lastpos. When the
        // collection is full this key is riggerListId8, which getRiggerListFromSharedPreferences
        // does not read.
        sEdit.putInt("riggerListId" + lastpos, riggerid);
        sEdit.commit();

        addRigger(riggerid);

    }

    private void swapFragment(Fragment fragment, int containerViewId, boolean shouldAddToBackStack) {
        // If anything in the transaction throws, such as the cast of context, the exception is
        // dropped, while the id stays recorded in riggerIds and the fragment stays in
        // downRiggerList.
        try {
            Activity activity = (Activity) context;
            FragmentManager manager = activity.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Every rigger fragment gets the same tag, the class's simple name, so the tag does
            // not tell riggers apart.
            String tag = fragment.getClass().getSimpleName();
            transaction.replace(containerViewId, fragment, tag);
            if (shouldAddToBackStack) {
                transaction.addToBackStack(tag);
            }
            // Allowing state loss shows a rigger that reports while another screen is in front;
            // the screen is rebuilt from the saved list at every start anyway.
            transaction.commitAllowingStateLoss();

        } catch (Exception E) {
        }

    }

    public void regenerateDownRiggers() {
        // Loads the ids, removes duplicates, and reloads when any were found, so the loop below
        // works from the compacted list that cleanDubliCates saved.
        getRiggerListFromSharedPreferences();
        if (cleanDubliCates()) {
            getRiggerListFromSharedPreferences();
        }
        // Resetting lastpos lets addRigger refill the slots from 0 while the loop reads the same
        // array; since lastpos never passes the slot being read, each write lands at or before it.
        lastpos = 0;
        for (int value : riggerIds) {
            if (value > 0) {
                addRigger(value);
            }
        }
    }

    public boolean cleanDubliCates() {
        boolean dublicates = false;
        // Because the scan runs in ascending order, the first copy of each id zeroes every other
        // copy and the earliest slot survives: {4, 7, 4} becomes {4, 7, 0}. Later copies are
        // already 0 when i reaches them, so they are skipped.
        for (int i = 0; i < riggerIds.length; i++) {
            if (riggerIds[i] != 0) {
                for (int J = 0; J < riggerIds.length; J++) {
                    if (i != J) {
                        if (riggerIds[i] == riggerIds[J]) {
                            riggerIds[J] = 0;
                            dublicates = true;
                        }
                    }
                }
            }
        }
        // Saving compacts the gaps left by zeroing, so callers must reload after a true result.
        if (dublicates)
            saveRiggerListToSharedPreferences();
        return dublicates;
    }

    public void getRiggerListFromSharedPreferences() {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Clearing first means a read failure leaves the remaining slots at 0 rather than holding
        // old ids; keys that were never written read as 0, an empty slot.
        for (int i = 0; i < riggerIds.length; i++) {
            riggerIds[i] = 0;
        }
        try {
            for (int j = 0; j < riggerIds.length; j++) {
                riggerIds[j] = sPrefs.getInt("riggerListId" + j, 0);
            }
        } catch (Exception E) {

        }
    }

    public void changeName(int riggerid, String name) {

        int pos = getPos(riggerid);
        if (pos != 99) {
            DownRigger item = downRiggerList.get(pos);
            item.setName(name);
        }
    }

    /**
     * Swaps the rigger with the occupant of newpos, saves, and restarts so the screen is rebuilt.
     * Returns quietly when newpos is not below lastpos, the target slot is empty, or the rigger is
     * unknown.
     */
    public void changePostionOnScreen(int riggerid, int newpos) {
        if (newpos >= lastpos)
            return;
        int oldriggerid = riggerIds[newpos];
        if (oldriggerid == 0)
            return;
        int currentpos = getPos(riggerid);
        if (currentpos == 99)
            return;
        // The target slot already holds this id while getPos found it at another slot, so the id
        // appears twice; duplicates are cleared before the swap.
        if (currentpos != newpos && oldriggerid == riggerid) {
            cleanDubliCates();
        }
        // Example: with ids {3, 8, 5}, changePostionOnScreen(5, 0) finds old id 3 and current slot
        // 2 and gives {5, 8, 3}.
        riggerIds[newpos] = riggerid;
        riggerIds[currentpos] = oldriggerid;
        saveRiggerListToSharedPreferences();
        restartApplication();

    }


    /**
     * Sends "*<id>|A|0#" to every rigger in slot order, for example "*12|A|0#", sleeping 100 ms
     * after each frame, so the calling thread is blocked about 100 ms per rigger. It sends through
     * the static TrollingControl.activity rather than context.
     */
    public void AllRiggersUp() {
        for (int rigid : riggerIds) {
            if (rigid > 0) {
                String cmd = Constants.START_CMD_CHAR + String.valueOf(rigid) + Constants.DIV_CMD_CHAR +
                        Constants.AUTOUP_CMD_CHAR;
                cmd += Constants.DIV_CMD_CHAR + "0" + Constants.END_CMD_CHAR;
                ((TrollingControl) TrollingControl.activity).onRiggerDepthSetted(cmd);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }

        }
    }

    /**
     * Builds the same frame shape with code 's' and value "0"; the methods below send 'r', 'w',
     * '?' and 'H' the same way.
     */
    public void findMinPowerToUp(int downRiggerId) {
        String cmd = Constants.START_CMD_CHAR + String.valueOf(downRiggerId) + Constants.DIV_CMD_CHAR +
                Constants.FIND_MIN_SPEED_UP;
        cmd += Constants.DIV_CMD_CHAR + "0" + Constants.END_CMD_CHAR;
        ((TrollingControl) context).onRiggerDepthSetted(cmd);
    }

    public void findMinPowerToDown(int downRiggerId) {
        String cmd = Constants.START_CMD_CHAR + String.valueOf(downRiggerId) + Constants.DIV_CMD_CHAR +
                Constants.FIND_MIN_SPEED_DOWN;
        cmd += Constants.DIV_CMD_CHAR + "0" + Constants.END_CMD_CHAR;
        ((TrollingControl) context).onRiggerDepthSetted(cmd);
    }

    public void currentDepthToWaterLine(int downRiggerId) {
        String cmd = Constants.START_CMD_CHAR + String.valueOf(downRiggerId) + Constants.DIV_CMD_CHAR +
                Constants.WATER_LINE_TO_THIS;
        cmd += Constants.DIV_CMD_CHAR + "0" + Constants.END_CMD_CHAR;
        ((TrollingControl) context).onRiggerDepthSetted(cmd);
    }

    public void resetSetting(int downRiggerId) {
        String cmd = Constants.START_CMD_CHAR + String.valueOf(downRiggerId) + Constants.DIV_CMD_CHAR +
                Constants.RESET_SETTINGS;
        cmd += Constants.DIV_CMD_CHAR + "0" + Constants.END_CMD_CHAR;
        ((TrollingControl) context).onRiggerDepthSetted(cmd);

        // A single 2000 ms timer whose tick interval equals its length, so onFinish runs once
        // about two seconds after the reset frame is handed off. removeRigger then drops the id
        // and relaunches the app.
        CountDownTimer removeRiggerTimer = new CountDownTimer(2000, 2000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                removeRigger(downRiggerId);


            }
        };
        removeRiggerTimer.start();
    }

    public void setUpperPosition(int downRiggerId) {
        String cmd = Constants.START_CMD_CHAR + String.valueOf(downRiggerId) + Constants.DIV_CMD_CHAR +
                Constants.SET_UPPER_POSTION;
        cmd += Constants.DIV_CMD_CHAR + "0" + Constants.END_CMD_CHAR;
        ((TrollingControl) context).onRiggerDepthSetted(cmd);
    }

    public void setVersion(int downriggerid, String value) {
        // The release text is saved under downRiggerRelease, which getVersions reads back, and is
        // then sent in a 'K' frame, for example "*12|K|3#" for value "3".
        SharedPreferences prefs = context.getSharedPreferences("Downrigger_" + downriggerid, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("downRiggerRelease", value);
        editor.apply();
        String cmd = Constants.START_CMD_CHAR + String.valueOf(downriggerid) + Constants.DIV_CMD_CHAR +
                Constants.VERSION + Constants.DIV_CMD_CHAR + value + Constants.END_CMD_CHAR;

        ((TrollingControl) context).onRiggerDepthSetted(cmd);
    }

    public String getVersions() {
        // Builds one "name = release" line per filled slot. A missing name prints as "null" and a
        // missing release as "1"; with no riggers the result is "".
        String rigVersions = "";
        for (int rigid : riggerIds) {
            if (rigid > 0) {
                SharedPreferences prefs = context.getSharedPreferences("Downrigger_" + rigid, Context.MODE_PRIVATE);

                rigVersions += prefs.getString("riggerName", null) + " = " + prefs.getString("downRiggerRelease", "1") + "\n";

            }

        }
        return rigVersions;
    }

    public void setMinSpeedUp(int downriggerid, String value) {
        // Saved as a string under speed_min_up in the rigger's own preference file; the toast only
        // confirms the value.
        SharedPreferences prefs = context.getSharedPreferences("Downrigger_" + downriggerid, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("speed_min_up", value);
        editor.apply();

        Toast.makeText(context,
                context.getString(R.string.findMinPowerToUpName) + " => " + value, Toast.LENGTH_SHORT).show();

    }

    public void setMinSpeedDown(int downriggerid, String value) {
        SharedPreferences prefs = context.getSharedPreferences("Downrigger_" + downriggerid, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("speed_min_down", value);
        editor.apply();

        Toast.makeText(context,
                context.getString(R.string.findMinPowerToDownName) + " => " + value, Toast.LENGTH_SHORT).show();
    }

    public void setWaterLine(int downriggerid, String value) {
        SharedPreferences prefs = context.getSharedPreferences("Downrigger_" + downriggerid, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("waterLevel", value);
        Toast.makeText(context,
                context.getString(R.string.currentDepthToWaterLineName) + " => " + value, Toast.LENGTH_SHORT).show();
        editor.apply();

    }

    public void setUnits(String unitText) {
        int pos;
        for (int rigid : riggerIds) {
            if (rigid > 0) {
                // rigid comes from riggerIds itself, so getPos always finds it. For a duplicated
                // id it returns the first slot, so that fragment is updated twice.
                pos = getPos(rigid);
                if (pos == 99)
                    return;

                DownRigger item = downRiggerList.get(pos);

                item.setUnit(unitText);
            }
        }


    }

    public void SetGenerataDownRiggerFlag(boolean flag) {
        generateNewDownriggers = flag;
    }

    public void saveRiggerListToSharedPreferences() {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sEdit = sPrefs.edit();

        // Removes all eight keys, then writes the nonzero ids to consecutive keys starting at 0,
        // which compacts the list: {4, 0, 9} becomes riggerListId0=4 and riggerListId1=9. The
        // final commit writes synchronously, before callers relaunch.
        for (int i = 0; i < riggerIds.length; i++) {
            sEdit.remove("riggerListId" + i);
            sEdit.apply();
        }
        sEdit.commit();
        int pos = 0;
        for (int value : riggerIds) {
            if (value > 0) {
                sEdit.putInt("riggerListId" + pos, value);
                sEdit.apply();
                pos++;
            }

        }
        sEdit.commit();



    }

    public void removeRigger(int riggerid) {
        // Zeroes every slot holding the id, duplicates included, then saves the compacted list and
        // relaunches so the screen is rebuilt without that rigger.
        for (int i = 0; i < riggerIds.length; i++) {
            if (riggerIds[i] == riggerid)
                riggerIds[i] = 0;

        }
        saveRiggerListToSharedPreferences();
        restartApplication();
    }

    public void removeAllRiggers() {
        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sEdit = sPrefs.edit();

        // Only the saved keys are cleared; riggerIds and the fragments on screen stay as they are
        // until the relaunch.
        for (int i = 0; i < riggerIds.length; i++) {
            sEdit.remove("riggerListId" + i);
            sEdit.apply();
        }
        sEdit.commit();

        restartApplication();
    }

    private void restartApplication() {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Relaunches the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP, which clears any
        // activities above an existing instance of it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    public void addDemoRigger() {
        Random rnd = new Random();
        // nextInt(999999) yields 0 to 999998, so the id falls between 1 and 999999 and is never 0,
        // the empty-slot marker. It is saved at riggerListId<lastpos> and is read from that key
        // the next time the list is loaded.
        int riggerid = rnd.nextInt(999999) + 1;

        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor sEdit = sPrefs.edit();
        sEdit.putInt("riggerListId" + lastpos, riggerid);
        sEdit.commit();

        restartApplication();
    }
}
