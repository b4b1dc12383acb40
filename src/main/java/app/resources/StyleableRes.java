/*
 * Groups fixed integer attribute arrays, each built once when the class initializes, with int
 * constants that name positions in some of those arrays. A reader pairs an array with one of its
 * index constants, so each constant must match the order of its array. The final modifier fixes
 * only the array reference. An element assigned through it changes what every reader of that field
 * sees. No methods are declared, so no call order applies.
 */
package app.resources;

/**
 * Styleable attribute arrays and the indices of attributes within some of them.
 */
public abstract class StyleableRes {

    /**
     * themeAttrs holds 29 entries in ascending order. No index constants exist for it, so code
     * that reads a single entry must count positions itself.
     */
    public static final int[] themeAttrs = new int[] {
        2130903095, 2130903096, 2130903097, 2130903149, 2130903150, 2130903151, 2130903152, 2130903153,
        2130903154, 2130903162, 2130903183, 2130903188, 2130903209, 2130903238, 2130903239, 2130903240,
        2130903241, 2130903242, 2130903250, 2130903255, 2130903277, 2130903303, 2130903319, 2130903337,
        2130903338, 2130903378, 2130903381, 2130903450, 2130903459
    };

    /**
     * androidBackgroundAttrs holds one entry, so 0 is its only valid index; any other index throws
     * ArrayIndexOutOfBoundsException. The same holds for androidStateAttrs.
     */
    public static final int[] androidBackgroundAttrs = new int[] {
        16842931
    };

    public static final int[] androidStateAttrs = new int[] {
        16843071
    };

    /**
     * Empty array constant.
     */
    public static final int[] emptyAttrs = new int[] {

    };

    /**
     * These values also occur in other arrays: 2130903095 and 2130903096 open themeAttrs too. Each
     * array is a separate object, so assigning an element here leaves themeAttrs unchanged.
     */
    public static final int[] buttonAttrs = new int[] {
        2130903095, 2130903096, 2130903131, 2130903238, 2130903381, 2130903459
    };

    public static final int[] checkAttrs = new int[] {
        2130903216, 2130903251
    };

    /**
     * Where small and large values mix, ascending order puts the small ones first: 16842994 comes
     * before 2130903109.
     */
    public static final int[] compoundAttrs = new int[] {
        16842994, 2130903109, 2130903110, 2130903266, 2130903267, 2130903300, 2130903365, 2130903366
    };

