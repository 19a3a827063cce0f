/*
 * Holds one activity entry decoded from a PacketReader stream. read always takes a game id first,
 * and only for the one id that carries details does it go on to read the activity id, type, open
 * flag, title, content, count, receive flag and five strings, in a fixed wire order. toString
 * renders every field, including the two dates, as one line of text.
 */
package com.c.i.activity;

import com.game.net.PacketReader;
import java.util.Date;

public final class GameActivity
{
  private int count;
  private String content;
  private int gameId;
  private String g1;
  private String g2;
  private String g3;
  private String g4;
  private String g5;
  private int id;
  private boolean isReceive;
  private int isOpen;
  private Date startDate;
  private int type;
  private String title;
  private Date endDate;

  // Only game 102 carries the activity details.
  public final void read(PacketReader reader)
  {
    // The game id is always consumed. For any other id no more bytes are read, so every other
    // field keeps its previous value, or its default on a new object.
    this.gameId = reader.readInt();
    if (this.gameId == 102)
    {
      // This order must match the sender's layout exactly, because moving or skipping one call
      // shifts every field read after it.
      this.id = reader.readInt();
      this.type = reader.readInt();
      this.isOpen = reader.readByte();
      this.title = reader.readString();
      this.content = reader.readString();
      this.count = reader.readInt();
      this.isReceive = reader.readBoolean();
      this.g1 = reader.readString();
      this.g2 = reader.readString();
      this.g3 = reader.readString();
      this.g4 = reader.readString();
      this.g5 = reader.readString();
    }
  }

  @Override
  public final String toString()
  {
    return "GameActivity [id=" + this.id + ", gameId=" + this.gameId + ", type=" + this.type + ", isOPen=" + this.isOpen + ", startDate=" + this.startDate + ", endDate=" + this.endDate + ", title=" + this.title + ", content=" + this.content + ", count=" + this.count + ", isReceive=" + this.isReceive + ", g1=" + this.g1 + ", g2=" + this.g2 + ", g3=" + this.g3 + ", g4=" + this.g4 + ", g5=" + this.g5 + "]";
  }
}
