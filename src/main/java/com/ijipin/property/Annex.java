/*
 * Saves uploaded files to disk and records each one in the module's attachment table, with keys
 * from KeyGenerator. Update removes one attachment by FJID before adding the new files, and delete
 * removes all of a record's attachments by JLID. Both removals go through remove, which deletes
 * the files and then their rows.
 */
package com.ijipin.property;

import com.ijipin.database.DataConn;
import com.ijipin.database.KeyGenerator;
import com.ijipin.tool.Convert;
import com.jspsmart.upload.File;
import com.jspsmart.upload.Files;
import com.jspsmart.upload.SmartUpload;
import com.jspsmart.upload.strDateTime;
import java.sql.ResultSet;

// 模块的附件表：FJID, JLID(记录), FJMC(文件名), FJLJ(保存路径), SCRY, SCSJ
public class Annex {
  private String table;
  private DataConn dc;

  public Annex(String table, DataConn dc) {
    this.table = table;
    this.dc = dc;
  }

  // 把上传的每个文件存入目录 folder，各记一行
  public void add(SmartUpload su, String ygzh, String folder, String recordId) throws Exception {
    // Creates the folder and its parents if absent; folder must end with a separator, since the
    // path below is plain concatenation.
    new java.io.File(folder).mkdirs();
    Files files = su.getFiles();
    for (int i = 0; i < files.getCount(); i++) {
      File file = files.getFile(i);
      if (file.isMissing()) {
        continue;
      }
      // The key is taken before saving so the stored name is unique: key 7 and a.txt give folder +
      // "7_a.txt".
      int fjid = KeyGenerator.getInstance().getNextKey(table);
      String name = Convert.uploadGBK(file.getFileName());
      String path = folder + fjid + "_" + name;
      // The file is written before its row, so a save that throws leaves no row for it.
      file.saveAs(path);
      dc.prepare("INSERT INTO " + table + " (FJID, JLID, FJMC, FJLJ, SCRY, SCSJ) VALUES (?,?,?,?,?,?)",
          fjid, recordId, name, path, ygzh, new strDateTime().getDateTime()).executeUpdate();
    }
  }

  // 先删去 deleteFJID 所指的附件("0"为不删)，再加入新上传的文件
  public void update(SmartUpload su, String ygzh, String folder, String recordId, String appName, String deleteFJID) throws Exception {
    if (!deleteFJID.equals("0")) {
      remove("FJID", deleteFJID);
    }
    add(su, ygzh, folder, recordId);
  }

  // 删去这些记录的附件行和文件
  public void delete(String[] recordIds, String appName) throws Exception {
    for (String id : recordIds) {
      remove("JLID", id);
    }
  }

  private void remove(String key, String id) throws Exception {
    ResultSet rs = dc.prepare("SELECT FJLJ FROM " + table + " WHERE " + key + "=?", id).executeQuery();
    // Files are deleted before the rows, because the rows hold their paths.
    while (rs.next()) {
      new java.io.File(rs.getString(1)).delete();
    }
    dc.prepare("DELETE FROM " + table + " WHERE " + key + "=?", id).executeUpdate();
  }
}