    /**
     * dimensionAttrs has the same six values, in the same order, as navAttrs. The two are distinct
     * arrays, so an element change through one does not show through the other.
     */
    public static final int[] dimensionAttrs = new int[] {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * 16843161 here also appears in imageAttrs and is the only entry of pagerAttrs.
     */
    public static final int[] gradientAttrs = new int[] {
        16842960, 16843161
    };

    public static final int[] imageAttrs = new int[] {
        16843161, 16843849, 16843850, 16843851
    };

    public static final int[] insetAttrs = new int[] {
        16843033, 2130903373, 2130903448, 2130903449
    };

    public static final int[] layerAttrs = new int[] {
        16843074, 2130903445, 2130903446, 2130903447
    };

    /**
     * 16842804, the first entry here, also opens popupAttrs.
     */
    public static final int[] marginAttrs = new int[] {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    /**
     * popupAttrs holds 22 entries and has no index constants.
     */
    public static final int[] popupAttrs = new int[] {
        16842804, 2130903090, 2130903091, 2130903092, 2130903093, 2130903094, 2130903192, 2130903193,
        2130903194, 2130903195, 2130903197, 2130903198, 2130903199, 2130903200, 2130903212, 2130903222,
        2130903224, 2130903233, 2130903258, 2130903261, 2130903428, 2130903439
    };

    /**
     * viewAttrs is the longest array in this class. Its entries run in ascending order, with gaps
     * where values are skipped, such as 2130903052 followed by 2130903054.
     */
    public static final int[] viewAttrs = new int[] {
        16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045,
        2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054,
        2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062,
        2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070,
        2130903071, 2130903072, 2130903075, 2130903077, 2130903078, 2130903079, 2130903080, 2130903089,
        2130903101, 2130903102, 2130903103, 2130903104, 2130903105, 2130903106, 2130903112, 2130903113,
        2130903127, 2130903128, 2130903136, 2130903137, 2130903138, 2130903139, 2130903140, 2130903141,
        2130903142, 2130903143, 2130903144, 2130903146, 2130903160, 2130903174, 2130903179, 2130903180,
        2130903189, 2130903191, 2130903202, 2130903203, 2130903205, 2130903206, 2130903208, 2130903240,
        2130903249, 2130903262, 2130903263, 2130903264, 2130903265, 2130903268, 2130903269, 2130903270,
        2130903271, 2130903272, 2130903273, 2130903274, 2130903275, 2130903276, 2130903314, 2130903315,
        2130903316, 2130903318, 2130903320, 2130903342, 2130903343, 2130903344, 2130903345, 2130903352,
        2130903355, 2130903357, 2130903358, 2130903370, 2130903371, 2130903392, 2130903429, 2130903430,
        2130903431, 2130903432, 2130903433, 2130903434, 2130903435, 2130903436, 2130903437, 2130903438,
        2130903460, 2130903461, 2130903462, 2130903463, 2130903469, 2130903472, 2130903473, 2130903474,
        2130903475, 2130903476, 2130903477, 2130903478, 2130903479, 2130903480, 2130903481
    };

    /**
     * 2130903357 also appears in viewAttrs.
     */
    public static final int[] progressAttrs = new int[] {
        16843534, 2130903357
    };

    /**
     * searchAttrs holds a single entry, so only index 0 is valid.
     */
    public static final int[] searchAttrs = new int[] {
        2130903084
    };

    /**
     * The six entries match shapeAttrsIndex0 through shapeAttrsIndex5, so every position has a
     * named index; shapeAttrsIndex3 selects 2130903182.
     */
    public static final int[] shapeAttrs = new int[] {
        16843247, 16843248, 16843249, 2130903182, 2130903384, 2130903385
    };

    /**
     * 16843173 also opens sliderAttrs.
     */
    public static final int[] spinnerAttrs = new int[] {
        16843173, 16843551, 16844359, 2130903085, 2130903257
    };

    public static final int[] stateListAttrs = new int[] {
        16843015, 2130903107, 2130903114, 2130903115
    };

    /**
     * The twelve entries are covered by textAttrsIndex0 through textAttrsIndex11. Inserting a
     * value would shift every later position and break those constants.
     */
    public static final int[] textAttrs = new int[] {
        16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130903175, 2130903176,
        2130903177, 2130903181, 2130903304, 2130903321
    };

    public static final int[] toolbarAttrs = new int[] {
        2130903087, 2130903088, 2130903100, 2130903135, 2130903196, 2130903236, 2130903369, 2130903441
    };

    /**
     * The seven values run without gaps from 2130903225 through 2130903231.
     */
    public static final int[] tooltipAttrs = new int[] {
        2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903231
    };

    /**
     * 2130903233 here also appears in popupAttrs and constraintAttrs.
     */
    public static final int[] trackAttrs = new int[] {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130903223, 2130903232, 2130903233,
        2130903234, 2130903468
    };

    /**
     * All twelve values are below 2130903040. No index constants exist for this array.
     */
    public static final int[] transitionAttrs = new int[] {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
        16844048, 16844049, 16844050, 16844051
    };

    public static final int[] sliderAttrs = new int[] {
        16843173, 16844052
    };

    public static final int[] switchAttrs = new int[] {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130903188, 2130903190, 2130903282,
        2130903362
    };

    /**
     * The first entry, 16842931, is also the single value of androidBackgroundAttrs.
     */
    public static final int[] tabAttrs = new int[] {
        16842931, 16842996, 16842997, 16843137
    };

    public static final int[] toggleAttrs = new int[] {
        16843436, 16843437
    };

    /**
     * windowAttrs has the same contents as panelAttrs, and each has its own set of index constants
     * 0 to 3.
     */
    public static final int[] windowAttrs = new int[] {
        16842930, 16843256, 2130903214, 2130903215
    };

    /**
     * Five of these six values also occur in listAttrs; 16843232 does not.
     */
    public static final int[] scrollAttrs = new int[] {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    /**
     * listAttrs holds 23 entries and has no index constants.
     */
    public static final int[] listAttrs = new int[] {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
        16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903074,
        2130903086, 2130903148, 2130903244, 2130903245, 2130903306, 2130903361, 2130903464
    };

    public static final int[] menuAttrs = new int[] {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903336,
        2130903376
    };

    /**
     * panelAttrs is a separate array from windowAttrs, so it keeps its values if windowAttrs
     * elements are reassigned.
     */
    public static final int[] panelAttrs = new int[] {
        16842930, 16843256, 2130903214, 2130903215
    };

    public static final int[] rangeAttrs = new int[] {
        16843126, 16843465, 2130903309
    };

    public static final int[] rippleAttrs = new int[] {
        2130903375
    };

    /**
     * The 35 entries each have a constant, expandAttrsIndex0 through expandAttrsIndex34. The first
     * 16 are the smaller values, so index 16 is where the larger ones begin.
     */
    public static final int[] expandAttrs = new int[] {
        16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241,
        16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129,
        2130903081, 2130903083, 2130903172, 2130903173, 2130903213, 2130903235, 2130903242, 2130903243,
        2130903254, 2130903256, 2130903259, 2130903307, 2130903317, 2130903356, 2130903360, 2130903367,
        2130903383, 2130903450, 2130903471
    };

    /**
     * gridAttrs and fabAttrs hold identical values as two separate arrays.
     */
    public static final int[] gridAttrs = new int[] {
        16842994, 16843049, 16843050, 2130903082
    };

    public static final int[] fabAttrs = new int[] {
        16842994, 16843049, 16843050, 2130903082
    };

    /**
     * Constants exist only for positions 1 and 2. Position 0, holding 16843239, has no named
     * index.
     */
    public static final int[] guideAttrs = new int[] {
        16843239, 2130903252, 2130903308
    };

    /**
     * Constants cover positions 2 and 3 only; positions 0 and 1 have none.
     */
    public static final int[] hintAttrs = new int[] {
        16843039, 16843040, 2130903280, 2130903281
    };

    /**
     * cardAttrs holds 23 entries, all in the larger range, and has no index constants.
     */
    public static final int[] cardAttrs = new int[] {
        2130903123, 2130903178, 2130903204, 2130903207, 2130903322, 2130903323, 2130903324, 2130903325,
        2130903326, 2130903327, 2130903328, 2130903329, 2130903330, 2130903331, 2130903332, 2130903333,
        2130903334, 2130903335, 2130903348, 2130903354, 2130903390, 2130903391, 2130903482
    };

    public static final int[] badgeAttrs = new int[] {
        2130903310, 2130903313
    };

    public static final int[] chipAttrs = new int[] {
        16842948, 16842987, 16842993, 2130903217, 2130903218, 2130903219, 2130903220, 2130903221,
        2130903260, 2130903347, 2130903368, 2130903374
    };

    /**
     * dialogAttrs holds 17 entries: four smaller values followed by thirteen larger ones.
     */
    public static final int[] dialogAttrs = new int[] {
        16842970, 16843039, 16843296, 16843364, 2130903130, 2130903147, 2130903171, 2130903237,
        2130903246, 2130903259, 2130903339, 2130903340, 2130903350, 2130903351, 2130903377, 2130903382,
        2130903470
    };

    /**
     * drawerAttrsIndex1 through drawerAttrsIndex5 cover every position except 0, which holds
     * 16842994.
     */
    public static final int[] drawerAttrs = new int[] {
        16842994, 16843062, 2130903076, 2130903284, 2130903353, 2130903363
    };

    public static final int[] fontAttrs = new int[] {
        16842930, 16843126, 16843131, 16843362, 2130903319
    };

    public static final int[] navAttrs = new int[] {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    public static final int[] pagerAttrs = new int[] {
        16843161
    };

    /**
     * sheetAttrs holds 14 entries and has no index constants.
     */
    public static final int[] sheetAttrs = new int[] {
        16843044, 16843045, 16843074, 2130903364, 2130903372, 2130903388, 2130903389, 2130903393,
        2130903442, 2130903443, 2130903444, 2130903465, 2130903466, 2130903467
    };

    /**
     * motionAttrs and motionAltAttrs list the same ten values in the same order, so matching index
     * constants select equal values from both. For example, index 5 gives 2130903182 in each.
     */
    public static final int[] motionAttrs = new int[] {
        16843247, 16843248, 16843249, 16843627, 16843628, 2130903182, 2130903384, 2130903385,
        2130903394, 2130903395
    };

    public static final int[] motionAltAttrs = new int[] {
        16843247, 16843248, 16843249, 16843627, 16843628, 2130903182, 2130903384, 2130903385,
        2130903394, 2130903395
    };

    /**
     * constraintAttrs holds 16 entries, twelve smaller values first, then four larger ones.
     */
    public static final int[] constraintAttrs = new int[] {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
        16843107, 16843108, 16843692, 16844165, 2130903224, 2130903233, 2130903428, 2130903439
    };

    /**
     * layoutAttrs holds 30 entries, several shared with themeAttrs, such as 2130903149 through
     * 2130903154.
     */
    public static final int[] layoutAttrs = new int[] {
        16842927, 16843072, 2130903108, 2130903132, 2130903133, 2130903149, 2130903150, 2130903151,
        2130903152, 2130903153, 2130903154, 2130903277, 2130903278, 2130903279, 2130903283, 2130903301,
        2130903302, 2130903319, 2130903378, 2130903379, 2130903380, 2130903450, 2130903451, 2130903452,
        2130903453, 2130903454, 2130903455, 2130903456, 2130903457, 2130903458
    };

    /**
     * carouselAttrs holds five entries with no index constants, as do timePickerAttrs and
     * calendarAttrs below.
     */
    public static final int[] carouselAttrs = new int[] {
        16842752, 16842970, 2130903311, 2130903312, 2130903440
    };

    public static final int[] timePickerAttrs = new int[] {
        16842964, 2130903098, 2130903099
    };

    public static final int[] calendarAttrs = new int[] {
        16842960, 16842994, 16842995
    };

    // Indices into shapeAttrs.
    public static final int shapeAttrsIndex0 = 0;
    /**
     * Each index constant equals a position. shapeAttrs[shapeAttrsIndex1] reads 16843248. These
     * are Java constant variables, so code that uses them takes in their values when it is
     * compiled, and changing a value here means rebuilding that code.
     */
    public static final int shapeAttrsIndex1 = 1;
    public static final int shapeAttrsIndex2 = 2;
    public static final int shapeAttrsIndex3 = 3;
    public static final int shapeAttrsIndex4 = 4;
    public static final int shapeAttrsIndex5 = 5;

    // Indices into textAttrs.
    public static final int textAttrsIndex0 = 0;
    /**
     * textAttrs[textAttrsIndex7] reads 2130903176, the second of the larger values after six
     * smaller ones.
     */
    public static final int textAttrsIndex1 = 1;
    public static final int textAttrsIndex2 = 2;
    public static final int textAttrsIndex3 = 3;
    public static final int textAttrsIndex4 = 4;
    public static final int textAttrsIndex5 = 5;
    public static final int textAttrsIndex6 = 6;
    public static final int textAttrsIndex7 = 7;
    public static final int textAttrsIndex8 = 8;
    public static final int textAttrsIndex9 = 9;
    public static final int textAttrsIndex10 = 10;
    public static final int textAttrsIndex11 = 11;

    // Indices into windowAttrs.
    public static final int windowAttrsIndex0 = 0;
    /**
     * windowAttrsIndex2 selects 2130903214. Because the contents are equal, panelAttrsIndex2
     * selects the same value from panelAttrs.
     */
    public static final int windowAttrsIndex1 = 1;
    public static final int windowAttrsIndex2 = 2;
    public static final int windowAttrsIndex3 = 3;

    // Indices into panelAttrs.
    public static final int panelAttrsIndex0 = 0;
    /**
     * These mirror the windowAttrs constants position for position.
     */
    public static final int panelAttrsIndex1 = 1;
    public static final int panelAttrsIndex2 = 2;
    public static final int panelAttrsIndex3 = 3;

    // Indices into expandAttrs.
    public static final int expandAttrsIndex0 = 0;
    /**
     * expandAttrsIndex16 is the first position holding a larger value, 2130903081.
     * expandAttrsIndex15 holds 16844129.
     */
    public static final int expandAttrsIndex1 = 1;
    public static final int expandAttrsIndex2 = 2;
    public static final int expandAttrsIndex3 = 3;
    public static final int expandAttrsIndex4 = 4;
    public static final int expandAttrsIndex5 = 5;
    public static final int expandAttrsIndex6 = 6;
    public static final int expandAttrsIndex7 = 7;
    public static final int expandAttrsIndex8 = 8;
    public static final int expandAttrsIndex9 = 9;
    public static final int expandAttrsIndex10 = 10;
    public static final int expandAttrsIndex11 = 11;
    public static final int expandAttrsIndex12 = 12;
    public static final int expandAttrsIndex13 = 13;
    public static final int expandAttrsIndex14 = 14;
    public static final int expandAttrsIndex15 = 15;
    public static final int expandAttrsIndex16 = 16;
    public static final int expandAttrsIndex17 = 17;
    public static final int expandAttrsIndex18 = 18;
    public static final int expandAttrsIndex19 = 19;
    public static final int expandAttrsIndex20 = 20;
    public static final int expandAttrsIndex21 = 21;
    public static final int expandAttrsIndex22 = 22;
    public static final int expandAttrsIndex23 = 23;
    public static final int expandAttrsIndex24 = 24;
    public static final int expandAttrsIndex25 = 25;
    public static final int expandAttrsIndex26 = 26;
    public static final int expandAttrsIndex27 = 27;
    public static final int expandAttrsIndex28 = 28;
    public static final int expandAttrsIndex29 = 29;
    public static final int expandAttrsIndex30 = 30;
    public static final int expandAttrsIndex31 = 31;
    public static final int expandAttrsIndex32 = 32;
    public static final int expandAttrsIndex33 = 33;
    public static final int expandAttrsIndex34 = 34;

    // Indices into guideAttrs.
    public static final int guideAttrsIndex1 = 1;
    /**
     * 2 is the highest valid index because guideAttrs has three entries; guideAttrsIndex2 selects
     * 2130903308.
     */
    public static final int guideAttrsIndex2 = 2;

    // Indices into hintAttrs.
    public static final int hintAttrsIndex2 = 2;
    /**
     * hintAttrsIndex3 selects 2130903281, the last entry of hintAttrs.
     */
    public static final int hintAttrsIndex3 = 3;

    // Indices into drawerAttrs.
    public static final int drawerAttrsIndex1 = 1;
    /**
     * drawerAttrsIndex1 selects 16843062, and drawerAttrsIndex5 selects the last entry,
     * 2130903363.
     */
    public static final int drawerAttrsIndex2 = 2;
    public static final int drawerAttrsIndex3 = 3;
    public static final int drawerAttrsIndex4 = 4;
    public static final int drawerAttrsIndex5 = 5;

    // Indices into motionAttrs.
    public static final int motionAttrsIndex0 = 0;
    /**
     * motionAttrsIndex3 selects 16843627, and motionAttrsIndex9 selects the last entry,
     * 2130903395.
     */
    public static final int motionAttrsIndex1 = 1;
    public static final int motionAttrsIndex2 = 2;
    public static final int motionAttrsIndex3 = 3;
    public static final int motionAttrsIndex4 = 4;
    public static final int motionAttrsIndex5 = 5;
    public static final int motionAttrsIndex6 = 6;
    public static final int motionAttrsIndex7 = 7;
    public static final int motionAttrsIndex8 = 8;
    public static final int motionAttrsIndex9 = 9;

    // Indices into motionAltAttrs.
    public static final int motionAltAttrsIndex0 = 0;
    /**
     * These repeat the motionAttrs positions for motionAltAttrs, so an insertion into only one
     * array would leave the two sets of constants pointing at different values.
     */
    public static final int motionAltAttrsIndex1 = 1;
    public static final int motionAltAttrsIndex2 = 2;
    public static final int motionAltAttrsIndex3 = 3;
    public static final int motionAltAttrsIndex4 = 4;
    public static final int motionAltAttrsIndex5 = 5;
    public static final int motionAltAttrsIndex6 = 6;
    public static final int motionAltAttrsIndex7 = 7;
    public static final int motionAltAttrsIndex8 = 8;
    public static final int motionAltAttrsIndex9 = 9;

}
