/*
 * Opens one JDBC connection from dataconn.properties when constructed. It then prepares statements
 * on that connection until close is called.
 */
package com.ijipin.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

// 数据库连接，参数取自 dataconn.properties
public class DataConn {
  private Connection conn;

  public DataConn() throws Exception {
    Properties p = new Properties();
    p.load(DataConn.class.getResourceAsStream("/dataconn.properties"));
    Class.forName(p.getProperty("driver"));
    // The whole property set goes to the driver as connection info, so the file's other entries,
    // besides url, reach the driver too.
    conn = DriverManager.getConnection(p.getProperty("url"), p);
  }

  // 预编译 sql 并依次填入参数
  public PreparedStatement prepare(String sql, Object... args) throws SQLException {
    PreparedStatement ps = conn.prepareStatement(sql);
    for (int i = 0; i < args.length; i++) {
      // JDBC parameters are 1-based: args[0] fills the first ?.
      ps.setObject(i + 1, args[i]);
    }
    return ps;
  }

  public void close() {
    try {
      conn.close();
    } catch (Exception e) {
    }
  }
}
