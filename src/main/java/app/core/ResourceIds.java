/*
 * Holds integer id arrays, and int positions that pick single entries out of them, all as static
 * final fields filled in by two static initializer blocks. The first block assigns every position
 * constant and the second builds every array. A position constant belongs with the array whose
 * name it shares: ATTRS_16843039_TO_2130969708_INDEX_5 is 5, which selects 2130968667 from
 * ATTRS_16843039_TO_2130969708. Every value is a literal, so reordering or editing an array
 * changes what its position constants select, and nothing here checks that they still match. The
 * class is abstract and has only static members, so it cannot be instantiated directly and is read
 * through its fields.
 */
package app.core;

/**
 * Styleable attribute sets and the positions of single attributes within them.
 * Each set is named after its first and last attribute id; each position is named
 * after its set and the index it holds.
 */
public abstract class ResourceIds {

    // ---- Attribute positions within the styleable arrays below ----
    public static final int ATTRS_16843072_TO_2130969362_INDEX_0;
    /**
     * Together with INDEX_0 this covers both entries of the two-element
     * ATTRS_16843072_TO_2130969362: position 0 holds 16843072 and position 1 holds 2130969362.
     * These are the two ids that give the set its name.
     */
    public static final int ATTRS_16843072_TO_2130969362_INDEX_1;
    /**
     * ATTRS_16843039_TO_2130969708 has 19 entries, so its valid positions are 0 to 18, but
     * constants exist only for 0 to 17. INDEX_17 selects 2130969705. Position 18, which holds the
     * closing id 2130969708, has no named constant, so code that needs it must use the literal 18
     * or add a field here.
     */
    public static final int ATTRS_16843039_TO_2130969708_INDEX_0;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_1;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_2;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_3;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_4;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_5;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_6;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_7;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_8;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_9;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_10;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_11;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_12;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_13;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_14;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_15;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_16;
    public static final int ATTRS_16843039_TO_2130969708_INDEX_17;
    /**
     * ATTRS_16842804_TO_2130969890 has 42 entries, at positions 0 to 41. Constants exist for 0, 1,
     * 3 to 37 and 39 to 41. Position 2 holds 16842904 and position 38 holds 2130969708, and
     * neither has a constant. INDEX_0 selects 16842804 and INDEX_41 selects the closing id
     * 2130969890.
     */
    public static final int ATTRS_16842804_TO_2130969890_INDEX_0;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_1;
    /**
     * The value of each constant equals the number in its name, not its rank among the group's
     * constants. This one is the third constant of its set but its value is 3, so it selects
     * 16842923 and steps over 16842904 at position 2.
     */
    public static final int ATTRS_16842804_TO_2130969890_INDEX_3;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_4;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_5;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_6;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_7;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_8;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_9;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_10;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_11;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_12;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_13;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_14;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_15;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_16;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_17;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_18;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_19;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_20;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_21;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_22;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_23;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_24;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_25;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_26;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_27;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_28;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_29;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_30;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_31;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_32;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_33;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_34;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_35;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_36;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_37;
    /**
     * INDEX_39 selects 2130969735 directly after INDEX_37, which selects 2130969705. The entry
     * 2130969708 between them at position 38 has no named position in this set.
     */
    public static final int ATTRS_16842804_TO_2130969890_INDEX_39;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_40;
    public static final int ATTRS_16842804_TO_2130969890_INDEX_41;
    /**
     * ATTRS_2130968792_TO_2130969742 has seven entries, and the seven constants from INDEX_0 to
     * INDEX_6 cover all of them without a gap. INDEX_3 selects 2130968813 and INDEX_6 selects the
     * closing id 2130969742.
     */
    public static final int ATTRS_2130968792_TO_2130969742_INDEX_0;
    public static final int ATTRS_2130968792_TO_2130969742_INDEX_1;
    public static final int ATTRS_2130968792_TO_2130969742_INDEX_2;
    public static final int ATTRS_2130968792_TO_2130969742_INDEX_3;
    public static final int ATTRS_2130968792_TO_2130969742_INDEX_4;
    public static final int ATTRS_2130968792_TO_2130969742_INDEX_5;
    public static final int ATTRS_2130968792_TO_2130969742_INDEX_6;
    /**
     * The two constants cover both entries of ATTRS_2130968835_TO_2130968838: 2130968835 at
     * position 0 and 2130968838 at position 1.
     */
    public static final int ATTRS_2130968835_TO_2130968838_INDEX_0;
    public static final int ATTRS_2130968835_TO_2130968838_INDEX_1;
    /**
     * ATTRS_2130968836_TO_2130969703 has three entries. INDEX_1 selects 2130969528, which is also
     * the only entry of ATTRS_2130969528 at position 0. The same id can sit at different positions
     * in different sets, so a position constant is only valid for the array it is named after.
     */
    public static final int ATTRS_2130968836_TO_2130969703_INDEX_0;
    public static final int ATTRS_2130968836_TO_2130969703_INDEX_1;
    public static final int ATTRS_2130968836_TO_2130969703_INDEX_2;
    /**
     * INDEX_0 here selects 2130968664 from the two-element ATTRS_2130968664_TO_2130968665, and
     * INDEX_1 selects 2130968665. The single-element ATTRS_2130968664 holds the same first id and
     * has its own INDEX_0 below, also 0.
     */
    public static final int ATTRS_2130968664_TO_2130968665_INDEX_0;
    public static final int ATTRS_2130968664_TO_2130968665_INDEX_1;
    /**
     * ATTRS_16842766_TO_2130969971 has 17 entries. Constants exist for positions 0 to 12 and for
     * 15 and 16. Positions 13 and 14 hold 2130969705 and 2130969708 and have no constants.
     * INDEX_12 selects 2130969684 and INDEX_16 selects the closing id 2130969971.
     */
    public static final int ATTRS_16842766_TO_2130969971_INDEX_0;
    public static final int ATTRS_16842766_TO_2130969971_INDEX_1;
    public static final int ATTRS_16842766_TO_2130969971_INDEX_2;
    public static final int ATTRS_16842766_TO_2130969971_INDEX_3;
    public static final int ATTRS_16842766_TO_2130969971_INDEX_4;
    public static final int ATTRS_16842766_TO_2130969971_INDEX_5;
    public static final int ATTRS_16842766_TO_2130969971_INDEX_6;
    public static final int ATTRS_16842766_TO_2130969971_INDEX_7;
    public static final int ATTRS_16842766_TO_2130969971_INDEX_8;
    public static final int ATTRS_16842766_TO_2130969971_INDEX_9;
    public static final int ATTRS_16842766_TO_2130969971_INDEX_10;
    public static final int ATTRS_16842766_TO_2130969971_INDEX_11;
    public static final int ATTRS_16842766_TO_2130969971_INDEX_12;
    /**
     * INDEX_15 jumps straight from INDEX_12 and selects 2130969735. Its value is 15 because it
     * names the array slot, even though it is the fourteenth constant declared for this set.
     */
    public static final int ATTRS_16842766_TO_2130969971_INDEX_15;
    public static final int ATTRS_16842766_TO_2130969971_INDEX_16;
    /**
     * This is the only position in the one-element ATTRS_2130968664. Any index other than 0 read
     * directly from that array throws ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_2130968664_INDEX_0;
    /**
     * This pair covers the two-element ATTRS_2130969379_TO_2130969477: 2130969379 at position 0
     * and 2130969477 at position 1.
     */
    public static final int ATTRS_2130969379_TO_2130969477_INDEX_0;
    public static final int ATTRS_2130969379_TO_2130969477_INDEX_1;
    /**
     * ATTRS_16843017_TO_2130969107 holds 16843017, 16843264 and 2130969107, and INDEX_0 to INDEX_2
     * select them in that order.
     */
    public static final int ATTRS_16843017_TO_2130969107_INDEX_0;
    public static final int ATTRS_16843017_TO_2130969107_INDEX_1;
    public static final int ATTRS_16843017_TO_2130969107_INDEX_2;
    /**
     * This is the only position in the one-element ATTRS_16843296. The same id 16843296 is at
     * position 2 of ATTRS_16842970_TO_2130969984, so this 0 is not valid for that longer array.
     */
    public static final int ATTRS_16843296_INDEX_0;
    /**
     * ATTRS_16842964_TO_2130969777 has 21 entries. Constants exist for positions 0 to 16 and for
     * 19 and 20. Positions 17 and 18 hold 2130969705 and 2130969708 and have no constants. INDEX_6
     * selects 2130968652 and INDEX_16 selects 2130969684.
     */
    public static final int ATTRS_16842964_TO_2130969777_INDEX_0;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_1;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_2;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_3;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_4;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_5;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_6;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_7;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_8;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_9;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_10;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_11;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_12;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_13;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_14;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_15;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_16;
    /**
     * INDEX_19 selects 2130969776 and INDEX_20 selects the closing id 2130969777.
     * ATTRS_16843237_TO_2130969777 ends in the same two ids but has only 12 entries, so 19 or 20
     * used directly on it would throw ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_16842964_TO_2130969777_INDEX_19;
    public static final int ATTRS_16842964_TO_2130969777_INDEX_20;
    /**
     * ATTRS_2130968791_TO_2130969742 holds 2130968791, 2130969702 and 2130969742. Here the closing
     * id 2130969742 is at position 2, while in the seven-entry ATTRS_2130968792_TO_2130969742 it
     * is at position 6.
     */
    public static final int ATTRS_2130968791_TO_2130969742_INDEX_0;
    public static final int ATTRS_2130968791_TO_2130969742_INDEX_1;
    public static final int ATTRS_2130968791_TO_2130969742_INDEX_2;
    /**
     * ATTRS_16843277_TO_2130970004 has ten entries. Constants exist only for positions 1 to 4 and
     * 6 to 9. Position 0, holding 16843277, and position 5, holding 2130969601, have no constants.
     * INDEX_1 selects 2130968959.
     */
    public static final int ATTRS_16843277_TO_2130970004_INDEX_1;
    public static final int ATTRS_16843277_TO_2130970004_INDEX_2;
    public static final int ATTRS_16843277_TO_2130970004_INDEX_3;
    public static final int ATTRS_16843277_TO_2130970004_INDEX_4;
    /**
     * The group resumes at 6 after skipping 5. INDEX_6 selects 2130969669, and INDEX_9 selects the
     * closing id 2130970004.
     */
    public static final int ATTRS_16843277_TO_2130970004_INDEX_6;
    public static final int ATTRS_16843277_TO_2130970004_INDEX_7;
    public static final int ATTRS_16843277_TO_2130970004_INDEX_8;
    public static final int ATTRS_16843277_TO_2130970004_INDEX_9;
    /**
     * ATTRS_16843191_TO_2130969385 has ten entries, and the constants INDEX_0 to INDEX_9 cover
     * them all. INDEX_9 selects 2130969385. That id also sits at position 11 of
     * ATTRS_2130968652_TO_2130969547 and at position 24 of ATTRS_16842931_TO_2130969938, which is
     * why positions are kept per set.
     */
    public static final int ATTRS_16843191_TO_2130969385_INDEX_0;
    public static final int ATTRS_16843191_TO_2130969385_INDEX_1;
    public static final int ATTRS_16843191_TO_2130969385_INDEX_2;
    public static final int ATTRS_16843191_TO_2130969385_INDEX_3;
    public static final int ATTRS_16843191_TO_2130969385_INDEX_4;
    public static final int ATTRS_16843191_TO_2130969385_INDEX_5;
    public static final int ATTRS_16843191_TO_2130969385_INDEX_6;
    public static final int ATTRS_16843191_TO_2130969385_INDEX_7;
    public static final int ATTRS_16843191_TO_2130969385_INDEX_8;
    public static final int ATTRS_16843191_TO_2130969385_INDEX_9;
    /**
     * This pair covers ATTRS_2130968709_TO_2130969972, with 2130968709 at position 0 and
     * 2130969972 at position 1.
     */
    public static final int ATTRS_2130968709_TO_2130969972_INDEX_0;
    public static final int ATTRS_2130968709_TO_2130969972_INDEX_1;
    /**
     * These positions belong to the separate array ATTRS_2130968709_TO_2130969972_REPEATED, which
     * holds the same two ids in the same order. Its constants therefore have the same values, 0
     * and 1, as the non-repeated pair. Keeping each pair with its own array leaves both correct if
     * only one of the two arrays is later changed.
     */
    public static final int ATTRS_2130968709_TO_2130969972_REPEATED_INDEX_0;
    public static final int ATTRS_2130968709_TO_2130969972_REPEATED_INDEX_1;
    /**
     * This pair covers ATTRS_2130969705_TO_2130969708. Position 0 holds 2130969705 and position 1
     * holds 2130969708, the same two ids that end many longer sets in this class.
     */
    public static final int ATTRS_2130969705_TO_2130969708_INDEX_0;
    public static final int ATTRS_2130969705_TO_2130969708_INDEX_1;
    /**
     * ATTRS_16843958_TO_2130969476 holds 16843958, 16844159 and 2130969476. Its positions 1 and 2
     * hold the same ids as positions 1 and 2 of ATTRS_16842804_TO_2130969476, so the two sets
     * differ only at position 0.
     */
    public static final int ATTRS_16843958_TO_2130969476_INDEX_0;
    public static final int ATTRS_16843958_TO_2130969476_INDEX_1;
    public static final int ATTRS_16843958_TO_2130969476_INDEX_2;
    /**
     * The three constants select 16842804, 16844159 and 2130969476 from
     * ATTRS_16842804_TO_2130969476. The values are equal to those of the
     * ATTRS_16843958_TO_2130969476 group, but each group belongs to its own array.
     */
    public static final int ATTRS_16842804_TO_2130969476_INDEX_0;
    public static final int ATTRS_16842804_TO_2130969476_INDEX_1;
    public static final int ATTRS_16842804_TO_2130969476_INDEX_2;
    /**
     * This pair covers ATTRS_2130968837_TO_2130969388: 2130968837 at position 0 and 2130969388 at
     * position 1.
     */
    public static final int ATTRS_2130968837_TO_2130969388_INDEX_0;
    public static final int ATTRS_2130968837_TO_2130969388_INDEX_1;
    /**
     * ATTRS_2130969595_TO_2130969916 holds 2130969595, 2130969785 and 2130969916. INDEX_1 selects
     * the middle id 2130969785.
     */
    public static final int ATTRS_2130969595_TO_2130969916_INDEX_0;
    public static final int ATTRS_2130969595_TO_2130969916_INDEX_1;
    public static final int ATTRS_2130969595_TO_2130969916_INDEX_2;
    /**
     * ATTRS_16843093_TO_2130969705 has five entries, and INDEX_0 to INDEX_4 cover all of them.
     * INDEX_2 selects 16843173 and INDEX_4 selects the closing id 2130969705.
     */
    public static final int ATTRS_16843093_TO_2130969705_INDEX_0;
    public static final int ATTRS_16843093_TO_2130969705_INDEX_1;
    public static final int ATTRS_16843093_TO_2130969705_INDEX_2;
    public static final int ATTRS_16843093_TO_2130969705_INDEX_3;
    public static final int ATTRS_16843093_TO_2130969705_INDEX_4;
    /**
     * ATTRS_2130968652_TO_2130969547 has 14 entries, and INDEX_0 to INDEX_13 cover them without
     * gaps. INDEX_1 selects 2130969006, INDEX_11 selects 2130969385, and INDEX_13 selects the
     * closing id 2130969547.
     */
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_0;
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_1;
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_2;
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_3;
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_4;
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_5;
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_6;
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_7;
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_8;
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_9;
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_10;
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_11;
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_12;
    public static final int ATTRS_2130968652_TO_2130969547_INDEX_13;
    /**
     * ATTRS_16842931_TO_2130969938 has 34 entries. Constants exist for positions 0 to 26 and 29 to
     * 33. Positions 27 and 28 hold 2130969705 and 2130969708 and have no constants. INDEX_3
     * selects 16843039 and INDEX_26 selects 2130969547.
     */
    public static final int ATTRS_16842931_TO_2130969938_INDEX_0;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_1;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_2;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_3;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_4;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_5;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_6;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_7;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_8;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_9;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_10;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_11;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_12;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_13;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_14;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_15;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_16;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_17;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_18;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_19;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_20;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_21;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_22;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_23;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_24;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_25;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_26;
    /**
     * After the skipped pair, INDEX_29 selects 2130969779, and INDEX_33 selects the closing id
     * 2130969938.
     */
    public static final int ATTRS_16842931_TO_2130969938_INDEX_29;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_30;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_31;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_32;
    public static final int ATTRS_16842931_TO_2130969938_INDEX_33;
    /**
     * Each of the next three constants is the single position, 0, of a one-element array:
     * ATTRS_2130969528, ATTRS_2130969354 and ATTRS_2130968671.
     */
    public static final int ATTRS_2130969528_INDEX_0;
    public static final int ATTRS_2130969354_INDEX_0;
    public static final int ATTRS_2130968671_INDEX_0;
    /**
     * ATTRS_2130968927_TO_2130968937 has ten entries, and INDEX_0 to INDEX_9 cover them. The ids
     * run 2130968927 to 2130968931 and then 2130968933 to 2130968937, so position and id stop
     * moving in step after position 4. INDEX_5 selects 2130968933, not 2130968932.
     */
    public static final int ATTRS_2130968927_TO_2130968937_INDEX_0;
    public static final int ATTRS_2130968927_TO_2130968937_INDEX_1;
    public static final int ATTRS_2130968927_TO_2130968937_INDEX_2;
    public static final int ATTRS_2130968927_TO_2130968937_INDEX_3;
    public static final int ATTRS_2130968927_TO_2130968937_INDEX_4;
    public static final int ATTRS_2130968927_TO_2130968937_INDEX_5;
    public static final int ATTRS_2130968927_TO_2130968937_INDEX_6;
    public static final int ATTRS_2130968927_TO_2130968937_INDEX_7;
    public static final int ATTRS_2130968927_TO_2130968937_INDEX_8;
    public static final int ATTRS_2130968927_TO_2130968937_INDEX_9;
    /**
     * ATTRS_16843039_TO_2130969538 has eight entries, and INDEX_0 to INDEX_7 cover them all.
     * INDEX_4 selects 2130968652 and INDEX_7 selects the closing id 2130969538.
     */
    public static final int ATTRS_16843039_TO_2130969538_INDEX_0;
    public static final int ATTRS_16843039_TO_2130969538_INDEX_1;
    public static final int ATTRS_16843039_TO_2130969538_INDEX_2;
    public static final int ATTRS_16843039_TO_2130969538_INDEX_3;
    public static final int ATTRS_16843039_TO_2130969538_INDEX_4;
    public static final int ATTRS_16843039_TO_2130969538_INDEX_5;
    public static final int ATTRS_16843039_TO_2130969538_INDEX_6;
    public static final int ATTRS_16843039_TO_2130969538_INDEX_7;
    /**
     * ATTRS_16842901_TO_2130969885 has 16 entries. Constants exist for positions 0 to 10, 12 and
     * 14. Positions 11, 13 and 15 have none; they hold 16844165, 2130969104 and the closing id
     * 2130969885.
     */
    public static final int ATTRS_16842901_TO_2130969885_INDEX_0;
    public static final int ATTRS_16842901_TO_2130969885_INDEX_1;
    public static final int ATTRS_16842901_TO_2130969885_INDEX_2;
    public static final int ATTRS_16842901_TO_2130969885_INDEX_3;
    public static final int ATTRS_16842901_TO_2130969885_INDEX_4;
    public static final int ATTRS_16842901_TO_2130969885_INDEX_5;
    public static final int ATTRS_16842901_TO_2130969885_INDEX_6;
    public static final int ATTRS_16842901_TO_2130969885_INDEX_7;
    public static final int ATTRS_16842901_TO_2130969885_INDEX_8;
    public static final int ATTRS_16842901_TO_2130969885_INDEX_9;
    public static final int ATTRS_16842901_TO_2130969885_INDEX_10;
    /**
     * INDEX_12 selects 2130969095 and INDEX_14 selects 2130969830. Each skips one slot before it,
     * so the value again matches the slot and not the count of constants.
     */
    public static final int ATTRS_16842901_TO_2130969885_INDEX_12;
    public static final int ATTRS_16842901_TO_2130969885_INDEX_14;
    /**
     * This is the only position in the one-element ATTRS_2130969880.
     */
    public static final int ATTRS_2130969880_INDEX_0;
    /**
     * ATTRS_16842766_TO_2130969791 has 65 entries, the most of any set that has position constants
     * here. Constants exist for 0 to 54 and 57 to 64. Positions 55 and 56 hold 2130969705 and
     * 2130969708 and have no constants. INDEX_5 selects 2130968685.
     */
    public static final int ATTRS_16842766_TO_2130969791_INDEX_0;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_1;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_2;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_3;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_4;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_5;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_6;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_7;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_8;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_9;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_10;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_11;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_12;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_13;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_14;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_15;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_16;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_17;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_18;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_19;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_20;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_21;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_22;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_23;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_24;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_25;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_26;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_27;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_28;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_29;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_30;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_31;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_32;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_33;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_34;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_35;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_36;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_37;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_38;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_39;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_40;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_41;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_42;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_43;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_44;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_45;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_46;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_47;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_48;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_49;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_50;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_51;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_52;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_53;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_54;
    /**
     * The group resumes at 57, which selects 2130969762. INDEX_64 selects the closing id
     * 2130969791, the last valid slot of the 65-entry array.
     */
    public static final int ATTRS_16842766_TO_2130969791_INDEX_57;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_58;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_59;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_60;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_61;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_62;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_63;
    public static final int ATTRS_16842766_TO_2130969791_INDEX_64;
    /**
     * ATTRS_16842804_TO_2130969019 holds 16842804, 2130969018 and 2130969019, selected by INDEX_0
     * to INDEX_2.
     */
    public static final int ATTRS_16842804_TO_2130969019_INDEX_0;
    public static final int ATTRS_16842804_TO_2130969019_INDEX_1;
    public static final int ATTRS_16842804_TO_2130969019_INDEX_2;

