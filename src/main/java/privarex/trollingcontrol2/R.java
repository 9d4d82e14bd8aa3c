package privarex.trollingcontrol2;

public final class R {
	public static final class xml {
		public static final int preferences = 2130968576;
		public static final int preferences2 = 2130968577;
		public static final int rig_preferences = 2130968578;
		public static final int rig_preferences_scotty = 2130968579;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131296256;
		public static final int AppTheme = 2131296257;
		public static final int MY_DIALOG = 2131296258;
	}

	public static final class string {
		public static final int BottomCycleMode = 2131034277;
		public static final int Rig1 = 2131034112;
		public static final int Rig2 = 2131034113;
		public static final int Rig3 = 2131034114;
		public static final int Rig4 = 2131034115;
		public static final int Rig5 = 2131034116;
		public static final int Rig6 = 2131034117;
		public static final int Rig7 = 2131034118;
		public static final int Rig8 = 2131034119;
		public static final int RigMode = 2131034120;
		public static final int RigUnit = 2131034121;
		public static final int SonarPositionFromWaterLevelDesc = 2131034122;
		public static final int SonarPositionFromWaterLevelName = 2131034123;
		public static final int StackDepth_0_Desc = 2131034278;
		public static final int StackDepth_0_Name = 2131034279;
		public static final int StackDepth_1_Desc = 2131034280;
		public static final int StackDepth_1_Name = 2131034281;
		public static final int StackDepth_2_Desc = 2131034282;
		public static final int StackDepth_2_Name = 2131034283;
		public static final int StackDepth_3_Desc = 2131034284;
		public static final int StackDepth_3_Name = 2131034285;
		public static final int StackDepth_4_Desc = 2131034286;
		public static final int StackDepth_4_Name = 2131034287;
		public static final int StackDepth_5_Desc = 2131034288;
		public static final int StackDepth_5_Name = 2131034289;
		public static final int StackDepth_6_Desc = 2131034290;
		public static final int StackDepth_6_Name = 2131034291;
		public static final int StackModeDesc = 2131034292;
		public static final int StackModeName = 2131034293;
		public static final int StackModeOff = 2131034294;
		public static final int Stacking = 2131034295;
		public static final int about_menu_name = 2131034124;
		public static final int about_message = 2131034125;
		public static final int addNewDemoRigger = 2131034126;
		public static final int addNewDemoRiggerDesc = 2131034127;
		public static final int allButtonActiveDesc = 2131034296;
		public static final int allButtonActiveName = 2131034297;
		public static final int allUpButtonCap = 2131034128;
		public static final int allow_lower_from_brakeDesc = 2131034129;
		public static final int allow_lower_from_brakeName = 2131034130;
		public static final int app_name = 2131034131;
		public static final int autoUp = 2131034132;
		public static final int autoUpIfConnectionLostDesc = 2131034133;
		public static final int autoUpIfConnectionLostTitle = 2131034134;
		public static final int autoUpModeDesc = 2131034135;
		public static final int autoUpModeName = 2131034136;
		public static final int autoup_up = 2131034137;
		public static final int autoup_waterline = 2131034138;
		public static final int avoidBottom = 2131034139;
		public static final int bluetoothAutoConnect = 2131034140;
		public static final int bluetoothAutoConnectDesc = 2131034141;
		public static final int bluetoothDeviceName = 2131034142;
		public static final int bluetoothDeviceNameDesc = 2131034143;
		public static final int bottomAvoidanceDesc = 2131034144;
		public static final int bottomAvoidanceName = 2131034145;
		public static final int bottomCycleButton = 2131034298;
		public static final int bottomTrack = 2131034146;
		public static final int bottomTrackbtn = 2131034147;
		public static final int bottom_track = 2131034148;
		public static final int btnSettings = 2131034149;
		public static final int changeDepthBtn = 2131034150;
		public static final int close = 2131034151;
		public static final int controlUnitVersionText = 2131034299;
		public static final int currentDepthToWaterLineDesc = 2131034152;
		public static final int currentDepthToWaterLineName = 2131034153;
		public static final int current_settings = 2131034300;
		public static final int cycle = 2131034154;
		public static final int defDifferenceToUpPositionDesc = 2131034155;
		public static final int defDifferenceToUpPositionName = 2131034156;
		public static final int defsets = 2131034157;
		public static final int delayToSetDepthDesc = 2131034158;
		public static final int delayToSetDepthName = 2131034159;
		public static final int depthChangeAtChangeModeDesc = 2131034160;
		public static final int depthChangeAtChangeModeName = 2131034161;
		public static final int depthFromButtonDesc = 2131034162;
		public static final int depthFromButtonName = 2131034163;
		public static final int depthInterval = 2131034164;
		public static final int depthSet = 2131034165;
		public static final int digiModuleVersionText = 2131034301;
		public static final int done = 2131034166;
		public static final int doubleClickActionDesc = 2131034167;
		public static final int doubleClickActionName = 2131034168;
		public static final int doubleClickUpActionDesc = 2131034169;
		public static final int doubleClickUpActionName = 2131034170;
		public static final int downRiggerDoesNotMove = 2131034171;
		public static final int down_rigger_typeDesc = 2131034172;
		public static final int down_rigger_typeName = 2131034173;
		public static final int emerStopMode = 2131034174;
		public static final int emergencyStopDesc = 2131034175;
		public static final int emergencyStopTitle = 2131034176;
		public static final int filterCategory = 2131034302;
		public static final int filterCountDesc = 2131034303;
		public static final int filterCountName = 2131034304;
		public static final int filterDistanceDesc = 2131034305;
		public static final int filterDistanceName = 2131034306;
		public static final int filteredTW = 2131034307;
		public static final int findMinPowerToDownDesc = 2131034177;
		public static final int findMinPowerToDownName = 2131034178;
		public static final int findMinPowerToUpDesc = 2131034179;
		public static final int findMinPowerToUpName = 2131034180;
		public static final int fullSpeedLevelFromBottomDesc = 2131034181;
		public static final int fullSpeedLevelFromBottomName = 2131034182;
		public static final int invertedNmeaSignalDesc = 2131034183;
		public static final int invertedNmeaSignalTitle = 2131034184;
		public static final int labelSetDefaults = 2131034185;
		public static final int labelSetDeptValText = 2131034186;
		public static final int labelSetFunctionText = 2131034187;
		public static final int loweredFromBrake = 2131034188;
		public static final int manualMode = 2131034189;
		public static final int manualModeDesc = 2131034190;
		public static final int manualModeName = 2131034191;
		public static final int maxFromBottomDesc = 2131034192;
		public static final int maxFromBottomName = 2131034193;
		public static final int menu_settings = 2131034194;
		public static final int minDepthInBottomTrackDesc = 2131034195;
		public static final int minDepthInBottomTrackName = 2131034196;
		public static final int minFromBottomDesc = 2131034197;
		public static final int minFromBottomName = 2131034198;
		public static final int motorPowerWhenLoweredFromBrakeDesc = 2131034199;
		public static final int motorPowerWhenLoweredFromBrakeName = 2131034200;
		public static final int moveToDefaulDepthAndStartCycle = 2131034201;
		public static final int moveToDefaultDepth = 2131034202;
		public static final int nmeaBaudRateDesc = 2131034203;
		public static final int nmeaBaudRateTitle = 2131034204;
		public static final int nmeaConnectionLost = 2131034205;
		public static final int nmeaDepth = 2131034206;
		public static final int nmeaSettings = 2131034207;
		public static final int nmeaSignalLostTimeDesc = 2131034208;
		public static final int nmeaSignalLostTimeName = 2131034209;
		public static final int noNewDownriggersDesc = 2131034210;
		public static final int noNewDownriggersTitle = 2131034211;
		public static final int not_used = 2131034212;
		public static final int prefBottomCat = 2131034213;
		public static final int preferencesTitle = 2131034214;
		public static final int removeAllRiggersDesc = 2131034308;
		public static final int removeAllRiggersName = 2131034309;
		public static final int removeDownRigger = 2131034215;
		public static final int removeDownRiggerDesc = 2131034216;
		public static final int resetSettingsDesc = 2131034310;
		public static final int resetSettingsName = 2131034311;
		public static final int riggerCollectionFull = 2131034312;
		public static final int riggerDefA = 2131034217;
		public static final int riggerDefADesc = 2131034218;
		public static final int riggerDefAName = 2131034219;
		public static final int riggerDefB = 2131034220;
		public static final int riggerDefBDesc = 2131034221;
		public static final int riggerDefBName = 2131034222;
		public static final int riggerDefC = 2131034223;
		public static final int riggerDefCDesc = 2131034224;
		public static final int riggerDefCName = 2131034225;
		public static final int riggerName = 2131034226;
		public static final int riggerNameDesc = 2131034227;
		public static final int riggerPosDesc = 2131034228;
		public static final int riggerPosName = 2131034229;
		public static final int riggerRemoved = 2131034230;
		public static final int riggerUp = 2131034231;
		public static final int riglayout = 2131034232;
		public static final int setUpperPositionDesc = 2131034233;
		public static final int setUpperPositionName = 2131034234;
		public static final int setting_unit = 2131034235;
		public static final int settings = 2131034236;
		public static final int slowingDistanceAutoUpDesc = 2131034237;
		public static final int slowingDistanceAutoUpName = 2131034238;
		public static final int slowingDistanceDesc = 2131034239;
		public static final int slowingDistanceName = 2131034240;
		public static final int speedSettings = 2131034241;
		public static final int speed_bottomtrack_to_downDesc = 2131034242;
		public static final int speed_bottomtrack_to_downName = 2131034243;
		public static final int speed_bottomtrack_to_upDesc = 2131034244;
		public static final int speed_bottomtrack_to_upName = 2131034245;
		public static final int speed_min_downDesc = 2131034246;
		public static final int speed_min_downName = 2131034247;
		public static final int speed_min_upDesc = 2131034248;
		public static final int speed_min_upName = 2131034249;
		public static final int speed_to_downDesc = 2131034250;
		public static final int speed_to_downName = 2131034251;
		public static final int speed_to_upDesc = 2131034252;
		public static final int speed_to_upName = 2131034253;
		public static final int stackModeButton = 2131034313;
		public static final int stackModeInfo_Desc = 2131034314;
		public static final int stackmode_info = 2131034315;
		public static final int startCycle = 2131034254;
		public static final int started = 2131034255;
		public static final int stepFactorDesc = 2131034256;
		public static final int stepFactorName = 2131034257;
		public static final int timeAtChangedLevelDesc = 2131034258;
		public static final int timeAtChangedLevelName = 2131034259;
		public static final int timeAtSettedLevelDesc = 2131034260;
		public static final int timeAtSettedLevelName = 2131034261;
		public static final int title_trolling_control = 2131034262;
		public static final int tribleClickActionDesc = 2131034263;
		public static final int tribleClickActionName = 2131034264;
		public static final int tribleClickUpActionDesc = 2131034265;
		public static final int tribleClickUpActionName = 2131034266;
		public static final int unitDescription = 2131034267;
		public static final int unit_ft = 2131034268;
		public static final int unit_m = 2131034269;
		public static final int valueIsTooBig = 2131034270;
		public static final int valueIsTooSmall = 2131034271;
		public static final int valueNotInteger = 2131034272;
		public static final int waterLevelDesc = 2131034273;
		public static final int waterLevelName = 2131034274;
		public static final int wireLengthDesc = 2131034275;
		public static final int wireLengthName = 2131034276;
	}

