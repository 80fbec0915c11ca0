/*
 * Builds a ColorStateList for selection-style overlays by sampling a caller's list at fixed state
 * combinations. buildStateColorList picks a state table by API level and fills each slot through
 * getColorForStates. On API 21+, getColorForStates also doubles the alpha through
 * applyDoubleAlpha.
 */
package colors;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.StateSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class StateColors {
  /**
   * Evaluated once when the class loads and true from API 21. It chooses both the two-entry table
   * in buildStateColorList and the alpha doubling in getColorForStates.
   */
  public static final boolean isLollipop = Build.VERSION.SDK_INT >= 21;

  /**
   * These arrays serve both as keys in the built list and as queries into the caller's list.
   */
  private static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
  private static final int[] HOVERED_FOCUSED_STATE_SET = {
    android.R.attr.state_hovered, android.R.attr.state_focused,
  };
  private static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
  private static final int[] HOVERED_STATE_SET = {android.R.attr.state_hovered};
  private static final int[] SELECTED_PRESSED_STATE_SET = {
    android.R.attr.state_selected, android.R.attr.state_pressed,
  };
  private static final int[] SELECTED_HOVERED_FOCUSED_STATE_SET = {
    android.R.attr.state_selected, android.R.attr.state_hovered, android.R.attr.state_focused,
  };
  private static final int[] SELECTED_FOCUSED_STATE_SET = {
    android.R.attr.state_selected, android.R.attr.state_focused,
  };
  private static final int[] SELECTED_HOVERED_STATE_SET = {
    android.R.attr.state_selected, android.R.attr.state_hovered,
  };
  private static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};

  private StateColors() {
  }

  /**
   * A null input is accepted. Every sampled slot then becomes transparent, and its alpha stays 0
   * after doubling.
   */
  @NonNull
  public static ColorStateList buildStateColorList(@Nullable ColorStateList stateList) {
    if (isLollipop) {
      // On API 21+, a selected view takes the caller's selected+pressed color. Any other state
      // falls to the NOTHING wildcard, which carries the pressed color.
      int[][] states = new int[2][];
      int[] colorList = new int[2];
      states[0] = SELECTED_STATE_SET;
      colorList[0] = getColorForStates(stateList, SELECTED_PRESSED_STATE_SET);
      states[1] = StateSet.NOTHING;
      colorList[1] = getColorForStates(stateList, PRESSED_STATE_SET);
      return new ColorStateList(states, colorList);
    }

    // Order matters because ColorStateList returns the first spec the view's state satisfies. The
    // specific selected combinations must come before plain selected, and NOTHING must stay last.
    int[][] states = new int[10][];
    int[] colorList = new int[10];
    states[0] = SELECTED_PRESSED_STATE_SET;
    colorList[0] = getColorForStates(stateList, SELECTED_PRESSED_STATE_SET);
    states[1] = SELECTED_HOVERED_FOCUSED_STATE_SET;
    colorList[1] = getColorForStates(stateList, SELECTED_HOVERED_FOCUSED_STATE_SET);
    states[2] = SELECTED_FOCUSED_STATE_SET;
    colorList[2] = getColorForStates(stateList, SELECTED_FOCUSED_STATE_SET);
    states[3] = SELECTED_HOVERED_STATE_SET;
    colorList[3] = getColorForStates(stateList, SELECTED_HOVERED_STATE_SET);
    states[4] = SELECTED_STATE_SET;
    // Plain selected and the final fallback are fixed to transparent rather than sampled.
    colorList[4] = Color.TRANSPARENT;
    states[5] = PRESSED_STATE_SET;
    colorList[5] = getColorForStates(stateList, PRESSED_STATE_SET);
    states[6] = HOVERED_FOCUSED_STATE_SET;
    colorList[6] = getColorForStates(stateList, HOVERED_FOCUSED_STATE_SET);
    states[7] = FOCUSED_STATE_SET;
    colorList[7] = getColorForStates(stateList, FOCUSED_STATE_SET);
    states[8] = HOVERED_STATE_SET;
    colorList[8] = getColorForStates(stateList, HOVERED_STATE_SET);
    states[9] = StateSet.NOTHING;
    colorList[9] = Color.TRANSPARENT;
    return new ColorStateList(states, colorList);
  }

  // Doubles the alpha of the color, capped at 255.
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @ColorInt
  private static int applyDoubleAlpha(@ColorInt int color) {
    // For example, alpha 64 becomes 128, while alpha 144 gives 288 and is capped to 255. The RGB
    // channels are kept.
    return ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) * 2, 255));
  }

  @ColorInt
  private static int getColorForStates(@Nullable ColorStateList colors, int[] currentStates) {
    int color;
    if (colors != null) {
      int defaultColor = colors.getDefaultColor();
      // Returns the first of the caller's specs matching currentStates, or the list's default
      // color when none matches.
      color = colors.getColorForState(currentStates, defaultColor);
    } else {
      color = Color.TRANSPARENT;
    }

    if (isLollipop) {
      color = applyDoubleAlpha(color);
    }
    return color;
  }
}
