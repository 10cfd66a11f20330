package com.dorneno.community.server;

/**
 * The help page the Me tab opens (assets/help/index.html).
 */
final class HelpHandler implements Endpoints {

    private static final String HELP_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Help</title></head><body>"
            + "<h3>Help</h3>"
            + "<p><b>Log in.</b> Use your mobile number and password. New here? Register with the captcha sent to your phone.</p>"
            + "<p><b>Bind your home.</b> Choose city, community, building and room, then confirm with the captcha sent to the "
            + "room's reserved phone, or enter a family invitation code.</p>"
            + "<p><b>Property.</b> Call the property centre, read notices, see and pay fees, and report repairs from the Home tab.</p>"
            + "<p><b>Access.</b> Open doors by Bluetooth, and send visitor passports from the Access tab.</p>"
            + "</body></html>";

    @Override
    public void register(Router router) {
        router.get("assets/help/index.html", request -> Reply.html(HELP_PAGE));
    }
}
