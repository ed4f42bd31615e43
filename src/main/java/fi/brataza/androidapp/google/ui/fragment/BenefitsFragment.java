/*
 * newInstance stores the campaign and vendor ids as arguments. onCreateView reads them, creates a
 * view model scoped to this fragment, registers BenefitsObserver on the view lifecycle and fetches
 * the benefits. BenefitsObserver stores the result through setBenefits and calls addBenefitView
 * once per benefit; each row's button leads to useBenefit. Once-coupon timers are saved through
 * BenefitTimer and looked up by campaign and order, so a rebuilt row resumes its countdown. The
 * running CountDownTimer objects live in countDowns and are cancelled when the view goes.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import fi.brataza.androidapp.google.R;
import fi.brataza.androidapp.google.data.Benefit;
import fi.brataza.androidapp.google.data.BenefitRequest;
import fi.brataza.androidapp.google.data.BenefitTimer;
import fi.brataza.androidapp.google.data.Benefits;
import fi.brataza.androidapp.google.data.LocationData;
import fi.brataza.androidapp.google.data.LogBenefitsEvent;
import fi.brataza.androidapp.google.data.SharedPrefManager;
import fi.brataza.androidapp.google.ui.viewmodel.ApiViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The benefits of one campaign, one view each, in their order. A benefit's button uses it: the
 * server is told, a once coupon runs its five-minute timer and a web coupon opens its shop.
 */
public class BenefitsFragment extends Fragment {

    private static final String TAG = "BenefitsFragment";
    private static final String ARG_CAMPAIGN_ID = "campaignid";
    private static final String ARG_VENDOR_ID = "vendorid";

    private ApiViewModel viewModel;
    private SharedPrefManager sharedPrefManager;
    private int campaignId;
    private int vendorId;
    private Benefits benefits;
    private LinearLayout benefitsContainer;
    private ContentLoadingProgressBar loadingIndicator;
    /**
     * Every timer started by showTimeLeft, so onDestroyView can cancel them before they tick on
     * buttons of a destroyed view.
     */
    private final List<CountDownTimer> countDowns = new ArrayList<>();

    public static BenefitsFragment newInstance(int campaignId, int vendorId) {
        Bundle args = new Bundle();
        args.putInt(ARG_CAMPAIGN_ID, campaignId);
        args.putInt(ARG_VENDOR_ID, vendorId);
        BenefitsFragment fragment = new BenefitsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_benefits, container, false);
        benefitsContainer = view.findViewById(R.id.linearLayoutBenefits);
        loadingIndicator = view.findViewById(R.id.progressBarBenefits);

