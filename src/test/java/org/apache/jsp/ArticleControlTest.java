/*
 * Runs the web app in an embedded Jetty server and logs in through the login servlet before each
 * test. Each test posts GBK multipart forms to article_control.jsp, then checks the database and
 * the saved files directly through DataConn. One static cookie manager carries the session, so a
 * test's login and its posts share one server session. Expected values depend on the prepared
 * data, such as user 1 moderating column 5.
 */
package org.apache.jsp;

import static org.junit.Assert.*;

import com.ijipin.database.DataConn;
import com.ijipin.database.KeyGenerator;
import com.ijipin.system.Bar;
import com.ijipin.system.BarInfor;
import com.ijipin.system.Right;
import java.io.File;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.sql.ResultSet;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// 在 Jetty 中按 web.xml 调用页面，数据库由 src/main/sql/oa.sql 建好
public class ArticleControlTest {
  /**
   * Port 0 lets the system choose a free port, which is read back after start.
   */
  static Server server = new Server(0);
  static WebAppContext app = new WebAppContext("src/main/webapp", "/");
  static CookieManager cookies = new CookieManager();
  static String base;

  @BeforeClass
  public static void start() throws Exception {
    // Jasper-compiled pages get their factory from JspFactory.getDefaultFactory(), so it must be
    // set before any page runs.
    JspFactory.setDefaultFactory(new org.apache.jasper.runtime.JspFactoryImpl());
    // HttpURLConnection stores and resends cookies through the default CookieHandler, which keeps
    // the session cookie between requests.
    CookieHandler.setDefault(cookies);
    server.setHandler(app);
    server.start();
    base = "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/";
  }

  @AfterClass
  public static void stop() throws Exception {
    server.stop();
  }

  @Before
  public void login() throws Exception {
    // Clearing cookies drops the previous session, so each test starts fresh as user 1.
    cookies.getCookieStore().removeAll();
    new URL(base + "login?YGID=1&YGZH=admin&YGXM=" + URLEncoder.encode("张三", "UTF-8")).openStream().close();
  }

  // GBK 的 multipart 表单；名字以 @ 开头的是文件，值为文件名，内容为 "data:" 加文件名
  static HttpURLConnection post(String query, String... form) throws Exception {
    HttpURLConnection c = (HttpURLConnection)new URL(base + "article_control.jsp" + query).openConnection();
    // Redirects are not followed, so the caller can still see a 302 and its Location.
    c.setInstanceFollowRedirects(false);
    c.setDoOutput(true);
    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
    OutputStream out = c.getOutputStream();
    // form holds name/value pairs: ("@f", "a.txt") becomes a file part named f with filename a.txt
    // and body "data:a.txt", while ("WZBT", "x") becomes a plain field.
    for (int i = 0; i < form.length; i += 2) {
      boolean file = form[i].startsWith("@");
      // The part text is encoded in GBK, the bytes that the server rebuilds with
      // Convert.uploadGBK.
      out.write(("--B\r\nContent-Disposition: form-data; name=\"" + form[i].substring(file ? 1 : 0) + "\""
          + (file ? "; filename=\"" + form[i + 1] + "\"\r\n\r\ndata:" : "\r\n\r\n") + form[i + 1] + "\r\n").getBytes("GBK"));
    }
    out.write("--B--\r\n".getBytes());
    return c;
  }

  static String page(String query, String... form) throws Exception {
    return new String(post(query, form).getInputStream().readAllBytes(), "GBK");
  }

  static String q(String sql, Object... args) throws Exception {
    DataConn dc = new DataConn();
    try {
      ResultSet rs = dc.prepare(sql, args).executeQuery();
      // Returns the first column of the first row as text, or null when nothing matches; each call
      // opens and closes its own connection.
      return rs.next() ? rs.getString(1) : null;
    } finally {
      dc.close();
    }
  }

  static String add(String... files) throws Exception {
    // YGID_USER appears twice, so the record gets users 1 and 2 as managers; the file pairs are
    // appended after these fields.
    String[] form = {"ACTION", "ADD", "WZBT", "会议通知", "WZNR", "内容", "JSRYID", "2", "JSRYXM", "李四", "YGID_USER", "1", "YGID_USER", "2"};
    String[] all = java.util.Arrays.copyOf(form, form.length + files.length);
    System.arraycopy(files, 0, all, form.length, files.length);
    assertTrue(page("", all).contains("formPage.action='article_list.jsp'"));
    // The newest WZID is taken to be the one just added, which holds while the tests run one at a
    // time.
    return q("SELECT max(WZID) FROM WZ");
  }

  @Test
  public void addSavesRowFilesManagersAndMessage() throws Exception {
    String id = add("@f1", "a.txt", "@f2", "b.txt");
    assertEquals("会议通知 内容", q("SELECT WZBT || ' ' || WZNR FROM WZ WHERE WZID=?", id));
    // Both parts are saved in upload order, so FJID order puts a.txt before b.txt.
    assertEquals("a.txt,b.txt", q("SELECT string_agg(FJMC, ',' ORDER BY FJID) FROM WZFJ WHERE JLID=?", id));
    String path = q("SELECT FJLJ FROM WZFJ WHERE JLID=? AND FJMC='b.txt'", id);
    assertEquals("data:b.txt", new String(Files.readAllBytes(new File(path).toPath())));
    assertEquals("1,2", q("SELECT string_agg(YGID::text, ',' ORDER BY YGID) FROM WZGL WHERE JLID=?", id));
    // The message goes to the chosen recipient 2, and its title carries the sender's name in
    // brackets.
    assertEquals("张三 李四 [张三留言]会议通知", q("SELECT FJRXM || ' ' || SJRXM || ' ' || YJBT FROM YJ WHERE SJRID=2 ORDER BY YJID DESC"));
  }

