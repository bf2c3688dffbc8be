/*
 * Acts as the treadmill's end of a loopback TCP link on port 2001. One background thread accepts a
 * single connection and then either hands it to Treadmill.serve or copies every byte the app sends
 * into received. report waits through awaitApp so that peer is set, then writes a status frame;
 * close frees the port for the next test.
 */
package com.raldevex.running;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import treadmill.Treadmill;

/** The treadmill's end of the running screen's link on 127.0.0.1:2001, as set for the tests. */
class Link {
	final ServerSocket server = new ServerSocket();
	volatile Socket peer;
	/** The bytes the app has sent so far. */
	final ByteArrayOutputStream received = new ByteArrayOutputStream();

	/** Listens for the app; with standIn the stand-in treadmill answers it, else the test does. */
	Link(boolean standIn) throws IOException {
		// Must come before bind; lets a test bind port 2001 again right after the previous test
		// closed it.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 2001));
		new Thread(() -> {
			try {
				peer = server.accept();
				if (standIn) {
					new Treadmill().serve(peer);
					return;
				}
				InputStream in = peer.getInputStream();
				int b;
				while ((b = in.read()) != -1) {
					// Locked because frames() in TreadmillTest copies this buffer from the test
					// thread.
					synchronized (received) {
						received.write(b);
					}
				}
			} catch (IOException e) {
				// closed by the test
			}
		}).start();
	}

	/** Waits up to 2 s for the app to connect. */
	void awaitApp() throws InterruptedException {
		// Returns without error after 100 × 20 ms even if nothing connected.
		for (int i = 0; i < 100 && peer == null; i++) {
			Thread.sleep(20);
		}
	}

	/**
	 * Sends a running status frame with the given fields (index, value, index, value, ...), each
	 * value as two decimal digits, and byte 22 their sum (or one off it).
	 */
	void report(boolean goodSum, int... fields) throws Exception {
		awaitApp();
		byte[] frame = new byte[23];
		frame[0] = (byte) 0xAA;
		frame[1] = 0x55;
		frame[4] = 0x01;
		for (int i = 0; i < fields.length; i += 2) {
			// Stores the value as two decimal digits, one per nibble: 95 gives 9 << 4 | 5 = 0x95,
			// so only values 0 to 99 fit.
			frame[fields[i]] = (byte) (fields[i + 1] / 10 << 4 | fields[i + 1] % 10);
		}
		for (int i = 2; i <= 21; i++) {
			// The sum is kept in a byte, so it wraps modulo 256.
			frame[22] += frame[i];
		}
		if (!goodSum) {
			// One more than the real sum, so the checksum no longer matches the frame.
			frame[22]++;
		}
		peer.getOutputStream().write(frame);
	}

	void close() throws IOException {
		if (peer != null) {
			peer.close();
		}
		server.close();
	}
}
