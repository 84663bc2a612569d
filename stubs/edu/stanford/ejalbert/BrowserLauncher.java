// Stand-in for the one-class BrowserLauncher, which no registry serves: opens urls with xdg-open.
package edu.stanford.ejalbert;

import java.io.IOException;

public class BrowserLauncher {

    /** Starts xdg-open on the url and does not wait for it. */
    public static void openURL(String url) throws IOException {
        new ProcessBuilder("xdg-open", url).start();
    }
}