  @Test
  public void updateChangesRowSwapsAttachmentAndManagers() throws Exception {
    String id = add("@f", "old.txt");
    String path = q("SELECT FJLJ FROM WZFJ WHERE JLID=?", id);
    // delete_FJID names the old attachment, so the update removes its row and file before saving
    // new.txt; only user 2 remains as manager.
    String page = page("?second_barid=5", "ACTION", "UPDATE", "WZID", id, "WZBT", "新标题", "delete_FJID", q("SELECT FJID FROM WZFJ WHERE JLID=?", id),
        "YGID_USER", "2", "@f", "new.txt");
    assertTrue(page.contains("formPage.action='article_list.jsp'"));
    assertEquals("新标题", q("SELECT WZBT FROM WZ WHERE WZID=?", id));
    assertEquals("new.txt", q("SELECT string_agg(FJMC, ',') FROM WZFJ WHERE JLID=?", id));
    assertFalse(new File(path).exists());
    assertEquals("2", q("SELECT string_agg(YGID::text, ',') FROM WZGL WHERE JLID=?", id));
  }

  @Test
  public void deleteRemovesRowsAttachmentsAndFiles() throws Exception {
    String a = add("@f", "x.txt");
    String b = add();
    String path = q("SELECT FJLJ FROM WZFJ WHERE JLID=?", a);
    assertTrue(page("?second_barid=5", "ACTION", "DELETE", "C_ID", a, "C_ID", b).contains("formPage.action='article_list.jsp'"));
    assertNull(q("SELECT 1 FROM WZ WHERE WZID IN (?,?)", a, b));
    assertNull(q("SELECT 1 FROM WZFJ WHERE JLID=?", a));
    assertFalse(new File(path).exists());
  }

  @Test
  public void withoutUserRedirectsToLogout() throws Exception {
    cookies.getCookieStore().removeAll();
    HttpURLConnection c = post("", "ACTION", "ADD", "WZBT", "x");
    assertEquals(302, c.getResponseCode());
    assertTrue(c.getHeaderField("Location").endsWith("/logout.jsp"));
  }

  @Test
  public void failuresAlertAndGoBack() throws Exception {
    String page = page("?second_barid=5", "ACTION", "DELETE", "C_ID", "abc");
    // The alert shows only the first line of the database error, followed by going back one page.
    assertTrue(page, page.contains("alert('ERROR: invalid input syntax for type integer: \"abc\"');\nhistory.go(-1);"));
    // 整型字段不是数字
    assertTrue(page("?second_barid=5", "ACTION", "UPDATE", "WZID", "abc").contains("alert('操作出现异常！')"));
    // 附件没存上：不算成功，也不留言
    String mails = q("SELECT count(*) FROM YJ");
    // The 210-character name is expected to make the attachment step fail; the unchanged YJ count
    // then shows that no message was written.
    assertTrue(page("", "ACTION", "ADD", "WZBT", "x", "@f", "a".repeat(210)).contains("history.go(-1);"));
    assertEquals(mails, q("SELECT count(*) FROM YJ"));
  }

  @Test
  public void onlyBarManagerUpdatesOrDeletes() throws Exception {
    String id = add();
    // Logging in again without clearing cookies switches the same session to user 2, who does not
    // moderate column 5.
    new URL(base + "login?YGID=2&YGZH=u2&YGXM=u2").openStream().close();
    assertTrue(page("?second_barid=5", "ACTION", "UPDATE", "WZID", id, "WZBT", "y").contains("history.go(-1);"));
    assertTrue(page("?second_barid=5", "ACTION", "DELETE", "C_ID", id).contains("history.go(-1);"));
    assertEquals("会议通知", q("SELECT WZBT FROM WZ WHERE WZID=?", id));
  }

  @Test
  public void columnIsKeptInSession() throws Exception {
    page("?second_barid=5", "ACTION", "NONE");
    SessionHandler h = app.getSessionHandler();
    // The first stored cookie is taken as the session cookie; getId turns its value into the id
    // that the handler stores sessions under.
    HttpSession s = h.getSession(h.getSessionIdManager().getId(cookies.getCookieStore().getCookies().get(0).getValue()));
    Object first = s.getAttribute("BarInfor");
    assertEquals(5, ((BarInfor)first).getLMID());
    page("", "ACTION", "NONE");
    // 没有 second_barid 时按会话中的栏目重新读出
    assertNotSame(first, s.getAttribute("BarInfor"));
    assertEquals(5, ((BarInfor)s.getAttribute("BarInfor")).getLMID());
  }

  // 上级栏目、版主和主键
  @Test
  public void barRightAndKeys() throws Exception {
    DataConn dc = new DataConn();
    assertEquals("信息中心", new Bar(dc).getParentBarName(5));
    assertTrue(new Right(dc).isBarManager(1, 5));
    assertFalse(new Right(dc).isBarManager(2, 5));
    dc.close();
    int key = KeyGenerator.getInstance().getNextKey("WZ");
    // Two calls in a row give consecutive keys for the same table.
    assertEquals(key + 1, KeyGenerator.getInstance().getNextKey("WZ"));
  }
}
