package com.ab.io;

/**
 * Unchecked exception thrown when an attempt is made to reset a buffer
 * when its mark is not defined.
 *
 */
public class InvalidMarkException extends IllegalStateException {}
