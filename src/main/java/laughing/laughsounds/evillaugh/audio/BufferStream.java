/*
 * Exposes ByteArrayOutputStream's backing array without the copy that toByteArray makes.
 */
package laughing.laughsounds.evillaugh.audio;

import java.io.ByteArrayOutputStream;

class BufferStream extends ByteArrayOutputStream
{
  public BufferStream(int size)
  {
    super(size);
  }

 
  public byte[] getBuffer() { return buf; }
}
