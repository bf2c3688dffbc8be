/*
 * Serves one app connection at a time, since serve blocks until that link ends. A reader thread
 * applies command frames while the calling thread sleeps, advances time and sends a status frame
 * each second, stopping once the reader ends. Both threads share the state fields through the
 * synchronized methods. The checksum is the byte sum of bytes 2 to 21, wrapping.
 */
package treadmill;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the treadmill, a device: it listens on this machine (port 2001 unless another is
 * given) for the app's Tcp link. It reads the 16-byte command frames AA 55 E2|E3 .. code .. and
 * keeps its own state: E2 01 start, 02 pause, 03 stop; E2 04/05 gradient up/down and 06/07 speed
 * up/down while pressed (one step at once, then one a second), E3 04..07 their release. Every
 * second it sends a 23-byte status frame: fields 2 to 21 as two decimal digits a byte (work state,
 * minutes, seconds, gradient, heart rate, speed, distance, calories, ...) and byte 22 their sum.
 * Run: java -cp target/classes treadmill.Treadmill [port]
 */
public class Treadmill {
	int state = 3;
	int speed; // tenths of km/h
	int gradient;
	int held; // code of the button held down, 0 for none
	double seconds, distance;

	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 2001);
		System.out.println("treadmill listening on port " + server.getLocalPort());
		while (true) {
			new Treadmill().serve(server.accept());
		}
	}

	public void serve(Socket socket) {
		Thread reader = new Thread(() -> {
			try {
				InputStream in = socket.getInputStream();
				byte[] frame = new byte[16];
				int b;
				while ((b = in.read()) != -1) {
					if (b != 0xAA) {
						continue; // not the start of a frame
					}
					frame[0] = (byte) b;
					for (int i = 1; i < 16; i++) {
						frame[i] = (byte) in.read();
					}
					if ((frame[1] & 0xFF) == 0x55) {
						command(frame[2] & 0xFF, frame[5] & 0xFF);
					}
				}
			} catch (IOException e) {
				// the app closed the link
			}
		});
		reader.start();
		try {
			OutputStream out = socket.getOutputStream();
			while (reader.isAlive()) {
				Thread.sleep(1000);
				tick(1);
				out.write(status());
				out.flush();
			}
		} catch (IOException | InterruptedException e) {
			// the app closed the link
		}
	}

	synchronized void command(int kind, int code) {
		if (code == 1) {
			state = 1;
			speed = Math.max(speed, 10);
		} else if (code == 2) {
			state = 2;
		} else if (code == 3) {
			state = 3;
			speed = 0;
			held = 0;
		} else if (code >= 4 && code <= 7) {
			if (kind == 0xE2) {
				held = code;
				step();
			} else if (held == code) {
				held = 0;
			}
		}
	}

	synchronized void tick(double dt) {
		step();
		if (state == 1) {
			seconds += dt;
			distance += speed / 10.0 * dt / 3600;
		}
	}

	private void step() {
		if (held == 4) gradient = Math.min(gradient + 1, 15);
		if (held == 5) gradient = Math.max(gradient - 1, 0);
		if (held == 6) speed = Math.min(speed + 1, 200);
		if (held == 7) speed = Math.max(speed - 1, 0);
	}

	synchronized byte[] status() {
		int minutes = (int) seconds / 60, calories = (int) (distance * 60);
		int[] field = new int[23];
		field[0] = 0xAA;
		field[1] = 0x55;
		field[4] = state;
		field[5] = minutes % 100;
		field[6] = (int) seconds % 60;
		field[7] = gradient;
		field[10] = speed / 10;
		field[11] = speed % 10;
		field[12] = (int) distance % 100;
		field[13] = (int) (distance * 100) % 100;
		field[14] = calories / 100 % 100;
		field[15] = calories % 100;
		byte[] frame = new byte[23];
		frame[0] = (byte) field[0];
		frame[1] = (byte) field[1];
		for (int i = 2; i <= 21; i++) {
			frame[i] = (byte) (field[i] / 10 << 4 | field[i] % 10);
			frame[22] += frame[i];
		}
		return frame;
	}
}
