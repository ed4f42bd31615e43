/*
 * Customer profile exchanged with the server, with setters for the editable fields and checks for
 * which fields are filled. The id is read from the JSON key CustomerId. String checks treat null
 * and empty alike, and the int flags newsletter, subscription and google start at 0, with only 1
 * read as set.
 */
package fi.brataza.androidapp.google.data;

import com.google.gson.annotations.SerializedName;

public class Customer {
    @SerializedName("CustomerId")
    private String customerId;
    private String mobileLoginId;
    private String phoneNumber;
    private String email;
    private String age;
    private String postcode;
    private String sex;
    /**
     * These are ints rather than booleans; isNewsletter and isSubscription return true only for 1.
     */
    private int newsletter = 0;
    private int subscription = 0;
    private String categories;
    private String surrogate;
    private int google = 0;
    private String surrogateId;
    private UnionPage unionPage;

    public void setSurrogateId(String surrogateId) {
        this.surrogateId = surrogateId;
    }

    public String getAge() {
        return age;
    }

    public String getCategories() {
        return categories;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileLoginId() {
        return mobileLoginId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getSex() {
        return sex;
    }

    public String getSurrogate() {
        return surrogate;
    }

    public String getSurrogateId() {
        return surrogateId;
    }

    /**
     * Same non-null, non-empty rule as hasEmail, hasCustomerId and hasSex.
     */
    public boolean hasAge() {
        return age != null && age.length() > 0;
    }

    public boolean hasEmail() {
        return email != null && email.length() > 0;
    }

    public boolean isNewsletter() {
        return newsletter == 1;
    }

    public boolean hasCustomerId() {
        return customerId != null && customerId.length() > 0;
    }

    /**
     * Checks length only: exactly 5 characters passes whatever they are, so 00100 and abcde both
     * pass while 0010 fails.
     */
    public boolean hasValidPostcode() {
        return postcode != null && postcode.length() == 5;
    }

    public boolean hasSex() {
        return sex != null && sex.length() > 0;
    }

    public boolean isSubscription() {
        return subscription == 1;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGoogle(int google) {
        this.google = google;
    }

    public void setMobileLoginId(String mobileLoginId) {
        this.mobileLoginId = mobileLoginId;
    }

    /**
     * Pass 1 to set the flag; any other value, including 2, makes isNewsletter false.
     */
    public void setNewsletter(int newsletter) {
        this.newsletter = newsletter;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

}
