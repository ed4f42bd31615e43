package fi.brataza.androidapp.google.data;

/**
 * Reply to a used benefit; only its arrival matters to the app.
 */
public class BenefitResponse {
}
