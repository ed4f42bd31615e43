/*
 * Handles the product-code response that StartupActivity observes. It stores or clears the login
 * in the activity's preferences, then on both paths starts the next screen and finishes the
 * startup activity.
 */
package fi.brataza.androidapp.google.ui;

import androidx.lifecycle.Observer;

import fi.brataza.androidapp.google.data.ProductCodeWithPhoneNumberResponse;

/**
 * Stores the registration from a product-code response, then moves on to the next screen.
 */
class ProductCodeObserver  implements Observer<ProductCodeWithPhoneNumberResponse> {

    /**
     * Neither field is set in this class; both must be assigned before the first emission, because
     * activity is used without a check.
     */
    StartupActivity activity;
    /**
     * Stored as USER_ID on success; it is never read from the response.
     */
    String surrogate;

    @Override
    public void onChanged(ProductCodeWithPhoneNumberResponse productCodeWithPhoneNumberResponse) {
        handleProductCodeResponse( productCodeWithPhoneNumberResponse );
    }

    public void handleProductCodeResponse(ProductCodeWithPhoneNumberResponse productCodeResponse ) {

        if(productCodeResponse != null ) {

            // All three values are put before setLoggedIn, so the save runs only after every
            // field is set.
            StartupActivity.getPreferences( activity ).putString("PRODUCT_CODE", productCodeResponse.getProductCode() );
            StartupActivity.getPreferences( activity ).putString("PHONE_NUMBER", productCodeResponse.getPhoneNumber());
            // USER_ID comes from the surrogate held by this observer, not from the response.
            StartupActivity.getPreferences( activity ).putString("USER_ID", surrogate);
            StartupActivity.getPreferences( activity ).setLoggedIn();
            // Both branches use the intent from StartupActivity.getNextIntent, and finish then
            // closes the startup activity.
            activity.startActivity( StartupActivity.getNextIntent(activity) );
            activity.finish();
        } else {

            // A null response blanks the product code and clears the registration, but still
            // advances and finishes like the success path.
            StartupActivity.getPreferences( activity ).putString("PRODUCT_CODE", "");
            // Only the product code is overwritten here; anything else is left to setLoggedOut.
            StartupActivity.getPreferences( activity ).setLoggedOut();
            activity.startActivity( StartupActivity.getNextIntent(activity) );
            activity.finish();
        }
    }
}
