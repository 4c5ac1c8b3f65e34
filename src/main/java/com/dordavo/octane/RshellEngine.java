package com.dordavo.octane;

/**
 * Runs RShell commands.
 */
public class RshellEngine {
  /**
   * Null until open is called, so send and close must follow open.
   */
  private RShellSocket socket;

  /**
   * Sends a command to the RShell server.
   * 
   * @param cmd The RShell command to send.
   * @return An RShell response to the command in the form of a string.
   * @throws OctaneSdkException Thrown on error during execution. See
   *           SocketErrorCode for a list of error codes.
   */
  public String send(String cmd) throws OctaneSdkException {
    // Uses the socket from the last open call and throws NullPointerException if open was never
    // called.
    return this.socket.Send(cmd);
  }

  /**
   * Creates a new RShell connection using the specified connectionType
   */
  public void open(String address, String username, String password, int timeoutInMs, RShellConnectionType connectionType)
          throws OctaneSdkException {
    // The connection type picks the socket class; the same credentials and timeout go to either
    // one.
    if (RShellConnectionType.Telnet == connectionType) {
      this.socket = new TelnetRShellSocket(address, username, password,
              timeoutInMs);
    } else if (RShellConnectionType.Ssh == connectionType){
      this.socket = new SshRShellSocket(address, username, password,
              timeoutInMs);
    }
    // The field is set before connecting, so a failed Connect still leaves this socket for close.
    this.socket.Connect();
  }

  /**
   * Sets up a connection using telnet over RShell with a timeout.
   * 
   * @param address the address or hostname of the RShell server.
   * @param username the username to use for authentication.
   * @param password to use for authentication.
   * @param timeoutInMs the timeout value in milliseconds for this RShell
   *          connection.
   * @throws OctaneSdkException Thrown on error during execution. See
   *           SocketErrorCode for a list of error codes.
   */
  @Deprecated
  public void open(String address, String username, String password,
          int timeoutInMs) throws OctaneSdkException {
    // Kept for callers of the older signature and always uses Telnet.
    open(address, username, password, timeoutInMs, RShellConnectionType.Telnet);
  }

  /**
   * Secure Sets up a connection using RShell over SSH with a timeout.
   *
   * @param address the address or hostname of the RShell server.
   * @param username the username to use for authentication.
   * @param password to use for authentication.
   * @param timeoutInMs the timeout value in milliseconds for this RShell
   *          connection.
   * @throws OctaneSdkException Thrown on error during execution. See
   *           SocketErrorCode for a list of error codes.
   */
  public void openSecureSession(String address, String username, String password,
                        int timeoutInMs) throws OctaneSdkException {
    // Same as open with the Ssh connection type.
    open(address, username, password, timeoutInMs, RShellConnectionType.Ssh);
  }

  /**
   * Closes the RShell connection.
   * 
   * @throws OctaneSdkException Thrown on error during execution. See
   *           SocketErrorCode for a list of error codes.
   */
  public void close() throws OctaneSdkException {
    // The field is not cleared afterwards.
    this.socket.Close();
  }
}
