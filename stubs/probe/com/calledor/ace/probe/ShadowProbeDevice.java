package com.calledor.ace.probe;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * Host wiring for the probe stand-in: each RFCOMM socket the app opens is handed to Probe.current;
 * with no probe in range the socket's connect fails.
 */
@Implements(BluetoothDevice.class)
public class ShadowProbeDevice extends ShadowBluetoothDevice {

	@Implementation
	@Override
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		// A new socket each time: Robolectric's own method hands out one shared socket.
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		ShadowBluetoothSocket shadow = Shadow.extract(socket);
		Probe probe = Probe.current;
		if (probe == null) {
			// Robolectric throws the connect exception only from a closed socket.
			shadow.setConnectException(new IOException("no probe in range"));
			socket.close();
		} else
			probe.plug(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
		return socket;
	}
}
