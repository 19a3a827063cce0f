/*
 * Decodes a server packet held in a byte array by reading fields one after another from a
 * big-endian DataInputStream. Every read advances the same stream position, so callers must read
 * fields in exactly the order the packet wrote them. Any IOException, including reading past the
 * end of the data, is rethrown as an unchecked IllegalStateException.
 */
package com.game.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 读服务器数据包：大端序的 byte、short、int、boolean，字符串为 short 长度加 UTF-8 字节
 */
public final class PacketReader
{
  private final DataInputStream in;

  public PacketReader(byte[] data)
  {
    this.in = new DataInputStream(new ByteArrayInputStream(data));
  }

  public int readByte()
  {
    // Returns the signed value, from -128 to 127, widened to int.
    try { return this.in.readByte(); } catch (IOException e) { throw new IllegalStateException(e); }
  }

  public int readShort()
  {
    try { return this.in.readShort(); } catch (IOException e) { throw new IllegalStateException(e); }
  }

  public int readInt()
  {
    try { return this.in.readInt(); } catch (IOException e) { throw new IllegalStateException(e); }
  }

  public boolean readBoolean()
  {
    try { return this.in.readBoolean(); } catch (IOException e) { throw new IllegalStateException(e); }
  }

  public String readString()
  {
    try
    {
      // The length prefix is read unsigned, so strings of 0 to 65535 bytes are accepted. readFully
      // throws rather than returning a shorter string when the data runs out.
      byte[] bytes = new byte[this.in.readUnsignedShort()];
      this.in.readFully(bytes);
      return new String(bytes, "UTF-8");
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
