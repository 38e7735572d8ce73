package com.evmerio.congratulationmessages;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This machine's stand-in for the more-apps and picture servers: serves the files under a folder
 * (stubs/server) over HTTP on 127.0.0.1, where stubs/hosts sends moreapps.example and
 * pictures.example. Keeps the path of every request.
 */
public final class StubServer {
	public final List<String> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public StubServer(File root, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			File file = new File(root, path);
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
