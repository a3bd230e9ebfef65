/*
 * IOException subtype with no message or fields of its own.
 */
package com.norvonia.tyywedding.util;

import java.io.IOException;

public class CEStreamExhausted extends IOException
{
}
