package com.lorravel.frame.config;

/**
 * Paging, delay and size values the frame classes share. An application may set its own first
 * page and exit behaviour once at start through {@link #init(Config)}.
 */
public class AppConstants {

    /**
     * Index of the first page. Pages count up from here, and a page count of N makes N - 1 the
     * last page.
     */
    public static int DEFAULT_PAGE_INDEX = 0;

    /**
     * The first page, as the fragments and lists name it; always the same as DEFAULT_PAGE_INDEX.
     */
    public static int FIRST_PAGE = DEFAULT_PAGE_INDEX;

    /**
     * Delay before a delayed first load, in milliseconds.
     */
    public static final int LOAD_DELAY = 3000;

    /**
     * Delay before a page layout requests its default page, in milliseconds.
     */
    public static final int PAGE_DELAY_MS = 300;

    /**
     * Short delay before a posted list refresh, in milliseconds.
     */
    public static final int DELAY_MS = 300;

    /**
     * Time within which a second back press exits, in milliseconds.
     */
    public static final int EXIT_INTERVAL = 2000;

    /**
     * Text size of swipe menu items, in sp.
     */
    public static final int MENU_TEXT_SIZE = 16;

    protected AppConstants() {
    }

    /**
     * Applies an application's settings; called once while the application starts.
     */
    public static void init(Config config) {
        if (config != null) {
            DEFAULT_PAGE_INDEX = config.firstPage;
            FIRST_PAGE = config.firstPage;
            RuntimeFlags.confirmExit = config.confirmExit;
        }
    }

    /**
     * An application's settings for the frame.
     */
    public static class Config {
        public final int firstPage;
        public final boolean confirmExit;

        /**
         * @param firstPage   index of the first page the server counts from
         * @param confirmExit true to confirm exit with a dialog, false to require a second back
         *                    press
         */
        public Config(int firstPage, boolean confirmExit) {
            this.firstPage = firstPage;
            this.confirmExit = confirmExit;
        }
    }
}
