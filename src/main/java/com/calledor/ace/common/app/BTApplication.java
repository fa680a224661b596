/*
 * Application that keeps retrying to find a Bluetooth device whose name contains "ACEDB0" but not
 * "ACEDB03" and to connect to it, first among bonded devices and then by discovery. A DelayHandler
 * message starts each attempt through initBlueTooth, which registers the receiver, creates the
 * BluetoothService and runs connectDevice. Connection loss, discovery ending while not connecting
 * or connected, and adapter states other than on all schedule another attempt after 2 seconds.
 * BTHandler turns the service's handler messages into "send" broadcasts with "flag" and "msg"
 * extras, and sendMessage writes text to the connected service.
 */
package com.calledor.ace.common.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.common.util.ToastUtil;
import com.calledor.ace.view.service.BluetoothService;

import java.util.List;
import java.util.Set;

public class BTApplication extends Application {
	
	private static final String TAG = "BTApplication";
	
	// bt
	private BluetoothAdapter mBluetoothAdapter = null;
	private ArrayAdapter<String> mNewDevicesArrayAdapter = null;
	/**
	 * Stays null until initBlueTooth runs past the adapter check, so it also marks that the
	 * receiver has been registered and keeps registration to once.
	 */
	private IntentFilter filter = null;

	/**
	 * Handles discovery results, adapter on/off changes and discovery end; it is only registered
	 * from initBlueTooth.
	 */
	private BroadcastReceiver receiver = new BTBroadcastReceiver();

	// Message types sent from the BluetoothService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	/**
	 * BTHandler switches on these values of msg.what.
	 */
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	// Message data keys
	public static final String DEVICE_NAME = "device_name";
	/**
	 * Bundle keys read from msg.getData() for MESSAGE_DEVICE_NAME and MESSAGE_TOAST.
	 */
	public static final String TOAST = "toast";
	
	// Handler
	private Handler handler = new BTHandler();
	/**
	 * Any message on it, whatever its what, leads to a guarded initBlueTooth call.
	 */
	private DelayHandler delayHandler = new DelayHandler();
	
	// Service
	private BluetoothService mBtService = null;
	
