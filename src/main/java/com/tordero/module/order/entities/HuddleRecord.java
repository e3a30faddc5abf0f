/*
 * Serializable huddle record linked from an order detail; every field, timestamps and state
 * included, is held as a string.
 */
package com.tordero.module.order.entities;

import java.io.Serializable;

public class HuddleRecord  implements Serializable{
  public String  huddle_record_url;
  public String  gmtCreate ;//创建时间
  public String  gmtModified ;//最后一次修改时间
  public String  id ;
  public String  huddleState ;//拼团状态
  public String  huddleSkuId ;
}
