package com.ab.io;

/**
 * Unchecked exception thrown when the content of a read-only buffer
 * is modified.
 *
 */
public class ReadOnlyBufferException extends UnsupportedOperationException {}
