package sollerio.cs.earlham.edu.fieldday;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130771971;

        /**  If true, crop the image to a circle. 
         */
        public static final int circleCrop = 2130771970;

        /**  Scheme to use for button color. 
         */
        public static final int colorScheme = 2130771972;

        /**  Sets the aspect ratio for this image. 
         */
        public static final int imageAspectRatio = 2130771969;

        /**  If set, the view's dimensions will be adjusted to match the aspect ratio of this image. 
         */
        public static final int imageAspectRatioAdjust = 2130771968;

        /**  The scopes to request when the user presses the button. 
         */
        public static final int scopeUris = 2130771973;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 0x7f090000;
        public static final int common_google_signin_btn_text_dark = 0x7f090018;

        public static final int common_google_signin_btn_text_dark_default = 0x7f090001;

        /**  Google Sign-In button text color: Dark + Disabled 
         */
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f090002;

        /**  Google Sign-In button text color: Dark + Focused 
         */
        public static final int common_google_signin_btn_text_dark_focused = 0x7f090003;

        /**  Google Sign-In button text color: Dark + Pressed 
         */
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f090004;

        public static final int common_google_signin_btn_text_light = 0x7f090019;

        public static final int common_google_signin_btn_text_light_default = 0x7f090005;

        /**  Google Sign-In button text color: Light + Disabled 
         */
        public static final int common_google_signin_btn_text_light_disabled = 0x7f090006;

        /**  Google Sign-In button text color: Light + Focused 
         */
        public static final int common_google_signin_btn_text_light_focused = 0x7f090007;

        /**  Google Sign-In button text color: Light + Pressed 
         */
        public static final int common_google_signin_btn_text_light_pressed = 0x7f090008;

        public static final int common_plus_signin_btn_text_dark = 0x7f09001a;

        public static final int common_plus_signin_btn_text_dark_default = 0x7f090009;

        /**  Plus-branded button text color: Dark + Disabled 
         */
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f09000a;

        /**  Plus-branded button text color: Dark + Focused 
         */
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f09000b;

        /**  Plus-branded button text color: Dark + Pressed 
         */
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f09000c;

        public static final int common_plus_signin_btn_text_light = 0x7f09001b;

        public static final int common_plus_signin_btn_text_light_default = 0x7f09000d;

        /**  Plus-branded button text color: Light + Disabled 
         */
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f09000e;

        /**  Plus-branded button text color: Light + Focused 
         */
        public static final int common_plus_signin_btn_text_light_focused = 0x7f09000f;

        /**  Plus-branded button text color: Light + Pressed 
         */
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f090010;

        public static final int dark_gray_blue = 0x7f090011;

        /**  dark blue, default screen background color 
         */
        public static final int default_screen_bg = 0x7f090012;

        /**  branded background color, light blue 
         */
        public static final int light_blue_bg = 0x7f090013;

        /**  branded header color, light gray 
         */
        public static final int light_gray_header_color = 0x7f090014;

        public static final int rounded_container_bg = 0x7f090015;

        public static final int rounded_container_border = 0x7f090016;

        /**  text green, default text button color, used for build 
         */
        public static final int text_green = 0x7f090017;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f080000;
        public static final int activity_vertical_margin = 0x7f080001;
    }
    public static final class drawable {
        public static final int about_icon = 0x7f020000;
        public static final int background = 0x7f020001;
        public static final int bluetooth_devices = 0x7f020002;
        public static final int builtin_sensors_icon = 0x7f020003;
        public static final int common_full_open_on_phone = 0x7f020004;
        public static final int common_google_signin_btn_icon_dark = 0x7f020005;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020006;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020007;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020008;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020009;
        public static final int common_google_signin_btn_icon_light = 0x7f02000a;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f02000b;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f02000c;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f02000d;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02000e;
        public static final int common_google_signin_btn_text_dark = 0x7f02000f;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020010;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020011;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020012;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020013;
        public static final int common_google_signin_btn_text_light = 0x7f020014;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020015;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020016;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020017;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f020018;
        public static final int common_ic_googleplayservices = 0x7f020019;
        public static final int common_plus_signin_btn_icon_dark = 0x7f02001a;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02001b;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f02001c;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f02001d;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f02001e;
        public static final int common_plus_signin_btn_icon_light = 0x7f02001f;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020020;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f020021;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f020022;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020023;
        public static final int common_plus_signin_btn_text_dark = 0x7f020024;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020025;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f020026;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f020027;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f020028;
        public static final int common_plus_signin_btn_text_light = 0x7f020029;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f02002a;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f02002b;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f02002c;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f02002d;
        public static final int database_actions_icon = 0x7f02002e;
        public static final int drive = 0x7f02002f;
        public static final int export_button = 0x7f020030;
        public static final int file_white_icon = 0x7f020031;
        public static final int folder_black_icon = 0x7f020032;
        public static final int folder_white_icon = 0x7f020033;
        public static final int interval_selected = 0x7f020034;
        public static final int interval_unselected = 0x7f020035;
        public static final int intervalbuttonselector = 0x7f020036;
        public static final int lab_notebook_icon = 0x7f020037;
        public static final int lab_protocols_icon = 0x7f020038;
        public static final int note_pad_icon = 0x7f020039;
        public static final int reread_button = 0x7f02003a;
        public static final int reread_unavailable = 0x7f02003b;
        public static final int sample_button = 0x7f02003c;
        public static final int sample_unavailable = 0x7f02003d;
        public static final int sampling_icon = 0x7f02003e;
        public static final int settings_icon = 0x7f02003f;
        public static final int stream_button = 0x7f020040;
        public static final int stream_pushed = 0x7f020041;
        public static final int stream_unavailable = 0x7f020042;
        public static final int take_a_sample_bg = 0x7f020043;
        public static final int take_a_sample_icon = 0x7f020044;
        public static final int take_a_sample_landscape = 0x7f020045;
        public static final int upload_data_icon = 0x7f020046;
    }
    public static final class id {
        public static final int about_screen = 0x7f0c002f;
        public static final int accuracy = 0x7f0c001b;
        public static final int adjust_height = 0x7f0c0000;
        public static final int adjust_width = 0x7f0c0001;
        public static final int auto = 0x7f0c0006;
        public static final int createFileButton = 0x7f0c0012;
        public static final int createFolderButton = 0x7f0c0011;
        public static final int dark = 0x7f0c0007;
        public static final int database = 0x7f0c000a;
        public static final int device_address = 0x7f0c0019;
        public static final int device_name = 0x7f0c0018;
        public static final int directoryPath = 0x7f0c002c;
        public static final int downloadFileButton = 0x7f0c0016;
        public static final int elevation = 0x7f0c001d;
        public static final int exportDbButton = 0x7f0c0028;
        public static final int fileHost = 0x7f0c002b;
        public static final int fiveSeconds = 0x7f0c0023;
        public static final int icon_only = 0x7f0c0003;
        public static final int imageButtonAbout = 0x7f0c0035;
        public static final int imageButtonBluetooth = 0x7f0c003d;
        public static final int imageButtonBuiltIn = 0x7f0c003c;
        public static final int imageButtonDbActions = 0x7f0c003e;
        public static final int imageButtonDrive = 0x7f0c0033;
        public static final int imageButtonLabNotebook = 0x7f0c0038;
        public static final int imageButtonLabProtocols = 0x7f0c0032;
        public static final int imageButtonNotePad = 0x7f0c0031;
        public static final int imageButtonSettings = 0x7f0c0037;
        public static final int imageButtonTakeSample = 0x7f0c0036;
        public static final int interval = 0x7f0c0021;
        public static final int lab_note_screen = 0x7f0c0030;
        public static final int light = 0x7f0c0008;
        public static final int listFileResults = 0x7f0c0013;
        public static final int longandlat = 0x7f0c001a;
        public static final int mainButtonContainer = 0x7f0c0014;
        public static final int main_screen_buttons = 0x7f0c0034;
        public static final int menu_refresh = 0x7f0c0040;
        public static final int menu_scan = 0x7f0c0041;
        public static final int menu_stop = 0x7f0c0042;
        public static final int myDocView = 0x7f0c0017;
        public static final int myDocuments = 0x7f0c0015;
        public static final int none = 0x7f0c0002;
        public static final int objectName = 0x7f0c002e;
        public static final int objectType = 0x7f0c002d;
        public static final int oneSecond = 0x7f0c0022;
        public static final int password = 0x7f0c000c;
        public static final int port = 0x7f0c000d;
        public static final int rereadButton = 0x7f0c003f;
        public static final int sampleButton = 0x7f0c002a;
        public static final int satellites = 0x7f0c001c;
        public static final int sector = 0x7f0c001f;
        public static final int sensor = 0x7f0c0039;
        public static final int sensorValue = 0x7f0c003a;
        public static final int sensor_container = 0x7f0c0027;
        public static final int sensor_sample_buttons = 0x7f0c003b;
        public static final int serverIp = 0x7f0c0009;
        public static final int setupDbButton = 0x7f0c000e;
        public static final int site = 0x7f0c001e;
        public static final int sixtySeconds = 0x7f0c0026;
        public static final int spotNumber = 0x7f0c0020;
        public static final int standard = 0x7f0c0004;
        public static final int streamButton = 0x7f0c0029;
        public static final int tenSeconds = 0x7f0c0024;
        public static final int thirtySeconds = 0x7f0c0025;
        public static final int uploadButton = 0x7f0c000f;
        public static final int username = 0x7f0c000b;
        public static final int wide = 0x7f0c0005;
        public static final int wipeDatabase = 0x7f0c0010;
    }
    public static final class integer {
        public static final int google_play_services_version = 0x7f0a0000;
    }
    public static final class layout {
        public static final int actionbar_refresh = 0x7f040000;
        public static final int activity_connectdb = 0x7f040001;
        public static final int activity_drive = 0x7f040002;
        public static final int activity_labnotescreen = 0x7f040003;
        public static final int activity_mainscreen_frame = 0x7f040004;
        public static final int activity_mydocuments = 0x7f040005;
        public static final int activity_mydocviewier = 0x7f040006;
        public static final int activity_scan = 0x7f040007;
        public static final int activity_sensorsample = 0x7f040008;
        public static final int alert_dialog_sigin = 0x7f040009;
        public static final int builtin_list = 0x7f04000a;
        public static final int file_list = 0x7f04000b;
        public static final int fragment_about = 0x7f04000c;
        public static final int fragment_labnotescreen = 0x7f04000d;
        public static final int fragment_mainscreen = 0x7f04000e;
        public static final int fragment_sensorlist = 0x7f04000f;
        public static final int fragment_sensorscreen = 0x7f040010;
        public static final int sensor_list = 0x7f040011;
    }
    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;
    }
    public static final class menu {
        public static final int main = 0x7f0b0000;
    }
    public static final class string {
        public static final int Accuracy = 0x7f06001d;
        public static final int Elevation = 0x7f06001e;
        public static final int LatLong = 0x7f06001f;
        public static final int Satellites = 0x7f060020;
        public static final int Sector = 0x7f060021;
        public static final int Site = 0x7f060022;
        public static final int Spot = 0x7f060023;
        public static final int aboutButtonMain = 0x7f060024;
        public static final int accuracy = 0x7f060025;
        public static final int action_settings = 0x7f060026;
        public static final int ambianceButtonMain = 0x7f060027;
        public static final int app_name = 0x7f060028;
        public static final int arduino_attached = 0x7f060029;
        public static final int arduino_ip_title = 0x7f06002a;
        public static final int arduino_sensors = 0x7f06002b;
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f06002c;
        public static final int auth_google_play_services_client_google_display_name = 0x7f06002d;
        public static final int ble_not_supported = 0x7f06002e;
        public static final int bluetoothSensor = 0x7f06002f;
        public static final int bluetooth_settings = 0x7f060030;
        public static final int build_info = 0x7f060031;
        public static final int built_in_sensor = 0x7f060032;
        public static final int builtinSensors = 0x7f060033;
        public static final int cannot_connect = 0x7f060034;
        public static final int common_google_play_services_api_unavailable_text = 0x7f060000;
        public static final int common_google_play_services_enable_button = 0x7f060001;
        public static final int common_google_play_services_enable_text = 0x7f060002;
        public static final int common_google_play_services_enable_title = 0x7f060003;
        public static final int common_google_play_services_install_button = 0x7f060004;
        public static final int common_google_play_services_install_text_phone = 0x7f060005;
        public static final int common_google_play_services_install_text_tablet = 0x7f060006;
        public static final int common_google_play_services_install_title = 0x7f060007;
        public static final int common_google_play_services_invalid_account_text = 0x7f060008;
        public static final int common_google_play_services_invalid_account_title = 0x7f060009;
        public static final int common_google_play_services_network_error_text = 0x7f06000a;
        public static final int common_google_play_services_network_error_title = 0x7f06000b;
        public static final int common_google_play_services_notification_ticker = 0x7f06000c;
        public static final int common_google_play_services_restricted_profile_text = 0x7f06000d;
        public static final int common_google_play_services_restricted_profile_title = 0x7f06000e;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f06000f;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f060010;
        public static final int common_google_play_services_unknown_issue = 0x7f060011;
        public static final int common_google_play_services_unsupported_text = 0x7f060012;
        public static final int common_google_play_services_unsupported_title = 0x7f060013;
        public static final int common_google_play_services_update_button = 0x7f060014;
        public static final int common_google_play_services_update_text = 0x7f060015;
        public static final int common_google_play_services_update_title = 0x7f060016;
        public static final int common_google_play_services_updating_text = 0x7f060017;
        public static final int common_google_play_services_updating_title = 0x7f060018;
        public static final int common_google_play_services_wear_update_text = 0x7f060019;
        public static final int common_open_on_phone = 0x7f06001a;
        public static final int common_signin_button_text = 0x7f06001b;
        public static final int common_signin_button_text_long = 0x7f06001c;
        public static final int connect = 0x7f060035;
        public static final int database_name = 0x7f060036;
        public static final int debug_on = 0x7f060037;
        public static final int default_port = 0x7f060038;
        public static final int device = 0x7f060039;
        public static final int device_id = 0x7f06003a;
        public static final int device_model = 0x7f06003b;
        public static final int device_settings = 0x7f06003c;
        public static final int earthButtonMain = 0x7f06003d;
        public static final int elevation = 0x7f06003e;
        public static final int export = 0x7f06003f;
        public static final int field_science = 0x7f060040;
        public static final int fileHost = 0x7f060041;
        public static final int file_basename_title = 0x7f060042;
        public static final int file_default_basename = 0x7f060043;
        public static final int file_only_write_with_GPS = 0x7f060044;
        public static final int file_postfix_title = 0x7f060045;
        public static final int file_prefix_title = 0x7f060046;
        public static final int file_settings = 0x7f060047;
        public static final int fiveSeconds = 0x7f060048;
        public static final int gasButtonMain = 0x7f060049;
        public static final int labButtonMain = 0x7f06004a;
        public static final int labNotebookButtonMain = 0x7f06004b;
        public static final int latlong = 0x7f06004c;
        public static final int notepadButtonMain = 0x7f06004d;
        public static final int oneSecond = 0x7f06004e;
        public static final int password = 0x7f06004f;
        public static final int pathOfDir = 0x7f060050;
        public static final int port_of_db = 0x7f060051;
        public static final int reread = 0x7f060052;
        public static final int sample = 0x7f060053;
        public static final int satellite_count = 0x7f060054;
        public static final int sensorName = 0x7f060055;
        public static final int sensorValue = 0x7f060056;
        public static final int server_ip = 0x7f060057;
        public static final int settingsButtonMain = 0x7f060058;
        public static final int settings_info = 0x7f060059;
        public static final int sixtySeconds = 0x7f06005a;
        public static final int spotQuery = 0x7f06005b;
        public static final int stream = 0x7f06005c;
        public static final int table_name = 0x7f06005d;
        public static final int takeSampleButton = 0x7f06005e;
        public static final int tenSeconds = 0x7f06005f;
        public static final int thirtySeconds = 0x7f060060;
        public static final int transfer_settings = 0x7f060061;
        public static final int transfer_url_title = 0x7f060062;
        public static final int unknown_device = 0x7f060063;
        public static final int updateDB = 0x7f060064;
        public static final int upload = 0x7f060065;
        public static final int username = 0x7f060066;
        public static final int waterButtonMain = 0x7f060067;
        public static final int wipeDB = 0x7f060068;
    }
    public static final class style {
        public static final int AppTheme = 0x7f070000;

        public static final int MainTheme = 0x7f070001;
    }
    public static final class styleable {
        /** Attributes that can be used with a LoadingImageView.
    @see #LoadingImageView_circleCrop
    @see #LoadingImageView_imageAspectRatio
    @see #LoadingImageView_imageAspectRatioAdjust
   */
        public static final int[] LoadingImageView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**  If true, crop the image to a circle. 
  */
        public static final int LoadingImageView_circleCrop = 2;
        /**  Sets the aspect ratio for this image. 
  */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**  If set, the view's dimensions will be adjusted to match the aspect ratio of this image. 
  */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /** Attributes that can be used with a SignInButton.
    @see #SignInButton_buttonSize
    @see #SignInButton_colorScheme
    @see #SignInButton_scopeUris
   */
        public static final int[] SignInButton = {
            0x7f010003, 0x7f010004, 0x7f010005
        };
        /** Specifies the size of this button.
  */
        public static final int SignInButton_buttonSize = 0;
        /** Specifies the scheme of this button.
  */
        public static final int SignInButton_colorScheme = 1;
        /**  The scopes to request when the user presses the button. 
  */
        public static final int SignInButton_scopeUris = 2;
    }
    public static final class xml {
        public static final int settings = 0x7f050000;
    }
}
