/*
 * Example Spring MVC application that runs a single upload endpoint in embedded Jetty. It uses the
 * custom multipart resolver, the property initializer and UploadFileHander together. Each request
 * goes through the resolver, the controller method unwraps the multipart request, and errors
 * become 400 responses.
 */
package com.hc.mvc.support.springweb.example;

import com.hc.mvc.support.springweb.UploadFileHander;
import com.hc.mvc.support.springweb.exception.MySpringUploadException;
import com.hc.mvc.support.springweb.initializer.CustomerApplicationContextInitializer;
import com.hc.mvc.support.springweb.pojo.UploadResDTO;
import com.hc.mvc.support.springweb.resolver.MyCommonsMultipartResolver;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.util.WebUtils;

/**
 * 示例应用：在 Jetty 中以 Spring MVC 运行本库的三个部分。
 */
@Configuration
@EnableWebMvc
@RestController
public class UploadExample {

	/**
	 * DispatcherServlet looks up its multipart resolver by the bean name "multipartResolver",
	 * which comes from this method name.
	 */
	@Bean
	public MyCommonsMultipartResolver multipartResolver() {
		return new MyCommonsMultipartResolver();
	}

	/**
	 * The path is the upload.path placeholder, so the property must be present before the context
	 * refreshes.
	 */
	@PostMapping("${upload.path}")
	public UploadResDTO upload(HttpServletRequest request, @RequestParam(defaultValue = "false") boolean needFile)
			throws MySpringUploadException {
		// WebUtils returns null when the request is not multipart, and UploadFileHander then
		// throws MySpringUploadException, which becomes a 400 response.
		return UploadFileHander.upload(WebUtils.getNativeRequest(request, MultipartHttpServletRequest.class), needFile);
	}

	/**
	 * Turns any MySpringUploadException from this controller into a 400 Bad Request whose body is
	 * the exception message.
	 */
	@ExceptionHandler
	public ResponseEntity<String> uploadFailed(MySpringUploadException e) {
		return ResponseEntity.badRequest().body(e.getMessage());
	}

	public static void main(String[] args) throws Exception {
		// The first argument sets the port; with no arguments the port is 8080.
		Server server = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		ServletHolder holder = new ServletHolder(new DispatcherServlet());
		// The servlet builds an annotation-based context with this class as its configuration.
		holder.setInitParameter("contextClass", AnnotationConfigWebApplicationContext.class.getName());
		holder.setInitParameter("contextConfigLocation", UploadExample.class.getName());
		// The initializer runs before the context refreshes, which is what lets ${upload.path}
		// resolve.
		holder.setInitParameter("contextInitializerClasses", CustomerApplicationContextInitializer.class.getName());
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(holder, "/");
		server.setHandler(context);
		server.start();
		server.join();
	}
}
