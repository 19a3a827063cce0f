/*
 * Holds one rival offered for a ladder challenge. read decodes the rival in a fixed order: id,
 * nickname, level, car id, competitive force, three speed figures sent as strings, then state and
 * rank. racerId is only printed by toString, never read.
 */
package com.c.i.ladder;

import com.game.net.PacketReader;
import com.game.util.NumberUtil;

public final class LadderChallenge
{
  private double rivalAccelerateSpeed;
  private int competitiveForce;
  private int carId;
  private int rank;
  private int rivalUserLevel;
  private int racerId;
  private int rivalId;
  private String nickName = "";
  private double rivalSpeed;
  private double panelSpeed;
  private int rivalState;

  public final void read(PacketReader reader)
  {
    this.rivalId = reader.readInt();
    this.nickName = reader.readString();
    this.rivalUserLevel = reader.readByte();
    this.carId = reader.readByte();
    this.competitiveForce = reader.readInt();
    this.rivalAccelerateSpeed = NumberUtil.toDouble(reader.readString());
    this.rivalSpeed = Double.parseDouble(reader.readString());
    this.panelSpeed = Double.parseDouble(reader.readString());
    this.rivalState = reader.readByte();
    // Rank is read last and as a byte, and toString does not print it.
    this.rank = reader.readByte();
  }

  @Override
  public final String toString()
  {
    return "LadderChallenge [rivalId=" + this.rivalId + ", nickName=" + this.nickName + ", rivalUserLevel=" + this.rivalUserLevel + ", racerId=" + this.racerId + ", carId=" + this.carId + ", competitiveForce=" + this.competitiveForce + ", rivalSpeed=" + this.rivalSpeed + ", panelSpeed=" + this.panelSpeed + ", rivalState=" + this.rivalState + ", rivalAccelerateSpeed=" + this.rivalAccelerateSpeed + "]";
  }
}
