/*
 * Keeps one Bluetooth RFCOMM link to a device and reports its life to a Handler. connect() cancels
 * any old threads and starts a ConnectThread. Once the socket opens, connected() replaces it with
 * a ConnectedThread, which splits incoming bytes into lines and posts each as MESSAGE_READ. mState
 * and both thread fields are guarded by this object's monitor, and each state change posts
 * MESSAGE_STATE_CHANGE. A failed connect, a lost read or a failed write goes through failed(),
 * which ignores threads that have already been replaced.
 */
package com.calledor.ace.view.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calledor.ace.common.app.BTApplication;
import com.calledor.ace.common.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * RFCOMM client to the probe's serial-port profile. A connect thread opens the socket, a connected
 * thread hands each reply line to the handler; state and failures go to the handler as
 * BTApplication's messages.
 */
public class BluetoothService {

	private static final String TAG = "BluetoothService";

	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	private final Handler mHandler;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;
	private int mState = STATE_NONE;

	public BluetoothService(Context context, Handler handler) {
		mHandler = handler;
	}

	/**
	 * Held under the monitor, so state messages go out in the same order as the changes; arg1
	 * carries the new state and arg2 is -1.
	 */
	private synchronized void setState(int state) {
		LogUtil.d(TAG, "setState() " + mState + " -> " + state);
		mState = state;
		mHandler.obtainMessage(BTApplication.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	public synchronized int getState() {
		return mState;
	}

	/**
	 * Old threads are cancelled first, so at most one link is worked on. The state is set after
	 * start(), but the new thread can reach connected() or failed() only after this synchronized
	 * method returns.
	 */
	public synchronized void connect(BluetoothDevice device, boolean secure) {
		LogUtil.d(TAG, "connect to: " + device);
		cancelThreads();
		mConnectThread = new ConnectThread(device, secure);
		mConnectThread.start();
		setState(STATE_CONNECTING);
	}

	/**
	 * ConnectThread calls this while holding the monitor. The device name is posted before
	 * STATE_CONNECTED, so the handler gets the name first.
	 */
	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		mConnectThread = null;
		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();

		Message msg = mHandler.obtainMessage(BTApplication.MESSAGE_DEVICE_NAME);
		Bundle bundle = new Bundle();
		bundle.putString(BTApplication.DEVICE_NAME, device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		setState(STATE_CONNECTED);
	}

	/**
	 * Closing the sockets makes the threads' blocking calls fail. Their failed() calls then find
	 * the fields cleared and return, so stop() posts no toast.
	 */
	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	/**
	 * Callers hold the monitor. The fields are cleared so that later failed() calls from these
	 * threads are ignored.
	 */
	private void cancelThreads() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	/**
	 * Writes unsynchronized through the connected thread; nothing is sent unless connected.
	 */
	public void write(byte[] out) {
		// The thread is taken under the lock but written to outside it, so a slow write does not
		// block connect(), stop() or failed(). If stop() runs in between, the write fails on the
		// closed socket and failed() ignores the old thread.
		ConnectedThread r;
		synchronized (this) {
			if (mState != STATE_CONNECTED)
				return;
			r = mConnectedThread;
		}
		r.write(out);
	}

	/**
	 * A failed connect or a lost link: back to no state, and the toast message that makes the
	 * application try again.
	 */
	private synchronized void failed(Thread from, String text) {
		// Only the current thread may reset the state; a thread that was cancelled or replaced
		// returns here without a toast.
		if (from != mConnectThread && from != mConnectedThread)
			return;
		mConnectThread = null;
		mConnectedThread = null;
		setState(STATE_NONE);
		Message msg = mHandler.obtainMessage(BTApplication.MESSAGE_TOAST);
		Bundle bundle = new Bundle();
		bundle.putString(BTApplication.TOAST, text);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mDevice;
		private final boolean mSecure;
		private BluetoothSocket mSocket;

		ConnectThread(BluetoothDevice device, boolean secure) {
			mDevice = device;
			mSecure = secure;
		}

		@Override
		public void run() {
			try {
				// The caller's flag picks a secure or an insecure socket; connect() blocks until
				// the link opens or throws.
				mSocket = mSecure ? mDevice.createRfcommSocketToServiceRecord(SERIAL_PORT)
						: mDevice.createInsecureRfcommSocketToServiceRecord(SERIAL_PORT);
				mSocket.connect();
			} catch (IOException | SecurityException e) {
				LogUtil.e(TAG, "connect failed: " + e.getMessage());
				// Closes the socket if it was created before the failure; failed() then posts
				// STATE_NONE and the toast.
				cancel();
				failed(this, "Unable to connect device");
				return;
			}
			// If connect() or stop() replaced this thread while it was connecting, the new socket
			// is closed instead of being handed on.
			synchronized (BluetoothService.this) {
				if (mConnectThread != this) {
					cancel();
					return;
				}
				connected(mSocket, mDevice);
			}
		}

		/**
		 * mSocket stays null when creating the socket threw.
		 */
		void cancel() {
			try {
				if (mSocket != null)
					mSocket.close();
			} catch (IOException e) {
				LogUtil.e(TAG, "close failed: " + e.getMessage());
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mSocket;

		ConnectedThread(BluetoothSocket socket) {
			mSocket = socket;
		}

		@Override
		public void run() {
			// Bytes collect until '\n'. Each line is posted without the newline, and its length
			// arg1 leaves out a trailing '\r'.
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			try {
				InputStream in = mSocket.getInputStream();
				int b;
				while ((b = in.read()) != -1) {
					if (b == '\n') {
						byte[] buffer = line.toByteArray();
						int length = buffer.length;
						// Example: the bytes "OK\r\n" give a 3-byte array with arg1 = 2, so the
						// handler must read only arg1 bytes.
						if (length > 0 && buffer[length - 1] == '\r')
							length--;
						mHandler.obtainMessage(BTApplication.MESSAGE_READ, length, -1, buffer).sendToTarget();
						// toByteArray gives a new array each time, so reset() can reuse the stream
						// without changing a line already posted.
						line.reset();
					} else {
						line.write(b);
					}
				}
				// read() returning -1 means the remote side closed the stream.
				failed(this, "Device connection was lost");
			} catch (IOException e) {
				LogUtil.e(TAG, "read failed: " + e.getMessage());
				failed(this, "Device connection was lost");
			}
		}

		void write(byte[] buffer) {
			try {
				// MESSAGE_WRITE is posted before sending, so it appears even when the write then
				// fails.
				mHandler.obtainMessage(BTApplication.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
				OutputStream out = mSocket.getOutputStream();
				out.write(buffer);
				out.flush();
			} catch (IOException e) {
				LogUtil.e(TAG, "write failed: " + e.getMessage());
				failed(this, "Device connection was lost");
			}
		}

		void cancel() {
			try {
				mSocket.close();
			} catch (IOException e) {
				LogUtil.e(TAG, "close failed: " + e.getMessage());
			}
		}
	}
}
