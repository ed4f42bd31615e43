/*
 * Registered by BenefitsFragment on its view lifecycle. Each update is stored on the fragment. A
 * non-null update is sorted by order, turned into one view per benefit through
 * BenefitsFragment.addBenefitView, and ends by hiding the fragment's loading indicator. All access
 * to the fragment goes through its static accessors.
 */
package fi.brataza.androidapp.google.ui.fragment;

import android.util.Log;

import androidx.lifecycle.Observer;

import fi.brataza.androidapp.google.data.Benefit;
import fi.brataza.androidapp.google.data.Benefits;

/**
 * Rebuilds the benefit views each time a benefits update arrives.
 */
class BenefitsObserver  implements Observer<Benefits> {

    final BenefitsFragment fragment;

    public BenefitsObserver(BenefitsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onChanged(Benefits benefits) {
        handleBenefits(benefits);
    }

    public void handleBenefits(Benefits benefits) {
        // Stored even when null; a null update leaves the current views and the loading indicator
        // as they are.
        BenefitsFragment.setBenefits(fragment, benefits );
        if (BenefitsFragment.getBenefits( fragment )  != null) {
            // Sorts the stored Benefits object, so the order also holds for later reads through
            // getBenefits.
            BenefitsFragment.getBenefits( fragment ).sortByOrder();
            // Old views go first so repeated updates do not stack duplicate benefits.
            BenefitsFragment.getBenefitsContainer( fragment ).removeAllViews();
            for (Benefit benefit : BenefitsFragment.getBenefits(fragment).getBenefits()) {
                // A benefit whose view fails is logged and skipped; the remaining benefits are
                // still added.
                try {
                    BenefitsFragment.addBenefitView(fragment, benefit);
                } catch (Exception e){
                    Log.d(BenefitsFragment.getLogTag(), "Fragment not valid");
                }
            }

            // Hidden only on a non-null update.
            BenefitsFragment.getLoadingIndicator( fragment ).hide();
        }
    }
}
