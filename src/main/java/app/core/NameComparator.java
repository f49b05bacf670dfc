package app.core;

import java.util.Comparator;

public final class NameComparator implements Comparator {
    /**
     * Orders by title, subtitle and description joined into one string. A null part becomes the
     * text "null", and the joins can tie: "Ab"+"C" equals "A"+"bC".
     */
    @Override
    public final int compare(Object t1, Object t2) {
        AddressSummary first = (AddressSummary) t1;
        String t1Name = first.getLabel().getTitle()+first.getLabel().getSubtitle()+first.getLabel().getDescription();
        AddressSummary second = (AddressSummary) t2;
        String t2Name = second.getLabel().getTitle()+second.getLabel().getSubtitle()+second.getLabel().getDescription();
        int result = CompareHelper.compareValues(t1Name,t2Name);
        return result;
    }//end of compare()
}
