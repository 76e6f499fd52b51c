package com.ab.cip.objlib.fileman;

import com.ab.cip.objlib.CipObject;

/**
 * Service codes for the file manager object. The fifteen codes run without gaps from 0x4C to 0x5A,
 * one per constant, so no two services share a code.
 */
public interface FileManInstance extends CipObject
{
    /**
     * The supported service codes are listed below.
     * @see <ul>
     * <li>SRV_SAVE</li>
     * <li>SRV_RESTORE</li>
     * <li>SRV_GET_FILE_INFO</li>
     * <li>SRV_READ_FILE</li>
     * <li>SRV_WRITE_FILE</li>
     * <li>SRV_GET_GENERAL_FILE_INFO</li>
     * <li>SRV_CREATE_OPEN_FILE</li>
     * <li>SRV_SET_FILE_POINTER</li>
     * <li>SRV_CLOSE_FILE</li>
     * <li>SRV_DELETE_FILE</li>
     * <li>SRV_CREATE_DIRECTORY</li>
     * <li>SRV_RENAME_MOVE_FILE</li>
     * <li>SRV_FIND_FIRST_FILE</li>
     * <li>SRV_FIND_NEXT_FILE</li>
     * <li>SRV_FIND_CLOSE</li>
     * </ul>
     */
    byte
        SRV_SAVE = 0x4C,
        SRV_RESTORE = 0x4D,
        SRV_GET_FILE_INFO = 0x4E,
        SRV_READ_FILE = 0x4F,
        SRV_WRITE_FILE = 0x50,
        SRV_GET_GENERAL_FILE_INFO = 0x51,
        SRV_CREATE_OPEN_FILE = 0x52,
        SRV_SET_FILE_POINTER = 0x53,
        SRV_CLOSE_FILE = 0x54,
        SRV_DELETE_FILE = 0x55,
        SRV_CREATE_DIRECTORY = 0x56,
        SRV_RENAME_MOVE_FILE = 0x57,
        SRV_FIND_FIRST_FILE = 0x58,
        SRV_FIND_NEXT_FILE = 0x59,
        SRV_FIND_CLOSE = 0x5A
    ;
}
