/*
 * Holds a service status code with a description and text; only the status is readable.
 */
package fi.brataza.androidapp.google.data;

public class ServiceStatus {
    private int status;
    private String description;
    private String text;

    public int getStatus() {
        return status;
    }
}
