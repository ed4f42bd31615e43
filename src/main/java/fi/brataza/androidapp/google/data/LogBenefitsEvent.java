/*
 * Event payload tying an event name to benefit, campaign and vendor ids. It has no SerializedName
 * annotations, so a reflective JSON serializer uses the field names exactly as written.
 */
package fi.brataza.androidapp.google.data;

public class LogBenefitsEvent {

    private int benefitId;
    private int campaignId;
    private int vendorId;
    private String eventName;

    public LogBenefitsEvent(int benefitId, int campaignId, int vendorId, String eventName) {
        this.benefitId = benefitId;
        this.campaignId = campaignId;
        this.vendorId = vendorId;
        this.eventName = eventName;
    }

    public enum BenefitsEvent {
        used,
        impression
    }
}