	public static final class menu {
		public static final int menu = 2131361792;
	}

	public static final class layout {
		public static final int about = 2130903040;
		public static final int down_rigger_control = 2130903041;
		public static final int down_rigger_set = 2130903042;
		public static final int rigger_fragment = 2130903043;
		public static final int stackmode_info = 2130903044;
	}

	public static final class integer {
		public static final int ServoDefault = 2131230720;
		public static final int ServoMax = 2131230721;
	}

	public static final class id {
		public static final int BtnAllUp = 2131427344;
		public static final int BtnDecreaseDepth = 2131427348;
		public static final int BtnIncreaseDepth = 2131427349;
		public static final int DRUnit = 2131427366;
		public static final int LabelMesDepth = 2131427337;
		public static final int LabelRiggerID = 2131427363;
		public static final int SetUpbtn = 2131427367;
		public static final int SonarUnit1 = 2131427341;
		public static final int TWUnit1 = 2131427347;
		public static final int TWVersions = 2131427328;
		public static final int TWstackMode_settings = 2131427368;
		public static final int TextViewAuto = 2131427355;
		public static final int TextViewlabelSetDefaults = 2131427351;
		public static final int btnBottomTrack = 2131427358;
		public static final int btn_bottomCycleMode = 2131427359;
		public static final int btn_changeDepthMode = 2131427356;
		public static final int btn_done = 2131427350;
		public static final int btn_riggerDefA = 2131427352;
		public static final int btn_riggerDefB = 2131427353;
		public static final int btn_riggerDefC = 2131427354;
		public static final int btn_riggerUp = 2131427357;
		public static final int btn_settings = 2131427362;
		public static final int btn_stackMode = 2131427361;
		public static final int fragment_holder1 = 2131427329;
		public static final int fragment_holder2 = 2131427330;
		public static final int fragment_holder3 = 2131427331;
		public static final int fragment_holder4 = 2131427332;
		public static final int fragment_holder5 = 2131427333;
		public static final int fragment_holder6 = 2131427334;
		public static final int fragment_holder7 = 2131427335;
		public static final int fragment_holder8 = 2131427336;
		public static final int genMode = 2131427339;
		public static final int labelSetDepthVal = 2131427345;
		public static final int menu_about = 2131427370;
		public static final int menu_settings = 2131427369;
		public static final int riggerDepth = 2131427365;
		public static final int riggermode = 2131427364;
		public static final int sonarDepth = 2131427340;
		public static final int tbBluetooth = 2131427343;
		public static final int textSetDepthValue = 2131427346;
		public static final int textView1 = 2131427338;
		public static final int textViewBluetooth = 2131427342;
		public static final int textViewStackMode = 2131427360;
	}

	public static final class drawable {
		public static final int trollingcontrol = 2130837504;
	}

	public static final class color {
		public static final int default_screen_bg = 2131165184;
		public static final int light_gray_header_color = 2131165185;
		public static final int rounded_container_bg = 2131165186;
		public static final int rounded_container_border = 2131165187;
	}

	public static final class attr {
	}

	public static final class array {
		public static final int listButtonActionsDbl = 2131099648;
		public static final int listButtonActionsTrl = 2131099649;
		public static final int listButtonUpActionsDbl = 2131099650;
		public static final int listButtonUpActionsTrl = 2131099651;
		public static final int listButtonUpValuesDbl = 2131099652;
		public static final int listButtonUpValuesTrl = 2131099653;
		public static final int listButtonValuesDbl = 2131099654;
		public static final int listButtonValuesTrl = 2131099655;
		public static final int listNmeaBaudRates = 2131099656;
		public static final int listRiggerTypeValues = 2131099657;
		public static final int listRiggerTypes = 2131099658;
		public static final int listUnits = 2131099659;
		public static final int listValues = 2131099660;
		public static final int listWL = 2131099661;
		public static final int listWLValues = 2131099662;
	}
}
