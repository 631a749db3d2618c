// Stand-in for the PC-side server: the real one is another program that drives the PC's pointer.
// This one only prints each command it gets, as its tag and fields, and answers one line.
// Run: java stubs/PcServer.java [port]   (port 6501 by default, bound to loopback)

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class PcServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 6501;
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("listening on port " + server.getLocalPort());
		while (true) {
			try (Socket socket = server.accept()) {
				String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
				if (line == null) {
					continue;
				}
				// <DualMouse><_Sep0_><Tag><_Sep0_>field...
				String[] fields = line.split("<_Sep0_>", -1);
				String tag = fields.length > 1 ? fields[1].replaceAll("[<>]", "") : line;
				System.out.println(tag + " " + String.join(" ", Arrays.copyOfRange(fields, Math.min(2, fields.length), fields.length)));
				socket.getOutputStream().write("OK\n".getBytes());
			}
		}
	}

}
