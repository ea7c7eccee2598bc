package uz.shift.colorpicker;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int colors = 2130968752;

        public static final int orientation = 2130969041;

        public static final int selectedColorIndex = 2130969108;
    }

    public static final class id {
        private id() {
        }

        public static final int horizontal = 2131296604;

        public static final int vertical = 2131297076;
    }

    public static final class styleable {
        public static final int[] LineColorPicker;

        public static final int LineColorPicker_colors = 0;

        public static final int LineColorPicker_orientation = 1;

        public static final int LineColorPicker_selectedColorIndex = 2;
        private styleable() {
        }

        static {
            LineColorPicker = new int[]{attr.colors, attr.orientation, attr.selectedColorIndex};
        }
    }
}
