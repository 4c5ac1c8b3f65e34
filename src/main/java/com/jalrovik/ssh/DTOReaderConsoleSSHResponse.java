package com.jalrovik.ssh;

/**
 * Result of a reader console command: the SSH exit status and the text the
 * reader printed (null when the SSH connection failed).
 */
public class DTOReaderConsoleSSHResponse {

    /**
     * executeCommand sets this to -1 first, then replaces it with the channel's exit status.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
