/*
 * Holds integer identifier tables as public static final arrays inside the nested Styleables
 * class, with no methods or logic of its own. Every array keeps its values in strictly ascending
 * order, so no array repeats a value, while the same value often recurs across several arrays at
 * different positions. The six named fields at the end reuse numbered arrays rather than copying
 * them, so each name and its numbered field refer to one shared array object. All arrays are built
 * once, in declaration order, when the nested class is initialized.
 */
package com.galravel.insurance;

/**
 * Serves only as the outer holder for the nested class; being final it cannot be subclassed, and
 * it declares no fields or methods of its own.
 */
public final class ResourceIds {
    
    /**
     * Static nested, so its arrays are reached as ResourceIds.Styleables.attrIdsNN without any
     * instance; final on each field fixes only the reference, so an element written through any
     * field changes it for every reader of that array.
     */
    public static final class Styleables {
        
        /**
         * 29 values in ascending order; 2130968750 sits at index 12 here but at index 3 in
         * attrIds08, so the index of a shared value is local to each array and cannot be carried
         * from one table to another.
         */
        public static final int[] attrIds01 = new int[] {
            2130968629,
            2130968631,
            2130968632,
            2130968692,
            2130968693,
            2130968694,
            2130968695,
            2130968696,
            2130968697,
            2130968717,
            2130968728,
            2130968729,
            2130968750,
            2130968811,
            2130968812,
            2130968816,
            2130968817,
            2130968819,
            2130968824,
            2130968832,
            2130968919,
            2130968932,
            2130968972,
            2130968981,
            2130968982,
            2130969099,
            2130969102,
            2130969153,
            2130969164
        };
        
        /**
         * Single value that also opens attrIds29 and attrIds50, both times at index 0 because it
         * is the smallest entry in each.
         */
        public static final int[] attrIds02 = new int[] {16842931};
        
        /**
         * Single value; the same number is the first entry of attrIds20 and the entry at index 3
         * of attrIds26.
         */
        public static final int[] attrIds03 = new int[] {16843071};
        
        /**
         * Length zero: a loop over it runs no iterations and any index into it throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final int[] attrIds04 = new int[] {};
        
        /**
         * Six values, five of which (all but 2130968672) are also in attrIds01; with ascending
         * order kept, 2130968672 sits between index 1 and index 3 here rather than at the end.
         */
        public static final int[] attrIds05 = new int[] {
            2130968629,
            2130968631,
            2130968672,
            2130968811,
            2130969102,
            2130969164
        };
        
        public static final int[] attrIds06 = new int[] {
            2130968759,
            2130968825
        };
        
        /**
         * Eight values, one smaller number followed by seven larger ones in ascending order;
         * 16842994 at index 0 also appears in attrIds78 and attrIds90.
         */
        public static final int[] attrIds07 = new int[] {
            16842994,
            2130968652,
            2130968653,
            2130968903,
            2130968904,
            2130968929,
            2130969069,
            2130969077
        };
        
        /**
         * Five values; 2130968750 at index 3 is the number stored at index 12 of attrIds01, and
         * 16842964 at index 0 recurs in attrIds21, attrIds47, attrIds58, attrIds83, attrIds86 and
         * attrIds88.
         */
        public static final int[] attrIds08 = new int[] {
            16842964,
            16843919,
            16844096,
            2130968750,
            2130968760
        };
        
        public static final int[] attrIds09 = new int[] {
            2130969091,
            2130969092
        };
        
        public static final int[] attrIds10 = new int[] {
            2130968893,
            2130968894
        };
        
        public static final int[] attrIds11 = new int[] {
            16843033,
            2130969087,
            2130969151,
            2130969152
        };
        
        /**
         * 16843074 at index 0 here is also the entry at index 2 of attrIds77; the other three
         * values form the unbroken run 2130969147 to 2130969149.
         */
        public static final int[] attrIds12 = new int[] {
            16843074,
            2130969147,
            2130969148,
            2130969149
        };
        
