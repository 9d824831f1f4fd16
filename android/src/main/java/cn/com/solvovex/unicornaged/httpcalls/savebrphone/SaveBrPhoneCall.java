/*
 * Builds a device SOS-number request on BaseRequest directly. It overrides the cookie, base URL
 * and security type, and builds its path from two constructor values.
 */
package cn.com.solvovex.unicornaged.httpcalls.savebrphone;

import cn.com.solvovex.unicornaged.base.network.BaseRequest;
import cn.com.solvovex.unicornaged.base.network.CookieManager;

public class SaveBrPhoneCall extends BaseRequest<SaveBrPhoneIn, SaveBrPhoneOut> {

  /**
   * The "" defaults are always replaced by the constructor, which is the only one.
   */
  private String deviceOid = "";
  private String id = "";

  /**
   * Sends the token from CookieManager.getBreaceletToken instead of the login cookie that
   * QuickLoginCall stores.
   */
  @Override protected String setCookie() {
    return CookieManager.getBreaceletToken();
  }

  @Override protected String getBaseUrl() {
    return DEVICE01_URL;
  }

  public SaveBrPhoneCall(String deviceOid, String id) {
    this.deviceOid = deviceOid;
    this.id = id;
  }

  /**
   * Builds the path by string concatenation, for example deviceOid "d1" and id "2" give
   * "device/d1/sos_numbers/2". An empty id gives "device/d1/sos_numbers/", and a null value
   * appears as the text "null".
   */
  @Override protected String api() {
    return "device/" + deviceOid + "/sos_numbers/" + id;
  }

  @Override protected Class<SaveBrPhoneOut> outClass() {
    return SaveBrPhoneOut.class;
  }

  /**
   * Returns null for the security type, where the other calls leave it to their base class.
   */
  @Override protected String securityType() {
    return null;
  }
}
