/*
 * Stand-in for the app's image server, which cannot be reached here. A small HTTP server on
 * 127.0.0.1 that answers GET /droid/data/<name> with the bytes of that file from its folder
 * (stubs/imageserver/data unless told otherwise) and 404 when there is none. The app's download
 * URL is left as it is: point the JVM's proxy setting (http.proxyHost / http.proxyPort) at this
 * server, which then receives the absolute URI.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ImageServer {
	private static final String PREFIX = "/droid/data/";

	private final HttpServer server;
	private final File folder;

	public ImageServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Sets the JVM's HTTP proxy to this server. */
	public void proxyHere() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	/** Clears the proxy setting and stops the server. */
	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = path.startsWith(PREFIX) ? new File(folder, path.substring(PREFIX.length())) : null;
		if (file == null || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Runs the server on its own: java stubs.ImageServer [folder] */
	public static void main(String[] args) throws IOException {
		ImageServer s = new ImageServer(new File(args.length > 0 ? args[0] : "stubs/imageserver/data").getAbsoluteFile());
		System.out.println("image server on 127.0.0.1:" + s.getPort());
	}
}
