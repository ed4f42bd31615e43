/*
 * Benefit list for one campaign.
 */
package fi.brataza.androidapp.google.data;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Benefits {
    private int campaignId;
    private List<Benefit> benefits;

    public List<Benefit> getBenefits() {
        return benefits;
    }
    /**
     * Sorts the list in place by ascending order value; Collections.sort is stable, so benefits
     * with an equal order keep their current relative position.
     */
    public void sortByOrder(){
        Collections.sort(this.benefits, new Comparator<Benefit>() {
            @Override
            public int compare(Benefit benefit1, Benefit benefit2) {
                return Integer.compare(benefit1.getOrder(), benefit2.getOrder());
            }
        });
    }
}
