/*
 * Describes one gift with an id, a type, a typeId and a numeric value, which also serves as the
 * gift's count. Two decoders read different packet layouts: readValue fills id, valueText, type
 * and typeId, while readSummary fills id, typeId and the numeric value.
 */
package com.c.i.gift;

import com.game.net.PacketReader;

public final class Gift
{
  private int id;
  private String name;
  private int type;
  private int typeId;
  private String valueText;
  private int value;

  public final int getId()
  {
    return this.id;
  }

  public final void setId(int id)
  {
    this.id = id;
  }

  // Gift id 10 carries its value as text; all others as a number.
  public final void readValue(PacketReader reader)
  {
    // Any other id's int is stored as decimal text, so 250 becomes "250". The numeric value field
    // is not touched here, so getValue keeps whatever it held before.
    this.id = reader.readByte();
    if (this.id == 10)
      this.valueText = reader.readString();
    else
      this.valueText = String.valueOf(reader.readInt());
    this.type = reader.readByte();
    this.typeId = reader.readByte();
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final int getValue()
  {
    return this.value;
  }

  public final void readSummary(PacketReader reader)
  {
    // This shorter layout has no type and no text. The number read here lands in value, which
    // getCount also returns.
    this.id = reader.readByte();
    this.typeId = reader.readByte();
    this.value = reader.readInt();
  }

  public final void setValue(int value)
  {
    this.value = value;
  }

  public final int getType()
  {
    return this.type;
  }

  public final void setType(int type)
  {
    this.type = type;
  }

  // A gift's count is its value; its sub type (e.g. which item) is its typeId.
  public final void setCount(int count)
  {
    this.value = count;
  }

  public final int getCount()
  {
    return this.value;
  }

  public final void setSubType(int subType)
  {
    this.typeId = subType;
  }

  public final void setTypeId(int typeId)
  {
    this.typeId = typeId;
  }

  public final int getTypeId()
  {
    return this.typeId;
  }

  public final String getValueText()
  {
    return this.valueText;
  }

  /**
   * The copy carries only id, typeId and value. Name, type and valueText stay unset on the new
   * object.
   */
  public final Gift copy()
  {
    Gift g = new Gift();
    g.id = id;
    g.typeId = typeId;
    g.value = value;
    return g;
  }

  @Override
  public final String toString()
  {
    return "Gift [id=" + this.id + ", value=" + this.value + ", name=" + this.name + ", type=" + this.type + ", typeId=" + this.typeId + "]";
  }
}
