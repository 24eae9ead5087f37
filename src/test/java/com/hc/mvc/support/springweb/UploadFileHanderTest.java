/*
 * Tests that UploadFileHander turns each uploaded part into one MyFilePojo entry, using real
 * multipart requests parsed by MyCommonsMultipartResolver. The resolve helper writes the raw
 * multipart body itself, so each test controls exact field names, file names and bytes. The tests
 * also cover the needFile mode, the null-request error, parts from a non-commons multipart
 * request, and which fields show up when the result is serialized to JSON.
 */
package com.hc.mvc.support.springweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hc.mvc.support.springweb.exception.MySpringUploadException;
import com.hc.mvc.support.springweb.pojo.MyFilePojo;
import com.hc.mvc.support.springweb.resolver.MyCommonsMultipartResolver;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;
import org.springframework.util.StreamUtils;
import org.springframework.web.multipart.MultipartHttpServletRequest;

public class UploadFileHanderTest {

	private final MyCommonsMultipartResolver resolver = new MyCommonsMultipartResolver();

	/** 按 字段名、文件名、内容 三个一组，拼出 multipart/form-data 的 POST 请求，并由 resolver 解析 */
	private MultipartHttpServletRequest resolve(String... parts) {
		// Each part is preceded by the boundary line "--b" and ends with CRLF, and the body is
		// closed by "--b--", matching boundary=b in the content type.
		StringBuilder body = new StringBuilder();
		// Arguments are read in groups of three, so a count that is not a multiple of three runs
		// past the end of the array.
		for (int i = 0; i < parts.length; i += 3) {
			body.append("--b\r\nContent-Disposition: form-data; name=\"").append(parts[i]).append("\"; filename=\"")
					.append(parts[i + 1]).append("\"\r\n\r\n").append(parts[i + 2]).append("\r\n");
		}
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload");
		request.setContentType("multipart/form-data; boundary=b");
		request.setContent(body.append("--b--\r\n").toString().getBytes(StandardCharsets.UTF_8));
		return resolver.resolveMultipart(request);
	}

	private static void assertEntry(MyFilePojo file, String name, String fileName, String sufix, String content)
			throws Exception {
		assertEquals(name, file.getName());
		assertEquals(fileName, file.getFileName());
		assertEquals(sufix, file.getFileSufix());
		assertEquals(content, StreamUtils.copyToString(file.getStream(), StandardCharsets.UTF_8));
		assertEquals(MyFilePojo.MyFileCode.INIT, file.getResCode());
	}

	@Test
	public void uploadGivesOneEntryForEachFileOfEachField() throws Exception {
		// Field f1 has two files and f2 has one, so three entries come back in part order.
		List<MyFilePojo> files = UploadFileHander
				.upload(resolve("f1", "a.txt", "hello", "f1", "my file.tar.gz", "world", "f2", "c", "xyz")).getFiles();
		assertEquals(3, files.size());
		assertEntry(files.get(0), "f1", "a.txt", "txt", "hello");
		// The space in "my file.tar.gz" is removed, and only the text after the last dot becomes
		// the suffix.
		assertEntry(files.get(1), "f1", "myfile.tar.gz", "gz", "world");
		// A file name without a dot gives a null suffix.
		assertEntry(files.get(2), "f2", "c", null, "xyz");
	}

	@Test
	public void emptyFileNameLeavesEntryWithoutFileName() throws Exception {
		// An empty filename attribute still gives an entry, but with a null file name and suffix
		// and empty content.
		List<MyFilePojo> files = UploadFileHander.upload(resolve("f", "", "")).getFiles();
		assertEquals(1, files.size());
		assertEntry(files.get(0), "f", null, null, "");
	}

	@Test
	public void needFileGivesFileOnDisk() throws Exception {
		// One 20000-byte part and one 2-byte part both have to come back as files on disk.
		MultipartHttpServletRequest request = resolve("f", "big.bin", StringUtils.repeat('x', 20000), "g", "a", "hi");
		List<MyFilePojo> files = UploadFileHander.upload(request, true).getFiles();
		assertTrue(files.get(0).getFile().isFile());
		// "hi" is 2 bytes, so the file length shows the content was written out.
		assertEquals(2, files.get(1).getFile().length());
		// Deletes the resolver's temporary storage so repeated runs do not leave files behind.
		resolver.cleanupMultipart(request);
	}

	@Test(expected = MySpringUploadException.class)
	public void nullRequestThrows() throws Exception {
		UploadFileHander.upload(null);
	}

	@Test
	public void needFileOnOtherMultipartFilesMarksEntryFailed() throws Exception {
		MockMultipartHttpServletRequest request = new MockMultipartHttpServletRequest();
		request.addFile(new MockMultipartFile("f", "a.txt", null, "hello".getBytes(StandardCharsets.UTF_8)));
		// MockMultipartFile is not produced by the commons resolver, so with needFile the entry is
		// marked FAILED instead of the call throwing.
		MyFilePojo file = UploadFileHander.upload(request, true).getFiles().get(0);
		assertEquals(MyFilePojo.MyFileCode.FAILED, file.getResCode());
		assertEquals("获取文件stream失败", file.getResMsg());
	}

	@Test
	public void resultAsJsonLeavesOutIgnoredAndNullFields() throws Exception {
		JsonNode file = new ObjectMapper().valueToTree(UploadFileHander.upload(resolve("f", "a.txt", "hello")))
				.get("files").get(0);
		assertEquals("a.txt", file.get("fileName").asText());
		assertEquals("INIT", file.get("resCode").asText());
		// Each of these properties is either ignored by serialization or null for a freshly parsed
		// entry, and none of them may appear in the JSON.
		for (String absent : new String[] { "name", "stream", "fileSufix", "file", "storeID", "resMsg" }) {
			assertFalse(absent, file.has(absent));
		}
	}
}
