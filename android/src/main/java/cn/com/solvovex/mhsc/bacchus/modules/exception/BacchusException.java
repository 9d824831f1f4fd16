/*
 * Checked exception that carries only an error message.
 */
package cn.com.solvovex.mhsc.bacchus.modules.exception;

public class BacchusException extends Exception{

    public BacchusException(String error_msg) {

        super(error_msg);
    }
}
