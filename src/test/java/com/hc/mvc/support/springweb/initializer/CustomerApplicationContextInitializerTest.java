/*
 * Checks that CustomerApplicationContextInitializer puts first_init.properties first among the
 * environment's property sources, giving it the highest precedence, and that upload.path is set to
 * "/upload" from it.
 */
package com.hc.mvc.support.springweb.initializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;

public class CustomerApplicationContextInitializerTest {

	@Test
	public void firstInitPropertiesComeBeforeEveryOtherSource() {
		GenericApplicationContext context = new GenericApplicationContext();
		new CustomerApplicationContextInitializer().initialize(context);
		ConfigurableEnvironment environment = context.getEnvironment();
		// Property sources are searched in order, so the first one wins over any other source that
		// defines the same key.
		assertTrue(environment.getPropertySources().iterator().next().getName()
				.contains("config/pub/first_init.properties"));
		assertEquals("/upload", environment.getProperty("upload.path"));
	}
}
