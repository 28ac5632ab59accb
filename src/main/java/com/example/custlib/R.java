package com.example.custlib;

public final class R
{
  public static final class drawable
  {
    public static final int apps_facebook_icon1 = 2130837513;
    public static final int apps_twitter_icon1 = 2130837518;
    public static final int btn_login = 2130837524;
    public static final int btn_logout = 2130837525;
    public static final int close = 2130837532;
    public static final int facebook_icon = 2130837582;
    public static final int facebook_logout = 2130837583;
    public static final int ic_launcher = 2130837591;
    public static final int magic_ball = 2130837614;
  }

  public static final class string
  {
    public static final int app_name = 2131099648;
  }

  public static final class style
  {
    public static final int AppBaseTheme = 2131165184;
    public static final int AppTheme = 2131165185;
  }
}
