/*
 * Handles a multipart form post that adds, updates or deletes rows in the table bound to module
 * 30. It then writes a hidden form and a script that either steps back a page or submits to
 * article_list.jsp. The request first passes a login check against the session's UserInfor. It
 * then resolves the bar ID from second_barid or the session's BarInfor and asks Right whether the
 * user manages that bar. SmartUpload parses the body once, and every later form value is read
 * through its request object. The module's Field list decides which posted values become column
 * names and values. A successful write may also store attachments, link users through Manager and
 * send a message with SendMail.
 */
package org.apache.jsp;

import com.ijipin.database.DataAction;
import com.ijipin.database.DataConn;
import com.ijipin.database.KeyGenerator;
import com.ijipin.oa.mail.SendMail;
import com.ijipin.property.Annex;
import com.ijipin.property.Field;
import com.ijipin.property.FieldInfor;
import com.ijipin.property.Manager;
import com.ijipin.property.Module;
import com.ijipin.property.ModuleInfor;
import com.ijipin.system.Bar;
import com.ijipin.system.BarInfor;
import com.ijipin.system.Right;
import com.ijipin.system.UserInfor;
import com.ijipin.tool.Convert;
import com.jspsmart.upload.SmartUpload;
import com.jspsmart.upload.strDateTime;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspException;

/*从已加载的页面类生成的Servlet*/
public class article_0005fcontrol$jsp extends HttpJspBase {


  static {
  }
  public article_0005fcontrol$jsp( ) {
  }

