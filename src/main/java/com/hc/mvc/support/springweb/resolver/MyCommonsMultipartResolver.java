/*
 * Narrows Spring's multipart detection using an upload-type header: requests whose header names
 * another upload type are left unparsed, and all others fall back to the standard check.
 */
package com.hc.mvc.support.springweb.resolver;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

public class MyCommonsMultipartResolver extends CommonsMultipartResolver {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	private static final String UPLOAD_TYPE_SPRING = "upload-type-spring";

	@Override
	public boolean isMultipart(HttpServletRequest request) {
		if (request != null) {
			String uploadType = null;
			try {
				uploadType = request.getHeader("upload-type");
				// The match ignores case, so "Upload-Type-Spring" passes; an absent header also
				// passes.
				if (uploadType != null && !uploadType.toLowerCase(Locale.ENGLISH).equals(UPLOAD_TYPE_SPRING)) {
					return false;
				}
			} catch (Exception e) {
				// A failed header read is logged, and detection falls through to the default.
				logger.error("MyCommonsMultipartResolver isMultipart exception,upload-type:{}", uploadType, e);
			}
		}
		return super.isMultipart(request);
	}
}
