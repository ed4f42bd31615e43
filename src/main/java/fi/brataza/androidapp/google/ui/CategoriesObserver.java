/*
 * Passes each categories emission on to CustomerRegistrationActivity.onCategoriesLoaded.
 */
package fi.brataza.androidapp.google.ui;

import androidx.lifecycle.Observer;

import fi.brataza.androidapp.google.data.Categories;

/**
 * Forwards each categories update to the activity stored in this observer.
 */
class CategoriesObserver  implements Observer<Categories> {

    /**
     * Has no constructor, so it must be assigned before the observer is registered; onCreate does
     * this.
     */
    CustomerRegistrationActivity activity;
    @Override
    public void onChanged(Categories categories) {

        CustomerRegistrationActivity.onCategoriesLoaded(activity, categories);
    }
}
