/*
 * Declares an empty package-private class that has no members.
 */
package de.talnolor.data.request.connection.groups;

class ConnectionGroupUtil {
}
