package com.lorravel.frame.constant;

/**
 * The frame's shared values under the name some callers use; all of them live in
 * {@link com.lorravel.frame.config.AppConstants}.
 */
public class AppConstants extends com.lorravel.frame.config.AppConstants {

    private AppConstants() {
    }
}
