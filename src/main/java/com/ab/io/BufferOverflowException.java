package com.ab.io;

/**
 * Unchecked exception thrown when an insufficient number of bytes are
 * remaining in a buffer.
 *
 */
public class BufferOverflowException extends RuntimeException {};
