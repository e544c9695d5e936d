// 替身：jspSmartUpload 的一个上传文件，见 SmartUpload
package com.jspsmart.upload;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.FilenameUtils;

/**
 * Wraps one commons-fileupload item as an uploaded file.
 */
public class File {
  private FileItem item;

  File(FileItem item) {
    this.item = item;
  }

  // 没有选择文件
  public boolean isMissing() {
    return getFileName().equals("");
  }

  // 去掉浏览器带来的路径
  public String getFileName() {
    return FilenameUtils.getName(item.getName());
  }

  public void saveAs(String path) throws Exception {
    item.write(new java.io.File(path));
  }
}
