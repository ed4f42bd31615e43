/*
 * Category list with lookup by id and a fallback to the first category.
 */
package fi.brataza.androidapp.google.data;

import java.util.List;

public class Categories {
    List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    // Falls back to the first category when no id matches
    public final Category findById(int id) {
        for (Category category : this.getCategories()) {
            if (category.getId() == id) {
                return category;
            }
        }
        return this.getCategories().get(0);
    }

    /**
     * An empty string gives the first category's URL; otherwise the first comma-separated id
     * decides, so 7,2 looks up 7. A non-numeric first entry makes the retry in the catch throw
     * NumberFormatException to the caller.
     */
    public String getUrlForIds(String categoryIds){
        if (categoryIds.isEmpty()) {
            return this.getCategories().get(0).getUrl();
        } else {

            try {
                String[] arrOfStr = categoryIds.split(",");
                return findById(Integer.parseInt(arrOfStr[0])).getUrl();

            } catch (Exception ex) {
                return findById(Integer.parseInt(categoryIds)).getUrl();
            }
        }
    }

}
