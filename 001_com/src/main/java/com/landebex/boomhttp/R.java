package com.landebex.boomhttp;

public final class R {

  private R() {
  }

  /**
   * All string resources are generated as such static classes.
   */
  public static final class string {

    private string() {
    }

    public static final int app_name = 2131361792;

  }

}