        /**
         * Seven values, all smaller than any value after index 0 of attrIds14; 16842804 at index 0
         * is the one number the two arrays share.
         */
        public static final int[] attrIds13 = new int[] {
            16842804,
            16843117,
            16843118,
            16843119,
            16843120,
            16843666,
            16843667
        };
        
        /**
         * Eight values with the unbroken run 2130968623 to 2130968627; the last two entries,
         * 2130968786 and 2130969129, are also the last two of attrIds81.
         */
        public static final int[] attrIds14 = new int[] {
            16842804,
            2130968623,
            2130968624,
            2130968625,
            2130968626,
            2130968627,
            2130968786,
            2130969129
        };
        
        /**
         * The largest table, 120 values: two smaller numbers, then 118 larger ones, starting with
         * the unbroken run 2130968576 to 2130968588 that skips 2130968589, which sits in
         * attrIds55. An entry's index depends on every value before it, so inserting a value near
         * the top shifts the index of every later entry.
         */
        public static final int[] attrIds15 = new int[] {
            16842839,
            16842926,
            2130968576,
            2130968577,
            2130968578,
            2130968579,
            2130968580,
            2130968581,
            2130968582,
            2130968583,
            2130968584,
            2130968585,
            2130968586,
            2130968587,
            2130968588,
            2130968590,
            2130968591,
            2130968592,
            2130968593,
            2130968594,
            2130968595,
            2130968596,
            2130968597,
            2130968598,
            2130968599,
            2130968600,
            2130968601,
            2130968602,
            2130968603,
            2130968604,
            2130968605,
            2130968606,
            2130968609,
            2130968613,
            2130968614,
            2130968615,
            2130968616,
            2130968622,
            2130968643,
            2130968646,
            2130968647,
            2130968648,
            2130968649,
            2130968650,
            2130968654,
            2130968655,
            2130968667,
            2130968668,
            2130968678,
            2130968679,
            2130968680,
            2130968681,
            2130968682,
            2130968683,
            2130968684,
            2130968685,
            2130968686,
            2130968687,
            2130968705,
            2130968726,
            2130968727,
            2130968730,
            2130968732,
            2130968738,
            2130968739,
            2130968740,
            2130968741,
            2130968742,
            2130968816,
            2130968823,
            2130968901,
            2130968902,
            2130968905,
            2130968906,
            2130968907,
            2130968908,
            2130968909,
            2130968910,
            2130968911,
            2130968960,
            2130968961,
            2130968962,
            2130968971,
            2130968973,
            2130969014,
            2130969016,
            2130969017,
            2130969018,
            2130969058,
            2130969060,
            2130969061,
            2130969062,
            2130969083,
            2130969084,
            2130969110,
            2130969130,
            2130969131,
            2130969132,
            2130969133,
            2130969134,
            2130969135,
            2130969136,
            2130969137,
            2130969138,
            2130969140,
            2130969170,
            2130969171,
            2130969172,
            2130969173,
            2130969186,
            2130969196,
            2130969197,
            2130969198,
            2130969199,
            2130969200,
            2130969201,
            2130969202,
            2130969203,
            2130969204,
            2130969205
        };
        
        public static final int[] attrIds16 = new int[] {2130968917};
        
        /**
         * Five values, each of which is also in attrIds58, which adds 16842964, 16842973,
         * 16843039, 2130968810 and 2130968833 around them.
         */
        public static final int[] attrIds17 = new int[] {
            2130968750,
            2130968830,
            2130968831,
            2130968834,
            2130968927
        };
        
        public static final int[] attrIds18 = new int[] {
            2130968637,
            2130968639,
            2130968640
        };
        
        public static final int[] attrIds19 = new int[] {2130968617};
        
