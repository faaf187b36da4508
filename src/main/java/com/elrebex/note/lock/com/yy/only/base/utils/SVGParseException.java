package com.elrebex.note.lock.com.yy.only.base.utils;

/**
 * Unchecked, so parse failures propagate without throws clauses and reach any caller that does not
 * catch them.
 */
public class SVGParseException extends RuntimeException
{
   /**
    * Construct a SVGParseException with the specified detail message.
    * @param message The detail message (which is saved for later retrieval by the {@link #getMessage()} method).
    */
   public SVGParseException(String message)
   {
      super(message);
   }

   /**
    * Construct a SVGParseException with the specified detail message.
    * @param message The detail message (which is saved for later retrieval by the {@link #getMessage()} method).
    * @param cause The cause (which is saved for later retrieval by the {@link #getCause()} method).  (A null value is permitted, and indicates that the cause is nonexistent or unknown.)
    */
   public SVGParseException(String message, Throwable cause)
   {
      super(message,  cause);
   }
   
   /**
    * The message becomes cause.toString(), or null when cause is null.
    */
   public SVGParseException(Throwable cause)
   {
      super(cause);
   }
}