  /**
   * Static, so it is shared by all instances of this class. _jspService sets it once under a lock
   * so that _jspx_init runs only the first time.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  // 对输出到HTML属性中的值进行转义
  private static String escapeHtml(String value) {
    // Null passes through unchanged, so out.print writes the text "null" for a missing parameter.
    if (value == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    // Example: the input a"b<c'd becomes a&quot;b&lt;c&#39;d. Both quote kinds are encoded, so the
    // result can sit inside a double- or single-quoted attribute.
    for (int k = 0; k < value.length(); k++) {
      char c = value.charAt(k);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Runs for every request. Each exit after the page context is created goes through the outer
   * finally that releases it. Any Throwable reaches handlePageException after buffered output is
   * cleared.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;


    try {
      // Double-checked test of the static flag. The inner check stops two threads that both saw
      // false from running _jspx_init twice.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // Set before the page context creates its writer, so that output is encoded as gb2312.
      response.setContentType("text/html;charset=gb2312");
      // No error page, session required, an 8192-byte buffer and autoflush on. The buffer is what
      // lets the final catch discard output that has not yet been sent.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

      //构造字符串变量
      String reason = null;
      String upload_success = null;
      String sqlString = "";
      String sxmc = "";
      boolean rowRight = false;
      int i = 0;
      int lmid = 0;
      String listPage = null;

      // A missing attribute and a YGID of 0 both count as not logged in.
      UserInfor userInfor = (UserInfor)session.getAttribute("UserInfor");
      String appName = request.getContextPath();
      String loginURL = appName + "/logout.jsp";

      //获得服务器名
      String serverName = request.getServerName();
      String serverPort = Integer.toString(request.getServerPort());
      //判断用户是否登录
      if (userInfor == null || userInfor.getYGID() == 0) {
        // The return stops any page output or database work. The outer finally still releases the
        // page context.
        response.sendRedirect(loginURL);
        return;
      }
      
      // 获取栏目 INTEGER
      int secBarID = Integer.parseInt(Convert.toZeroStr(request.getParameter("second_barid")));
      
      // Falls back to the bar stored in the session by an earlier request. A post without
      // second_barid then keeps working on the last bar.
      if (secBarID == 0) {
        BarInfor tmpBarInfor = (BarInfor)session.getAttribute("BarInfor");
        if (tmpBarInfor != null && tmpBarInfor.getLMID() != 0) {
          secBarID = tmpBarInfor.getLMID();
        }
      }

      BarInfor barInfor = null;
      
      Collection listright = null;
      boolean isBarManager = false;
      // If secBarID is still 0, barInfor and listright stay null and isBarManager stays false, so
      // only ADD can succeed later.
      if (secBarID != 0){
        DataConn datacanuse = new DataConn();
        Bar barcanuse = new Bar(datacanuse);

        // Bar的信息
        barInfor = barcanuse.getInfor(secBarID);
        // Replaces the session's BarInfor, so the fallback above finds this bar on the next
        // request.
        session.setAttribute("BarInfor", barInfor);

        //上级栏目名称字符串
        String barParentName = "";
        //遍历到的上级栏目名称
        barParentName = barcanuse.getParentBarName(secBarID);
        
        // 当前栏目的名称
        String barName = "";
        barName = barInfor.getLMMC();
        
        // 判断当前用户是否是当前栏目的版主
        Right rightTmp = new Right(datacanuse);
        // This flag is the only permission check here. It gates UPDATE and DELETE further down.
        isBarManager = rightTmp.isBarManager(userInfor.getYGID(), secBarID);

        //遍历出所有的栏目
        Module canusemoduleList = new Module(datacanuse);
        // Example: secBarID 12 gives the clause SXLM=12 order by SXSX.
        String sqlWhere = "SXLM=" + secBarID + " order by SXSX";
        //提取出所有栏目的列表
        listright = canusemoduleList.getList(sqlWhere);
        Iterator iterright = listright.iterator();
        // Closed before the write phase, which opens its own DataConn.
        datacanuse.close();
      }

      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

      // 定义模块栏目ID
      int moduleBarID = 30; // 文章浏览
      listPage = "article_list.jsp";

      out.write("\r\n");

      
      // 定义变量
      SmartUpload mySmartUpload;

      // 日期更换
      strDateTime getStrTime = new strDateTime();
      // 获取日期
      String theDateTime = getStrTime.getDateTime();

      String sortField = null;
      String sortOrder = null;

      
    
  //建立SmartUpload的对象
      mySmartUpload = new SmartUpload();
      mySmartUpload.initialize(pageContext);
      // Parses the multipart body. It must run before any mySmartUpload.getRequest() read below.
      mySmartUpload.upload();

      //获得页面的页号
        String page     = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("page"));
        String searchField = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("searchField"));
      String searchKey   = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("searchKey"));
        String ACTIONSTRING = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("ACTION"));
        sortField       = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("sortField"));
        sortOrder       = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("sortOrder"));

      
      

          out.write("\r\n");

          // Writes the search, page and ACTION values back out as hidden fields. The script at the
          // end can then submit them to the list page, which keeps its search and paging state.
          out.write("\r\n<form name=\"formPage\" method=\"post\" ENCTYPE=\"multipart/form-data\">\r\n");
          out.write("<!--\u67e5\u8be2\u4fe1\u606f-->\r\n<input type=\"hidden\" name=\"searchField\" value=\"");
          // Escaped because each of these values comes straight from the request.
          out.print(escapeHtml(searchField));
          out.write("\">\r\n<input type=\"hidden\" name=\"searchKey\" value=\"");
          out.print(escapeHtml(searchKey));
          out.write("\">\r\n<!--\u5206\u9875\u4fe1\u606f-->\r\n<input type=\"hidden\" name=\"page\" value=\"");
          out.print(escapeHtml(page));
          out.write("\">\r\n<!--\u52a8\u4f5c\u4fe1\u606f-->\r\n<input type=\"hidden\" name=\"ACTION\" value=\"");
          out.print(escapeHtml(ACTIONSTRING));
          out.write("\">\r\n\r\n<script language=\"Javascript\">\r\n    function  goUrl(url) {\r\n        document.formPage.action = url;\r\n        document.formPage.submit();\r\n    }\r\n\r\n    function goUrlConfirm(url,msg) {\r\n        if (confirm(msg)) {\r\n            document.formPage.action = url;\r\n            document.formPage.submit();\r\n        } else {\r\n            ////////////\u9700\u8981\u5728\u8fd9\u91cc\u52a0\u5165\u63a7\u5236\u5149\u6807\u5f62\u72b6\u7684\u4ee3\u7801\r\n        }\r\n    }\r\n\r\n    function  goFormUrl(theForm, url) {\r\n        theForm.action = url;\r\n        theForm.submit();\r\n    }\r\n\r\n    function goFormUrlConfirm(theForm, url, msg) {\r\n        if (confirm(msg)) {\r\n            theForm.action = url;\r\n            theForm.submit();\r\n        } else {\r\n            ////////////\u9700\u8981\u5728\u8fd9\u91cc\u52a0\u5165\u63a7\u5236\u5149\u6807\u5f62\u72b6\u7684\u4ee3\u7801\r\n        }\r\n    }\r\n    // \u5168\u9009\r\n    function CheckAll(theForm) {\r\n       for (var i=0;i<theForm.elements.length;i++) {\r\n           var e = theForm.elements[i];\r\n           if (e.name != \"checkall\") {\r\n               e.checked = theForm.checkall.checked;\r\n           }\r\n       }\r\n    }\r\n    //\u6253\u5f00\u65b0\u7a97\u53e3\u7684\u51fd\u6570\r\n    function toUrl(url) {\r\n        if  (window.closed)\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        else\r\n        {\r\n                window.close();\r\n                window.open(url,\"\",\"width=600,height=500,top=\"+(screen.availHeight-500)/2+\",left=\"+(screen.availWidth-600)/2,resizable=true,scrollbars=true,menubar=true);\r\n        }\r\n\r\n    }\r\n</script>\r\n");
          out.write("\r\n</form>\r\n\r\n");

          out.write("\r\n");

      // The default alert text for failures that happen before dataAction.getMessage() replaces
      // it.
      String errorInfo = "\u64cd\u4f5c\u51fa\u73b0\u5f02\u5e38\uff01";
        boolean success = false;

        //新的定制数据库结构的操作
        //得到当前模块的模块管理
          out.write("\r\n");

  // One connection serves every write step below. The finally closes it even when a step throws.
  DataConn conn1 = new DataConn();
  try {
    Field field = new Field(conn1); //字段信息类
    // Fields come back ordered by ZDBJSX. The arrays built from them keep that order, so
    // formName[n] and formData[n] are the column and value of the same field.
    Collection fieldList = field.getList("ZDSX=" + moduleBarID + " ORDER BY ZDBJSX");
      int rowCount = fieldList.size();
      //定义变量值
    Iterator fieldIterator = fieldList.iterator();
    FieldInfor fieldInfor = null;
      String keyField = "";
      String keyValue = "0";
      String thisFileDir = "";
      String ORDERBY = "";
    
    int keyIndex = 0;

      //提出模块所对应的栏目
      ModuleInfor moduleInfor0 = new Module(conn1).getInfor(moduleBarID);
      //查询出表名
      String thisTable = moduleInfor0.getSXBM();
      // Sized to the field count, and each field fills exactly one slot.
      String[] formName = new String[rowCount];
      String[] formData = new String[rowCount];
      // Index of the last filled slot. It starts at -1 so that the pre-increment below writes slot
      // 0 first.
      int validi = -1;
      while (fieldIterator!=null && fieldIterator.hasNext()) {
        fieldInfor = (FieldInfor)fieldIterator.next();
          //将fieldinfor中表单名字的值提出来
          String tempString = Convert.uploadGBK(mySmartUpload.getRequest().getParameter(fieldInfor.getZDMC())).trim();
          //非整型字段的值加上引号
        if(!fieldInfor.getZDLX().equals("int")){
        // Example: O'Neil becomes 'O''Neil'. Embedded quotes are doubled and the whole value is
        // wrapped in quotes.
        tempString = "'" + tempString.replace("'", "''") + "'";
        }
        else{
        // Example: 007 becomes 7. A non-numeric value throws and lands in the outer catch, so
        // success stays false.
        tempString = String.valueOf(Integer.parseInt(Convert.toZeroStr(tempString)));
        }
          //是否是标识
          if (fieldInfor.getZDLB() == 2) {
            keyField = fieldInfor.getZDMC();
            keyValue = tempString;
            // Taken before validi is incremented, so it names the slot the key field is about to
            // fill. If the key is the third field, validi is 1 here and keyIndex becomes 2.
            keyIndex = validi + 1;
          }

        //放到数值列表中
          formName[++validi] = fieldInfor.getZDMC();
          formData[validi] = tempString;
      }
      
      
      //对这个模块中的checkbox的值进行提取
      String[] checkedIDs = mySmartUpload.getRequest().getParameterValues("C_ID");

      // 对这个模块中users/values的值进行提取
      String[] userIDs = mySmartUpload.getRequest().getParameterValues("YGID_USER");

      // 初始化Annex类
      Annex annex = new Annex(moduleInfor0.getSXFJ(), conn1);

        boolean IHaveFJ = true;
        if (Convert.toSpaceStr(moduleInfor0.getSXFJ()).equals("")) {
          IHaveFJ = false;
        }

        boolean IHaveGL = true;
        if (Convert.toSpaceStr(moduleInfor0.getSXGL()).equals("")) {
          IHaveGL = false;
        }

      DataAction dataAction = new DataAction(conn1);
      try {
        //只有版主能更新、删除
        if (!isBarManager && !ACTIONSTRING.equals("ADD")) {
          throw new Exception("not bar manager");
        }
        //判断是否是新增操作
        if(ACTIONSTRING.equals("ADD")){
          // 获得新的主键
          keyValue = String.valueOf(KeyGenerator.getInstance().getNextKey(thisTable));

          formData[keyIndex] = keyValue;
          success = dataAction.add(thisTable, formName , formData);

          // 向数据库中添加文件信息
          if (success && IHaveFJ) {
            annex.add(mySmartUpload, userInfor.getYGZH(), moduleInfor0.getSXFJLJ(), keyValue);
          }
        }
        else if (ACTIONSTRING.equals("UPDATE")){
          // 更新数据库操作
          StringBuffer sb_Where = new StringBuffer();
          // Example: key field K with value 15 gives the condition K=15, so only that row is
          // rewritten.
          sb_Where.append(keyField);
          sb_Where.append("=");
          sb_Where.append(keyValue);

          success = dataAction.update(thisTable, formName , formData , sb_Where.toString());
          // 更新附件操作
          if (success && IHaveFJ) {
            // 得到正在更新的记录所隶属的附件ID
            String tmpUpdateFJ = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("delete_FJID"));
            annex.update(mySmartUpload, userInfor.getYGZH(), moduleInfor0.getSXFJLJ(), keyValue, appName, tmpUpdateFJ);
          }
        }
        else if (ACTIONSTRING.equals("DELETE")){
            // Deletes every row whose key is among the checked C_ID boxes. The other posted field
            // values play no part.
            success = dataAction.delete(thisTable, keyField , checkedIDs);
          // 删除其对应的文件标记
          if (success && IHaveFJ) {
            annex.delete(checkedIDs, appName);
          }
        }

        // 获得出错信息
        errorInfo = dataAction.getMessage();
          // IF 有关联的管理地址
        if (success && IHaveGL) {
          Manager manager = new Manager(moduleInfor0.getSXGL(), conn1);
          success = manager.add(Integer.parseInt(keyValue), userIDs);
          if (!success) {
            errorInfo = manager.getMessage();
          }
        }
      } catch (Exception e) {
        // Errors from the action are only printed to standard output. The user sees errorInfo in
        // the alert.
        success = false;
        System.out.println("Error=" + e);
      }
    }
    catch (Exception e) {
      // Reached for failures before the action block, such as loading fields or parsing values. In
      // that case success is still false.
      System.out.println("\u9519\u8bef\u4fe1\u606f:" + e.getMessage());
    }
    finally {
      if (conn1 != null) {
        conn1.close();
      }
    }

  // 添加用户留言显示记录
          out.write("\r\n");
        // A message is sent only after a successful write. Its title puts the sender's YGXM in
        // brackets before the posted WZBT value.
        if (success) {
          // 初始化静态变量
          String fromUserGYMC = userInfor.getYGXM();

          DataConn dcLY = new DataConn();
          String toUserGYID = Convert.toZeroStr(mySmartUpload.getRequest().getParameter("JSRYID"));

          String toUserGYMC = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("JSRYXM"));
          String LY_Title = "[" + fromUserGYMC + "\u7559\u8a00]" + Convert.uploadGBK(mySmartUpload.getRequest().getParameter("WZBT"));
          String LY_Content = Convert.uploadGBK(mySmartUpload.getRequest().getParameter("WZNR"));
          
          // 留言给用户
          SendMail sm1 = new SendMail(dcLY);
          sm1.simpleMail(fromUserGYMC, String.valueOf(userInfor.getYGID()), toUserGYMC, toUserGYID, LY_Title, LY_Content);
          // Closed right after sending. The message uses its own connection because conn1 was
          // already closed.
          dcLY.close();
        }
        // On failure, show errorInfo and step back one page, where the browser still holds the
        // user's input.
        if (!success) {
          out.println("<Script Language='javaScript'>");
          out.println("alert('" + errorInfo + "');");
          out.println("history.go(-1);");
          out.println("</Script>");
        }
        else {
          out.println("<Script Language='javaScript'>");
          // On success, point the hidden formPage written above at listPage and submit it, so the
          // search, page and ACTION fields travel along.
          out.println("formPage.action='" + listPage + "'");
          out.println("formPage.submit();");
          out.println("</Script>");
        }
      
          out.write("\r\n\r\n");

    }
    catch (Throwable t) {
      // Drops output that is buffered but not yet sent, so the error page is not mixed into a
      // half-written page.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    }
    finally {
      // Always returns the page context to the factory, including after the early redirect.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
