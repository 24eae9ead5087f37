/*
 * Loads classpath:/config/pub/first_init.properties into the Spring environment before the context
 * refreshes, ahead of every other property source.
 */
package com.hc.mvc.support.springweb.initializer;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.support.ResourcePropertySource;

public class CustomerApplicationContextInitializer
		implements ApplicationContextInitializer<ConfigurableApplicationContext> {

	private static final Logger logger = LoggerFactory.getLogger(CustomerApplicationContextInitializer.class);

	@Override
	public void initialize(ConfigurableApplicationContext applicationContext) {
		ResourcePropertySource propertySource = null;
		try {
			propertySource = new ResourcePropertySource("classpath:/config/pub/first_init.properties");
			if (propertySource != null) {
				// addFirst gives this file top precedence, so its keys override same-named
				// properties from sources already registered.
				applicationContext.getEnvironment().getPropertySources().addFirst(propertySource);
			}
		} catch (IOException e) {
			// A missing or unreadable file is only logged, and startup continues without these
			// properties.
			logger.error("classpath:/config/pub/first_init.properties is not exists ");
		}

	}

}
