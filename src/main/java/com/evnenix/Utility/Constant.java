/*
 * Shared constants: a settable master category id, an enum whose constants each print as a digit
 * string, and two notification ids.
 */
package com.evnenix.Utility;

public class Constant
{

    /**
     * Not final and never initialised here, so it stays null until other code assigns it.
     */
    public static String MASTER_CATEGORY_ID ;

    /**
     * Each constant overrides toString, so String.valueOf or concatenation yields its digit rather
     * than its name; for example LOVE_VIDEO_STATUS gives "1" and RAKSHABANDHAN_VIDEO_STATUS gives
     * "5".
     */
    public enum MyType
    {
        LOVE_VIDEO_STATUS
                {
                    @Override
                    public String toString() {
                        return "1";
                    }
                },

        FRIENDSHIP_VIDEOS_STATUS {
            @Override
            public String toString() {
                return "2";
            }
        },

        INDEPENDENCE_VIDEOS_STATUS {
            @Override
            public String toString() {
                return "3";
            }
        },

        GOODMORNING_VIDEO_STATUS {
            @Override
            public String toString() {
                return "4";
            }
        },

        RAKSHABANDHAN_VIDEO_STATUS {
            @Override
            public String toString() {
                return "5";
            }
        }
    }

    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
}
