/*
 * Defines the single-character codes and numeric values used by the rigger command protocol and
 * its settings. A command is framed as START_CMD_CHAR, rigger id, DIV_CMD_CHAR, command code,
 * DIV_CMD_CHAR, value, END_CMD_CHAR, so for rigger 12 the auto-up frame is "*12|A|0#". Interface
 * fields are implicitly public, static and final, so every member here is a constant that callers
 * read directly.
 */
package privarex.trollingcontrol2;

public interface Constants {
    /**
     * When building frames, a String operand must come before any two of these chars meet, because
     * char + char adds their numeric codes as an int instead of joining them. Putting
     * String.valueOf(id) second makes every later + a string join.
     */
    static final char START_CMD_CHAR = '*';
    static final char END_CMD_CHAR = '#';
    static final char DIV_CMD_CHAR = '|';
    static final char CHANGEDEPTH_CMD_CHAR = 'D';
    static final char OLDDEPTH_CMD_CHAR = 'O';
    static final char REGID_CMD_CHAR = 'I';
    static final char CHANGINGMODE_CMD_CHAR = 'M';
    static final char BOTTOMTRACK_CMD_CHAR = 'T';
    /**
     * AUTOUP_CMD_CHAR 'A' is the code AllRiggersUp in DownRiggerCol sends to each rigger, with
     * value "0".
     */
    static final char AUTOUP_CMD_CHAR = 'A';
    static final char ALARM_CMD_CHAR = 'B';


    /**
     * Settings come in pairs: a char code and, next to it, an int or boolean whose name ends in
     * _C, such as SPEED_TO_UP 'u' beside SPEED_TO_UP_C 43 and SPEED_TO_DOWN 'd' beside
     * SPEED_TO_DOWN_C 30.
     */
    static final char SPEED_TO_UP = 'u';
    static final int SPEED_TO_UP_C = 43;
    static final char SPEED_TO_DOWN = 'd';
    static final int SPEED_TO_DOWN_C = 30;

    static final char SPEED_BOTTOMTRACK_TO_DOWN = 'E';
    static final int SPEED_BOTTOMTRACK_TO_DOWN_C = 30;
    static final char SPEED_BOTTOMTRACK_TO_UP = 'y';
    static final int SPEED_BOTTOMTRACK_TO_UP_C = 43;

    static final char DELAY_TO_SET_DEPTH = 'v';
    static final int DELAYTOSETDEPTH_C = 2500;
    static final char DOUBLE_CLICK_ACTION = 'f';
    static final int DOUBLECLICKACTION_C = 1;
    static final char DOUBLE_CLICK_ACTION_UP = 'o';
    static final int DOUBLECLICKUPACTION_C = 5;
    static final char TRIPLE_CLICK_ACTION = 'G';
    static final int TRIBLECLICKACTION_C = 0;
    static final char TRIPLE_CLICK_ACTION_UP = 'q';
    static final int TRIBLECLICKUPACTION_C = 0;
    static final char DEF_DEPTH_BUTTON = 'l';
    static final int DEPTHFROMBUTTON_C = 8000;
    static final char MANUAL_MODE = 'k';
    static final boolean MANUALMODE_C = false;
    static final char STACK_MODE = '$';
    static final char STACK_MODE_OFF = '@';
    /**
     * STACK_DEPTH_0 to STACK_DEPTH_6 are the digit characters '0' to '6', so each equals '0' plus
     * its index. For example, STACK_DEPTH_0 + 3 yields the int code of '3' and needs a (char) cast
     * to be used as a char again.
     */
    static final char STACK_DEPTH_0 = '0';
    static final char STACK_DEPTH_1 = '1';
    static final char STACK_DEPTH_2 = '2';
    static final char STACK_DEPTH_3 = '3';
    static final char STACK_DEPTH_4 = '4';
    static final char STACK_DEPTH_5 = '5';
    static final char STACK_DEPTH_6 = '6';
    static final char AUTO_UP_MODE_EEPROM = 'U';
    static final int AUTOUPMODE_C = 1;
    static final char BOTTOM_CYCKLE = '(';
    static final char BOTTOM_AVOIDANCE = 'a';
    static final boolean BOTTOMAVOIDANCE_C = true;
    static final char SLOWING_DISTANCE = 'j';
    static final char SLOWING_DISTANCE_AUTO_UP = 'J';
    static final int SLOWINGDISTANCE_C = 500;
    static final int SLOWINGDISTANCEAUTOUP_C = 700;
    static final char MOTOR_POWER_BRAKE = 'K';
    static final char ALLOW_LOWER_FROM_BRAKE = 'b';
    static final boolean ALLOW_LOWER_FROM_BRAKE_C = true;
    static final char LOWERED_FROM_BRAKE = 'i';
    static final char NMEA_BAUDS = 'P';
    static final char NMEA_INVERTED = 'p';
    static final char ALLUP_BUTTONMODE = '<';
    static final char NMEA_CONNECTION_LOST_MODE_EEPROM = 'C';
    static final boolean AUTOUPIFNMEALOST_C = true;
    static final char NMEA_CONNECTION_LOST = 'c';
    static final char NMEA_CONNECTION_LOST_DELAY_EEPROM = 't';
    static final int NMEACONNECTIONLOSTDELAY_C = 30;
    static final char STEPFACTOR_EEPROM = 'F';
    static final int STEPFACTOR_C = 84;
    static final int MINDEPTHINBOTTOMTRACK_C = 1000;
    static final char MIN_DEPTH_IN_BOTTOMTRACK = 'R';
    static final char SONAR_DEPTH = 'S';
    static final char FILTER_DISTANCE = 'x';
    static final char FILTER_COUNT = 'z';


