/*
 * One-argument function that streams a FileHandle's content into the FileOutputStream given at
 * construction. The stream is neither flushed nor closed here, so the caller owns it.
 */
package app.shader.include;

import interop.FileHandle;

import java.io.FileOutputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StreamCopier
  extends Lambda
  implements Function1
{
  public final FileOutputStream output;

  public StreamCopier(FileOutputStream stream)
  {
    super(1);
    output = stream;
  }
  
  // Copies the handle's content to the output stream in chunks until an empty chunk or an error.
  @Override
  public Object invoke(Object o)
  {
    FileHandle paramFileHandle = (FileHandle) o;
    Intrinsics.checkParameterIsNotNull(paramFileHandle, "handle");
    boolean finished;
    do
    {
      try
      {
        // Each read asks for at most 1,000,000 bytes, and the loop ends only after a read returns
        // an empty chunk, which is also written. A 2,500,000-byte entry therefore takes four
        // reads. Failures leave as RuntimeException.
        byte[] arrayOfByte = paramFileHandle.read(1000000L);
        output.write(arrayOfByte);
        Intrinsics.checkExpressionValueIsNotNull(arrayOfByte, "content");
        finished = arrayOfByte.length == 0;
      }
      catch (Exception localException)
      {
        throw new RuntimeException(localException);
      }
    } while (!finished);
    return Unit.INSTANCE;
  }
}
