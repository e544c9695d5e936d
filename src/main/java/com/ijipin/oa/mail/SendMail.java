package com.ijipin.oa.mail;

import com.ijipin.database.DataConn;
import com.ijipin.database.KeyGenerator;
import com.jspsmart.upload.strDateTime;
import java.sql.PreparedStatement;

// 留言表 YJ
public class SendMail {
  private DataConn dc;

  public SendMail(DataConn dc) {
    this.dc = dc;
  }

  // 给用户 toId 留言
  public void simpleMail(String fromName, String fromId, String toName, String toId, String title, String content) throws Exception {
    PreparedStatement ps = dc.getConnection().prepareStatement(
        "INSERT INTO YJ (YJID, FJRXM, FJRID, SJRXM, SJRID, YJBT, YJNR, FSSJ) VALUES (?,?,?,?,?,?,?,?)");
    Object[] values = {KeyGenerator.getInstance().getNextKey("YJ"), fromName, fromId, toName, toId, title, content, new strDateTime().getDateTime()};
    for (int i = 0; i < values.length; i++) {
      ps.setObject(i + 1, values[i]);
    }
    ps.executeUpdate();
  }
}
