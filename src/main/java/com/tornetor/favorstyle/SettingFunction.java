/*
 * Builds a quick-settings widget for the launcher: four tiles that switch system settings, chosen
 * by a stored underscore-separated list of names, and a fifth tile that opens a detail screen. The
 * constructor inflates the view, registers a broadcast receiver, draws the tiles through
 * refreshWidget and starts an InitThread. Each item's current position is saved as a string in
 * Setting under the item's own name. createItems reads those saved positions, loadItems queries
 * the device and writes them, toggleItem advances and applies them, and the receiver rewrites them
 * when the system reports a change, then redraws and rebroadcasts. The static helpers use the
 * WifiManager and ConnectivityManager stored by the constructor, and one shared Camera for the
 * torch.
 */
package com.tornetor.favorstyle;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.miraria.control.MyImageView;
import com.miraria.mobiletool.LauncherUtils;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;
import com.tornetor.data.ActivityData2;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SettingFunction implements View.OnClickListener {

    /**
     * Broadcast by other code to make this widget rebuild its tiles from the saved positions.
     */
    private static final String SETTING_RECEIVED = "com.tornetor.favorstyle.SETTING_RECEIVED";
    /**
     * Sent by the receiver after a saved item state changes; it carries the item name under "tag"
     * and the new value under "status".
     */
    private static final String SETTING_UPDATE_ITEM_RECEIVED = "com.tornetor.favorstyle.SETTING_UPDATE_ITEM_RECEIVED";
    /**
     * System action strings written out literally and added to the filter in initViews.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String SERVICE_STATE_ACTION = "android.intent.action.SERVICE_STATE";
    private static final String CONNECTIVITY_CHANGE_IMMEDIATE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE_IMMEDIATE";

    /**
     * The context must be the Launcher activity, because it is cast to Launcher here and to
     * Activity in onClick and setScreenBrightness. The two managers are stored in static fields,
     * so every instance overwrites them, and the static toggle helpers can only reach Wi-Fi and
     * mobile data once an instance exists.
     */
    public SettingFunction(Context context) {
        this.context = context;
        launcher = (Launcher) context;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        initViews();
    }

    void initViews() {
        // Inflated with no parent; the caller attaches the view returned by getView.
        widgetView = inflater.inflate(R.layout.fos_setting_widget,null);

        icon1 = ((MyImageView) widgetView.findViewById(R.id.icon_1));
        icon2 = ((MyImageView) widgetView.findViewById(R.id.icon_2));
        icon3 = ((MyImageView) widgetView.findViewById(R.id.icon_3));
        icon4 = ((MyImageView) widgetView.findViewById(R.id.icon_4));
        icon5 = ((MyImageView) widgetView.findViewById(R.id.icon_5));

        row1 = widgetView.findViewById(R.id.ll_1);
        row2 = widgetView.findViewById(R.id.ll_2);
        row3 = widgetView.findViewById(R.id.ll_3);
        row4 = widgetView.findViewById(R.id.ll_4);
        row5 = widgetView.findViewById(R.id.ll_5);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SETTING_RECEIVED);
        intentFilter.addAction(SERVICE_STATE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(CONNECTIVITY_CHANGE_IMMEDIATE_ACTION);
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(VOLUME_CHANGED_ACTION);
        // The receiver object is created once and reused, but registerReceiver runs on every call
        // to initViews, so calling it twice registers the same receiver twice.
        if (settingReceiver == null) {
            settingReceiver = new UpdateSettingReceiver();
        }
        context.registerReceiver(settingReceiver, intentFilter);

        // Drawing happens only after the receiver is registered, so a change that arrives during
        // startup still triggers a redraw.
        refreshWidget();

        InitThread initThread = new InitThread(this);
        initThread.start();
    }


    /**
     * Listeners are set on all five rows, but the rows are filled from only the first four items;
     * extra names in the config are ignored. The fifth icon always shows the fixed "more"
     * background.
     */
    public void refreshWidget() {
        row1.setOnClickListener(this);
        row2.setOnClickListener(this);
        row3.setOnClickListener(this);
        row4.setOnClickListener(this);
        row5.setOnClickListener(this);
        icon5.setBackgroundResource(R.drawable.bg_widget_more);
        if (settingItems != null && settingItems.size() > 0) {
            settingItems.clear();
        }

        // The default string "wifi_gprs_voice_light" splits into four names, one per row.
        // createItems reads only saved positions, so the tiles show whatever loadItems, toggleItem
        // or the receiver last stored.
        settingItems = createItems(context, "SettingFunctionConfig", "wifi_gprs_voice_light");

        for(int i=0;i<settingItems.size();i++){
            ActivityData2 item = settingItems.get(i);
            if (i == 0) {
                row1.setTag(item.getName());
                // The background id is the item's base drawable id plus its position. For example,
                // wifi at position 1 draws the resource whose id is one past bg_widget_wifi.
                icon1.setBackgroundResource(item.getState() + item.getPosition());
            }else if (i == 1) {
                row2.setTag(item.getName());
                icon2.setBackgroundResource(item.getState() + item.getPosition());
            }else if (i == 2) {
                row3.setTag(item.getName());
                icon3.setBackgroundResource(item.getState() + item.getPosition());
            }else if (i == 3) {
                row4.setTag(item.getName());
                icon4.setBackgroundResource(item.getState() + item.getPosition());
            }
        }
    }

    /**
     * SettingHandler is built with this instance; it is not used anywhere in the code here.
     */
    Handler handler = new Handler();
    Handler uiHandler = new SettingHandler(this);

    Context context;
    Launcher launcher;
    LayoutInflater inflater;
    View widgetView;
    Resources resources;

    private MyImageView icon1, icon2, icon3, icon4, icon5;
    private View row1, row2, row3, row4, row5;

    /**
     * Index i corresponds to row i+1, and onClick depends on that mapping. The list is replaced
     * every time refreshWidget runs.
     */
    private ArrayList<ActivityData2> settingItems;

    private BroadcastReceiver settingReceiver;

    /**
     * Set when the detail screen is being launched, so that fast repeat taps on the fifth row are
     * ignored until something clears it.
     */
    boolean detailLaunching = false;

    /**
     * Reads the device's current state for each configured item, saves it under the item name, and
     * returns the items with those positions. Unlike createItems, this queries the system: Wi-Fi,
     * mobile data, ringer mode, airplane mode, master sync, rotation, GPS, Bluetooth and screen
     * timeout.
     */
    public ArrayList<ActivityData2> loadItems(Context context, String section, String defaultValue) {

        String itemString = Setting.getString(context, section, defaultValue);
        String[] items = itemString.split("_");
        ArrayList<ActivityData2> itemList = new ArrayList<ActivityData2>();

        for (int i = 0; i < items.length; i++) {
            ActivityData2 d = new ActivityData2();

            String item = items[i];

            d.setName(item);

            // Items with forceUpdate store their live on/off state; the others store the position
            // worked out below (ringer mode, timeout bucket), 0 when none is.
            boolean forceUpdate = false;
            boolean stateValue = false;
            if (item.equals("wifi")) {
                d.setState(R.drawable.bg_widget_wifi);
                d.setTitle("WLAN");
                forceUpdate = true;
                stateValue = isWifiEnabled();
            }else if (item.equals("gprs")) {
                d.setState(R.drawable.bg_widget_gprs);
                d.setTitle("GPRS");
                forceUpdate = true;
                // Uses reflection through the static ConnectivityManager, so an instance must
                // already have been constructed.
                stateValue = invokeBooleanMethod("getMobileDataEnabled");
            }else if (item.equals("voice")) {
                d.setState(R.drawable.bg_widget_voice);
                d.setTitle(this.context.getString(R.string.setting_voice_switch));
                AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                // The ringer mode maps to the same positions that toggleItem cycles through: 0
                // silent, 1 normal, 2 vibrate.
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    d.setPosition(1);// voice
                }else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    d.setPosition(0);// slient
                }else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    d.setPosition(2);// vibrate
                }
            }else if (item.equals("light")) {
                d.setState(R.drawable.bg_widget_light);
                d.setTitle(this.context.getString(R.string.setting_screen_light));
            }else if (item.equals("plane")) {
                d.setState(R.drawable.bg_widget_plane);
                d.setTitle(this.context.getString(R.string.setting_plane));
                forceUpdate = true;
                stateValue = isAirplaneModeOn();
            }else if (item.equals("flashlight")) {
                d.setState(R.drawable.bg_widget_flashlight);
                d.setTitle(this.context.getString(R.string.setting_flashlight));
            } else if (item.equals("account")) {
                d.setState(R.drawable.bg_widget_account);
                d.setTitle(this.context.getString(R.string.setting_account));
                forceUpdate = true;
                stateValue = ContentResolver.getMasterSyncAutomatically();
            } else if (item.equals("lock")) {
                d.setState(R.drawable.bg_widget_lock);
                d.setTitle(this.context.getString(R.string.setting_lock));
            } else if (item.equals("orientation")) {
                d.setState(R.drawable.bg_widget_orientation);
                d.setTitle(this.context.getString(R.string.setting_orientation));
                forceUpdate = true;
                // Stored as 1 when the accelerometer_rotation setting is 1, which matches the
                // value setAutoRotation writes for position 1.
                stateValue = !isAutoRotationDisabled(context);
            } else if (item.equals("gps")) {
                d.setState(R.drawable.bg_widget_gps);
                d.setTitle("GPS");
                forceUpdate = true;

                stateValue = Settings.Secure.isLocationProviderEnabled(
                        this.context.getContentResolver(),
                        LocationManager.GPS_PROVIDER);
            } else if (item.equals("bluetooth")) {
                d.setState(R.drawable.bg_widget_bluetooth);
                d.setTitle(this.context.getString(R.string.setting_bluetooth));
                forceUpdate = true;
                stateValue = isBluetoothEnabled();
            } else if (item.equals("timeout")) {
                d.setState(R.drawable.bg_widget_timeout);
                d.setTitle(this.context.getString(R.string.setting_timeout));

                // The timeout is in milliseconds and is reduced to whole seconds, then placed in
                // the smallest bucket that holds it. For example, 45000 ms gives 45 s, which falls
                // in the 30–60 bucket, position 3.
                int timeoutValue = getScreenTimeout();
                int value = timeoutValue / 1000;
                if (value > 0 && value <= 5) {
                    d.setPosition(0);// timeout 5
                }else if (value > 5 && value <= 15) {
                    d.setPosition(1);// timeout 15
                }else if (value > 15 && value <= 30) {
                    d.setPosition(2);// timeout 30
                }else if (value > 30 && value <= 60) {
                    d.setPosition(3);// timeout 60
                }else if (value > 60 && value <= 120) {
                    d.setPosition(4);// timeout 120
                }else if (value > 120 && value <= 300) {
                    d.setPosition(5);// timeout 300
                }else if (value > 300 && value <= 600) {
                    d.setPosition(6);// timeout 600
                }else if (timeoutValue == -1) {
                    d.setPosition(7);// timeout never
                }
            }

            // On/off items store 0 or 1; the others keep the position the branches above set.
            String finalValue = forceUpdate ? (stateValue ? "1" : "0") : String.valueOf(d.getPosition());
            Setting.putString(context, item, finalValue);
            // Parsing the saved string back means the returned item holds exactly the value that
            // was stored.
            d.setPosition(Integer.valueOf(finalValue).intValue());
            itemList.add(d);
        }

        return itemList;
    }

    /**
     * Builds the item list from stored data only, with no system queries. Each name gets its saved
     * position (default "0"), and a base drawable and title when the name is known. An unknown
     * name keeps only its name and position. A non-numeric saved value makes Integer.valueOf throw
     * out of this method.
     */
    public static ArrayList<ActivityData2> createItems(Context context, String section, String defaultValue) {

        String itemString = Setting.getString(context, section, defaultValue);
        String[] items = itemString.split("_");
        ArrayList<ActivityData2> itemList = new ArrayList<ActivityData2>();

        for (int i = 0; i < items.length; i++) {
            ActivityData2 d = new ActivityData2();

            String item = items[i];

            String positionString = Setting.getString(context, item, "0");
            d.setPosition(Integer.valueOf(positionString).intValue());
            d.setName(item);

            if (item.equals("wifi")) {
                d.setState(R.drawable.bg_widget_wifi);
                d.setTitle("WLAN");
            }else if (item.equals("gprs")) {
                d.setState(R.drawable.bg_widget_gprs);
                d.setTitle("GPRS");
            }else if (item.equals("voice")) {
                d.setState(R.drawable.bg_widget_voice);
                d.setTitle(context.getString(R.string.setting_voice_switch));
            }else if (item.equals("light")) {
                d.setState(R.drawable.bg_widget_light);
                d.setTitle(context.getString(R.string.setting_screen_light));
            }else if (item.equals("plane")) {
                d.setState(R.drawable.bg_widget_plane);
                d.setTitle(context.getString(R.string.setting_plane));
            }else if (item.equals("flashlight")) {
                d.setState(R.drawable.bg_widget_flashlight);
                d.setTitle(context.getString(R.string.setting_flashlight));
            } else if (item.equals("account")) {
                d.setState(R.drawable.bg_widget_account);
                d.setTitle(context.getString(R.string.setting_account));
            } else if (item.equals("lock")) {
                d.setState(R.drawable.bg_widget_lock);
                d.setTitle(context.getString(R.string.setting_lock));
            } else if (item.equals("orientation")) {
                d.setState(R.drawable.bg_widget_orientation);
                d.setTitle(context.getString(R.string.setting_orientation));
            } else if (item.equals("gps")) {
                d.setState(R.drawable.bg_widget_gps);
                d.setTitle("GPS");
            } else if (item.equals("bluetooth")) {
                d.setState(R.drawable.bg_widget_bluetooth);
                d.setTitle(context.getString(R.string.setting_bluetooth));
            } else if (item.equals("timeout")) {
                d.setState(R.drawable.bg_widget_timeout);
                d.setTitle(context.getString(R.string.setting_timeout));
            }

            itemList.add(d);
        }

        return itemList;
    }

    public View getView() {
        return widgetView;
    }

    @Override
    public void onClick(View v) {

        // Rows are matched by view id, and row n uses settingItems.get(n-1), so the list must hold
        // at least as many items as the row tapped.
        if (v.getId() == R.id.ll_1) {
            toggleItem(icon1, settingItems.get(0), context);
        }else if (v.getId() == R.id.ll_2) {
            toggleItem(icon2, settingItems.get(1), context);
        }else if (v.getId() == R.id.ll_3) {
            toggleItem(icon3, settingItems.get(2), context);
        }else if (v.getId() == R.id.ll_4) {
            toggleItem(icon4, settingItems.get(3), context);
        }else if (v.getId() == R.id.ll_5) {
            // The flag blocks repeat launches. ClickResetTask is posted on icon1 for 800 ms later
            // and is given this instance.
            if (detailLaunching) return;
            detailLaunching = true;
            launcher.setLaunchingDetail(true);
            context.startActivity(new Intent(context,SettingDetailActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.fos_fade_in_fast,
                    R.anim.fos_fade_out_fast);
            icon1.postDelayed(new ClickResetTask(this),800);
        }
    }

    /**
     * Errors are swallowed, so calling this when the receiver is not registered, or calling it
     * twice, has no effect.
     */
    public void unregisterSettingReceiver() {
        try {
            context.unregisterReceiver(settingReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Moves the item to its next position, saves it, redraws the button from the base drawable
     * plus the new position, and then applies the change to the system. Saving and redrawing
     * happen first, so if the system call throws, the catch-all leaves the new position stored and
     * shown. For items the receiver watches, a later broadcast can set them back.
     */
    public static void toggleItem(View button,ActivityData2 data, Context context) {
        try {
            if (data != null) {
                int position = data.getPosition();
                String itemName = data.getName();

                if (itemName.equals("wifi") || itemName.equals("orientation")
                        || itemName.equals("bluetooth") || itemName.equals("flashlight") || itemName.equals("gprs")) {

                    if (position == 0) {
                        position = 1;
                    }else {
                        position = 0;
                    }
                }else if (itemName.equals("voice")) {
                    // The ringer position cycles 0→1→2→0, which is silent → normal → vibrate →
                    // silent. For example, from vibrate (2) the next tap gives 0, and the code
                    // below sets silent mode.
                    if (position >= 0 && position < 2) {
                        position++;
                    }else {
                        position = 0;
                    }
                }else if (itemName.equals("light")) {
                    // Brightness cycles through four levels, 0 to 3; from 3 it wraps to 0, which
                    // is brightness 70.
                    if (position >= 0 && position < 3) {
                        position++;
                    }else {
                        position = 0;
                    }
                } else if (itemName.equals("timeout")) {
                    // The timeout cycles through eight positions, 0 to 7; from 7 (never) it wraps
                    // to 0, which is 5000 ms.
                    if (position >= 0 && position < 7) {
                        position++;
                    }else {
                        position = 0;
                    }
                }else if (itemName.equals("lock")) {
                }else if((itemName.equals("plane") || itemName.equals("gps")) && Build.VERSION.SDK_INT < 17){
                    if (position == 0) {
                        position = 1;
                    }else {
                        position = 0;
                    }
                }

                Setting.putString(context, itemName, String.valueOf(position));
                data.setPosition(position);
                button.setBackgroundResource(data.getState() + data.getPosition());

                if (itemName.equals("wifi")) {
                    if (position == 1) {
                        enableWifi();
                    }else {
                        disableWifi();
                    }
                }else if (itemName.equals("gprs")) {
                    if (position == 1) {
                        setMobileDataEnabled(true);
                    }else {
                        setMobileDataEnabled(false);
                    }
                }else if (itemName.equals("voice")) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (position == 1) {
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }else if (position == 0) {
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }else if (position == 2) {
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    }
                }else if (itemName.equals("light")) {
                    if (position == 0) {
                        // Brightness values are in the 0–255 system range; setScreenBrightness
                        // also applies them to the current window.
                        setScreenBrightness(70,context);
                    }else if (position == 1) {
                        setScreenBrightness(120,context);
                    }else if (position == 2) {
                        setScreenBrightness(170,context);
                    }else if (position == 3) {
                        setScreenBrightness(255,context);
                    }
                }else if (itemName.equals("plane")) {
                    if (position == 1) {
                        setAirplaneMode(context, true);
                    }else {
                        setAirplaneMode(context, false);
                    }
                }else if (itemName.equals("flashlight")) {
                    if (position == 1) {
                        turnOnFlashlight();
                    }else {
                        turnOffFlashlight();
                    }
                }else if (itemName.equals("account")) {
                    // Account does not change its position; it only opens the system sync
                    // settings.
                    Intent intent = new Intent();
                    intent.setAction("android.settings.SYNC_SETTINGS");
                    context.startActivity(intent);
                }else if (itemName.equals("lock")) {
                    LauncherUtils.lockScreen(context);
                }else if (itemName.equals("orientation")) {
                    setAutoRotation(position,context);
                }else if (itemName.equals("gps")) {
                    openLocationSettings(context);
                }else if (itemName.equals("bluetooth")) {
                    // Without a Bluetooth adapter, the position is still flipped and saved, but
                    // nothing is applied.
                    if (hasBluetooth()) {
                        if (position == 1) {
                            enableBluetooth();
                        }else {
                            disableBluetooth();
                        }
                    }
                }else if (itemName.equals("timeout")) {
                    // Positions 0–7 map to the same second-based buckets that loadItems reads
                    // back; 7 writes -1.
                    int timeout = 5000;
                    if (position == 0) {
                        timeout = 5000;
                    }else if (position == 1) {
                        timeout = 15000;
                    }else if (position == 2) {
                        timeout = 30000;
                    }else if (position == 3) {
                        timeout = 60000;
                    }else if (position == 4) {
                        timeout = 120000;
                    }else if (position == 5) {
                        timeout = 300000;
                    }else if (position == 6) {
                        timeout = 600000;
                    }else if (position == 7) {
                        timeout = -1;
                    }
                    setScreenTimeout(timeout,context);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writing a system setting can throw, for example without permission to write settings; the
     * failure is printed and the timeout is left as it was.
     */
    private static void setScreenTimeout(int timeout,Context context) {
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns milliseconds, or 0 when the setting cannot be read.
     */
    public int getScreenTimeout() {
        int timeout = 0;
        try {
            timeout = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
        }
        return timeout;
    }
    /**
     * The default adapter is null on devices without Bluetooth.
     */
    public static boolean hasBluetooth() {
        boolean result = false;
        try {
            result = BluetoothAdapter.getDefaultAdapter() != null;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the adapter's own result, or false when there is no adapter or the call throws.
     */
    public static boolean disableBluetooth() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                return adapter.disable();
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean enableBluetooth() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                return adapter.enable();
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean isBluetoothEnabled(){
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                return adapter.isEnabled();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Below API 14, it sends a broadcast through a PendingIntent to the settings app's widget
     * provider. On later versions, it opens the location source settings screen for the user.
     */
    public static void openLocationSettings(Context context) {
        try {
            if (Build.VERSION.SDK_INT < 14) {
                Intent intent = new Intent();
                intent.setClassName("com.android.settings",
                        "com.android.settings.widget.SettingsAppWidgetProvider");
                intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
                intent.setData(Uri.parse("custom:3"));
                try {
                    PendingIntent.getBroadcast(context, 0, intent, 0).send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Intent viewIntent = new Intent(
                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(viewIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Calls the setter only when the current state differs from the one asked for. The return
     * value is the state read before the change: turning data on from off returns false.
     */
    private static boolean setMobileDataEnabled(boolean enabled) {
        boolean state;
        try {
            state = invokeBooleanMethod("getMobileDataEnabled");
            if (state == !enabled) {
                invokeBooleanSetter("setMobileDataEnabled", enabled);
            }
        } catch (Exception e) {
            state = false;
        }
        return state;
    }

    /**
     * Looks up a public no-argument method by name on the ConnectivityManager's runtime class and
     * calls it. Any failure prints a stack trace and gives false. The static connectivityManager
     * must have been set by the constructor first.
     */
    private static boolean invokeBooleanMethod(String methodName) {
        Class<?> connectivityManagerClass = connectivityManager.getClass();
        Boolean result = false;
        try {
            Method method = connectivityManagerClass.getMethod(methodName);
            result = (Boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same reflective lookup, for a method that takes one boolean; failures are printed and
     * ignored.
     */
    private static void invokeBooleanSetter(String methodName,boolean enabled) {
        Class<?> connectivityManagerClass = connectivityManager.getClass();
        try {
            Method method = connectivityManagerClass.getMethod(methodName,boolean.class);
            method.invoke(connectivityManager, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 17, it writes the global airplane flag and broadcasts the change with a "state"
     * extra. From 17 on, it opens the airplane mode settings screen, and the position stored by
     * toggleItem does not change.
     */
    public static void setAirplaneMode(Context context, boolean enable) {
        if (Build.VERSION.SDK_INT < 17) {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON, enable ? 1 : 0);

            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", enable);
            context.sendBroadcast(intent);
        }else {
            Intent viewIntent = new Intent(
                    android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            context.startActivity(viewIntent);
        }
    }

    /**
     * Reads the same setting that setAirplaneMode writes; a missing value counts as off.
     */
    private boolean isAirplaneModeOn() {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * Stores the system brightness and then reads it back, so the window uses the value that was
     * actually saved. For example, 170 becomes 170/255 ≈ 0.667. A read-back of -1 or 0 falls
     * outside (0, 1], so the window keeps its previous brightness. The context must be an Activity
     * because of the cast.
     */
    public static void setScreenBrightness(int value,Context context) {
        Settings.System.putInt(context.getContentResolver(), "screen_brightness", value);
        int upset = Settings.System.getInt(context.getContentResolver(), "screen_brightness", -1);
        Activity act = (Activity) context;
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        float f = (float) upset / 255;
        if (f > 0 && f <= 1) {
            lp.screenBrightness = f;
        }
        act.getWindow().setAttributes(lp);
    }

    /**
     * Inserts a name/value row into the system settings provider; value 1 turns auto-rotation on
     * and 0 turns it off.
     */
    private static void setAutoRotation(int value,Context context) {
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse("content://settings/system");
        values.put("name", "accelerometer_rotation");
        values.put("value", Integer.toString(value));
        contentResolver.insert(uri, values);
    }

    /**
     * If several rows match, the last one wins. No row leaves status 0, which counts as disabled.
     */
    private static boolean isAutoRotationDisabled(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(Uri.parse("content://settings/system"),
                new String[] { "value" }, "name=?",
                new String[] { "accelerometer_rotation" }, null);
        int status = 0;
        while (cursor.moveToNext()) {
            status = Integer
                    .valueOf(cursor.getString(cursor.getColumnIndex("value")));
        }
        return status != 1;
    }

    /**
     * A single camera is shared by both torch methods: turnOnFlashlight opens it, and
     * turnOffFlashlight releases it and sets it back to null so the next turn-on opens it again.
     */
    static Camera camera = null;

    public static void turnOnFlashlight() {
        try {
            // Reusing an open camera avoids a second open call while the torch is already on.
            if (camera == null) {
                camera = Camera.open();
            }
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                camera.startPreview();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no camera is open, for example when the torch was never turned on in this
     * process.
     */
    public static void turnOffFlashlight() {
        try {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set by the constructor and used by the static helpers. Until then, the Wi-Fi helpers do
     * nothing and reflection on connectivityManager fails.
     */
    private static ConnectivityManager connectivityManager;
    private static WifiManager wifiManager;

    public static void enableWifi(){
        try {
            // The current state is checked first, so asking for a state that is already set makes
            // no call.
            if (wifiManager != null && !wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
        } catch (Exception e) {
        }
    }

    public static boolean isWifiEnabled(){
        try {
            if (wifiManager != null){
                return wifiManager.isWifiEnabled();
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static void disableWifi(){
        try {
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns each registered system broadcast into an item name and a status value (0/1, or 0/1/2
     * for voice). It compares that with the saved value and only acts when they differ. In that
     * case it saves the value, rebuilds the tiles from storage and broadcasts
     * SETTING_UPDATE_ITEM_RECEIVED. Repeated broadcasts with an unchanged state are therefore
     * dropped.
     */
    public class UpdateSettingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                String tag = null;
                int status = 0;
                // A refresh request only redraws from stored values and sets no tag, so nothing is
                // saved or rebroadcast.
                if (action.equals(SETTING_RECEIVED)) {
                    refreshWidget();
                }else if(action.equals(SERVICE_STATE_ACTION)){
                    tag = "plane";
                    if(isAirplaneModeOn()){
                        status = 1;
                    }
                }else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    tag = "wifi";
                    // 0:停用中 1:已停用 2:启用中 3:已启用 4:未知
                    switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                        // Only the fully enabled state counts as on; transitional states and the
                        // default extra give 0.
                        case WifiManager.WIFI_STATE_ENABLED:
                            status = 1;
                            break;

                        case WifiManager.WIFI_STATE_DISABLING:
                        case WifiManager.WIFI_STATE_DISABLED:
                        case WifiManager.WIFI_STATE_ENABLING:
                        default:
                            break;
                    }
                }else if (CONNECTIVITY_CHANGE_IMMEDIATE_ACTION.equals(action)) {
                    tag = "gprs";
                    // This broadcast carries no data state, so it is read again through
                    // reflection.
                    if (invokeBooleanMethod("getMobileDataEnabled")) {
                        status = 1;
                    }
                }else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                    tag = "gps";
                    if (Settings.Secure.isLocationProviderEnabled(
                            SettingFunction.this.context.getContentResolver(),
                            LocationManager.GPS_PROVIDER)) {
                        status = 1;
                    }
                }else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    tag = "bluetooth";
                    if (isBluetoothEnabled()) {
                        status = 1;
                    }
                }else if (VOLUME_CHANGED_ACTION.equals(action)) {
                    AudioManager audioManager = (AudioManager) SettingFunction.this.context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        status = 1;//voice
                    }else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                        status = 0;// slient
                    }else if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
                        status = 2;// vibrate
                    }

                    tag = "voice";
                    // The listener is notified on every volume broadcast, before the comparison,
                    // even when the ringer mode has not changed.
                    if (voiceListener != null) {
                        voiceListener.onVoiceChanged();
                    }
                }else if ("android.accounts.AccountAuthenticator".equals(action)) {
                    tag = "account";
                    if (ContentResolver.getMasterSyncAutomatically()) {
                        status = 1;
                    }
                }else if ("com.velneno.unregistreceiver".equals(action)) {
                    unregisterSettingReceiver();
                }

                if (!TextUtils.isEmpty(tag)) {
                    String sourceStatus = Setting.getString(SettingFunction.this.context, tag, "0");

                    // For example, if "1" is saved and Wi-Fi reports disabled, status is 0: "0" is
                    // saved, the tiles are redrawn and the update broadcast is sent. A second
                    // disabled report then matches and does nothing.
                    if (Integer.valueOf(sourceStatus).intValue() != status) {
                        Setting.putString(SettingFunction.this.context, tag, status + "");

                        refreshWidget();

                        Intent intentUpdate = new Intent(SETTING_UPDATE_ITEM_RECEIVED);
                        intentUpdate.putExtra("tag", tag);
                        intentUpdate.putExtra("status", status);

                        SettingFunction.this.context.sendBroadcast(intentUpdate);
                    }
                }
            }
        }
    }

    /** The screen that shows the volumes (SettingDetailActivity) while it is open. */
    private static VoiceChangeListener voiceListener;

    /**
     * Passing null clears the listener; it is one static field, so it holds only the most recent
     * listener.
     */
    static void setVoiceListener(VoiceChangeListener listener) {
        voiceListener = listener;
    }

    /**
     * Called from the receiver whenever a volume change broadcast arrives.
     */
    public interface VoiceChangeListener {
        void onVoiceChanged();
    }

}
