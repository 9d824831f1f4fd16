/*
 * Checked exception carrying the message of a failed template parse.
 */
package com.solvovex.framework.printer.parse;

public class ParseException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ParseException(String message)
    {
        super(message);
    }
}