        // requireArguments throws when the fragment was created without arguments, as newInstance
        // supplies them.
        campaignId = requireArguments().getInt(ARG_CAMPAIGN_ID);
        vendorId = requireArguments().getInt(ARG_VENDOR_ID);
        sharedPrefManager = new SharedPrefManager(requireContext());
        // Scoped to this fragment rather than the activity, which is why initRepository is called
        // here.
        viewModel = new ViewModelProvider(this).get(ApiViewModel.class);
        viewModel.initRepository();
        // Observed with the view lifecycle owner, so the observer goes away with the view and a
        // new one is added when the view is created again.
        viewModel.getBenefitsLiveData().observe(getViewLifecycleOwner(), new BenefitsObserver(this));
        viewModel.fetchBenefits(String.valueOf(campaignId));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further onTick and onFinish calls; the saved BenefitTimer remains, so a
        // rebuilt view resumes from it.
        for (CountDownTimer countDown : countDowns) {
            countDown.cancel();
        }
        countDowns.clear();
    }

    private void addBenefitView(Benefit benefit) {
        // Not attached yet; the finished view is added to the container only at the end.
        View view = getLayoutInflater().inflate(R.layout.benefit_item, benefitsContainer, false);
        ((TextView) view.findViewById(R.id.textViewBenefitTitle)).setText(benefit.getBenefitTitleHtml(requireContext()));
        ((TextView) view.findViewById(R.id.textViewBenefitText)).setText(benefit.getBenefitTextHtml(requireContext()));

        TextView dates = view.findViewById(R.id.textViewBenefitDates);
        if (benefit.hasValidDates()) {
            dates.setText(getString(R.string.benefit_valid_dates, benefit.getFormattedFromDate(), benefit.getFormattedToDate()));
        } else {
            dates.setVisibility(View.GONE);
        }

        TextView restrictions = view.findViewById(R.id.textViewBenefitRestrictions);
        restrictions.setText(benefit.getRestrictions());
        // The text is set either way; the view is hidden when the restrictions are null or empty.
        restrictions.setVisibility(TextUtils.isEmpty(benefit.getRestrictions()) ? View.GONE : View.VISIBLE);

        // A benefit shows at most one code: its barcode, else its QR code, else its benefit code.
        TextView code = view.findViewById(R.id.textViewBenefitCode);
        if (benefit.hasBarcode()) {
            code.setText(benefit.getBarcode());
        } else if (benefit.hasQrCode()) {
            code.setText(benefit.getQrCode());
        } else if (benefit.hasBenefitCode()) {
            code.setText(benefit.getBenefitCode());
        } else {
            code.setVisibility(View.GONE);
        }

        Button button = view.findViewById(R.id.buttonBenefit);
        // The benefit's own button text wins; otherwise Benefit supplies one through the context.
        button.setText(benefit.hasBenefitButtonText() ? benefit.getBenefitButtonText() : benefit.getButtonText(requireContext()));
        button.setOnClickListener(v -> useBenefit(benefit, button));
        // A once coupon used earlier shows the time left of its timer, or that it is used.
        if (benefit.isOnceCoupon()) {
            // Looked up by campaign id and the benefit's order, the same pair useBenefit saves
            // under.
            BenefitTimer benefitTimer = sharedPrefManager.findBenefitTimer(campaignId, benefit.getOrder());
            if (benefitTimer != null) {
                // A stored timer takes precedence over the used flag, so a running countdown shows
                // even for a benefit already marked used.
                showTimeLeft(button, benefitTimer);
            } else if (benefit.isUsed()) {
                showUsed(button);
            }
        }
        benefitsContainer.addView(view);
    }

    private void useBenefit(Benefit benefit, Button button) {
        // Coordinates are stored as strings and parsed here; Double.parseDouble throws on null or
        // non-numeric text.
        LocationData location = sharedPrefManager.getLocation();
        viewModel.postBenefitRequest(new BenefitRequest(campaignId, vendorId,
                Double.parseDouble(location.getLat()), Double.parseDouble(location.getLng()), benefit.getOrder()));
        // A once coupon is used up; any other benefit is only shown.
        LogBenefitsEvent.BenefitsEvent event = benefit.isOnceCoupon()
                ? LogBenefitsEvent.BenefitsEvent.used : LogBenefitsEvent.BenefitsEvent.impression;
        viewModel.logBenefitsEvent(new LogBenefitsEvent(benefit.getId(), campaignId, vendorId, event.toString()));

        // Only once coupons start a timer and only web coupons open a URL; any other benefit just
        // sends the request and the log event.
        if (benefit.isOnceCoupon()) {
            // Saved before the countdown starts so a row built later finds it through
            // findBenefitTimer.
            BenefitTimer benefitTimer = new BenefitTimer(requireContext(), campaignId, benefit.getOrder());
            benefitTimer.save();
            showTimeLeft(button, benefitTimer);
        } else if (benefit.isWebCoupon()) {
            // ACTION_VIEW on the URL with its scheme, so another app such as a browser handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(benefit.getUrlWithScheme())));
        }
    }

    private void showTimeLeft(Button button, BenefitTimer benefitTimer) {
        // Disabled at once so the benefit cannot be used again; it stays disabled through onFinish
        // as well.
        button.setEnabled(false);
        CountDownTimer countDown = new ButtonCountDown(button, benefitTimer.getTimeLeft());
        countDowns.add(countDown);
        countDown.start();
    }

    private static void showUsed(Button button) {
        button.setEnabled(false);
        button.setText(R.string.benefit_used);
    }

    /**
     * Shows minutes and seconds left on the button each second, then that the coupon is used.
     */
    private static class ButtonCountDown extends CountDownTimer {
        private final Button button;

        ButtonCountDown(Button button, long timeLeft) {
            // Ticks every 1000 ms over the time left.
            super(timeLeft, 1000);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounded up, so a new timer starts at 5:00.
            long seconds = (millisUntilFinished + 999) / 1000;
            // For example, 61500 ms left gives (61500 + 999) / 1000 = 62 seconds, shown as 1
            // minute and 2 seconds.
            button.setText(button.getContext().getString(R.string.benefit_time_left, seconds / 60, seconds % 60));
        }

        @Override
        public void onFinish() {
            // showUsed is static, so the timer needs only the button, not the fragment.
            showUsed(button);
        }
    }

    static String getLogTag() {
        return TAG;
    }

    static Benefits getBenefits(BenefitsFragment f) {
        return f.benefits;
    }

    static void setBenefits(BenefitsFragment f, Benefits benefits) {
        f.benefits = benefits;
    }

    static LinearLayout getBenefitsContainer(BenefitsFragment f) {
        return f.benefitsContainer;
    }

    static ContentLoadingProgressBar getLoadingIndicator(BenefitsFragment f) {
        return f.loadingIndicator;
    }

    /**
     * Lets BenefitsObserver call the private builder; its exceptions reach the observer's catch.
     */
    static void addBenefitView(BenefitsFragment f, Benefit benefit) {
        f.addBenefitView(benefit);
    }
}
