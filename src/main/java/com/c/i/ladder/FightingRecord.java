/*
 * Holds one ladder fight entry decoded from a PacketReader: the challenger and rival ids, a win
 * flag, a revenge flag, rival details, both competitive values, and the ladder rank and scores.
 * getFightResult reads the current user from GameContext, so that the same record reports a win or
 * a loss depending on who is viewing it.
 */
package com.c.i.ladder;

import com.game.GameContext;
import com.game.net.PacketReader;

public final class FightingRecord
{
  private int applyCompetitive;
  private int applyId;
  private String fightTime;
  private int id;
  private int isWin;
  private int ladderRank;
  private int ladderScore;
  private int revenge;
  private String rivalName;
  private int rivalCompetitive;
  private int rivalId;
  private int rivalLadderScore;
  private int rivalUserLevel;

  // Result seen from the current user's side: the win flag is inverted when the user was the rival.
  public final int getFightResult()
  {
    // When the user is the challenger (applyId), the stored flag is returned as it is. Otherwise 1
    // maps to 0 and any other value, including 0, maps to 1, so a stored 1 seen by the rival gives
    // 0.
    if (GameContext.getInstance().getUser().getId() == this.applyId)
      return this.isWin;
    if (this.isWin == 1)
      return 0;
    return 1;
  }

  public final void read(PacketReader reader)
  {
    this.id = reader.readInt();
    this.applyId = reader.readInt();
    this.rivalId = reader.readInt();
    this.isWin = reader.readByte();
    this.revenge = reader.readByte();
    this.rivalName = reader.readString();
    this.rivalUserLevel = reader.readByte();
    this.fightTime = reader.readString();
    this.applyCompetitive = reader.readInt();
    this.rivalCompetitive = reader.readInt();
    // The rank and both ladder scores arrive as single bytes, which narrows the values they can
    // carry.
    this.ladderRank = reader.readByte();
    this.ladderScore = reader.readByte();
    this.rivalLadderScore = reader.readByte();
  }

  public final int getLadderScore()
  {
    return this.ladderScore;
  }

  public final int getRivalLadderScore()
  {
    return this.rivalLadderScore;
  }

  @Override
  public final String toString()
  {
    // The ladder rank and scores are left out of this text.
    return "FightingRecord [id=" + this.id + ", applyId=" + this.applyId + ", rivalId=" + this.rivalId + ", isWin=" + this.isWin + ", revenge=" + this.revenge + ", fightTime=" + this.fightTime + ", rivalName=" + this.rivalName + ", rivalUserLevel=" + this.rivalUserLevel + ", applyCompetitive=" + this.applyCompetitive + ", rivalCompetitive=" + this.rivalCompetitive + "]";
  }
}
