/*
 * Checked exception carrying an integer state flag, which stays -1 unless a constructor that takes
 * a flag sets it.
 */
package com.solvovex.framework.exception;

public class ASOException extends Exception {

    private int stateFlag = -1;

    public ASOException(String AException) {
        super(AException);
    }

    public ASOException(Throwable AThrowableException) {
        // A null cause gets a fixed fallback message; otherwise the cause's toString becomes the
        // text, and ExceptionCode.defaultCode is the flag.
        this(ExceptionCode.defaultCode, AThrowableException == null ? "程序出现系统异常!"
                : AThrowableException.toString(), AThrowableException);
    }

    public ASOException(int stateFlag, String AException) {
        super(AException);
        this.stateFlag = stateFlag;
    }

    public ASOException(String AException, Throwable AThrowableException) {
        super(AException, AThrowableException);
    }

    public ASOException(int stateFlag, String AException,
            Throwable AThrowableException) {
        // The flag is prepended to the text, e.g. flag -13 and text "bad" give the message
        // "-13bad".
        super(stateFlag + AException, AThrowableException);
        this.stateFlag = stateFlag;
    }

    public int getStateFlag() {
        return stateFlag;
    }
}
