package com.melnelor.dasc.conf;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts XdiamondConfigurer as its host would; prints each key's value from the Environment and from ${key}.
 */
public class XdiamondExample {

public static void main(String[] args) {
	AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(XdiamondConfigurer.class);
	for (String key : args) {
		System.out.println(key + " " + context.getEnvironment().getProperty(key) + " "
				+ context.getBeanFactory().resolveEmbeddedValue("${" + key + "}"));
	}
	context.close();
}
}
