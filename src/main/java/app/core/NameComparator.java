package app.core;

import java.util.Comparator;

public final class NameComparator implements Comparator {
    /**
     * Orders by the label's line 1, line 2 and postcode joined into one string. A null part becomes the
     * text "null", and the joins can tie: "Ab"+"C" equals "A"+"bC".
     */
    @Override
    public final int compare(Object t1, Object t2) {
        AddressSummary first = (AddressSummary) t1;
        String t1Name = first.getLabel().getLine1()+first.getLabel().getLine2()+first.getLabel().getPostcode();
        AddressSummary second = (AddressSummary) t2;
        String t2Name = second.getLabel().getLine1()+second.getLabel().getLine2()+second.getLabel().getPostcode();
        int result = kotlin.comparisons.ComparisonsKt.compareValues(t1Name,t2Name);
        return result;
    }//end of compare()
}
