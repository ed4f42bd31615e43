/*
 * Pairs a password with a customer id. Only the password can be read back, through its getter.
 */
package fi.brataza.androidapp.google.data;

public class SwitchPassword {

    private String password;
    private String customerId;

    public SwitchPassword(String password, String customerId) {
        this.password = password;
        this.customerId = customerId;
    }

    public String getPassword() {
        return password;
    }
}
