/*
 * Holds the per-file results the upload handler returns; files is null until set.
 */
package com.hc.mvc.support.springweb.pojo;

import java.util.List;

public class UploadResDTO {

	private List<MyFilePojo> files;

	public List<MyFilePojo> getFiles() {
		return files;
	}

	public void setFiles(List<MyFilePojo> files) {
		this.files = files;
	}

}
