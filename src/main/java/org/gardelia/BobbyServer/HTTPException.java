package org.gardelia.BobbyServer;

/**
 * Thrown by the header parsers when input breaks the expected request-line or header-field syntax.
 */
public class HTTPException extends Exception
{
  /**
   * Constructor of class.
   *
   * @param  msg  The message for this exception.
   */
  public HTTPException(String msg)
  {
    super(msg);
  }
}
