/*
 * Runs registration as pages in one container. Each page is replaced with commitNow, so it is in
 * place before the next step looks it up. onCreate starts the categories and customer observers,
 * then shows either the tutorial or the Google page. The credential manager reports back through
 * onGoogleCredentialReceived, and the credential is offered to whichever phone number page is
 * current, either then or when the manual page opens. register passes the number to the view
 * model. Its customer response either shows an error toast, or stores the customer id, marks the
 * user logged in and shows the success page.
 */
package fi.brataza.androidapp.google.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Categories;
import fi.brataza.androidapp.google.data.Customer;
import fi.brataza.androidapp.google.data.SharedPrefManager;
import fi.brataza.androidapp.google.google.GoogleCredentialManager;
import fi.brataza.androidapp.google.ui.fragment.CustomerRegistrationPhoneNumberFragment;
import fi.brataza.androidapp.google.ui.fragment.CustomerRegistrationPhoneNumberGoogleFragment;
import fi.brataza.androidapp.google.ui.fragment.RegistrationSuccessFragment;
import fi.brataza.androidapp.google.ui.fragment.TutorialSliderFragment;
import fi.brataza.androidapp.google.ui.viewmodel.ApiViewModel;

/**
 * Registration of a new customer, one page at a time: the tutorial (first time only), Google
 * sign-in, the manual phone number entry when Google has no account to offer, and the success page.
 */
public class CustomerRegistrationActivity extends AppCompatActivity
        implements GoogleCredentialManager.GoogleCredentialManagerSignin, TutorialSliderFragment.TutorialHost {

    private ApiViewModel viewModel;
    /**
     * Holds FIRST_START, the phone number and the customer id across launches.
     */
    private SharedPrefManager preferences;
    /**
     * Kept for the customer's categories.
     */
    private Categories categories;
    /**
     * The Google credential received, offered to whichever registration page is shown.
     */
    private GoogleIdTokenCredential googleCredential;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_registration);
        preferences = new SharedPrefManager(this);

        viewModel = new ViewModelProvider(this).get(ApiViewModel.class);
        viewModel.initRepository();
        // CategoriesObserver takes no constructor argument, so its activity field is set by hand
        // before it observes.
        CategoriesObserver categoriesObserver = new CategoriesObserver();
        categoriesObserver.activity = this;
        viewModel.getCategoriesLiveData().observe(this, categoriesObserver);
        // Customer data arrives untyped and is cast here; every emission, including a null for a
        // failed registration, goes to onCustomerLoaded.
        viewModel.getCustomerLiveData().observe(this, customer -> onCustomerLoaded((Customer) customer));
        viewModel.fetchCategories();

        // FIRST_START is unset until the tutorial has been finished or skipped once (endTutorial()
        // sets it), so the registration starts with the tutorial until then.
        if (preferences.getBoolean(SharedPrefManager.FIRST_START)) {
            showRegistration();
        } else {
            showPage(TutorialSliderFragment.newInstance(0));
        }
    }

    /**
     * Static so that CategoriesObserver can set the private field.
     */
    public static void onCategoriesLoaded(CustomerRegistrationActivity activity, Categories categories) {
        activity.categories = categories;
    }

    /**
     * Ends the tutorial and starts the registration.
     */
    @Override
    public void endTutorial() {
        preferences.putBoolean(SharedPrefManager.FIRST_START, true);
        showRegistration();
    }

    /**
     * Shows the tutorial slide at position, or ends the tutorial after the last one.
     */
    @Override
    public void showSlide(int position, boolean last) {
        // The activity keeps no slide count, so the caller's last flag alone ends the tutorial:
        // showSlide(3, true) ends it without showing slide 3.
        if (last) {
            endTutorial();
        } else {
            showPage(TutorialSliderFragment.newInstance(position));
        }
    }

    /**
     * Opens the Google sign-in page and asks the credential manager for a Google credential.
     */
    private void showRegistration() {
        showPage(new CustomerRegistrationPhoneNumberGoogleFragment());
        // Only this activity is handed over as the callback; the manager instance itself is not
        // stored.
        new GoogleCredentialManager(this);
    }

    /**
     * Replaces the Google sign-in page with the manual phone number entry.
     */
    public void showManualEntry() {
        showPage(new CustomerRegistrationPhoneNumberFragment());
        // A credential that arrived while the Google page was shown is offered again on the manual
        // page.
        offerCredential();
    }

    @Override
    public void onGoogleCredentialReceived(GoogleIdTokenCredential googleIdTokenCredential) {
        googleCredential = googleIdTokenCredential;
        offerCredential();
    }

    private void offerCredential() {
        // Looked up each time, so the credential goes to the page that is in the container now;
        // commitNow in showPage makes a just-shown page findable here.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.registrationContainer);
        // Nothing is offered without a credential, for example when showManualEntry runs before
        // the credential manager has answered.
        if (googleCredential == null) {
            return;
        }
        // Any other page, such as the success page, gets no dialog, while the credential stays
        // stored in the field.
        if (page instanceof CustomerRegistrationPhoneNumberGoogleFragment) {
            ((CustomerRegistrationPhoneNumberGoogleFragment) page).showCredentialDialog(googleCredential);
        } else if (page instanceof CustomerRegistrationPhoneNumberFragment) {
            ((CustomerRegistrationPhoneNumberFragment) page).showCredentialDialog(googleCredential);
        }
    }

    /**
     * Registers with the phone number, or logs in with it and the Google credential's id. The
     * number is stored first and SharedPrefManager.hasPhoneNumber decides whether it is one (five
     * characters or more).
     */
    public void register(String phoneNumber, GoogleIdTokenCredential credential) {
        // Stored before the check because hasPhoneNumber reads the stored value, not the argument;
        // for example, "1234" is stored, fails the five-character rule and shows the invalid
        // toast.
        preferences.putString(SharedPrefManager.PHONE_NUMBER, phoneNumber);
        if (!preferences.hasPhoneNumber()) {
            Toast.makeText(this, R.string.registration_phone_number_invalid, Toast.LENGTH_LONG).show();
        } else if (credential == null) {
            // Without a credential, only the phone number is sent.
            viewModel.createCustomer(phoneNumber);
        } else {
            // With a credential, its id is sent along with the number.
            viewModel.createCustomerWithCredentials(phoneNumber, credential.getId());
        }
    }

    /**
     * A null customer means the server did not register it.
     */
    private void onCustomerLoaded(Customer customer) {
        if (customer == null) {
            Toast.makeText(this, R.string.registration_failed, Toast.LENGTH_LONG).show();
            return;
        }
        preferences.putString(SharedPrefManager.CUSTOMER_ID, customer.getCustomerId());
        preferences.setLoggedIn();
        showPage(new RegistrationSuccessFragment());
    }

    /**
     * commitNow performs the replacement synchronously, so offerCredential can find the new page
     * as soon as showPage returns; it throws if called after the activity's state was saved.
     */
    private void showPage(Fragment page) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.registrationContainer, page)
                .commitNow();
    }
}
