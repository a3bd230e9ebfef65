/*
 * IOException subtype whose only content is the message passed upward.
 */
package com.norvonia.tyywedding.util;

import java.io.IOException;

public class CEFormatException extends IOException
{
    public CEFormatException(String s)
    {
        super(s);
    }
}
