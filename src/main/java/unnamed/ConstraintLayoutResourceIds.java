/*
 * Holds fixed integer tables that tie names to numbers. In Styleables, each int array has a family
 * of index constants named after it, and each index is a position in that array. Code that reads
 * attributes through one array has to use that family's constants to pick out values. ViewIds
 * holds standalone integers that are used as they are, not as indexes. Every field is static final
 * and nothing changes at run time.
 */
package unnamed;

/**
 * Has no members of its own; it only groups the two nested classes.
 */
public final class ConstraintLayoutResourceIds {
  /**
   * Each index constant is named family_attribute and holds a position in the array of that family
   * declared below. For example, ConstraintLayout_placeholder_emptyVisibility = 1 selects the
   * second entry of ConstraintLayout_placeholder, 0x7f04008b. With Android's
   * obtainStyledAttributes(set, ConstraintLayout_placeholder), the returned TypedArray uses the
   * same positions, so a getter called with ConstraintLayout_placeholder_emptyVisibility reads
   * that entry.
   */
  public static final class Styleables {
    /**
     * The constants are listed by name, not by value: maxHeight is 2 and maxWidth is 1, while
     * android_orientation, listed fifth, is 0. To match an index to an array entry, look it up by
     * its value.
     */
    public static final int ConstraintLayout_Layout_android_maxHeight = 0x00000002;
    public static final int ConstraintLayout_Layout_android_maxWidth = 0x00000001;
    public static final int ConstraintLayout_Layout_android_minHeight = 0x00000004;
    public static final int ConstraintLayout_Layout_android_minWidth = 0x00000003;
    public static final int ConstraintLayout_Layout_android_orientation = 0x00000000;
    /**
     * Indices 0 to 4 of ConstraintLayout_Layout go to the five android_ names. The remaining names
     * take 5 up to 0x3b (59), which is the last slot of the 60-entry array below, so adding or
     * removing an array entry shifts every later index.
     */
    public static final int ConstraintLayout_Layout_barrierDirection = 0x00000005;
    public static final int ConstraintLayout_Layout_chainUseRtl = 0x00000006;
    public static final int ConstraintLayout_Layout_constraintSet = 0x00000007;
    public static final int ConstraintLayout_Layout_constraint_referenced_ids = 0x00000008;
    public static final int ConstraintLayout_Layout_layout_constrainedHeight = 0x00000009;
    public static final int ConstraintLayout_Layout_layout_constrainedWidth = 0x0000000a;
    public static final int ConstraintLayout_Layout_layout_constraintBaseline_creator = 0x0000000b;
    public static final int ConstraintLayout_Layout_layout_constraintBaseline_toBaselineOf = 0x0000000c;
    public static final int ConstraintLayout_Layout_layout_constraintBottom_creator = 0x0000000d;
    public static final int ConstraintLayout_Layout_layout_constraintBottom_toBottomOf = 0x0000000e;
    public static final int ConstraintLayout_Layout_layout_constraintBottom_toTopOf = 0x0000000f;
    public static final int ConstraintLayout_Layout_layout_constraintCircle = 0x00000010;
    public static final int ConstraintLayout_Layout_layout_constraintCircleAngle = 0x00000011;
    public static final int ConstraintLayout_Layout_layout_constraintCircleRadius = 0x00000012;
    public static final int ConstraintLayout_Layout_layout_constraintDimensionRatio = 0x00000013;
    public static final int ConstraintLayout_Layout_layout_constraintEnd_toEndOf = 0x00000014;
    public static final int ConstraintLayout_Layout_layout_constraintEnd_toStartOf = 0x00000015;
    public static final int ConstraintLayout_Layout_layout_constraintGuide_begin = 0x00000016;
    public static final int ConstraintLayout_Layout_layout_constraintGuide_end = 0x00000017;
    public static final int ConstraintLayout_Layout_layout_constraintGuide_percent = 0x00000018;
    public static final int ConstraintLayout_Layout_layout_constraintHeight_default = 0x00000019;
    public static final int ConstraintLayout_Layout_layout_constraintHeight_max = 0x0000001a;
    public static final int ConstraintLayout_Layout_layout_constraintHeight_min = 0x0000001b;
    public static final int ConstraintLayout_Layout_layout_constraintHeight_percent = 0x0000001c;
    public static final int ConstraintLayout_Layout_layout_constraintHorizontal_bias = 0x0000001d;
    public static final int ConstraintLayout_Layout_layout_constraintHorizontal_chainStyle = 0x0000001e;
    public static final int ConstraintLayout_Layout_layout_constraintHorizontal_weight = 0x0000001f;
    public static final int ConstraintLayout_Layout_layout_constraintLeft_creator = 0x00000020;
    public static final int ConstraintLayout_Layout_layout_constraintLeft_toLeftOf = 0x00000021;
    public static final int ConstraintLayout_Layout_layout_constraintLeft_toRightOf = 0x00000022;
    public static final int ConstraintLayout_Layout_layout_constraintRight_creator = 0x00000023;
    public static final int ConstraintLayout_Layout_layout_constraintRight_toLeftOf = 0x00000024;
    public static final int ConstraintLayout_Layout_layout_constraintRight_toRightOf = 0x00000025;
    public static final int ConstraintLayout_Layout_layout_constraintStart_toEndOf = 0x00000026;
    public static final int ConstraintLayout_Layout_layout_constraintStart_toStartOf = 0x00000027;
    public static final int ConstraintLayout_Layout_layout_constraintTop_creator = 0x00000028;
    public static final int ConstraintLayout_Layout_layout_constraintTop_toBottomOf = 0x00000029;
    public static final int ConstraintLayout_Layout_layout_constraintTop_toTopOf = 0x0000002a;
    public static final int ConstraintLayout_Layout_layout_constraintVertical_bias = 0x0000002b;
    public static final int ConstraintLayout_Layout_layout_constraintVertical_chainStyle = 0x0000002c;
    public static final int ConstraintLayout_Layout_layout_constraintVertical_weight = 0x0000002d;
    public static final int ConstraintLayout_Layout_layout_constraintWidth_default = 0x0000002e;
    public static final int ConstraintLayout_Layout_layout_constraintWidth_max = 0x0000002f;
    public static final int ConstraintLayout_Layout_layout_constraintWidth_min = 0x00000030;
    public static final int ConstraintLayout_Layout_layout_constraintWidth_percent = 0x00000031;
    public static final int ConstraintLayout_Layout_layout_editor_absoluteX = 0x00000032;
    public static final int ConstraintLayout_Layout_layout_editor_absoluteY = 0x00000033;
    public static final int ConstraintLayout_Layout_layout_goneMarginBottom = 0x00000034;
    public static final int ConstraintLayout_Layout_layout_goneMarginEnd = 0x00000035;
    public static final int ConstraintLayout_Layout_layout_goneMarginLeft = 0x00000036;
    public static final int ConstraintLayout_Layout_layout_goneMarginRight = 0x00000037;
    public static final int ConstraintLayout_Layout_layout_goneMarginStart = 0x00000038;
    public static final int ConstraintLayout_Layout_layout_goneMarginTop = 0x00000039;
    /**
     * optimizationLevel (0x3a) and title (0x3b) have no ConstraintSet counterpart. The same holds
     * for barrierDirection, chainUseRtl, constraintSet and constraint_referenced_ids at 5 to 8.
     */
    public static final int ConstraintLayout_Layout_layout_optimizationLevel = 0x0000003a;
    public static final int ConstraintLayout_Layout_title = 0x0000003b;
    /**
     * Index values restart at 0 in each family, so placeholder_content, both android_orientation
     * constants above and below, and LinearConstraintLayout_android_orientation all equal 0. An
     * index means something only against its own family's array.
     */
    public static final int ConstraintLayout_placeholder_content = 0x00000000;
    public static final int ConstraintLayout_placeholder_emptyVisibility = 0x00000001;
    /**
     * ConstraintSet indices 0 to 0x16 (22) belong to the 23 android_ names, again not in listing
     * order: for example, alpha is 9 and elevation is 0x16. The layout_ names then run from 0x17
     * (23) to 0x47 (71), the last slot of the 72-entry ConstraintSet array.
     */
    public static final int ConstraintSet_android_alpha = 0x00000009;
    public static final int ConstraintSet_android_elevation = 0x00000016;
    public static final int ConstraintSet_android_id = 0x00000001;
    public static final int ConstraintSet_android_layout_height = 0x00000004;
    public static final int ConstraintSet_android_layout_marginBottom = 0x00000008;
    public static final int ConstraintSet_android_layout_marginEnd = 0x00000014;
    public static final int ConstraintSet_android_layout_marginLeft = 0x00000005;
    public static final int ConstraintSet_android_layout_marginRight = 0x00000007;
    public static final int ConstraintSet_android_layout_marginStart = 0x00000013;
    public static final int ConstraintSet_android_layout_marginTop = 0x00000006;
    public static final int ConstraintSet_android_layout_width = 0x00000003;
    public static final int ConstraintSet_android_orientation = 0x00000000;
    public static final int ConstraintSet_android_rotation = 0x00000010;
    public static final int ConstraintSet_android_rotationX = 0x00000011;
    public static final int ConstraintSet_android_rotationY = 0x00000012;
    public static final int ConstraintSet_android_scaleX = 0x0000000e;
    public static final int ConstraintSet_android_scaleY = 0x0000000f;
    public static final int ConstraintSet_android_transformPivotX = 0x0000000a;
    public static final int ConstraintSet_android_transformPivotY = 0x0000000b;
    public static final int ConstraintSet_android_translationX = 0x0000000c;
    public static final int ConstraintSet_android_translationY = 0x0000000d;
    public static final int ConstraintSet_android_translationZ = 0x00000015;
    public static final int ConstraintSet_android_visibility = 0x00000002;
    /**
     * The same attribute sits at a different index in each family. constrainedHeight is 0x17 (23)
     * here but 9 in ConstraintLayout_Layout, and both of those positions hold 0x7f0400cd in their
     * arrays. A ConstraintLayout_Layout_ index used on a TypedArray read with ConstraintSet would
     * therefore return a different attribute.
     */
    public static final int ConstraintSet_layout_constrainedHeight = 0x00000017;
    public static final int ConstraintSet_layout_constrainedWidth = 0x00000018;
    public static final int ConstraintSet_layout_constraintBaseline_creator = 0x00000019;
    public static final int ConstraintSet_layout_constraintBaseline_toBaselineOf = 0x0000001a;
    public static final int ConstraintSet_layout_constraintBottom_creator = 0x0000001b;
    public static final int ConstraintSet_layout_constraintBottom_toBottomOf = 0x0000001c;
    public static final int ConstraintSet_layout_constraintBottom_toTopOf = 0x0000001d;
    public static final int ConstraintSet_layout_constraintCircle = 0x0000001e;
    public static final int ConstraintSet_layout_constraintCircleAngle = 0x0000001f;
    public static final int ConstraintSet_layout_constraintCircleRadius = 0x00000020;
    public static final int ConstraintSet_layout_constraintDimensionRatio = 0x00000021;
    public static final int ConstraintSet_layout_constraintEnd_toEndOf = 0x00000022;
    public static final int ConstraintSet_layout_constraintEnd_toStartOf = 0x00000023;
    public static final int ConstraintSet_layout_constraintGuide_begin = 0x00000024;
    public static final int ConstraintSet_layout_constraintGuide_end = 0x00000025;
    public static final int ConstraintSet_layout_constraintGuide_percent = 0x00000026;
    public static final int ConstraintSet_layout_constraintHeight_default = 0x00000027;
    public static final int ConstraintSet_layout_constraintHeight_max = 0x00000028;
    public static final int ConstraintSet_layout_constraintHeight_min = 0x00000029;
    public static final int ConstraintSet_layout_constraintHeight_percent = 0x0000002a;
    public static final int ConstraintSet_layout_constraintHorizontal_bias = 0x0000002b;
    public static final int ConstraintSet_layout_constraintHorizontal_chainStyle = 0x0000002c;
    public static final int ConstraintSet_layout_constraintHorizontal_weight = 0x0000002d;
    public static final int ConstraintSet_layout_constraintLeft_creator = 0x0000002e;
    public static final int ConstraintSet_layout_constraintLeft_toLeftOf = 0x0000002f;
    public static final int ConstraintSet_layout_constraintLeft_toRightOf = 0x00000030;
    public static final int ConstraintSet_layout_constraintRight_creator = 0x00000031;
    public static final int ConstraintSet_layout_constraintRight_toLeftOf = 0x00000032;
    public static final int ConstraintSet_layout_constraintRight_toRightOf = 0x00000033;
    public static final int ConstraintSet_layout_constraintStart_toEndOf = 0x00000034;
    public static final int ConstraintSet_layout_constraintStart_toStartOf = 0x00000035;
    public static final int ConstraintSet_layout_constraintTop_creator = 0x00000036;
    public static final int ConstraintSet_layout_constraintTop_toBottomOf = 0x00000037;
    public static final int ConstraintSet_layout_constraintTop_toTopOf = 0x00000038;
    public static final int ConstraintSet_layout_constraintVertical_bias = 0x00000039;
    public static final int ConstraintSet_layout_constraintVertical_chainStyle = 0x0000003a;
    public static final int ConstraintSet_layout_constraintVertical_weight = 0x0000003b;
    public static final int ConstraintSet_layout_constraintWidth_default = 0x0000003c;
    public static final int ConstraintSet_layout_constraintWidth_max = 0x0000003d;
    public static final int ConstraintSet_layout_constraintWidth_min = 0x0000003e;
    public static final int ConstraintSet_layout_constraintWidth_percent = 0x0000003f;
    public static final int ConstraintSet_layout_editor_absoluteX = 0x00000040;
    public static final int ConstraintSet_layout_editor_absoluteY = 0x00000041;
    public static final int ConstraintSet_layout_goneMarginBottom = 0x00000042;
    public static final int ConstraintSet_layout_goneMarginEnd = 0x00000043;
    public static final int ConstraintSet_layout_goneMarginLeft = 0x00000044;
    public static final int ConstraintSet_layout_goneMarginRight = 0x00000045;
    public static final int ConstraintSet_layout_goneMarginStart = 0x00000046;
    public static final int ConstraintSet_layout_goneMarginTop = 0x00000047;
    /**
     * The only index into LinearConstraintLayout.
     */
    public static final int LinearConstraintLayout_android_orientation = 0x00000000;
    /**
     * Has 60 entries in ascending numeric order. Position k holds the attribute of the
     * ConstraintLayout_Layout_ constant whose value is k; for example, title at 0x3b is the last
     * entry, 0x7f040189.
     */
    public static final int[] ConstraintLayout_Layout = {
      0x010100c4, 0x0101011f, 0x01010120, 0x0101013f,
      0x01010140, 0x7f040039, 0x7f040053, 0x7f04006a,
      0x7f04006b, 0x7f0400cd, 0x7f0400ce, 0x7f0400cf,
      0x7f0400d0, 0x7f0400d1, 0x7f0400d2, 0x7f0400d3,
      0x7f0400d4, 0x7f0400d5, 0x7f0400d6, 0x7f0400d7,
      0x7f0400d8, 0x7f0400d9, 0x7f0400da, 0x7f0400db,
      0x7f0400dc, 0x7f0400dd, 0x7f0400de, 0x7f0400df,
      0x7f0400e0, 0x7f0400e1, 0x7f0400e2, 0x7f0400e3,
      0x7f0400e4, 0x7f0400e5, 0x7f0400e6, 0x7f0400e7,
      0x7f0400e8, 0x7f0400e9, 0x7f0400ea, 0x7f0400eb,
      0x7f0400ec, 0x7f0400ed, 0x7f0400ee, 0x7f0400ef,
      0x7f0400f0, 0x7f0400f1, 0x7f0400f2, 0x7f0400f3,
      0x7f0400f4, 0x7f0400f5, 0x7f0400f7, 0x7f0400f8,
      0x7f0400f9, 0x7f0400fa, 0x7f0400fb, 0x7f0400fc,
      0x7f0400fd, 0x7f0400fe, 0x7f040102, 0x7f040189
    };
    /**
     * Has two entries, read through placeholder_content (0) and placeholder_emptyVisibility (1).
     */
    public static final int[] ConstraintLayout_placeholder = {
      0x7f04006c, 0x7f04008b
    };
    /**
     * Has 72 entries in ascending order, indexed by the ConstraintSet_ constants 0 to 0x47. From
     * position 23 on it repeats the run 0x7f0400cd through 0x7f0400fe that ConstraintLayout_Layout
     * holds at positions 9 to 57. That is why every shared layout_ name has an index 14 higher
     * here; for example, editor_absoluteX is 50 there and 0x40 (64) here.
     */
    public static final int[] ConstraintSet = {
      0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4,
      0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9,
      0x010100fa, 0x0101021f, 0x01010220, 0x01010221,
      0x01010222, 0x01010223, 0x01010224, 0x01010225,
      0x01010226, 0x01010227, 0x01010228, 0x010102b5,
      0x010102b6, 0x010102fa, 0x01010340, 0x7f0400cd,
      0x7f0400ce, 0x7f0400cf, 0x7f0400d0, 0x7f0400d1,
      0x7f0400d2, 0x7f0400d3, 0x7f0400d4, 0x7f0400d5,
      0x7f0400d6, 0x7f0400d7, 0x7f0400d8, 0x7f0400d9,
      0x7f0400da, 0x7f0400db, 0x7f0400dc, 0x7f0400dd,
      0x7f0400de, 0x7f0400df, 0x7f0400e0, 0x7f0400e1,
      0x7f0400e2, 0x7f0400e3, 0x7f0400e4, 0x7f0400e5,
      0x7f0400e6, 0x7f0400e7, 0x7f0400e8, 0x7f0400e9,
      0x7f0400ea, 0x7f0400eb, 0x7f0400ec, 0x7f0400ed,
      0x7f0400ee, 0x7f0400ef, 0x7f0400f0, 0x7f0400f1,
      0x7f0400f2, 0x7f0400f3, 0x7f0400f4, 0x7f0400f5,
      0x7f0400f7, 0x7f0400f8, 0x7f0400f9, 0x7f0400fa,
      0x7f0400fb, 0x7f0400fc, 0x7f0400fd, 0x7f0400fe
    };
    /**
     * Has one entry, read at index 0 through LinearConstraintLayout_android_orientation. The two
     * larger arrays also start with this same value, 0x010100c4, at index 0.
     */
    public static final int[] LinearConstraintLayout = {
      0x010100c4
    };
  }

  /**
   * Named integers with no array behind them; each value is used as it is, not as an index. They
   * are compile-time constants, so code that refers to them copies the number when it is built,
   * and a changed value here reaches only callers that are built again.
   */
  public static final class ViewIds {
    /**
     * The values rise in the same order as the alphabetical names, from all (2131296318) to wrap
     * (2131296718). No two are equal, so the value alone tells the names apart.
     */
    public static final int all = 2131296318;
    public static final int basic = 2131296338;
    public static final int bottom = 2131296341;
    public static final int chains = 2131296369;
    public static final int end = 2131296423;
    public static final int gone = 2131296488;
    public static final int invisible = 2131296507;
    public static final int left = 2131296535;
    public static final int none = 2131296556;
    public static final int packed = 2131296562;
    public static final int parent = 2131296564;
    public static final int percent = 2131296569;
    public static final int right = 2131296585;
    public static final int spread = 2131296626;
    public static final int spread_inside = 2131296627;
    public static final int start = 2131296631;
    public static final int top = 2131296685;
    public static final int wrap = 2131296718;

    /**
     * Being private, this constructor stops ViewIds from being instantiated outside the class.
     * Styleables and the outer class keep their implicit public constructors.
     */
    private ViewIds() {
    }
  }

}
