/*
 * A box holding a gift list, a box type and a description; a new box starts with an empty list and
 * type -1, and toString prints all three.
 */
package com.c.i.gift;

import java.util.ArrayList;
import java.util.List;

public final class BoxGift
{
  private int boxType;
  private String description;
  private List giftList;

  public BoxGift()
  {
    this.giftList = new ArrayList();
    this.boxType = -1;
  }

  @Override
  public final String toString()
  {
    return "BoxGift [giftList=" + this.giftList + ", boxType=" + this.boxType + ", description=" + this.description + "]";
  }
}
