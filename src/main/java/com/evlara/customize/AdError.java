/*
 * Holds an error code and its message, and provides shared instances for common failures. Each
 * instance pairs one of the code constants with a message from ErrorMessages.
 */
package com.evlara.customize;

import com.evlara.customize.core.util.ErrorMessages;
import com.evlara.customize.base.common.text.StringUtils;

public class AdError {
  public static final int INTERNAL_ERROR_CODE = -1001;
  public static final int LOAD_TOO_FREQUENTLY_ERROR_CODE = -2401;
  public static final int NETWORK_ERROR_CODE = -1000;
  public static final int NO_FILL_ERROR_CODE = -2007;
  public static final int SERVER_ERROR_CODE = -500;
  /**
   * Each shared instance uses the code constant of the matching name, for example NO_FILL carries
   * -2007.
   */
  public static final AdError INTERNAL_ERROR = new AdError(-1001, ErrorMessages.internalError());
  public static final AdError LOAD_TOO_FREQUENTLY = new AdError(-2401, ErrorMessages.loadTooFrequently());
  public static final AdError NETWORK_ERROR = new AdError(-1000, ErrorMessages.networkError());
  public static final AdError NO_FILL = new AdError(-2007, ErrorMessages.noFill());
  public static final AdError SERVER_ERROR = new AdError(-500, ErrorMessages.serverError());
  public static final int SUCCESS = 0;
  private final int errorCode;
  private final String errorMessage;

  /**
   * When StringUtils.isEmpty reports errorMessage empty, the default message from ErrorMessages is
   * stored instead, so getErrorMessage returns that message in place of an empty one.
   */
  public AdError(int errorCode, String errorMessage)
  {
    if (StringUtils.isEmpty(errorMessage)) {
      errorMessage = ErrorMessages.defaultError();
    }
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public int getErrorCode()
  {
    return this.errorCode;
  }

  public String getErrorMessage()
  {
    return this.errorMessage;
  }
}
