/*
 * Decodes the mhtml file named by the first argument, prints the canonical path of the resulting
 * root html file, and opens it in a browser as a file URL.
 */
package com.pritato.unmhtml;

import edu.stanford.ejalbert.BrowserLauncher;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

public class ConsoleMain {
    
    /** Decodes the mhtml file given as first argument and opens the result in a browser. */
    public static void main(String[] args) throws IOException, InvalidMhtmlException, URISyntaxException {
        String rootResultFile = UnMhtml.decode(args[0]);
            
        rootResultFile = new File(rootResultFile).getCanonicalPath();
        
        System.out.println(rootResultFile);

        // Encodes the path, then restores slashes, turns encoded colons into '|' and '+' into %20,
        // so C:\a b becomes C|/a%20b.
        String path = URLEncoder.encode(rootResultFile.replace('\\', '/'), "UTF-8");
        path = path.replaceAll("%2F", "/");
        path = path.replaceAll("%3A", "|");
        path = path.replaceAll("\\+", "%20");

        String url = "file://" + (path.startsWith("/") ? "" : "/") + path;
            
        BrowserLauncher.openURL(url);
        
        System.gc();
        System.runFinalization();
    }
}