        /**
         * Thirteen values: two smaller ones, then the runs 2130968660 to 2130968665 and 2130968698
         * to 2130968702.
         */
        public static final int[] attrIds20 = new int[] {
            16843071,
            16843072,
            2130968660,
            2130968661,
            2130968662,
            2130968663,
            2130968664,
            2130968665,
            2130968698,
            2130968699,
            2130968700,
            2130968701,
            2130968702
        };
        
        /**
         * Eleven values; 16842964, 2130968666 and 2130969096 are also in attrIds47, and 16842948
         * at index 0 also heads attrIds48.
         */
        public static final int[] attrIds21 = new int[] {
            16842948,
            16842964,
            2130968666,
            2130968768,
            2130968782,
            2130968959,
            2130969015,
            2130969079,
            2130969095,
            2130969096,
            2130969181
        };
        
        /**
         * Sixteen values, including the unbroken run 2130968761 to 2130968767; 2130969153 recurs
         * in attrIds01, attrIds45 and attrIds85.
         */
        public static final int[] attrIds22 = new int[] {
            2130968675,
            2130968676,
            2130968703,
            2130968761,
            2130968762,
            2130968763,
            2130968764,
            2130968765,
            2130968766,
            2130968767,
            2130969054,
            2130969055,
            2130969094,
            2130969153,
            2130969154,
            2130969169
        };
        
        public static final int[] attrIds23 = new int[] {
            2130968845,
            2130968846
        };
        
        /**
         * Three values; 16843551 is shared with attrIds27, where it sits at index 9 rather than
         * index 1.
         */
        public static final int[] attrIds24 = new int[] {
            16843173,
            16843551,
            2130968618
        };
        
        public static final int[] attrIds25 = new int[] {
            16843015,
            2130968656,
            2130968657
        };
        
        /**
         * 49 values: five smaller ones, 2130968690, then 2130968847 to 2130968889 with 2130968881
         * left out, and finally 2130968892. The same gapped run is repeated in attrIds27, while
         * 2130968881 appears instead in attrIds29.
         */
        public static final int[] attrIds26 = new int[] {
            16842948,
            16843039,
            16843040,
            16843071,
            16843072,
            2130968690,
            2130968847,
            2130968848,
            2130968849,
            2130968850,
            2130968851,
            2130968852,
            2130968853,
            2130968854,
            2130968855,
            2130968856,
            2130968857,
            2130968858,
            2130968859,
            2130968860,
            2130968861,
            2130968862,
            2130968863,
            2130968864,
            2130968865,
            2130968866,
            2130968867,
            2130968868,
            2130968869,
            2130968870,
            2130968871,
            2130968872,
            2130968873,
            2130968874,
            2130968875,
            2130968876,
            2130968877,
            2130968878,
            2130968879,
            2130968880,
            2130968882,
            2130968883,
            2130968884,
            2130968885,
            2130968886,
            2130968887,
            2130968888,
            2130968889,
            2130968892
        };
        
        /**
         * 64 values: 22 smaller ones, then the same 42-value run as attrIds26 (2130968847 to
         * 2130968889 without 2130968881), but without 2130968690 or 2130968892. The run starts at
         * index 22 here and index 6 in attrIds26, so each shared number has a different index in
         * each table.
         */
        public static final int[] attrIds27 = new int[] {
            16842948,
            16842960,
            16842972,
            16842996,
            16842997,
            16842999,
            16843000,
            16843001,
            16843002,
            16843551,
            16843552,
            16843553,
            16843554,
            16843555,
            16843556,
            16843557,
            16843559,
            16843560,
            16843701,
            16843702,
            16843770,
            16843840,
            2130968847,
            2130968848,
            2130968849,
            2130968850,
            2130968851,
            2130968852,
            2130968853,
            2130968854,
            2130968855,
            2130968856,
            2130968857,
            2130968858,
            2130968859,
            2130968860,
            2130968861,
            2130968862,
            2130968863,
            2130968864,
            2130968865,
            2130968866,
            2130968867,
            2130968868,
            2130968869,
            2130968870,
            2130968871,
            2130968872,
            2130968873,
            2130968874,
            2130968875,
            2130968876,
            2130968877,
            2130968878,
            2130968879,
            2130968880,
            2130968882,
            2130968883,
            2130968884,
            2130968885,
            2130968886,
            2130968887,
            2130968888,
            2130968889
        };
        
