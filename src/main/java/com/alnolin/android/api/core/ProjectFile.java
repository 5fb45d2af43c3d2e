package com.alnolin.android.api.core;

/**
 * One file for a multipart upload: its name, its content type and its bytes.
 */
public class ProjectFile {
	private String filename;
	private String contenttype;
	private byte[] filedata;

	/**
	 * The array is stored as given, not copied, so later changes to it show through getFiledata.
	 */
	public ProjectFile(String filename, String contenttype, byte[] filedata) {
		this.filename = filename;
		this.contenttype = contenttype;
		this.filedata = filedata;
	}

	public String getFilename() {
		return filename;
	}

	public String getContenttype() {
		return contenttype;
	}

	public byte[] getFiledata() {
		return filedata;
	}
}
