/*
 * Describes one uploaded file from receipt through storage, built with create() and filled by
 * chained setters that return this. create() assigns a random ID, a creation time and INIT status;
 * setFileName derives the suffix and setStoreID stamps the store time. Jackson omits null fields
 * and the @JsonIgnore ones, so the field name, stream and suffix never reach JSON. The getters
 * marked @XmlTransient skip the same three in XML.
 */
package com.hc.mvc.support.springweb.pojo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

import javax.xml.bind.annotation.XmlTransient;

import org.apache.commons.lang3.RandomStringUtils;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MyFilePojo {

	/** 文件ID */
	private String fileID;

	/** 字段名称name="name" */
	@JsonIgnore
	private String name;

	/** 上传文件InputStream流 */
	@JsonIgnore
	private InputStream stream;

	/** 上传文件File文件映射 */
	private File file;

	/** 文件名称，包含后缀 */
	private String fileName;

	@JsonIgnore
	private String fileSufix;

	/** 文件存入server的ID */
	private String storeID;

	/** 文件在Server存入路径 */
	private String storePath;

	/** 文件访问uri */
	private String accessPath;

	private Date gmtCreate;
	private Date gmtStore;

	/** 文件状态 */
	private MyFileCode resCode;

	/** 文件信息：错误提示 */
	private String resMsg;

	/**
	 * create() sets INIT, and the upload handler sets FAILED when reading a file fails.
	 */
	public static enum MyFileCode {
		INIT, SUCCESSFULLY, FAILED, ERROR_NAME
	}

	public static MyFilePojo create() {
		MyFilePojo pojo = new MyFilePojo();
		// "file" plus 32 random digits, 36 characters in all; uniqueness is not checked.
		pojo.fileID = "file" + RandomStringUtils.randomNumeric(32);
		pojo.gmtCreate = new Date();
		pojo.resCode = MyFileCode.INIT;
		return pojo;
	}

	@XmlTransient
	public String getName() {
		return name;
	}

	@XmlTransient
	public InputStream getStream() {
		return stream;
	}

	public String getFileName() {
		return fileName;
	}

	@XmlTransient
	public String getFileSufix() {
		return fileSufix;
	}

	public MyFilePojo setName(String name) {
		this.name = name;
		return this;
	}

	public MyFilePojo setStream(InputStream stream) {
		this.stream = stream;
		return this;
	}

	public MyFilePojo setFileName(String fileName) {
		this.fileName = fileName;
		// "a.tar.gz" gives "gz"; a name without a dot leaves the previous suffix in place.
		if (fileName != null && fileName.indexOf(".") >= 0) {
			this.fileSufix = fileName.substring(fileName.lastIndexOf(".") + 1);
		}
		return this;
	}

	public String getFileID() {
		return fileID;
	}

	public Date getGmtCreate() {
		return gmtCreate;
	}

	public MyFileCode getResCode() {
		return resCode;
	}

	public MyFilePojo setResCode(MyFileCode resCode) {
		this.resCode = resCode;
		return this;
	}

	public String getResMsg() {
		return resMsg;
	}

	public MyFilePojo setResMsg(String resMsg) {
		this.resMsg = resMsg;
		return this;
	}

	public String getStoreID() {
		return storeID;
	}

	public MyFilePojo setStoreID(String storeid) {
		this.storeID = storeid;
		// Each call resets gmtStore to now, so it records the last time a store ID was set.
		this.gmtStore = new Date();
		return this;
	}

	public String getStorePath() {
		return storePath;
	}

	public MyFilePojo setStorePath(String storePath) {
		this.storePath = storePath;
		return this;
	}

	public String getAccessPath() {
		return accessPath;
	}

	public MyFilePojo setAccessPath(String accessPath) {
		this.accessPath = accessPath;
		return this;
	}

	public Date getGmtStore() {
		return gmtStore;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Unlike the other setters it returns void, so it cannot be chained.
	 */
	public void setFile(File file) {
		this.file = file;
	}
}