        public static final int[] attrIds28 = new int[] {
            2130968838,
            2130969093
        };
        
        /**
         * Seven values; 2130968842 to 2130968844 form a run, and 2130968881 here is the one number
         * missing from the long runs of attrIds26 and attrIds27.
         */
        public static final int[] attrIds29 = new int[] {
            16842931,
            2130968842,
            2130968843,
            2130968844,
            2130968881,
            2130968890,
            2130968891
        };
        
        /**
         * Six consecutive values, 2130968711 to 2130968716.
         */
        public static final int[] attrIds30 = new int[] {
            2130968711,
            2130968712,
            2130968713,
            2130968714,
            2130968715,
            2130968716
        };
        
        public static final int[] attrIds31 = new int[] {
            2130968644,
            2130968645,
            2130969139
        };
        
        public static final int[] attrIds32 = new int[] {
            2130968620,
            2130968621,
            2130968635,
            2130968677,
            2130968734,
            2130968803,
            2130969082,
            2130969143
        };
        
        public static final int[] attrIds33 = new int[] {
            2130968658,
            2130968659,
            2130968704,
            2130968802,
            2130968895,
            2130969029
        };
        
        /**
         * Single-entry array, also reachable as expandTextViewAttrs, so that name has length one
         * and its only valid index is 0.
         */
        public static final int[] attrIds34 = new int[] {2130969067};
        
        /**
         * Nine values; the first two, 2130968633 and 2130968634, also follow 16842964 in
         * attrIds88.
         */
        public static final int[] attrIds35 = new int[] {
            2130968633,
            2130968634,
            2130968642,
            2130968750,
            2130968769,
            2130968770,
            2130968977,
            2130969030,
            2130969183
        };
        
        public static final int[] attrIds36 = new int[] {2130968636};
        
        /**
         * Eleven values; 2130968718 to 2130968720 is the only run of adjacent numbers among them.
         */
        public static final int[] attrIds37 = new int[] {
            2130968688,
            2130968718,
            2130968719,
            2130968720,
            2130968818,
            2130968896,
            2130968923,
            2130968928,
            2130969041,
            2130969078,
            2130969184
        };
        
        /**
         * Six consecutive values, 2130968787 to 2130968792; attrIds39 holds the neighbours
         * 2130968785, 2130968793 and 2130968794 but none of these six.
         */
        public static final int[] attrIds38 = new int[] {
            2130968787,
            2130968788,
            2130968789,
            2130968790,
            2130968791,
            2130968792
        };
        
        public static final int[] attrIds39 = new int[] {
            16844082,
            16844083,
            16844095,
            2130968785,
            2130968793,
            2130968794
        };
        
        public static final int[] attrIds40 = new int[] {
            16843017,
            16843264,
            2130968801
        };
        
        /**
         * 25 values, ending with 2130969026, 2130969027, the run 2130969031 to 2130969040 and then
         * 2130969185.
         */
        public static final int[] attrIds41 = new int[] {
            2130968611,
            2130968630,
            2130968772,
            2130968775,
            2130968776,
            2130968950,
            2130968969,
            2130968970,
            2130968976,
            2130968978,
            2130968979,
            2130968980,
            2130969026,
            2130969027,
            2130969031,
            2130969032,
            2130969033,
            2130969034,
            2130969035,
            2130969036,
            2130969037,
            2130969038,
            2130969039,
            2130969040,
            2130969185
        };
        
        /**
         * Four consecutive values, 2130968806 to 2130968809, shared as one object with
         * grouping_style.
         */
        public static final int[] attrIds42 = new int[] {
            2130968806,
            2130968807,
            2130968808,
            2130968809
        };
        
