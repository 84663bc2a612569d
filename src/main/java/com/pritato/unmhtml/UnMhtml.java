package com.pritato.unmhtml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

import org.mime4j.message.Message;

public class UnMhtml {

    /** The main public interface from UnMhtml
     * Takes an mhtml file and writes html pages to a temp file space
     * @param mhtmlPath The path to the mht/mhtml file to extract
     * @return The path of the generated "root" html file
     * @throws IOException If the retrieved data could not be written out to the file system
     * @throws URISyntaxException If one of the paths links is invalid
     * @throws InvalidMhtmlException If the mhtml file is missing vital data or is corrupt
     */
    public static String decode(String mhtmlPath) throws IOException, URISyntaxException, InvalidMhtmlException {
        File input = new File(mhtmlPath);
        if (!input.exists()) {
            throw new FileNotFoundException("The file \"" + mhtmlPath + "\" does not exist");
        }

        String fileName = stripMhtExtension(input.getName());
        if (fileName.length() < 3) {
            fileName = fileName + "_mht";
        }
        // Reserves a unique name in the temp directory; a null suffix gives ".tmp".
        File output = File.createTempFile(fileName, null);
        // So we can make a directory of the same name.
        output.delete();
        if (!output.mkdir()) {
            throw new IOException("Could not create temp dir \"" + output.getAbsolutePath() + "\"");
        }
        
        return decode(input, output).getAbsolutePath();
    }

    public static File decode(File input, File outputDir) throws IOException, URISyntaxException, InvalidMhtmlException {
        InputStream is = null;
        Message message;
        try {
            is = new BufferedInputStream(new FileInputStream(input), 8192);
            message = new Message(is);
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return new MhtmlSite(outputDir, message).getRootFile();
    }

    private static String stripMhtExtension(String path) {
        // Lowercasing makes the extension check case-insensitive and also lowercases the result,
        // e.g. "Page.MHTML" becomes "page".
        path = path.toLowerCase();
        if (path.endsWith(".mht")) {
            return path.substring(0, path.length() - 4);
        }
        if (path.endsWith(".mhtml")) {
            return path.substring(0, path.length() - 6);
        }
        return path;
    }
}
