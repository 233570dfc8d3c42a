// Stand-in for the web server that hands out the update list: it answers every request on a loopback
// port with the list file given, whatever the path. Reach it through -Dhttp.proxyHost=127.0.0.1
// -Dhttp.proxyPort=<port>. Usage: UpdateListServer <list file> <port>
package standin;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpServer;

public class UpdateListServer {
	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[1])), 0);
		server.createContext("/", exchange -> {
			byte[] list = Files.readAllBytes(Paths.get(args[0]));
			exchange.sendResponseHeaders(200, list.length);
			OutputStream os = exchange.getResponseBody();
			os.write(list);
			os.close();
		});
		server.start();
	}
}
