package com.solvovex.framework.util;

import java.beans.PropertyEditorSupport;
import java.text.NumberFormat;

import org.springframework.util.NumberUtils;
import org.springframework.util.StringUtils;

/**
 * Property editor that parses and renders numbers of one fixed Number subclass, optionally through
 * a NumberFormat.
 */
public class MyCustomNumberEditor extends PropertyEditorSupport {
	private final Class numberClass;

    private final NumberFormat numberFormat;

    private final boolean allowEmpty;


    /**
     * Create a custom number editor without a NumberFormat.
     * @param numberClass the Number subclass (e.g. Integer, Long, Float, Double)
     * @param allowEmpty if true, an empty string is turned into "0"
     * @throws IllegalArgumentException if an invalid class was specified
     */
    public MyCustomNumberEditor(Class numberClass, boolean allowEmpty) throws IllegalArgumentException {
        this(numberClass, null, allowEmpty);
    }

    /**
     * Create a custom number editor.
     * If "allowEmpty" is true, an empty string is turned into "0".
     * @param numberClass the Number subclass (e.g. Integer, Long, Float, Double)
     * @param numberFormat the NumberFormat for parsing and rendering, may be null
     * @param allowEmpty if true, an empty string is turned into "0"
     * @throws IllegalArgumentException if an invalid class was specified
     */
    public MyCustomNumberEditor(Class numberClass, NumberFormat numberFormat, boolean allowEmpty) throws IllegalArgumentException {
        // Rejected here so every later parse and conversion targets a numeric type.
        if (numberClass == null || !Number.class.isAssignableFrom(numberClass)) {
            throw new IllegalArgumentException("Property class must be a subclass of Number");
        }
        this.numberClass = numberClass;
        this.numberFormat = numberFormat;
        this.allowEmpty = allowEmpty;
    }

    
	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		// Blank or whitespace-only text stores zero as an instance of numberClass.
		// With allowEmpty false, blank text goes to the parser.
		if (this.allowEmpty && !StringUtils.hasText(text)) {
            // Treat empty String as "0".
            setValue(NumberUtils.parseNumber("0", this.numberClass));
        }
        else if (this.numberFormat != null) {
            // Use given NumberFormat for parsing text.
            setValue(NumberUtils.parseNumber(text, this.numberClass, this.numberFormat));
        }
        else {
            // Use default valueOf methods for parsing text.
            setValue(NumberUtils.parseNumber(text, this.numberClass));
        }

	}

	@Override
	public String getAsText() {
        Object value = getValue();
        // An unset value renders as an empty string.
        if (value == null) {
            return "";
        }
        if (this.numberFormat != null) {
            // Use NumberFormat for rendering value.
            return this.numberFormat.format(value);
        }
        else {
            // Use toString method for rendering value.
            return value.toString();
        }
    }
	
	/**
	 * Any Number is converted to numberClass, e.g. Integer 5 on a Long editor becomes Long 5. A
	 * value that overflows the target type raises IllegalArgumentException. Non-numbers are stored
	 * unchanged.
	 */
	@Override
	public void setValue(Object value) {
        if (value instanceof Number) {
            super.setValue(NumberUtils.convertNumberToTargetClass(((Number) value), this.numberClass));
        }
        else {
            super.setValue(value);
        }
    }

}
