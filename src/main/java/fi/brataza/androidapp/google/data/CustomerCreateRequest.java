/*
 * Account creation request carrying a phone number and, through the two-argument constructor, a
 * mobile login id; the one-argument constructor leaves that id null.
 */
package fi.brataza.androidapp.google.data;

public class CustomerCreateRequest {

    private String mobileLoginId;
    private String phoneNumber;

    public CustomerCreateRequest(String phoneNumber, String mobileLoginId) {
        this.phoneNumber = phoneNumber;
        this.mobileLoginId = mobileLoginId;
    }

    public CustomerCreateRequest(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