    static final char MINFROMBOTTOM_EEPROM = 'N';
    static final int MINFROMBOTTOM_C = 800;
    static final char MAXFROMBOTTOM_EEPROM = 'X';
    static final int MAXFROMBOTTOM_C = 1400;
    static final char FULL_SPEED_LEVEL_FROM_BOTTOM = 'g';
    static final int FULLSPEEDLEVELFROMBOTTOM_C = 200;

    static final char TIME_AT_SETTED_EEPROM = 'Y';
    static final int TIMEATSETTEDLEVEL_C = 60;
    static final char TIME_AT_CHANGED_EEPROM = 'Z';
    static final int TIMEATCHANGEDLEVEL_C = 5;
    static final char DEPTH_CHANGE_AT_CM_EEPROM = 'Q';
    static final int DEPTHCHANGEATCHANGEMODE_C = 700;
    /**
     * Indexed by INDEX_M (0, factor 1.0) and INDEX_FT (1, factor 3.281), so 2.0 at INDEX_FT
     * becomes 2.0 × 3.281 = 6.562. The final modifier fixes only the array reference; the two
     * elements stay writable and are shared by every reader.
     */
    static final double[] UNIT_MULTIPLIERS = {1.0, 3.281};
    static final int INDEX_M = 0;
    static final int INDEX_FT = 1;
    static final int SONARPOSITIONFROMWATERLEVEL_C = 200;
    static final char DOWNRIGGER_TYPE = 'e';
    static final int DOWN_RIGGER_TYPE_C = 0;
    /**
     * SET_UPPER_POSTION 'H', WATER_LINE_TO_THIS 'w' and RESET_SETTINGS '?' are each sent by a
     * DownRiggerCol method in a frame whose value is "0", for example "*12|?|0#".
     */
    static final char SET_UPPER_POSTION = 'H';
    static final char WATER_LINE_TO_THIS = 'w';
    static final char RESET_SETTINGS = '?';
    static final String BLUETOOTH_DEVICE_NAME = "HC-06";
    static final char WATERLEVEL_EEPROM = 'W';
    static final int WATERLEVEL_C = 600;
    /**
     * DownRiggerCol.setVersion puts this code in the command slot and the release text in the
     * value slot, giving "*12|K|3#" for value "3".
     */
    static final char VERSION = 'K';
    static final char SONAR_TO_WATERLINE = 'V';
    static final char FILTERED_DEPTH = ')';
    public static final int WIRELENGTH_C = 76;
    public static final char WIRE_LENGTH = 'h';

    /**
     * FIND_MIN_SPEED_UP 's' and FIND_MIN_SPEED_DOWN 'r' are sent with value "0" by
     * findMinPowerToUp and findMinPowerToDown in DownRiggerCol.
     */
    static final char FIND_MIN_SPEED_UP = 's';
    static final char SPEED_MIN_UP = 'm';
    static final int SPEED_MIN_UP_C = 80;
    static final char SPEED_MIN_DOWN = 'n';
    static final int SPEED_MIN_DOWN_C = 25;
    static final char FIND_MIN_SPEED_DOWN = 'r';
    /**
     * The SCOTTY_ ints form a second set beside the plain _C values with the same stems, for
     * example SCOTTY_STEPFACTOR_C 69 against STEPFACTOR_C 84 and SCOTTY_SPEED_MIN_UP_C 130 against
     * SPEED_MIN_UP_C 80.
     */
    static final int SCOTTY_STEPFACTOR_C = 69;
    static final int MAXSPEED = 249;

    static final int SCOTTY_SPEED_TO_UP_C = 42;
    static final int SCOTTY_SPEED_TO_DOWN_C = 42;
    static final int SCOTTY_SPEED_BOTTOMTRACK_TO_DOWN_C = 42;
    static final int SCOTTY_SPEED_BOTTOMTRACK_TO_UP_C = 42;

    static final int SCOTTY_TRIBLECLICKUPACTION_C = 1;
    static final int SCOTTY_SPEED_MIN_UP_C = 130;
    static final int SCOTTY_SPEED_MIN_DOWN_C = 130;
    static final boolean SCOTTY_ALLOW_LOWER_FROM_BRAKE_C = false;
    static final int SCOTTY_DOWN_RIGGER_TYPE_C = 1;

    static final char DEF_DIFF_TO_UP_POS = 'L';
    static final int DEFDIFFERENCETOUPPOSITION_C = 200;
    static final int RESEND_COUNT =12;


}
