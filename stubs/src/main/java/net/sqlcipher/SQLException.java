// Stand-in for SQLCipher's SQLException (net.sqlcipher): an SQL error from the database.
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String error) {
        super(error);
    }

    public SQLException(String error, Throwable cause) {
        super(error, cause);
    }
}
