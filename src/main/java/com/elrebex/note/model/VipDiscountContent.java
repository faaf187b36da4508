/*
 * Serializable pair holding a discount text and an end time.
 */
package com.elrebex.note.model;

import java.io.Serializable;

public class VipDiscountContent implements Serializable {
  public String discount;
  public long   endTime;
}
