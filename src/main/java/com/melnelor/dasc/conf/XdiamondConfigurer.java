/*
 * Builds the Spring beans that connect the application to an XDiamond configuration server and
 * expose the settings it returns. The connection settings are resolved in layers: the static
 * defaults come first, then the first properties file found on the classpath, then JVM system
 * properties, with each layer overriding the one before. The placeholder-configurer bean and the
 * property-sources bean both receive the XDiamondConfig produced by the factory bean and feed its
 * properties into Spring.
 */
package com.melnelor.dasc.conf;

import io.github.xdiamond.client.XDiamondConfig;
import io.github.xdiamond.client.spring.PropertySourcesAdderBean;
import io.github.xdiamond.client.spring.XDiamondConfigFactoryBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;

@Configuration
public class XdiamondConfigurer {

static final String HOST_KEY = "xdiamond.server.host";
static final String PORT_KEY = "xdiamond.server.port";
static final String GROUP_KEY = "xdiamond.project.groupId";
static final String ARTIFACT_KEY = "xdiamond.project.artifactId";
static final String VERSION_KEY = "xdiamond.project.version";
static final String PROFILE_KEY = "xdiamond.project.profile";
static final String TOKEN_KEY = "xdiamond.project.secretkey";

static Logger logger = LoggerFactory.getLogger(XdiamondConfigurer.class);

/**
 * These defaults are overwritten in place by initConnectProperties, so they apply only where
 * neither a file nor a system property supplies the key.
 */
static String serverHost = "xdiamond.example";//此处请在实际工程中替换为真实值
static String serverPort ="5678";//此处请在实际工程中替换为真实值
static String groupId = "com.melnelor";//此处请在实际工程中替换为真实值
static String artifactId = "dasc-service";//此处请在实际工程中替换为真实值
static String version = "1.0";//此处请在实际工程中替换为真实值
static String profile = "dev";//此处请在实际工程中替换为真实值
static String secretKey = "YOUR_SECRET_KEY";//此处请在实际工程中替换为真实值

/**
 * Calls initConnectProperties before copying the statics, so the factory receives the resolved
 * values rather than the defaults.
 */
@Bean
static XDiamondConfigFactoryBean xDiamondConfigFactory() {
	// 从classpath中获取配置
	initConnectProperties();
	// 创建配置连接对象
	XDiamondConfigFactoryBean xDiamondConfigFactory = new XDiamondConfigFactoryBean();
	xDiamondConfigFactory.setServerHost(serverHost);
	xDiamondConfigFactory.setServerPort(serverPort);
	xDiamondConfigFactory.setGroupId(groupId);
	xDiamondConfigFactory.setArtifactId(artifactId);
	xDiamondConfigFactory.setVersion(version);
	xDiamondConfigFactory.setProfile(profile);
	xDiamondConfigFactory.setSecretKey(secretKey);
	return xDiamondConfigFactory;
}

/**
 * Static, as Spring expects for a bean factory post-processor, so it can run before this
 * configuration class is instantiated.
 */
@Bean
static PropertyPlaceholderConfigurer getPropertyPlaceholderConfigurer(
		XDiamondConfig xDiamondConfigFactory) {
	PropertyPlaceholderConfigurer ppc = new PropertyPlaceholderConfigurer();
	ppc.setPropertiesArray(new Properties[] { xDiamondConfigFactory
			.getProperties() });
	// Lets ${...} keys that XDiamond does not supply stay unresolved here, leaving them to other
	// configurers instead of failing startup.
	ppc.setIgnoreUnresolvablePlaceholders(true);
	return ppc;
}

@Bean
static PropertySourcesAdderBean getPropertySourcesAdderBean(
		XDiamondConfig xDiamondConfigFactory) {
	PropertySourcesAdderBean propertySourcesAdderBean = new PropertySourcesAdderBean();
	propertySourcesAdderBean.setProperties(xDiamondConfigFactory
			.getProperties());
	return propertySourcesAdderBean;
}

private static void initConnectProperties() {
	ClassPathResource res = new ClassPathResource("xdiamond.properties");
	// Only the first existing file in this chain is read; if application.properties exists,
	// cas.properties is skipped even when it holds keys the former lacks.
	if (!res.exists()) {
		res = new ClassPathResource("application-dascService.properties");
		if (!res.exists()) {
			res = new ClassPathResource("application.properties");
			if (!res.exists()) {
				res = new ClassPathResource("cas.properties");
				if (!res.exists()) {
					res = new ClassPathResource("xdiamond_default.properties");
				}
			}
		}
	}
	if (res.exists()) {
		Properties properties = new Properties();
		try (InputStream in = res.getInputStream()) {
			properties.load(in);
			// Each lookup falls back to the current static value, so a key missing from the file
			// keeps its default.
			serverHost = properties.getProperty(HOST_KEY, serverHost);
			serverPort = properties.getProperty(PORT_KEY, serverPort);
			groupId = properties.getProperty(GROUP_KEY, groupId);
			artifactId = properties.getProperty(ARTIFACT_KEY, artifactId);
			version = properties.getProperty(VERSION_KEY, version);
			profile = properties.getProperty(PROFILE_KEY, profile);
			secretKey = properties.getProperty(TOKEN_KEY, secretKey);
		} catch (IOException e) {
			// A read failure is only logged; values assigned before the failure are kept, and
			// system properties below still apply.
			logger.error(e.getMessage(), e);
		}
	}

	// 系统属性优先于配置文件
	serverHost = System.getProperty(HOST_KEY, serverHost);
	// For example, -Dxdiamond.server.port=7000 wins over port 6000 set in the file.
	serverPort = System.getProperty(PORT_KEY, serverPort);
	groupId = System.getProperty(GROUP_KEY, groupId);
	artifactId = System.getProperty(ARTIFACT_KEY, artifactId);
	version = System.getProperty(VERSION_KEY, version);
	profile = System.getProperty(PROFILE_KEY, profile);
	secretKey = System.getProperty(TOKEN_KEY, secretKey);
}
}
