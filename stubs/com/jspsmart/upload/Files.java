// 替身：jspSmartUpload 的上传文件列表，见 SmartUpload
package com.jspsmart.upload;

import java.util.ArrayList;

/**
 * Holds uploaded files.
 */
public class Files extends ArrayList<File> {
  public int getCount() {
    return size();
  }

  public File getFile(int i) {
    return get(i);
  }
}
