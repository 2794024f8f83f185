package de.talnolor.app.permission;

/**
 * An activity that forwards permission answers to registered listeners.
 */
public interface ConfigProvider {
    void addPermissionListener(PermissionListener listener);

    void removePermissionListener(PermissionListener listener);
}
