// Stand-in for the xdiamond config server: serves DIR/<groupId>/<artifactId>/<version>/<profile>.properties
// to a request that presents SECRETKEY. Run: java XDiamondServer.java PORT DIR SECRETKEY
package io.github.xdiamond.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class XDiamondServer {

public static void main(String[] args) throws IOException {
	Path dir = Paths.get(args[1]);
	String query = "secretKey=" + args[2];
	HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
	server.createContext("/", exchange -> {
		Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1));
		boolean served = query.equals(exchange.getRequestURI().getQuery()) && Files.isRegularFile(file);
		byte[] body = served ? Files.readAllBytes(file) : "refused".getBytes();
		exchange.sendResponseHeaders(served ? 200 : 403, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	});
	server.start();
}
}
