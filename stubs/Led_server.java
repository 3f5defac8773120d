// Stand-in for the board's LED socket server (a device): listens on port 5000 of this machine
// and prints the LED's state from what each connection sent. Run: java stubs/Led_server.java
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class Led_server {

	public static void main(String[] args) throws IOException {
		try (ServerSocket server = new ServerSocket(5000)) {
			System.out.println("LED server listening on port 5000");
			String state = "off";
			while (true) {
				try (Socket s = server.accept()) {
					String message = new String(s.getInputStream().readAllBytes());
					if (message.equals("led1"))
						state = "on";
					else if (message.equals("led0"))
						state = "off";
					else
						System.out.println("Not understood: " + message);
					System.out.println("LED " + state);
				}
			}
		}
	}
}