    static {
        // These fields are blank finals, so Java requires this block to assign each of them
        // exactly once. Because they are not set by a constant expression at the declaration, they
        // are not compile-time constants. They are read from this class at run time, which
        // triggers its initialization on first use, and they cannot be used as switch case labels.
        ATTRS_16843072_TO_2130969362_INDEX_0 = 0;
        ATTRS_16843072_TO_2130969362_INDEX_1 = 1;
        ATTRS_16843039_TO_2130969708_INDEX_0 = 0;
        ATTRS_16843039_TO_2130969708_INDEX_1 = 1;
        ATTRS_16843039_TO_2130969708_INDEX_2 = 2;
        ATTRS_16843039_TO_2130969708_INDEX_3 = 3;
        ATTRS_16843039_TO_2130969708_INDEX_4 = 4;
        ATTRS_16843039_TO_2130969708_INDEX_5 = 5;
        ATTRS_16843039_TO_2130969708_INDEX_6 = 6;
        ATTRS_16843039_TO_2130969708_INDEX_7 = 7;
        ATTRS_16843039_TO_2130969708_INDEX_8 = 8;
        ATTRS_16843039_TO_2130969708_INDEX_9 = 9;
        ATTRS_16843039_TO_2130969708_INDEX_10 = 10;
        ATTRS_16843039_TO_2130969708_INDEX_11 = 11;
        ATTRS_16843039_TO_2130969708_INDEX_12 = 12;
        ATTRS_16843039_TO_2130969708_INDEX_13 = 13;
        ATTRS_16843039_TO_2130969708_INDEX_14 = 14;
        ATTRS_16843039_TO_2130969708_INDEX_15 = 15;
        ATTRS_16843039_TO_2130969708_INDEX_16 = 16;
        ATTRS_16843039_TO_2130969708_INDEX_17 = 17;
        // Assignments follow the declaration order, set by set, and each value is the number in
        // the field's name. An added position needs both a declaration above and an assignment
        // here; a declared field left unassigned stops compilation.
        ATTRS_16842804_TO_2130969890_INDEX_0 = 0;
        ATTRS_16842804_TO_2130969890_INDEX_1 = 1;
        ATTRS_16842804_TO_2130969890_INDEX_3 = 3;
        ATTRS_16842804_TO_2130969890_INDEX_4 = 4;
        ATTRS_16842804_TO_2130969890_INDEX_5 = 5;
        ATTRS_16842804_TO_2130969890_INDEX_6 = 6;
        ATTRS_16842804_TO_2130969890_INDEX_7 = 7;
        ATTRS_16842804_TO_2130969890_INDEX_8 = 8;
        ATTRS_16842804_TO_2130969890_INDEX_9 = 9;
        ATTRS_16842804_TO_2130969890_INDEX_10 = 10;
        ATTRS_16842804_TO_2130969890_INDEX_11 = 11;
        ATTRS_16842804_TO_2130969890_INDEX_12 = 12;
        ATTRS_16842804_TO_2130969890_INDEX_13 = 13;
        ATTRS_16842804_TO_2130969890_INDEX_14 = 14;
        ATTRS_16842804_TO_2130969890_INDEX_15 = 15;
        ATTRS_16842804_TO_2130969890_INDEX_16 = 16;
        ATTRS_16842804_TO_2130969890_INDEX_17 = 17;
        ATTRS_16842804_TO_2130969890_INDEX_18 = 18;
        ATTRS_16842804_TO_2130969890_INDEX_19 = 19;
        ATTRS_16842804_TO_2130969890_INDEX_20 = 20;
        ATTRS_16842804_TO_2130969890_INDEX_21 = 21;
        ATTRS_16842804_TO_2130969890_INDEX_22 = 22;
        ATTRS_16842804_TO_2130969890_INDEX_23 = 23;
        ATTRS_16842804_TO_2130969890_INDEX_24 = 24;
        ATTRS_16842804_TO_2130969890_INDEX_25 = 25;
        ATTRS_16842804_TO_2130969890_INDEX_26 = 26;
        ATTRS_16842804_TO_2130969890_INDEX_27 = 27;
        ATTRS_16842804_TO_2130969890_INDEX_28 = 28;
        ATTRS_16842804_TO_2130969890_INDEX_29 = 29;
        ATTRS_16842804_TO_2130969890_INDEX_30 = 30;
        ATTRS_16842804_TO_2130969890_INDEX_31 = 31;
        ATTRS_16842804_TO_2130969890_INDEX_32 = 32;
        ATTRS_16842804_TO_2130969890_INDEX_33 = 33;
        ATTRS_16842804_TO_2130969890_INDEX_34 = 34;
        ATTRS_16842804_TO_2130969890_INDEX_35 = 35;
        ATTRS_16842804_TO_2130969890_INDEX_36 = 36;
        ATTRS_16842804_TO_2130969890_INDEX_37 = 37;
        // There is no assignment for 38 because no field exists for that slot. The values jump
        // from 37 to 39.
        ATTRS_16842804_TO_2130969890_INDEX_39 = 39;
        ATTRS_16842804_TO_2130969890_INDEX_40 = 40;
        ATTRS_16842804_TO_2130969890_INDEX_41 = 41;
        ATTRS_2130968792_TO_2130969742_INDEX_0 = 0;
        ATTRS_2130968792_TO_2130969742_INDEX_1 = 1;
        ATTRS_2130968792_TO_2130969742_INDEX_2 = 2;
        ATTRS_2130968792_TO_2130969742_INDEX_3 = 3;
        ATTRS_2130968792_TO_2130969742_INDEX_4 = 4;
        ATTRS_2130968792_TO_2130969742_INDEX_5 = 5;
        ATTRS_2130968792_TO_2130969742_INDEX_6 = 6;
        ATTRS_2130968835_TO_2130968838_INDEX_0 = 0;
        ATTRS_2130968835_TO_2130968838_INDEX_1 = 1;
        ATTRS_2130968836_TO_2130969703_INDEX_0 = 0;
        ATTRS_2130968836_TO_2130969703_INDEX_1 = 1;
        ATTRS_2130968836_TO_2130969703_INDEX_2 = 2;
        ATTRS_2130968664_TO_2130968665_INDEX_0 = 0;
        ATTRS_2130968664_TO_2130968665_INDEX_1 = 1;
        ATTRS_16842766_TO_2130969971_INDEX_0 = 0;
        ATTRS_16842766_TO_2130969971_INDEX_1 = 1;
        ATTRS_16842766_TO_2130969971_INDEX_2 = 2;
        ATTRS_16842766_TO_2130969971_INDEX_3 = 3;
        ATTRS_16842766_TO_2130969971_INDEX_4 = 4;
        ATTRS_16842766_TO_2130969971_INDEX_5 = 5;
        ATTRS_16842766_TO_2130969971_INDEX_6 = 6;
        ATTRS_16842766_TO_2130969971_INDEX_7 = 7;
        ATTRS_16842766_TO_2130969971_INDEX_8 = 8;
        ATTRS_16842766_TO_2130969971_INDEX_9 = 9;
        ATTRS_16842766_TO_2130969971_INDEX_10 = 10;
        ATTRS_16842766_TO_2130969971_INDEX_11 = 11;
        ATTRS_16842766_TO_2130969971_INDEX_12 = 12;
        ATTRS_16842766_TO_2130969971_INDEX_15 = 15;
        ATTRS_16842766_TO_2130969971_INDEX_16 = 16;
        ATTRS_2130968664_INDEX_0 = 0;
        ATTRS_2130969379_TO_2130969477_INDEX_0 = 0;
        ATTRS_2130969379_TO_2130969477_INDEX_1 = 1;
        ATTRS_16843017_TO_2130969107_INDEX_0 = 0;
        ATTRS_16843017_TO_2130969107_INDEX_1 = 1;
        ATTRS_16843017_TO_2130969107_INDEX_2 = 2;
        ATTRS_16843296_INDEX_0 = 0;
        ATTRS_16842964_TO_2130969777_INDEX_0 = 0;
        ATTRS_16842964_TO_2130969777_INDEX_1 = 1;
        ATTRS_16842964_TO_2130969777_INDEX_2 = 2;
        ATTRS_16842964_TO_2130969777_INDEX_3 = 3;
        ATTRS_16842964_TO_2130969777_INDEX_4 = 4;
        ATTRS_16842964_TO_2130969777_INDEX_5 = 5;
        ATTRS_16842964_TO_2130969777_INDEX_6 = 6;
        ATTRS_16842964_TO_2130969777_INDEX_7 = 7;
        ATTRS_16842964_TO_2130969777_INDEX_8 = 8;
        ATTRS_16842964_TO_2130969777_INDEX_9 = 9;
        ATTRS_16842964_TO_2130969777_INDEX_10 = 10;
        ATTRS_16842964_TO_2130969777_INDEX_11 = 11;
        ATTRS_16842964_TO_2130969777_INDEX_12 = 12;
        ATTRS_16842964_TO_2130969777_INDEX_13 = 13;
        ATTRS_16842964_TO_2130969777_INDEX_14 = 14;
        ATTRS_16842964_TO_2130969777_INDEX_15 = 15;
        ATTRS_16842964_TO_2130969777_INDEX_16 = 16;
        ATTRS_16842964_TO_2130969777_INDEX_19 = 19;
        ATTRS_16842964_TO_2130969777_INDEX_20 = 20;
        ATTRS_2130968791_TO_2130969742_INDEX_0 = 0;
        ATTRS_2130968791_TO_2130969742_INDEX_1 = 1;
        ATTRS_2130968791_TO_2130969742_INDEX_2 = 2;
        // This set's constants start at 1 because no INDEX_0 field is declared for
        // ATTRS_16843277_TO_2130970004.
        ATTRS_16843277_TO_2130970004_INDEX_1 = 1;
        ATTRS_16843277_TO_2130970004_INDEX_2 = 2;
        ATTRS_16843277_TO_2130970004_INDEX_3 = 3;
        ATTRS_16843277_TO_2130970004_INDEX_4 = 4;
        ATTRS_16843277_TO_2130970004_INDEX_6 = 6;
        ATTRS_16843277_TO_2130970004_INDEX_7 = 7;
        ATTRS_16843277_TO_2130970004_INDEX_8 = 8;
        ATTRS_16843277_TO_2130970004_INDEX_9 = 9;
        ATTRS_16843191_TO_2130969385_INDEX_0 = 0;
        ATTRS_16843191_TO_2130969385_INDEX_1 = 1;
        ATTRS_16843191_TO_2130969385_INDEX_2 = 2;
        ATTRS_16843191_TO_2130969385_INDEX_3 = 3;
        ATTRS_16843191_TO_2130969385_INDEX_4 = 4;
        ATTRS_16843191_TO_2130969385_INDEX_5 = 5;
        ATTRS_16843191_TO_2130969385_INDEX_6 = 6;
        ATTRS_16843191_TO_2130969385_INDEX_7 = 7;
        ATTRS_16843191_TO_2130969385_INDEX_8 = 8;
        ATTRS_16843191_TO_2130969385_INDEX_9 = 9;
        ATTRS_2130968709_TO_2130969972_INDEX_0 = 0;
        ATTRS_2130968709_TO_2130969972_INDEX_1 = 1;
        // The REPEATED constants get the same numbers as their non-repeated counterparts, since
        // both arrays hold the same two ids in the same order.
        ATTRS_2130968709_TO_2130969972_REPEATED_INDEX_0 = 0;
        ATTRS_2130968709_TO_2130969972_REPEATED_INDEX_1 = 1;
        ATTRS_2130969705_TO_2130969708_INDEX_0 = 0;
        ATTRS_2130969705_TO_2130969708_INDEX_1 = 1;
        ATTRS_16843958_TO_2130969476_INDEX_0 = 0;
        ATTRS_16843958_TO_2130969476_INDEX_1 = 1;
        ATTRS_16843958_TO_2130969476_INDEX_2 = 2;
        ATTRS_16842804_TO_2130969476_INDEX_0 = 0;
        ATTRS_16842804_TO_2130969476_INDEX_1 = 1;
        ATTRS_16842804_TO_2130969476_INDEX_2 = 2;
        ATTRS_2130968837_TO_2130969388_INDEX_0 = 0;
        ATTRS_2130968837_TO_2130969388_INDEX_1 = 1;
        ATTRS_2130969595_TO_2130969916_INDEX_0 = 0;
        ATTRS_2130969595_TO_2130969916_INDEX_1 = 1;
        ATTRS_2130969595_TO_2130969916_INDEX_2 = 2;
        ATTRS_16843093_TO_2130969705_INDEX_0 = 0;
        ATTRS_16843093_TO_2130969705_INDEX_1 = 1;
        ATTRS_16843093_TO_2130969705_INDEX_2 = 2;
        ATTRS_16843093_TO_2130969705_INDEX_3 = 3;
        ATTRS_16843093_TO_2130969705_INDEX_4 = 4;
        ATTRS_2130968652_TO_2130969547_INDEX_0 = 0;
        ATTRS_2130968652_TO_2130969547_INDEX_1 = 1;
        ATTRS_2130968652_TO_2130969547_INDEX_2 = 2;
        ATTRS_2130968652_TO_2130969547_INDEX_3 = 3;
        ATTRS_2130968652_TO_2130969547_INDEX_4 = 4;
        ATTRS_2130968652_TO_2130969547_INDEX_5 = 5;
        ATTRS_2130968652_TO_2130969547_INDEX_6 = 6;
        ATTRS_2130968652_TO_2130969547_INDEX_7 = 7;
        ATTRS_2130968652_TO_2130969547_INDEX_8 = 8;
        ATTRS_2130968652_TO_2130969547_INDEX_9 = 9;
        ATTRS_2130968652_TO_2130969547_INDEX_10 = 10;
        ATTRS_2130968652_TO_2130969547_INDEX_11 = 11;
        ATTRS_2130968652_TO_2130969547_INDEX_12 = 12;
        ATTRS_2130968652_TO_2130969547_INDEX_13 = 13;
        ATTRS_16842931_TO_2130969938_INDEX_0 = 0;
        ATTRS_16842931_TO_2130969938_INDEX_1 = 1;
        ATTRS_16842931_TO_2130969938_INDEX_2 = 2;
        ATTRS_16842931_TO_2130969938_INDEX_3 = 3;
        ATTRS_16842931_TO_2130969938_INDEX_4 = 4;
        ATTRS_16842931_TO_2130969938_INDEX_5 = 5;
        ATTRS_16842931_TO_2130969938_INDEX_6 = 6;
        ATTRS_16842931_TO_2130969938_INDEX_7 = 7;
        ATTRS_16842931_TO_2130969938_INDEX_8 = 8;
        ATTRS_16842931_TO_2130969938_INDEX_9 = 9;
        ATTRS_16842931_TO_2130969938_INDEX_10 = 10;
        ATTRS_16842931_TO_2130969938_INDEX_11 = 11;
        ATTRS_16842931_TO_2130969938_INDEX_12 = 12;
        ATTRS_16842931_TO_2130969938_INDEX_13 = 13;
        ATTRS_16842931_TO_2130969938_INDEX_14 = 14;
        ATTRS_16842931_TO_2130969938_INDEX_15 = 15;
        ATTRS_16842931_TO_2130969938_INDEX_16 = 16;
        ATTRS_16842931_TO_2130969938_INDEX_17 = 17;
        ATTRS_16842931_TO_2130969938_INDEX_18 = 18;
        ATTRS_16842931_TO_2130969938_INDEX_19 = 19;
        ATTRS_16842931_TO_2130969938_INDEX_20 = 20;
        ATTRS_16842931_TO_2130969938_INDEX_21 = 21;
        ATTRS_16842931_TO_2130969938_INDEX_22 = 22;
        ATTRS_16842931_TO_2130969938_INDEX_23 = 23;
        ATTRS_16842931_TO_2130969938_INDEX_24 = 24;
        ATTRS_16842931_TO_2130969938_INDEX_25 = 25;
        ATTRS_16842931_TO_2130969938_INDEX_26 = 26;
        ATTRS_16842931_TO_2130969938_INDEX_29 = 29;
        ATTRS_16842931_TO_2130969938_INDEX_30 = 30;
        ATTRS_16842931_TO_2130969938_INDEX_31 = 31;
        ATTRS_16842931_TO_2130969938_INDEX_32 = 32;
        ATTRS_16842931_TO_2130969938_INDEX_33 = 33;
        ATTRS_2130969528_INDEX_0 = 0;
        ATTRS_2130969354_INDEX_0 = 0;
        ATTRS_2130968671_INDEX_0 = 0;
        ATTRS_2130968927_TO_2130968937_INDEX_0 = 0;
        ATTRS_2130968927_TO_2130968937_INDEX_1 = 1;
        ATTRS_2130968927_TO_2130968937_INDEX_2 = 2;
        ATTRS_2130968927_TO_2130968937_INDEX_3 = 3;
        ATTRS_2130968927_TO_2130968937_INDEX_4 = 4;
        ATTRS_2130968927_TO_2130968937_INDEX_5 = 5;
        ATTRS_2130968927_TO_2130968937_INDEX_6 = 6;
        ATTRS_2130968927_TO_2130968937_INDEX_7 = 7;
        ATTRS_2130968927_TO_2130968937_INDEX_8 = 8;
        ATTRS_2130968927_TO_2130968937_INDEX_9 = 9;
        ATTRS_16843039_TO_2130969538_INDEX_0 = 0;
        ATTRS_16843039_TO_2130969538_INDEX_1 = 1;
        ATTRS_16843039_TO_2130969538_INDEX_2 = 2;
        ATTRS_16843039_TO_2130969538_INDEX_3 = 3;
        ATTRS_16843039_TO_2130969538_INDEX_4 = 4;
        ATTRS_16843039_TO_2130969538_INDEX_5 = 5;
        ATTRS_16843039_TO_2130969538_INDEX_6 = 6;
        ATTRS_16843039_TO_2130969538_INDEX_7 = 7;
        ATTRS_16842901_TO_2130969885_INDEX_0 = 0;
        ATTRS_16842901_TO_2130969885_INDEX_1 = 1;
        ATTRS_16842901_TO_2130969885_INDEX_2 = 2;
        ATTRS_16842901_TO_2130969885_INDEX_3 = 3;
        ATTRS_16842901_TO_2130969885_INDEX_4 = 4;
        ATTRS_16842901_TO_2130969885_INDEX_5 = 5;
        ATTRS_16842901_TO_2130969885_INDEX_6 = 6;
        ATTRS_16842901_TO_2130969885_INDEX_7 = 7;
        ATTRS_16842901_TO_2130969885_INDEX_8 = 8;
        ATTRS_16842901_TO_2130969885_INDEX_9 = 9;
        ATTRS_16842901_TO_2130969885_INDEX_10 = 10;
        ATTRS_16842901_TO_2130969885_INDEX_12 = 12;
        ATTRS_16842901_TO_2130969885_INDEX_14 = 14;
        ATTRS_2130969880_INDEX_0 = 0;
        ATTRS_16842766_TO_2130969791_INDEX_0 = 0;
        ATTRS_16842766_TO_2130969791_INDEX_1 = 1;
        ATTRS_16842766_TO_2130969791_INDEX_2 = 2;
        ATTRS_16842766_TO_2130969791_INDEX_3 = 3;
        ATTRS_16842766_TO_2130969791_INDEX_4 = 4;
        ATTRS_16842766_TO_2130969791_INDEX_5 = 5;
        ATTRS_16842766_TO_2130969791_INDEX_6 = 6;
        ATTRS_16842766_TO_2130969791_INDEX_7 = 7;
        ATTRS_16842766_TO_2130969791_INDEX_8 = 8;
        ATTRS_16842766_TO_2130969791_INDEX_9 = 9;
        ATTRS_16842766_TO_2130969791_INDEX_10 = 10;
        ATTRS_16842766_TO_2130969791_INDEX_11 = 11;
        ATTRS_16842766_TO_2130969791_INDEX_12 = 12;
        ATTRS_16842766_TO_2130969791_INDEX_13 = 13;
        ATTRS_16842766_TO_2130969791_INDEX_14 = 14;
        ATTRS_16842766_TO_2130969791_INDEX_15 = 15;
        ATTRS_16842766_TO_2130969791_INDEX_16 = 16;
        ATTRS_16842766_TO_2130969791_INDEX_17 = 17;
        ATTRS_16842766_TO_2130969791_INDEX_18 = 18;
        ATTRS_16842766_TO_2130969791_INDEX_19 = 19;
        ATTRS_16842766_TO_2130969791_INDEX_20 = 20;
        ATTRS_16842766_TO_2130969791_INDEX_21 = 21;
        ATTRS_16842766_TO_2130969791_INDEX_22 = 22;
        ATTRS_16842766_TO_2130969791_INDEX_23 = 23;
        ATTRS_16842766_TO_2130969791_INDEX_24 = 24;
        ATTRS_16842766_TO_2130969791_INDEX_25 = 25;
        ATTRS_16842766_TO_2130969791_INDEX_26 = 26;
        ATTRS_16842766_TO_2130969791_INDEX_27 = 27;
        ATTRS_16842766_TO_2130969791_INDEX_28 = 28;
        ATTRS_16842766_TO_2130969791_INDEX_29 = 29;
        ATTRS_16842766_TO_2130969791_INDEX_30 = 30;
        ATTRS_16842766_TO_2130969791_INDEX_31 = 31;
        ATTRS_16842766_TO_2130969791_INDEX_32 = 32;
        ATTRS_16842766_TO_2130969791_INDEX_33 = 33;
        ATTRS_16842766_TO_2130969791_INDEX_34 = 34;
        ATTRS_16842766_TO_2130969791_INDEX_35 = 35;
        ATTRS_16842766_TO_2130969791_INDEX_36 = 36;
        ATTRS_16842766_TO_2130969791_INDEX_37 = 37;
        ATTRS_16842766_TO_2130969791_INDEX_38 = 38;
        ATTRS_16842766_TO_2130969791_INDEX_39 = 39;
        ATTRS_16842766_TO_2130969791_INDEX_40 = 40;
        ATTRS_16842766_TO_2130969791_INDEX_41 = 41;
        ATTRS_16842766_TO_2130969791_INDEX_42 = 42;
        ATTRS_16842766_TO_2130969791_INDEX_43 = 43;
        ATTRS_16842766_TO_2130969791_INDEX_44 = 44;
        ATTRS_16842766_TO_2130969791_INDEX_45 = 45;
        ATTRS_16842766_TO_2130969791_INDEX_46 = 46;
        ATTRS_16842766_TO_2130969791_INDEX_47 = 47;
        ATTRS_16842766_TO_2130969791_INDEX_48 = 48;
        ATTRS_16842766_TO_2130969791_INDEX_49 = 49;
        ATTRS_16842766_TO_2130969791_INDEX_50 = 50;
        ATTRS_16842766_TO_2130969791_INDEX_51 = 51;
        ATTRS_16842766_TO_2130969791_INDEX_52 = 52;
        ATTRS_16842766_TO_2130969791_INDEX_53 = 53;
        ATTRS_16842766_TO_2130969791_INDEX_54 = 54;
        // The jump from 54 to 57 matches the declarations, which have no fields for slots 55 and
        // 56.
        ATTRS_16842766_TO_2130969791_INDEX_57 = 57;
        ATTRS_16842766_TO_2130969791_INDEX_58 = 58;
        ATTRS_16842766_TO_2130969791_INDEX_59 = 59;
        ATTRS_16842766_TO_2130969791_INDEX_60 = 60;
        ATTRS_16842766_TO_2130969791_INDEX_61 = 61;
        ATTRS_16842766_TO_2130969791_INDEX_62 = 62;
        ATTRS_16842766_TO_2130969791_INDEX_63 = 63;
        ATTRS_16842766_TO_2130969791_INDEX_64 = 64;
        // These are the last assignments of the first block. The array block below runs after this
        // one in textual order during class initialization.
        ATTRS_16842804_TO_2130969019_INDEX_0 = 0;
        ATTRS_16842804_TO_2130969019_INDEX_1 = 1;
        ATTRS_16842804_TO_2130969019_INDEX_2 = 2;
    }

