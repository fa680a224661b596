package com.calledor.ace.probe;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ACE probe, a Bluetooth device that is not rebuilt here. It sits at the far end
 * of the app's RFCOMM socket, reads the app's commands line by line and answers each from its own
 * state, one line per command: "angle?" its tilt A and B in degrees and its temperature, "bat?" its
 * battery as "n [%]", "temp?" its temperature, "state?" and "err?" its state and error code. Whoever
 * runs it sets that state.
 */
public class Probe {

	/** The probe that the next socket the app opens reaches; null: none in range. */
	public static volatile Probe current;

	private volatile double a, b, temperature = 20.0;
	private volatile int battery = 100, state, error;
	private volatile OutputStream link;
	private volatile Thread reader;
	private final List<String> received = new CopyOnWriteArrayList<>();

	public void setTilt(double a, double b) {
		this.a = a;
		this.b = b;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	/** Every command the app has sent, without its line end. */
	public List<String> received() {
		return received;
	}

	public boolean isLinked() {
		return link != null;
	}

	/** Takes the two ends of a new socket and answers on it until either side closes. */
	public void plug(final InputStream fromApp, final OutputStream toApp) {
		link = toApp;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(fromApp, StandardCharsets.UTF_8));
					String command;
					while ((command = in.readLine()) != null) {
						received.add(command);
						String reply = answer(command.trim());
						if (reply != null) {
							toApp.write((reply + "\r\n").getBytes(StandardCharsets.UTF_8));
							toApp.flush();
						}
					}
				} catch (IOException e) {
					// the link is gone
				}
				if (link == toApp)
					link = null;
			}
		}, "probe");
		thread.setDaemon(true);
		reader = thread;
		thread.start();
	}

	/** Drops the present link, as when the probe is switched off or goes out of range. */
	public void drop() throws IOException {
		OutputStream out = link;
		link = null;
		if (out != null)
			out.close();
		// A closed pipe does not wake its reader: the interrupt ends the thread.
		if (reader != null)
			reader.interrupt();
	}

	String answer(String command) {
		switch (command) {
			case "angle?":
				return String.format(Locale.ENGLISH, "%.4f,%.4f,%.1f", a, b, temperature);
			case "bat?":
				return battery + " [%]";
			case "temp?":
				return String.format(Locale.ENGLISH, "%.1f", temperature);
			case "state?":
				return String.valueOf(state);
			case "err?":
				return String.valueOf(error);
			default:
				return null;
		}
	}
}
