/*
 * Turns a parsed multipart MHTML message into a directory of files that link to each other. A
 * first pass gives every part a file name from its index and MIME subtype and records its
 * Content-Location URI. A second pass writes each body, and in HTML and CSS parts it rewrites any
 * link that resolves to another part's location into that part's file name. The first part's file
 * is kept as the root page.
 */
package com.pritato.unmhtml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.james.mime4j.dom.Entity;
import org.apache.james.mime4j.dom.Multipart;
import org.apache.james.mime4j.dom.SingleBody;
import org.apache.james.mime4j.stream.Field;
import org.mime4j.message.Message;

/** A web archive written out as files that link to each other. */
public class MhtmlSite {

    /**
     * Group 1 holds the src, href or background attribute, or url(, with any opening quote. Group
     * 2 holds the link up to a quote, whitespace, '>' or ')'. For example, src="i.png" gives group
     * 1 src=" and group 2 i.png.
     */
    private static final Pattern LINK = Pattern.compile(
            "((?:src|href|background)\\s*=\\s*[\"']?|url\\(\\s*[\"']?)([^\"'\\s>)]+)", Pattern.CASE_INSENSITIVE);

    private final File rootFile;

    /** Writes each part of the message to outputDir as a file named by its index and MIME subtype. */
    public MhtmlSite(File outputDir, Message message) throws IOException, URISyntaxException, InvalidMhtmlException {
        // A nonzero count guarantees names[0] exists when rootFile is set.
        if (!message.isMultipart() || ((Multipart) message.getBody()).getCount() == 0) {
            throw new InvalidMhtmlException("The message has no parts");
        }
        List<Entity> parts = ((Multipart) message.getBody()).getBodyParts();
        List<URI> locations = new ArrayList<URI>();
        String[] names = new String[parts.size()];
        for (int i = 0; i < parts.size(); i++) {
            // Links are matched against these locations, so one missing location aborts the whole
            // message before any file is written.
            Field location = parts.get(i).getHeader().getField("Content-Location");
            if (location == null) {
                throw new InvalidMhtmlException("Part " + i + " has no Content-Location");
            }
            locations.add(new URI(location.getBody().trim()));
            // The greedy pattern removes everything through the last slash, so image/png in part 1
            // becomes 1.png. The index prefix keeps names unique when parts share a subtype.
            names[i] = i + "." + parts.get(i).getMimeType().replaceFirst(".*/", "");
        }
        for (int i = 0; i < parts.size(); i++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ((SingleBody) parts.get(i).getBody()).writeTo(bytes);
            // ISO-8859-1 maps every byte to one char and back, so binary bodies are written out
            // unchanged.
            String text = bytes.toString("ISO-8859-1");
            // matches needs the whole type to fit, so only text/html and text/css are rewritten.
            if (parts.get(i).getMimeType().matches("text/(html|css)")) {
                Matcher link = LINK.matcher(text);
                StringBuffer linked = new StringBuffer();
                while (link.find()) {
                    String name = link.group(2);
                    try {
                        int target = locations.indexOf(locations.get(i).resolve(name));
                        name = target < 0 ? name : names[target];
                    } catch (IllegalArgumentException e) {
                        // No link to a part: it stays.
                    }
                    // quoteReplacement keeps any $ or \ in the name literal.
                    link.appendReplacement(linked, "$1" + Matcher.quoteReplacement(name));
                }
                text = link.appendTail(linked).toString();
            }
            Files.write(new File(outputDir, names[i]).toPath(), text.getBytes("ISO-8859-1"));
        }
        rootFile = new File(outputDir, names[0]);
    }

    /** @return The file of the first part, the root page */
    public File getRootFile() {
        return rootFile;
    }
}
