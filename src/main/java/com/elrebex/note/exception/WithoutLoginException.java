/*
 * Unchecked exception type that carries no fields or behaviour of its own.
 */
package com.elrebex.note.exception;

public class WithoutLoginException extends RuntimeException {
}
