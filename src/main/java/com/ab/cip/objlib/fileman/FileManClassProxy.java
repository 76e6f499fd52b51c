/*
 * Combines the file manager class identity with LogixClassProxy, declaring no members.
 */
package com.ab.cip.objlib.fileman;

import com.ab.cip.objlib.LogixClassProxy;

public interface FileManClassProxy extends FileManClass, LogixClassProxy
{

}