        /**
         * Eight consecutive values, 2130968984 to 2130968991; the next number, 2130968992, starts
         * the run held in attrIds63.
         */
        public static final int[] attrIds43 = new int[] {
            2130968984,
            2130968985,
            2130968986,
            2130968987,
            2130968988,
            2130968989,
            2130968990,
            2130968991
        };
        
        /**
         * Six consecutive values, 2130969070 to 2130969075.
         */
        public static final int[] attrIds44 = new int[] {
            2130969070,
            2130969071,
            2130969072,
            2130969073,
            2130969074,
            2130969075
        };
        
        /**
         * Twenty values, shared as one object with group_style; 2130968743 to 2130968748 is the
         * longest run inside it.
         */
        public static final int[] attrIds45 = new int[] {
            2130968735,
            2130968736,
            2130968743,
            2130968744,
            2130968745,
            2130968746,
            2130968747,
            2130968748,
            2130968828,
            2130968837,
            2130968899,
            2130968900,
            2130968951,
            2130968954,
            2130968955,
            2130968957,
            2130969089,
            2130969153,
            2130969166,
            2130969167
        };
        
        public static final int[] attrIds46 = new int[] {
            2130968749,
            2130968925,
            2130968947,
            2130968948,
            2130969076
        };
        
        /**
         * Seven values; 16842964 at index 0 and 2130969064 at index 4 are also in attrIds86, at
         * indexes 0 and 4 there as well.
         */
        public static final int[] attrIds47 = new int[] {
            16842964,
            2130968666,
            2130968804,
            2130968898,
            2130969064,
            2130969096,
            2130969182
        };
        
        /**
         * Single value, 16842948, which also leads attrIds21, attrIds26, attrIds27 and attrIds65
         * and sits at index 1 of attrIds49.
         */
        public static final int[] attrIds48 = new int[] {16842948};
        
        public static final int[] attrIds49 = new int[] {
            16842927,
            16842948,
            16843046,
            16843047,
            16843048,
            2130968729,
            2130968731,
            2130968926,
            2130969066
        };
        
        /**
         * Four values, all from the smaller numeric group; 16842996 and 16842997 are also at
         * indexes 3 and 4 of attrIds27.
         */
        public static final int[] attrIds50 = new int[] {
            16842931,
            16842996,
            16842997,
            16843137
        };
        
        public static final int[] attrIds51 = new int[] {
            16843436,
            16843437
        };
        
        public static final int[] attrIds52 = new int[] {
            2130968751,
            2130968752,
            2130968918,
            2130968933
        };
        
        public static final int[] attrIds53 = new int[] {
            2130968783,
            2130968826,
            2130968946,
            2130968974,
            2130969103,
            2130969150,
            2130969177
        };
        
        /**
         * Six values; five of them, all but 16843232, are also in attrIds55, which has 16843233
         * where this array has 16843232.
         */
        public static final int[] attrIds54 = new int[] {
            16842766,
            16842960,
            16843156,
            16843230,
            16843231,
            16843232
        };
        
        /**
         * 23 values: 13 smaller ones, then ten larger; 2130968589 here is the number the leading
         * run of attrIds15 skips.
         */
        public static final int[] attrIds55 = new int[] {
            16842754,
            16842766,
            16842960,
            16843014,
            16843156,
            16843230,
            16843231,
            16843233,
            16843234,
            16843235,
            16843236,
            16843237,
            16843375,
            2130968589,
            2130968607,
            2130968608,
            2130968619,
            2130968691,
            2130968820,
            2130968821,
            2130968942,
            2130969065,
            2130969174
        };
        
        /**
         * Nine values; 16843052 to 16843057 is an unbroken run of six, preceded by 16842926, which
         * is also at index 1 of attrIds15.
         */
        public static final int[] attrIds56 = new int[] {
            16842926,
            16843052,
            16843053,
            16843054,
            16843055,
            16843056,
            16843057,
            2130968975,
            2130969097
        };
        
