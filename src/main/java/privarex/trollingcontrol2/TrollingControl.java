/*
 * Runs the main screen of an Android app that exchanges short text frames of the form *id|c|value#
 * with a control unit over a Bluetooth RFCOMM socket. onCreate loads preferences, wires the views
 * and starts ConnectBlueTooth, which picks a paired device by name on the UI thread and connects
 * it in the background. On success a worker thread splits the incoming bytes into
 * newline-terminated ASCII lines and posts each one to handleInput on the main thread. handleInput
 * updates the sonar readout or DownRiggerCol and clears pending entries in msgS. Outgoing commands
 * and preference changes go through onRiggerDepthSetted and sendCommand, which write only while
 * the link is marked active.
 */
package privarex.trollingcontrol2;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Set;
import java.util.UUID;

public class TrollingControl extends FragmentActivity implements
        SetRiggerSettings.OnRiggerDepthChangedCallback {

    /**
     * Index into Constants.UNIT_MULTIPLIERS and the unit label switch; it must stay a valid array
     * index, or convertDepth throws.
     */
    private int measurement_index = 0;
    private int nmeaBaudRate = 4800;
    int filterCount = 0;
    int filterDistance = 0;
    /**
     * Release reported by the unit with id 0 in a 'K' frame; it is persisted by setVersion and
     * handed to the settings screen as "rigger_release".
     */
    int controlUnitRelease = 0;
    boolean filteredDepth = false;
    boolean allButtonActive = false;
    boolean invertedNmeaSignal = true;
    boolean emergencyStop = false;
    private String bluetoothDeviceName = "HC-06";
    private double mSonarDepth = 0;
    private UUID applicationUUID = UUID .fromString("00001101-0000-1000-8000-00805F9B34FB");
    BluetoothAdapter mBluetoothAdapter;
    MessageSender msgS;
    BluetoothSocket mmSocket;
    BluetoothDevice mmDevice;
    boolean mmDevicefound = false; 
    OutputStream mmOutputStream;
    InputStream mmInputStream;
    Thread workerThread;
    /**
     * Holds the bytes of the line being received; the worker resets readBufferPosition to 0 at
     * each newline.
     */
    byte[] readBuffer;
    int readBufferPosition;
    /**
     * Volatile because closeBT sets it on the UI thread while the worker thread polls it.
     */
    volatile boolean stopWorker;
    TextView sonarDepthTW;
    TextView genModeTW;
    ColorStateList oldColors;
    Drawable originalDrawable;
    TextView TWUnit1;
    boolean generateNewDownriggers = true;
    /**
     * Time of the last received line, successful connect or toggle press; checkBluetooth compares
     * it against a 10 second window.
     */
    long blueToothLastUpdated = 0;
    private ToggleButton tbBluetooth;
    public boolean mBluetoothActivated = false;

    /**
     * Built here with this activity and then replaced in onCreate, so later calls use the instance
     * created there.
     */
    DownRiggerCol downRiggerCol = new DownRiggerCol(this);

    public static Activity activity;
    private SharedPreferences prefs;
    private SharedPreferences.OnSharedPreferenceChangeListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.down_rigger_control);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Preferences are read before any view is touched, because the unit label and
        // DownRiggerCol setup below depend on measurement_index and generateNewDownriggers.
        prefs =  PreferenceManager.getDefaultSharedPreferences(this);
        getPreferences();

        // Keeps fields in step with the settings screen; the numeric settings are pushed to the
        // unit right away, with the value in the id slot and 0 as the value.
        listener=      new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                if(key.equals("MeasureUnit")){
                    measurement_index = Integer.parseInt(prefs.getString(key, "0"));
                    String unitString = measurementUnitString();
                    TWUnit1.setText(unitString);
                    downRiggerCol.setUnits(unitString);
                }else if(key.equals("bluetoothDeviceName")){
                    bluetoothDeviceName = prefs.getString("bluetoothDeviceName", "HC-06");
                }else if(key.equals("generateNewDownriggers")){
                    generateNewDownriggers = prefs.getBoolean("generateNewDownriggers", true);
                    downRiggerCol.SetGenerataDownRiggerFlag(generateNewDownriggers);
                }else if(key.equals("filterDistance")){
                    filterDistance= Integer.parseInt(prefs.getString(key, "0"));
                    // For example, filterDistance 5 becomes "*5|x|0#".
                    String msg = "*"+filterDistance+"|x|0#";
                    onRiggerDepthSetted(msg);
                }else if(key.equals("filterCount")){
                    filterCount= Integer.parseInt(prefs.getString(key, "0"));
                    String msg = "*"+filterCount+"|z|0#";
                    onRiggerDepthSetted(msg);
                }else if(key.equals("allButtonActive")){
                    allButtonActive = prefs.getBoolean(key, false);
                    // The flag travels as 1 or 0, so enabling it sends "*1|<|0#".
                    int i = 0;if(allButtonActive)i=1;
                    String msg = "*"+i+"|<|0#";
                    onRiggerDepthSetted(msg);
                }else if(key.equals("nmeaBaudRate")){
                    nmeaBaudRate = Integer.parseInt(prefs.getString(key, "4800"));
                    // For example, a rate of 9600 sends "*9600|P|0#".
                    String msg = "*"+nmeaBaudRate+"|P|0#";
                    onRiggerDepthSetted(msg);
                }
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(listener);
        sonarDepthTW = findViewById (R.id.sonarDepth);

        msgS = new MessageSender();
        Button BT_AllRiggersUp = findViewById(R.id.BtnAllUp);
        TWUnit1 = findViewById (R.id.SonarUnit1);
        genModeTW = findViewById (R.id.genMode);
        // The default text colors and background are saved before setFiltered changes them, so
        // that setFiltered(false) can restore them.
        oldColors = genModeTW.getTextColors();
        originalDrawable = genModeTW.getBackground();

        String unitString = measurementUnitString();
        TWUnit1.setText(unitString);

        downRiggerCol = new DownRiggerCol(this);
        downRiggerCol.regenerateDownRiggers();
        downRiggerCol.SetGenerataDownRiggerFlag(generateNewDownriggers);


        BT_AllRiggersUp .setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AllRiggersUp();
            }
        });

        tbBluetooth = findViewById(R.id.tbBluetooth);
        tbBluetooth.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Resetting the timestamp keeps checkBluetooth from reporting a stale link
                // straight after a manual toggle.
                blueToothLastUpdated = System.currentTimeMillis();
                if(((ToggleButton)v).isChecked())
                    new ConnectBlueTooth().execute("");
                else
                    closeBT();
            }
        });
        // Tries to connect once at startup; the toggle button then reflects the outcome in
        // onPostExecute.
        new ConnectBlueTooth().execute("");
    }

    @Override
    public void onRiggerDepthSetted(String msg) {

        // Sends the frame and also registers it with msgS, which handleInput later clears through
        // removeMessage when a matching reply arrives; empty or null input is ignored.
        if(!TextUtils.isEmpty(msg)){
            sendCommand(msg);
            msgS.newMessage(msg);
        }
    }
    /**
     * Stores the control unit release both in memory and in preferences; a non-numeric version
     * throws from parseInt before anything is saved.
     */
    public void setVersion(String version){
        controlUnitRelease = Integer.parseInt(version); 
        SharedPreferences.Editor editor = prefs.edit();  
        editor.putString("controlUnitRelease", version); 
        editor.apply();
    }

    /**
     * True shows the filtered label on a green background; false puts back the colors and drawable
     * saved in onCreate and clears the text.
     */
    public void setFiltered(boolean isFiletered){
        if(isFiletered){
            genModeTW.setBackgroundColor(Color.parseColor("#387C59"));
            genModeTW.setText( getString(R.string.filteredTW));
            filteredDepth = true;
        }else{
            genModeTW.setTextColor(oldColors);
            genModeTW.setBackgroundDrawable(originalDrawable);
            genModeTW.setText("");
            filteredDepth = false;
        }
    }

    /**
     * Resends a frame without registering it again with msgS; cnt is not used.
     */
    public void repeatMessage(int cnt, String msg) {
        if(!TextUtils.isEmpty(msg)){
            sendCommand(msg);
        }
    }

    /**
     * Unparsable MeasureUnit or controlUnitRelease values fall back to 0; invertedNmeaSignal and
     * emergencyStop are read only here and are not refreshed by the listener.
     */
    private void getPreferences(){
        measurement_index = 0;
        try{
            measurement_index = Integer.parseInt(prefs.getString("MeasureUnit","0"));
        }catch(Exception e){}

        try{
            controlUnitRelease = Integer.parseInt(prefs.getString("controlUnitRelease", "0"));
        }catch(Exception e){}

        bluetoothDeviceName = prefs.getString("bluetoothDeviceName", "HC-06");
        generateNewDownriggers = prefs.getBoolean("generateNewDownriggers",true);
        invertedNmeaSignal = prefs.getBoolean("invertedNmeaSignal",true);
        emergencyStop = prefs.getBoolean("emergencyStop",false);
        nmeaBaudRate= Integer.parseInt(prefs.getString("nmeaBaudRate", "4800"));

        filterDistance = Integer.parseInt(prefs.getString("filterDistance", "0"));
        filterCount = Integer.parseInt(prefs.getString("filterCount", "0"));
        allButtonActive = prefs.getBoolean("allButtonActive",false);
    }

    /**
     * Chooses mmDevice from the bonded devices: first an exact match on bluetoothDeviceName, then
     * two fixed module names. If nothing matches, or no adapter exists, mmDevicefound stays false.
     */
    void findBT() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mmDevicefound = false;
        if(mBluetoothAdapter != null) {
            if(!mBluetoothAdapter.isEnabled()) {
                // Asks the user to enable Bluetooth but does not wait for the answer; the
                // bonded-device lookup below runs at once.
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetooth, 0);

            }

            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if(pairedDevices.size() > 0) {
                for(BluetoothDevice device : pairedDevices) {
                    if(bluetoothDeviceName.equals(device.getName())){
                        mmDevice = device;
                        mmDevicefound = true;
                        break;
                    }
                }
                if(!mmDevicefound){
                    for(BluetoothDevice device : pairedDevices) {
                        if("HC-05".equals(device.getName()) || "HC-06".equals(device.getName()) ){
                            mmDevice = device;  
                            mmDevicefound = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    // Handles one received line of the form *id|c|value#
    void handleInput(String result) throws Exception {
        // For example, "*3|D|12500#" gives commandCharPos 2, endCharPos 10 and command 'D', and
        // passes all three bounds checks.
        if (result.charAt(0) == '*') {
            int commandCharPos = result.indexOf("|");
            int endCharPos = result.indexOf("#");

            // The command must be exactly one character between two bars, the id at least one
            // character, and '#' between index 5 and 18. "*1|D|0#" is the shortest frame that
            // passes.
            if ((result.charAt(commandCharPos + 2) == '|')
                    && (endCharPos >= 5) && (endCharPos <= 18)
                    && (commandCharPos >= 2)) {
                int rigId = 0;
                boolean checkRemove = true;
                boolean updateRigValues = false;
                String mode = "", depth = "";
                char command_char = result.charAt(commandCharPos + 1);
                String depthTmp;
                double dDepth;

                try {
                    // Sonar frames ('S') skip the id, so rigId stays 0 for them.
                    if (command_char != 'S'){
                        String idtTmp = result.substring(1, commandCharPos);
                        rigId = Integer.parseInt(idtTmp);
                        if (rigId > 1000000)
                            return;
                        if( !IsInt_check(idtTmp))
                            return;
                    }
                    // From the example, depthTmp is "12500". After unit conversion it is divided
                    // by 1000 and rounded to one decimal, so with a multiplier of 1 it shows as
                    // "12.5".
                    depthTmp = result.substring(commandCharPos + 3, endCharPos );
                    double newDepth = convertDepth( Double.parseDouble(depthTmp) );

                    // Only optionally signed whole numbers pass, so a value like "12.5" drops the
                    // frame even though parseDouble accepted it.
                    if( !IsInt_check(depthTmp) )
                        return;
                    if(newDepth > 999999)
                        return;

                    dDepth = roundDecimal(newDepth/1000,1);
                    depth = String.valueOf(dDepth);
                } catch (Exception e) {
                    return;
                }

                // Mode letters update the rig's depth and mode text; 'r', 's' and 'w' pass the raw
                // value string on; 'S' and ')' drive the sonar display.
                switch (command_char) {
                    case '$':
                        updateRigValues = true;
                        mode = getResources().getString(R.string.StackModeName);
                        break;
                    case '(':
                        updateRigValues = true;
                        mode = getResources().getString(R.string.BottomCycleMode);
                        break;
                    case 'A':
                        updateRigValues = true;
                        mode = getResources().getString(R.string.autoUp);
                        break;
                    case 'r':
                        downRiggerCol.setMinSpeedDown(rigId, depthTmp);
                        break;
                    case 's':
                        downRiggerCol.setMinSpeedUp(rigId, depthTmp);
                        break;
                    case 'w':
                        downRiggerCol.setWaterLine(rigId, depthTmp);
                        break;
                    case 'M':
                        updateRigValues = true;
                        mode = getResources().getString(R.string.depthInterval);
                        break;
                    case 'D':
                        updateRigValues = true;
                        mode = getResources().getString(R.string.depthSet);
                        break;
                    case 'T':
                        updateRigValues = true;
                        mode = getResources().getString(R.string.bottomTrack);
                        break;
                    case 'k':
                        updateRigValues = true;
                        mode = getResources().getString(R.string.manualMode);
                        break;
                    case 'B':
                        updateRigValues = true;
                        mode = getResources().getString(R.string.downRiggerDoesNotMove);
                        break;
                    case 'i':
                        updateRigValues = true;
                        mode = getResources().getString(R.string.loweredFromBrake);
                        break;
                    case 'c':
                        updateRigValues = true;
                        mode = getResources().getString(R.string.nmeaConnectionLost);
                        break;
                    case 'O':
                        updateRigValues = true;
                        mode = getResources().getString(R.string.avoidBottom);
                        // Avoid-bottom reports do not clear a pending message, nor do 'K', 'S' and
                        // ')'.
                        checkRemove = false;
                        break;
                    case 'K':
                        if (rigId == 0) {
                            // The unit with id 0 gets its reported value echoed back under
                            // Constants.VERSION; other ids store their version in DownRiggerCol.
                            String msg = "*" + rigId + "|" + Constants.VERSION + "|"+ depthTmp + "#"; 
                            onRiggerDepthSetted(msg);
                            setVersion(depthTmp);
                        }else{
                            downRiggerCol.setVersion(rigId, depthTmp);
                        }
                        checkRemove = false;
                        break;
                    case 'S':
                        mSonarDepth = dDepth;
                        sonarDepthTW.setText(depth);
                        checkRemove = false;
                        // A plain sonar reading ends filtered mode, while ')' below switches it
                        // on; each flips the label only when the state actually changes.
                        if(filteredDepth)setFiltered(false);
                        break;
                    case ')':
                        mSonarDepth = dDepth;
                        sonarDepthTW.setText(depth);
                        if(!filteredDepth)setFiltered(true);
                        checkRemove = false;
                        break;
                    default:
                        break;
                }  

                if (updateRigValues)
                    downRiggerCol.setValues(rigId, depth, mode);
                // Every remaining command, including 'r', 's', 'w' and unknown letters, calls
                // removeMessage with the rig id and command letter, pairing replies with frames
                // registered by onRiggerDepthSetted.
                if(checkRemove)
                    msgS.removeMessage(rigId, command_char);
            }
        }
    }

    /**
     * Accepts an optional leading '-' followed by at least one digit 0 to 9. "-40" passes, while
     * "", "-" and "1e3" fail.
     */
    public boolean IsInt_check(String str) {
        if (str == null)return false;int length = str.length();if (length == 0)return false;int i = 0;if (str.charAt(0) == '-') {if (length == 1)return false;i = 1;}for (; i < length; i++) {char c = str.charAt(i);if (c <= '/' || c >= ':')return false;}return true;
    }

    void beginListenForData() {
        // The Handler is created on the calling thread, which is the UI thread when called from
        // onPostExecute, so handleInput runs there. Byte 10 (newline) ends a line.
        final Handler handler = new Handler();final byte delimiter = 10; 
        stopWorker = false;readBufferPosition = 0;readBuffer = new byte[1024];
        // Polls available() and reads only what is already buffered, so read does not block. An
        // IOException stops the loop by setting stopWorker.
        workerThread = new Thread(new Runnable() {public void run() {while (!Thread.currentThread().isInterrupted() && !stopWorker) {try {int bytesAvailable = mmInputStream.available();if (bytesAvailable > 0) {byte[] packetBytes = new byte[bytesAvailable];mmInputStream.read(packetBytes);for (int i = 0; i < bytesAvailable; i++) {
    byte b = packetBytes[i];if (b == delimiter) {
    // The line is copied out before readBufferPosition is reset, because the shared buffer is
    // refilled by the next bytes.
    byte[] encodedBytes = new byte[readBufferPosition];System.arraycopy(readBuffer, 0,encodedBytes, 0, encodedBytes.length);final String data = new String(encodedBytes, "US-ASCII");readBufferPosition = 0; 
    blueToothLastUpdated = System.currentTimeMillis();
    handler.post(new Runnable() {public void run() {
        // Any parse exception is printed and the line dropped, so one bad frame does not stop the
        // worker.
        try{  handleInput(data); }
        catch (Exception e) {  
            e.printStackTrace();  
        }}});
} else if (readBufferPosition < readBuffer.length) { readBuffer[readBufferPosition++] = b; }
}
}
} catch (IOException ex) {stopWorker = true;}
}             
  try {
    Thread.sleep(100);
} catch (Exception e) {
    e.getLocalizedMessage();
}                         
} });workerThread.start();  
}

    /**
     * Writes only when a device was found and the connection finished; otherwise the frame is
     * silently dropped. Write errors are swallowed, and getBytes uses the platform default
     * charset.
     */
    void sendCommand(String msg) {
        if(mmDevicefound && mBluetoothActivated){
            try {
                mmOutputStream.write(msg.getBytes());
            } catch (IOException e) { 
            }catch (Exception e){ 
            } 
        }
    }

    /**
     * Stops the worker on its next loop check and marks the link inactive before closing the
     * socket; mmDevicefound is left as it was.
     */
    void closeBT() { 
        try { 
            stopWorker = true; 
            mBluetoothActivated = false;
        } catch (Exception e) { 
        }
        try {
            if(mmSocket != null) mmSocket.close();
        } catch (IOException e) { }
    }

    @Override
    protected void onDestroy(){
        closeBT();
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
        // Ends the whole app process, so the worker thread and any running connect task end with
        // it.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        if (id == R.id.menu_about) {
            displayAboutDialog();
        } else if (id == R.id.menu_settings) {
            Intent settingsActivity = new Intent(getBaseContext(),
                    Preferences.class);
            Bundle extras = new Bundle();
            // The settings screen receives the last known control unit release.
            extras.putInt("rigger_release", controlUnitRelease);
            settingsActivity.putExtras(extras);
            startActivity(settingsActivity);
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Converts a received raw value into the display unit; convertBackwardsDepth divides by the
     * same multiplier, so the two undo each other for the same index.
     */
    public double convertDepth(double depth) {
        return depth * Constants.UNIT_MULTIPLIERS[measurement_index];
    }

    public double convertBackwardsDepth(double depth) {
        return depth / Constants.UNIT_MULTIPLIERS[measurement_index];
    }

    /**
     * Indexes other than Constants.INDEX_M and Constants.INDEX_FT yield an empty label.
     */
    public String measurementUnitString() {
        String string = "";
        switch (measurement_index) {
            case Constants.INDEX_M:
                string = "m";
                break;
            case Constants.INDEX_FT:
                string = "ft";
                break;

            default:
                break;
        }
        return string;
    }
    public double getDepth()
    {
        return mSonarDepth; 
    }

    /**
     * Uses the exact binary value of d with half-up rounding; for example 12.55 is stored slightly
     * above 12.55 and becomes 12.6.
     */
    private double roundDecimal(double d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(decimalPlace, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
    private void displayAboutDialog() {
        LinearLayout layout = new LinearLayout(getBaseContext());
        LayoutInflater li = LayoutInflater.from(this);
        View settingsview = li.inflate(R.layout.about, layout);
        final TextView TWVersions = settingsview.findViewById(R.id.TWVersions);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setView(settingsview);

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        downRiggerCol.getVersions();
        // Shows the control unit release followed by the per-rig version text from DownRiggerCol.
        String versions1="\n\n" +getString(R.string.controlUnitVersionText)+" = "+ controlUnitRelease+"\n\n"+
                 getString(R.string.digiModuleVersionText)+":\n"+
                 downRiggerCol.getVersions()+"\n"  ;
        TWVersions.setText(versions1);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    
    /**
     * Reports true when more than 10 seconds have passed since blueToothLastUpdated. A zero
     * timestamp is first seeded with the current time and reports false. With last 1000, time
     * 11001 gives true and 11000 gives false.
     */
    public boolean checkBluetooth() {
        boolean ret = false;
        long tmp = System.currentTimeMillis();
        if (blueToothLastUpdated == 0)
            blueToothLastUpdated = tmp;
        else if (blueToothLastUpdated + 10000 < tmp) {
            ret = true;
        }
        return ret;
    }

    
    /**
     * Resets the timestamp so checkBluetooth waits another full window while the new connection
     * attempt runs.
     */
    public void restartBluetooth() {
        new ConnectBlueTooth().execute("");
        blueToothLastUpdated = System.currentTimeMillis();
    }

    /**
     * onPreExecute finds the device on the UI thread, doInBackground opens the socket, and
     * onPostExecute starts listening or resets the toggle.
     */
    private class ConnectBlueTooth extends AsyncTask<String, Void, String>{
       
        @Override
        protected String doInBackground(String... params) {
            String status;
            if(!mmDevicefound){
                mBluetoothActivated = false;
                status ="mmDeviceNotFound";

            }else{
                try {
                    // The socket and streams are assigned here in the background and used by the
                    // worker thread and sendCommand only after onPostExecute marks the link
                    // active.
                    mmSocket = mmDevice.createRfcommSocketToServiceRecord(applicationUUID);
                    mBluetoothAdapter.cancelDiscovery();
                    mmSocket.connect();
                    mmOutputStream = mmSocket.getOutputStream();
                    mmInputStream = mmSocket.getInputStream();
                }
                catch (IOException e) {
                    // A failed connect closes whatever socket was created, so a retry starts from
                    // a fresh socket.
                    closeSocket(mmSocket);
                    mBluetoothActivated = false;
                    return "failed";
                }
                blueToothLastUpdated = System.currentTimeMillis();
                status = "Succeeded";
            }
            return status;
        }

        
        @Override
        protected void onPreExecute(){
            // Both flags are cleared first, so sendCommand writes nothing while a new connection
            // is being set up.
            mBluetoothActivated = false;
            mmDevicefound = false;
            findBT();

        }

        
        @Override
        protected void onProgressUpdate(Void... values) {

        }

        
        @Override
        protected void onPostExecute(String result){
            if(result.equals("Succeeded")){
                // The worker starts before the flag is set, so incoming lines can arrive before
                // outgoing sends are allowed.
                beginListenForData();
                mBluetoothActivated = true;
                tbBluetooth.setChecked(true);
            }else if(result.equals("failed") || result.equals("mmDeviceNotFound")){
                tbBluetooth.setChecked(false);
                // Failure also stops any previous worker and closes the stored socket.
                closeBT();
            }
        }
    }
    
    /**
     * A null socket is ignored and close errors are swallowed, because the caller is already
     * reporting failure.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        if (nOpenSocket == null) return;
        try {nOpenSocket.close();} catch (IOException e2)  { }
    }
     public void AllRiggersUp() {
         downRiggerCol.AllRiggersUp();
     }
 
}
