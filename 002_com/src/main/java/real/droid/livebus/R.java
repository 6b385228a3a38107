package real.droid.livebus;

public final class R {
    public static final class string {
        public static final int app_name = 1007157577;
    }

    public static final class styleable {
    }
}
