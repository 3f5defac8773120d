/*
 * A small Swing window lets the user enter a server address and switch an LED by sending text
 * commands over TCP port 5000. Enter IP stores the address and enables the toggle button. Each
 * toggle click opens a new connection, flips led_state between 0 and 1, sends "led0" or "led1",
 * flushes, and closes the socket. If the connection fails, a message is shown and the toggle is
 * disabled until an address is entered again.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Socket_host_application extends JFrame implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	private final JPanel mainPanel;
	private final JButton set_ip;
	private final JButton toggle;
	private final JButton exit;
	/**
	 * Shared with socket and replaced on each successful connect, so every toggle click writes
	 * through the connection it just opened.
	 */
	private static PrintWriter printWriter = null;
	private static Socket socket;
	private String ip;
	private int led_state=0;
	
	/**
	 * Returns false only when the connection itself fails, after showing a dialog; callers rely on
	 * that to decide whether to send.
	 */
	private static Boolean socket_connect(String ip){
		// connect to Gnublin Socket
		    try {
				socket = new Socket(ip,5000);
			} catch (UnknownHostException e) {
				JOptionPane.showMessageDialog(null,"Host not found");
				return false;
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null,"Server not found");
				return false;
			}	
            try {
				printWriter =new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		return true;
	}
	
	/**
	 * Closing the socket also closes its output stream, so the writer is not closed separately.
	 */
	private void socket_disconnect(){
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private Socket_host_application(String title){
		super(title);
		mainPanel = new JPanel();
		set_ip = new JButton("Enter IP");
		toggle = new JButton("Turn LED on ");
		exit = new JButton("Exit");
		
		setDefaultCloseOperation(EXIT_ON_CLOSE); // Exit the application when the close Button is clicked
		setResizable(false); // User cannot resize the GUI
		setSize(300, 80); // Set Size
		setContentPane(mainPanel);
		setLocationRelativeTo(getParent());
		mainPanel.add(set_ip);
		mainPanel.add(toggle);
		mainPanel.add(exit);
		set_ip.addActionListener(this);
		// ip is null until an address is entered, so the toggle starts disabled.
		toggle.setEnabled(false);
		toggle.addActionListener(this);
		exit.addActionListener(this);
		setVisible(true); // Set Visible TRUE
		
	}
	@Override
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		int answer =JOptionPane.YES_OPTION;
		if (source == set_ip) {
			ip = JOptionPane.showInputDialog("Enter Server IP:");
			// Cancel gives null and leaves the button unchanged; an empty string is accepted.
			if (ip != null) {
					toggle.setEnabled(true);
				}
			}
		
		if (source == toggle) {
			// The state flips only after a successful connect: 0 becomes 1, the label reads "Turn
			// LED off" and "led1" is sent.
			if(socket_connect(ip)){
				if(led_state==0){
					led_state=1;
					toggle.setText("Turn LED off");
				}
				else if(led_state==1){
					led_state=0;
					toggle.setText("Turn LED on ");
				}
				printWriter.print("led" + led_state);
				printWriter.flush();
				socket_disconnect();
				}
			else
				toggle.setEnabled(false);
		}
		if (source == exit) {
			// The warning appears only while the LED is on.
			if(led_state==1){
				answer = JOptionPane.showOptionDialog(null,"You are ought to turn off LED before Exit.\n Continue anyway?", "Warning",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null, null,null);
			}
			// answer stays YES_OPTION when the LED is off, so the app exits then or on
			// Yes; No (1) or closing the dialog (-1) keeps it running.
			if (answer==JOptionPane.YES_OPTION){
				System.exit(0);
			}
		}
		
	}

	public static void main(String[] args) {
		// Creating a JFrame Object
		new Socket_host_application("GNUBLIN Socket Host App");
		
	}

}
