/*
 * Checked exception for printer assembly and data errors, carrying only a message.
 */
package com.solvovex.framework.printer.assemble.exception;

public class PrinterAssembleException extends Exception
{
	private static final long serialVersionUID = 4332398426206172805L;

	public PrinterAssembleException(String message)
	{
		super(message);
	}
}
