/*
 * Turns every file part of a multipart request into a MyFilePojo and returns them in an
 * UploadResDTO, ordered by field name and then by file within each field. Each entry carries the
 * form field name, the original file name with spaces removed and an open input stream. When
 * asked, it also carries a File on disk. A failure on one file marks that entry FAILED and
 * processing goes on, so callers must check each entry's resCode.
 */
package com.hc.mvc.support.springweb;

import com.google.common.collect.Lists;
import com.hc.mvc.support.springweb.exception.MySpringUploadException;
import com.hc.mvc.support.springweb.pojo.MyFilePojo;
import com.hc.mvc.support.springweb.pojo.UploadResDTO;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.fileupload.disk.DiskFileItem;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

public class UploadFileHander {

	public static UploadResDTO upload(MultipartHttpServletRequest multipartRequest) throws MySpringUploadException {
		// Defaults needFile to false, so entries get a stream but no File.
		return upload(multipartRequest, false);
	}

	public static UploadResDTO upload(MultipartHttpServletRequest multipartRequest, boolean needFile)
			throws MySpringUploadException {
		if (multipartRequest == null) {
			throw new MySpringUploadException("spring upload file failed,reason MultipartHttpServletRequest is null");
		}

		List<MyFilePojo> myFiles = Lists.newArrayList();

		Iterator<String> it = multipartRequest.getFileNames();
		while (it.hasNext()) {
			String key = it.next();
			List<MultipartFile> files = multipartRequest.getFiles(key);
			if (files != null && !files.isEmpty()) {
				for (MultipartFile file : files) {
					MyFilePojo myFile = MyFilePojo.create().setName(key);
					if (0 < file.getOriginalFilename().length()) {
						// For example "my report.pdf" becomes "myreport.pdf", which also sets the
						// suffix "pdf".
						myFile.setFileName(file.getOriginalFilename().replaceAll(" ", ""));
					}
					try {
						if (needFile) {
							CommonsMultipartFile cf = (CommonsMultipartFile) file;
							DiskFileItem fi = (DiskFileItem) cf.getFileItem();
							File diskFile = fi.getStoreLocation();
							// A null store location means the item has no disk file yet, so its
							// bytes are copied to a temp file that the JVM deletes on exit.
							if (diskFile == null) {
								diskFile = File.createTempFile("upload", null);
								diskFile.deleteOnExit();
								fi.write(diskFile);
							}
							myFile.setFile(diskFile);
						}
						myFile.setStream(file.getInputStream());
					} catch (Exception e) {
						// Any exception above, including a failed cast or write, leaves the stream
						// null, yet the entry is still added to the result.
						myFile.setResCode(MyFilePojo.MyFileCode.FAILED).setResMsg("获取文件stream失败");
					}
					myFiles.add(myFile);
				}
			}
		}

		UploadResDTO resDTO = new UploadResDTO();
		resDTO.setFiles(myFiles);
		return resDTO;
	}
}