        public static final int[] attrIds57 = new int[] {
            2130968721,
            2130968722,
            2130968839,
            2130968934,
            2130968940,
            2130968941,
            2130969165,
            2130969175
        };
        
        /**
         * Ten values, a superset of attrIds17; the five extra ones keep their sorted places, so
         * shared values land at different indexes, for example 2130968750 at index 3 here and
         * index 0 in attrIds17.
         */
        public static final int[] attrIds58 = new int[] {
            16842964,
            16842973,
            16843039,
            2130968750,
            2130968810,
            2130968830,
            2130968831,
            2130968833,
            2130968834,
            2130968927
        };
        
        /**
         * Five consecutive values, 2130968935 to 2130968939.
         */
        public static final int[] attrIds59 = new int[] {
            2130968935,
            2130968936,
            2130968937,
            2130968938,
            2130968939
        };
        
        /**
         * Three values; 16843126 also appears at index 1 of attrIds75.
         */
        public static final int[] attrIds60 = new int[] {
            16843126,
            16843465,
            2130968949
        };
        
        public static final int[] attrIds61 = new int[] {2130969090};
        
        /**
         * Two adjacent values, 2130968835 and 2130968836, also reachable as commentListViewAttrs.
         */
        public static final int[] attrIds62 = new int[] {
            2130968835,
            2130968836
        };
        
        /**
         * Twenty consecutive values, 2130968992 to 2130969011, picking up right after the last
         * value of attrIds43.
         */
        public static final int[] attrIds63 = new int[] {
            2130968992,
            2130968993,
            2130968994,
            2130968995,
            2130968996,
            2130968997,
            2130968998,
            2130968999,
            2130969000,
            2130969001,
            2130969002,
            2130969003,
            2130969004,
            2130969005,
            2130969006,
            2130969007,
            2130969008,
            2130969009,
            2130969010,
            2130969011
        };
        
        public static final int[] attrIds64 = new int[] {
            2130968952,
            2130968958
        };
        
        /**
         * Eleven values; 2130968777 to 2130968781 is an unbroken run of five.
         */
        public static final int[] attrIds65 = new int[] {
            16842948,
            16842993,
            2130968777,
            2130968778,
            2130968779,
            2130968780,
            2130968781,
            2130968841,
            2130969028,
            2130969080,
            2130969088
        };
        
        /**
         * Nine consecutive values, 2130969042 to 2130969050; the run stops just before 2130969051,
         * where attrIds72 begins.
         */
        public static final int[] attrIds66 = new int[] {
            2130969042,
            2130969043,
            2130969044,
            2130969045,
            2130969046,
            2130969047,
            2130969048,
            2130969049,
            2130969050
        };
        
        /**
         * Four consecutive values, 2130968755 to 2130968758.
         */
        public static final int[] attrIds67 = new int[] {
            2130968755,
            2130968756,
            2130968757,
            2130968758
        };
        
        public static final int[] attrIds68 = new int[] {2130968983};
        
        public static final int[] attrIds69 = new int[] {2130968827};
        
        public static final int[] attrIds70 = new int[] {2130968638};
        
        /**
         * Seventeen values, four smaller and thirteen larger; the only adjacent pairs are
         * 2130969012 with 2130969013 and 2130969056 with 2130969057.
         */
        public static final int[] attrIds71 = new int[] {
            16842970,
            16843039,
            16843296,
            16843364,
            2130968671,
            2130968689,
            2130968723,
            2130968805,
            2130968822,
            2130968840,
            2130969012,
            2130969013,
            2130969056,
            2130969057,
            2130969098,
            2130969104,
            2130969187
        };
        
        public static final int[] attrIds72 = new int[] {
            2130969051,
            2130969052,
            2130969053
        };
        
        public static final int[] attrIds73 = new int[] {
            2130968610,
            2130968612
        };
        
        /**
         * Three values; 16843039 and 2130968750 both also appear in attrIds58.
         */
        public static final int[] attrIds74 = new int[] {
            16843039,
            2130968750,
            2130968921
        };
        
