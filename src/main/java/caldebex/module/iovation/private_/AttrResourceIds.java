/*
 * Holds fixed int ids for view attributes as public static constants that styled views read when
 * looking up attribute values. All but two are initialized inline; cl_state_error and state_error
 * are assigned in the static block instead.
 */
package caldebex.module.iovation.private_;

/** Attribute resource ids. */
public final class AttrResourceIds {
  public static final int backgroundColor = 2130968658;

  /**
   * A blank final assigned only in the static initializer is not a compile-time constant. Other
   * classes therefore read it at run time instead of inlining it, and it cannot serve as a switch
   * case label.
   */
  public static final int cl_state_error;

  public static final int color = 2130968839;

  public static final int enableSignature = 2130969020;

  public static final int hasBottomDivider = 2130969137;

  public static final int hasTopDivider = 2130969138;

  public static final int hintIcon = 2130969154;

  public static final int hintText = 2130969155;

  public static final int indicatorColor = 2130969184;

  public static final int isPrimary = 2130969199;

  public static final int pass_code_length = 2130969523;

  public static final int penColor = 2130969531;

  public static final int penSize = 2130969532;

  public static final int shimmer_angle = 2130969630;

  public static final int shimmer_animation_duration = 2130969631;

  public static final int shimmer_auto_start = 2130969632;

  public static final int shimmer_color = 2130969636;

  public static final int shimmer_gradient_center_color_width = 2130969643;

  public static final int shimmer_mask_width = 2130969648;

  public static final int shimmer_reverse_animation = 2130969652;

  public static final int showCorner = 2130969660;

  /**
   * This has the same blank-final form as cl_state_error, so it is also read at run time rather
   * than inlined.
   */
  public static final int state_error;

  public static final int symbol_background_color = 2130969753;

  public static final int symbol_border_color = 2130969754;

  public static final int symbol_border_corner_radius = 2130969755;

  public static final int symbol_border_width = 2130969756;

  public static final int symbol_focus_border_color = 2130969757;

  public static final int symbol_font_family = 2130969758;

  public static final int symbol_height = 2130969759;

  public static final int symbol_text_color = 2130969760;

  public static final int symbol_text_size = 2130969761;

  public static final int symbol_width = 2130969762;

  public static final int symbols_spacing = 2130969763;

  public static final int text = 2130969798;

  public static final int textColor = 2130969842;

  public static final int trackColor = 2130969921;

  static {
    // Each blank final must be assigned exactly once here before class initialization completes,
    // or the class does not compile.
    cl_state_error = 2130968812;
    state_error = 2130969721;
  }
}
