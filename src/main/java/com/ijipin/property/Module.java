/*
 * Loads rows of the module table SX as ModuleInfor objects, either one by SXID or many under a
 * caller-given condition, through one private query helper.
 */
package com.ijipin.property;

import com.ijipin.database.DataConn;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

// 模块表 SX
public class Module {
  private DataConn dc;

  public Module(DataConn dc) {
    this.dc = dc;
  }

  public ModuleInfor getInfor(int id) throws Exception {
    List list = list("SXID=?", id);
    // Returns null when no module has that id; if several rows match, only the first is kept.
    return list.isEmpty() ? null : (ModuleInfor)list.get(0);
  }

  public List getList(String where) throws Exception {
    return list(where);
  }

  private List list(String where, Object... args) throws Exception {
    ResultSet rs = dc.prepare("SELECT * FROM SX WHERE " + where, args).executeQuery();
    List list = new ArrayList();
    while (rs.next()) {
      list.add(new ModuleInfor(rs));
    }
    return list;
  }
}