    // ---- Styleable array constants ----
    public static final int[] ATTRS_2130968643_TO_2130969929_OF_29;
    /**
     * This is a one-element set. Its id 16842931 is also the first entry of
     * ATTRS_16842931_TO_2130969466, ATTRS_16842931_TO_16843137 and ATTRS_16842931_TO_2130969938.
     */
    public static final int[] ATTRS_16842931;
    public static final int[] ATTRS_16843071;
    /**
     * ATTRS_EMPTY has length 0. A loop over it runs zero times, and any direct index into it
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_EMPTY;
    /**
     * This set shares its first and last ids with ATTRS_2130968643_TO_2130969929_OF_29, so the
     * suffix gives the entry count to keep the names apart. Both start with 2130968643 and
     * 2130968650. At position 2 this one holds 2130968846 and the longer one holds 2130968651.
     */
    public static final int[] ATTRS_2130968643_TO_2130969929_OF_6;
    public static final int[] ATTRS_2130969030_TO_2130969353;
    public static final int[] ATTRS_16842994_TO_2130969740;
    public static final int[] ATTRS_16843036_TO_16843533;
    public static final int[] ATTRS_16842960_TO_16843161;
    public static final int[] ATTRS_16843161_TO_16843851;
    public static final int[] ATTRS_16842964_TO_2130969774;
    public static final int[] ATTRS_2130969768_TO_2130969772;
    public static final int[] ATTRS_2130969469_TO_2130969471;
    public static final int[] ATTRS_16843033_TO_2130969914;
    public static final int[] ATTRS_16843074_TO_2130969911;
    public static final int[] ATTRS_16842804_TO_16843667;
    public static final int[] ATTRS_16842804_TO_2130969885;
    public static final int[] ATTRS_16842839_TO_2130970001;
    public static final int[] ATTRS_2130968644_TO_2130969977;
    public static final int[] ATTRS_16843065_TO_2130969948;
    public static final int[] ATTRS_2130968652_TO_2130969618;
    public static final int[] ATTRS_16843072_TO_2130969362;
    public static final int[] ATTRS_16843039_TO_2130969708;
    public static final int[] ATTRS_2130968620;
    public static final int[] ATTRS_16843071_TO_2130968922;
    public static final int[] ATTRS_16842804_TO_2130969890;
    public static final int[] ATTRS_2130968792_TO_2130969742;
    public static final int[] ATTRS_2130969349_TO_2130969352;
    public static final int[] ATTRS_2130968835_TO_2130968838;
    public static final int[] ATTRS_2130968836_TO_2130969703;
    public static final int[] ATTRS_2130968850_TO_2130969930;
    public static final int[] ATTRS_2130969407_TO_2130969408;
    public static final int[] ATTRS_16843173_TO_2130969390;
    public static final int[] ATTRS_16843015_TO_2130968710;
    public static final int[] ATTRS_16842948_TO_2130969983;
    public static final int[] ATTRS_16842948_TO_2130969472;
    public static final int[] ATTRS_2130968908_TO_2130969644;
    public static final int[] ATTRS_16842948_TO_2130969955;
    public static final int[] ATTRS_2130969389_TO_2130969773;
    public static final int[] ATTRS_16842931_TO_2130969466;
    public static final int[] ATTRS_2130968634_TO_2130969549;
    public static final int[] ATTRS_2130968632_TO_2130969897;
    public static final int[] ATTRS_2130969006;
    public static final int[] ATTRS_2130968849_TO_2130969739;
    public static final int[] ATTRS_2130968664_TO_2130968665;
    public static final int[] ATTRS_16842766_TO_2130969971;
    public static final int[] ATTRS_2130968664;
    public static final int[] ATTRS_2130969379_TO_2130969477;
    public static final int[] ATTRS_2130969096_TO_2130969102;
    public static final int[] ATTRS_16844082_TO_2130969960;
    public static final int[] ATTRS_16843017_TO_2130969107;
    public static final int[] ATTRS_16843165_TO_16844051;
    public static final int[] ATTRS_16843173_TO_16844052;
    public static final int[] ATTRS_2130968623_TO_2130969985;
    public static final int[] ATTRS_2130969615_TO_2130969621;
    public static final int[] ATTRS_16843551_TO_2130969955;
    public static final int[] ATTRS_16843551_TO_2130969991;
    public static final int[] ATTRS_2130968946_TO_2130969953;
    public static final int[] ATTRS_16843551_TO_2130969990;
    public static final int[] ATTRS_2130969108_TO_2130969982;
    public static final int[] ATTRS_16842948_TO_2130969555;
    public static final int[] ATTRS_16842927_TO_2130969734;
    public static final int[] ATTRS_16842931_TO_16843137;
    public static final int[] ATTRS_2130969346_TO_2130969350;
    public static final int[] ATTRS_16843436_TO_16843437;
    public static final int[] ATTRS_2130968645_TO_2130968648;
    public static final int[] ATTRS_2130969500_TO_2130969505;
    public static final int[] ATTRS_16843296;
    public static final int[] ATTRS_16842964_TO_2130969777;
    public static final int[] ATTRS_2130968791_TO_2130969742;
    public static final int[] ATTRS_16843277_TO_2130970004;
    public static final int[] ATTRS_16843191_TO_2130969385;
    public static final int[] ATTRS_16843237_TO_2130969777;
    public static final int[] ATTRS_2130968709_TO_2130969972;
    public static final int[] ATTRS_2130968976_TO_2130968981;
    /**
     * This array is built from its own literal, so it is a separate object from
     * ATTRS_2130968709_TO_2130969972 even though the contents are equal. Comparing the two with ==
     * gives false, while Arrays.equals gives true.
     */
    public static final int[] ATTRS_2130968709_TO_2130969972_REPEATED;
    public static final int[] ATTRS_2130969705_TO_2130969708;
    public static final int[] ATTRS_16843958_TO_2130969476;
    public static final int[] ATTRS_16842804_TO_2130969476;
    public static final int[] ATTRS_2130968837_TO_2130969388;
    public static final int[] ATTRS_2130969595_TO_2130969916;
    public static final int[] ATTRS_16842766_TO_16843232;
    public static final int[] ATTRS_16842754_TO_2130969937;
    public static final int[] ATTRS_16842926_TO_2130969778;
    public static final int[] ATTRS_2130969556_TO_2130969561;
    public static final int[] ATTRS_2130968625_TO_2130969953;
    public static final int[] ATTRS_2130969606_TO_2130969609;
    public static final int[] ATTRS_2130968629_TO_2130969736;
    public static final int[] ATTRS_2130968963_TO_2130969402;
    public static final int[] ATTRS_2130969827_TO_2130969829;
    public static final int[] ATTRS_16843093_TO_2130969705;
    public static final int[] ATTRS_2130968652_TO_2130969547;
    public static final int[] ATTRS_2130969308_TO_2130969548;
    public static final int[] ATTRS_16842931_TO_2130969938;
    public static final int[] ATTRS_2130968834_TO_2130969825;
    public static final int[] ATTRS_2130968635_TO_2130969941;
    public static final int[] ATTRS_16843126_TO_2130969612;
    public static final int[] ATTRS_2130969767;
    public static final int[] ATTRS_16842972_TO_2130969983;
    public static final int[] ATTRS_2130969528;
    public static final int[] ATTRS_2130969553_TO_2130969974;
    public static final int[] ATTRS_2130969614_TO_2130969620;
    public static final int[] ATTRS_16842948_TO_2130969759;
    public static final int[] ATTRS_2130969354;
    public static final int[] ATTRS_2130968671;
    public static final int[] ATTRS_16842970_TO_2130969984;
    public static final int[] ATTRS_2130968927_TO_2130968937;
    public static final int[] ATTRS_2130968916_TO_2130969777;
    public static final int[] ATTRS_16842766_TO_2130969947;
    public static final int[] ATTRS_2130969745_TO_2130969747;
    public static final int[] ATTRS_16843039_TO_2130969538;
    public static final int[] ATTRS_16842930_TO_2130969653;
    public static final int[] ATTRS_16842960_TO_2130968907;
    /**
     * This array is likewise a separate object with the same six ids, in the same order, as
     * ATTRS_16843036_TO_16843533.
     */
    public static final int[] ATTRS_16843036_TO_16843533_REPEATED;
    public static final int[] ATTRS_16843161;
    public static final int[] ATTRS_2130968966;
    public static final int[] ATTRS_16843044_TO_2130969950;
    public static final int[] ATTRS_2130969972;
    public static final int[] ATTRS_16842754_TO_16843087;
    public static final int[] ATTRS_2130969797_TO_2130969824;
    public static final int[] ATTRS_16842901_TO_2130969885;
    public static final int[] ATTRS_2130969880;
    public static final int[] ATTRS_16842766_TO_2130969791;
    public static final int[] ATTRS_16842804_TO_2130969019;
    public static final int[] ATTRS_16842927_TO_2130969928;
    public static final int[] ATTRS_16842804_TO_2130968652;
    public static final int[] ATTRS_16843552_TO_2130969951;
    public static final int[] ATTRS_16842960_TO_2130969954;
    public static final int[] ATTRS_2130968907_TO_2130969681;
    public static final int[] ATTRS_16842752_TO_2130969895;
    public static final int[] ATTRS_16842964_TO_2130968653;
    public static final int[] ATTRS_16842948;
    public static final int[] ATTRS_16842960_TO_16842995;

