// 替身：jspSmartUpload 上传组件在可用的仓库中没有；此处在 commons-fileupload 上做页面和 Annex 调用的成员
package com.jspsmart.upload;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Splits a multipart request, parsed by commons-fileupload, into form fields and files; call
 * initialize before upload.
 */
public class SmartUpload {
  private PageContext pageContext;
  private Request request = new Request();
  private Files files = new Files();

  public void initialize(PageContext pageContext) {
    this.pageContext = pageContext;
  }

  // 解析 multipart 请求体；文字按 ISO-8859-1 取出，即浏览器所发字节
  public void upload() throws Exception {
    ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
    upload.setHeaderEncoding("ISO-8859-1");
    for (FileItem item : upload.parseRequest((HttpServletRequest)pageContext.getRequest())) {
      if (item.isFormField()) {
        request.add(item.getFieldName(), item.getString("ISO-8859-1"));
      } else {
        files.add(new File(item));
      }
    }
  }

  public Request getRequest() {
    return request;
  }

  public Files getFiles() {
    return files;
  }
}
