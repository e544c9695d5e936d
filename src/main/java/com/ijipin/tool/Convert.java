/*
 * Static helpers that turn null or empty strings into defaults and repair upload file names.
 */
package com.ijipin.tool;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Convert {
  public static String toZeroStr(String s) {
    return s == null || s.equals("") ? "0" : s;
  }

  public static String toSpaceStr(String s) {
    return s == null ? "" : s;
  }

  // 上传组件给出的是GBK字节的ISO-8859-1字符，还原为文字
  public static String uploadGBK(String s) {
    // Each char maps to one byte under ISO-8859-1, which rebuilds the GBK bytes for decoding; null
    // gives "".
    return s == null ? "" : new String(s.getBytes(StandardCharsets.ISO_8859_1), Charset.forName("GBK"));
  }
}