	private MeasureModeManager mesasureModemanager;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mesasureModemanager = new MeasureModeManager(this);
		// The first Bluetooth attempt runs 3 seconds after startup and goes through DelayHandler's
		// connecting/connected check.
		delayHandler.sendEmptyMessageDelayed(0, 3000);
	}
	
	@Override
	public void onTerminate() {
		Log.d(TAG, "onTerminate()");
		
		super.onTerminate();
		
		if(mBtService != null) {
			mBtService.stop();
		}
			
		if(mBluetoothAdapter != null)
			mBluetoothAdapter.disable();
		
		// The receiver is registered only once initBlueTooth has set the filter.
		if(filter != null)
			unregisterReceiver(receiver);
	}

	
	/**
	 * May be called repeatedly, by retries and by the receiver path; the filter check keeps
	 * registration single and setupBluetoothService reuses one service.
	 */
	public void initBlueTooth() {
		LogUtil.d(TAG, "initBlueTooth()");
		
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Returning here leaves filter null, so no receiver is registered and onTerminate skips
		// unregistering.
		if(mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
			return;
		}

		if(filter == null) {
			filter = new IntentFilter();
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			
			registerReceiver(receiver, filter);
		}
		

		// When the adapter is off, the connection is not started here; the later
		// ACTION_STATE_CHANGED broadcast with STATE_ON calls setupBluetoothService.
		if(mBluetoothAdapter.isEnabled() == true) {
			setupBluetoothService();
		} else {
			
			ActivityManager activityManager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
			// Reads only the top task; the enable request is shown only when this app is in front,
			// so with no task at all none is shown.
			List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
			String nowAPP = runningTasks.isEmpty() ? "" : runningTasks.get(0).topActivity.getClassName().toString();
			// Bluetooth 비활성화 상태이고, 앱이 화면에 떠 있을 경우 BT 활성화 요청
			if(nowAPP.contains(getPackageName())) {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				
				// 컨텍스트 정보가 아닌 엑티비티 시작의 플래그를 설정함
				enableIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(enableIntent);
			}
		}
	}
	
	/**
	 * The service is created once with BTHandler and reused; each call starts a new
	 * connect-or-discover pass.
	 */
	private void setupBluetoothService() {
		LogUtil.d(TAG,"setupBluetoothService()");
		
		if(mBtService == null)
			mBtService = new BluetoothService(this, handler);
		
		connectDevice();
	}

	@SuppressLint("NewApi")
	private void connectDevice() {
		LogUtil.d(TAG,"connectDevice()");
		
		// Connects to the first bonded device whose name matches and stops; the uuid string is
		// built only for the log line.
		Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
		if(pairedDevices.size() > 0) {
			for(BluetoothDevice device : pairedDevices){
				ParcelUuid[] uuids = device.getUuids();
				String uuid = "";
				
				if(uuids != null){
					for(ParcelUuid puuid : uuids){
						uuid += puuid.toString() + " ";
					}
				}
				
				if(device.getName() != null ){
					// For example "ACEDB01" and "ACEDB02" match, while "ACEDB03" and "ACEDB1" do
					// not.
					if(device.getName().contains("ACEDB0") && !device.getName().contains("ACEDB03")) {
						LogUtil.d(TAG, "bb이미 페어링된 장비  : " + device.getName() + ", " + device.getAddress() + ", " + uuid );

						// 디스커버리 중단  
						mBluetoothAdapter.cancelDiscovery();
						
						// 연결
						mBtService.connect(device, true);
						return;
					}
				} 
			}
			// No bonded device matched, so discovery takes over and the receiver's ACTION_FOUND
			// branch picks the device.
			doDiscovery();
		} else {
			LogUtil.d(TAG, "이미 페어링된 장비 없음");
			doDiscovery();
		}
	}


	private void doDiscovery() {
		LogUtil.d(TAG,"doDiscovery()");
		
		// A running discovery is cancelled first so the scan restarts from the beginning.
		if(mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
		
		mBluetoothAdapter.startDiscovery();
	}

	private void reDiscovery()
	{
		// Every call queues its own delayed message, so several triggers close together give
		// several attempts, each rechecking the service state.
		delayHandler.sendEmptyMessageDelayed(0, 2000);
	}	
	

	/**
	 * Sends nothing and shows a toast when no service exists or it is not connected; an empty
	 * message is silently dropped.
	 */
	public void sendMessage(String message){
		// 서비스가 없을 경우 BT 미지원
		if(mBtService == null) {
			ToastUtil.show(this, "please accept Bluetooth");
			return;
		}

		// 연결되지 않았을 경우 메시지 전송하지 않음 (3 = connected)
		if(mBtService.getState() != BluetoothService.STATE_CONNECTED) {
			ToastUtil.show(this, "bluetooth status disconnect");
			return;
		}

		if(message.length() > 0) {
			// Encoded with the platform default charset.
			byte[] send = message.getBytes();
			mBtService.write(send);
		}		
	}
	
	public MeasureModeManager getMeasureModeManager(){
		return mesasureModemanager;
	}

	private class BTHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// Every relayed message goes out with this action; FLAG_RECEIVER_REGISTERED_ONLY
			// limits delivery to receivers registered at run time.
			Intent sendIntent = new Intent("send");
			switch(msg.what) {
				case MESSAGE_STATE_CHANGE:
					LogUtil.d(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
					// Only the connected state gives user feedback; other states are only logged.
					switch (msg.arg1) {
						// connected
						case BluetoothService.STATE_CONNECTED:
							ToastUtil.show(BTApplication.this, "bluetooth status connected");
							break;
					}
					break;
	
				case MESSAGE_WRITE:
					byte[] writeBuf = (byte[]) msg.obj;
					// The whole buffer is decoded, unlike the read case below.
					String writeMessage = new String(writeBuf);
					sendIntent.putExtra("flag", "write");
					sendIntent.putExtra("msg", writeMessage);
					sendIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					sendBroadcast(sendIntent);
					break;
					
				case MESSAGE_READ:
					byte[] readBuf = (byte[]) msg.obj;
					// Only the first msg.arg1 bytes are decoded; with arg1 = 5 the string comes
					// from bytes 0 to 4, whatever the buffer length.
					String readMessage = new String(readBuf, 0, msg.arg1);
					sendIntent.putExtra("flag", "read");
					sendIntent.putExtra("msg", readMessage);
					sendIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					sendBroadcast(sendIntent);
					break;
					
				case MESSAGE_DEVICE_NAME:
					LogUtil.d(TAG, "MESSAGE_DEVICE_NAME DeviceName : " + msg.getData().getString(DEVICE_NAME));
					sendIntent.putExtra("flag", "connect");
					sendIntent.putExtra("msg", msg.getData().getString(DEVICE_NAME));
					sendIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					sendBroadcast(sendIntent);
					break;
					
				case MESSAGE_TOAST:
					LogUtil.d(TAG, "MESSAGE_TOAST TOAST : " + msg.getData().getString(TOAST));
					// A toast message is treated as a lost connection: a retry is scheduled and
					// listeners get flag "disconnect" with the toast text.
					reDiscovery();
					sendIntent.putExtra("flag", "disconnect");
					sendIntent.putExtra("msg", msg.getData().getString(TOAST));
					sendIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
					sendBroadcast(sendIntent);
					break;
			}
		}
	}
	
	private class DelayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// With no service yet it goes straight to initBlueTooth; with one, the retry is
			// dropped while connecting or connected.
			if(mBtService != null) {
				if(mBtService == null) 
					return;
				// connecting
				if(mBtService.getState() == BluetoothService.STATE_CONNECTING)
					return;
				
				// connected
				if(mBtService.getState() == BluetoothService.STATE_CONNECTED)
					return;
			}

			initBlueTooth();
		}
	}
	
	private class BTBroadcastReceiver extends BroadcastReceiver {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "onReceive() 블루투스 장비 검색 응답");
			LogUtil.intent(intent);
			
			String action = intent.getAction();

			// STATE_ON starts the service and connection; any other state, such as turning off,
			// schedules a retry that may ask the user to enable Bluetooth.
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				LogUtil.d(TAG, "★★★★★★★★★★★mReceiver ACTION_STATE_CHANGED ★★★★★★★★★★★");
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

				if(state == BluetoothAdapter.STATE_ON) {
					setupBluetoothService();
				} else {
					reDiscovery();
				}
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				LogUtil.d(TAG, "☆☆☆☆☆☆☆☆☆☆☆ mReceiver ACTION_FOUND ☆☆☆☆☆☆☆☆☆☆☆☆☆");
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				// Bonded devices are left to connectDevice; only unbonded finds are matched here.
				if(device.getBondState() != BluetoothDevice.BOND_BONDED) {
					ParcelUuid[] uuids = device.getUuids();
					String uuid = "";
					
					if(uuids != null){
						for(ParcelUuid puuid : uuids){
							uuid += puuid.toString() + " ";
						}
					}
					
					if(device.getName() != null) {
						if(device.getName().contains("ACEDB0") && !device.getName().contains("ACEDB03")) {
							LogUtil.d(TAG, "aaa찾은 장비  : " + device.getName() + ", " + device.getAddress() + ", " + uuid );

							// 디스커버리 종료
							mBluetoothAdapter.cancelDiscovery();									
							
							// 연결
							mBtService.connect(device, true);
						}							
					} 
				}
			} else if(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
				// connection state changes are not handled
			} else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				
    			// Read only for the log line.
    			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
    			LogUtil.d(TAG, "♥♥♥♥♥♥♥♥♥♥♥♥ mReceiver ACTION_DISCOVERY_FINISHED ♥♥♥♥♥♥♥♥♥♥♥♥ state : " + state);

    			// Discovery ended without a connection in progress, so another attempt follows in
    			// 2 seconds, repeating until connecting or connected.
    			if(mBtService != null) {
					// neither connecting (2) nor connected (3)
					if(mBtService.getState() != BluetoothService.STATE_CONNECTING 
							&& mBtService.getState() != BluetoothService.STATE_CONNECTED) {
						reDiscovery();
					}
    			}
			}
		}
	}
}
