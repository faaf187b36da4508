/*
 * Checked exception for page-flip failures; its four constructors mirror Exception's, so callers
 * can pass a message, a cause, both or neither.
 */
package com.elrebex.note.ui.widget.pageflip;

/**
 * 翻页出错
 */
public class PageFlipException extends Exception
{
    public PageFlipException() { }

    public PageFlipException(String message) { super(message); }

    public PageFlipException(String message, Throwable cause) { super(message, cause); }

    public PageFlipException(Throwable cause) { super(cause); }
}
