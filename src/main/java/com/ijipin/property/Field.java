/*
 * Reads rows of the field table ZD that match a caller-given SQL condition into FieldInfor
 * objects, one per row.
 */
package com.ijipin.property;

import com.ijipin.database.DataConn;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;

// 模块的字段表 ZD
public class Field {
  private DataConn dc;

  public Field(DataConn dc) {
    this.dc = dc;
  }

  /**
   * where is raw SQL placed after WHERE; no match gives an empty list.
   */
  public Collection getList(String where) throws Exception {
    ResultSet rs = dc.prepare("SELECT * FROM ZD WHERE " + where).executeQuery();
    Collection list = new ArrayList();
    while (rs.next()) {
      list.add(new FieldInfor(rs));
    }
    return list;
  }
}
