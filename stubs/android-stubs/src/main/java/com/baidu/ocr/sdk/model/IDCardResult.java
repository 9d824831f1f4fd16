/*
 * Stand-in for the Baidu OCR SDK's IDCardResult (local AAR of the original build, not served): the fields
 * read from an ID card.
 */
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private Word idNumber = new Word();
    private Word name = new Word();

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getName() {
        return name;
    }
}
