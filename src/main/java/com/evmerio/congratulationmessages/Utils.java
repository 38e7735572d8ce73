package com.evmerio.congratulationmessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Convenience class with some utility functions.
 */
public class Utils
{

    /**
     * Copies in 1024-byte chunks until read returns -1; an exception stops it and is passed on,
     * so the caller does not take a cut-off copy for a whole one. Neither stream is closed here.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException
    {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        for(;;)
        {
          int count = is.read(bytes, 0, buffer_size);
          if(count == -1)
              break;
          os.write(bytes, 0, count);
        }
    }

}
