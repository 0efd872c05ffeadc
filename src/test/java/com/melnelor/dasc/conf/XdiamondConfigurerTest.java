/*
 * Tests XdiamondConfigurer against the stub config server. The server is started once per class on
 * a free port and serves stubs/config to requests carrying the key "key". Before each test, the
 * host, port and token system properties are pointed at that server, and afterwards they are
 * cleared, so a test that overrides one does not leak it.
 */
package com.melnelor.dasc.conf;

import static com.melnelor.dasc.conf.XdiamondConfigurer.*;
import static org.junit.Assert.*;

import io.github.xdiamond.server.XDiamondServer;

import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.*;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class XdiamondConfigurerTest {

static String port;

@BeforeClass
public static void startServer() throws Exception {
	// Port 0 makes the OS pick a free port, and the socket is closed before the server binds that
	// port.
	try (ServerSocket socket = new ServerSocket(0)) {
		port = String.valueOf(socket.getLocalPort());
	}
	XDiamondServer.main(new String[] { port, "stubs/config", "key" });
}

@Before
public void pointAtServer() {
	System.setProperty(HOST_KEY, "localhost");
	System.setProperty(PORT_KEY, port);
	System.setProperty(TOKEN_KEY, "key");
}

@After
public void clear() {
	System.clearProperty(HOST_KEY);
	System.clearProperty(PORT_KEY);
	System.clearProperty(TOKEN_KEY);
}

@Test
public void remoteConfigurationReachesPlaceholdersAndEnvironment() {
	try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(XdiamondConfigurer.class)) {
		assertEquals("Hello from dasc-service", context.getBeanFactory().resolveEmbeddedValue("${greeting}"));
		assertEquals("Hello from dasc-service", context.getEnvironment().getProperty("greeting"));
		// An unknown placeholder is expected to stay as written rather than fail startup.
		assertEquals("${unknown}", context.getBeanFactory().resolveEmbeddedValue("${unknown}"));
	}
}

@Test
public void wrongKeyStopsStartup() {
	System.setProperty(TOKEN_KEY, "wrong");
	try {
		new AnnotationConfigApplicationContext(XdiamondConfigurer.class);
		// fail() throws an AssertionError, which is not a RuntimeException, so the catch below
		// does not swallow it.
		fail();
	} catch (RuntimeException e) {
		// The stub server answers 403 when the secretKey query does not match.
		assertTrue(e.getMessage().contains("403"));
	}
}

@Test
public void firstFileWinsAndSystemPropertyBeatsIt() throws Exception {
	System.clearProperty(HOST_KEY);
	Path dir = Files.createTempDirectory("xdiamond");
	Files.write(dir.resolve("application.properties"), (HOST_KEY + "=first\n" + PORT_KEY + "=1").getBytes());
	Files.write(dir.resolve("cas.properties"), (HOST_KEY + "=later\n" + VERSION_KEY + "=later").getBytes());
	Thread thread = Thread.currentThread();
	ClassLoader loader = thread.getContextClassLoader();
	thread.setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() }, loader));
	try {
		xDiamondConfigFactory();
	} finally {
		// Restoring the loader keeps the temporary properties files out of later tests.
		thread.setContextClassLoader(loader);
	}
	assertEquals("first", serverHost);
	assertEquals(port, serverPort);
	// The later file is expected to be ignored entirely, even for the version key the first file
	// lacks, and the port system property is expected to beat the file's value of 1.
	assertEquals("1.0", version);
}
}
