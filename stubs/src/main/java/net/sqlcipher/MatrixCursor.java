// Stand-in for SQLCipher's MatrixCursor (net.sqlcipher): Android's own in-memory MatrixCursor.
package net.sqlcipher;

public class MatrixCursor extends android.database.MatrixCursor {

    public MatrixCursor(String[] columnNames) {
        super(columnNames);
    }
}
