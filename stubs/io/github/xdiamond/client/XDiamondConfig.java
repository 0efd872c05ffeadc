// Stand-in for the xdiamond client, which no reachable registry serves: written from its callers.
package io.github.xdiamond.client;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class XDiamondConfig {

private final Properties properties = new Properties();

public XDiamondConfig(String url) throws IOException {
	try (InputStream in = new URL(url).openStream()) {
		properties.load(in);
	}
}

public Properties getProperties() {
	return properties;
}
}
