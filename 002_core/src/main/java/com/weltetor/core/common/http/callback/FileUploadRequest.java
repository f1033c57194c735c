/*
 * Extends HttpNetworkRequest with a file sent as a multipart part. The part's field name defaults
 * to "file" and its filename to the file's own name; both can be replaced before the upload
 * starts.
 */
package com.weltetor.core.common.http.callback;

import java.io.File;

public class FileUploadRequest extends HttpNetworkRequest {
    private final File file;
    private String fileFieldName = "file";
    private String fileName;

    public FileUploadRequest(String uploadUrl, File file) {
        super(uploadUrl);
        this.file = file;
        // file must be non-null, since its name is read here.
        this.fileName = file.getName();
    }

    public File getFile() {
        return file;
    }

    public String getFileFieldName() {
        return fileFieldName;
    }

    public void setFileFieldName(String fileFieldName) {
        this.fileFieldName = fileFieldName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
