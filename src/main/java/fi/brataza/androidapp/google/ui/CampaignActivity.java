/*
 * Shows one campaign and wires its buttons through small helper classes in the same package.
 * onCreate asks the view model for the campaign and the favourites. When the campaign arrives,
 * CampaignObserver fills the views and then calls onCampaignLoaded, which attaches the click
 * listeners, asks for the chain's stores and adds the benefits fragment. The helpers reach the
 * activity's private fields only through the static accessors at the bottom, so those fields are
 * the state they share: campaign, chainId and vendors feed the map and share buttons, while
 * favourites and the favourite icon are kept in step by the favourite observers.
 */
package fi.brataza.androidapp.google.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Campaign;
import fi.brataza.androidapp.google.data.Favourites;
import fi.brataza.androidapp.google.data.PushData;
import fi.brataza.androidapp.google.data.SharedPrefManager;
import fi.brataza.androidapp.google.data.Vendors;
import fi.brataza.androidapp.google.ui.fragment.BenefitsFragment;
import fi.brataza.androidapp.google.ui.viewmodel.ApiViewModel;

/**
 * One campaign: its image, description and web link, the favourite, share and map buttons and its
 * benefits. Started with the campaign id as a String in the PushData.CAMPAIGNID extra.
 */
public class CampaignActivity extends AppCompatActivity {

    /**
     * Log tag, handed to CampaignImageTarget through getLogTag.
     */
    private static final String TAG = "CampaignActivity";

    /**
     * Request code of the mobile sign-in that the favourite button opens without a phone number.
     */
    static final int REQUEST_MOBILE_SIGNIN = 1002;

    private ApiViewModel viewModel;
    private SharedPrefManager sharedPrefManager;
    /**
     * The id from the launch intent, kept so the retry listener can fetch the same campaign again;
     * null when the extra is missing.
     */
    private String campaignId;
    /**
     * Text form of the campaign's chain id, set by CampaignObserver before onCampaignLoaded passes
     * it to fetchChain.
     */
    private String chainId;
    /**
     * The last campaign the view model emitted, or null after a failed fetch; it is set before any
     * view is filled.
     */
    private Campaign campaign;
    /**
     * The stores of the campaign's chain; null until they arrive, or when the chain has none.
     */
    private Vendors vendors;
    /**
     * The latest favourites list, replaced on every favourites emission; FavouriteButtonListener
     * reads it to decide between adding and removing.
     */
    private Favourites favourites;
    /**
     * Set once the favourites changed on this screen.
     */
    private boolean favouritesChanged;
    private ImageView imageView;
    private ImageButton favouriteButton;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);

        // getStringExtra gives null when the extra is absent, and that null is passed on to
        // fetchCampaign unchanged.
        campaignId = getIntent().getStringExtra(PushData.CAMPAIGNID);
        sharedPrefManager = new SharedPrefManager(this);
        imageView = findViewById(R.id.imageViewHeader);
        favouriteButton = findViewById(R.id.imageButtonFavourite);
        progressView = findViewById(R.id.progressBarCampaign);

        // A ViewModelProvider scoped to this activity returns the same ApiViewModel across
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(ApiViewModel.class);
        viewModel.initRepository();
        // The chain data is cast to Vendors. Until it arrives, vendors stays null and the map
        // button falls back to the campaign's own coordinates.
        viewModel.getChainLiveData().observe(this, chain -> vendors = (Vendors) chain);
        viewModel.getCampaignLiveData().observe(this, new CampaignObserver(this));
        viewModel.fetchCampaign(campaignId);
        viewModel.fetchFavourites();
    }

    /**
     * Runs for every loaded campaign, after its views are filled: the buttons start to act on it,
     * the chain's stores are asked for and the benefits are shown.
     */
    private void onCampaignLoaded() {
        progressView.setVisibility(View.GONE);
        imageView.setOnClickListener(new ImageClickListener(this));
        findViewById(R.id.textViewDescription).setOnClickListener(new DescriptionClickListener(this));
        findViewById(R.id.imageButtonShare).setOnClickListener(new ShareButtonListener(this));
        findViewById(R.id.imageButtonMap).setOnClickListener(new MapButtonListener(this));
        favouriteButton.setOnClickListener(new FavouriteButtonListener(this));

        // Chain 0 is no chain (as in Campaigns): the map then shows the campaign itself.
        if (campaign.getChainId() != 0) {
            viewModel.fetchChain(chainId);
        }
        // replace rather than add, so a later campaign emission swaps the benefits fragment
        // instead of stacking a second one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayoutBenefits, BenefitsFragment.newInstance(campaign.getId(), campaign.getVendorId()))
                .commit();
    }

    /**
     * The header image and the description open the campaign's web page, as its url text does.
     */
    private void handleClick() {
        // performClick runs the WebUrlClickListener that CampaignObserver set on the url text, so
        // the image, the description and the url all share one action.
        findViewById(R.id.textViewUrl).performClick();
    }

    /**
     * Called only from MapButtonListener, which catches the exception and shows a toast instead.
     */
    private void openMap(Uri geoUri) {
        // Throws ActivityNotFoundException when no map app takes the geo URI.
        startActivity(new Intent(Intent.ACTION_VIEW, geoUri));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Signed in: a phone number is stored now, so the favourite toggle goes ahead.
        if (requestCode == REQUEST_MOBILE_SIGNIN && resultCode == RESULT_OK) {
            // performClick runs FavouriteButtonListener again, which now finds the phone number
            // and adds or removes the campaign; any other result leaves the favourite unchanged.
            favouriteButton.performClick();
        }
    }

    /**
     * The static accessors below let the package's listener and observer classes reach private
     * fields and methods without making them public.
     */
    static String getLogTag() {
        return TAG;
    }

    static ApiViewModel getViewModel(CampaignActivity a) {
        return a.viewModel;
    }

    static SharedPrefManager getSharedPrefManager(CampaignActivity a) {
        return a.sharedPrefManager;
    }

    static String getCampaignId(CampaignActivity a) {
        return a.campaignId;
    }

    static Campaign getCampaign(CampaignActivity a) {
        return a.campaign;
    }

    static void setCampaign(CampaignActivity a, Campaign campaign) {
        a.campaign = campaign;
    }

    static void setChainId(CampaignActivity a, String chainId) {
        a.chainId = chainId;
    }

    static Vendors getVendors(CampaignActivity a) {
        return a.vendors;
    }

    static Favourites getFavourites(CampaignActivity a) {
        return a.favourites;
    }

    static void setFavourites(CampaignActivity a, Favourites favourites) {
        a.favourites = favourites;
    }

    static void setFavouritesChanged(CampaignActivity a, boolean changed) {
        a.favouritesChanged = changed;
    }

    static ImageButton getFavouriteButton(CampaignActivity a) {
        return a.favouriteButton;
    }

    static ImageView getImageView(CampaignActivity a) {
        return a.imageView;
    }

    static View getProgressView(CampaignActivity a) {
        return a.progressView;
    }

    /**
     * The height is set in pixels on the view's existing layout params, and requestLayout makes
     * the new height take effect.
     */
    static void setHeaderHeight(CampaignActivity a, int height) {
        a.imageView.getLayoutParams().height = height;
        a.imageView.requestLayout();
    }

    static void onCampaignLoaded(CampaignActivity a) {
        a.onCampaignLoaded();
    }

    static void handleClick(CampaignActivity a) {
        a.handleClick();
    }

    static void openMap(CampaignActivity a, Uri geoUri) {
        a.openMap(geoUri);
    }
}
