// Stand-in for the xdiamond client, which no reachable registry serves: written from its callers.
package io.github.xdiamond.client.spring;

import io.github.xdiamond.client.XDiamondConfig;

import org.springframework.beans.factory.FactoryBean;

public class XDiamondConfigFactoryBean implements FactoryBean<XDiamondConfig> {

private String serverHost, serverPort, groupId, artifactId, version, profile, secretKey;

@Override
public XDiamondConfig getObject() throws Exception {
	return new XDiamondConfig("http://" + serverHost + ":" + serverPort + "/" + groupId + "/" + artifactId
			+ "/" + version + "/" + profile + ".properties?secretKey=" + secretKey);
}

@Override
public Class<?> getObjectType() {
	return XDiamondConfig.class;
}

public void setServerHost(String serverHost) {
	this.serverHost = serverHost;
}

public void setServerPort(String serverPort) {
	this.serverPort = serverPort;
}

public void setGroupId(String groupId) {
	this.groupId = groupId;
}

public void setArtifactId(String artifactId) {
	this.artifactId = artifactId;
}

public void setVersion(String version) {
	this.version = version;
}

public void setProfile(String profile) {
	this.profile = profile;
}

public void setSecretKey(String secretKey) {
	this.secretKey = secretKey;
}
}
