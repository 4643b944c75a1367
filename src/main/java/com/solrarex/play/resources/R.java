package com.solrarex.play.resources;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}
        public static final int network_security_config = 2131689472;
        public static final int provider_paths = 2131689473;
    }

    public static final class raw {
        private raw() {}
        public static final int ring_notif_sound = 2131427330;
        public static final int ring_notif_sound2 = 2131427331;
    }

    public static final class color {
        private color() {}
        public static final int colorAccent = 2130968622;
    }
}
