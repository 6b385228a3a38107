package com.mitevan.security;

public final class R {

  private R() {
  }

  /**
   * All identifier resources are generated as such static class.
   */
  public static final class id {

    private id() {
    }

    public static final int end = 2131165197;

    public static final int none = 2131165213;

    public static final int scrollView = 2131165223;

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
