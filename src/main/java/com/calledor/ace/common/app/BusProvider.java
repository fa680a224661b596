package com.calledor.ace.common.app;

import com.squareup.otto.Bus;

/**
 * The app's one Otto bus, used on the main thread.
 */
public class BusProvider {
	/**
	 * new Bus() enforces the main thread, so posting or registering from another thread throws.
	 */
	private static final Bus BUS = new Bus();

	public static Bus getInstance() {
		return BUS;
	}
}
