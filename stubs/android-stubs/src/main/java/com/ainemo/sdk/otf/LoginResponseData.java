/*
 * Stand-in for the Xiaoyu (Ainemo) video-call SDK's LoginResponseData (com.ainemo.sdk.otf, vendor SDK, not
 * served): the account a login gave.
 */
package com.ainemo.sdk.otf;

public class LoginResponseData {

    private String callNumber;
    private String displayName;

    public String getCallNumber() { return callNumber; }
    public void setCallNumber(String callNumber) { this.callNumber = callNumber; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    @Override
    public String toString() {
        return "LoginResponseData{callNumber=" + callNumber + ", displayName=" + displayName + "}";
    }
}
