/*
 * Checks that the upload-type request header decides whether MyCommonsMultipartResolver treats a
 * multipart POST as multipart.
 */
package com.hc.mvc.support.springweb.resolver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class MyCommonsMultipartResolverTest {

	private final MyCommonsMultipartResolver resolver = new MyCommonsMultipartResolver();

	/**
	 * When uploadType is null the header is left off, so the no-header case can be tested.
	 */
	private static MockHttpServletRequest request(String uploadType) {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload");
		request.setContentType("multipart/form-data; boundary=b");
		if (uploadType != null) {
			request.addHeader("upload-type", uploadType);
		}
		return request;
	}

	@Test
	public void uploadTypeHeaderDecidesWhetherSpringParses() {
		// With no header, a multipart content type alone is enough.
		assertTrue(resolver.isMultipart(request(null)));
		assertTrue(resolver.isMultipart(request("Upload-Type-SPRING")));
		// Any other header value makes the resolver skip the request, even though its content type
		// is multipart/form-data.
		assertFalse(resolver.isMultipart(request("other")));
	}
}
