package com.jalmetia.library;

public final class R {

  private R() {
  }

  /**
   * All attribute resources are generated as such static classes.
   */
  public static final class attr {

    private attr() {
    }

    public static final int CodeEditView_borderMargin = 2130903040;

    public static final int CodeEditView_borderNum = 2130903041;

    public static final int CodeEditView_borderSize = 2130903042;

    public static final int CodeEditView_textColor = 2130903043;

    public static final int CodeEditView_textSize = 2130903044;

  }

  /**
   * All drawable resources are generated as such static class.
   */
  public static final class drawable {

    private drawable() {
    }

    public static final int select_popupwindow_bg = 2131099654;

    public static final int shape_border_normal = 2131099655;

    public static final int shape_border_pressed = 2131099656;

    public static final int shape_popupwindow_normal_bg = 2131099657;

    public static final int shape_popupwindow_pressed_bg = 2131099658;

  }

  /**
   * All identifier resources are generated as such static class.
   */
  public static final class id {

    private id() {
    }

    public static final int paste = 2131165216;

  }

  /**
   * All layout resources are generated as such static class.
   */
  public static final class layout {

    private layout() {
    }

    public static final int popupwindow_view = 2131230722;

  }

  /**
   * All string resources are generated as such static class.
   */
  public static final class string {

    private string() {
    }

    public static final int app_name = 2131361792;

  }

}
