/*
 * Server event reporting a sign-in status code and an optional ban end date.
 */
package rs.renvenex.communication.message;

import java.util.Date;

public class SignInCompleted extends ServerEvent {

    /**
     * Status codes run from 0 for Successful to 0x0B (11) for SessionExpired, one per outcome.
     */
    public static int Successful = 0;
    public static int TooManyUsers = 0x01;
    public static int ServerProblem = 0x02;
    public static int ServerMaintaining = 0x03;
    public static int Banned = 0x04;
    public static int WrongTPId = 0x05;
    public static int AuthenticationFailed = 0x06;
    public static int BannedAsFalseAccount = 0x07;
    public static int BannedAsCheater = 0x08;
    public static int UnBannedAsCheater = 0x09;
    public static int UnsupportedClientVersion = 0x0A;
    public static int SessionExpired = 0x0B;
    public int status;
    public java.util.Date banUntilDate = null;

    /**
     * Defaults to Successful; banUntilDate stays null except through the two-argument constructor.
     */
    public SignInCompleted() {
        status = Successful;
    }

    public SignInCompleted(int status) {
        this.status = status;
    }

    public SignInCompleted(int status,
            java.util.Date banUntilDate) {
        // Delegates to the one-argument constructor, so status is set before the date.
        this(status);
        this.banUntilDate = banUntilDate;
    }

}
