/*
 * Writes one message row into YJ per call, with the key from KeyGenerator and the send time as a
 * formatted string.
 */
package com.ijipin.oa.mail;

import com.ijipin.database.DataConn;
import com.ijipin.database.KeyGenerator;
import com.jspsmart.upload.strDateTime;

// 留言表 YJ
public class SendMail {
  private DataConn dc;

  public SendMail(DataConn dc) {
    this.dc = dc;
  }

  // 给用户 toId 留言
  public void simpleMail(String fromName, String fromId, String toName, String toId, String title, String content) throws Exception {
    // Values bind to the placeholders in column order, so the argument order must follow the
    // column list.
    dc.prepare("INSERT INTO YJ (YJID, FJRXM, FJRID, SJRXM, SJRID, YJBT, YJNR, FSSJ) VALUES (?,?,?,?,?,?,?,?)",
        KeyGenerator.getInstance().getNextKey("YJ"), fromName, fromId, toName, toId, title, content, new strDateTime().getDateTime()).executeUpdate();
  }
}
