/*
 * Drives the socket host window through its private buttons by reflection and checks what it sends
 * to a local listener on port 5000. A class-wide AWT listener answers each option-pane dialog as
 * it opens, using the static values that click sets just before pressing a button, and keeps the
 * dialog's message for assertions. Each test gets a fresh window, disposed afterwards.
 */
import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class Socket_host_application_Test {

	// Each modal dialog is answered as it opens: the text typed (if any) and the button chosen.
	private static String typed;
	private static int chosen;
	/**
	 * Message of the most recently opened dialog, overwritten by each one.
	 */
	private static Object message;
	private Socket_host_application app;

	@BeforeClass
	public static void answer_dialogs() {
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
				// The cast expects the dialog's first content child to be a JOptionPane, as in
				// dialogs JOptionPane builds.
				JOptionPane pane = (JOptionPane) ((JDialog) e.getSource()).getContentPane().getComponent(0);
				message = pane.getMessage();
				// Null leaves the input untouched, for confirm dialogs that take no text.
				if (typed != null)
					pane.setInputValue(typed);
				// Setting the value closes the dialog and hands chosen back to the code that
				// showed it.
				pane.setValue(chosen);
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	@Before
	public void start() throws Exception {
		Constructor<Socket_host_application> constructor = Socket_host_application.class.getDeclaredConstructor(String.class);
		// Lets the test call the String constructor whatever its access.
		constructor.setAccessible(true);
		app = constructor.newInstance("GNUBLIN Socket Host App");
	}

	@After
	public void stop() {
		app.dispose();
	}

	private JButton button(String name) throws Exception {
		// The name must match the private field exactly, or getDeclaredField throws.
		Field field = Socket_host_application.class.getDeclaredField(name);
		field.setAccessible(true);
		return (JButton) field.get(app);
	}

	// Clicks on the event thread, so that the dialog can't close before the click waits for it.
	private void click(String name, String text, int option) throws Exception {
		typed = text;
		chosen = option;
		// invokeAndWait returns only after doClick and any modal dialog it opened finish, so the
		// next assertion sees the result.
		SwingUtilities.invokeAndWait(button(name)::doClick);
	}

	private static String received(ServerSocket board) throws Exception {
		try (Socket s = board.accept()) {
			// readAllBytes waits until the app closes its end, giving the whole payload of one
			// connection.
			return new String(s.getInputStream().readAllBytes());
		}
	}

	private void turn_led_on_against(ServerSocket board) throws Exception {
		click("set_ip", "127.0.0.1", JOptionPane.OK_OPTION);
		click("toggle", null, 0);
		assertEquals("led1", received(board));
		assertEquals("Turn LED off", button("toggle").getText());
	}

	// The board's port on this machine; a click that sends nothing fails the accept after 5 s.
	private static ServerSocket board() throws Exception {
		ServerSocket board = new ServerSocket(5000, 5, InetAddress.getByName("127.0.0.1"));
		board.setSoTimeout(5000);
		return board;
	}

	@Test
	public void start_shows_the_buttons_with_the_led_button_disabled() throws Exception {
		for (String name : new String[] { "set_ip", "toggle", "exit" })
			assertTrue(name, button(name).getWidth() > 0);
		assertFalse(button("toggle").isEnabled());
	}

	@Test
	public void enter_ip_enables_the_led_button_unless_cancelled() throws Exception {
		click("set_ip", null, JOptionPane.CANCEL_OPTION);
		assertFalse(button("toggle").isEnabled());
		click("set_ip", "127.0.0.1", JOptionPane.OK_OPTION);
		assertTrue(button("toggle").isEnabled());
	}

	@Test
	public void toggle_sends_led1_then_led0_and_greys_out_without_server() throws Exception {
		try (ServerSocket board = board()) {
			turn_led_on_against(board);
			click("toggle", null, 0);
			assertEquals("led0", received(board));
			assertEquals("Turn LED on ", button("toggle").getText());
		}
		// The listener is closed now, so this click cannot connect.
		click("toggle", null, 0);
		assertEquals("Server not found", message);
		assertFalse(button("toggle").isEnabled());
	}

	@Test
	public void exit_warns_while_the_led_is_on_and_no_keeps_the_window() throws Exception {
		try (ServerSocket board = board()) {
			turn_led_on_against(board);
		}
		// NO_OPTION answers the exit warning and must leave the window displayable.
		click("exit", null, JOptionPane.NO_OPTION);
		assertTrue(message.toString().startsWith("You are ought to turn off LED"));
		assertTrue(app.isDisplayable());
	}
}
