/*
 * Watches the device's connection and signal quality and warns the user with toasts. The
 * constructor checks the active network once. On Wi-Fi it warns if the signal is weak. On mobile
 * it registers the inner phone listener for signal strength. With no network, or with background
 * data off, it shows a dialog that leads to the wireless settings. Each broadcast then reads the
 * active network again, announces a change of type, turns the phone listener on or off, and checks
 * Wi-Fi strength on RSSI broadcasts, while isWifi keeps the inner listener silent during Wi-Fi.
 */
package com.obdaro.petroleum.util;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.obdaro.petroleum.R;
import com.obdaro.petroleum.mvp.views.activity.MainActivity;

/**
 * 监听网络变化
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    /**
     * Replaced each time the active network is read, in the constructor and in every onReceive.
     */
    private NetworkInfo info;
    /**
     * The constructor's context, used for the dialog, for the inner listener's toasts and for
     * creating the telephony manager in onReceive.
     */
    private Context context;
    // 电话系统
    private TelephonyManager telManager;
    // 连接管理
    private ConnectivityManager cm;
    // 监听器
    private MyPhoneStateListener myListener;
    /**
     * Static, so it is shared by every instance. -1 matches no connection type, so the first
     * connected broadcast always announces its type. It is reset on disconnect and by
     * unregisterListener, so reconnecting to the same type announces it and listens again.
     */
    private static int lastType = -1;
    /**
     * Read by MyPhoneStateListener, which skips all mobile signal checks while this is true.
     */
    private boolean isWifi = false;

    public NetWorkStateReceiver(Context mContext) {
        context = mContext;
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        info = cm.getActiveNetworkInfo();
        // The background data setting must be on as well, so with it off even an active network
        // takes the no-network path.
        if (null != info && cm.getBackgroundDataSetting()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifi = true;
                // getStrength scales the signal to 0–99, so any level from 0 to 9 counts as weak
                // and shows the toast.
                if (getStrength(context) < 10) {
                    UtilsToast.startToast(context.getApplicationContext(), "您的网络有点不给力呀!", 0, 0);
                }
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                isWifi = false;
                myListener = new MyPhoneStateListener();
                telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // From here on, signal changes reach onSignalStrengthsChanged until listen is
                // called with LISTEN_NONE in onReceive or in unregisterListener.
                telManager.listen(myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            }
        } else {
            isWifi = false;
            UtilsToast.startToast(context.getApplicationContext(), "您的网络未连接!", 0, 0);
            // Offers to open the settings or, on cancel, to finish the activity held in
            // MainActivity.ifuture.
            setNetwork();
        }
    }

    private void setNetwork() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("网络提示信息");
        builder.setMessage("网络不可用，如果继续，请先设置网络！");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = null;
                // Above API 10 it uses the public Wi-Fi settings action; on API 10 and below it
                // names the settings component directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent(
                            android.provider.Settings.ACTION_WIFI_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName(
                            "com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling ends the activity that MainActivity.ifuture refers to, since the app
                // cannot go on without a network.
                MainActivity.ifuture.finish();
            }
        });
        builder.create();
        builder.show();
    }

    @SuppressWarnings("deprecation")
    private int getStrength(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int strength;
        // getBSSID returns null when no access point is associated, so strength is then 0 and
        // always counts as weak.
        if (wifiInfo.getBSSID() != null) {
            // 获取接收信号强度指示
            int rssi = wifiInfo.getRssi();
            // 获取信号强度
            strength = WifiManager.calculateSignalLevel(rssi, 100);
        } else {
            strength = 0;
        }
        return strength;
    }

    @Override
    public void onReceive(Context mContext, Intent intent) {
        // Overwrites cm and info from the broadcast's context, so the state is current for this
        // broadcast only.
        cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        info = cm.getActiveNetworkInfo();
        if (null != info && cm.getBackgroundDataSetting()) {
            int type = info.getType();
            // Only a change of type runs the announcement and the listener switch. For example,
            // two Wi-Fi broadcasts in a row toast "当前为Wifi状态!" once and then go straight to the
            // RSSI check.
            if (type != lastType) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifi = true;
                    //WiFi连接状态
                    if (telManager != null && myListener != null) {
                        // Turns off mobile signal callbacks while on Wi-Fi but keeps both objects,
                        // so a later switch to mobile reuses them.
                        telManager.listen(myListener, PhoneStateListener.LISTEN_NONE);
                    }
                    UtilsToast.startToast(mContext.getApplicationContext(), "当前为Wifi状态!", 0, 0);
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    isWifi = false;
                    //2G、3G、4G连接状态
                    if (myListener == null || telManager == null) {
                        myListener = new MyPhoneStateListener();
                        telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    }
                    telManager.listen(myListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    UtilsToast.startToast(mContext.getApplicationContext(), "当前为2G/3G/4G状态!", 0, 0);
                }
                // Any type is recorded, including types that neither branch handles. Such a type
                // gets no announcement, and it is not handled again until the type changes.
                lastType = type;
            }
            //wifi信号强度变化广播
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // Only RSSI change broadcasts run the strength check; other actions received while
                // on Wi-Fi skip it.
                if (intent.getAction().equals(
                        WifiManager.RSSI_CHANGED_ACTION)) {
                    if (getStrength(mContext) < 10) {
                        UtilsToast.startToast(mContext.getApplicationContext(), "您的网有点络不给力呀!", 0, 0);
                    }
                }
            }
        } else {
            isWifi = false;
            // Unregisters the listener when there is no network, so no signal toasts appear while
            // offline, and resets lastType so a reconnect registers it again.
            unregisterListener();
            // 无网络状态
            UtilsToast.startToast(mContext.getApplicationContext(), "您的网络未连接!", 0, 0);
        }
    }

    /**
     * Stops the signal listener. Called when the network goes, and by the owner where it
     * unregisters this receiver; the next connected broadcast registers the listener again.
     */
    public void unregisterListener() {
        if (telManager != null && myListener != null) {
            telManager.listen(myListener, PhoneStateListener.LISTEN_NONE);
        }
        lastType = -1;
    }

    /**
     * 内部类
     */
    private class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Drops callbacks that come after a switch to Wi-Fi, and any that come before the
            // telephony manager exists.
            if (isWifi || telManager == null) {
                return;
            }
            // UMTS, HSUPA, GPRS and EDGE all compare the GSM signal in asu (0–31, with 99 for
            // unknown), so a value of 99 never warns. Network types not listed here, such as LTE
            // or HSDPA, get no check at all.
            if (telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS
                    || telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA) {
                if (signalStrength.getGsmSignalStrength() < 10) {
                    UtilsToast.startToast(context.getApplicationContext(), "您的网有点络不给力呀!", 0, 0);
                }
            } else if (telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GPRS) {
                if (signalStrength.getGsmSignalStrength() < 10) {
                    UtilsToast.startToast(context.getApplicationContext(), "您的网有点络不给力呀!", 0, 0);
                }
            } else if (telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EDGE) {
                if (signalStrength.getGsmSignalStrength() < 10) {
                    UtilsToast.startToast(context.getApplicationContext(), "您的网有点络不给力呀!", 0, 0);
                }
            } else if (telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_CDMA) {
                // CDMA and EVDO report dBm; -93 dBm is 10 on the GSM scale (dBm = 2 * asu - 113).
                if (signalStrength.getCdmaDbm() < -93) {
                    UtilsToast.startToast(context.getApplicationContext(), "您的网有点络不给力呀!", 0, 0);
                }
            } else if (telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || telManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                // EVDO uses the same −93 dBm limit as the CDMA branch above.
                if (signalStrength.getEvdoDbm() < -93) {
                    UtilsToast.startToast(context.getApplicationContext(), "您的网有点络不给力呀!", 0, 0);
                }
            }

        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
            switch (serviceState.getState()) {
                case ServiceState.STATE_EMERGENCY_ONLY:
                    break;
                case ServiceState.STATE_IN_SERVICE:
                    break;
                case ServiceState.STATE_OUT_OF_SERVICE:
                    break;
                case ServiceState.STATE_POWER_OFF:
                    break;
            }
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            if (location instanceof GsmCellLocation) {
                GsmCellLocation loc = (GsmCellLocation) location;
                int cid = loc.getCid();
            } else if (location instanceof CdmaCellLocation) {
                CdmaCellLocation loc = (CdmaCellLocation) location;
                int cid = loc.getBaseStationId();
            }
        }
    }
}
