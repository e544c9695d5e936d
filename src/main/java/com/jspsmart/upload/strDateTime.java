/*
 * Current time in the JVM's default zone, to the second, on a 24-hour clock.
 */
package com.jspsmart.upload;

import java.text.SimpleDateFormat;
import java.util.Date;

public class strDateTime {
  public String getDateTime() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
  }
}
