/*
 * Stand-in for the Baidu OCR SDK's Word (local AAR of the original build, not served): one recognised text.
 */
package com.baidu.ocr.sdk.model;

public class Word {

    private String words = "";

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return words;
    }
}