    static {
        // Each array is created from a fresh array literal. This 29-entry set has no position
        // constants in the block above, so any code indexing it uses its own numbers. Its ids rise
        // from 2130968643 to 2130969929.
        ATTRS_2130968643_TO_2130969929_OF_29 = new int[]{2130968643, 2130968650, 2130968651, 2130968910, 2130968911, 2130968912, 2130968913, 2130968914,
                2130968915, 2130968953, 2130968974, 2130968975, 2130969006, 2130969309, 2130969316, 2130969322,
                2130969323, 2130969327, 2130969347, 2130969368, 2130969495, 2130969596, 2130969653, 2130969660,
                2130969661, 2130969784, 2130969788, 2130969915, 2130969929};
        // ATTRS_16842931 and ATTRS_16843071 are one-element arrays holding only the id in their
        // names.
        ATTRS_16842931 = new int[]{16842931};
        ATTRS_16843071 = new int[]{16843071};
        // The array is allocated with explicit length 0 rather than as an empty literal; either
        // form gives a zero-length int array.
        ATTRS_EMPTY = new int[0];
        // This six-entry array is the companion of the 29-entry set just above. Five of its six
        // ids also appear there; 2130968846 at position 2 does not.
        ATTRS_2130968643_TO_2130969929_OF_6 = new int[]{2130968643, 2130968650, 2130968846, 2130969309, 2130969788, 2130969929};
        ATTRS_2130969030_TO_2130969353 = new int[]{2130969030, 2130969353};
        ATTRS_16842994_TO_2130969740 = new int[]{16842994, 2130968704, 2130968705, 2130969483, 2130969484, 2130969591, 2130969738, 2130969740};
        ATTRS_16843036_TO_16843533 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_16842960_TO_16843161 = new int[]{16842960, 16843161};
        ATTRS_16843161_TO_16843851 = new int[]{16843161, 16843849, 16843850, 16843851};
        ATTRS_16842964_TO_2130969774 = new int[]{16842964, 16843919, 16844096, 2130969006, 2130969031, 2130969473, 2130969474, 2130969774};
        ATTRS_2130969768_TO_2130969772 = new int[]{2130969768, 2130969769, 2130969771, 2130969772};
        ATTRS_2130969469_TO_2130969471 = new int[]{2130969469, 2130969470, 2130969471};
        ATTRS_16843033_TO_2130969914 = new int[]{16843033, 2130969758, 2130969913, 2130969914};
        ATTRS_16843074_TO_2130969911 = new int[]{16843074, 2130969909, 2130969910, 2130969911};
        ATTRS_16842804_TO_16843667 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // This set begins with 16842804, and at position 19 it holds 2130969476, the closing id of
        // ATTRS_16842804_TO_2130969476. No position constants are declared for it here.
        ATTRS_16842804_TO_2130969885 = new int[]{16842804, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968987, 2130968988,
                2130968989, 2130968990, 2130968992, 2130968993, 2130968994, 2130968995, 2130969010, 2130969064,
                2130969095, 2130969104, 2130969394, 2130969476, 2130969830, 2130969885};
        ATTRS_16842839_TO_2130970001 = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
                2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
                2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
                2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
                2130968610, 2130968611, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968636,
                2130968679, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968707, 2130968708,
                2130968790, 2130968799, 2130968859, 2130968860, 2130968861, 2130968863, 2130968864, 2130968865,
                2130968866, 2130968883, 2130968885, 2130968897, 2130968925, 2130968971, 2130968972, 2130968973,
                2130968977, 2130968982, 2130968999, 2130969000, 2130969003, 2130969004, 2130969005, 2130969322,
                2130969340, 2130969479, 2130969480, 2130969481, 2130969482, 2130969485, 2130969486, 2130969487,
                2130969488, 2130969489, 2130969490, 2130969491, 2130969492, 2130969493, 2130969622, 2130969623,
                2130969624, 2130969652, 2130969654, 2130969668, 2130969670, 2130969671, 2130969672, 2130969698,
                2130969699, 2130969700, 2130969701, 2130969750, 2130969751, 2130969795, 2130969853, 2130969855,
                2130969856, 2130969857, 2130969859, 2130969860, 2130969861, 2130969862, 2130969873, 2130969874,
                2130969931, 2130969932, 2130969934, 2130969935, 2130969978, 2130969992, 2130969993, 2130969994,
                2130969995, 2130969996, 2130969997, 2130969998, 2130969999, 2130970000, 2130970001};
        ATTRS_2130968644_TO_2130969977 = new int[]{2130968644, 2130968654, 2130968655, 2130968657, 2130968658, 2130968659, 2130969324, 2130969325,
                2130969540, 2130969603, 2130969976, 2130969977};
        ATTRS_16843065_TO_2130969948 = new int[]{16843065, 2130969314, 2130969348, 2130969552, 2130969731, 2130969733, 2130969943, 2130969946,
                2130969948};
        ATTRS_2130968652_TO_2130969618 = new int[]{2130968652, 2130969006, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969317,
                2130969595, 2130969615, 2130969617, 2130969618};
        ATTRS_16843072_TO_2130969362 = new int[]{16843072, 2130969362};
        // This is the 19-entry array read with the ATTRS_16843039_TO_2130969708 position
        // constants. INDEX_0 gives 16843039, INDEX_3 gives 2130968652 and INDEX_17 gives
        // 2130969705. The last slot, 18, holds 2130969708.
        ATTRS_16843039_TO_2130969708 = new int[]{16843039, 16843040, 16843840, 2130968652, 2130968666, 2130968667, 2130968668, 2130968669,
                2130968670, 2130968672, 2130968673, 2130968674, 2130969302, 2130969615, 2130969617, 2130969618,
                2130969621, 2130969705, 2130969708};
        ATTRS_2130968620 = new int[]{2130968620};
        ATTRS_16843071_TO_2130968922 = new int[]{16843071, 16843072, 2130968718, 2130968719, 2130968720, 2130968722, 2130968723, 2130968724,
                2130968916, 2130968917, 2130968919, 2130968920, 2130968922};
        // This is the 42-entry array behind the ATTRS_16842804_TO_2130969890 constants. Counting
        // through it, slot 7 holds 2130968793, slot 32 holds 2130969020, and slot 41 holds
        // 2130969890. Inserting an id anywhere before a slot shifts every later constant onto a
        // different id.
        ATTRS_16842804_TO_2130969890 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968793, 2130968794,
                2130968797, 2130968798, 2130968800, 2130968801, 2130968802, 2130968804, 2130968805, 2130968806,
                2130968807, 2130968808, 2130968809, 2130968810, 2130968815, 2130968816, 2130968817, 2130968819,
                2130968839, 2130968840, 2130968841, 2130968842, 2130968843, 2130968844, 2130968845, 2130969020,
                2130969315, 2130969328, 2130969332, 2130969684, 2130969705, 2130969708, 2130969735, 2130969875,
                2130969890};
        ATTRS_2130968792_TO_2130969742 = new int[]{2130968792, 2130968811, 2130968812, 2130968813, 2130969702, 2130969741, 2130969742};
        ATTRS_2130969349_TO_2130969352 = new int[]{2130969349, 2130969351, 2130969352};
        ATTRS_2130968835_TO_2130968838 = new int[]{2130968835, 2130968838};
        ATTRS_2130968836_TO_2130969703 = new int[]{2130968836, 2130969528, 2130969703};
        ATTRS_2130968850_TO_2130969930 = new int[]{2130968850, 2130968851, 2130968852, 2130968923, 2130969033, 2130969034, 2130969035, 2130969036,
                2130969037, 2130969038, 2130969039, 2130969040, 2130969047, 2130969106, 2130969543, 2130969693,
                2130969695, 2130969775, 2130969915, 2130969917, 2130969918, 2130969925, 2130969930};
        ATTRS_2130969407_TO_2130969408 = new int[]{2130969407, 2130969408};
        ATTRS_16843173_TO_2130969390 = new int[]{16843173, 16843551, 16844359, 2130968621, 2130969390};
        ATTRS_16843015_TO_2130968710 = new int[]{16843015, 2130968702, 2130968709, 2130968710};
        // This large set and the two that follow share long runs of the same ids, but each starts
        // at 16842948 and ends differently. No position constants are declared for them in this
        // class.
        ATTRS_16842948_TO_2130969983 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
                16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968625, 2130968626,
                2130968661, 2130968662, 2130968663, 2130968786, 2130968905, 2130968906, 2130968986, 2130969075,
                2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083,
                2130969084, 2130969085, 2130969086, 2130969087, 2130969089, 2130969090, 2130969091, 2130969092,
                2130969093, 2130969305, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414,
                2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422,
                2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430,
                2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438,
                2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446,
                2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452, 2130969453, 2130969454,
                2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463,
                2130969464, 2130969467, 2130969472, 2130969585, 2130969586, 2130969630, 2130969640, 2130969645,
                2130969662, 2130969663, 2130969664, 2130969951, 2130969953, 2130969955, 2130969983};
        ATTRS_16842948_TO_2130969472 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
                16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
                16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968661, 2130968662, 2130968663,
                2130968786, 2130968823, 2130968824, 2130968825, 2130968826, 2130968827, 2130968902, 2130968905,
                2130968906, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081,
                2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969089, 2130969090,
                2130969091, 2130969092, 2130969093, 2130969305, 2130969401, 2130969409, 2130969410, 2130969411,
                2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419,
                2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427,
                2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435,
                2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443,
                2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451,
                2130969452, 2130969453, 2130969454, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460,
                2130969461, 2130969462, 2130969463, 2130969464, 2130969467, 2130969468, 2130969472};
        ATTRS_2130968908_TO_2130969644 = new int[]{2130968908, 2130969644};
        ATTRS_16842948_TO_2130969955 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
                16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
                16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
                2130968625, 2130968626, 2130968661, 2130968662, 2130968663, 2130968786, 2130968901, 2130968905,
                2130968906, 2130968969, 2130968986, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079,
                2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087,
                2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969305, 2130969409, 2130969410,
                2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418,
                2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969426,
                2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435,
                2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443,
                2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969451, 2130969452,
                2130969453, 2130969454, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461,
                2130969462, 2130969463, 2130969464, 2130969467, 2130969472, 2130969585, 2130969586, 2130969630,
                2130969640, 2130969645, 2130969664, 2130969953, 2130969955};
        ATTRS_2130969389_TO_2130969773 = new int[]{2130969389, 2130969773};
        ATTRS_16842931_TO_2130969466 = new int[]{16842931, 2130969404, 2130969405, 2130969406, 2130969455, 2130969465, 2130969466};
        ATTRS_2130968634_TO_2130969549 = new int[]{2130968634, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968954,
                2130968955, 2130968956, 2130969549};
        ATTRS_2130968632_TO_2130969897 = new int[]{2130968632, 2130968633, 2130968660, 2130968858, 2130968991, 2130969301, 2130969749, 2130969897};
        ATTRS_2130969006 = new int[]{2130969006};
        ATTRS_2130968849_TO_2130969739 = new int[]{2130968849, 2130969006, 2130969041, 2130969315, 2130969735, 2130969739};
        ATTRS_2130968664_TO_2130968665 = new int[]{2130968664, 2130968665};
        // This is the 17-entry array for the ATTRS_16842766_TO_2130969971 constants. Slots 13 and
        // 14 hold 2130969705 and 2130969708, the two slots without constants, and slot 16 holds
        // 2130969971.
        ATTRS_16842766_TO_2130969971 = new int[]{16842766, 2130968652, 2130968653, 2130968678, 2130969006, 2130969020, 2130969053, 2130969054,
                2130969315, 2130969326, 2130969542, 2130969659, 2130969684, 2130969705, 2130969708, 2130969735,
                2130969971};
        ATTRS_2130968664 = new int[]{2130968664};
        ATTRS_2130969379_TO_2130969477 = new int[]{2130969379, 2130969477};
        ATTRS_2130969096_TO_2130969102 = new int[]{2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102};
        ATTRS_16844082_TO_2130969960 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969094, 2130969103, 2130969104, 2130969105,
                2130969960};
        ATTRS_16843017_TO_2130969107 = new int[]{16843017, 16843264, 2130969107};
        ATTRS_16843165_TO_16844051 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        ATTRS_16843173_TO_16844052 = new int[]{16843173, 16844052};
        ATTRS_2130968623_TO_2130969985 = new int[]{2130968623, 2130968675, 2130968696, 2130968924, 2130968944, 2130969341, 2130969342, 2130969343,
                2130969344, 2130969613, 2130969686, 2130969687, 2130969689, 2130969985};
        ATTRS_2130969615_TO_2130969621 = new int[]{2130969615, 2130969617, 2130969618, 2130969621};
        ATTRS_16843551_TO_2130969955 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
                16843560, 16843770, 16843840, 2130968946, 2130969108, 2130969585, 2130969587, 2130969951, 2130969953,
                2130969955};
        ATTRS_16843551_TO_2130969991 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968946, 2130969108, 2130969585, 2130969587, 2130969953, 2130969955, 2130969987,
                2130969988, 2130969989, 2130969990, 2130969991};
        ATTRS_2130968946_TO_2130969953 = new int[]{2130968946, 2130968986, 2130969108, 2130969387, 2130969587, 2130969630, 2130969635, 2130969636,
                2130969637, 2130969638, 2130969743, 2130969953};
        ATTRS_16843551_TO_2130969990 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
                16843840, 2130968946, 2130969108, 2130969585, 2130969587, 2130969953, 2130969955, 2130969986,
                2130969987, 2130969988, 2130969989, 2130969990};
        ATTRS_2130969108_TO_2130969982 = new int[]{2130969108, 2130969587, 2130969588, 2130969589, 2130969605, 2130969607, 2130969608, 2130969957,
                2130969958, 2130969959, 2130969980, 2130969981, 2130969982};
        ATTRS_16842948_TO_2130969555 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
                2130968661, 2130968662, 2130968663, 2130968786, 2130968905, 2130968906, 2130969305, 2130969409,
                2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417,
                2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425,
                2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433,
                2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439, 2130969440, 2130969441,
                2130969442, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450,
                2130969451, 2130969452, 2130969453, 2130969454, 2130969456, 2130969457, 2130969458, 2130969459,
                2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969467, 2130969472, 2130969541,
                2130969545, 2130969551, 2130969555};
        ATTRS_16842927_TO_2130969734 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968975, 2130968980, 2130969546, 2130969734};
        ATTRS_16842931_TO_16843137 = new int[]{16842931, 16842996, 16842997, 16843137};
        ATTRS_2130969346_TO_2130969350 = new int[]{2130969346, 2130969350};
        ATTRS_16843436_TO_16843437 = new int[]{16843436, 16843437};
        ATTRS_2130968645_TO_2130968648 = new int[]{2130968645, 2130968646, 2130968647, 2130968648};
        ATTRS_2130969500_TO_2130969505 = new int[]{2130969500, 2130969501, 2130969502, 2130969503, 2130969504, 2130969505};
        ATTRS_16843296 = new int[]{16843296};
        // This is the 21-entry array for the ATTRS_16842964_TO_2130969777 constants. Slots 1 to 4
        // hold 16843191 to 16843194, the same ids that open ATTRS_16843191_TO_2130969385 at slots
        // 0 to 3.
        ATTRS_16842964_TO_2130969777 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968652, 2130968653, 2130968932,
                2130969006, 2130969327, 2130969329, 2130969330, 2130969331, 2130969333, 2130969334, 2130969684,
                2130969705, 2130969708, 2130969776, 2130969777};
        ATTRS_2130968791_TO_2130969742 = new int[]{2130968791, 2130969702, 2130969742};
        // This is the ten-entry array for the ATTRS_16843277_TO_2130970004 constants. Slot 0,
        // holding 16843277, and slot 5, holding 2130969601, are the two without constants.
        ATTRS_16843277_TO_2130970004 = new int[]{16843277, 2130968959, 2130968960, 2130968961, 2130968962, 2130969601, 2130969669, 2130970002,
                2130970003, 2130970004};
        // This is the ten-entry array fully covered by the ATTRS_16843191_TO_2130969385 constants.
        // Its first four ids also appear at slots 1 to 4 of ATTRS_16842964_TO_2130969777.
        ATTRS_16843191_TO_2130969385 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969360, 2130969372, 2130969373, 2130969380,
                2130969381, 2130969385};
        // This set has 12 entries and no position constants here, though it ends with the same
        // 2130969776 and 2130969777 as the 21-entry ATTRS_16842964_TO_2130969777.
        ATTRS_16843237_TO_2130969777 = new int[]{16843237, 2130968721, 2130968793, 2130968795, 2130968796, 2130968797, 2130969684, 2130969705,
                2130969708, 2130969770, 2130969776, 2130969777};
        // The next three arrays include this one and its REPEATED twin, built from identical
        // literals two statements apart.
        ATTRS_2130968709_TO_2130969972 = new int[]{2130968709, 2130969972};
        ATTRS_2130968976_TO_2130968981 = new int[]{2130968976, 2130968978, 2130968979, 2130968981};
        ATTRS_2130968709_TO_2130969972_REPEATED = new int[]{2130968709, 2130969972};
        // The pair 2130969705, 2130969708 recurs side by side in many longer sets at varying
        // slots. It sits at 17 and 18 in ATTRS_16843039_TO_2130969708, 37 and 38 in
        // ATTRS_16842804_TO_2130969890, 13 and 14 in ATTRS_16842766_TO_2130969971, and 55 and 56
        // in ATTRS_16842766_TO_2130969791.
        ATTRS_2130969705_TO_2130969708 = new int[]{2130969705, 2130969708};
        ATTRS_16843958_TO_2130969476 = new int[]{16843958, 16844159, 2130969476};
        ATTRS_16842804_TO_2130969476 = new int[]{16842804, 16844159, 2130969476};
        ATTRS_2130968837_TO_2130969388 = new int[]{2130968837, 2130969388};
        ATTRS_2130969595_TO_2130969916 = new int[]{2130969595, 2130969785, 2130969916};
        ATTRS_16842766_TO_16843232 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        ATTRS_16842754_TO_2130969937 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968622, 2130968909,
                2130969333, 2130969334, 2130969604, 2130969732, 2130969937};
        ATTRS_16842926_TO_2130969778 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969658, 2130969778};
        ATTRS_2130969556_TO_2130969561 = new int[]{2130969556, 2130969557, 2130969558, 2130969559, 2130969560, 2130969561};
        ATTRS_2130968625_TO_2130969953 = new int[]{2130968625, 2130968626, 2130968986, 2130969584, 2130969586, 2130969630, 2130969662, 2130969663,
                2130969664, 2130969953};
        ATTRS_2130969606_TO_2130969609 = new int[]{2130969606, 2130969609};
        ATTRS_2130968629_TO_2130969736 = new int[]{2130968629, 2130968945, 2130969401, 2130969562, 2130969585, 2130969736};
        ATTRS_2130968963_TO_2130969402 = new int[]{2130968963, 2130969402};
        ATTRS_2130969827_TO_2130969829 = new int[]{2130969827, 2130969828, 2130969829};
        ATTRS_16843093_TO_2130969705 = new int[]{16843093, 16843097, 16843173, 2130969499, 2130969705};
        // This is the 14-entry array for the ATTRS_2130968652_TO_2130969547 constants. Slot 0
        // holds 2130968652 and slot 1 holds 2130969006, and both ids open other sets in this class
        // as well.
        ATTRS_2130968652_TO_2130969547 = new int[]{2130968652, 2130969006, 2130969358, 2130969359, 2130969364, 2130969365, 2130969369, 2130969370,
                2130969371, 2130969383, 2130969384, 2130969385, 2130969393, 2130969547};
        ATTRS_2130969308_TO_2130969548 = new int[]{2130969308, 2130969367, 2130969548};
        // This is the 34-entry array for the ATTRS_16842931_TO_2130969938 constants. Slot 9 holds
        // 2130969308, slots 27 and 28 hold the pair without constants, and slot 33 holds the
        // closing id 2130969938.
        ATTRS_16842931_TO_2130969938 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968681, 2130968978, 2130968979, 2130968997,
                2130969006, 2130969308, 2130969359, 2130969361, 2130969363, 2130969364, 2130969365, 2130969366,
                2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969382,
                2130969385, 2130969386, 2130969547, 2130969705, 2130969708, 2130969779, 2130969780, 2130969781,
                2130969782, 2130969938};
        ATTRS_2130968834_TO_2130969825 = new int[]{2130968834, 2130969825};
        ATTRS_2130968635_TO_2130969941 = new int[]{2130968635, 2130968983, 2130968984, 2130968985, 2130969475, 2130969537, 2130969544, 2130969590,
                2130969599, 2130969611, 2130969685, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757,
                2130969939, 2130969940, 2130969941};
        ATTRS_16843126_TO_2130969612 = new int[]{16843126, 16843465, 2130969612};
        ATTRS_2130969767 = new int[]{2130969767};
        ATTRS_16842972_TO_2130969983 = new int[]{16842972, 16843551, 2130969443, 2130969585, 2130969983};
        ATTRS_2130969528 = new int[]{2130969528};
        ATTRS_2130969553_TO_2130969974 = new int[]{2130969553, 2130969974};
        ATTRS_2130969614_TO_2130969620 = new int[]{2130969614, 2130969620};
        ATTRS_16842948_TO_2130969759 = new int[]{16842948, 16842987, 16842993, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059,
                2130969403, 2130969683, 2130969748, 2130969759};
        ATTRS_2130969354 = new int[]{2130969354};
        ATTRS_2130968671 = new int[]{2130968671};
        ATTRS_16842970_TO_2130969984 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968839, 2130968900, 2130968965, 2130969303,
                2130969335, 2130969400, 2130969665, 2130969666, 2130969696, 2130969697, 2130969783, 2130969792,
                2130969984};
        // This is the ten-entry array for the ATTRS_2130968927_TO_2130968937 constants. Its ids
        // skip 2130968932 between slots 4 and 5.
        ATTRS_2130968927_TO_2130968937 = new int[]{2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968933, 2130968934, 2130968935,
                2130968936, 2130968937};
        ATTRS_2130968916_TO_2130969777 = new int[]{2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130969705,
                2130969708, 2130969776, 2130969777};
        ATTRS_16842766_TO_2130969947 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969306, 2130969307, 2130969391, 2130969392,
                2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969906, 2130969907, 2130969908,
                2130969912, 2130969943, 2130969944, 2130969945, 2130969947};
        ATTRS_2130969745_TO_2130969747 = new int[]{2130969745, 2130969746, 2130969747};
        // This is the eight-entry array for the ATTRS_16843039_TO_2130969538 constants. Slot 4
        // holds 2130968652 and slot 6 holds 2130969006.
        ATTRS_16843039_TO_2130969538 = new int[]{16843039, 2130968613, 2130968627, 2130968649, 2130968652, 2130968653, 2130969006, 2130969538};
        ATTRS_16842930_TO_2130969653 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969653};
        ATTRS_16842960_TO_2130968907 = new int[]{16842960, 2130968907};
        // This is the REPEATED copy of ATTRS_16843036_TO_16843533. It has the same six ids in a
        // separate array object.
        ATTRS_16843036_TO_16843533_REPEATED = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_16843161 = new int[]{16843161};
        ATTRS_2130968966 = new int[]{2130968966};
        ATTRS_16843044_TO_2130969950 = new int[]{16843044, 16843045, 16843074, 2130969737, 2130969752, 2130969793, 2130969794, 2130969796,
                2130969903, 2130969904, 2130969905, 2130969942, 2130969949, 2130969950};
        ATTRS_2130969972 = new int[]{2130969972};
        ATTRS_16842754_TO_16843087 = new int[]{16842754, 16842994, 16843087};
        ATTRS_2130969797_TO_2130969824 = new int[]{2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804,
                2130969805, 2130969806, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811, 2130969812,
                2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969820, 2130969822,
                2130969823, 2130969824};
        // This is the 16-entry array for the ATTRS_16842901_TO_2130969885 constants. Its slots 11,
        // 13 and 15 have no constants. The closing id 2130969885 at slot 15 also closes
        // ATTRS_16842804_TO_2130969885.
        ATTRS_16842901_TO_2130969885 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969095, 2130969104, 2130969830, 2130969885};
        ATTRS_2130969880 = new int[]{2130969880};
        // This is the 65-entry array for the ATTRS_16842766_TO_2130969791 constants. Slot 2 holds
        // 16843039, slots 55 and 56 hold the pair without constants, and slot 64 holds 2130969791.
        ATTRS_16842766_TO_2130969791 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968685, 2130968686, 2130968687, 2130968688,
                2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968938,
                2130968939, 2130968940, 2130968941, 2130968942, 2130968943, 2130969012, 2130969013, 2130969014,
                2130969015, 2130969016, 2130969017, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026,
                2130969027, 2130969028, 2130969032, 2130969310, 2130969311, 2130969312, 2130969313, 2130969318,
                2130969319, 2130969320, 2130969321, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629,
                2130969641, 2130969642, 2130969643, 2130969655, 2130969656, 2130969657, 2130969705, 2130969708,
                2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969789, 2130969790, 2130969791};
        // This is the three-entry array read by the ATTRS_16842804_TO_2130969019 constants.
        ATTRS_16842804_TO_2130969019 = new int[]{16842804, 2130969018, 2130969019};
        ATTRS_16842927_TO_2130969928 = new int[]{16842927, 16843072, 2130968703, 2130968847, 2130968848, 2130968910, 2130968911, 2130968912,
                2130968913, 2130968914, 2130968915, 2130969495, 2130969496, 2130969539, 2130969547, 2130969593,
                2130969594, 2130969653, 2130969784, 2130969786, 2130969787, 2130969915, 2130969919, 2130969920,
                2130969921, 2130969922, 2130969923, 2130969924, 2130969927, 2130969928};
        // This set opens with 16842804, like several others, and closes with 2130968652. No
        // position constants are declared for it here.
        ATTRS_16842804_TO_2130968652 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968652};
        ATTRS_16843552_TO_2130969951 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
                16843770, 16843840, 2130969951};
        ATTRS_16842960_TO_2130969954 = new int[]{16842960, 2130968642, 2130968903, 2130968904, 2130969001, 2130969402, 2130969582, 2130969630,
                2130969760, 2130969952, 2130969954};
        ATTRS_2130968907_TO_2130969681 = new int[]{2130968907, 2130969678, 2130969679, 2130969680, 2130969681};
        ATTRS_16842752_TO_2130969895 = new int[]{16842752, 16842970, 2130969616, 2130969619, 2130969895};
        ATTRS_16842964_TO_2130968653 = new int[]{16842964, 2130968652, 2130968653};
        ATTRS_16842948 = new int[]{16842948};
        // This is the last assignment of the second block. Once it runs, class initialization is
        // complete, and every array and position constant holds its final value.
        ATTRS_16842960_TO_16842995 = new int[]{16842960, 16842994, 16842995};
    }
}