        public static final int[] attrIds75 = new int[] {
            16842930,
            16843126,
            16843131,
            16843362,
            2130968972
        };
        
        /**
         * Eighteen values: two leading ones, 2130968733, then the runs 2130968912 to 2130968916,
         * 2130969019 to 2130969025 and 2130969105 to 2130969107.
         */
        public static final int[] attrIds76 = new int[] {
            2130968724,
            2130968725,
            2130968733,
            2130968912,
            2130968913,
            2130968914,
            2130968915,
            2130968916,
            2130969019,
            2130969020,
            2130969021,
            2130969022,
            2130969023,
            2130969024,
            2130969025,
            2130969105,
            2130969106,
            2130969107
        };
        
        /**
         * Fourteen values: three smaller ones, then eleven larger containing the runs 2130969108
         * to 2130969109, 2130969144 to 2130969146 and 2130969178 to 2130969180.
         */
        public static final int[] attrIds77 = new int[] {
            16843044,
            16843045,
            16843074,
            2130969068,
            2130969085,
            2130969108,
            2130969109,
            2130969111,
            2130969144,
            2130969145,
            2130969146,
            2130969178,
            2130969179,
            2130969180
        };
        
        public static final int[] attrIds78 = new int[] {
            16842754,
            16842994,
            16843087
        };
        
        /**
         * Sixteen consecutive values, 2130969112 to 2130969127; 2130969128 follows in attrIds80.
         */
        public static final int[] attrIds79 = new int[] {
            2130969112,
            2130969113,
            2130969114,
            2130969115,
            2130969116,
            2130969117,
            2130969118,
            2130969119,
            2130969120,
            2130969121,
            2130969122,
            2130969123,
            2130969124,
            2130969125,
            2130969126,
            2130969127
        };
        
        public static final int[] attrIds80 = new int[] {
            2130968924,
            2130969128
        };
        
        /**
         * Thirteen values: eleven smaller, then 2130968786 and 2130969129, the same last two
         * entries as attrIds14, at indexes 11 and 12 here but 6 and 7 there.
         */
        public static final int[] attrIds81 = new int[] {
            16842901,
            16842902,
            16842903,
            16842904,
            16842906,
            16842907,
            16843105,
            16843106,
            16843107,
            16843108,
            16843692,
            2130968786,
            2130969129
        };
        
        /**
         * Sixteen values; the larger ones form the runs 2130968707 to 2130968710, 2130968753 to
         * 2130968754, 2130968813 to 2130968815 and 2130968963 to 2130968967.
         */
        public static final int[] attrIds82 = new int[] {
            16842906,
            16843088,
            2130968707,
            2130968708,
            2130968709,
            2130968710,
            2130968753,
            2130968754,
            2130968813,
            2130968814,
            2130968815,
            2130968963,
            2130968964,
            2130968965,
            2130968966,
            2130968967
        };
        
        /**
         * Fifteen values; 2130968795 to 2130968800 is an unbroken run of six, and 2130969063 and
         * 2130969064 are adjacent.
         */
        public static final int[] attrIds83 = new int[] {
            16842901,
            16842904,
            16842964,
            2130968670,
            2130968795,
            2130968796,
            2130968797,
            2130968798,
            2130968799,
            2130968800,
            2130968897,
            2130969063,
            2130969064,
            2130969161,
            2130969176
        };
        
        public static final int[] attrIds84 = new int[] {
            2130968943,
            2130968944,
            2130968945,
            2130969086,
            2130969168
        };
        
