package com.calledor.ace;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.probe.Probe;
import com.calledor.ace.view.ui.UIGate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The phone's part, shared by the start and the tests: Bluetooth with a bonded probe, the
 * launcher, and following the activities the app starts.
 */
public final class Host {

	/** Turns Bluetooth on, bonds a device of that name and puts a probe stand-in behind it. */
	public static Probe bondProbe(String name) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The app sees this as its single bonded device.
		BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName(name);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		Probe.current = new Probe();
		return Probe.current;
	}

	/** Launches UIGate as the launcher does and follows each activity started, to the last one. */
	public static Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() runs create, start and resume before the following begins.
		return follow(Robolectric.buildActivity(UIGate.class, intent).setup().get());
	}

	/** Creates each activity started since, in turn; returns the last one (or from). */
	public static Activity follow(Activity from) {
		Activity top = from;
		Intent next;
		// getNextStartedActivity removes each intent it returns, so each is built once; intents
		// started by the new activities join the queue.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			try {
				// A started class that is not an Activity makes asSubclass throw
				// ClassCastException.
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				top = Robolectric.buildActivity(cls, next).setup().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return top;
	}

	/** Lets the main looper run, as the clock goes on, until the condition holds (at most 10 s). */
	public static boolean waitFor(BooleanSupplier condition) {
		// 200 rounds of 50 ms looper time give the 10 s; the real sleep also lets background
		// threads run.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt gives up and reports false.
				return false;
			}
		}
		return false;
	}

	/**
	 * Each test is a new phone, but the app keeps some state in statics that outlive the test: the
	 * open database in LocalDao, the measuring type, and Constants.STRSAVEPATH, fixed under the
	 * first test's external storage. The next LocalDao.instance opens this phone's ACE.db, and
	 * external storage is that first folder again, without the app's files.
	 */
	public static void freshInstall() {
		try {
			java.lang.reflect.Field helper = com.calledor.ace.common.dao.LocalDao.class.getDeclaredField("dbHelper");
			helper.setAccessible(true);
			// dbHelper is static, hence the null receiver.
			helper.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		Constants.TYPE = Constants.TYPE1;
		java.io.File ace = new java.io.File(Constants.STRSAVEPATH);
		// Storage is pointed at the first folder's parent, so the fixed STRSAVEPATH lies inside it
		// again.
		ShadowEnvironment.setExternalStorageDirectory(ace.getParentFile().toPath());
		delete(ace);
	}

	private static void delete(java.io.File file) {
		// Depth first, since a folder deletes only when empty; listFiles is null for plain or
		// missing files.
		java.io.File[] inside = file.listFiles();
		if (inside != null)
			for (java.io.File f : inside)
				delete(f);
		file.delete();
	}

	/** Lets the clock go on by the given time, running what falls due. */
	public static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}
}