        /**
         * 29 values, the same count as attrIds01, with which it shares 2130968692 to 2130968697,
         * 2130968919, 2130968972, 2130969099 and 2130969153, ten values in all.
         */
        public static final int[] attrIds85 = new int[] {
            16842927,
            16843072,
            2130968651,
            2130968673,
            2130968674,
            2130968692,
            2130968693,
            2130968694,
            2130968695,
            2130968696,
            2130968697,
            2130968919,
            2130968920,
            2130968922,
            2130968930,
            2130968931,
            2130968972,
            2130969099,
            2130969100,
            2130969101,
            2130969153,
            2130969155,
            2130969156,
            2130969157,
            2130969158,
            2130969159,
            2130969160,
            2130969162,
            2130969163
        };
        
        public static final int[] attrIds86 = new int[] {
            16842964,
            2130968771,
            2130968773,
            2130968774,
            2130969064
        };
        
        public static final int[] attrIds87 = new int[] {
            16842752,
            16842970,
            2130968953,
            2130968956,
            2130969142
        };
        
        public static final int[] attrIds88 = new int[] {
            16842964,
            2130968633,
            2130968634
        };
        
        /**
         * Six consecutive values, 2130969188 to 2130969193; attrIds92 continues the numbering with
         * 2130969194 and 2130969195.
         */
        public static final int[] attrIds89 = new int[] {
            2130969188,
            2130969189,
            2130969190,
            2130969191,
            2130969192,
            2130969193
        };
        
        public static final int[] attrIds90 = new int[] {
            16842960,
            16842994,
            16842995
        };
        
        /**
         * Fifteen consecutive values, 2130969206 to 2130969220; attrIds93 continues from
         * 2130969221.
         */
        public static final int[] attrIds91 = new int[] {
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969211,
            2130969212,
            2130969213,
            2130969214,
            2130969215,
            2130969216,
            2130969217,
            2130969218,
            2130969219,
            2130969220
        };
        
        /**
         * Two adjacent values, also reachable as weekBarViewAttrs.
         */
        public static final int[] attrIds92 = new int[] {
            2130969194,
            2130969195
        };
        
        /**
         * Twenty-nine consecutive values, 2130969221 to 2130969249, the highest numbers in any
         * array here.
         */
        public static final int[] attrIds93 = new int[] {
            2130969221,
            2130969222,
            2130969223,
            2130969224,
            2130969225,
            2130969226,
            2130969227,
            2130969228,
            2130969229,
            2130969230,
            2130969231,
            2130969232,
            2130969233,
            2130969234,
            2130969235,
            2130969236,
            2130969237,
            2130969238,
            2130969239,
            2130969240,
            2130969241,
            2130969242,
            2130969243,
            2130969244,
            2130969245,
            2130969246,
            2130969247,
            2130969248,
            2130969249
        };
        
        public static final int[] attrIds94 = new int[] {2130969141};
        
        /**
         * Four values, also reachable as CircleProgressBar: 2130968641 at index 0, 2130968669 at
         * 1, 2130968784 at 2 and 2130969059 at 3.
         */
        public static final int[] attrIds95 = new int[] {
            2130968641,
            2130968669,
            2130968784,
            2130969059
        };
        
        public static final int[] attrIds96 = new int[] {
            2130968628,
            2130968968,
            2130969081
        };

        /** The names the custom views read; each is the array that holds that view's attrs. */
        public static final int[] grouping_style = attrIds42;
        /**
         * Same array object as attrIds45, not a copy; a write to group_style[0] changes
         * attrIds45[0] as well.
         */
        public static final int[] group_style = attrIds45;
        /**
         * Declared after attrIds62, as it has to be: naming a later static field by its simple
         * name in an initializer is an illegal forward reference that the compiler rejects.
         */
        public static final int[] commentListViewAttrs = attrIds62;
        /**
         * Refers to the one-element attrIds34, so it too has length one.
         */
        public static final int[] expandTextViewAttrs = attrIds34;
        /**
         * Refers to attrIds92, so the two names compare equal with == as well as by content.
         */
        public static final int[] weekBarViewAttrs = attrIds92;
        /**
         * Written in upper camel case unlike the other five names, yet it is still a field
         * pointing at attrIds95, not a type.
         */
        public static final int[] CircleProgressBar = attrIds95;
    }
}
